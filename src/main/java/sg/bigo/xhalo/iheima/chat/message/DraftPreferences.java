package sg.bigo.xhalo.iheima.chat.message;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * The drafts of the chats: what was typed in a chat and not sent, one file named after the chat
 * id in the app's draft directory. Each change is broadcast as DRAFT_CHANGE with the chat id (-1
 * for all chats), so the chat list shows it.
 */
public final class DraftPreferences {
    static final String TAG = "DraftPreferences";
    static final String ACTION_DRAFT_CHANGE = "sg.bigo.xhalo.action.DRAFT_CHANGE";

    private DraftPreferences() {
    }

    /** The directory of the draft files. */
    public static String getDraftDir(Context context) {
        // Every draft path goes through here, so the directory is created again if it was removed,
        // before any read or write.
        File dir = new File(context.getFilesDir(), "xhalo_drafts");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static File draftFile(Context context, long chatId) {
        return new File(getDraftDir(context), String.valueOf(chatId));
    }

    /** The draft of a chat, or null when it has none. Reads a file: not on the main thread. */
    public static String getDraft(Context context, long chatId) {
        File file = draftFile(context, chatId);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked, so it loops until the buffer is full or the
            // stream ends.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are decoded, so a file that shrank while being read
            // gives its shorter text.
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LevelLogUtil.warn(TAG, "read draft of " + chatId + " failed: " + e);
            return null;
        } finally {
            close(in);
        }
    }

    /** Keeps the text as the chat's draft (an empty text drops it) and tells the chat list. */
    public static void saveDraft(Context context, long chatId, String text) {
        // A null or empty text deletes the file, so getDraft then gives null rather than "".
        if (text == null || text.length() == 0) {
            draftFile(context, chatId).delete();
        } else {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(draftFile(context, chatId));
                out.write(text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                LevelLogUtil.warn(TAG, "save draft of " + chatId + " failed: " + e);
            } finally {
                close(out);
            }
        }
        // Sent even when the write or delete failed, so the chat list always rereads.
        notifyChanged(context, chatId);
    }

    /** Drops a chat's draft in the background and tells the chat list. */
    public static void removeDraft(Context context, final long chatId) {
        // The application context is held, so the posted task does not keep the activity alive.
        final Context app = context.getApplicationContext();
        ThreadHandlers.getOtherHandler().post(new Runnable() {
            @Override
            public void run() {
                draftFile(app, chatId).delete();
                notifyChanged(app, chatId);
            }
        });
    }

    /** Drops every draft in the background and tells the chat list. */
    public static void clearAll(Context context) {
        ThreadHandlers.getOtherHandler().post(new DraftClearRunnable(context.getApplicationContext()));
    }

    /**
     * The "chatId" extra is the chat id, or -1 for all chats.
     */
    static void notifyChanged(Context context, long chatId) {
        Intent intent = new Intent(ACTION_DRAFT_CHANGE);
        intent.putExtra("chatId", chatId);
        context.sendBroadcast(intent);
    }

    /**
     * A failure on close is dropped; the caller has already logged or returned its result.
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
