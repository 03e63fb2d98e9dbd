/*
 * Drives a chain that collects several card piles one after another and then hands the turn to
 * game.postRobotPickup. Each continueMerge call takes the next pile from piles and runs a
 * PerformAction on it with this handler as its callback and pile as the target, so the card left
 * from each pile goes to the front of pile. The action calls proceed when done, which re-enters
 * continueMerge. When piles is empty, pile itself gets one more PerformAction.
 */
package app.dialog2;

import android.util.Log;

import com.dorlario.seep.Playing;

import java.util.ArrayList;

import utility.Card;

public class MergeFrameHandler extends Callback {

    private CardPile pile;
    private ArrayList<CardPile> piles;
    private Playing game;
    private Card userCard;
    private int tableIndex;
    private boolean isLead;
    private ArrayList<Card> playerCards;
    private Card targetCard;
    private String resultText;
    /**
     * computeResultText sums the piles, so it must run here, before continueMerge removes them; it
     * reads userCard and targetCard, which must therefore be non-null.
     */
    MergeFrameHandler(Playing playing, int tableIndex, ArrayList<CardPile> piles, CardPile pile, Card userCard, Boolean isLead, ArrayList<Card> playerCards, Card targetCard) {
        this.pile = pile;
        this.piles = piles;
        this.game = playing;
        this.userCard = userCard;
        this.tableIndex = tableIndex;
        this.isLead = isLead;
        this.playerCards = playerCards;
        this.targetCard = targetCard;
        resultText = computeResultText();
    }

    /**
     * Sums all house values plus the user card's rank. Example: piles worth 7 and rank 3 give 10.
     * A target rank of 10 yields ordinaryName, 5 yields pukkaName (5 <= 10 / 2), and 6 yields an
     * empty string.
     */
    private String computeResultText() {
        int newTotal = 0;

        for (int j = 0; j < piles.size(); j++) {
            for (int k = 0; k < piles.get(j).getCards().size(); k++) {
                newTotal += piles.get(j).getCards().get(k).getHousevalue();
            }
        }
        newTotal += this.userCard.getRank();
        if (targetCard.getRank() == newTotal) {
            return game.ordinaryName;
        } else if (targetCard.getRank() <= (newTotal / 2)) {
            return game.pukkaName;
        }
        return "";
    }

    @Override
    public void proceed() {
        Log.d("TRACE__", "MergeFrameHandler : 81 ");
        continueMerge();
    }

    @Override
    public void onChoice(int choice) {
        Log.d("TRACE__", "MergeFrameHandler : 75 ");
        continueMerge();
    }
    /**
     * Removes from the list given to the constructor, not from a copy. The third branch runs only
     * when pile is null.
     */
    public void continueMerge() {
        if (piles.size() > 0) {
            CardPile cementedFrames = piles.get(0);
            piles.remove(cementedFrames);
            PerformAction action = new PerformAction(cementedFrames, game, userCard, playerCards, this, pile, isLead, tableIndex, resultText);
            Log.d("TRACE__", "MergeFrameHandler : 41 ");
            action.performNextAction();
        } else if (pile != null) {
            PerformAction action = new PerformAction(pile, game, userCard, playerCards, this, null, isLead, tableIndex, resultText);
            Log.d("TRACE__", "MergeFrameHandler : 46 ");
            action.performNextAction();
        } else if (userCard != null) {
            Log.d("TRACE__", "MergeFrameHandler : 48 ");
            game.postRobotPickup(userCard, tableIndex, selectedCard, playerCards, isLead, resultText);
        }

    }
}
