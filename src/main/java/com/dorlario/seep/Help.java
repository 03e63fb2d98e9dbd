package com.dorlario.seep;

import android.app.Activity;

public class Help extends Activity {
}
