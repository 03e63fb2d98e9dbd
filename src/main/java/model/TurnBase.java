package model;

import java.util.ArrayList;

import utility.Card;

/**
 * One finished deal: its round number, the cards each of the four seats captured, and for each
 * team (blue = team one, the user's) the points and the seeps scored.
 */
public class TurnBase {
    private final int roundNumber;
    private final ArrayList<ArrayList<Card>> playerCards = new ArrayList<>();
    private final int bluePoints, redPoints, blueSecondaryPoints, redSecondaryPoints;

    public TurnBase(int roundNumber, ArrayList<Card> hand1, ArrayList<Card> hand2, ArrayList<Card> hand3,
                    ArrayList<Card> hand4, int bluePoints, int redPoints, int blueSecondaryPoints, int redSecondaryPoints) {
        this.roundNumber = roundNumber;
        playerCards.add(hand1 == null ? new ArrayList<>() : hand1);
        playerCards.add(hand2 == null ? new ArrayList<>() : hand2);
        playerCards.add(hand3 == null ? new ArrayList<>() : hand3);
        playerCards.add(hand4 == null ? new ArrayList<>() : hand4);
        this.bluePoints = bluePoints;
        this.redPoints = redPoints;
        this.blueSecondaryPoints = blueSecondaryPoints;
        this.redSecondaryPoints = redSecondaryPoints;
    }

    public int getRoundNumber() {
        return roundNumber;
    }

    /** The cards seat 0..3 captured in this deal. */
    public ArrayList<Card> getPlayerCards(int seat) {
        return playerCards.get(seat);
    }

    public int getBluePoints() {
        return bluePoints;
    }

    public int getRedPoints() {
        return redPoints;
    }

    /** Seeps of the blue team. */
    public int getBlueSecondaryPoints() {
        return blueSecondaryPoints;
    }

    /** Seeps of the red team. */
    public int getRedSecondaryPoints() {
        return redSecondaryPoints;
    }
}
