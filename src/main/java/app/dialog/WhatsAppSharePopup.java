/*
 * Shows a share popup whose image, when tapped, sends a text and a picture to one specific
 * messaging app through an ACTION_SEND intent. The constructor builds and shows the dialog at
 * once. A tap on the image runs a storage permission check and a package presence check, then
 * saves a drawable into MediaStore to get a URI for the attachment. The close button and the image
 * share one 600 ms debounce on lastClickTime.
 */
package app.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.dorlario.seep.EditProfile;
import com.dorlario.seep.HomeScreen;
import com.dorlario.seep.R;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import utility.GameUtils;
import utility.SoundManager;

public class WhatsAppSharePopup {
    public long lastClickTime = 0;
    private Context appContext;
    private Activity activity;
    private String message;
    private Dialog dialog;

    /**
     * Builds and shows the dialog immediately, and message becomes the popup title.
     */
    public WhatsAppSharePopup(Context context, Activity activity, String message) {
        this.appContext = activity.getApplicationContext();
        this.activity = activity;
        this.message = message;

        showDialog();
    }

    private void shareText(int text, int url) {
        // When permission is missing, a request is raised and this tap does nothing more. The user
        // has to tap the image again after granting it.
        if (!checkStoragePermission()) return;
        try {
            if (isPackageInstalled("com.whatsapp", activity)) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.whatsapp");
                // The wildcard type lets one intent carry both the text and an optional image
                // stream.
                intent.setType("*/*");
                // The text extra is the two string resources joined by a newline.
                intent.putExtra(Intent.EXTRA_TEXT, appContext.getString(text) + "\n" + appContext.getString(url));
                try {
                    Bitmap bitmapImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_wpshare);
                    Uri uri = bitmapToUri(activity, bitmapImage);
                    if (uri != null)
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // The intent is started for a result with HomeScreen's request code. The popup is
                // dismissed only after the launch call returns, so an ActivityNotFoundException
                // leaves it open.
                activity.startActivityForResult(intent, HomeScreen.adRequestCode);
                dialog.dismiss();
            } else {
                Toast.makeText(activity, "Please install whatsapp first and Try again", Toast.LENGTH_LONG).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "no app found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves the bitmap into the shared image store under the title IMG_ plus the current date
     * text, then parses the returned string into a Uri.
     */
    public static Uri bitmapToUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "IMG_" + Calendar.getInstance().getTime(), null));
    }

    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // The lookup only serves as an existence test: a result means installed, and
            // NameNotFoundException means not installed.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean checkStoragePermission() {
        // Before API 23 there are no runtime permissions, so the check passes outright.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The request result arrives in the activity under EditProfile's storage request
                // code, not in this class.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EditProfile.storagePermissionCode);
                return false;
            }
            return true;
        }
        return true;
    }

    private void showDialog() {
        SoundManager soundManager = SoundManager.getInstance(appContext);

        Typeface typeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/font_bold.ttf");
        Log.d("reward", "popup");
        dialog = new Dialog(activity, R.style.Theme_Transparents);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_whatsapppshare);
        dialog.setCancelable(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams wlp = dialogWindow.getAttributes();

        wlp.windowAnimations = R.style.SlideAnimation;

        // Sizes follow the same scheme as the result popup: design units are scaled by screen
        // height, and widths are derived to keep aspect ratios. For example, the share image stays
        // 370:189 with a top margin of 10/189 of its height.
        int outerWidth = scaleForScreen(410);
        {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frmouter).getLayoutParams();
            params.width = outerWidth;
        }
        int innerHeight = scaleForScreen(300);
        {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frmmain).getLayoutParams();
            params.height = innerHeight;
            params.width = innerHeight * 390 / 300;
        }
        {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.tvTitle).getLayoutParams();
            params.topMargin = scaleForScreen(12);
        }
        int wpImageHeight = scaleForScreen(189);
        {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.ivcenterWpImage).getLayoutParams();
            params.height = wpImageHeight;
            params.width = wpImageHeight * 370 / 189;
            params.topMargin = wpImageHeight * 10 / 189;
        }
        int btnCloseHeight = scaleForScreen(40);
        {
            FrameLayout.LayoutParams btnClose = (FrameLayout.LayoutParams) dialog.findViewById(R.id.btnClose).getLayoutParams();
            btnClose.height = btnCloseHeight;
            btnClose.width = btnCloseHeight;
            btnClose.topMargin = btnCloseHeight * 15 / 40;
        }
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(16));
        tvTitle.setTypeface(typeface);
        tvTitle.setText(message);


        // Close only plays a sound and dismisses; sharing starts from the image listener below.
        dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignore repeated taps within 600 ms
                if (SystemClock.elapsedRealtime() - lastClickTime < 600) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                soundManager.playSound(SoundManager.soundButtonClick);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.ivcenterWpImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 600) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                soundManager.playSound(SoundManager.soundButtonClick);
                shareText(R.string.Share_text, R.string.shared_via);
            }
        });

        // Showing is skipped if the activity is finishing or the dialog is already up.
        if (!activity.isFinishing() && !dialog.isShowing()) {

            // Show without focus so the system UI visibility of the activity can be copied first
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);


            dialog.show();

            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            activity.overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    // Scales a design size to the current screen
    public int scaleForScreen(int size) {
        // Uses the same screen scaling as the result popup: 410 design units at screenHeight 1080
        // over an adjusted height of 720 give 615 pixels.
        return (size * GameUtils.getInstance().screenHeight) / GameUtils.getInstance().getAdjustedHeight();
    }

}
