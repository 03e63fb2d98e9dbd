/*
 * Holds a queue of Android Messages and posts the oldest one to Playing.gameScheduler each time
 * proceed or onChoice is called, so one message goes out per resumed step; an empty queue makes
 * the call do nothing.
 */
package app.dialog2;

import android.os.Message;
import android.util.Log;

import com.dorlario.seep.Playing;

import java.util.Vector;

public class RobotTurnHandler extends Callback {

    private Playing game;
    private int playerSeat;
    private final Vector<Message> pendingMessages = new Vector<>();

    public RobotTurnHandler(Playing playing, int playerSeat) {
        this.game = playing;
        this.playerSeat = playerSeat;
    }

    @Override
    public void proceed() {
        Log.d("TRACE__", "performRobotTurnInSequence : 45 " );
        sendNextMessage();
    }

    @Override
    public void onChoice(int choice) {
        Log.d("TRACE__", "performRobotTurnInSequence : 38 " );
        sendNextMessage();
    }
    public void sendNextMessage() {
        if (pendingMessages.size() > 0) {
            Message msg = pendingMessages.get(0);
            pendingMessages.remove(msg);
            Playing.gameScheduler.sendMessage(msg);
        }
    }

    /**
     * Returns the live queue itself, so messages added to it are the ones later sent.
     */
    public Vector<Message> getPendingMessages() {
        return pendingMessages;
    }
}
