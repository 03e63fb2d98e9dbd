/*
 * Handles the collect tap in the level-up dialog. After a 600 ms debounce shared through the
 * owning LevelUpDialog, it dismisses the dialog. 100 ms later it posts a RewardMessageTask to
 * Playing.gameHandler when fromGame is set, and otherwise a ResultMessageTask to
 * HomeScreen.homeHandler.
 */
package app.dialog;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;

import com.dorlario.seep.HomeScreen;
import com.dorlario.seep.Playing;

class LevelUpClickListener implements View.OnClickListener {
    final LevelUpDialog owner;
    final Dialog dialog;
    final int typeClick;
    final long coins;

    LevelUpClickListener(LevelUpDialog owner, Dialog dialog, int typeClick, long coins) {
        this.owner = owner;
        this.dialog = dialog;
        this.typeClick = typeClick;
        this.coins = coins;
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - owner.lastClickTime < 600l) {
            return;
        }
        owner.lastClickTime = SystemClock.elapsedRealtime();

        dialog.dismiss();
        if (owner.fromGame) {

            Playing.gameHandler.postDelayed(new RewardMessageTask(this), 100);

        } else {

            HomeScreen.homeHandler.postDelayed(new ResultMessageTask(this), 100);
        }
    }
}
