/*
 * Posts one reminder notification that opens Splash when tapped and then dismisses itself. On
 * Android 8 and later it first registers the channel that the notification needs.
 */
package utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorlario.seep.R;
import com.dorlario.seep.Splash;

/**
 * Fired by HomeScreen's two daily alarms: posts a reminder that opens the game at Splash.
 */
public class GameNotification extends BroadcastReceiver {
    private static final String channelId = "daily_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // NEW_TASK is needed to start an activity from a receiver's non-activity context.
        Intent open = new Intent(context, Splash.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent pi = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not make a duplicate.
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text))
                .setContentIntent(pi)
                .setAutoCancel(true);
        // A fixed id of 1 means each reminder replaces the previous one instead of stacking.
        manager.notify(1, builder.build());
    }
}
