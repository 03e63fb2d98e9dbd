/*
 * Loads a saved scoreboard from a JSON file in the app's files directory and rebuilds it as a list
 * of RoundHolder entries. readSavedData reads the whole file and parses it. loadScoreboard then
 * takes the score array, and for each entry parseScore rebuilds a TurnBase from the round number,
 * four card hands and four team counters. parseHands turns each hand's strings into Card objects.
 * The isDetails flag picks which of two files is read, and those names match the ones
 * ScoreboardWriter uses.
 */
package utility;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import model.TurnBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreboardReader {

    /**
     * Set by readSavedData and used by parseHands to build each Card, so a read must happen before
     * any hand is parsed; loadScoreboard keeps that order.
     */
    private static Context appContext;

    //Open scoreboard json file and load it as JsonObject.
    public static JSONObject readSavedData(Context context, boolean isDetails) {
        appContext = context;
        File file = new File(appContext.getFilesDir(), (isDetails ? GameUtils.scoreDetailsKey : GameUtils.dataFileKey) + ".json");
        StringBuilder jsonText = new StringBuilder();
        // A missing or unreadable file is ignored and leaves jsonText empty. Parsing the empty
        // text then throws, so the method returns null.
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = br.readLine()) != null) {
                jsonText.append(line);
                jsonText.append('\n');
            }
        } catch (IOException ignored) {
        }

        JSONObject json = null;
        try {
            json = new JSONObject(jsonText.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json != null) {
            Log.d("DataFromFile", json.toString() + "");
        }

        //return the loaded json object.
        return json;
    }

    //<editor-fold desc="Parse the loaded json into models.">
    private TurnBase parseScore(JSONObject jsonTurnBase) {
        try {
            int round = jsonTurnBase.getInt(GameUtils.roundNoKey);
            JSONArray jsonArray= jsonTurnBase.getJSONArray(GameUtils.userCardsKey);
            // Reads the hands at indices 0 to 3, the order in which ScoreboardWriter writes them.
            ArrayList<Card> hand1 = parseHands(jsonArray.getJSONArray(0));
            ArrayList<Card> hand2 = parseHands(jsonArray.getJSONArray(1));
            ArrayList<Card> hand3 = parseHands(jsonArray.getJSONArray(2));
            ArrayList<Card> hand4 = parseHands(jsonArray.getJSONArray(3));
            int bluePS = jsonTurnBase.getInt("BlueTeamPickScore"),
                    redPS = jsonTurnBase.getInt("RedTeamPickScore"),
                    blueTP = jsonTurnBase.getInt("BlueTimesOfPick"),
                    redTP = jsonTurnBase.getInt("RedTimesOfPick");
            return new TurnBase(round, hand1, hand2, hand3, hand4, bluePS, redPS, blueTP, redTP);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // Any missing key or hand yields this placeholder: round 0, null hands and zero counters.
        // The caller still gets an entry instead of an exception.
        return new TurnBase(0, null, null,
                null, null, 0, 0, 0, 0);
    }

    private ArrayList<Card> parseHands(JSONArray jsonHand) {
        ArrayList<Card> hand = new ArrayList<>();
        for (int j = 0; j < jsonHand.length(); j++) {
            Card card = new Card(appContext);
            try {
                // A card that fails to parse is skipped, so a hand can come back shorter than it
                // was saved.
                card.parse(jsonHand.get(j).toString());
                hand.add(card);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return hand;
    }

    public ArrayList<RoundHolder> loadScoreboard(Context context, boolean isDetails) {
        JSONObject json = readSavedData(context, isDetails);
        // Stays null if readSavedData returned null or the score array is missing, because the
        // catch-all swallows the exception. A failure partway through the loop returns the entries
        // built so far.
        ArrayList<RoundHolder> scores = null;
        try {
            JSONArray array = json.getJSONArray(GameUtils.scoreKey);
            scores = new ArrayList<>();
            for (int i= 0; i < array.length(); i++) {
                JSONObject jsonRoundHolder = array.getJSONObject(i);
                TurnBase score = parseScore(jsonRoundHolder.getJSONObject(GameUtils.roundScoreKey));
                scores.add(new RoundHolder(score));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return scores;
    }
    //</editor-fold>

}
