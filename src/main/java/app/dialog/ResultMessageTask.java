/*
 * Runs on the home handler after a level-up collect and sends that handler a Message whose what
 * code depends on the click type. Star, share, gift and coins each get their own code. Share also
 * shows a success toast, and gift and coins carry a JSONObject holding the coins amount.
 */
package app.dialog;

import android.os.Message;
import android.widget.Toast;

import com.dorlario.seep.HomeScreen;
import com.dorlario.seep.R;

import org.json.JSONObject;

class ResultMessageTask implements Runnable {
    final LevelUpClickListener listener;

    ResultMessageTask(LevelUpClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Message msg = new Message();
        int typeClick = listener.typeClick;
        if (typeClick == LevelUpDialog.TYPE_STAR) {
            msg.what = 12;
        } else if (typeClick == LevelUpDialog.TYPE_SHARE) {
            msg.what = 15;
            Toast.makeText(listener.owner.activity.getApplicationContext(), listener.owner.activity.getString(R.string._TextWpshareSuccess), Toast.LENGTH_SHORT).show();

        } else if (typeClick == LevelUpDialog.TYPE_GIFT) {
            JSONObject jobj = new JSONObject();
            try {
                jobj.put("coins", listener.coins);
                msg.obj = jobj;
                msg.what = 16;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (typeClick == LevelUpDialog.TYPE_COINS) {
            JSONObject jobj = new JSONObject();
            try {
                jobj.put("coins", listener.coins);
                msg.obj = jobj;
                msg.what = 13;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Sent for every type; an unmatched type, or a failed put, leaves what at 0 and obj null.
        HomeScreen.homeHandler.sendMessage(msg);
    }
}
