package app.dialog2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.frame.CardFrameView;
import utility.Card;

/**
 * Holds frames, the user card, a total and a frame count exactly as passed.
 */
public class FrameCombinations {

    ArrayList<ArrayList<CardFrameView>> frames;
    Card userCard;
    int total;
    int frameCount;

    public FrameCombinations(ArrayList<ArrayList<CardFrameView>> frames, Card userCard, int total, int frameCount) {
        this.frames = frames;
        this.userCard = userCard;
        this.total = total;
        this.frameCount = frameCount;
    }

    /**
     * Sorts the list in place by frame count, largest first: when f1 has fewer frames the
     * comparator returns 1, so f1 moves after f2. Equal counts and any pair with a null compare
     * as 0.
     */
    public static void sortByFrameCount(ArrayList<FrameCombinations> combinations) {
        Collections.sort(combinations, new Comparator<FrameCombinations>() {
            @Override
            public int compare(FrameCombinations f1, FrameCombinations f2) {
                if (f1 != null && f2 != null)
                    return Integer.compare(f2.getFrameCount(), f1.getFrameCount());
                return 0;
            }
        });
    }

    public ArrayList<ArrayList<CardFrameView>> getFrames() {
        return frames;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int getTotal() {
        return total;
    }

    public Card getUserCard() {
        return userCard;
    }

    @Override
    public String toString() {
        return "CementedFrameCombinations{" +
                "Fram=" + frames +
                ", UserCard=" + userCard +
                ", Total=" + total +
                ", NoOfFram=" + frameCount +
                '}';
    }
}
