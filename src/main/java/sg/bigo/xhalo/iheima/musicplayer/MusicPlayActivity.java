/*
 * Runs the full-screen music player: it binds to the playback service while started, shows track
 * name, artist, times, progress and volume, and forwards button taps to the remote
 * IMediaPlaybackService. Between onStart and onStop it holds the service binding, a call-state
 * listener and the play-state and phone-state receivers. onStop releases them and nulls
 * musicService, so each service call checks for null and swallows RemoteException. Helper classes
 * read and write package-level fields and call back into pausePlayback, resumePlayback,
 * scheduleProgressUpdate and the refresh methods. Progress is redrawn through message 1 on
 * progressHandler, which is reposted while the screen is not stopped.
 */
package sg.bigo.xhalo.iheima.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.prefs.LogoutClearPrefs;
import sg.bigo.xhalo.iheima.widget.dialog.ChatRoomTipsDialog;
import sg.bigo.drarimex.iheima.CallStateMonitor;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

public class MusicPlayActivity extends BaseActivity implements View.OnClickListener {
    static final String        LOG_TAG          = MusicPlayActivity.class.getSimpleName();
    private AudioManager       audioManager;
    private MusicServiceHelper.ServiceToken serviceToken;
    /**
     * The remote playback proxy. It is null before MusicServiceConnection delivers it, after a
     * disconnect, and after onStop.
     */
    IMediaPlaybackService      musicService;
    long                       lastProgress     = 0L;
    private long               lastUpdateTime   = 0L;
    private SeekBar            volumeSeekBar;
    private ImageView          playPauseButton;
    private ImageView          minimizeButton;
    private ImageView          quitButton;
    private ImageView          previousButton;
    private ImageView          nextButton;
    private ImageView          playModeButton;
    private ImageView          musicListButton;
    private SeekBar            progressSeekBar;
    private TextView           songNameView;
    private TextView           singerView;
    private TextView           elapsedTimeView;
    private TextView           totalTimeView;
    /**
     * Position and duration are in milliseconds. Both are divided by 1000 before formatting, so
     * they display as whole seconds.
     */
    private long               currentPosition;
    long                       duration;
    /**
     * Set in onStop. While it is true, scheduleProgressUpdate posts nothing, which ends the
     * refresh loop.
     */
    private boolean            stopped;
    /**
     * Created at most once per activity, because showTipsIfNeeded only builds it while it is null.
     */
    private ChatRoomTipsDialog tipsDialog;
    /**
     * Position picked on the progress bar, -1 when none is pending.
     */
    long                       seekPosition     = -1;
    /** Set while the progress bar is dragged; lastSeekTime throttles the seeks. */
    boolean                    tracking = false;
    long                       lastSeekTime = 0L;
    /** False once the screen is destroyed. */
    boolean                    activityActive = false;
    /**
     * pausedByCall is true when CallStateCallback paused a playing track for a call.
     * callStateChecked stops repeated checks within the same call.
     */
    boolean                    pausedByCall = false;
    boolean                    callStateChecked = false;

    /**
     * Static forwarders to setServiceVolume and scheduleProgressUpdate, taking the activity as
     * their first argument.
     */
    static void access$4700(MusicPlayActivity activity, int i) {
        activity.setServiceVolume(i);
    }

    static void access$4800(MusicPlayActivity activity, long l) {
        activity.scheduleProgressUpdate(l);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Set before onStart can run showTipsIfNeeded, which requires it. onDestroy clears it.
        activityActive = true;

        setContentView(R.layout.xhalo_activity_music_play);
        initViews();

        // The logout receiver lives from onCreate to onDestroy, unlike the receivers registered in
        // onStart.
        IntentFilter logoutFilter = new IntentFilter();
        logoutFilter.addAction("sg.bigo.xhalo.weihui.action.LOGOUT_CHAT_ROOM");
        IntentFilter logoutInFilter = new IntentFilter(logoutFilter);
        registerReceiver(logoutReceiver, logoutInFilter);
    }

    private void initViews() {
        minimizeButton = (ImageView) findViewById(R.id.iv_music_play_minimize);
        quitButton = (ImageView) findViewById(R.id.iv_music_play_quit);
        minimizeButton.setOnClickListener(this);
        quitButton.setOnClickListener(this);

        songNameView = (TextView) findViewById(R.id.music_play_song_name);
        singerView = (TextView) findViewById(R.id.music_play_singer);
        elapsedTimeView = (TextView) findViewById(R.id.music_play_elapse_time);
        totalTimeView = (TextView) findViewById(R.id.music_play_total_time);

        playModeButton = (ImageView) findViewById(R.id.iv_music_operation_schema);
        musicListButton = (ImageView) findViewById(R.id.iv_music_operation_music_list);
        playModeButton.setOnClickListener(this);
        musicListButton.setOnClickListener(this);

        previousButton = (ImageView) findViewById(R.id.iv_music_play_pre);
        playPauseButton = (ImageView) findViewById(R.id.iv_music_play_or_pause);
        nextButton = (ImageView) findViewById(R.id.iv_music_play_next);
        previousButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        progressSeekBar = (SeekBar) findViewById(R.id.music_play_music_time_seekbar);
        volumeSeekBar = (SeekBar) findViewById(R.id.music_play_music_volume_seekbar);

        // The touch consumer swallows every touch, so the progress bar only displays position. It
        // uses a 0 to 1000 scale that refreshProgress fills in.
        progressSeekBar.setOnTouchListener(new SeekBarTouchConsumer(this));
        progressSeekBar.setOnSeekBarChangeListener(progressSeekListener);
        progressSeekBar.setMax(1000);

        // The volume bar spans 0 to 100 and sits at 0 until updateTrackInfo2 reads the service
        // volume.
        volumeSeekBar.setMax(100);
        volumeSeekBar.setProgress(0);
        volumeSeekBar.setOnSeekBarChangeListener(volumeSeekListener);
    }

    @Override
    public void onStop() {
        LevelLogUtil.debug(LOG_TAG, "onStop()");
        // Undoes onStart: it removes the call listener and both receivers, stops the progress loop
        // and unbinds. musicService is then cleared so later calls see no service.
        CallStateMonitor.getInstance().removeListener(callStateListener);
        unregisterReceiver(phoneStateReceiver);
        stopped = true;
        progressHandler.removeMessages(1);
        unregisterReceiver(playStateReceiver);
        MusicServiceHelper.unbindFromService(serviceToken);
        musicService = null;
        super.onStop();
    }

    @Override
    public void onStart() {
        LevelLogUtil.debug(LOG_TAG, "onStart()");
        super.onStart();
        CallStateMonitor.getInstance().addListener(callStateListener);
        stopped = false;
        // musicService is set only by MusicServiceConnection, so it may still be null here. The
        // connection callback repeats the track-info and button refresh once it arrives.
        serviceToken = MusicServiceHelper.bindToService(this, serviceConnection);
        NetworkUtil.check(serviceToken != null);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // This must run after audioManager is assigned above, because the headset check returns
        // false without it.
        showTipsIfNeeded();

        IntentFilter sF = new IntentFilter();
        sF.addAction("sg.bigo.drarimex.iheima.music.playstatechanged");
        sF.addAction("sg.bigo.drarimex.iheima.music.metachanged");
        registerReceiver(playStateReceiver, new IntentFilter(sF));
        IntentFilter phoneStateFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(phoneStateReceiver, phoneStateFilter);
        updateTrackInfo2();
        // refreshProgress always returns 500, so the refresh loop starts with a half-second delay.
        long next = refreshProgress();
        scheduleProgressUpdate(next);
    }
    
    @Override
    public void onPause() {
        LevelLogUtil.debug(LOG_TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onResume() {
        LevelLogUtil.debug(LOG_TAG, " onResume()");
        super.onResume();
        // Repeats the track-info, button and play-mode refresh each time the screen returns to the
        // front.
        updateTrackInfo2();
        updatePlayButtonIcon();
        initPlaySchemaImage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each helper keeps a reference to this activity and reads or writes its package-level fields.
     */
    private final Handler              progressHandler = new MusicPlayHandler(this);
    private BroadcastReceiver          playStateReceiver = new MusicPlayStateReceiver(this);
    private BroadcastReceiver          logoutReceiver = new MusicPlayLogoutReceiver(this);

    private SeekBar.OnSeekBarChangeListener volumeSeekListener = new MusicPlayVolumeListener(this);
    private SeekBar.OnSeekBarChangeListener progressSeekListener = new MusicPlaySeekBarListener(this);
    private ServiceConnection serviceConnection = new MusicServiceConnection(this);
    private CallStateMonitor.CallStateListener callStateListener = new CallStateCallback(this);
    private BroadcastReceiver phoneStateReceiver = new PhoneStateReceiver(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        activityActive = false;
        // Pairs with the registration in onCreate.
        unregisterReceiver(logoutReceiver);
    }

    /** Whether the account was kicked off or the screen is already gone. */
    boolean isLoggedOut() {
        return kickedOff || isActivityDestroyed();
    }
    
    /**
     * Returns true only when audioManager is set and no wired, A2DP or SCO headset is on. Without
     * an audioManager it returns false, so no tip is shown.
     */
    private boolean isNoHeadsetConnected() {
        return (audioManager != null
                && !(audioManager.isWiredHeadsetOn()
                || audioManager.isBluetoothA2dpOn() 
                || audioManager.isBluetoothScoOn()));
    }

    /**
     * The preference consume call is tested last. Because of short-circuit evaluation, it is
     * reached only when no dialog exists, the screen is active and no headset is on.
     */
    private void showTipsIfNeeded() {
        if (tipsDialog == null && activityActive && isNoHeadsetConnected()
                && LogoutClearPrefs.consumeNeedShowMusicPlayTips(this)) {
            tipsDialog = new ChatRoomTipsDialog(this,
                    R.layout.xhalo_layout_music_play_tips_content,
                    R.id.tips_gotit);
            tipsDialog.show();
        }
    }

    final void updateTrackInfo2() {
        if (musicService != null) {
            try {
                String path = musicService.getPath();
                // A null path means no track is loaded. The views are blanked, while duration and
                // currentPosition keep their old values.
                if (path == null) {
                    resetTrackInfo();
                    return;
                }
                duration = musicService.getDuration();
                currentPosition = musicService.getPosition();
                songNameView.setText(musicService.getTrackName());
                singerView.setText(musicService.getArtistName());
                // For example, a duration of 215000 ms reaches formatTime as 215 seconds.
                totalTimeView.setText(MusicServiceHelper.formatTime(this,
                        duration / 1000));
                elapsedTimeView.setText(MusicServiceHelper.formatTime(this,
                        currentPosition / 1000));
                // The volume bar is fed from getVolume unchanged; toVolumeProgress is an identity
                // mapping.
                int progress = toVolumeProgress(musicService.getVolume());
                LevelLogUtil.debug(LOG_TAG, "updateTrackInfo() : mVolumnMusicSeekbar = " + progress);
                volumeSeekBar.setProgress(progress);
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_music_play_minimize) {
            // Minimize only finishes the screen, without calling the service.
            finish();
        } else if (id == R.id.iv_music_play_quit) {
            // Quit stops the service first. Then, if a room exists, it calls startKaraokeMode with
            // false for that room before closing.
            if(musicService != null) {
                try {
                    musicService.stop();
                } catch (RemoteException e) {
                    // ignore
                }
            }
            RoomInfo roomInfo = GroupCallManager.getInstance(AppContext.getContext()).getRoomInfo();
            if(roomInfo != null) {
                LevelLogUtil.error(LOG_TAG, "music player stop, notify server singMode -->0");
                GroupCallManager.getInstance(AppContext.getContext()).startKaraokeMode(
                        false, true, roomInfo.roomId);
            }
            finish();
        } else if (id == R.id.iv_music_play_or_pause) {
            handlePlayOrPause2();
        } else if (id == R.id.iv_music_play_pre) {
            playPrevious();
        } else if (id == R.id.iv_music_play_next) {
            playNext();
        } else if (id == R.id.iv_music_operation_music_list) {
            openMusicList();
        } else if (id == R.id.iv_music_operation_schema) {
            togglePlaySchema();
        }
    }

    private void playPrevious() {
        if (musicService != null) {
            try {
                musicService.prev();
            } catch (RemoteException e) {
            }
        }
    }

    private void playNext() {
        if (musicService != null) {
            try {
                musicService.next();
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Cycles play modes by the (shuffle, repeat) pair. Shuffle 0 with repeat 2 becomes repeat 1.
     * Shuffle 0 with repeat 0 or 1 becomes shuffle 1 and repeat 0. Shuffle 1 or 2 becomes shuffle
     * 0 and repeat 2. The cycle therefore runs repeat-all, repeat-one, shuffle, and back to
     * repeat-all. Other shuffle values only log, and shuffle 0 with any other repeat value changes
     * nothing.
     */
    private void togglePlaySchema() {
        LevelLogUtil.debug(LOG_TAG, "setPlaySchema");
        if (musicService != null) {
            try {
                int shuffleMode = musicService.getShuffleMode();
                int mode = musicService.getRepeatMode();
                LevelLogUtil.debug(LOG_TAG, "setPlaySchema,shuffle = " + shuffleMode +
                        ",mode = " + mode);
                if (shuffleMode == 0) {
                    if (mode == 2) {
                        musicService.setRepeatMode(1);
                        musicService.setShuffleMode(0);
                        Toast.makeText(this, R.string.xhalo_music_play_schema_repeat_one, Toast.LENGTH_SHORT).show();
                    } else {
                        if (mode == 1 || mode == 0) {
                            musicService.setRepeatMode(0);
                            musicService.setShuffleMode(1);
                            Toast.makeText(this, R.string.xhalo_music_play_schema_shuffle_auto, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (shuffleMode == 1
                        || shuffleMode == 2) {
                    musicService.setShuffleMode(0);
                    musicService.setRepeatMode(2);
                    Toast.makeText(this, R.string.xhalo_music_play_schema_repeat_all, Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("MediaPlaybackActivity", "Invalid schema,shuffle: "
                            + shuffleMode + ",mode:" + mode);
                }
                // The icon is redrawn from the values read back from the service, not from the
                // values just set.
                updatePlaySchemaImage();
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Chooses the icon from shuffle first. Shuffle 1 or 2 shows random. Shuffle 0 shows repeat-one
     * or repeat-all depending on the repeat mode. Any other pair leaves the icon unchanged.
     */
    private void updatePlaySchemaImage() {
        if (musicService != null) {
            try {
                int shuffleMode = musicService.getShuffleMode();
                int repeatMode = musicService.getRepeatMode();
                LevelLogUtil.debug(LOG_TAG, "setPlaySchemaButtonImage,shuffle = " + shuffleMode +
                        ",mode = " + repeatMode);
                switch (shuffleMode) {
                    case 0:
                        if (repeatMode == 1) {
                            playModeButton.
                                    setImageResource(R.drawable.xhalo_ic_music_play_repeat_one);
                        } else if (repeatMode == 2) {
                            playModeButton
                                    .setImageResource(R.drawable.xhalo_ic_music_play_repeat_all);
                        }
                        break;
                    case 1:
                    case 2:
                        playModeButton.setImageResource(R.drawable.xhalo_ic_music_play_random);
                    default:
                        break;
                }
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Uses the same mapping as updatePlaySchemaImage, but is called from the connection callback
     * and onResume.
     */
    final void initPlaySchemaImage() {
        if (musicService != null) {
            try {
                int shuffleMode = musicService.getShuffleMode();
                int repeatMode = musicService.getRepeatMode();
                LevelLogUtil.debug(LOG_TAG, "initPlaySchemaButtonImage,shuffle = " + shuffleMode +
                        ",mode = " + repeatMode);
                switch (shuffleMode) {
                    case 0:
                        if (repeatMode == 1) {
                            playModeButton
                                    .setImageResource(R.drawable.xhalo_ic_music_play_repeat_one);
                        } else if (repeatMode == 2) {
                            playModeButton
                                    .setImageResource(R.drawable.xhalo_ic_music_play_repeat_all);
                        }
                        break;
                    case 1:
                    case 2:
                        playModeButton.setImageResource(R.drawable.xhalo_ic_music_play_random);
                    default:
                        break;
                }
            } catch (RemoteException e) {
            }
        }
    }

    private void openMusicList() {
        Intent intent = new Intent();
        intent.setClass(this, MusicListActivity.class);
        // Uses request code 1000. onActivityResult only forwards to the superclass, so the result
        // is not read here.
        startActivityForResult(intent, 1000);
    }

    private void handlePlayOrPause2() {
        if (musicService == null) {
            LevelLogUtil.debug(LOG_TAG, "handlePlayOrPause()");
            restartPlayback();
        } else {
            try {
                // The playing state is read from the service, not from the button icon.
                if (musicService.isPlaying()) {
                    LevelLogUtil.debug(LOG_TAG, "handlePlayOrPause() isplaying true , stop");
                    pausePlayback();
                } else {
                    resumePlayback();
                    LevelLogUtil.debug(LOG_TAG, "handlePlayOrPause() isplaying false, start");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by the play button and CallStateCallback. The icon is refreshed even if the pause
     * call threw.
     */
    final void pausePlayback() {
        if (musicService != null) {
            try {
                musicService.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            updatePlayButtonIcon();
        }
    }

    private void restartPlayback() {
        if (musicService != null) {
            try {
                musicService.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            updatePlayButtonIconOnStart();
        }
    }

    final void resumePlayback() {
        if (musicService != null) {
            try {
                // Queue position -1 means no track is chosen. If the queue has entries,
                // setOption(0, false) is called for the first entry before play.
                if (musicService.getQueuePosition() == -1) {
                    long[] list = musicService.getQueue();
                    if (list.length > 0) {
                        musicService.setOption(0, false);
                    }
                }
                musicService.play();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            updatePlayButtonIcon();
        }
    }

    /**
     * Removes any pending message 1 before posting, so repeated calls leave a single refresh
     * pending. While stopped, nothing is posted.
     */
    void scheduleProgressUpdate(long nextMillis) {
        if (!stopped) {
            Message msg = progressHandler.obtainMessage(1);
            progressHandler.removeMessages(1);
            progressHandler.sendMessageDelayed(msg, nextMillis);
        }
    }

    /**
     * Reads the position and redraws the elapsed time and the bar, then returns the delay before
     * the next refresh.
     */
    final long refreshProgress() {
        if (musicService != null) {
            try {
                long pos = musicService.getPosition();
                currentPosition = pos;
                LevelLogUtil.debug(LOG_TAG, "mPos = " + currentPosition + ", mDuration = "
                        + duration);
                // A negative position, or a duration of zero or less, shows --:-- and a full bar.
                if (pos < 0 || duration <= 0) {
                    elapsedTimeView.setText("--:--");
                    progressSeekBar.setProgress(1000);
                } else {
                    elapsedTimeView.setText(MusicServiceHelper.formatTime(
                            this, currentPosition / 1000));
                    // The bar value is position per mille of duration: 30000 of 120000 gives 250.
                    // Because pos is a long, 1000 * pos is computed in long arithmetic before
                    // dividing.
                    int progress = (int) (1000 * pos / duration);
                    progressSeekBar.setProgress(progress);
                    if (musicService.isPlaying()) {
                        elapsedTimeView.setVisibility(View.VISIBLE);
                    } else {
                        // blink the counter
                        int vis = elapsedTimeView.getVisibility();
                        // The visibility is toggled on every refresh, so while paused the time
                        // flips every 500 ms.
                        elapsedTimeView.setVisibility(vis == View.INVISIBLE ? View.VISIBLE
                                : View.INVISIBLE);
                    }
                }
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
        // The fixed 500 ms is returned even when there is no service or the remote call failed.
        return 500;
    }

    /**
     * Clears only the title, the elapsed time and the play icon. Singer, total time and both bars
     * keep their current values.
     */
    private void resetTrackInfo() {
        songNameView.setText(null);
        elapsedTimeView.setText("--:--");
        playPauseButton.setImageResource(R.drawable.xhalo_ic_music_start);
    }

    private int toVolumeProgress(int volume) {
        return volume;
    }

    /**
     * Shows the pause icon while the service reports playing, and the start icon otherwise,
     * including when there is no service.
     */
    final void updatePlayButtonIcon() {
        try {
            if (musicService != null && musicService.isPlaying()) {
                playPauseButton.setImageResource(R.drawable.xhalo_ic_music_pause);
            } else {
                playPauseButton.setImageResource(R.drawable.xhalo_ic_music_start);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same rule as updatePlayButtonIcon and is called after restartPlayback.
     */
    private void updatePlayButtonIconOnStart() {
        try {
            if (musicService != null && musicService.isPlaying()) {
                playPauseButton.setImageResource(R.drawable.xhalo_ic_music_pause);
            } else {
                playPauseButton.setImageResource(R.drawable.xhalo_ic_music_start);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the value to the service unchanged. When it comes from the volume bar, it lies
     * between 0 and 100.
     */
    void setServiceVolume(int progress) {
        LevelLogUtil.debug(LOG_TAG, "updateVolumn : volumn = " + progress);
        if (musicService != null) {
            try {
                musicService.setVolume(progress);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
