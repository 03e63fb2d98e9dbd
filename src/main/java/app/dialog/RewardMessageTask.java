/*
 * Runs on the game handler after a level-up collect. Only TYPE_COINS gets a what code and a
 * JSONObject with the coins amount; any other type still sends a Message with what 0 and no obj.
 */
package app.dialog;

import android.os.Message;

import com.dorlario.seep.Playing;

import org.json.JSONObject;

class RewardMessageTask implements Runnable {
    final LevelUpClickListener listener;

    RewardMessageTask(LevelUpClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Message msg = new Message();
        if (listener.typeClick == LevelUpDialog.TYPE_COINS) {
            JSONObject jobj = new JSONObject();
            try {
                jobj.put("coins", listener.coins);
                msg.obj = jobj;
                msg.what = 14;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Playing.gameHandler.sendMessage(msg);
    }
}
