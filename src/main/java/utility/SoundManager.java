/*
 * Keeps one shared SoundPool with nine game sounds loaded. A sound plays only when the game's
 * sound setting is on and the device ringer is not silent. getInstance refreshes the shared muted
 * flag from the ringer mode on every call and builds the pool on first use, and playSound checks
 * both conditions. The static sound ids are set by the constructor, so they hold pool ids only
 * after the first getInstance call.
 */
package utility;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.dorlario.seep.R;

public class SoundManager {

    private SoundPool soundPool;
    public static int soundCardDistribute, soundCardThrow, soundMagicBoxFull, soundCoinCollection,
            soundWinnerHand, soundButtonClick, soundNotification, soundGameWinner,
            soundSweep;
    private static boolean muted = false;

    private static SoundManager instance;

    private SoundManager(Context context) {

        // Lollipop and later use the builder with game audio attributes; older versions use the
        // older constructor on the music stream. Both allow up to 10 sounds at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(10)
                    .build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        }

        // Each load returns the id that playSound later passes to the pool.
        soundCardDistribute = soundPool.load(context, R.raw.carddistribute, 1);
        soundCardThrow = soundPool.load(context, R.raw.cardthrow, 1);
        soundMagicBoxFull = soundPool.load(context, R.raw.magicboxfull, 1);
        soundCoinCollection = soundPool.load(context, R.raw.soundcoincollection, 1);
        soundWinnerHand = soundPool.load(context, R.raw.sound_winnerhand, 1);
        soundButtonClick = soundPool.load(context, R.raw.sound_buttonclick, 1);
        soundNotification = soundPool.load(context, R.raw.sound_notification, 1);
        soundGameWinner = soundPool.load(context, R.raw.sound_gamewinner, 1);
        soundSweep = soundPool.load(context, R.raw.sound_sweep, 1);
    }

    public static SoundManager getInstance(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Each call reads the ringer mode again, so sounds stay off only while the device is
        // silent.
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                muted = true;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                muted = false;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                muted = false;
                break;
        }
        // Only the first context is used to load sounds; later contexts only supply the ringer
        // mode.
        if (instance == null) {
            instance = new SoundManager(context);

        }
        return instance;
    }

    public void playSound(int sound) {
        try {
            if (GamePreferences.isSoundOn() && !muted) {
                // Plays at full volume on both channels, with priority 1, no loop and normal rate.
                soundPool.play(sound, 1f, 1f, 1, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
