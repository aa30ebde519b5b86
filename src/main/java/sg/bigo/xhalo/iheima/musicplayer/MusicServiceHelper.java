package sg.bigo.xhalo.iheima.musicplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * Helpers of the music player: binding to the playback service, the track list read from the
 * media store, the play list the user keeps, and time formatting.
 */
public final class MusicServiceHelper {
    static final String TAG = "MediaPlaybackService";
    private static final String PREFS = "xhalo_music_player";
    private static final String KEY_PLAY_LIST = "play_list";

    /**
     * Keyed by the ContextWrapper made on each bind. Each wrapper is a new object, so two bindings
     * from the same context get separate entries.
     */
    private static final HashMap<Context, ServiceBinder> connections = new HashMap<Context, ServiceBinder>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Receives a list of tracks, on the main thread. */
    public interface LoadCallback {
        void onLoaded(List<TrackInfo> items);
    }

    /** Handle of one binding, given back to unbindFromService. */
    public static final class ServiceToken {
        final ContextWrapper wrappedContext;

        ServiceToken(ContextWrapper context) {
            wrappedContext = context;
        }
    }

    private MusicServiceHelper() {
    }

    /**
     * Starts the playback service and binds to it; the connection (may be null) hears of the
     * binder. Returns null when the service could not be bound.
     */
    public static ServiceToken bindToService(Context context, ServiceConnection callback) {
        ContextWrapper wrapper = new ContextWrapper(context.getApplicationContext());
        // The service is started before binding with flags 0. Without BIND_AUTO_CREATE the binding
        // does not create the service, and the started service keeps running after the last
        // unbind.
        wrapper.startService(new Intent(wrapper, MediaPlaybackService.class));
        ServiceBinder binder = new ServiceBinder(callback);
        if (wrapper.bindService(new Intent(wrapper, MediaPlaybackService.class), binder, 0)) {
            synchronized (connections) {
                connections.put(wrapper, binder);
            }
            return new ServiceToken(wrapper);
        }
        LevelLogUtil.error(TAG, "failed to bind to music service");
        return null;
    }

    /** Keeps the service started and bound without listening for its binder. */
    public static ServiceToken bindToService(Context context) {
        return bindToService(context, null);
    }

    public static void unbindFromService(ServiceToken token) {
        if (token == null) {
            return;
        }
        ServiceBinder binder;
        synchronized (connections) {
            // The entry is removed before unbinding, so a second call with the same token only
            // logs.
            binder = connections.remove(token.wrappedContext);
        }
        if (binder == null) {
            LevelLogUtil.error(TAG, "trying to unbind for unknown context");
            return;
        }
        token.wrappedContext.unbindService(binder);
    }

    /** Formats seconds as m:ss, or h:mm:ss from one hour on. */
    public static String formatTime(Context context, long secs) {
        if (secs < 0) {
            return "--:--";
        }
        long hours = secs / 3600;
        long mins = (secs % 3600) / 60;
        long rest = secs % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, mins, rest);
        }
        return String.format(Locale.US, "%d:%02d", mins, rest);
    }

    public static void log(String msg) {
        LevelLogUtil.debug(TAG, msg);
    }

    /** Reads every music file of the media store off the main thread. */
    public static void loadAllTracks(final Context context, final LoadCallback callback) {
        final Context app = context.getApplicationContext();
        ThreadHandlers.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                deliver(callback, queryTracks(app, null));
            }
        });
    }

    /** Reads the tracks of the user's play list, in its order, off the main thread. */
    public static void loadPlayList(final Context context, final LoadCallback callback) {
        final Context app = context.getApplicationContext();
        ThreadHandlers.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                // The query returns rows sorted by title, so this loop puts them back in saved
                // order. Saved ids the media store no longer has are dropped. An id saved twice
                // appears twice.
                long[] ids = getPlayList(app);
                List<TrackInfo> found = queryTracks(app, ids);
                List<TrackInfo> ordered = new ArrayList<TrackInfo>();
                for (long id : ids) {
                    for (TrackInfo info : found) {
                        if (info.trackId == id) {
                            ordered.add(info);
                            break;
                        }
                    }
                }
                deliver(callback, ordered);
            }
        });
    }

    /**
     * The callback always runs on the main thread, whatever thread calls this.
     */
    private static void deliver(final LoadCallback callback, final List<TrackInfo> items) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(items);
            }
        });
    }

    /** Queries the media store for music files, all of them or those with the given ids. */
    static List<TrackInfo> queryTracks(Context context, long[] ids) {
        List<TrackInfo> items = new ArrayList<TrackInfo>();
        // An empty id list returns an empty result without a query. A null list means every music
        // file.
        if (ids != null && ids.length == 0) {
            return items;
        }
        StringBuilder where = new StringBuilder(MediaStore.Audio.Media.IS_MUSIC + " != 0");
        String[] args = null;
        if (ids != null) {
            // One placeholder per id, with the ids passed as arguments. For example, {5, 9} gives
            // "is_music != 0 AND _id IN (?,?)" with args {"5", "9"}.
            args = new String[ids.length];
            where.append(" AND ").append(MediaStore.Audio.Media._ID).append(" IN (");
            for (int i = 0; i < ids.length; i++) {
                where.append(i == 0 ? "?" : ",?");
                args[i] = String.valueOf(ids[i]);
            }
            where.append(")");
        }
        String[] cols = new String[] {
                MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA };
        Cursor c = null;
        try {
            c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols,
                    where.toString(), args, MediaStore.Audio.Media.TITLE_KEY);
            while (c != null && c.moveToNext()) {
                TrackInfo info = new TrackInfo();
                // The column indexes follow the order of cols.
                info.trackId = c.getLong(0);
                info.title = c.getString(1);
                info.mArtist = c.getString(2);
                info.mAlbum = c.getString(3);
                info.mAlbumId = c.getLong(4);
                info.duration = c.getInt(5);
                info.filePath = c.getString(6);
                items.add(info);
            }
        } catch (Exception e) {
            LevelLogUtil.error(TAG, "query tracks failed: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return items;
    }

    /** Track ids of the user's play list. */
    public static long[] getPlayList(Context context) {
        // The list is stored as comma-separated decimal ids in order, such as "12,7,30". A missing
        // or empty value gives an empty array.
        String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PLAY_LIST, "");
        if (TextUtils.isEmpty(saved)) {
            return new long[0];
        }
        String[] parts = saved.split(",");
        long[] ids = new long[parts.length];
        int n = 0;
        // An entry that does not parse is skipped and the array is trimmed to the count parsed.
        // For example, "12,x,30" gives {12, 30}.
        for (String part : parts) {
            try {
                ids[n] = Long.parseLong(part);
                n++;
            } catch (NumberFormatException e) {
                // skip a broken entry
            }
        }
        long[] result = new long[n];
        System.arraycopy(ids, 0, result, 0, n);
        return result;
    }

    /**
     * An empty list is stored as "", which reads back as an empty list.
     */
    public static void savePlayList(Context context, List<Long> ids) {
        StringBuilder sb = new StringBuilder();
        for (Long id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_PLAY_LIST, sb.toString());
        EditorCompat.applyEditor(editor);
    }

    /**
     * Forwards connection events to the caller's connection when one was given. The one-argument
     * bind gives none.
     */
    private static class ServiceBinder implements ServiceConnection {
        private final ServiceConnection callback;

        ServiceBinder(ServiceConnection callback) {
            this.callback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            if (callback != null) {
                callback.onServiceConnected(className, service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (callback != null) {
                callback.onServiceDisconnected(className);
            }
        }
    }
}
