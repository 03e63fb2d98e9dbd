package com.dorlario.seep;

import static com.dorlario.seep.TestApp.pass;
import static com.dorlario.seep.TestApp.tap;
import static com.dorlario.seep.TestApp.tapInDialog;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import model.TurnBase;
import utility.Card;
import utility.GamePreferences;
import utility.RoundHolder;
import utility.ScoreboardWriter;

/**
 * A deal as Playing saves it (the details file), to be reloaded through HomeScreen's Resume.
 * Defaults: two players, a normal game, bet 100, the user to play after seat 1 bid K, the rest
 * of the deck dealt out.
 */
final class SavedDeal {

    final JSONObject json = new JSONObject();
    private final HashSet<String> used = new HashSet<>();

    SavedDeal(int mode, int type) {
        try {
            json.put("mode", mode).put("type", type).put("bet", 100).put("speed", 1).put("bidder", 1).put("deal", 1)
                    .put("bid", 13).put("bidComplete", true).put("bidThrown", true).put("phase", "PLAYING").put("turn", 0)
                    .put("batches", 2).put("dealOver", false).put("last", -1).put("seeps", new JSONArray("[0,0]"))
                    .put("hands", new JSONArray("[[],[],[],[]]")).put("captured", new JSONArray("[[],[],[],[]]"))
                    .put("deck", new JSONArray()).put("table", new JSONArray());
            JSONArray seats = new JSONArray();
            for (int seat = 0; seat < 4; seat++) {
                seats.put(new JSONObject().put("name", "Robot" + seat).put("coins", 5000).put("avatar", "avatar_" + (seat + 2)));
            }
            json.put("seats", seats);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private JSONArray cards(String... cards) {
        used.addAll(Arrays.asList(cards));
        return new JSONArray(Arrays.asList(cards));
    }

    SavedDeal set(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return this;
    }

    SavedDeal hand(int seat, String... cards) {
        try {
            json.getJSONArray("hands").put(seat, cards(cards));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return this;
    }

    SavedDeal captured(int seat, String... cards) {
        try {
            json.getJSONArray("captured").put(seat, cards(cards));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return this;
    }

    SavedDeal pile(int value, String name, String... cards) {
        try {
            json.getJSONArray("table").put(new JSONObject().put("cards", cards(cards)).put("value", value).put("name", name));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return this;
    }

    SavedDeal deck(String... cards) {
        return set("deck", cards(cards));
    }

    /** The cards of the given suits not named yet. */
    String[] rest(String suits) {
        ArrayList<String> rest = new ArrayList<>();
        for (char suit : suits.toCharArray()) {
            for (int rank = 1; rank <= 13; rank++) {
                if (!used.contains("" + suit + rank)) rest.add("" + suit + rank);
            }
        }
        return rest.toArray(new String[0]);
    }

    /**
     * The last trick of a deal: the table holds S3 and D10, the user H3 (a capture of S3) and the
     * next seat C5. Blue has captured hearts and clubs (2 points), red spades and diamonds (89),
     * or the other way round when blueAhead.
     */
    static SavedDeal lastTrick(int mode, int type, boolean blueAhead) {
        int next = mode == HomeScreen.MODE_ROYAL ? 3 : 1, red = mode == HomeScreen.MODE_ROYAL ? 2 : 1;
        SavedDeal deal = new SavedDeal(mode, type).pile(3, "", "S3").pile(10, "", "D10").hand(0, "H3").hand(next, "C5");
        String[] heartsClubs = deal.rest("HC"), spadesDiamonds = deal.rest("SD");
        return deal.captured(blueAhead ? next : 0, heartsClubs).captured(blueAhead ? 0 : red, spadesDiamonds);
    }

    /**
     * Saves this deal and the earlier rounds ({blue, red} points each) as Playing does, and opens
     * it again the way a user does: the play button, then Resume.
     */
    Playing resume(HomeScreen home, int[]... rounds) {
        try {
            ArrayList<RoundHolder> list = new ArrayList<>();
            for (int i = 0; i < rounds.length; i++) {
                list.add(new RoundHolder(new TurnBase(i + 1, new ArrayList<Card>(), new ArrayList<Card>(),
                        new ArrayList<Card>(), new ArrayList<Card>(), rounds[i][0], rounds[i][1], 0, 0)));
            }
            json.put("deal", rounds.length + 1);
            new ScoreboardWriter().saveData(home, ScoreboardWriter.toJson(list), false);
            new ScoreboardWriter().saveData(home, json, true);
            GamePreferences.setGameSaved(true);
            tap(home, json.getInt("mode") == HomeScreen.MODE_ROYAL ? R.id.btnfourplayer : R.id.btnplaynnow);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        tapInDialog(R.id.btnleft);
        pass(1000);
        Playing game = Robolectric.buildActivity(Playing.class, shadowOf(home).getNextStartedActivity()).setup().get();
        pass(1000);
        return game;
    }
}
