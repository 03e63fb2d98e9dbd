/*
 * Loads the saved name and picture into local fields, shows six avatar choices and the current
 * picture, and keeps the chosen picture in avatar and isAvatar until a button closes the screen. A
 * gallery pick first passes the storage permission check; onActivityResult then copies the photo
 * and switches to path mode. Only Save writes the name and picture to GamePreferences. Both Save
 * and close finish the screen.
 */
package com.dorlario.seep;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

/**
 * Edits the user's name and picture: one of the avatar drawables (saved by name) or a photo from
 * the gallery, copied into the app's files (saved as a path). Save stores both; close drops them.
 */
public class EditProfile extends Activity implements View.OnClickListener {
    /**
     * Request code for the storage permission request; onRequestPermissionsResult matches on it.
     */
    public static int storagePermissionCode = 101;
    static final int galleryRequestCode = 102;
    static final int avatarCount = 6;

    /**
     * A drawable name such as avatar_3 while isAvatar is true, otherwise a file path.
     */
    private String avatar;
    private boolean isAvatar;
    private EditText etName;
    private ImageView ivPhoto;
    private SoundManager soundManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GameUtils.restartIfProcessChanged(this)) return;
        setContentView(R.layout.layout_editprofile);
        GameUtils.hideSystemUi(getWindow());
        soundManager = SoundManager.getInstance(getApplicationContext());
        ((TextView) findViewById(R.id.tvTitle)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf"));
        // Edits work on these copies, and nothing reaches GamePreferences before Save.
        avatar = GamePreferences.getAvatar();
        isAvatar = GamePreferences.isAvatar();
        etName = findViewById(R.id.etName);
        etName.setText(GamePreferences.getUserName());
        ivPhoto = findViewById(R.id.ivPhoto);
        // Avatars are 60 on the reference height, with a margin of a tenth of that on each side.
        int size = GameUtils.screenHeight * 60 / GameUtils.getAdjustedHeight();
        LinearLayout avatars = findViewById(R.id.llAvatars);
        for (int i = 1; i <= avatarCount; i++) {
            ImageView choice = new ImageView(this);
            choice.setImageResource(getResources().getIdentifier("avatar_" + i, "drawable", getPackageName()));
            // The tag is the drawable name, and onClick treats any tagged view as an avatar
            // choice.
            choice.setTag("avatar_" + i);
            choice.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 10, 0, size / 10, 0);
            avatars.addView(choice, params);
        }
        for (int id : new int[]{R.id.btnGallery, R.id.btnSave, R.id.btnClose}) {
            findViewById(id).setOnClickListener(this);
        }
        showPicture();
    }

    private void showPicture() {
        if (isAvatar) {
            ivPhoto.setImageResource(getResources().getIdentifier(avatar, "drawable", getPackageName()));
        } else {
            // decodeFile gives null for a missing or unreadable file, which leaves the view empty.
            ivPhoto.setImageBitmap(BitmapFactory.decodeFile(avatar));
        }
    }

    @Override
    public void onClick(View v) {
        soundManager.playSound(SoundManager.soundButtonClick);
        if (v.getTag() != null) {
            avatar = (String) v.getTag();
            isAvatar = true;
            showPicture();
        } else if (v.getId() == R.id.btnGallery) {
            // Runtime permissions exist from API 23 (M); older versions open the gallery at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                // The answer arrives in onRequestPermissionsResult, which opens the gallery only
                // if the permission was granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, storagePermissionCode);
            }
        } else {
            if (v.getId() == R.id.btnSave) {
                String name = etName.getText().toString().trim();
                // A blank name keeps the saved one; the picture is saved either way.
                if (!name.isEmpty()) GamePreferences.setUserName(name);
                GamePreferences.setAvatar(avatar);
                GamePreferences.setIsAvatar(isAvatar);
            }
            // Reached by Save and by close; close drops the changes.
            finish();
            overridePendingTransition(0, R.anim.intoright);
        }
    }

    private void openGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), galleryRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == storagePermissionCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the picture as it was.
        if (requestCode != galleryRequestCode || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        // The picked photo is copied into the app's files, so its path stays readable.
        File file = new File(getFilesDir(), "profile.jpg");
        // The file name is fixed, so each pick overwrites the previous photo.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            // The photo is re-encoded as JPEG at quality 90. A failure to open, decode or write
            // lands in the catch before avatar changes.
            BitmapFactory.decodeStream(in).compress(Bitmap.CompressFormat.JPEG, 90, out);
            avatar = file.getAbsolutePath();
            isAvatar = false;
            showPicture();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
