/*
 * Plays one voice file at a time through a MediaPlayer that is created on first use, picking the
 * audio stream and the system audio mode before each play. play() reuses or creates the player.
 * prepareSource stops and resets it, sends audio either to the in-call earpiece (setting
 * MODE_IN_CALL) or to the music stream, then loads the file and prepares it synchronously. The
 * audio mode goes back to MODE_NORMAL on completion, on error, on a failed play, and on a stop
 * that interrupts playback. release() discards the player, so the next play() builds a new one.
 */
package sg.bigo.xhalo.iheima.chat.message.voice;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public final class VoicePlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private MediaPlayer player;

    private MediaPlayer.OnCompletionListener completionListener;

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Normal audio mode is restored before the caller is notified, so a finished earpiece
        // playback does not leave the device in call mode.
        resetAudioMode();
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        resetAudioMode();
        LevelLogUtil.warn("VoicePlayer", "VoicePlayer error: " + what + " ," + extra);
        // Returning false lets MediaPlayer go on to call onCompletion, so the caller's completion
        // listener also hears about errors.
        return false;
    }

    /**
     * @param filepath the file's path
     * @param streamType -1 to follow the user's earphone setting, otherwise one of AudioManager.STREAM_*
     */
    public void play(String filepath, int streamType) throws Exception {

        if (player == null) {
            player = new MediaPlayer();
        }

        try {
            prepareSource(filepath, streamType);

            // start play
            player.start();

        } catch (Exception e) {
            // A failure while preparing or starting drops the player entirely. It is rethrown as a
            // plain Exception that keeps only the original message.
            resetAudioMode();
            release(); // release the player if play error
            e.printStackTrace();
            throw new Exception("play voice error: " + e.getMessage());
        }
    }

    public void release() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    /**
     * stop and reset
     */
    public void stop() {
        if (player != null) {
            // The audio mode is reset only when playback was actually interrupted. reset() runs
            // either way, so the player can accept a new source.
            if (player.isPlaying()) {
                player.stop();
                resetAudioMode();
            }
            player.reset();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private void prepareSource(String filepath, int streamType) throws IllegalArgumentException,
            SecurityException, IllegalStateException, IOException {

        if (player.isPlaying()) {
            player.stop();
        }

        player.reset();

        // A value of -1 reads the saved earphone preference, which defaults to false. True routes
        // to the voice-call stream in call mode; false routes to music in normal mode.
        if (streamType == -1) {
            // check the user's setting for earphone playing
            SharedPreferences pref = AppContext.getContext().getSharedPreferences("xhalo_setting_pref", Context.MODE_PRIVATE);
            boolean useEarPhone = pref.getBoolean("enable_earphone", false);

            if (useEarPhone) {
                AudioManager aManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
                aManager.setMode(AudioManager.MODE_IN_CALL);
                streamType = AudioManager.STREAM_VOICE_CALL;
                player.setAudioStreamType(streamType);
            } else {
                resetAudioMode();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
        } else {

            // Stream types other than voice call and music are passed through without changing the
            // audio mode.
            if (streamType == AudioManager.STREAM_VOICE_CALL) {
                AudioManager aManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
                aManager.setMode(AudioManager.MODE_IN_CALL);
            } else if (streamType == AudioManager.STREAM_MUSIC) {
                resetAudioMode(); // leave any voice call mode before playing as music
            }

            player.setAudioStreamType(streamType);
        }

        FileInputStream fis = new FileInputStream(filepath);

        try {
            player.setDataSource(filepath);
        } finally {
            fis.close();
        }

        player.setLooping(false);

        player.setOnErrorListener(this);

        player.setOnCompletionListener(this);

        // prepare() is synchronous, so play() can call start() as soon as this returns.
        player.prepare();
    }

    private void resetAudioMode() {
        AudioManager aManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (aManager.getMode() != AudioManager.MODE_NORMAL) {
            aManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

}
