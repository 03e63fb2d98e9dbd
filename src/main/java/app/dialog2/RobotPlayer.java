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

public class RobotPlayer extends Callback {
    boolean gaveUp = false;
    private ArrayList<Card> tableCards;
    private ArrayList<CardFrameView> melds;
    private RobotTurnHandler turnListener;
    private GroupSets matrix;
    private Playing playing;
    private Card targetCard;
    private ArrayList<Card> remainingCards;
    private ArrayList<Card> pendingCards;
    private int playerIndex;
    private boolean forcedPick;
    public static boolean robotDone;
    public static int mergeMode;

    public RobotPlayer(Playing playing, int playerIndex, ArrayList<Card> tableCards,
                       ArrayList<CardFrameView> cardsInHand, RobotTurnHandler turnListener) {
        this.tableCards = tableCards;
        this.melds = cardsInHand;
        this.playing = playing;
        this.playerIndex = playerIndex;
        this.turnListener = turnListener;
        buildMatrix();
    }

    private ArrayList<CardPile> selectBestFrames(ArrayList<FrameGroups> frameList) {
        boolean first = true;
        ArrayList<CardPile> selected = null;
        for (int i = frameList.size() - 1; i >= 0; i--) {
            FrameGroups frame = frameList.get(i);
            if (frame.getGroups().size() > 0) {
                if (first == true) {
                    selected = new ArrayList<CardPile>();
                    first = false;
                }
                if (!framesOverlap(selected, frame)) {
                    for (int j = 0; j < frame.getGroups().size(); j++) {
                        CardPile pile = new CardPile();
                        pile.getCards().addAll(frame.getGroups().get(j));
                        selected.add(pile);
                    }
                }
            }
        }
        return selected;
    }

    private int countCardsInFrames(ArrayList<CardPile> piles) {
        int total = 0;
        for (int i = 0; i < piles.size(); i++) {
            for (int j = 0; j < piles.get(i).getCards().size(); j++) {
                CardFrameView f = piles.get(i).getCards().get(j);
                total += f.getCards().size();
            }
        }
        return total;
    }

    private int countCards(ArrayList<CardFrameView> melds) {
        int total = 0;
        for (int i = 0; i < melds.size(); i++) {
            total += melds.get(i).getCards().size();
        }
        return total;
    }

    private boolean hasHouseValue(int h) {
        boolean found = false;
        for (int i = 0; i < melds.size(); i++) {
            CardFrameView t = melds.get(i);
            if (t.getHousevalue() == h) {
                found = true;
                break;
            }
        }
        return found;
    }

    private int sumHouseValues(ArrayList<ArrayList<CardFrameView>> cards) {
        int total = 0;
        for (int i = 0; i < cards.size(); i++) {
            for (int j = 0; j < cards.get(i).size(); j++) {
                total += cards.get(i).get(j).getHousevalue();
            }
        }
        Log.d("SEEP_PLAYING", "getSumOfFram: " + cards.toString() + ' ' + total);
        return total;
    }

    private boolean framesOverlap(ArrayList<CardPile> selected, FrameGroups frame) {
        boolean hasMatch = false;
        for (int i = 0; i < selected.size(); i++) {
            ArrayList<CardFrameView> m = selected.get(i).getCards();
            for (int j = 0; j < m.size(); j++) {
                CardFrameView t = m.get(j);
                for (int k = 0; k < frame.getGroups().size(); k++) {
                    ArrayList<CardFrameView> x = frame.getGroups().get(k);
                    for (int p = 0; p < x.size(); p++) {
                        CardFrameView c = x.get(p);
                        if (c.equals(t)) {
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

    private boolean framesContainCard(ArrayList<CardPile> selected, CardFrameView card) {
        boolean hasMatch = false;
        for (int i = 0; i < selected.size(); i++) {
            ArrayList<CardFrameView> m = selected.get(i).getCards();
            for (int j = 0; j < m.size(); j++) {
                CardFrameView t = m.get(j);
                if (t.equals(card)) {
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

    private void tryPlayCard(Card card) {
        CardFrameView frameCard = new CardFrameView(playing);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                playing.scaleToWidth(60), playing.scaleToWidth(60));
        frameCard.setLayoutParams(params);
        frameCard.setX(GameUtils.screenWidth / 2);
        frameCard.addCard(card);
        frameCard.getHouseView().setText(String.valueOf(card.getRank()));
        matrix = new GroupSets();
        for (int i = 0; i < tableCards.size(); i++) {
            int rank = tableCards.get(i).getRank();
            ArrayList<FrameGroups> frameList = new ArrayList<FrameGroups>();
            for (int p = 0; p < melds.size(); p++) {
                ArrayList<CardFrameView> cardsInHand = new ArrayList<CardFrameView>();
                cardsInHand.addAll(selectCandidates(mergeMode, card));
                cardsInHand.add(frameCard);
                FrameGroups frames = null;
                switch (p + 1) {
                    case 1:
                        frames = FrameFinder.partitionByValue(rank, cardsInHand);
                        break;
                    case 2:
                        frames = FrameFinder.partitionInto2(rank, cardsInHand);
                        break;
                    case 3:
                        frames = FrameFinder.partitionInto3(rank, cardsInHand);
                        break;
                    case 4:
                        frames = FrameFinder.partitionInto4(rank, cardsInHand);
                        break;
                    case 5:
                        frames = FrameFinder.partitionInto5(rank, cardsInHand);
                        break;
                    case 6:
                        frames = FrameFinder.partitionInto6(rank, cardsInHand);
                        break;
                    case 7:
                        frames = FrameFinder.partitionInto7(rank, cardsInHand);
                        break;
                    case 8:
                        frames = FrameFinder.partitionInto8(rank, cardsInHand);
                        break;
                    case 9:
                        frames = FrameFinder.partitionInto9(rank, cardsInHand);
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
        int cardIndex = tableCards.indexOf(targetCard);
        if (matrix != null) {
            ArrayList<FrameGroups> list = matrix.getGroupLists().get(cardIndex);
            FrameGroups frame = null;
            boolean frameFound = false;
            For_Break_ONLY2:
            {
                for (int i = list.size() - 1; i >= 0; i--) {
                    frame = list.get(i);
                    for (int j = 0; j < frame.getGroups().size(); j++) {
                        ArrayList<CardFrameView> m = frame.getGroups().get(j);
                        for (int k = 0; k < m.size(); k++) {
                            CardFrameView f = m.get(k);
                            if (f.equals(frameCard)) {
                                frameFound = true;
                                break For_Break_ONLY2;
                            }
                        }
                    }
                }
            }
            if (frameFound == true) {
                if (frame.getGroups().size() > 0) {
                    ArrayList<CardPile> selected = selectBestFrames(list);
                    if (selected != null && framesContainCard(selected, frameCard) == true) {
                        For_Break_ONLY3:
                        {
                            for (int i = 0; i < selected.size(); i++) {
                                for (int j = 0; j < selected.get(i).getCards().size(); j++) {
                                    if (selected.get(i).getCards().get(j).equals(frameCard)) {
                                        selected.get(i).getCards().remove(frameCard);
                                        break For_Break_ONLY3;
                                    }
                                }
                            }
                        }
                        if (selected.size() > 0) {
                            if (selected.get(0).cards.size() > 0) {
                                if (countCardsInFrames(selected) < countCards(melds)) {
                                    CardPile cardStack = null;
                                    if (selected.size() > 1) {
                                        cardStack = new CardPile();
                                    }
                                    robotDone = true;
                                    if (turnListener != null) {
                                        turnListener.getPendingMessages().clear();
                                    }
                                    Log.d("mergeoperation", "what is this frameStack" + selected.toString());
                                    Log.d("mergeoperation", "what is this cardimage " + card.toString());
                                    MergeFrameHandler thandler = new MergeFrameHandler(playing, playerIndex,
                                            selected, cardStack, card, false, tableCards, targetCard);
                                    Log.d("JORDAN__", "HandlerRobotTurn : 439 ");
                                    thandler.continueMerge();
                                    return;
                                }
                            }
                        }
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

    private void buildMatrix() {
        matrix = new GroupSets();
        for (int i = 0; i < tableCards.size(); i++) {
            int rank = tableCards.get(i).getRank();
            ArrayList<FrameGroups> frameList = new ArrayList<FrameGroups>();
            for (int p = 0; p < melds.size(); p++) {
                ArrayList<CardFrameView> cardsInHand = new ArrayList<CardFrameView>();
                cardsInHand.addAll(melds);
                FrameGroups frames = null;
                switch (p + 1) {
                    case 1:
                        frames = FrameFinder.partitionByValue(rank, cardsInHand);
                        break;
                    case 2:
                        frames = FrameFinder.partitionInto2(rank, cardsInHand);
                        break;
                    case 3:
                        frames = FrameFinder.partitionInto3(rank, cardsInHand);
                        break;
                    case 4:
                        frames = FrameFinder.partitionInto4(rank, cardsInHand);
                        break;
                    case 5:
                        frames = FrameFinder.partitionInto5(rank, cardsInHand);
                        break;
                    case 6:
                        frames = FrameFinder.partitionInto6(rank, cardsInHand);
                        break;
                    case 7:
                        frames = FrameFinder.partitionInto7(rank, cardsInHand);
                        break;
                    case 8:
                        frames = FrameFinder.partitionInto8(rank, cardsInHand);
                        break;
                    case 9:
                        frames = FrameFinder.partitionInto9(rank, cardsInHand);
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

    private void computeCompulsoryMoves() {
        matrix = new GroupSets();
        GroupSets tempMatrix = new GroupSets();
        ArrayList<CardFrameView> allCards = new ArrayList<CardFrameView>();
        ArrayList<FrameGroups> frameList = new ArrayList<FrameGroups>();
        if (melds.size() > 0) {
            for (int a = 0; a < melds.size(); a++) {
                allCards.add((CardFrameView) melds.get(a));
            }
        }
        for (int p = 0; p <= allCards.size(); p++) {
            for (int q = 0; q < allCards.size() - p; q++) {
                if (p == 0) {
                    int total = allCards.get(q).getHousevalue();
                    FrameGroups frameGroups = new FrameGroups();
                    ArrayList<CardFrameView> groupCard = new ArrayList<CardFrameView>();
                    Log.d("SEEP_PLAYING", "ROBOT compulsoryMovement: " + q);
                    if (total < 14) {
                        Log.d("SEEP_PLAYING", "ROBOT compulsoryMovement:\\n " + total);
                        groupCard.add((CardFrameView) allCards.get(q));
                        frameGroups.getGroups().add(groupCard);
                        frameList.add(frameGroups);
                    }
                } else {
                    if (allCards.get(q).getFrameName().equals(playing.trumpSuit)) {
                        continue;
                    }
                    for (int r = q + 1; r <= allCards.size() - p; r++) {
                        if (allCards.get(r).getFrameName().equals(playing.trumpSuit)) {
                            continue;
                        }
                        int total = allCards.get(q).getHousevalue();
                        FrameGroups frameGroups = new FrameGroups();
                        ArrayList<CardFrameView> groupCard = new ArrayList<CardFrameView>();
                        groupCard.add((CardFrameView) allCards.get(q));
                        int k = r;
                        boolean blocked = false;
                        for (int n = 0; n < p; n++) {
                            Log.d("SEEP_PLAYING", "compulsoryMovement: " + q + ' ' + k + ' ');
                            if (allCards.get(k).getFrameName().equals(playing.trumpSuit)) {
                                blocked = true;
                                break;
                            }
                            total += allCards.get(k).getHousevalue();
                            groupCard.add((CardFrameView) allCards.get(k));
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
        tempMatrix.getGroupLists().add(frameList);
        Log.d("TempframeComb card: ", tableCards.toString());
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<FrameCombinations> frameCombList = new ArrayList<FrameCombinations>();
        for (int a = 0; a < tableCards.size(); a++) {
            for (int i = 0; i < tempMatrix.getGroupLists().size(); i++) {
                for (int j = 0; j < tempMatrix.getGroupLists().get(i).size(); j++) {
                    stringBuilder.append("\n Tempmatrix: ");
                    stringBuilder.append(tempMatrix.getGroupLists().get(i).get(j).getGroups().toString());
                    int sumOfFrame = sumHouseValues(tempMatrix.getGroupLists().get(i).get(j).getGroups());
                    if (sumOfFrame <= 13) {
                        FrameCombinations frameComb = new FrameCombinations(tempMatrix.getGroupLists().get(i).get(j).getGroups(),
                                tableCards.get(a), sumOfFrame + tableCards.get(a).getRank(),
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
        FrameCombinations.sortByTotal(frameCombList);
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
                for (int j = 0; j < frameCombList.get(i).getFrames().size(); j++) {
                    if (hasHouseValue(frameCombList.get(i).getTotal()) == true) {
                        CardPile cardStack = new CardPile();
                        cardStack.getCards().addAll(frameCombList.get(i).getFrames().get(j));
                        finalCardFrameViews.addAll(frameCombList.get(i).getFrames().get(j));
                        finalCardStacks.add(cardStack);
                        FrameFinder.counter = frameCombList.get(i).getTotal();
                        targetCard = frameCombList.get(i).getUserCard();
                        for (int k = 0; k < tempMatrix.getGroupLists().size(); k++) {
                            for (int m = 0; m < tempMatrix.getGroupLists().get(k).size(); m++) {
                                if (sumHouseValues(tempMatrix.getGroupLists().get(k).get(m).getGroups())
                                        == FrameFinder.counter) {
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
                    if (countCardsInFrames(finalCardStacks) < countCards(melds)) {
                        robotDone = true;
                        if (turnListener != null) {
                            turnListener.getPendingMessages().clear();
                        }
                        MergeFrameHandler thandler = new MergeFrameHandler(playing, playerIndex,
                                finalCardStacks, cardStack, targetCard, false, tableCards, targetCard);
                        Log.d("JORDAN__", "HandlerRobotTurn : 193");
                        thandler.continueMerge();
                        return;
                    }
                }
            }
        }
    }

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

    private boolean containsSpecialCard(ArrayList<ArrayList<CardFrameView>> frameGroups) {
        boolean hasSpecialCard = false;
        for (int i = 0; i < frameGroups.size(); i++) {
            for (int j = 0; j < frameGroups.get(i).size(); j++) {
                CardFrameView t = frameGroups.get(i).get(j);
                if (t.getFrameName().equals(playing.trumpSuit)) {
                    hasSpecialCard = true;
                    break;
                }
            }
        }
        return hasSpecialCard;
    }

    private boolean hasRank(int sumOfFrame) {
        boolean found = false;
        for (int p = 0; p < tableCards.size(); p++) {
            if (tableCards.get(p).getRank() == sumOfFrame) {
                found = true;
                break;
            }
        }
        return found;
    }

    private boolean hasMismatchedSpecial(CardPile cardPile, Card userCard) {
        boolean hasMismatchedSpecial = false;
        for (int j = 0; j < cardPile.getCards().size(); j++) {
            CardFrameView t2 = cardPile.getCards().get(j);
            if (t2.getFrameName().equals(playing.trumpSuit)) {
                if (t2.getHousevalue() != userCard.getRank()) {
                    hasMismatchedSpecial = true;
                    break;
                }
            }
        }
        return hasMismatchedSpecial;
    }

    private boolean isNotAllCards(ArrayList<CardPile> cardPileList) {
        int count = 0;
        for (int i = 0; i < cardPileList.size(); i++) {
            for (int j = 0; j < cardPileList.get(i).getCards().size(); j++) {
                count++;
            }
        }
        return count <= 0 || melds.size() != count + 1;
    }

    private ArrayList<CardFrameView> selectCandidates(int mergeMode, Card card) {
        ArrayList<CardFrameView> candidates = new ArrayList<CardFrameView>();
        ArrayList<CardFrameView> temps = new ArrayList<CardFrameView>();
        temps.addAll(melds);
        if (forcedPick == true) {
            return temps;
        }
        if (mergeMode == 1) {
            for (int i = 0; i < temps.size(); i++) {
                if (temps.get(i).getCards().size() == 1) {
                    candidates.add(temps.get(i));
                }
            }
        } else if (mergeMode == 2) {
            for (int i = 0; i < temps.size(); i++) {
                if (temps.get(i).getCards().size() > 1) {
                    if (!temps.get(i).getFrameName().equals(playing.trumpSuit)) {
                        candidates.add(temps.get(i));
                    }
                }
            }
        } else if (mergeMode == 3) {
            for (int i = 0; i < temps.size(); i++) {
                if (temps.get(i).getFrameName().equals(playing.trumpSuit)) {
                    if (temps.get(i).getHousevalue() == card.getRank()) {
                        candidates.add(temps.get(i));
                    }
                } else {
                    candidates.add(temps.get(i));
                }
            }
        } else if (mergeMode == 4) {
            for (int i = 0; i < temps.size(); i++) {
                if (temps.get(i).getCards().size() == 1) {
                    candidates.add(temps.get(i));
                }
            }
        } else if (mergeMode == 6) {
            candidates.addAll(temps);
        } else if (mergeMode == 5) {
            candidates.addAll(temps);
        }
        return candidates;
    }

    private void addCardToFrame(Card targetCard2) {
        buildMatrix();
        int cardIndex = tableCards.indexOf(targetCard2);
        Log.d("TAG", "AddCardToFrame: @@:2 " + cardIndex + tableCards.toString());
        if (matrix != null) {
            ArrayList<FrameGroups> frameGroupsList = matrix.getGroupLists().get(cardIndex);
            int lastIndex = lastNonEmptyIndex(frameGroupsList);
            ArrayList<CardPile> frameSelected = selectBestFrames(frameGroupsList);
            if (lastIndex != -1) {
                FrameGroups frame = frameGroupsList.get(lastIndex);
                if (frameSelected != null) {
                    if (frameSelected.size() > 0) {
                        CardPile cardStack = null;
                        if (frameSelected.size() > 1) {
                            cardStack = new CardPile();
                        }
                        if (frameSelected.size() > 0) {
                            MergeFrameHandler thandler = new MergeFrameHandler(playing, playerIndex,
                                    frameSelected, cardStack, targetCard2, true, tableCards, targetCard);
                            Log.d("JORDAN__", "HandlerRobotTurn : 114 ");
                            thandler.continueMerge();
                        }
                        return;
                    }
                }
                Log.d("TAG", "AddCardToFrame: @@:3 " + cardIndex);
                playing.postRobotThrow(targetCard2, playerIndex, tableCards);
                return;
            }
            Log.d("TAG", "AddCardToFrame: @@:4 " + cardIndex);
            playing.postRobotThrow(targetCard2, playerIndex, tableCards);
        }
    }

    private void makeSeepFirstPriority() {
        int cardIndex = tableCards.indexOf(targetCard);
        if (matrix != null) {
            ArrayList<FrameGroups> frameGroupsList = matrix.getGroupLists().get(cardIndex);
            int lastIndex = lastNonEmptyIndex(frameGroupsList);
            ArrayList<CardPile> frameSelected = selectBestFrames(frameGroupsList);
            if (lastIndex != -1) {
                FrameGroups frame = frameGroupsList.get(lastIndex);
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
                                MergeFrameHandler thandler = new MergeFrameHandler(playing, playerIndex,
                                        frameSelected, cardStack, targetCard, true, tableCards, targetCard);
                                Log.d("MakeSeep1stPriority", "Make Seep 430");
                                thandler.continueMerge();
                            }
                        }
                        if (robotDone == false) {
                            if (frameSelected.size() == 1) {
                                if (frameSelected.get(0).getCards().size() == melds.size()) {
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
                                        MergeFrameHandler thandler = new MergeFrameHandler(playing, playerIndex,
                                                frameSelected, cardStack, targetCard, true, tableCards, targetCard);
                                        Log.d("MakeSeep1stPriority", "Make Seep 448");
                                        thandler.continueMerge();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void makeSeepSecondPriority() {
        int cardIndex = tableCards.indexOf(targetCard);
        if (matrix != null) {
            ArrayList<FrameGroups> frameGroupsList = matrix.getGroupLists().get(cardIndex);
            int lastIndex = lastNonEmptyIndex(frameGroupsList);
            ArrayList<CardPile> frameSelected = selectBestFrames(frameGroupsList);
            if (lastIndex != -1) {
                FrameGroups frame = frameGroupsList.get(lastIndex);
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
                                MergeFrameHandler thandler = new MergeFrameHandler(playing, playerIndex,
                                        frameSelected, cardStack, targetCard, true, tableCards, targetCard);
                                Log.d("JORDAN__", "HandlerRobotTurn : 148 ");
                                thandler.continueMerge();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void proceed() {
        Log.d("JORDAN__", "HandlerRobotTurn : 675 ");
        processNextTarget();
    }

    public void playTargetCards(ArrayList<Card> targetCards, boolean forcedPick2) {
        forcedPick = forcedPick2;
        if (targetCards.size() > 0) {
            remainingCards = new ArrayList<Card>();
            remainingCards.addAll(targetCards);
            for (int i = 0; i < targetCards.size(); i++) {
                pendingCards = new ArrayList<Card>();
                Card card = remainingCards.get(0);
                remainingCards.remove(card);
                FrameFinder.counter = card.getRank();
                for (int j = 0; j < tableCards.size(); j++) {
                    Card d2 = tableCards.get(j);
                    if (d2.equals(card)) {
                        break;
                    }
                    if (d2.getRank() < 9) {
                        break;
                    }
                    pendingCards.add(d2);
                }
                targetCard = card;
                Log.d("JORDAN__", "HandlerRobotTurn : 596 ");
                processNextTarget();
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
        Vector<Message> myMessages = new Vector<Message>();
        Message M2;
        Message M3;
        Message M1;
        Message M4;
        Message M6;
        Message M5;
        Message M7;
        if (melds.size() != 0) {
            if (melds.size() != 1) {
                if (melds.size() != 2) {
                    if (melds.size() != 3) {
                        M2 = new Message();
                        M2.what = 7;
                        myMessages.add(M2);
                        M3 = new Message();
                        M3.what = 3;
                        myMessages.add(M3);
                        M1 = new Message();
                        M1.what = 4;
                        myMessages.add(M1);
                        M4 = new Message();
                        M4.what = 6;
                        myMessages.add(M4);
                        M6 = new Message();
                        M6.what = 1;
                        myMessages.add(M6);
                        M5 = new Message();
                        M5.what = 2;
                        myMessages.add(M5);
                        M7 = new Message();
                        M7.what = 5;
                        myMessages.add(M7);
                    } else {
                        M2 = new Message();
                        M2.what = 7;
                        myMessages.add(M2);
                        M3 = new Message();
                        M3.what = 3;
                        myMessages.add(M3);
                        M1 = new Message();
                        M1.what = 6;
                        myMessages.add(M1);
                        M4 = new Message();
                        M4.what = 1;
                        myMessages.add(M4);
                        M6 = new Message();
                        M6.what = 2;
                        myMessages.add(M6);
                        M5 = new Message();
                        M5.what = 5;
                        myMessages.add(M5);
                        M7 = new Message();
                        M7.what = 4;
                        myMessages.add(M7);
                    }
                } else {
                    M2 = new Message();
                    M2.what = 7;
                    myMessages.add(M2);
                    M3 = new Message();
                    M3.what = 4;
                    myMessages.add(M3);
                    M1 = new Message();
                    M1.what = 3;
                    myMessages.add(M1);
                    M4 = new Message();
                    M4.what = 1;
                    myMessages.add(M4);
                    M6 = new Message();
                    M6.what = 2;
                    myMessages.add(M6);
                    M5 = new Message();
                    M5.what = 5;
                    myMessages.add(M5);
                    M7 = new Message();
                    M7.what = 6;
                    myMessages.add(M7);
                }
            } else {
                M2 = new Message();
                M2.what = 7;
                myMessages.add(M2);
                M3 = new Message();
                M3.what = 6;
                myMessages.add(M3);
                M1 = new Message();
                M1.what = 5;
                myMessages.add(M1);
            }
        } else {
            M2 = new Message();
            M2.what = 5;
            myMessages.add(M2);
        }
        return myMessages;
    }

    public void makeOrdinaryHouse(ArrayList<Card> targetCards, boolean forcedPick2) {
        forcedPick = forcedPick2;
        if (targetCards.size() > 0) {
            remainingCards = new ArrayList<Card>();
            remainingCards.addAll(targetCards);
            for (int i = 0; i < targetCards.size(); i++) {
                pendingCards = new ArrayList<Card>();
                Card card = remainingCards.get(0);
                remainingCards.remove(card);
                FrameFinder.counter = card.getRank();
                for (int j = 0; j < tableCards.size(); j++) {
                    Card d2 = tableCards.get(j);
                    if (d2.equals(card)) {
                        break;
                    }
                    pendingCards.add(d2);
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

    public void makePukkaHouse(ArrayList<Card> targetCards, boolean forcedPick2) {
        gaveUp = false;
        Log.d("TAG", "AddCardToFrame: @@:1 " + targetCards.toString());
        forcedPick = forcedPick2;
        if (targetCards.size() > 0) {
            remainingCards = new ArrayList<Card>();
            remainingCards.addAll(targetCards);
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
                        FrameFinder.counter = card.getRank();
                        if (hasHouseValue(FrameFinder.counter) == true) {
                            continue;
                        }
                        for (int j = 0; j < tableCards.size(); j++) {
                            Card d2 = tableCards.get(j);
                            if (d2.compareTo(targetCard) == 0) {
                                break;
                            }
                            pendingCards.add(d2);
                        }
                        processNextTarget();
                        if (robotDone == true) {
                            Log.d("robotaction", "try to make pukka house 2");
                            break;
                        }
                    }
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

    public void makePukkaHouseSimple(ArrayList<Card> targetCards, boolean forcedPick2) {
        Log.d("TAG", "AddCardToFrame: @@:1 " + targetCards.toString());
        forcedPick = forcedPick2;
        if (targetCards.size() > 0) {
            remainingCards = new ArrayList<Card>();
            remainingCards.addAll(targetCards);
            for (int i = 0; i < targetCards.size(); i++) {
                pendingCards = new ArrayList<Card>();
                targetCard = remainingCards.get(0);
                remainingCards.remove(0);
                FrameFinder.counter = targetCard.getRank();
                for (int j = 0; j < tableCards.size(); j++) {
                    Card d2 = tableCards.get(j);
                    if (d2.equals(targetCard)) {
                        break;
                    }
                    pendingCards.add(d2);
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

    public void playRoundOne() {
        forcedPick = false;
        remainingCards = new ArrayList<Card>();
        pendingCards = new ArrayList<Card>();
        playing.robotPickupHouse(playerIndex, tableCards);
        if (robotDone == false) {
            Log.d("JORDAN__", "HandlerRobotTurn 10: 336 ");
            turnListener.sendNextMessage();
        }
    }

    public void processNextTarget() {
        if (pendingCards != null) {
            if (pendingCards.size() > 0) {
                Card p = pendingCards.get(0);
                pendingCards.remove(0);
                Log.d("robotaction--->", "target card " + p.toString());
                tryPlayCard(p);
            } else {
                if (remainingCards != null) {
                    if (remainingCards.size() <= 0) {
                        if (forcedPick == true) {
                            addCardToFrame(targetCard);
                        } else {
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

    public void playRoundTwo() {
        forcedPick = false;
        remainingCards = new ArrayList<Card>();
        pendingCards = new ArrayList<Card>();
        playing.robotThrowCard(playerIndex, tableCards);
        if (robotDone == false) {
            Log.d("JORDAN__", "HandlerRobotTurn 9: 325 ");
            turnListener.sendNextMessage();
        }
    }

    @Override
    public void onChoice(int choice) {
    }
}
