package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import app.analytics.hash.Md5Hasher;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Records analytics events in the event database and sends the queued ones to the statistics
 * server in batches; events stay queued until the server accepts them.
 */
public class EventTracker implements SignatureProvider {

    static final int TYPE_EVENT = 2;
    /**
     * At most this many events go in one request, so a larger backlog needs several flush calls.
     */
    static final int BATCH_SIZE = 50;
    private static final String PREFS = "app_analytics";
    private static final String KEY_CLIENT_ID = "client_id";

    private final Context context;
    private final String appId;
    private final String appKey;
    private final String serverUrl;
    private final String clientId;
    private final String version;

    /**
     * @param appId     the app's id at the statistics service
     * @param appKey    the key the signatures are made with
     * @param serverUrl the statistics server's report address (a setting)
     */
    public EventTracker(Context context, String appId, String appKey, String serverUrl) {
        // The application context is kept so an Activity passed in is not held for the tracker's
        // lifetime.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
        this.serverUrl = serverUrl;
        this.clientId = clientId(this.context);
        this.version = versionName(this.context);
    }

    /**
     * Generated on first use and stored in private preferences, so the id, and with it the
     * signature, stays the same across launches.
     */
    private static String clientId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }

    private static String versionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // The version is never null; an unknown version is sent as empty text.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The signature of this app and client: MD5 of app id, client id and key. */
    @Override
    public String getSignature() {
        // The parts are joined without separators, in the order app id, client id, key.
        return Md5Hasher.md5(appId + clientId + appKey);
    }

    /** Completes the event with the app's ids and queues it; false when it couldn't be stored. */
    public boolean track(EventRequestBuilder event) {
        // Must run before build, which is given this tracker as its signature provider.
        event.setAppId(appId).setClientId(clientId).setVersion(version).setPayloadType("event");
        EventRecord record = event.build(this);
        return EventDatabase.getInstance(context).saveAll(Collections.singletonList(record));
    }

    /** The report body of queued events: one line per event, its parameters, time and signature. */
    static String buildRequest(List<EventRecord> records) {
        // Two records give "a=1&ts=100&sg=x\nb=2&ts=200&sg=y", with no newline after the last
        // line.
        StringBuilder body = new StringBuilder();
        for (EventRecord record : records) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(record.getContent()).append("&ts=").append(record.getTime()).append("&sg=")
                    .append(record.getSign());
        }
        return body.toString();
    }

    /**
     * Sends one batch of queued events; the number sent (and removed from the queue), 0 when none
     * were queued or the server couldn't be reached.
     */
    public int flush() {
        EventDatabase db = EventDatabase.getInstance(context);
        // A null result counts as an empty queue.
        List<EventRecord> records = db.queryByType(TYPE_EVENT, BATCH_SIZE);
        if (records == null) {
            return 0;
        }
        try {
            // Records are deleted only after a 200 reply. A failed or timed-out post leaves them
            // queued, so they are resent by a later flush.
            if (post(buildRequest(records))) {
                db.deleteAll(records);
                return records.size();
            }
        } catch (IOException e) {
            // the server can't be reached: the events stay queued
        }
        return 0;
    }

    private boolean post(String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
        try {
            // A 15-second limit applies to connecting and another to reading. A timeout surfaces
            // as IOException, which leaves the events queued.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // Any status other than 200, including other 2xx codes, counts as not accepted.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } finally {
            // Runs even when writing the body or reading the reply throws.
            conn.disconnect();
        }
    }
}
