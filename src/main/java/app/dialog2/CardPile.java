/*
 * Holds a mutable list of card frames that is handed out lowest house value first.
 */
package app.dialog2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.frame.CardFrameView;

public class CardPile {
    ArrayList<CardFrameView> cards;

    CardPile() {
        cards = new ArrayList<>();
    }

    /**
     * Sorts the list in place by house value, then removes and returns the first frame, or null
     * when the pile is empty; pairs involving a null compare as equal. Example: values 5, 2, 9
     * return 2 and leave 5, 9.
     */
    CardFrameView pollLowest() {
        if (cards.size() > 0) {
            Collections.sort(cards, new Comparator<CardFrameView>() {
                @Override
                public int compare(CardFrameView f1, CardFrameView f2) {
                    if (f1 != null && f2 != null)
                        return Integer.compare(f1.getHousevalue(), f2.getHousevalue());
                    return 0;
                }
            });

            CardFrameView topCard = cards.get(0);
            cards.remove(topCard);
            return topCard;
        }
        return null;
    }

    public ArrayList<CardFrameView> getCards() {
        return cards;
    }

    @Override
    public String toString() {
        return cards.toString();
    }
}
