/*
 * Plays a computer player's turn in a card game: it searches the table frames for groupings it can
 * capture or build on with a hand card, and passes the chosen piles to MergeFrameHandler. Each
 * public entry method sets targetCard, a pendingCards queue and remainingCards, then calls
 * processNextTarget. That method pops one pending card into tryPlayCard, which either starts a
 * merge or calls proceed, and proceed loops back to processNextTarget. The matrix field holds
 * FrameFinder results per hand card; buildMatrix and tryPlayCard rebuild it, and the seep and
 * add-to-frame paths read it. The static robotDone flag stops every loop once a merge has started,
 * and failed paths return control to the RobotTurnHandler through sendNextMessage or proceed.
 */
package app.dialog2;

import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

import com.dorlario.seep.Playing;

import app.frame.CardFrameView;
import utility.Card;
import utility.GameUtils;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Extends Callback so outside code can resume the turn through proceed; onChoice is also part of
 * that contract but does nothing here.
 */
public class RobotPlayer extends Callback {
    /**
     * Set by processNextTarget when it gives up and already calls turnListener.proceed;
     * makePukkaHouse clears it first and reads it afterwards so the handler is not advanced a
     * second time.
     */
    boolean gaveUp = false;
    /**
     * The robot's hand, held by reference and passed on to every merge and throw call; row i of
     * matrix belongs to handCards.get(i), so hand order must match the order used when matrix was
     * last built.
     */
    private ArrayList<Card> handCards;
    /**
     * Table frames held by reference; every search, count and candidate filter reads the live
     * list.
     */
    private ArrayList<CardFrameView> tableFrames;
    /**
     * Checked for null before its pending messages are cleared, but sendNextMessage and proceed
     * are called on it without a check, so those paths need a non-null handler.
     */
    private RobotTurnHandler turnListener;
    /**
     * One row per hand card, each row a list of FrameGroups from successive FrameFinder calls; the
     * constructor, buildMatrix and tryPlayCard replace it wholesale, and computeCompulsoryMoves
     * replaces it with an empty GroupSets that has no rows.
     */
    private GroupSets matrix;
    private Playing playing;
    /**
     * Its position in handCards selects the matrix row, and so the rank searched for, in
     * tryPlayCard and the seep methods; addCardToFrame and computeCompulsoryMoves also pass it to
     * MergeFrameHandler.
     */
    private Card targetCard;
    /**
     * Copy of the current target list that loses one card per outer pass; processNextTarget reads
     * it being empty as the sign that the last target is under test.
     */
    private ArrayList<Card> remainingCards;
    /**
     * Queue of hand cards that tryPlayCard tries one at a time for the current target; it stays
     * null until an entry method sets it, and processNextTarget does nothing while it is null.
     */
    private ArrayList<Card> pendingCards;
    private int playerIndex;
    /**
     * When true, selectCandidates offers every table frame and processNextTarget falls back to
     * addCardToFrame instead of giving up.
     */
    private boolean forcedPick;
    /**
     * Static and therefore shared by every instance; this class only ever sets it to true, when a
     * merge starts, so each loop that checks it stops after the first merge.
     */
    public static boolean robotDone;
    /**
     * Static mode read by tryPlayCard and passed to selectCandidates; it is not assigned in this
     * class, and values outside 1 to 6 give an empty candidate list.
     */
    public static int mergeMode;

    public RobotPlayer(Playing playing, int playerIndex, ArrayList<Card> handCards,
                       ArrayList<CardFrameView> centerFrames, RobotTurnHandler turnListener) {
        this.handCards = handCards;
        this.tableFrames = centerFrames;
        this.playing = playing;
        this.playerIndex = playerIndex;
        this.turnListener = turnListener;
        // Fills matrix at once, so the seep methods can read rows before any search has run; the
        // queues stay null until an entry method sets them.
        buildMatrix();
    }

    /**
     * Walks the partitions from the last index down and greedily turns every group of a non-empty
     * partition into its own CardPile. A whole partition is skipped if any of its frames is
     * already in a collected pile. The first non-empty partition is always taken, because nothing
     * overlaps an empty selection. Returns null when every partition is empty, otherwise at least
     * one pile. Example: index 2 holding {[A,B]} and index 0 holding {[A],[C]} yield only the pile
     * [A,B], because index 0 shares A.
     */
    private ArrayList<CardPile> selectBestFrames(ArrayList<FrameGroups> frameList) {
        boolean first = true;
        ArrayList<CardPile> selected = null;
        for (int i = frameList.size() - 1; i >= 0; i--) {
            FrameGroups partition = frameList.get(i);
            if (partition.getGroups().size() > 0) {
                // The list is created lazily, so a null result tells callers that no partition had
                // any group.
                if (first == true) {
                    selected = new ArrayList<CardPile>();
                    first = false;
                }
                if (!framesOverlap(selected, partition)) {
                    for (int j = 0; j < partition.getGroups().size(); j++) {
                        CardPile pile = new CardPile();
                        pile.getCards().addAll(partition.getGroups().get(j));
                        selected.add(pile);
                    }
                }
            }
        }
        return selected;
    }

    /**
     * Counts the cards held inside the frames of all piles, not the frames themselves; callers
     * compare the result with countCards(tableFrames) to tell whether a merge would sweep every
     * card on the table.
     */
    private int countCardsInFrames(ArrayList<CardPile> piles) {
        int total = 0;
        for (int i = 0; i < piles.size(); i++) {
            for (int j = 0; j < piles.get(i).getCards().size(); j++) {
                CardFrameView frame = piles.get(i).getCards().get(j);
                total += frame.getCards().size();
            }
        }
        return total;
    }

    /**
     * Sums the card counts of the given frames; an empty list gives 0.
     */
    private int countCards(ArrayList<CardFrameView> frames) {
        int total = 0;
        for (int i = 0; i < frames.size(); i++) {
            total += frames.get(i).getCards().size();
        }
        return total;
    }

    /**
     * True if any table frame has exactly this house value; an empty table gives false.
     */
    private boolean hasHouseValue(int value) {
        boolean found = false;
        for (int i = 0; i < tableFrames.size(); i++) {
            CardFrameView frame = tableFrames.get(i);
            if (frame.getHousevalue() == value) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Adds the house value of every frame in every group; for example, groups [[3, 5]] give 8.
     */
    private int sumHouseValues(ArrayList<ArrayList<CardFrameView>> groups) {
        int total = 0;
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < groups.get(i).size(); j++) {
                total += groups.get(i).get(j).getHousevalue();
            }
        }
        Log.d("SEEP_PLAYING", "getSumOfFram: " + groups.toString() + ' ' + total);
        return total;
    }

    /**
     * True if any frame in a selected pile equals, by equals, a frame in any group of the
     * partition; each break leaves only its own loop, so the flag checks unwind the outer loops
     * one by one.
     */
    private boolean framesOverlap(ArrayList<CardPile> selected, FrameGroups partition) {
        boolean hasMatch = false;
        for (int i = 0; i < selected.size(); i++) {
            ArrayList<CardFrameView> pileFrames = selected.get(i).getCards();
            for (int j = 0; j < pileFrames.size(); j++) {
                CardFrameView pileFrame = pileFrames.get(j);
                for (int k = 0; k < partition.getGroups().size(); k++) {
                    ArrayList<CardFrameView> group = partition.getGroups().get(k);
                    for (int p = 0; p < group.size(); p++) {
                        CardFrameView groupFrame = group.get(p);
                        if (groupFrame.equals(pileFrame)) {
                            hasMatch = true;
                            break;
                        }
                    }
                    if (hasMatch == true) {
                        break;
                    }
                }
                if (hasMatch == true) {
                    break;
                }
            }
            if (hasMatch == true) {
                break;
            }
        }
        return hasMatch;
    }

    /**
     * True if the given frame equals a frame in any selected pile.
     */
    private boolean framesContainCard(ArrayList<CardPile> selected, CardFrameView card) {
        boolean hasMatch = false;
        for (int i = 0; i < selected.size(); i++) {
            ArrayList<CardFrameView> pileFrames = selected.get(i).getCards();
            for (int j = 0; j < pileFrames.size(); j++) {
                CardFrameView pileFrame = pileFrames.get(j);
                if (pileFrame.equals(card)) {
                    hasMatch = true;
                    break;
                }
            }
            if (hasMatch == true) {
                break;
            }
        }
        return hasMatch;
    }

    /**
     * Tests whether the given hand card, placed as a temporary frame, can be grouped with table
     * frames into targetCard's rank, and starts a merge if so. Every other path calls proceed,
     * which reaches processNextTarget and then this method again with the next pending card. The
     * pending queue is therefore worked through as a recursive chain that ends at the first merge
     * or when the queue is empty.
     */
    private void tryPlayCard(Card card) {
        // The temporary frame holds the card and shows its rank as house text, so the finder can
        // treat it like a table frame; it is never added to tableFrames.
        CardFrameView frameCard = new CardFrameView(playing);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                playing.scaleToWidth(60), playing.scaleToWidth(60));
        frameCard.setLayoutParams(params);
        frameCard.setX(GameUtils.screenWidth / 2);
        frameCard.addCard(card);
        frameCard.getHouseView().setText(String.valueOf(card.getRank()));
        // Rebuilds matrix in the same shape as buildMatrix, except that each candidate list is the
        // frames chosen by selectCandidates plus the temporary frame.
        matrix = new GroupSets();
        for (int i = 0; i < handCards.size(); i++) {
            int rank = handCards.get(i).getRank();
            ArrayList<FrameGroups> frameList = new ArrayList<FrameGroups>();
            // One finder call per table frame, with at most nine calls: four frames on the table
            // run cases 1 to 4, and positions past nine add nothing.
            for (int p = 0; p < tableFrames.size(); p++) {
                ArrayList<CardFrameView> candidateFrames = new ArrayList<CardFrameView>();
                candidateFrames.addAll(selectCandidates(mergeMode, card));
                candidateFrames.add(frameCard);
                FrameGroups frames = null;
                switch (p + 1) {
                    case 1:
                        frames = FrameFinder.partitionByValue(rank, candidateFrames);
                        break;
                    case 2:
                        frames = FrameFinder.partitionInto2(rank, candidateFrames);
                        break;
                    case 3:
                        frames = FrameFinder.partitionInto3(rank, candidateFrames);
                        break;
                    case 4:
                        frames = FrameFinder.partitionInto4(rank, candidateFrames);
                        break;
                    case 5:
                        frames = FrameFinder.partitionInto5(rank, candidateFrames);
                        break;
                    case 6:
                        frames = FrameFinder.partitionInto6(rank, candidateFrames);
                        break;
                    case 7:
                        frames = FrameFinder.partitionInto7(rank, candidateFrames);
                        break;
                    case 8:
                        frames = FrameFinder.partitionInto8(rank, candidateFrames);
                        break;
                    case 9:
                        frames = FrameFinder.partitionInto9(rank, candidateFrames);
                        break;
                    default:
                        frames = null;
                        break;
                }
                if (frames != null) {
                    frameList.add(frames);
                }
            }
            matrix.getGroupLists().add(frameList);
        }
        // Only targetCard's row is used, so the rank sought is targetCard's rank; targetCard must
        // be in handCards, since indexOf would return -1 and get(-1) throws.
        int cardIndex = handCards.indexOf(targetCard);
        if (matrix != null) {
            ArrayList<FrameGroups> list = matrix.getGroupLists().get(cardIndex);
            FrameGroups partition = null;
            boolean frameFound = false;
            // Searches from the last partition down for one that contains the temporary frame;
            // after the labelled break, partition holds that match.
            findFrame:
            {
                for (int i = list.size() - 1; i >= 0; i--) {
                    partition = list.get(i);
                    for (int j = 0; j < partition.getGroups().size(); j++) {
                        ArrayList<CardFrameView> group = partition.getGroups().get(j);
                        for (int k = 0; k < group.size(); k++) {
                            CardFrameView groupFrame = group.get(k);
                            if (groupFrame.equals(frameCard)) {
                                frameFound = true;
                                break findFrame;
                            }
                        }
                    }
                }
            }
            // If the temporary frame is in no grouping, this card cannot help reach the rank, so
            // the next pending card is tried.
            if (frameFound == true) {
                if (partition.getGroups().size() > 0) {
                    // selectBestFrames starts again from the whole row and may keep a higher,
                    // overlapping partition that lacks the temporary frame, which is why the
                    // result is checked with framesContainCard.
                    ArrayList<CardPile> selected = selectBestFrames(list);
                    if (selected != null && framesContainCard(selected, frameCard) == true) {
                        // Removes the first occurrence of the temporary frame, so only real table
                        // frames reach the merge; the played card is passed separately as card.
                        removeFrame:
                        {
                            for (int i = 0; i < selected.size(); i++) {
                                for (int j = 0; j < selected.get(i).getCards().size(); j++) {
                                    if (selected.get(i).getCards().get(j).equals(frameCard)) {
                                        selected.get(i).getCards().remove(frameCard);
                                        break removeFrame;
                                    }
                                }
                            }
                        }
                        if (selected.size() > 0) {
                            if (selected.get(0).cards.size() > 0) {
                                // The count must be strictly lower. Example: with three
                                // single-card frames on the table, piles covering two give 2 < 3
                                // and the merge starts, while piles covering all three fall
                                // through to proceed.
                                if (countCardsInFrames(selected) < countCards(tableFrames)) {
                                    CardPile cardStack = null;
                                    // An extra empty CardPile is created only when there is more
                                    // than one pile; with a single pile cardStack stays null.
                                    if (selected.size() > 1) {
                                        cardStack = new CardPile();
                                    }
                                    // Marks the turn as taken and empties the handler's queued
                                    // strategy messages before the merge, so no further strategy
                                    // runs this turn.
                                    robotDone = true;
                                    if (turnListener != null) {
                                        turnListener.getPendingMessages().clear();
                                    }
                                    Log.d("mergeoperation", "what is this frameStack" + selected.toString());
                                    Log.d("mergeoperation", "what is this cardimage " + card.toString());
                                    MergeFrameHandler mergeHandler = new MergeFrameHandler(playing, playerIndex,
                                            selected, cardStack, card, false, handCards, targetCard);
                                    Log.d("JORDAN__", "HandlerRobotTurn : 439 ");
                                    mergeHandler.continueMerge();
                                    return;
                                }
                            }
                        }
                        // All failure branches end the same way: proceed pops the next pending
                        // card or, once the queue is empty, lets processNextTarget decide.
                        Log.d("JORDAN__", "HandleRobotTurn : 443");
                        proceed();
                        return;
                    }
                    Log.d("JORDAN__", "HandleRobotTurn : 447");
                    proceed();
                    return;
                }
                Log.d("JORDAN__", "HandleRobotTurn : 451");
                proceed();
                return;
            }
            Log.d("JORDAN__", "HandleRobotTurn : 455");
            proceed();
        }
    }

    /**
     * Fills matrix with one row per hand card. For that card's rank, each row holds the
     * FrameGroups results over all table frames, one finder call per table frame up to nine, and
     * null results are skipped. Row order follows handCards, so callers find a row with
     * handCards.indexOf.
     */
    private void buildMatrix() {
        matrix = new GroupSets();
        for (int i = 0; i < handCards.size(); i++) {
            int rank = handCards.get(i).getRank();
            ArrayList<FrameGroups> frameList = new ArrayList<FrameGroups>();
            for (int p = 0; p < tableFrames.size(); p++) {
                ArrayList<CardFrameView> candidateFrames = new ArrayList<CardFrameView>();
                candidateFrames.addAll(tableFrames);
                FrameGroups frames = null;
                switch (p + 1) {
                    case 1:
                        frames = FrameFinder.partitionByValue(rank, candidateFrames);
                        break;
                    case 2:
                        frames = FrameFinder.partitionInto2(rank, candidateFrames);
                        break;
                    case 3:
                        frames = FrameFinder.partitionInto3(rank, candidateFrames);
                        break;
                    case 4:
                        frames = FrameFinder.partitionInto4(rank, candidateFrames);
                        break;
                    case 5:
                        frames = FrameFinder.partitionInto5(rank, candidateFrames);
                        break;
                    case 6:
                        frames = FrameFinder.partitionInto6(rank, candidateFrames);
                        break;
                    case 7:
                        frames = FrameFinder.partitionInto7(rank, candidateFrames);
                        break;
                    case 8:
                        frames = FrameFinder.partitionInto8(rank, candidateFrames);
                        break;
                    case 9:
                        frames = FrameFinder.partitionInto9(rank, candidateFrames);
                        break;
                    default:
                        frames = null;
                        break;
                }
                if (frames != null) {
                    frameList.add(frames);
                }
            }
            matrix.getGroupLists().add(frameList);
        }
        // Logs every group of every row; a group is appended once for each frame it contains.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < matrix.getGroupLists().size(); i++) {
            for (int j = 0; j < matrix.getGroupLists().get(i).size(); j++) {
                for (int m = 0; m < matrix.getGroupLists().get(i).get(j).getGroups().size(); m++) {
                    for (int k = 0; k < matrix.getGroupLists().get(i).get(j).getGroups().get(m).size(); k++) {
                        stringBuilder.append("\n matrix: ");
                        stringBuilder.append(matrix.getGroupLists().get(i).get(j).getGroups().get(m).toString());
                    }
                }
            }
        }
        Log.d("matrix", stringBuilder.toString());
    }

    /**
     * Lists groupings of table frames and pairs each one with every hand card, looking for a
     * grouping whose house-value sum plus the card's rank gives a house value already on the table
     * and a rank the robot also holds. On success it collects that grouping, plus any other
     * groupings with the same sum that share no frame with it, and starts a merge. Otherwise it
     * returns having only replaced matrix, and robotDone is left unchanged.
     */
    private void computeCompulsoryMoves() {
        matrix = new GroupSets();
        GroupSets tempMatrix = new GroupSets();
        ArrayList<CardFrameView> allCards = new ArrayList<CardFrameView>();
        ArrayList<FrameGroups> frameList = new ArrayList<FrameGroups>();
        if (tableFrames.size() > 0) {
            for (int a = 0; a < tableFrames.size(); a++) {
                allCards.add(tableFrames.get(a));
            }
        }
        // Builds groupings of p + 1 frames: frame q followed by a run of p consecutive frames that
        // starts at some r > q. With frames A, B, C, D, p = 1 gives AB, AC, AD, BC, BD and CD; p =
        // 2 gives A+BC, A+CD and B+CD; p = 3 gives A+BCD; p = 4 adds nothing, because the q loop
        // is empty. The last index read is r + p - 1 ≤ size - 1.
        for (int p = 0; p <= allCards.size(); p++) {
            for (int q = 0; q < allCards.size() - p; q++) {
                // Single frames are kept whatever their name if their house value is below 14;
                // pukka-named ones are removed later by containsSpecialCard.
                if (p == 0) {
                    int total = allCards.get(q).getHousevalue();
                    FrameGroups frameGroups = new FrameGroups();
                    ArrayList<CardFrameView> groupCard = new ArrayList<CardFrameView>();
                    Log.d("SEEP_PLAYING", "ROBOT compulsoryMovement: " + q);
                    if (total < 14) {
                        Log.d("SEEP_PLAYING", "ROBOT compulsoryMovement:\\n " + total);
                        groupCard.add(allCards.get(q));
                        frameGroups.getGroups().add(groupCard);
                        frameList.add(frameGroups);
                    }
                } else {
                    // In multi-frame groupings a pukka-named frame may not be the first frame or
                    // the start of the run, and the inner loop drops any run that reaches one.
                    if (allCards.get(q).getFrameName().equals(playing.pukkaName)) {
                        continue;
                    }
                    for (int r = q + 1; r <= allCards.size() - p; r++) {
                        if (allCards.get(r).getFrameName().equals(playing.pukkaName)) {
                            continue;
                        }
                        int total = allCards.get(q).getHousevalue();
                        FrameGroups frameGroups = new FrameGroups();
                        ArrayList<CardFrameView> groupCard = new ArrayList<CardFrameView>();
                        groupCard.add(allCards.get(q));
                        int k = r;
                        boolean blocked = false;
                        for (int n = 0; n < p; n++) {
                            Log.d("SEEP_PLAYING", "compulsoryMovement: " + q + ' ' + k + ' ');
                            if (allCards.get(k).getFrameName().equals(playing.pukkaName)) {
                                blocked = true;
                                break;
                            }
                            total += allCards.get(k).getHousevalue();
                            groupCard.add(allCards.get(k));
                            k++;
                        }
                        // a run that reaches a trump frame is dropped
                        if (blocked == false) {
                            Log.d("SEEP_PLAYING", "compulsoryMovement:\\n " + total);
                            frameGroups.getGroups().add(groupCard);
                            frameList.add(frameGroups);
                        }
                    }
                }
            }
        }
        // All groupings go into one row, and each FrameGroups in it holds exactly one group.
        tempMatrix.getGroupLists().add(frameList);
        Log.d("TempframeComb card: ", handCards.toString());
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<FrameCombinations> frameCombList = new ArrayList<FrameCombinations>();
        // A pair is kept when the grouping sums to at most 13, the sum plus the hand card's rank
        // lies between 9 and 13, some hand card has exactly that total as its rank, and no frame
        // carries the pukka name. Example: frames worth 3 and 5 with a hand 4 give 12, kept if the
        // hand also holds a 12.
        for (int a = 0; a < handCards.size(); a++) {
            for (int i = 0; i < tempMatrix.getGroupLists().size(); i++) {
                for (int j = 0; j < tempMatrix.getGroupLists().get(i).size(); j++) {
                    stringBuilder.append("\n Tempmatrix: ");
                    stringBuilder.append(tempMatrix.getGroupLists().get(i).get(j).getGroups().toString());
                    int sumOfFrame = sumHouseValues(tempMatrix.getGroupLists().get(i).get(j).getGroups());
                    if (sumOfFrame <= 13) {
                        FrameCombinations frameComb = new FrameCombinations(tempMatrix.getGroupLists().get(i).get(j).getGroups(),
                                handCards.get(a), sumOfFrame + handCards.get(a).getRank(),
                                tempMatrix.getGroupLists().get(i).get(j).getGroups().get(0).size());
                        if (frameComb.getTotal() <= 13 && frameComb.getTotal() >= 9) {
                            if (hasRank(frameComb.getTotal()) == true) {
                                if (containsSpecialCard(tempMatrix.getGroupLists().get(i).get(j).getGroups())
                                        == false) {
                                    frameCombList.add(frameComb);
                                    Log.d("TempframeComb card: ", frameComb.toString());
                                }
                            }
                        }
                    }
                }
            }
            Log.d("TempframeComb card: ", "\n");
            Log.d("Tempmatrix ", stringBuilder.toString());
        }
        Log.d("TempframeComb card: ", "-------------------->>>>>>>>>>>>>>-------------------------");
        // FrameCombinations.sortByFrameCount fixes the order in which the search below meets the
        // combinations, and so which one is chosen.
        FrameCombinations.sortByFrameCount(frameCombList);
        for (int i = 0; i < frameCombList.size(); i++) {
            Log.d("TempframeComb card: 1", frameCombList.get(i).toString());
        }
        Log.d("TempframeComb card: ", "-------------------->>>>>>>>>>>>>>-------------------------");
        ArrayList<CardPile> finalCardStacks = null;
        ArrayList<CardFrameView> finalCardFrameViews = new ArrayList<CardFrameView>();
        if (frameCombList.size() > 0) {
            finalCardStacks = new ArrayList<CardPile>();
            finalCardFrameViews.clear();
            // only the first combination whose total is a house value is taken
            searchLoop:
            for (int i = 0; i < frameCombList.size(); i++) {
                // The test does not depend on j, so when it holds, the first group is taken at j =
                // 0 and the labelled break leaves both loops.
                for (int j = 0; j < frameCombList.get(i).getFrames().size(); j++) {
                    if (hasHouseValue(frameCombList.get(i).getTotal()) == true) {
                        CardPile cardStack = new CardPile();
                        cardStack.getCards().addAll(frameCombList.get(i).getFrames().get(j));
                        finalCardFrameViews.addAll(frameCombList.get(i).getFrames().get(j));
                        finalCardStacks.add(cardStack);
                        // Stores the total in the static FrameFinder.houseValue and makes the
                        // combination's hand card the targetCard, which the merge below plays.
                        FrameFinder.houseValue = frameCombList.get(i).getTotal();
                        targetCard = frameCombList.get(i).getUserCard();
                        // Adds every other single-group grouping whose sum equals the total and
                        // that shares no frame with the chosen group. In the example above, a
                        // table frame worth 12 on its own sums to 12 and becomes a second pile.
                        for (int k = 0; k < tempMatrix.getGroupLists().size(); k++) {
                            for (int m = 0; m < tempMatrix.getGroupLists().get(k).size(); m++) {
                                if (sumHouseValues(tempMatrix.getGroupLists().get(k).get(m).getGroups())
                                        == FrameFinder.houseValue) {
                                    boolean shared = false;
                                    for (int n = 0; n < tempMatrix.getGroupLists().get(k).get(m)
                                            .getGroups().get(0).size(); n++) {
                                        if (finalCardFrameViews.contains(tempMatrix
                                                .getGroupLists().get(k).get(m).getGroups().get(0).get(n))) {
                                            shared = true;
                                            break;
                                        }
                                    }
                                    if (shared == false) {
                                        CardPile cardPile = new CardPile();
                                        cardPile.getCards().addAll(tempMatrix.getGroupLists().get(k)
                                                .get(m).getGroups().get(0));
                                        finalCardStacks.add(cardPile);
                                    }
                                }
                            }
                        }
                        break searchLoop;
                    }
                }
            }
            if (finalCardStacks.size() > 0) {
                CardPile cardStack = null;
                if (finalCardStacks.size() > 1) {
                    cardStack = new CardPile();
                }
                if (finalCardStacks.size() > 0) {
                    // Same strict rule as in tryPlayCard: the piles must not hold every card on
                    // the table.
                    if (countCardsInFrames(finalCardStacks) < countCards(tableFrames)) {
                        robotDone = true;
                        if (turnListener != null) {
                            turnListener.getPendingMessages().clear();
                        }
                        // Unlike tryPlayCard, the card handed over as played is targetCard itself,
                        // not a separate pending card.
                        MergeFrameHandler mergeHandler = new MergeFrameHandler(playing, playerIndex,
                                finalCardStacks, cardStack, targetCard, false, handCards, targetCard);
                        Log.d("JORDAN__", "HandlerRobotTurn : 193");
                        mergeHandler.continueMerge();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns the highest index whose partition has groups, or -1 when none has any or the list is
     * empty.
     */
    private int lastNonEmptyIndex(ArrayList<FrameGroups> frames) {
        int last = -1;
        for (int i = frames.size() - 1; i >= 0; i--) {
            if (frames.get(i).getGroups().size() > 0) {
                last = i;
                break;
            }
        }
        return last;
    }

    /**
     * True if any frame in any group carries the pukka name; the break leaves only the inner loop,
     * but the flag stays true.
     */
    private boolean containsSpecialCard(ArrayList<ArrayList<CardFrameView>> frameGroups) {
        boolean hasSpecialCard = false;
        for (int i = 0; i < frameGroups.size(); i++) {
            for (int j = 0; j < frameGroups.get(i).size(); j++) {
                CardFrameView frame = frameGroups.get(i).get(j);
                if (frame.getFrameName().equals(playing.pukkaName)) {
                    hasSpecialCard = true;
                    break;
                }
            }
        }
        return hasSpecialCard;
    }

    /**
     * True if some hand card has exactly this rank.
     */
    private boolean hasRank(int sumOfFrame) {
        boolean found = false;
        for (int p = 0; p < handCards.size(); p++) {
            if (handCards.get(p).getRank() == sumOfFrame) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * True if the pile holds a pukka-named frame whose house value differs from the given card's
     * rank; pukka frames of equal value and all other frames pass.
     */
    private boolean hasMismatchedSpecial(CardPile cardPile, Card userCard) {
        boolean hasMismatchedSpecial = false;
        for (int j = 0; j < cardPile.getCards().size(); j++) {
            CardFrameView frame = cardPile.getCards().get(j);
            if (frame.getFrameName().equals(playing.pukkaName)) {
                if (frame.getHousevalue() != userCard.getRank()) {
                    hasMismatchedSpecial = true;
                    break;
                }
            }
        }
        return hasMismatchedSpecial;
    }

    /**
     * Counts frames across the piles and returns true when there are none, or when the count plus
     * one differs from the number of table frames. Example: with four table frames, piles covering
     * three give 3 + 1 = 4 and return false, while piles covering two return true.
     */
    private boolean isNotAllCards(ArrayList<CardPile> cardPileList) {
        int count = 0;
        for (int i = 0; i < cardPileList.size(); i++) {
            for (int j = 0; j < cardPileList.get(i).getCards().size(); j++) {
                count++;
            }
        }
        return count <= 0 || tableFrames.size() != count + 1;
    }

    /**
     * The parameter shadows the static field of the same name; the only caller passes the field.
     */
    private ArrayList<CardFrameView> selectCandidates(int mergeMode, Card card) {
        ArrayList<CardFrameView> candidates = new ArrayList<CardFrameView>();
        ArrayList<CardFrameView> allFrames = new ArrayList<CardFrameView>();
        allFrames.addAll(tableFrames);
        // forcedPick overrides the mode and offers every table frame.
        if (forcedPick == true) {
            return allFrames;
        }
        // Modes 1 and 4 keep single-card frames; mode 2 keeps multi-card frames without the pukka
        // name; mode 3 keeps every non-pukka frame plus pukka frames whose house value equals the
        // card's rank; modes 5 and 6 keep all frames. Any other value returns an empty list, which
        // leaves only the temporary frame in tryPlayCard.
        if (mergeMode == 1) {
            for (int i = 0; i < allFrames.size(); i++) {
                if (allFrames.get(i).getCards().size() == 1) {
                    candidates.add(allFrames.get(i));
                }
            }
        } else if (mergeMode == 2) {
            for (int i = 0; i < allFrames.size(); i++) {
                if (allFrames.get(i).getCards().size() > 1) {
                    if (!allFrames.get(i).getFrameName().equals(playing.pukkaName)) {
                        candidates.add(allFrames.get(i));
                    }
                }
            }
        } else if (mergeMode == 3) {
            for (int i = 0; i < allFrames.size(); i++) {
                if (allFrames.get(i).getFrameName().equals(playing.pukkaName)) {
                    if (allFrames.get(i).getHousevalue() == card.getRank()) {
                        candidates.add(allFrames.get(i));
                    }
                } else {
                    candidates.add(allFrames.get(i));
                }
            }
        } else if (mergeMode == 4) {
            for (int i = 0; i < allFrames.size(); i++) {
                if (allFrames.get(i).getCards().size() == 1) {
                    candidates.add(allFrames.get(i));
                }
            }
        } else if (mergeMode == 6) {
            candidates.addAll(allFrames);
        } else if (mergeMode == 5) {
            candidates.addAll(allFrames);
        }
        return candidates;
    }

    /**
     * Fallback for forced turns. It rebuilds matrix from the table alone, then merges the card
     * with the best frames for its own rank, or throws it through playing.postRobotThrow when its
     * row has no grouping. selectBestFrames returns at least one pile whenever lastNonEmptyIndex
     * is not -1, so the merge branch runs whenever some partition is non-empty. Unlike the other
     * merge paths, it neither sets robotDone nor clears pending messages.
     */
    private void addCardToFrame(Card card) {
        buildMatrix();
        // The card must be in handCards; indexOf would return -1 otherwise and the row lookup
        // below throws.
        int cardIndex = handCards.indexOf(card);
        Log.d("TAG", "AddCardToFrame: @@:2 " + cardIndex + handCards.toString());
        if (matrix != null) {
            ArrayList<FrameGroups> frameGroupsList = matrix.getGroupLists().get(cardIndex);
            int lastIndex = lastNonEmptyIndex(frameGroupsList);
            ArrayList<CardPile> frameSelected = selectBestFrames(frameGroupsList);
            if (lastIndex != -1) {
                FrameGroups partition = frameGroupsList.get(lastIndex);
                if (frameSelected != null) {
                    if (frameSelected.size() > 0) {
                        CardPile cardStack = null;
                        if (frameSelected.size() > 1) {
                            cardStack = new CardPile();
                        }
                        if (frameSelected.size() > 0) {
                            MergeFrameHandler mergeHandler = new MergeFrameHandler(playing, playerIndex,
                                    frameSelected, cardStack, card, true, handCards, targetCard);
                            Log.d("JORDAN__", "HandlerRobotTurn : 114 ");
                            mergeHandler.continueMerge();
                        }
                        return;
                    }
                }
                Log.d("TAG", "AddCardToFrame: @@:3 " + cardIndex);
                playing.postRobotThrow(card, playerIndex, handCards);
                return;
            }
            Log.d("TAG", "AddCardToFrame: @@:4 " + cardIndex);
            playing.postRobotThrow(card, playerIndex, handCards);
        }
    }

    /**
     * Reads matrix as last built, takes targetCard's row and the greedy pile selection, and drops
     * piles holding a pukka frame of another value. It then tries two merges: several piles that
     * pass isNotAllCards, or else one pile that spans every table frame and whose house values add
     * up to targetCard's rank. Example: table frames worth 2, 3 and 4 in one pile with a target of
     * rank 9 take the second branch.
     */
    private void makeSeepFirstPriority() {
        int cardIndex = handCards.indexOf(targetCard);
        if (matrix != null) {
            ArrayList<FrameGroups> frameGroupsList = matrix.getGroupLists().get(cardIndex);
            int lastIndex = lastNonEmptyIndex(frameGroupsList);
            ArrayList<CardPile> frameSelected = selectBestFrames(frameGroupsList);
            if (lastIndex != -1) {
                FrameGroups partition = frameGroupsList.get(lastIndex);
                if (frameSelected != null) {
                    if (frameSelected.size() > 0) {
                        // Removes in place and steps i back, so the pile that slides into slot i
                        // is not skipped.
                        for (int i = 0; i < frameSelected.size(); i++) {
                            if (hasMismatchedSpecial(frameSelected.get(i), targetCard) == true) {
                                frameSelected.remove(i);
                                i--;
                            }
                        }
                        CardPile cardStack = null;
                        if (frameSelected.size() > 1) {
                            cardStack = new CardPile();
                        }
                        if (frameSelected.size() > 1) {
                            if (isNotAllCards(frameSelected) == true) {
                                robotDone = true;
                                if (turnListener != null) {
                                    turnListener.getPendingMessages().clear();
                                }
                                MergeFrameHandler mergeHandler = new MergeFrameHandler(playing, playerIndex,
                                        frameSelected, cardStack, targetCard, true, handCards, targetCard);
                                Log.d("MakeSeep1stPriority", "Make Seep 430");
                                mergeHandler.continueMerge();
                            }
                        }
                        // robotDone is static and may already be true from an earlier merge in
                        // this turn, in which case the single-pile branch is skipped too.
                        if (robotDone == false) {
                            if (frameSelected.size() == 1) {
                                if (frameSelected.get(0).getCards().size() == tableFrames.size()) {
                                    int housePointValue = 0;
                                    for (int i = 0; i < frameSelected.get(0).getCards().size(); i++) {
                                        housePointValue += frameSelected.get(0).getCards().get(i).getHousevalue();
                                    }
                                    Log.d("MakeSeep1stPriority", "housePointValue --> " + housePointValue);
                                    if (housePointValue == targetCard.getRank()) {
                                        robotDone = true;
                                        if (turnListener != null) {
                                            turnListener.getPendingMessages().clear();
                                        }
                                        MergeFrameHandler mergeHandler = new MergeFrameHandler(playing, playerIndex,
                                                frameSelected, cardStack, targetCard, true, handCards, targetCard);
                                        Log.d("MakeSeep1stPriority", "Make Seep 448");
                                        mergeHandler.continueMerge();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same selection and filtering as makeSeepFirstPriority but without the single-pile branch, so
     * one remaining pile never merges here.
     */
    private void makeSeepSecondPriority() {
        int cardIndex = handCards.indexOf(targetCard);
        if (matrix != null) {
            ArrayList<FrameGroups> frameGroupsList = matrix.getGroupLists().get(cardIndex);
            int lastIndex = lastNonEmptyIndex(frameGroupsList);
            ArrayList<CardPile> frameSelected = selectBestFrames(frameGroupsList);
            if (lastIndex != -1) {
                FrameGroups partition = frameGroupsList.get(lastIndex);
                if (frameSelected != null) {
                    if (frameSelected.size() > 0) {
                        for (int i = 0; i < frameSelected.size(); i++) {
                            if (hasMismatchedSpecial(frameSelected.get(i), targetCard) == true) {
                                frameSelected.remove(i);
                                i--;
                            }
                        }
                        CardPile cardStack = null;
                        if (frameSelected.size() > 1) {
                            cardStack = new CardPile();
                        }
                        if (frameSelected.size() > 1) {
                            if (isNotAllCards(frameSelected) == true) {
                                robotDone = true;
                                if (turnListener != null) {
                                    turnListener.getPendingMessages().clear();
                                }
                                MergeFrameHandler mergeHandler = new MergeFrameHandler(playing, playerIndex,
                                        frameSelected, cardStack, targetCard, true, handCards, targetCard);
                                Log.d("JORDAN__", "HandlerRobotTurn : 148 ");
                                mergeHandler.continueMerge();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Callback entry point that resumes the pending-card chain; tryPlayCard also calls it directly
     * on each failed attempt.
     */
    @Override
    public void proceed() {
        Log.d("JORDAN__", "HandlerRobotTurn : 675 ");
        processNextTarget();
    }

    /**
     * For each target card in order, queues the hand cards that come before it in the hand,
     * stopping at the first card below rank 9, and tries them through processNextTarget until one
     * merges. Example: hand [10, 12, 7, 11] with target 11 queues 10 and 12, and the 7 ends the
     * scan.
     */
    public void playTargetCards(ArrayList<Card> targetCards, boolean forcedPick) {
        this.forcedPick = forcedPick;
        if (targetCards.size() > 0) {
            remainingCards = new ArrayList<Card>();
            remainingCards.addAll(targetCards);
            // The loop bound is the size of targetCards, but each pass takes the head of
            // remainingCards; since that copy loses one card per pass, it is empty on the last
            // pass, which lets processNextTarget give up or fall back.
            for (int i = 0; i < targetCards.size(); i++) {
                pendingCards = new ArrayList<Card>();
                Card card = remainingCards.get(0);
                remainingCards.remove(card);
                // Sets the static FrameFinder.houseValue to the target's rank before the search.
                FrameFinder.houseValue = card.getRank();
                for (int j = 0; j < handCards.size(); j++) {
                    Card handCard = handCards.get(j);
                    if (handCard.equals(card)) {
                        break;
                    }
                    // The rank is checked before the card is added, so only cards of rank 9 and
                    // above that come before the first lower card are queued.
                    if (handCard.getRank() < 9) {
                        break;
                    }
                    pendingCards.add(handCard);
                }
                targetCard = card;
                Log.d("JORDAN__", "HandlerRobotTurn : 596 ");
                processNextTarget();
                // Stops at the first target for which a merge started.
                if (robotDone == true) {
                    Log.d("robotaction", "try to break ordinary house");
                    break;
                }
            }
        } else {
            Log.d("JORDAN__", "HandlerRobotTurn 6: 604 ");
            turnListener.sendNextMessage();
        }
    }

    // Order of the robot's strategy messages depends on how many frames lie on the table
    public Vector<Message> createMessages() {
        // Builds the list of message codes for this turn: an empty table gives [5], one frame [7,
        // 6, 5], two frames [7, 4, 3, 1, 2, 5, 6], three frames [7, 3, 6, 1, 2, 5, 4], and four or
        // more [7, 3, 4, 6, 1, 2, 5].
        Vector<Message> myMessages = new Vector<Message>();
        Message msg1;
        Message msg2;
        Message msg3;
        Message msg4;
        Message msg5;
        Message msg6;
        Message msg7;
        if (tableFrames.size() != 0) {
            if (tableFrames.size() != 1) {
                if (tableFrames.size() != 2) {
                    if (tableFrames.size() != 3) {
                        msg1 = new Message();
                        msg1.what = 7;
                        myMessages.add(msg1);
                        msg2 = new Message();
                        msg2.what = 3;
                        myMessages.add(msg2);
                        msg3 = new Message();
                        msg3.what = 4;
                        myMessages.add(msg3);
                        msg4 = new Message();
                        msg4.what = 6;
                        myMessages.add(msg4);
                        msg5 = new Message();
                        msg5.what = 1;
                        myMessages.add(msg5);
                        msg6 = new Message();
                        msg6.what = 2;
                        myMessages.add(msg6);
                        msg7 = new Message();
                        msg7.what = 5;
                        myMessages.add(msg7);
                    } else {
                        msg1 = new Message();
                        msg1.what = 7;
                        myMessages.add(msg1);
                        msg2 = new Message();
                        msg2.what = 3;
                        myMessages.add(msg2);
                        msg3 = new Message();
                        msg3.what = 6;
                        myMessages.add(msg3);
                        msg4 = new Message();
                        msg4.what = 1;
                        myMessages.add(msg4);
                        msg5 = new Message();
                        msg5.what = 2;
                        myMessages.add(msg5);
                        msg6 = new Message();
                        msg6.what = 5;
                        myMessages.add(msg6);
                        msg7 = new Message();
                        msg7.what = 4;
                        myMessages.add(msg7);
                    }
                } else {
                    msg1 = new Message();
                    msg1.what = 7;
                    myMessages.add(msg1);
                    msg2 = new Message();
                    msg2.what = 4;
                    myMessages.add(msg2);
                    msg3 = new Message();
                    msg3.what = 3;
                    myMessages.add(msg3);
                    msg4 = new Message();
                    msg4.what = 1;
                    myMessages.add(msg4);
                    msg5 = new Message();
                    msg5.what = 2;
                    myMessages.add(msg5);
                    msg6 = new Message();
                    msg6.what = 5;
                    myMessages.add(msg6);
                    msg7 = new Message();
                    msg7.what = 6;
                    myMessages.add(msg7);
                }
            } else {
                msg1 = new Message();
                msg1.what = 7;
                myMessages.add(msg1);
                msg2 = new Message();
                msg2.what = 6;
                myMessages.add(msg2);
                msg3 = new Message();
                msg3.what = 5;
                myMessages.add(msg3);
            }
        } else {
            msg1 = new Message();
            msg1.what = 5;
            myMessages.add(msg1);
        }
        return myMessages;
    }

    /**
     * Same flow as playTargetCards, except that every hand card before the target is queued with
     * no rank cut-off; a target missing from the hand queues the whole hand.
     */
    public void makeOrdinaryHouse(ArrayList<Card> targetCards, boolean forcedPick) {
        this.forcedPick = forcedPick;
        if (targetCards.size() > 0) {
            remainingCards = new ArrayList<Card>();
            remainingCards.addAll(targetCards);
            for (int i = 0; i < targetCards.size(); i++) {
                pendingCards = new ArrayList<Card>();
                Card card = remainingCards.get(0);
                remainingCards.remove(card);
                FrameFinder.houseValue = card.getRank();
                for (int j = 0; j < handCards.size(); j++) {
                    Card handCard = handCards.get(j);
                    if (handCard.equals(card)) {
                        break;
                    }
                    pendingCards.add(handCard);
                }
                targetCard = card;
                Log.d("JORDAN__", "HandlerRobotTurn : 204 ");
                processNextTarget();
                if (robotDone == true) {
                    Log.d("robotaction", "try to make ordinary house");
                    break;
                }
            }
        } else {
            Log.d("JORDAN__", "HandlerRobotTurn 5: 212 ");
            turnListener.sendNextMessage();
        }
    }

    /**
     * First tries computeCompulsoryMoves. If that starts no merge, each target is tried through
     * the pending-card chain, and turnListener.proceed is called once at the end only if nothing
     * merged and processNextTarget has not already handed control back.
     */
    public void makePukkaHouse(ArrayList<Card> targetCards, boolean forcedPick) {
        gaveUp = false;
        Log.d("TAG", "AddCardToFrame: @@:1 " + targetCards.toString());
        this.forcedPick = forcedPick;
        if (targetCards.size() > 0) {
            remainingCards = new ArrayList<Card>();
            remainingCards.addAll(targetCards);
            // computeCompulsoryMoves works from the whole hand and the table; it does not read the
            // target list.
            computeCompulsoryMoves();
            if (robotDone == true) {
                Log.d("robotaction", "try to make pukka house 1");
            } else {
                Log.d("robotaction", "Pukka 2");
                if (targetCards.size() > 0) {
                    remainingCards = new ArrayList<Card>();
                    remainingCards.addAll(targetCards);
                    for (int i = 0; i < targetCards.size(); i++) {
                        pendingCards = new ArrayList<Card>();
                        Card card = remainingCards.get(0);
                        targetCard = card;
                        remainingCards.remove(0);
                        FrameFinder.houseValue = card.getRank();
                        // Targets whose rank is already the house value of a table frame are
                        // skipped, but remainingCards has still shrunk; if the last target is
                        // skipped, processNextTarget never runs with an empty list, gaveUp stays
                        // false, and the final proceed below is made.
                        if (hasHouseValue(FrameFinder.houseValue) == true) {
                            continue;
                        }
                        for (int j = 0; j < handCards.size(); j++) {
                            Card handCard = handCards.get(j);
                            // Stops at the first hand card that compares equal to the target;
                            // cards before it form the queue.
                            if (handCard.compareTo(targetCard) == 0) {
                                break;
                            }
                            pendingCards.add(handCard);
                        }
                        processNextTarget();
                        if (robotDone == true) {
                            Log.d("robotaction", "try to make pukka house 2");
                            break;
                        }
                    }
                    // gaveUp true means processNextTarget already called turnListener.proceed, so
                    // checking it keeps the handler from being advanced twice.
                    if (robotDone == false) {
                        if (gaveUp == false) {
                            Log.d("JORDAN__", "HandleRobotTurn 1: 581");
                            turnListener.proceed();
                        }
                    }
                } else {
                    Log.d("JORDAN__", "HandleRobotTurn 2: 587");
                    turnListener.proceed();
                }
            }
        } else {
            Log.d("JORDAN__", "HandleRobotTurn 3: 589");
            turnListener.proceed();
        }
    }

    /**
     * Like makeOrdinaryHouse, but with no target list it calls turnListener.proceed rather than
     * sendNextMessage.
     */
    public void makePukkaHouseSimple(ArrayList<Card> targetCards, boolean forcedPick) {
        Log.d("TAG", "AddCardToFrame: @@:1 " + targetCards.toString());
        this.forcedPick = forcedPick;
        if (targetCards.size() > 0) {
            remainingCards = new ArrayList<Card>();
            remainingCards.addAll(targetCards);
            for (int i = 0; i < targetCards.size(); i++) {
                pendingCards = new ArrayList<Card>();
                targetCard = remainingCards.get(0);
                remainingCards.remove(0);
                FrameFinder.houseValue = targetCard.getRank();
                for (int j = 0; j < handCards.size(); j++) {
                    Card handCard = handCards.get(j);
                    if (handCard.equals(targetCard)) {
                        break;
                    }
                    pendingCards.add(handCard);
                }
                Log.d("JORDAN__", "HandlerRobotTurn : 173 ");
                processNextTarget();
                if (robotDone == true) {
                    Log.d("robotaction", "try to make pukka house 3");
                    break;
                }
            }
        } else {
            Log.d("JORDAN__", "HandleRobotTurn 4: 181");
            turnListener.proceed();
        }
    }

    /**
     * Tries makeSeepFirstPriority with each given card as targetCard; each card must be in
     * handCards for the row lookup to work. Both queues are reset to empty lists first, so a later
     * proceed call cannot resume a stale chain.
     */
    public void pickOneOrMoreFirst(ArrayList<Card> cardsOnTable) {
        forcedPick = false;
        remainingCards = new ArrayList<Card>();
        pendingCards = new ArrayList<Card>();
        if (cardsOnTable.size() > 0) {
            for (int i = 0; i < cardsOnTable.size(); i++) {
                targetCard = cardsOnTable.get(i);
                makeSeepFirstPriority();
                if (robotDone == true) {
                    Log.d("robotaction", "try to pick one or more cards ");
                    break;
                }
                // The handler is advanced only after the last card has failed; a merge on any card
                // breaks out first, so no message is sent.
                if (i == cardsOnTable.size() - 1) {
                    Log.d("JORDAN__", "HandlerRobotTurn 7: 307 ");
                    turnListener.sendNextMessage();
                }
            }
        } else {
            Log.d("JORDAN__", "HandlerRobotTurn 8: 314 ");
            turnListener.sendNextMessage();
        }
    }

    /**
     * Same loop as pickOneOrMoreFirst, built on makeSeepSecondPriority, which only merges several
     * piles.
     */
    public void pickOneOrMoreSecond(ArrayList<Card> cardsOnTable) {
        forcedPick = false;
        remainingCards = new ArrayList<Card>();
        pendingCards = new ArrayList<Card>();
        if (cardsOnTable.size() > 0) {
            for (int i = 0; i < cardsOnTable.size(); i++) {
                targetCard = cardsOnTable.get(i);
                makeSeepSecondPriority();
                if (robotDone == true) {
                    Log.d("robotaction", "try to pick one or more cards ");
                    break;
                }
                if (i == cardsOnTable.size() - 1) {
                    Log.d("JORDAN__", "HandlerRobotTurn 7: 307 ");
                    turnListener.sendNextMessage();
                }
            }
        } else {
            Log.d("JORDAN__", "HandlerRobotTurn 8: 314 ");
            turnListener.sendNextMessage();
        }
    }

    /**
     * Delegates the move to playing.robotPickupHouse and sends the next message only if robotDone
     * is still false when that call returns.
     */
    public void playRoundOne() {
        forcedPick = false;
        remainingCards = new ArrayList<Card>();
        pendingCards = new ArrayList<Card>();
        playing.robotPickupHouse(playerIndex, handCards);
        if (robotDone == false) {
            Log.d("JORDAN__", "HandlerRobotTurn 10: 336 ");
            turnListener.sendNextMessage();
        }
    }

    /**
     * Advances the current target's queue. It pops the first pending card into tryPlayCard; once
     * the queue is empty and remainingCards is empty, it either forces a play through
     * addCardToFrame or gives up by setting gaveUp and calling turnListener.proceed. When the
     * queue is empty but targets remain, it simply returns, and the caller's loop moves on to the
     * next target.
     */
    public void processNextTarget() {
        if (pendingCards != null) {
            if (pendingCards.size() > 0) {
                Card nextCard = pendingCards.get(0);
                pendingCards.remove(0);
                Log.d("robotaction--->", "target card " + nextCard.toString());
                tryPlayCard(nextCard);
            } else {
                if (remainingCards != null) {
                    // A remainingCards list that still holds cards means this was not the last
                    // target, so nothing happens here.
                    if (remainingCards.size() <= 0) {
                        if (forcedPick == true) {
                            addCardToFrame(targetCard);
                        } else {
                            // No give-up once a merge has started, since the merge path already
                            // owns the rest of the turn.
                            if (robotDone == false) {
                                Log.d("JORDAN__", "HandleRobotTurn 11: 664");
                                gaveUp = true;
                                turnListener.proceed();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Delegates a plain throw to playing.robotThrowCard and sends the next message only if
     * robotDone is still false afterwards.
     */
    public void playRoundTwo() {
        forcedPick = false;
        remainingCards = new ArrayList<Card>();
        pendingCards = new ArrayList<Card>();
        playing.robotThrowCard(playerIndex, handCards);
        if (robotDone == false) {
            Log.d("JORDAN__", "HandlerRobotTurn 9: 325 ");
            turnListener.sendNextMessage();
        }
    }

    /**
     * Required by Callback; choices have no effect on the robot.
     */
    @Override
    public void onChoice(int choice) {
    }
}
