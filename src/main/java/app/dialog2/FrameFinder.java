/*
 * Finds groups of card frames whose house values add up to a target total, by brute force. Each
 * partitionIntoN copies the input, then repeatedly asks its findComboN for the first N-frame
 * subset that hits the total. It records that subset as a group in a FrameGroups and removes those
 * frames, until no subset remains; partitionByValue does the same with single frames of one exact
 * value. Every finder first sorts the list it receives in place with sortByHouseValue, so results
 * come out lowest value first. Frames left over after the last match are not returned.
 */
package app.dialog2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.frame.CardFrameView;

public class FrameFinder {
    public static int houseValue = 0;

    /**
     * Returns the first eight frames, by lexicographic order of their positions in the sorted
     * list, whose house values sum to targetTotal, or null if none do. It may try all C(n, 8)
     * index sets, for example 125970 of them when 20 frames are given.
     */
    private static ArrayList<CardFrameView> findCombo8(int targetTotal, ArrayList<CardFrameView> frames) {
        // Sorting here reorders the list passed in; the partition methods pass their own copy, so
        // their callers' lists keep their order.
        sortByHouseValue(frames);

        // Each index starts one past the one before it, so every set of eight positions is tried
        // once and no frame is used twice; with fewer than eight frames the innermost body never
        // runs and the method falls through to null.
        for (int i = 0; i < frames.size(); i++) {
            for (int j = i + 1; j < frames.size(); j++) {
                for (int k = j + 1; k < frames.size(); k++) {
                    for (int l = k + 1; l < frames.size(); l++) {
                        for (int m = l + 1; m < frames.size(); m++) {
                            for (int n = m + 1; n < frames.size(); n++) {
                                for (int o = n + 1; o < frames.size(); o++) {
                                    for (int p = o + 1; p < frames.size(); p++) {
                                        CardFrameView f1 = frames.get(i);
                                        CardFrameView f2 = frames.get(j);
                                        CardFrameView f3 = frames.get(k);
                                        CardFrameView f4 = frames.get(l);
                                        CardFrameView f5 = frames.get(m);
                                        CardFrameView f6 = frames.get(n);
                                        CardFrameView f7 = frames.get(o);
                                        CardFrameView f8 = frames.get(p);

                                        // The first hit is returned at once; because the list is
                                        // sorted ascending, ties between valid sets go to the one
                                        // whose earliest positions, and so smallest values, come
                                        // first.
                                        if (targetTotal == f1.getHousevalue() + f2.getHousevalue() + f3.getHousevalue() + f4.getHousevalue() + f5.getHousevalue() + f6.getHousevalue() + f7.getHousevalue() + f8.getHousevalue()) {
                                            ArrayList<CardFrameView> combo = new ArrayList<>();
                                            combo.add(f1);
                                            combo.add(f2);
                                            combo.add(f3);
                                            combo.add(f4);
                                            combo.add(f5);
                                            combo.add(f6);
                                            combo.add(f7);
                                            combo.add(f8);
                                            return combo;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Null tells the partition loop that no more groups can be formed.
        return null;
    }

    /**
     * Five-frame version of the same search: returns the first five frames, in ascending order,
     * whose house values sum to targetTotal, else null, after checking up to C(n, 5) sets.
     */
    private static ArrayList<CardFrameView> findCombo5(int targetTotal, ArrayList<CardFrameView> frames) {

        sortByHouseValue(frames);

        for (int i = 0; i < frames.size(); i++) {
            for (int j = i + 1; j < frames.size(); j++) {
                for (int k = j + 1; k < frames.size(); k++) {
                    for (int l = k + 1; l < frames.size(); l++) {
                        for (int m = l + 1; m < frames.size(); m++) {
                            CardFrameView f1 = frames.get(i);
                            CardFrameView f2 = frames.get(j);
                            CardFrameView f3 = frames.get(k);
                            CardFrameView f4 = frames.get(l);
                            CardFrameView f5 = frames.get(m);

                            // For targetTotal 15 and values 1, 2, 3, 4, 5, 6 the very first set, 1
                            // through 5, sums to 15 and is returned.
                            if (targetTotal == f1.getHousevalue() + f2.getHousevalue() + f3.getHousevalue() + f4.getHousevalue() + f5.getHousevalue()) {
                                ArrayList<CardFrameView> combo = new ArrayList<>();
                                combo.add(f1);
                                combo.add(f2);
                                combo.add(f3);
                                combo.add(f4);
                                combo.add(f5);
                                return combo;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Four-frame search over the sorted list; returns the first matching four in ascending value
     * order, or null, including when fewer than four frames are given.
     */
    private static ArrayList<CardFrameView> findCombo4(int targetTotal, ArrayList<CardFrameView> frames) {
        sortByHouseValue(frames);

        for (int i = 0; i < frames.size(); i++) {
            for (int j = i + 1; j < frames.size(); j++) {
                for (int k = j + 1; k < frames.size(); k++) {
                    for (int l = k + 1; l < frames.size(); l++) {
                        CardFrameView f1 = frames.get(i);
                        CardFrameView f2 = frames.get(j);
                        CardFrameView f3 = frames.get(k);
                        CardFrameView f4 = frames.get(l);

                        // For target 16 with values 1, 2, 3, 4, 9 it tries 1+2+3+4 = 10, then
                        // 1+2+3+9 = 15, then returns 1, 2, 4, 9 = 16.
                        if (targetTotal == f1.getHousevalue() + f2.getHousevalue() + f3.getHousevalue() + f4.getHousevalue()) {
                            ArrayList<CardFrameView> combo = new ArrayList<>();
                            combo.add(f1);
                            combo.add(f2);
                            combo.add(f3);
                            combo.add(f4);
                            return combo;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Nine-frame search, the costliest of the finders: it may check C(n, 9) sets, which is 167960
     * for 20 frames, before returning null.
     */
    private static ArrayList<CardFrameView> findCombo9(int targetTotal, ArrayList<CardFrameView> frames) {
        sortByHouseValue(frames);

        for (int i = 0; i < frames.size(); i++) {
            for (int j = i + 1; j < frames.size(); j++) {
                for (int k = j + 1; k < frames.size(); k++) {
                    for (int l = k + 1; l < frames.size(); l++) {
                        for (int m = l + 1; m < frames.size(); m++) {
                            for (int n = m + 1; n < frames.size(); n++) {
                                for (int o = n + 1; o < frames.size(); o++) {
                                    for (int p = o + 1; p < frames.size(); p++) {
                                        for (int q = p + 1; q < frames.size(); q++) {
                                            CardFrameView f1 = frames.get(i);
                                            CardFrameView f2 = frames.get(j);
                                            CardFrameView f3 = frames.get(k);
                                            CardFrameView f4 = frames.get(l);
                                            CardFrameView f5 = frames.get(m);
                                            CardFrameView f6 = frames.get(n);
                                            CardFrameView f7 = frames.get(o);
                                            CardFrameView f8 = frames.get(p);
                                            CardFrameView f9 = frames.get(q);

                                            // A match returns the nine frames in ascending value
                                            // order; the caller removes them from its working list
                                            // before searching again.
                                            if (targetTotal == f1.getHousevalue() + f2.getHousevalue() + f3.getHousevalue() + f4.getHousevalue() + f5.getHousevalue() + f6.getHousevalue() + f7.getHousevalue() + f8.getHousevalue() + f9.getHousevalue()) {
                                                ArrayList<CardFrameView> combo = new ArrayList<>();
                                                combo.add(f1);
                                                combo.add(f2);
                                                combo.add(f3);
                                                combo.add(f4);
                                                combo.add(f5);
                                                combo.add(f6);
                                                combo.add(f7);
                                                combo.add(f8);
                                                combo.add(f9);
                                                return combo;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Collects every frame whose house value equals targetTotal. Unlike the combo finders it never
     * returns null: no match gives an empty list.
     */
    private static ArrayList<CardFrameView> findCardsWithValue(int targetTotal, ArrayList<CardFrameView> frames) {

        // Collections.sort is stable, so the matches keep the relative order they had in the
        // input; they all share one value anyway.
        sortByHouseValue(frames);

        ArrayList<CardFrameView> combo = new ArrayList<>();
        for (int i = 0; i < frames.size(); i++) {
            CardFrameView f1 = frames.get(i);

            if (targetTotal == f1.getHousevalue()) {
                combo.add(f1);
            }
        }
        return combo;
    }

    /**
     * Seven-frame search: returns the first seven frames, ascending by value, whose house values
     * sum to targetTotal, or null when none do or fewer than seven are given.
     */
    private static ArrayList<CardFrameView> findCombo7(int targetTotal, ArrayList<CardFrameView> frames) {
        sortByHouseValue(frames);

        for (int i = 0; i < frames.size(); i++) {
            for (int j = i + 1; j < frames.size(); j++) {
                for (int k = j + 1; k < frames.size(); k++) {
                    for (int l = k + 1; l < frames.size(); l++) {
                        for (int m = l + 1; m < frames.size(); m++) {
                            for (int n = m + 1; n < frames.size(); n++) {
                                for (int o = n + 1; o < frames.size(); o++) {
                                    CardFrameView f1 = frames.get(i);
                                    CardFrameView f2 = frames.get(j);
                                    CardFrameView f3 = frames.get(k);
                                    CardFrameView f4 = frames.get(l);
                                    CardFrameView f5 = frames.get(m);
                                    CardFrameView f6 = frames.get(n);
                                    CardFrameView f7 = frames.get(o);

                                    if (targetTotal == f1.getHousevalue() + f2.getHousevalue() + f3.getHousevalue() + f4.getHousevalue() + f5.getHousevalue() + f6.getHousevalue() + f7.getHousevalue()) {
                                        ArrayList<CardFrameView> combo = new ArrayList<>();
                                        combo.add(f1);
                                        combo.add(f2);
                                        combo.add(f3);
                                        combo.add(f4);
                                        combo.add(f5);
                                        combo.add(f6);
                                        combo.add(f7);
                                        return combo;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Six-frame search with the same contract: sorts in place, tries every six-position set in
     * lexicographic order and returns the first whose sum is targetTotal, else null.
     */
    private static ArrayList<CardFrameView> findCombo6(int targetTotal, ArrayList<CardFrameView> frames) {
        sortByHouseValue(frames);
        for (int i = 0; i < frames.size(); i++) {
            for (int j = i + 1; j < frames.size(); j++) {
                for (int k = j + 1; k < frames.size(); k++) {
                    for (int l = k + 1; l < frames.size(); l++) {
                        for (int m = l + 1; m < frames.size(); m++) {
                            for (int n = m + 1; n < frames.size(); n++) {
                                CardFrameView f1 = frames.get(i);
                                CardFrameView f2 = frames.get(j);
                                CardFrameView f3 = frames.get(k);
                                CardFrameView f4 = frames.get(l);
                                CardFrameView f5 = frames.get(m);
                                CardFrameView f6 = frames.get(n);

                                if (targetTotal == f1.getHousevalue() + f2.getHousevalue() + f3.getHousevalue() + f4.getHousevalue() + f5.getHousevalue() + f6.getHousevalue()) {
                                    ArrayList<CardFrameView> combo = new ArrayList<>();
                                    combo.add(f1);
                                    combo.add(f2);
                                    combo.add(f3);
                                    combo.add(f4);
                                    combo.add(f5);
                                    combo.add(f6);
                                    return combo;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * Sorts in place by house value, lowest first. Both arguments are dereferenced, so the list
     * must not hold null frames.
     */
    private static void sortByHouseValue(ArrayList<CardFrameView> frames) {
        Collections.sort(frames, new Comparator<CardFrameView>() {
            @Override
            public int compare(CardFrameView f1, CardFrameView f2) {
                // Equal values return 0; as the sort is stable, equal frames keep their input
                // order, which decides which of them a finder meets first.
                if (f1.getHousevalue() > f2.getHousevalue())
                    return 1;
                else if (f1.getHousevalue() < f2.getHousevalue())
                    return -1;
                else
                    return 0;
            }
        });
    }

    /**
     * Three-frame search. For target 12 with values 2, 3, 4, 5, 8 it rejects 2+3+4, 2+3+5, 2+3+8,
     * 2+4+5, 2+4+8 and 2+5+8, then returns 3, 4, 5.
     */
    private static ArrayList<CardFrameView> findCombo3(int targetTotal, ArrayList<CardFrameView> frames) {
        sortByHouseValue(frames);
        for (int i = 0; i < frames.size(); i++) {
            for (int j = i + 1; j < frames.size(); j++) {
                for (int k = j + 1; k < frames.size(); k++) {
                    CardFrameView f1 = frames.get(i);
                    CardFrameView f2 = frames.get(j);
                    CardFrameView f3 = frames.get(k);
                    // The operands are summed out of index order, which does not change the total;
                    // the returned list is still f1, f2, f3.
                    if (targetTotal == f1.getHousevalue() + f3.getHousevalue() + f2.getHousevalue()) {
                        ArrayList<CardFrameView> combo = new ArrayList<>();
                        combo.add(f1);
                        combo.add(f2);
                        combo.add(f3);
                        return combo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Pair search: returns the first two frames in sorted order whose values sum to targetTotal,
     * or null when no pair does or fewer than two frames are given.
     */
    private static ArrayList<CardFrameView> findCombo2(int targetTotal, ArrayList<CardFrameView> frames) {
        sortByHouseValue(frames);
        for (int i = 0; i < frames.size(); i++) {
            for (int j = i + 1; j < frames.size(); j++) {
                CardFrameView f1 = frames.get(i);
                CardFrameView f2 = frames.get(j);
                if (targetTotal == f1.getHousevalue() + f2.getHousevalue()) {
                    ArrayList<CardFrameView> combo = new ArrayList<>();
                    combo.add(f1);
                    combo.add(f2);
                    return combo;
                }
            }
        }
        return null;
    }

    /**
     * Splits frames into groups of eight whose house values each sum to total. Matching is greedy:
     * each found set is kept and never undone, and no search is made for a different split that
     * would group more frames.
     */
    static FrameGroups partitionInto8(int total, ArrayList<CardFrameView> frames) {
        FrameGroups framePartitions = new FrameGroups();

        // Working on a copy keeps the caller's list unsorted and intact, since the finder sorts it
        // and this loop removes from it.
        ArrayList<CardFrameView> worker = new ArrayList<>();
        worker.addAll(frames);

        ArrayList<CardFrameView> combo = findCombo8(total, worker);
        // Each pass removes the frames just grouped, so the list shrinks and the loop ends once no
        // eight remaining frames reach the total.
        while (combo != null) {
            framePartitions.getGroups().add(combo);
            // removeAll drops every element equal to a grouped frame, so no frame can land in two
            // groups.
            worker.removeAll(combo);
            combo = findCombo8(total, worker);
        }

        // Empty input or no match gives a FrameGroups with no groups, never null.
        return framePartitions;
    }

    /**
     * Greedy split into five-frame groups summing to total, built the same way as partitionInto8
     * on a private copy of frames.
     */
    static FrameGroups partitionInto5(int total, ArrayList<CardFrameView> frames) {
        FrameGroups framePartitions = new FrameGroups();

        ArrayList<CardFrameView> worker = new ArrayList<>();
        worker.addAll(frames);

        // resolve those with 5 frames
        ArrayList<CardFrameView> combo = findCombo5(total, worker);
        while (combo != null) {
            framePartitions.getGroups().add(combo);
            worker.removeAll(combo);
            combo = findCombo5(total, worker);
        }

        return framePartitions;
    }

    /**
     * Greedy split into four-frame groups summing to total; frames that fit no remaining group are
     * simply left out of the result.
     */
    static FrameGroups partitionInto4(int total, ArrayList<CardFrameView> frames) {
        FrameGroups framePartitions = new FrameGroups();

        ArrayList<CardFrameView> worker = new ArrayList<>();
        worker.addAll(frames);

        ArrayList<CardFrameView> combo = findCombo4(total, worker);
        while (combo != null) {
            framePartitions.getGroups().add(combo);
            worker.removeAll(combo);
            combo = findCombo4(total, worker);
        }

        return framePartitions;
    }


    /**
     * Greedy split into nine-frame groups summing to total; each round reruns findCombo9 on the
     * shrunken copy, so the full search cost repeats for every group found.
     */
    static FrameGroups partitionInto9(int total, ArrayList<CardFrameView> frames) {
        FrameGroups framePartitions = new FrameGroups();

        ArrayList<CardFrameView> worker = new ArrayList<>();
        worker.addAll(frames);

        ArrayList<CardFrameView> combo = findCombo9(total, worker);
        while (combo != null) {
            framePartitions.getGroups().add(combo);
            worker.removeAll(combo);
            combo = findCombo9(total, worker);
        }

        return framePartitions;
    }

    /**
     * Groups frames whose house value equals value. Because findCardsWithValue returns every match
     * at once and removeAll then drops them all, the result holds at most one group, containing
     * all frames of that value.
     */
    static FrameGroups partitionByValue(int value, ArrayList<CardFrameView> frames) {
        FrameGroups framePartitions = new FrameGroups();

        ArrayList<CardFrameView> worker = new ArrayList<>();
        worker.addAll(frames);

        ArrayList<CardFrameView> combo = findCardsWithValue(value, worker);
        // An empty match list, not null, ends the loop, in line with findCardsWithValue's
        // contract.
        while (combo.size() > 0) {
            framePartitions.getGroups().add(combo);
            worker.removeAll(combo);
            combo = findCardsWithValue(value, worker);
        }

        return framePartitions;
    }

    /**
     * Greedy split into seven-frame groups summing to total, on a copy of frames so the caller's
     * list is neither sorted nor shortened.
     */
    static FrameGroups partitionInto7(int total, ArrayList<CardFrameView> frames) {
        FrameGroups framePartitions = new FrameGroups();

        ArrayList<CardFrameView> worker = new ArrayList<>();
        worker.addAll(frames);

        ArrayList<CardFrameView> combo = findCombo7(total, worker);
        while (combo != null) {
            framePartitions.getGroups().add(combo);
            worker.removeAll(combo);
            combo = findCombo7(total, worker);
        }

        return framePartitions;
    }

    /**
     * Greedy split into six-frame groups summing to total; groups appear in the order they were
     * found.
     */
    static FrameGroups partitionInto6(int total, ArrayList<CardFrameView> frames) {
        FrameGroups framePartitions = new FrameGroups();

        ArrayList<CardFrameView> worker = new ArrayList<>();
        worker.addAll(frames);

        ArrayList<CardFrameView> combo = findCombo6(total, worker);
        while (combo != null) {
            framePartitions.getGroups().add(combo);
            worker.removeAll(combo);
            combo = findCombo6(total, worker);
        }

        return framePartitions;
    }

    /**
     * Greedy split into three-frame groups summing to total. For total 9 with values 1, 2, 6, 3,
     * 4, 5 it sorts to 1 through 6, takes 1, 2, 6, then finds no triple among 3, 4, 5 and stops
     * with one group.
     */
    static FrameGroups partitionInto3(int total, ArrayList<CardFrameView> frames) {
        FrameGroups framePartitions = new FrameGroups();

        ArrayList<CardFrameView> worker = new ArrayList<>();
        worker.addAll(frames);

        ArrayList<CardFrameView> combo = findCombo3(total, worker);
        while (combo != null) {
            framePartitions.getGroups().add(combo);
            worker.removeAll(combo);
            combo = findCombo3(total, worker);
        }

        return framePartitions;
    }

    /**
     * Greedy split into pairs summing to total. For total 10 with values 2, 8, 3, 7, 5 it sorts to
     * 2, 3, 5, 7, 8, takes 2 and 8, then 3 and 7, and leaves 5 ungrouped.
     */
    static FrameGroups partitionInto2(int total, ArrayList<CardFrameView> frames) {
        FrameGroups framePartitions = new FrameGroups();

        ArrayList<CardFrameView> worker = new ArrayList<>();
        worker.addAll(frames);

        ArrayList<CardFrameView> combo = findCombo2(total, worker);
        while (combo != null) {
            framePartitions.getGroups().add(combo);
            worker.removeAll(combo);
            combo = findCombo2(total, worker);
        }

        return framePartitions;
    }
}
