/*
 * Sends and reads a small JSON notice that a user is typing in a chat, carried as transparent data
 * through the call IPC outlet. sendEditingState writes the notice, and getEditingState reads it
 * back for the IS_EDITING chat type. MainThreadCallback moves each received int or string onto the
 * main thread through the shared handler, wrapped in MainThreadIntRunnable or
 * MainThreadStringRunnable.
 */
package sg.bigo.xhalo.iheima.util;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.message.TransparentTransmitListener;

public final class ChatEditingHelper {

    public final static int IS_EDITING = 1;
    public final static String EDIT_TEXT = "msg_editing";

    /**
     * The payload is always an object holding the one key EDIT_TEXT with the string 1. If put
     * fails, the trace is printed and the object is still sent.
     */
    public static void sendEditingState(int chatId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(EDIT_TEXT, "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CallIpcOutlet.sendTransparentData(chatId, obj.toString(), false);
    }

    /**
     * Bound to the main looper when the class loads, so every posted runnable runs on the UI
     * thread, whatever thread called the transmit methods.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Subclasses implement onIntResult and onStringResult and receive them on the main thread, in
     * the order they were posted.
     */
    public abstract static class MainThreadCallback extends TransparentTransmitListener.Stub {

        public abstract void onIntResult(final int key, final int value);

        @Override
        public void onTransmitInt(int key, int value) {
            mainHandler.post(new MainThreadIntRunnable(this, key, value));
        }

        public abstract void onStringResult(final int key, final String value);

        @Override
        public void onTransmitString(int key, String value) {
            mainHandler.post(new MainThreadStringRunnable(this, key, value));
        }
    }

    /**
     * Returns the EDIT_TEXT value when chatType is IS_EDITING, or an empty string when that key is
     * absent, since optString is used. Any other chat type returns null. A message that is not a
     * JSON object is logged and also returns null.
     */
    public static String getEditingState(String message, int chatType) {
        try {
            JSONObject obj = new JSONObject(message);
            switch (chatType) {

                case IS_EDITING:
                    return obj.optString(EDIT_TEXT);
                default:
                    break;
            }
        } catch (JSONException e) {
            LevelLogUtil.warnWithThrowable("xhalo-chat", "parse transparent data failed:" + message, e);
        }
        return null;
    }
}
