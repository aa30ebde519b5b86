package sg.bigo.xhalo.iheima.musicplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;

import java.util.List;
import java.util.Random;

import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.ChatRoomListener;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;

/**
 * Background player of the chat room's music: plays the user's play list with one MediaPlayer,
 * keeps the queue, repeat, shuffle and volume in preferences, follows audio focus and the room's
 * call, and lets the room know when the owner's music starts or stops.
 */
public class MediaPlaybackService extends Service {
    static final String TAG = "MediaPlaybackService";
    public static final String META_CHANGED = "sg.bigo.drarimex.iheima.music.metachanged";
    public static final String PLAYSTATE_CHANGED = "sg.bigo.drarimex.iheima.music.playstatechanged";
    public static final String SERVICECMD = "sg.bigo.drarimex.iheima.music.musicservicecommand";
    public static final String NEXT_ACTION = SERVICECMD + ".next";
    public static final String PREVIOUS_ACTION = SERVICECMD + ".previous";
    public static final String TOGGLEPAUSE_ACTION = SERVICECMD + ".togglepause";
    public static final String PAUSE_ACTION = SERVICECMD + ".pause";

    static final int SHUFFLE_NONE = 0;
    static final int SHUFFLE_NORMAL = 1;
    static final int REPEAT_NONE = 0;
    static final int REPEAT_CURRENT = 1;
    static final int REPEAT_ALL = 2;

    /** Handler messages: track ended, player error, focus change, track went to next, bad file. */
    static final int TRACK_ENDED = 1;
    static final int SERVER_DIED = 3;
    static final int FOCUSCHANGE = 4;
    static final int TRACK_WENT_TO_NEXT = 7;
    static final int NOTIFY_REFRESH = 8;
    static final int UNSUPPORTED_FILE = 9;

    /**
     * One minute, in milliseconds.
     */
    private static final int IDLE_DELAY = 60000;
    private static final int NOTIFICATION_ID = 21010;
    private static final String PREFS = "xhalo_music_service";

    MediaPlayer player;
    /**
     * Media store audio ids. queueIndex -1 means no entry chosen yet.
     */
    long[] queue = new long[0];
    int queueIndex = -1;
    int nextQueueIndex = -1;
    /**
     * Defaults match the ones reloadQueue uses when nothing is saved.
     */
    int repeatMode = REPEAT_ALL;
    int shuffleMode = SHUFFLE_NONE;
    /**
     * Kept in 0..100 and scaled to 0..1 for MediaPlayer, e.g. 35 gives 0.35 on both channels.
     */
    int volume = 100;
    boolean playing = false;
    boolean pausedByTransient = false;
    boolean serviceInUse = false;
    boolean foreground = false;
    int lastStartId = -1;
    boolean groupCallActive = false;
    boolean chatConnected = false;
    GroupCallManager chatManager;
    ChatRoomListener callListener;
    final Notifier notifier = new Notifier(this);
    final Handler playerHandler = new MediaPlaybackHandler(this);
    final Handler idleHandler = new IdleStopHandler(this);
    private final CommandReceiver commandReceiver = new CommandReceiver(this);
    private final ChatStateReceiver chatStateReceiver = new ChatStateReceiver(this);
    private final Random random = new Random();
    private AudioManager audioManager;
    private String trackName;
    private String artistName;
    private String path;
    private long audioId = -1;

    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Posted to playerHandler so focus changes are handled on its thread, in order with
            // track messages.
            playerHandler.obtainMessage(FOCUSCHANGE, focusChange, 0).sendToTarget();
        }
    };

    private final IMediaPlaybackService.Stub binder = new IMediaPlaybackService.Stub() {
        @Override
        public boolean isPlaying() {
            return MediaPlaybackService.this.isPlaying();
        }

        @Override
        public boolean isPaused() {
            return player != null && !playing;
        }

        @Override
        public void stop() {
            MediaPlaybackService.this.stop(true);
        }

        @Override
        public void pause() {
            MediaPlaybackService.this.pause();
        }

        @Override
        public void play() {
            MediaPlaybackService.this.play();
        }

        @Override
        public void prev() {
            MediaPlaybackService.this.prev();
        }

        @Override
        public void next() {
            gotoNext(true);
        }

        @Override
        public long getDuration() {
            return player != null ? player.getDuration() : -1;
        }

        @Override
        public long getPosition() {
            return player != null ? player.getCurrentPosition() : -1;
        }

        @Override
        public long seek(long position) {
            return MediaPlaybackService.this.seek(position);
        }

        @Override
        public String getTrackName() {
            return trackName;
        }

        @Override
        public String getArtistName() {
            return artistName;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public long[] getQueue() {
            // A copy, so callers cannot change the live queue.
            return queue.clone();
        }

        @Override
        public int getQueuePosition() {
            return queueIndex;
        }

        @Override
        public void setOption(int position, boolean start) {
            openPosition(position, start);
        }

        @Override
        public void open(long[] list, int position) {
            // The list is copied; null becomes an empty queue. It is saved before opening, so it
            // is kept even if the track fails to open.
            queue = list != null ? list.clone() : new long[0];
            saveQueue(true);
            openPosition(position, true);
        }

        @Override
        public int getShuffleMode() {
            return shuffleMode;
        }

        @Override
        public void setShuffleMode(int mode) {
            // Stored as given. gotoNext treats only SHUFFLE_NORMAL as shuffle.
            shuffleMode = mode;
            saveQueue(false);
        }

        @Override
        public int getRepeatMode() {
            return repeatMode;
        }

        @Override
        public void setRepeatMode(int mode) {
            repeatMode = mode;
            saveQueue(false);
        }

        @Override
        public int getVolume() {
            return volume;
        }

        @Override
        public void setVolume(int value) {
            // Clamped, e.g. 150 becomes 100 and -5 becomes 0.
            volume = Math.max(0, Math.min(100, value));
            if (player != null) {
                player.setVolume(volume / 100f, volume / 100f);
            }
            saveQueue(false);
        }

        @Override
        public long getAudioId() {
            return audioId;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        reloadQueue();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SERVICECMD);
        filter.addAction(NEXT_ACTION);
        filter.addAction(PREVIOUS_ACTION);
        filter.addAction(TOGGLEPAUSE_ACTION);
        filter.addAction(PAUSE_ACTION);
        registerReceiver(commandReceiver, filter);
        callListener = new ServiceCallCallback(this);
        YYGlobals.addStateListener(chatStateReceiver);
        // The service may be bound before the listener was added, so that state is delivered by
        // hand.
        if (YYGlobals.isBound()) {
            chatStateReceiver.onYYServiceBound(true);
        }
        // A service nobody uses stops after IDLE_DELAY.
        scheduleIdleStop();
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        playing = false;
        audioManager.abandonAudioFocus(focusListener);
        unregisterReceiver(commandReceiver);
        YYGlobals.removeStateListener(chatStateReceiver);
        if (chatManager != null) {
            chatManager.removeCallListener(callListener);
        }
        // Queued track and focus messages are dropped, so none runs after destroy.
        playerHandler.removeCallbacksAndMessages(null);
        idleHandler.removeCallbacksAndMessages(null);
        notifier.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding cancels the pending idle stop.
        idleHandler.removeCallbacksAndMessages(null);
        serviceInUse = true;
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        idleHandler.removeCallbacksAndMessages(null);
        serviceInUse = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        serviceInUse = false;
        saveQueue(true);
        // Stays alive while playing or while paused by a transient focus loss. Otherwise it stops
        // for the last start id.
        if (!isPlaying() && !pausedByTransient) {
            stopSelf(lastStartId);
        }
        // true makes the next bind arrive through onRebind.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        idleHandler.removeCallbacksAndMessages(null);
        if (intent != null) {
            String action = intent.getAction();
            // Only intents with an action or a "command" extra reach commandReceiver. The others
            // just rearm the idle stop.
            if (action != null || intent.getStringExtra("command") != null) {
                commandReceiver.onReceive(this, intent);
            }
        }
        scheduleIdleStop();
        // START_STICKY restarts the service with a null intent after a kill, hence the null check
        // above.
        return START_STICKY;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Starts or resumes the current track, opening it first when needed. */
    public void play() {
        if (player == null) {
            if (queue.length == 0) {
                return;
            }
            // Opens without starting; index -1 becomes 0. A bad file leaves player null.
            openPosition(queueIndex < 0 ? 0 : queueIndex, false);
            if (player == null) {
                return;
            }
        }
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        player.setVolume(volume / 100f, volume / 100f);
        player.start();
        idleHandler.removeCallbacksAndMessages(null);
        // Broadcast and room notice go out only on the change from stopped to playing.
        if (!playing) {
            playing = true;
            notifyChange(PLAYSTATE_CHANGED);
            tellRoom(true);
        }
        notifier.refresh();
    }

    public void pause() {
        if (player != null && playing) {
            player.pause();
            playing = false;
            notifyChange(PLAYSTATE_CHANGED);
            tellRoom(false);
            notifier.refresh();
            // A paused service stops after a minute unless play or a bind comes first.
            scheduleIdleStop();
        }
    }

    /** Stops playback; closing also forgets the open track. */
    void stop(boolean close) {
        // Captured before playing is reset, so listeners and the room hear about a stop only if
        // music was playing.
        boolean wasPlaying = playing;
        if (player != null) {
            player.release();
            player = null;
        }
        playing = false;
        if (close) {
            path = null;
            trackName = null;
            artistName = null;
            audioId = -1;
            notifier.cancel();
        }
        if (wasPlaying) {
            notifyChange(PLAYSTATE_CHANGED);
            tellRoom(false);
        }
        // Sent even without close, since the player is gone.
        notifyChange(META_CHANGED);
        scheduleIdleStop();
    }

    public long seek(long position) {
        if (player == null) {
            return -1;
        }
        // Clamped to the track, e.g. 90000 on a 60000 ms track seeks to 60000, and -1 seeks to 0.
        long pos = Math.max(0, Math.min(position, player.getDuration()));
        player.seekTo((int) pos);
        return pos;
    }

    /** Goes back one track: to the start of the track when it has played for 2 s or more. */
    public void prev() {
        if (queue.length == 0) {
            return;
        }
        // After 2000 ms of play, prev restarts the track instead of moving back.
        if (player != null && player.getCurrentPosition() >= 2000) {
            seek(0);
            play();
            return;
        }
        // From index 0 or -1 it wraps to the last entry, e.g. index 0 in a queue of 5 opens 4.
        int index = queueIndex > 0 ? queueIndex - 1 : queue.length - 1;
        openPosition(index, true);
    }

    /**
     * Goes to the next track. A forced move (the user asked) always wraps around; at the end of a
     * track the queue stops after its last entry unless all repeat.
     */
    public void gotoNext(boolean force) {
        if (queue.length == 0) {
            stop(false);
            return;
        }
        int index;
        // Needs more than one entry. With one, every pick equals queueIndex and the loop would
        // never end. Shuffle never stops at the end.
        if (shuffleMode == SHUFFLE_NORMAL && queue.length > 1) {
            do {
                index = random.nextInt(queue.length);
            } while (index == queueIndex);
        } else if (queueIndex + 1 < queue.length) {
            index = queueIndex + 1;
        } else if (force || repeatMode == REPEAT_ALL) {
            index = 0;
        } else {
            // stop(false) keeps the track's names and notification.
            stop(false);
            return;
        }
        nextQueueIndex = index;
        openPosition(index, true);
    }

    /** Opens the queue entry at the index, starting it when asked. */
    void openPosition(int index, boolean start) {
        if (index < 0 || index >= queue.length) {
            return;
        }
        // Captured before release, so a playing queue keeps playing on the new entry.
        boolean wasPlaying = playing;
        if (player != null) {
            player.release();
            player = null;
        }
        playing = false;
        queueIndex = index;
        // null when the file cannot open; queueIndex still points at that entry.
        player = openPlayer(queue[index]);
        updateMetadata();
        notifyChange(META_CHANGED);
        saveQueue(false);
        // Plays when asked or when music was playing. If the open failed while playing, listeners
        // and the room hear it stopped.
        if (player != null && (start || wasPlaying)) {
            play();
        } else if (wasPlaying) {
            notifyChange(PLAYSTATE_CHANGED);
            tellRoom(false);
        }
    }

    /** Prepares a player for the track id, or returns null (and tells the user) when it can't. */
    MediaPlayer openPlayer(long id) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(this, uri);
            // prepare is synchronous and blocks the calling thread until the file is ready.
            mp.prepare();
        } catch (Exception e) {
            LevelLogUtil.error(TAG, "cannot open track " + id + ": " + e);
            mp.release();
            // The failed player is released before the handler is told.
            playerHandler.sendEmptyMessage(UNSUPPORTED_FILE);
            return null;
        }
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer finished) {
                playerHandler.sendEmptyMessage(TRACK_ENDED);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer failed, int what, int extra) {
                LevelLogUtil.error(TAG, "player error " + what + "/" + extra);
                playerHandler.sendEmptyMessage(SERVER_DIED);
                // Returning true marks the error handled, so the completion listener is not also
                // called.
                return true;
            }
        });
        mp.setVolume(volume / 100f, volume / 100f);
        // audioId changes only when a track opens.
        audioId = id;
        return mp;
    }

    /** Reads title, artist and file of the current track from the media store. */
    void updateMetadata() {
        if (queueIndex < 0 || queueIndex >= queue.length) {
            return;
        }
        List<TrackInfo> found = MusicServiceHelper.queryTracks(this, new long[] {queue[queueIndex]});
        // A track missing from the media store clears the names, which removes the notification on
        // refresh.
        if (found.isEmpty()) {
            trackName = null;
            artistName = null;
            path = null;
        } else {
            TrackInfo info = found.get(0);
            trackName = info.title;
            artistName = info.mArtist;
            path = info.filePath;
        }
        notifier.refresh();
    }

    void notifyChange(String what) {
        Intent intent = new Intent(what);
        intent.putExtra("id", audioId);
        intent.putExtra("track", trackName);
        intent.putExtra("artist", artistName);
        intent.putExtra("playing", playing);
        sendBroadcast(intent);
    }

    /** Stops the service a minute after it went idle, unless something plays or binds. */
    void scheduleIdleStop() {
        idleHandler.removeCallbacksAndMessages(null);
        idleHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
    }

    /** Keeps the play modes, volume and queue place; full also rewrites the queue. */
    void saveQueue(boolean full) {
        SharedPreferences.Editor editor = getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // The place and modes are written every time; the queue only when full.
        editor.putInt("curpos", queueIndex);
        editor.putInt("repeatmode", repeatMode);
        editor.putInt("shufflemode", shuffleMode);
        editor.putInt("volume", volume);
        if (full) {
            // Ids joined by commas, e.g. [12, 7, 40] gives "12,7,40"; an empty queue gives "".
            StringBuilder sb = new StringBuilder();
            for (long id : queue) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(id);
            }
            editor.putString("queue", sb.toString());
        }
        EditorCompat.applyEditor(editor);
    }

    private void reloadQueue() {
        SharedPreferences prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        repeatMode = prefs.getInt("repeatmode", REPEAT_ALL);
        shuffleMode = prefs.getInt("shufflemode", SHUFFLE_NONE);
        volume = prefs.getInt("volume", 100);
        String saved = prefs.getString("queue", null);
        // null means never saved and loads the play list. "" means a saved empty queue and stays
        // empty.
        if (saved == null) {
            queue = MusicServiceHelper.getPlayList(this);
        } else if (saved.length() == 0) {
            queue = new long[0];
        } else {
            String[] parts = saved.split(",");
            long[] ids = new long[parts.length];
            for (int i = 0; i < parts.length; i++) {
                ids[i] = Long.parseLong(parts[i]);
            }
            queue = ids;
        }
        int pos = prefs.getInt("curpos", -1);
        // A saved place beyond a shorter queue becomes -1, e.g. place 5 with 3 entries.
        queueIndex = pos < queue.length ? pos : -1;
    }

    /** The room hears when the owner's music starts or stops. */
    private void tellRoom(boolean karaoke) {
        // Nothing is sent without a room manager or a room.
        if (chatManager == null) {
            return;
        }
        RoomInfo room = chatManager.getRoomInfo();
        if (room != null) {
            // true when the music starts, false when it stops.
            chatManager.startKaraokeMode(karaoke, true, room.roomId);
        }
    }

    /** Shows what plays in a notification that opens the player screen. */
    static class Notifier {
        final MediaPlaybackService service;
        GroupCallManager chatManager;
        int focusState = 1;

        Notifier(MediaPlaybackService service) {
            this.service = service;
        }

        /**
         * Stores the focus state and redraws the notification.
         */
        void updateFocus(int state) {
            focusState = state;
            refresh();
        }

        void refresh() {
            // No track name means nothing to show, so the notification is removed.
            if (service.trackName == null) {
                cancel();
                return;
            }
            Intent intent = new Intent(service, MusicPlayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_UPDATE_CURRENT reuses one pending intent. Newer Android requires a mutability
            // flag.
            PendingIntent content = PendingIntent.getActivity(service, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new NotificationCompat.Builder(service)
                    .setSmallIcon(R.drawable.xhalo_ic_music_start)
                    .setContentTitle(service.trackName)
                    .setContentText(service.artistName)
                    .setContentIntent(content)
                    .setOngoing(service.playing)
                    .build();
            NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(NOTIFICATION_ID, notification);
            // foreground mirrors whether the shown notification is for playing music.
            service.foreground = service.playing;
        }

        void cancel() {
            NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(NOTIFICATION_ID);
            service.foreground = false;
        }
    }
}
