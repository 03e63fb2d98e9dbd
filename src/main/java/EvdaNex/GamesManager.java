package EvdaNex;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.PlayGames;

/**
 * Play Games for HomeScreen: signs the player in, and opens the leaderboard (request code 1000)
 * and the achievements (request code 1004).
 */
public class GamesManager {
    private static final int leaderboardRequestCode = 1000;
    private static final int achievementsRequestCode = 1004;
    private final Activity activity;
    private boolean signedIn;

    public GamesManager(Activity activity) {
        this.activity = activity;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public String getLeaderboardId() {
        return activity.getString(com.dorlario.seep.R.string.leaderboard_id);
    }

    /** A silent sign-in only checks the saved sign-in; otherwise the player is asked. */
    public void signIn(boolean silent) {
        (silent ? PlayGames.getGamesSignInClient(activity).isAuthenticated()
                : PlayGames.getGamesSignInClient(activity).signIn())
                .addOnCompleteListener(task -> {
                    signedIn = task.isSuccessful() && task.getResult().isAuthenticated();
                    Log.d("GamesManager", "signed in: " + signedIn);
                });
    }

    public void showLeaderboard(String leaderboardId) {
        PlayGames.getLeaderboardsClient(activity).getLeaderboardIntent(leaderboardId)
                .addOnSuccessListener(intent -> activity.startActivityForResult(intent, leaderboardRequestCode));
    }

    public void showAchievements() {
        PlayGames.getAchievementsClient(activity).getAchievementsIntent()
                .addOnSuccessListener(intent -> activity.startActivityForResult(intent, achievementsRequestCode));
    }

    /** Back from the leaderboard or achievements: the player may have signed out there. */
    public void handleActivityResult(Intent data, int requestCode) {
        Log.d("GamesManager", "result of request " + requestCode);
        signIn(true);
    }
}
