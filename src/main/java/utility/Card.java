package utility;

import android.content.Context;
import android.widget.ImageView;

import com.dorlario.seep.R;

import org.json.JSONException;

/**
 * A playing card and its view. Its text form is the suit letter and the rank, e.g. "S13" for the
 * king of spades or "D10" for the ten of diamonds; the saved game stores cards that way, and the
 * face drawable is named after it ("card_s13").
 */
public class Card extends ImageView implements Comparable<Card> {
    public static final String SUITS = "SHDC";

    private char suit;
    private int rank;

    public Card(Context context) {
        super(context);
    }

    public Card(Context context, char suit, int rank) {
        super(context);
        set(suit, rank);
    }

    private void set(char suit, int rank) {
        this.suit = suit;
        this.rank = rank;
        setImageResource(getImageResource(toString()));
    }

    /** Reads a card written by toString. */
    public void parse(String text) throws JSONException {
        try {
            char s = Character.toUpperCase(text.charAt(0));
            int r = Integer.parseInt(text.substring(1));
            if (SUITS.indexOf(s) < 0 || r < 1 || r > 13) throw new NumberFormatException();
            set(s, r);
        } catch (RuntimeException ex) {
            throw new JSONException("Not a card: " + text);
        }
    }

    /** Shows the face, or the back while the card is hidden from the user. */
    public void showFace(boolean face) {
        setImageResource(face ? getImageResource(toString()) : R.drawable.card_back);
    }

    /** A = 1 .. K = 13. */
    public int getRank() {
        return rank;
    }

    /** Every spade scores its rank, the other aces 1 and the ten of diamonds 6. */
    public int getPoint() {
        if (suit == 'S') return rank;
        if (rank == 1) return 1;
        if (suit == 'D' && rank == 10) return 6;
        return 0;
    }

    @Override
    public int compareTo(Card other) {
        if (rank != other.rank) return rank - other.rank;
        return SUITS.indexOf(suit) - SUITS.indexOf(other.suit);
    }

    @Override
    public String toString() {
        return "" + suit + rank;
    }

    /** The face drawable of a card given in its text form; 0 if there is none. */
    public static int getImageResource(String card) {
        Context app = GamePreferences.getInstance();
        return app.getResources().getIdentifier("card_" + card.toLowerCase(), "drawable", app.getPackageName());
    }
}
