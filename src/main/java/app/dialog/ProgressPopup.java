/*
 * A non-cancelable, untitled dialog holding a progress bar. showPopup shows it and dismissDelayed
 * closes it after a short delay, and both check that the owning activity is not finishing before
 * touching the window.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.dorlario.seep.R;

import utility.GameUtils;

public class ProgressPopup extends Dialog {

    private Activity activity;
    private ProgressBar progressBar;

    public ProgressPopup(Activity activity) {
        super(activity, R.style.Theme_Transparents);
        this.activity = activity;

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.layout_progress_popup);

        // Because it is not cancelable, a back press cannot hide it; only a dismiss call closes
        // it.
        this.setCancelable(false);
        this.getWindow();

        progressBar = findViewById(R.id.progressBar);
    }

    public void dismissDelayed() {
        // The no-argument Handler binds to the calling thread's Looper, so the caller needs one.
        // The check and dismiss run 300 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // These are rechecked at run time because the activity may finish, or the dialog
                // may close, during the delay.
                if (activity != null && !activity.isFinishing()
                        && isShowing()) {
                    Log.d("LogConnections", "LogConnections Loader is Hide");
                    dismiss();
                }
            }
        }, 300);
    }
    public void showPopup() {
        if (activity != null) {
            GameUtils.hideSystemUi(getWindow());
            if (!activity.isFinishing() && !isShowing()) {
                if (getWindow() != null) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
                show();

                if (getWindow() != null) {
                    getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
                activity.overridePendingTransition(R.anim.outfromleft, 0);
            }
        } else {
            // With no activity, the dialog is shown directly, skipping the finishing check and the
            // focus handling.
            show();
        }
    }
}
