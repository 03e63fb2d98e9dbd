/*
 * Decides from the saved count of games won whether to ask the player for a rating. It uses either
 * the Play in-app review flow or a dialog that opens the store listing. checkRatePrompt is the
 * entry point: it creates the ReviewManager and calls requestReviewFlow, and that request's
 * completion is handed to onReviewTaskComplete to launch the flow. The dialog path marks the game
 * as rated in GamePreferences only when the player picks Rate Now.
 */
package utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.dorlario.seep.R;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;

public class RateUsHelper {
    Activity activity;
    /**
     * Assigned only in checkRatePrompt, so requestReviewFlow depends on checkRatePrompt having run
     * first.
     */
    ReviewManager reviewManager;
    String logTag = "__RateUs__";
    public RateUsHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * GameUtils.fullScreenShowing blocks overlapping flows. It is set before launching and cleared by both
     * listeners, so a later prompt can run.
     */
    private void onReviewTaskComplete(Task<ReviewInfo> request) {
        // A failed request, a full-screen flow already marked as showing, or a finishing activity
        // ends here without any prompt.
        if (request.isSuccessful() && !GameUtils.fullScreenShowing && !activity.isFinishing()) {
            GameUtils.fullScreenShowing = true;
            ReviewInfo reviewInfo = request.getResult();
            Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
            // The flag is cleared whether the flow completes or fails.
            flow.addOnCompleteListener(u -> {
                GameUtils.fullScreenShowing = false;
            });
            flow.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.d(logTag, "onFailure: " + e.getMessage());
                    GameUtils.fullScreenShowing = false;
                }
            });
        }
    }
    /**
     * The dialog cannot be cancelled, so the player must choose Later or Rate Now. Both buttons
     * play the click sound and dismiss the dialog.
     */
    private void showRateDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                activity, R.style.Theme_AppCompat_Light_Dialog));
        builder.setMessage(activity.getResources().getString(R.string.hs_TextRATEGame))
                .setCancelable(false)
                .setNegativeButton(activity.getResources().getString(R.string.hs_TextLater),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                SoundManager.getInstance(activity).playSound(SoundManager.soundButtonClick);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        })
                .setPositiveButton(activity.getResources().getString(R.string.hs_TextRateNow),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                SoundManager.getInstance(activity).playSound(SoundManager.soundButtonClick);
                                GamePreferences.setRated(true);
                                // Tries the store app's market URI first. If no activity handles
                                // it, falls back to the web listing over http.
                                try {
                                    Intent goToMarket = new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id="
                                                    + activity.getPackageName()));
                                    activity.startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    Intent goToMarket = new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id="
                                                    + activity.getPackageName()));
                                    activity.startActivity(goToMarket);
                                }

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
        builder.setIcon(R.drawable.iv_star);
        final AlertDialog alert = builder.create();
        alert.setTitle(activity.getResources().getString(R.string.hs_TextRATE));
        // The dialog is shown only when the activity has an intent.
        if (activity.getIntent() != null) {

            alert.show();
        }
    }

    public void requestReviewFlow() {
        // The review request is made only on Lollipop or later; on older versions this does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Task<ReviewInfo> request = reviewManager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                onReviewTaskComplete(task);
            });
        }
    }

    public void checkRatePrompt() {
        int gamesWon = GamePreferences.getGamesWon();
        //In-app review flow
        if (gamesWon % 30 == 0 || gamesWon == 3){
            // A new ReviewManager is created on each qualifying call and replaces the previous
            // one.
            reviewManager = ReviewManagerFactory.create(activity);
            requestReviewFlow();
        }

        if (gamesWon % 30 == 15 || gamesWon == 15){
            //Prompt Message Rate Us
            showRateDialog();
        }
    }

}
