package com.yy.iheima.chat.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The drafts of the chats: what was typed and not sent (with the mentions and the message replied
 * to), one file "chatId.draft" per chat in the app's draft directory.
 */
public final class DraftPreferences {
    static final String TAG = "DraftPreferences";
    private static final String SUFFIX = ".draft";

    /** Reads a draft back; data is null when the chat has none. */
    public interface DraftRestoreCallback {
        void onDraftRestored(DraftData data, String key);
    }

    /** Writes a draft under a key. */
    public interface DraftSaver {
        void save(DraftData draft, String key);
    }

    /** One chat's draft. */
    public static class DraftData {
        public long chatId;
        private String draft;
        private long time;
        /**
         * The mention maps are never null: the setters copy the given map or put an empty one.
         */
        private HashMap<String, String> atMsgMap = new HashMap<String, String>();
        private HashMap<String, String> atSomeMap = new HashMap<String, String>();
        private String replyName;
        private String replyContent;
        private long id;
        private boolean inServerHistoryTable;

        public DraftData() {
        }

        public DraftData(long chatId, String draft, long time) {
            this.chatId = chatId;
            this.draft = draft;
            this.time = time;
        }

        public String getDraft() {
            return draft;
        }

        public void setDraft(String draft) {
            this.draft = draft;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        /** The names of the users mentioned in the draft, by the text standing for them. */
        public HashMap<String, String> getAtMsgMap() {
            return atMsgMap;
        }

        public void setAtMsgMap(HashMap<String, String> map) {
            // The map is copied, so later changes to the caller's map leave the draft alone.
            atMsgMap = map != null ? new HashMap<String, String>(map) : new HashMap<String, String>();
        }

        public HashMap<String, String> getAtSomeMap() {
            return atSomeMap;
        }

        public void setAtSomeMap(HashMap<String, String> map) {
            atSomeMap = map != null ? new HashMap<String, String>(map) : new HashMap<String, String>();
        }

        public String getReplyName() {
            return replyName;
        }

        public String getReplyContent() {
            return replyContent;
        }

        /** The message replied to: its id, whether it is in the server history table. */
        public long getId() {
            return id;
        }

        public boolean isInServerHistoryTable() {
            return inServerHistoryTable;
        }

        public void setReply(String name, String content, long messageId, boolean inServerHistoryTable) {
            this.replyName = name;
            this.replyContent = content;
            this.id = messageId;
            this.inServerHistoryTable = inServerHistoryTable;
        }

        JSONObject toJson() throws JSONException {
            JSONObject o = new JSONObject();
            o.put("chatId", chatId);
            // A null draft is written as "", so it reads back as "" and not null.
            o.put("draft", draft == null ? "" : draft);
            o.put("time", time);
            o.put("atMsg", new JSONObject(atMsgMap));
            o.put("atSome", new JSONObject(atSomeMap));
            // The reply is written only when it has a name; without one, fromJson leaves the reply
            // fields at null, 0 and false.
            if (replyName != null) {
                o.put("replyName", replyName);
                o.put("replyContent", replyContent == null ? "" : replyContent);
                o.put("replyId", id);
                o.put("replyInServer", inServerHistoryTable);
            }
            return o;
        }

        static DraftData fromJson(JSONObject o) throws JSONException {
            // chatId is required: without it getLong throws and getDraft gives null. A missing
            // draft reads as "", a missing time as 0.
            DraftData d = new DraftData(o.getLong("chatId"), o.optString("draft"), o.optLong("time"));
            d.atMsgMap = toMap(o.optJSONObject("atMsg"));
            d.atSomeMap = toMap(o.optJSONObject("atSome"));
            if (o.has("replyName")) {
                d.setReply(o.getString("replyName"), o.optString("replyContent"), o.optLong("replyId"),
                        o.optBoolean("replyInServer"));
            }
            return d;
        }

        private static HashMap<String, String> toMap(JSONObject o) {
            HashMap<String, String> map = new HashMap<String, String>();
            if (o != null) {
                Iterator<String> keys = o.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString gives every value as text, so a non-string value comes back in its
                    // string form.
                    map.put(key, o.optString(key));
                }
            }
            return map;
        }
    }

    private DraftPreferences() {
    }

    /** The directory of the draft files. */
    public static String getDraftDirectory(Context context) {
        // A failed mkdirs is not reported here; it shows up later as a caught IOException when a
        // draft is written.
        File dir = new File(context.getFilesDir(), "drafts");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static File draftFile(Context context, long chatId) {
        // Chat 12345 gives the file "12345.draft".
        return new File(getDraftDirectory(context), chatId + SUFFIX);
    }

    /** The draft of a chat, or null. Reads the file: not on the main thread. */
    public static DraftData getDraft(Context context, long chatId) {
        File file = draftFile(context, chatId);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The loop covers short reads; if the file ends early, only the bytes read are parsed.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return DraftData.fromJson(new JSONObject(new String(data, 0, read, StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            BaseLogger.warn(TAG, "read draft of " + chatId + " failed:" + e);
            return null;
        } finally {
            close(in);
        }
    }

    /** Writes the draft of a chat. */
    public static void saveDraft(Context context, DraftData draft, long chatId) {
        // The stored chatId is set to the chat saved under, so the file name and its content
        // agree.
        draft.chatId = chatId;
        OutputStream out = null;
        try {
            // The file is written over from the start, so each save replaces the whole draft.
            out = new FileOutputStream(draftFile(context, chatId));
            out.write(draft.toJson().toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            BaseLogger.warn(TAG, "save draft of " + chatId + " failed:" + e);
        } finally {
            close(out);
        }
    }

    /** Saves the draft in the background and tells the chat list (DRAFT_CHANGE, action 1). */
    public static void save(Context context, DraftData draft) {
        // The task keeps the application context, not the caller's, as it runs later on the
        // background thread.
        ThreadUtil.getBackgroundHandler().post(new DraftBroadcastTask(context.getApplicationContext(), draft));
    }

    public static void deleteDraft(Context context, long chatId) {
        // The result is ignored: deleting a chat without a draft is no error.
        draftFile(context, chatId).delete();
    }

    /** Deletes a chat's draft in the background. */
    public static void remove(Context context, long chatId) {
        ThreadUtil.getBackgroundHandler().post(new DraftRemoveTask(context.getApplicationContext(), chatId));
    }

    /** Deletes every draft in the background and tells the chat list (DRAFT_CHANGE, action 3). */
    public static void clearAll(Context context) {
        ThreadUtil.getBackgroundHandler().post(new DraftClearTask(context.getApplicationContext()));
    }

    /** Reads a chat's draft in the background and hands it to the callback on the main thread. */
    public static void load(final Context context, final long chatId, final DraftRestoreCallback callback,
            final String key) {
        // The callback always runs on the main thread, whatever thread load is called from; data
        // may be null.
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadUtil.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                final DraftData data = getDraft(context, chatId);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDraftRestored(data, key);
                    }
                });
            }
        });
    }

    /**
     * Null is allowed, since the stream may not have opened; an error on close is ignored.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }
}
