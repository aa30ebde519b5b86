package com.yy.iheima.chat.call;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import java.io.File;
import java.io.IOException;

/**
 * Rings for an incoming call or invitation: the phone's ringtone looped, faded in over seven
 * seconds (VolumeFadeTask), and the vibrator; not while the phone is set to silent.
 */
public class RingtonePlayer {
    static final String TAG = "RingtonePlayer";
    /** Vibrate 1 s, pause 1 s, repeated. */
    private static final long[] VIBRATE_PATTERN = {1000, 1000, 1000, 1000};

    /** The player ringing now; one ring at a time in the app. */
    static MediaPlayer mediaPlayer;
    int volumeStep;
    final Runnable volumeTuner = new VolumeFadeTask(this);
    private final Context context;
    private Vibrator vibrator;
    /** The call tone playing now (not the ringtone). */
    private MediaPlayer tonePlayer;

    public RingtonePlayer(Context context) {
        // Holding only the application context keeps no Activity reachable from this player or the
        // static ringtone player.
        this.context = context.getApplicationContext();
    }

    /** Rings (the invitation of a chat room). */
    public void play() {
        startRing();
    }

    public void stop() {
        stopRing();
        stopVibrate();
        stopTone();
    }

    /**
     * Plays the "no answer" call tone once on the voice-call stream; the tone file is one of the
     * call tones kept in the app's files folder.
     */
    public synchronized void playNoAnswerTone() {
        // Releases any tone still playing so only one tone player is held at a time.
        stopTone();
        File file = new File(context.getFilesDir(), "call_no_answer.wav");
        if (!file.isFile()) {
            BaseLogger.warn(TAG, "no answer tone missing:" + file);
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file.getAbsolutePath());
            // The tone plays on the call stream, so call volume sets its loudness, not the ringer
            // volume.
            player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            BaseLogger.warn(TAG, "tone failed:" + e);
            player.release();
            return;
        }
        // Kept only after start succeeds; on failure the player is already released and the field
        // stays null.
        tonePlayer = player;
    }

    public synchronized void stopTone() {
        if (tonePlayer != null) {
            try {
                tonePlayer.stop();
            } catch (IllegalStateException e) {
                BaseLogger.warn(TAG, "stop tone:" + e);
            }
            tonePlayer.release();
            tonePlayer = null;
        }
    }

    /** Frees the player. */
    public synchronized void reset() {
        ThreadUtil.getHandler().removeCallbacks(volumeTuner);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Starts the looped ringtone, fading it in, unless the ringer is off. */
    public synchronized void startRing() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Ringtone sound plays only in normal mode. A non-null static player means a ring is
        // already on, so a second call does not start another.
        if (audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL || mediaPlayer != null) {
            return;
        }
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        if (uri == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, uri);
            player.setAudioStreamType(AudioManager.STREAM_RING);
            player.setLooping(true);
            player.prepare();
            // Starts silent so the fade task can raise the volume from zero.
            player.setVolume(0f, 0f);
            player.start();
        } catch (IOException | RuntimeException e) {
            BaseLogger.warn(TAG, "ring failed:" + e);
            player.release();
            return;
        }
        mediaPlayer = player;
        // Resets the fade to its first step before posting, so each ring fades in from the start.
        volumeStep = 0;
        ThreadUtil.getHandler().post(volumeTuner);
    }

    public synchronized void stopRing() {
        // Cancels pending fade steps before the player is released.
        ThreadUtil.getHandler().removeCallbacks(volumeTuner);
        if (mediaPlayer != null) {
            // stop() can throw IllegalStateException, such as after a playback error. It is caught
            // so release() still runs.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                BaseLogger.warn(TAG, "stop ring:" + e);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Vibrates in a repeated pattern, unless the ringer is silent. */
    public void startVibrate() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Vibrates in both normal and vibrate modes; only silent mode skips it.
        if (audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Repeat index 0 loops the whole pattern until stopVibrate() cancels it.
            vibrator.vibrate(VIBRATE_PATTERN, 0);
        }
    }

    public void stopVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }
}
