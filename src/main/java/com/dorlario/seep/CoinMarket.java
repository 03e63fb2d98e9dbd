package com.dorlario.seep;

import android.app.Activity;

public class CoinMarket extends Activity {
}
