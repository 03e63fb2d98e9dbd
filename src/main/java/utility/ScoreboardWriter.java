/*
 * Turns a list of RoundHolder entries into the JSON shape that ScoreboardReader parses, and saves
 * or deletes the scoreboard files in the app's files directory. toJson builds an object whose
 * score array holds one object per entry, each wrapping the round score under the round key.
 * scoreToJson fills that score with the round number, four hands of card strings and four team
 * counters. saveData writes the object to one of two files chosen by isDetails, and
 * deleteSavedFiles removes both files.
 */
package utility;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;

import model.TurnBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreboardWriter {

    //<editor-fold desc="To Json Methods">
    public static JSONObject toJson(ArrayList<RoundHolder> scores) {
        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            for (int i = 0; i < scores.size(); i++) {
                array.put(roundHolderToJson(scores.get(i)));
            }
            object.put(GameUtils.scoreKey, array);
            return object;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // Returns null on a JSON error; saveData writes nothing for a null object.
        return null;
    }

    private static JSONObject roundHolderToJson(RoundHolder roundHolder) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(GameUtils.roundScoreKey, scoreToJson(roundHolder.getScore()));
            return jsonObject;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static JSONObject scoreToJson(TurnBase turnBase) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonObject.put(GameUtils.roundNoKey, turnBase.getRoundNumber());
            // Always writes four hands, indices 0 to 3, which is what the reader expects. getPlayerCards
            // must return a list for each.
            for (int i = 0; i < 4; i++) {
                jsonArray.put(handToJsonArray(turnBase, i));
            }
            jsonObject.put(GameUtils.userCardsKey, jsonArray);
            Log.d("scoreboardstring", "RoundObject: " + jsonArray.toString());
            // These key names must match the strings parseScore reads. The pick scores come from
            // the points getters, and the pick counts come from the secondary points getters.
            jsonObject.put("BlueTeamPickScore", turnBase.getBluePoints());
            jsonObject.put("RedTeamPickScore", turnBase.getRedPoints());
            jsonObject.put("BlueTimesOfPick", turnBase.getBlueSecondaryPoints());
            jsonObject.put("RedTimesOfPick", turnBase.getRedSecondaryPoints());
            return jsonObject;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static JSONArray handToJsonArray(TurnBase turnBase, int num) {
        JSONArray array = new JSONArray();
        ArrayList<Card> hand = turnBase.getPlayerCards(num);
        for (int k = 0; k < hand.size(); k++) {
            // Each card is stored as its toString text, which ScoreboardReader later passes to
            // Card.parse.
            array.put(hand.get(k).toString());
        }
        return array;
    }
    //</editor-fold>

    //<editor-fold desc="Other Json Operations">
    public static void deleteSavedFiles(Context context) {
        // Removes the details file and the data file, skipping any that does not exist.
        File file = new File(context.getFilesDir(), GameUtils.scoreDetailsKey + ".json");
        if (file.exists()) {
            file.delete();
        }

        file = new File(context.getFilesDir(), GameUtils.dataFileKey + ".json");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Rewrites the whole file on each call. A null json writes nothing, and any exception while
     * writing is caught and ignored.
     */
    public void saveData(Context context, JSONObject json, boolean isDetails) {
        if (json != null) {
            try {
                File file = new File(context.getFilesDir(),(isDetails ? GameUtils.scoreDetailsKey : GameUtils.dataFileKey) + ".json");
                try (Writer output = new BufferedWriter(new FileWriter(file))) {
                    output.write(json.toString());
                }
                Log.d("dataToStore", json.toString() + "");
            } catch (Exception ex) {
                //ignore it
            }
        }
    }
    //</editor-fold>

}
