/*
 * Plays the looping incoming-call ring and the call vibration pattern. startRing opens the ring
 * sound from app-private storage and passes its descriptor to playRing, which builds one
 * MediaPlayer. stopRing stops and releases that player and closes the file stream. The player and
 * the stream are static, so all instances share one ring, and startRing does nothing while a
 * player exists. Vibration depends on the app preference and the device ringer state.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import sg.bigo.drarimex.SoundNames;
import sg.bigo.drarimex.iheima.util.DeviceModelSets;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class CallRingtonePlayer {
    static String TAG = "CallRingTone";
    /**
     * Null means no ring is playing; startRing and stopRing both test this.
     */
    static MediaPlayer mediaPlayer;
    /**
     * Stays open while the player reads from its descriptor, and is closed in stopRing.
     */
    private static FileInputStream ringFileStream;
    private Context context;
    /**
     * Set to 1 by playRing when playback starts on the ring stream.
     */
    int ringState = 0;
    private SharedPreferences settings;
    private Vibrator vibrator;
    /**
     * A VolumeFader built in the constructor, which playRing posts to the daemon handler.
     */
    Runnable volumeRestoreTask;

    public CallRingtonePlayer(Context context) {
        this.context = context;
        this.volumeRestoreTask = new VolumeFader(this);
        // Private preferences file; here only message_vibrate is read, and it defaults to true.
        this.settings = context.getSharedPreferences("xhalo_setting_pref", Context.MODE_PRIVATE);
    }

    private Vibrator getVibrator() {
        if (this.vibrator == null) {
            this.vibrator = (Vibrator) this.context.getSystemService("vibrator");
        }
        return this.vibrator;
    }

    private boolean isVibrateEnabled() {
        boolean flag = false;
        if (this.settings.getBoolean("message_vibrate", true)) {
            AudioManager audioManager = (AudioManager) this.context.getSystemService("audio");
            // Below API 15, the platform's ringer vibrate setting decides; type 0 is the ringer
            // type.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                flag = audioManager.shouldVibrate(0);
            } else {
                int vibrateInNormal = Settings.System.getInt(this.context.getContentResolver(), "vibrate_in_normal", 0);
                int ringerMode = audioManager.getRingerMode();
                AppLog.debug(TAG, "[ringtone]ringerMode:" + ringerMode + ",MIUI vibrate:" + vibrateInNormal);
                // Vibrates unless the ringer is silent (mode 0); when silent, it still vibrates if
                // vibrate_in_normal is above 0. For example, ringer mode 1 gives true.
                if (ringerMode != 0 || vibrateInNormal > 0) {
                    flag = true;
                }
            }
        } else {
            AppLog.debug(TAG, "[ringtone]vibrate setting off.");
        }
        return flag;
    }

    public synchronized void startVibrate() {
        if (isVibrateEnabled()) {
            // Pattern is 500 ms off, 1000 ms on, 500 ms off, 1000 ms on. Repeat index 0 loops it
            // until stopVibrate cancels it.
            getVibrator().vibrate(new long[]{500, 1000, 500, 1000}, 0);
        }
    }

    public synchronized void stopVibrate() {
        getVibrator().cancel();
    }

    public synchronized void playRing(FileDescriptor fd, int streamType, boolean looping) {
        if (fd != null) {
            AppLog.info(TAG, "ring music resource:" + fd.toString());
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(fd);
                mediaPlayer.setAudioStreamType(streamType);
                mediaPlayer.setLooping(looping);
                // Stream type 2 is the ring stream, where playback starts at zero volume.
                if (streamType == 2) {
                    mediaPlayer.setVolume(0.0f, 0.0f);
                }
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Only ring-stream playback sets ringState and posts volumeRestoreTask, after
                // start().
                if (streamType == 2) {
                    this.ringState = 1;
                    ThreadHandlers.getDaemonHandler().post(this.volumeRestoreTask);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startRing() {
        // Returns at once while a player exists, so repeated calls do not stack rings.
        if (mediaPlayer == null) {
            FileDescriptor fd = openRingFile(SoundNames.resolveSoundName("ring.wav"));
            AudioManager audioManager = (AudioManager) this.context.getSystemService("audio");
            int audioMode = audioManager.getMode();
            // Voice call stream while in a call or on listed devices, ring stream otherwise.
            int playStreamType = (audioMode == 2 || audioMode == 3 || DeviceModelSets.xiaomiModels.contains(Build.MODEL)) ? 0 : 2;
            playRing(fd, playStreamType, true);
        }
    }

    public synchronized void stopRing() {
        AppLog.info(TAG, "stopRing");
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                // Clearing the shared field lets the next startRing build a new player.
                mediaPlayer = null;
                if (ringFileStream != null) {
                    // The stream is closed only after release, because the player read from its
                    // descriptor.
                    ringFileStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private FileDescriptor openRingFile(String fileName) {
        FileDescriptor fd = null;
        try {
            // Opens from the app's private files directory. On failure the descriptor stays null,
            // and playRing then does nothing.
            ringFileStream = this.context.openFileInput(fileName);
            fd = ringFileStream.getFD();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fd;
    }
}
