package com.dorlario.seep;

import android.app.Activity;

public class EditProfile extends Activity {
    public static int storagePermissionCode = 101;
}
