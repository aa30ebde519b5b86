package com.ss.android.sdk.article.notify;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ss.android.common.util.Logger;
import com.ss.android.sdk.article.base.BaseAppData;
import com.ss.android.sdk.common.AppEnvironment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the feed's notify server (api host "notify/") for the install state and pushed settings,
 * in the background; the handler gets message 10008 with the NotifyEvent, or with none when the
 * server couldn't be reached.
 */
public class NotifyTask extends Thread {

    public static final int MSG_NOTIFY_RESULT = 10008;
    private static final String TAG = "NotifyTask";

    private final Context context;
    private final Handler handler;
    private final boolean firstRun;

    public NotifyTask(Context context, Handler handler, boolean firstRun) {
        super("NotifyTask");
        this.context = context;
        this.handler = handler;
        this.firstRun = firstRun;
    }

    /** Starts the request. */
    public void execute() {
        start();
    }

    @Override
    public void run() {
        // Stays null on any caught failure, so the handler is still told, with no event.
        NotifyEvent event = null;
        try {
            AppEnvironment env = BaseAppData.getInstance().getAppConfig();
            // The api host must end with "/", as "notify/" is appended directly; a host ending in
            // "/" gives ".../notify/?app_name=...&version_code=...&first_run=1".
            String url = Uri.parse(env.getApiHost() + "notify/").buildUpon()
                    .appendQueryParameter("app_name", env.getAppName())
                    .appendQueryParameter("version_code", String.valueOf(env.getVersionCode()))
                    .appendQueryParameter("first_run", firstRun ? "1" : "0")
                    .build().toString();
            event = parse(get(url));
        } catch (IOException e) {
            Logger.debug(TAG, "notify not fetched: " + e);
        } catch (JSONException e) {
            Logger.warn(TAG, "notify answer not understood: " + e);
        } catch (IllegalStateException e) {
            // Other runtime exceptions end the thread before the message below is sent.
            Logger.warn(TAG, "feed library not set up");
        }
        // Sent from this background thread; the handler runs it on its own looper.
        Message msg = handler.obtainMessage(MSG_NOTIFY_RESULT, event);
        handler.sendMessage(msg);
    }

    /** {"installed": bool, "config": {...}}. */
    static NotifyEvent parse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        NotifyEvent event = new NotifyEvent();
        // A missing "installed" reads as false; a missing or non-object "config" reads as null.
        event.installed = obj.optBoolean("installed");
        event.serverConfig = obj.optJSONObject("config");
        return event;
    }

    private static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 15 s to connect and 15 s per read, so a stalled server ends the thread instead of
            // holding it.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status other than 200 counts as the server not being reached.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("status " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server names.
            return out.toString("UTF-8");
        } finally {
            // In finally so the connection is released even when the status check or a read
            // throws.
            conn.disconnect();
        }
    }
}
