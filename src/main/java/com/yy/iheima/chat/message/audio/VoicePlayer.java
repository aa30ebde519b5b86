package com.yy.iheima.chat.message.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.yy.sdk.util.BaseLogger;

import java.io.IOException;

/**
 * Plays a voice message file, through the earpiece when the user chose so in the settings
 * ("setting_pref", enable_earphone); the audio mode goes back to normal when it ends.
 */
public final class VoicePlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private MediaPlayer player;
    private MediaPlayer.OnCompletionListener completionListener;
    private Context context;

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    /** Plays the file from the given position in ms (from the start when negative). */
    public void play(Context context, String path, int positionMs) throws IOException {
        // The application context is kept, so the player holds on to no activity.
        this.context = context.getApplicationContext();
        if (player == null) {
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
        }
        try {
            // The player is reused, so it is reset before each file. setDataSource needs the idle
            // state.
            player.reset();
            SharedPreferences pref = context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The mode and the stream type are set before prepare, where the stream type still
            // applies.
            if (pref.getBoolean("enable_earphone", false)) {
                audio.setMode(AudioManager.MODE_IN_CALL);
                player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            } else {
                audio.setMode(AudioManager.MODE_NORMAL);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            player.setDataSource(path);
            player.prepare();
            // 0 or a negative position plays from the start.
            if (positionMs > 0) {
                player.seekTo(positionMs);
            }
            player.start();
        } catch (IOException | RuntimeException e) {
            // On failure the mode is put back and the player released, so the next play makes a
            // new one. The error still reaches the caller.
            restoreAudioMode(context);
            release();
            throw e;
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** Stops the playing file; the player is kept for the next one. */
    public void stop() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
                // The mode is restored only when something was playing.
                restoreAudioMode(context);
            }
            player.reset();
        }
    }

    /** Stops and frees the player, and puts the audio mode back. */
    public void reset() {
        release();
        // context is null until the first play.
        if (context != null) {
            restoreAudioMode(context);
        }
    }

    private void release() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    /** Puts the audio mode back to normal (it is "in call" while playing through the earpiece). */
    public void restoreAudioMode(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio.getMode() != AudioManager.MODE_NORMAL) {
            audio.setMode(AudioManager.MODE_NORMAL);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (context != null) {
            restoreAudioMode(context);
        }
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        BaseLogger.warn("VoicePlayer", "play error:" + what + "," + extra);
        // false: the completion listener is called too
        return false;
    }
}
