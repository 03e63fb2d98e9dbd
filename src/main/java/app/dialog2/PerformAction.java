/*
 * Collects the cards of one pile two at a time, lowest house value first, and signals its callback
 * when one card remains. performNextAction polls the two lowest frames; a pair goes to
 * game.animateCollectCards with this action as the callback, so a later proceed or onChoice polls
 * the next pair. A lone last frame becomes the shared selectedCard and, when a target pile exists,
 * moves to its front before callback.proceed.
 */
package app.dialog2;

import android.util.Log;

import com.dorlario.seep.Playing;

import java.util.ArrayList;

import app.frame.CardFrameView;
import utility.Card;

public class PerformAction extends Callback {

    private Playing game;
    private Card userCard;
    private ArrayList<Card> playerCards;
    private Callback callback;
    private CardPile pile;
    private CardPile targetPile;
    private int tableIndex;
    private boolean isLead;
    private String resultText;

    PerformAction(CardPile pile, Playing playing, Card userCard, ArrayList<Card> playerCards, Callback callback, CardPile targetPile, boolean isLead, int tableIndex, String resultText) {
        this.pile = pile;
        this.game = playing;
        this.userCard = userCard;
        this.playerCards = playerCards;
        this.callback = callback;
        this.targetPile = targetPile;
        this.tableIndex = tableIndex;
        this.isLead = isLead;
        this.resultText = resultText;
    }

    @Override
    public void proceed() {
        performNextAction();
    }

    @Override
    public void onChoice(int choice) {
        // -1 adds nothing; any other value indexes game.centerFrames. pollLowest re-sorts the
        // list, so the insert position does not fix which frame comes out next.
        if (choice != -1) {
            CardFrameView chosenFrame = game.centerFrames.get(choice);

            // Put the chosen center frame at the front of the pile before continuing
            pile.cards.add(0, chosenFrame);
        }
        performNextAction();
    }

    public void performNextAction() {

        // A pile worth 4, 2, 7 yields 2 and 4 as a pair, then 7 alone.
        CardFrameView mainCard = pile.pollLowest();
        CardFrameView secondary = pile.pollLowest();

        if (mainCard != null) {
            if (secondary != null) {
                game.animateCollectCards(mainCard, secondary, this);
            } else {
                selectedCard = mainCard;
                if (callback != null) {
                    if (targetPile != null) {
                        // Put the picked up card in the target CardPile before calling the callback
                        targetPile.getCards().add(0, mainCard);
                    }
                    Log.d("TRACE__", "PerformAction : 49" );
                    callback.proceed();
                } else {
                    game.addCardToTable(userCard, playerCards, tableIndex);
                }
            }
        } else if (userCard != null) {
            Log.d("TRACE__", "PerformAction : 56 " );
            game.postRobotPickup(userCard, tableIndex, selectedCard, playerCards, isLead, resultText);
        }
    }
}
