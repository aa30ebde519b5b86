package com.yy.iheima.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.yy.iheima.download.lib.DownloadUris;
import com.yy.sdk.util.BaseLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's own download manager (apps offered in the app lists are fetched with it). Each
 * download is a row of a small database: {@link #COLUMN_ID}, {@link #COLUMN_STATUS} (one of the
 * STATUS_ values, as the system download manager's), {@link #COLUMN_TOTAL_SIZE} (-1 while not
 * known), {@link #COLUMN_BYTES_SO_FAR}, {@link #COLUMN_LOCAL_URI} (a file:// uri),
 * {@link #COLUMN_MEDIA_TYPE}, and the request's uri, title, description and visibility.
 * Downloads run one at a time on a worker thread over HTTP and carry on from where they stopped
 * (a Range request) when resumed. Every change is sent on {@link DownloadUris#CONTENT_URI}.
 * A download that cannot reach its server ends as STATUS_FAILED.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";

    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_TOTAL_SIZE = "total_size";
    public static final String COLUMN_BYTES_SO_FAR = "bytes_so_far";
    public static final String COLUMN_LOCAL_URI = "local_uri";
    public static final String COLUMN_MEDIA_TYPE = "media_type";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_VISIBLE = "visible";
    static final String COLUMN_LOCAL_PATH = "local_path";

    static final String APK_MEDIA_TYPE = "application/vnd.android.package-archive";
    private static final String TABLE = "downloads";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 20000;
    private static final long NOTIFY_INTERVAL = 500;

    private final Context context;
    private final String packageName;
    private final DbHelper dbHelper;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Ids whose worker must stop at its next chunk (paused or removed). */
    private final Map<Long, Boolean> stopRequests = new ConcurrentHashMap<Long, Boolean>();

    DownloadManager(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        this.dbHelper = new DbHelper(context);
        // a download that was running when the process ended is paused now
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_STATUS, STATUS_PAUSED);
        // Pending rows are paused too, since the executor that would have run them is gone.
        // resume() restarts them.
        dbHelper.getWritableDatabase().update(TABLE, cv, COLUMN_STATUS + " IN (" + STATUS_PENDING + "," + STATUS_RUNNING + ")", null);
    }

    public String getPackageName() {
        return packageName;
    }

    /** Adds the download and starts it; returns its id, or -1 when it cannot be stored. */
    public long enqueue(DownloadRequest request) {
        if (request == null || request.uri == null) {
            return -1;
        }
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_URI, request.uri.toString());
        cv.put(COLUMN_TITLE, request.title);
        cv.put(COLUMN_DESCRIPTION, request.description);
        cv.put(COLUMN_VISIBLE, request.visible ? 1 : 0);
        cv.put(COLUMN_STATUS, STATUS_PENDING);
        cv.put(COLUMN_TOTAL_SIZE, -1L);
        cv.put(COLUMN_BYTES_SO_FAR, 0L);
        // The row goes in first because its id is part of the file name.
        long id = dbHelper.getWritableDatabase().insert(TABLE, null, cv);
        if (id == -1) {
            return -1;
        }
        File file = new File(request.destinationDir(context), fileName(request, id));
        // Leftover bytes under this name would otherwise be taken as progress and sent as a Range
        // start.
        if (file.exists()) {
            file.delete();
        }
        ContentValues pathCv = new ContentValues();
        pathCv.put(COLUMN_LOCAL_PATH, file.getAbsolutePath());
        pathCv.put(COLUMN_LOCAL_URI, Uri.fromFile(file).toString());
        // The media type comes from the name here, and download() keeps it for .apk files.
        if (file.getName().endsWith(".apk")) {
            pathCv.put(COLUMN_MEDIA_TYPE, APK_MEDIA_TYPE);
        }
        update(id, pathCv);
        notifyChange();
        start(id);
        return id;
    }

    private static String fileName(DownloadRequest request, long id) {
        // A subPath naming a file wins, last component only: "apps/x.apk" gives "x.apk". Otherwise
        // id 7 with ".../game.apk" gives "7_game.apk", and no last segment gives "7_download_7".
        if (!TextUtils.isEmpty(request.subPath) && !request.subPath.endsWith("/")) {
            return new File(request.subPath).getName();
        }
        String last = request.uri.getLastPathSegment();
        if (TextUtils.isEmpty(last)) {
            last = "download_" + id;
        }
        return id + "_" + last;
    }

    /** The downloads the query asks for, newest first. */
    public Cursor query(DownloadQuery query) {
        // Filters are AND-ed. A null query or an empty ids array adds no condition, so every row
        // is returned.
        StringBuilder selection = new StringBuilder();
        if (query != null && query.onlyVisible) {
            selection.append(COLUMN_VISIBLE).append(" = 1");
        }
        if (query != null && query.ids != null && query.ids.length > 0) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append(COLUMN_ID).append(" IN (");
            for (int i = 0; i < query.ids.length; i++) {
                selection.append(i == 0 ? "" : ",").append(query.ids[i]);
            }
            selection.append(")");
        }
        if (query != null && query.status != 0) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            // Bitwise test: flags 1|2 = 3 match pending and running rows.
            selection.append("(").append(COLUMN_STATUS).append(" & ").append(query.status).append(") != 0");
        }
        return dbHelper.getReadableDatabase().query(TABLE, null,
                selection.length() == 0 ? null : selection.toString(), null, null, null, COLUMN_ID + " DESC");
    }

    /** Stops the running or waiting downloads; they keep what they have fetched. */
    public void pause(long... ids) {
        if (ids == null) {
            return;
        }
        for (long id : ids) {
            int status = statusOf(id);
            // Other states are left as they are. The stop request makes a queued worker exit at
            // entry and a running one at its next chunk.
            if (status == STATUS_RUNNING || status == STATUS_PENDING) {
                stopRequests.put(id, Boolean.TRUE);
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_STATUS, STATUS_PAUSED);
                update(id, cv);
            }
        }
        notifyChange();
    }

    /** Carries on paused (or failed) downloads from where they stopped. */
    public void resume(long... ids) {
        if (ids == null) {
            return;
        }
        for (long id : ids) {
            int status = statusOf(id);
            if (status == STATUS_PAUSED || status == STATUS_FAILED) {
                // A stale stop request would make the new worker return at once.
                stopRequests.remove(id);
                ContentValues cv = new ContentValues();
                // download() only proceeds from PENDING.
                cv.put(COLUMN_STATUS, STATUS_PENDING);
                update(id, cv);
                start(id);
            }
        }
        notifyChange();
    }

    /** Stops the downloads, deletes their files and rows; returns how many rows went. */
    public int remove(long... ids) {
        if (ids == null) {
            return 0;
        }
        int removed = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (long id : ids) {
            // Set before the row goes, so a running worker stops at its next chunk.
            stopRequests.put(id, Boolean.TRUE);
            String path = stringOf(id, COLUMN_LOCAL_PATH);
            if (path != null) {
                new File(path).delete();
            }
            removed += db.delete(TABLE, COLUMN_ID + " = " + id, null);
        }
        if (removed > 0) {
            notifyChange();
        }
        return removed;
    }

    private void start(final long id) {
        // One worker thread, so downloads run one at a time in the order started. A resumed one
        // waits behind any running one.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(id);
            }
        });
    }

    /** Runs on the worker thread. */
    void download(long id) {
        // Removing the request consumes it. Stopped and non-pending ids return without touching
        // the row.
        if (stopRequests.remove(id) != null || statusOf(id) != STATUS_PENDING) {
            return;
        }
        String uri = stringOf(id, COLUMN_URI);
        String path = stringOf(id, COLUMN_LOCAL_PATH);
        if (uri == null || path == null) {
            return;
        }
        setStatus(id, STATUS_RUNNING);
        File file = new File(path);
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // The existing file length is the resume point.
            long have = file.exists() ? file.length() : 0;
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            if (have > 0) {
                // A file of 1000 bytes asks for "bytes=1000-".
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            boolean partial = code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !partial) {
                throw new IOException("http " + code);
            }
            // A 200 carries the whole body, so the count restarts and the file is overwritten
            // (append is false below).
            if (!partial) {
                have = 0;
            }
            long length = conn.getContentLength();
            // A 206 with 4000 bytes left after 1000 held gives 5000. An unknown length gives -1.
            long total = length < 0 ? -1 : length + have;
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_TOTAL_SIZE, total);
            cv.put(COLUMN_BYTES_SO_FAR, have);
            String type = conn.getContentType();
            if (!TextUtils.isEmpty(type) && !file.getName().endsWith(".apk")) {
                cv.put(COLUMN_MEDIA_TYPE, type);
            }
            update(id, cv);
            notifyChange();

            in = conn.getInputStream();
            out = new FileOutputStream(file, partial);
            byte[] buf = new byte[16 * 1024];
            long lastNotify = System.currentTimeMillis();
            int n;
            while ((n = in.read(buf)) != -1) {
                // Checked after a read and before writing, so that chunk is dropped and the saved
                // count matches the file. The status stays as pause() set it, or the row is gone.
                if (stopRequests.remove(id) != null) {
                    BaseLogger.debug(TAG, "download " + id + " stopped at " + have);
                    saveProgress(id, have);
                    return;
                }
                out.write(buf, 0, n);
                have += n;
                long now = System.currentTimeMillis();
                // Progress is written at most every 500 ms, plus once on stop.
                if (now - lastNotify >= NOTIFY_INTERVAL) {
                    lastNotify = now;
                    saveProgress(id, have);
                }
            }
            out.flush();
            ContentValues done = new ContentValues();
            done.put(COLUMN_BYTES_SO_FAR, have);
            // The count actually received replaces the header estimate. Zero bytes leaves it
            // unknown (-1).
            done.put(COLUMN_TOTAL_SIZE, have > 0 ? have : -1L);
            done.put(COLUMN_STATUS, STATUS_SUCCESSFUL);
            update(id, done);
            notifyChange();
        } catch (IOException e) {
            BaseLogger.warn(TAG, "download " + id + " failed: " + e);
            // Only a running download becomes failed. A paused or removed one whose stream breaks
            // keeps its state.
            if (statusOf(id) == STATUS_RUNNING) {
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_STATUS, STATUS_FAILED);
                // Taken from the file, so a later resume starts where the bytes really end.
                cv.put(COLUMN_BYTES_SO_FAR, file.exists() ? file.length() : 0);
                update(id, cv);
                notifyChange();
            }
        } finally {
            closeQuietly(in);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void saveProgress(long id, long bytes) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_BYTES_SO_FAR, bytes);
        update(id, cv);
        notifyChange();
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void setStatus(long id, int status) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_STATUS, status);
        update(id, cv);
        notifyChange();
    }

    private void update(long id, ContentValues cv) {
        dbHelper.getWritableDatabase().update(TABLE, cv, COLUMN_ID + " = " + id, null);
    }

    int statusOf(long id) {
        Cursor c = dbHelper.getReadableDatabase().query(TABLE, new String[] { COLUMN_STATUS },
                COLUMN_ID + " = " + id, null, null, null, null);
        try {
            // 0 for a missing row, which matches no STATUS_ value.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private String stringOf(long id, String column) {
        Cursor c = dbHelper.getReadableDatabase().query(TABLE, new String[] { column },
                COLUMN_ID + " = " + id, null, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private void notifyChange() {
        context.getContentResolver().notifyChange(DownloadUris.CONTENT_URI, null);
    }

    /** What to download, where to, and how it shows in the lists. */
    public static class DownloadRequest {
        final Uri uri;
        String title;
        String description;
        boolean visible = true;
        private String dirType;
        String subPath;
        private File dir;

        public DownloadRequest(Uri uri) {
            // Only http and https are accepted, because download() opens an HttpURLConnection.
            if (uri == null || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
                throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
            }
            this.uri = uri;
        }

        /**
         * The file goes to the app's external files directory of that type; a subPath that names a
         * file is its name, else the name comes from the address.
         */
        public DownloadRequest setDestinationInExternalFilesDir(Context context, String dirType, String subPath) {
            this.dirType = dirType;
            this.subPath = subPath;
            this.dir = null;
            return this;
        }

        public DownloadRequest setDestinationDir(File dir) {
            this.dir = dir;
            return this;
        }

        public DownloadRequest setTitle(CharSequence title) {
            this.title = title == null ? null : title.toString();
            return this;
        }

        public DownloadRequest setDescription(CharSequence description) {
            this.description = description == null ? null : description.toString();
            return this;
        }

        public DownloadRequest setVisibleInDownloadsUi(boolean visible) {
            this.visible = visible;
            return this;
        }

        File destinationDir(Context context) {
            if (dir != null) {
                return dir;
            }
            // Null when shared storage is not available. The app's internal files dir is used
            // instead, under dirType or "downloads".
            File base = context.getExternalFilesDir(dirType);
            if (base == null) {
                base = new File(context.getFilesDir(), dirType == null ? "downloads" : dirType);
            }
            base.mkdirs();
            return base;
        }
    }

    /** Which downloads {@link #query} returns: all, unless narrowed. */
    public static class DownloadQuery {
        boolean onlyVisible;
        long[] ids;
        int status;

        public DownloadQuery setOnlyIncludeVisibleInDownloadsUi(boolean value) {
            onlyVisible = value;
            return this;
        }

        public DownloadQuery setFilterById(long... ids) {
            this.ids = ids;
            return this;
        }

        /** Any of the STATUS_ flags, or-ed. */
        public DownloadQuery setFilterByStatus(int flags) {
            status = flags;
            return this;
        }
    }

    private static final class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "app_downloads.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_URI + " TEXT, "
                    + COLUMN_TITLE + " TEXT, "
                    + COLUMN_DESCRIPTION + " TEXT, "
                    + COLUMN_VISIBLE + " INTEGER DEFAULT 1, "
                    + COLUMN_STATUS + " INTEGER, "
                    + COLUMN_TOTAL_SIZE + " INTEGER DEFAULT -1, "
                    + COLUMN_BYTES_SO_FAR + " INTEGER DEFAULT 0, "
                    + COLUMN_LOCAL_PATH + " TEXT, "
                    + COLUMN_LOCAL_URI + " TEXT, "
                    + COLUMN_MEDIA_TYPE + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Rows are dropped, not migrated. Files already fetched stay on disk without a row.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
