/*
 * Builds small JSON payloads sent through ServiceClient.queryInt, reads one field back out of such
 * payloads, and defines MessageCallback for incoming results. MessageCallback wraps each int or
 * string result from the transmit listener in IntCallbackTask or StringCallbackTask and posts it
 * to a main-looper handler, which then calls the abstract onIntResult or onStringResult.
 */
package com.yy.iheima.util;

import android.os.Handler;
import android.os.Looper;

import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.sdk.module.msg.TransparentTransmitListener;

import com.yy.sdk.util.BaseLogger;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageExtrasUtils {

    /**
     * Bound to the main looper at class load, so posted tasks run on the UI thread whichever
     * thread delivers the callback.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static abstract class MessageCallback extends TransparentTransmitListener.TransmitStub {
        @Override
        public void onTransmitInt(int type, int value) {
            mainHandler.post(new IntCallbackTask(this, type, value));
        }

        @Override
        public void onTransmitString(int type, String value) {
            mainHandler.post(new StringCallbackTask(this, type, value));
        }

        public abstract void onIntResult(int type, int value);

        public abstract void onStringResult(int type, String data);
    }

    /**
     * Only type 1 is handled, giving the msg_editing value or an empty string when the key is
     * absent; other types give null, and text that is not valid JSON is logged with a warning and
     * also gives null.
     */
    public static String parseExtraField(String extras, int type) {
        try {
            JSONObject jsonExt = new JSONObject(extras);
            switch (type) {
                case 1:
                    return jsonExt.optString("msg_editing");
            }

        } catch (JSONException e) {
            BaseLogger.warnWithThrowable("yymeet-chat", "parse transparent data "
                    + "failed:" + extras, e);
        }
        return null;
    }

    /**
     * Sends {"msg_editing":"1"} with the given flags and false as the last argument, while
     * sendDialPhoneInfo passes true.
     */
    public static void sendEditingStatus(int flags) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("msg_editing", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceClient.queryInt(flags, jsonData.toString(), false);
    }

    /**
     * The payload holds both phone strings and the call id under dial_phone_ keys; a put failure
     * is printed and whatever was built is still sent.
     */
    public static void sendDialPhoneInfo(int flags, String fromPhone, String peerPhone, long dialCallid) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("dial_phone_from_phone", fromPhone);
            jsonData.put("dial_phone_peer_phone", peerPhone);
            jsonData.put("dial_phone_dial_callid", dialCallid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceClient.queryInt(flags, jsonData.toString(), true);

    }
}
