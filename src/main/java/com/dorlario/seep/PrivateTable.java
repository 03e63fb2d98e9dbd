package com.dorlario.seep;

import android.app.Activity;

public class PrivateTable extends Activity {
    public long selectedCoins;
}
