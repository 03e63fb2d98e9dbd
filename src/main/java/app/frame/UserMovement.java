/*
 * Records one move that joins two frames: both frames, copies of their card lists taken at
 * construction, a given total, and a tag saying where the action came from. Because the lists are
 * copied, later changes to the frames do not alter the rank sums computed here.
 */
package app.frame;

import com.dorlario.seep.Playing;

import java.util.ArrayList;

import utility.Card;

public class UserMovement {
    CardFrameView firstFrame;
    ArrayList<Card> firstCards;
    CardFrameView secondFrame;
    ArrayList<Card> secondCards;
    /**
     * Passed in by the caller and only shown in toString here.
     */
    int totalSum;
    String actionFrom;
    Playing game;

    public UserMovement(Playing playing, CardFrameView firstFrame, CardFrameView secondFrame, int totalSum, String actionFrom) {
        this.firstFrame = firstFrame;
        // Copied so this snapshot stays as it was after cards move between frames.
        this.firstCards = new ArrayList<>(this.firstFrame.getCards());
        this.secondFrame = secondFrame;
        this.secondCards = new ArrayList<>(this.secondFrame.getCards());
        this.totalSum = totalSum;
        this.game = playing;
        this.actionFrom = actionFrom;
    }

    public int sumFirstCards() {
        int sumOfFirstCards = 0;
        for (int i = 0; i < this.firstCards.size(); i++) {
            sumOfFirstCards += this.firstCards.get(i).getRank();
        }
        return sumOfFirstCards;
    }

    /**
     * Rank sum over both snapshots; always equals sumFirstCards() plus sumSecondCards().
     */
    public int sumAllCards() {
        int sumOfAllCards = 0;
        for (int i = 0; i < this.secondCards.size(); i++) {
            sumOfAllCards += this.secondCards.get(i).getRank();
        }
        for (int i = 0; i < this.firstCards.size(); i++) {
            sumOfAllCards += this.firstCards.get(i).getRank();
        }
        return sumOfAllCards;
    }

    public CardFrameView getFirstFrame() {
        return this.firstFrame;
    }

    public String getActionFrom() {
        return this.actionFrom;
    }

    public int sumSecondCards() {
        int sumOfSecondCards = 0;
        for (int i = 0; i < this.secondCards.size(); i++) {
            sumOfSecondCards += this.secondCards.get(i).getRank();
        }
        return sumOfSecondCards;
    }

    public CardFrameView getSecondFrame() {
        return this.secondFrame;
    }

    @Override
    public String toString() {
        return "Se_StoreUserMovement{TotalSum=" + this.totalSum + ", firstFrame=" + this.firstFrame + ", secondFrame=" + this.secondFrame + ", firstCards=" + this.firstCards + ", SecondCards=" + this.secondCards + ", IsActionFrom='" + this.actionFrom + "'}";
    }
}
