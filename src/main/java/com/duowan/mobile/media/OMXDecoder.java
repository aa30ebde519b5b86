/*
 * Forwards video decoding calls to one static IOMXDecoderAgent that the app installs with
 * setAgent. The private methods under the JNI marker are the entry points, and each one simply
 * delegates. Because sAgent is static, all instances share it, and a later setAgent replaces it
 * for all of them.
 */
package com.duowan.mobile.media;

import android.os.Build;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;

import com.duowan.mobile.utils.MediaLog;

public class OMXDecoder {
    private static final String TAG = "OMXDecoder";

    public interface IOMXDecoderAgent {
        public boolean isAvailable();
        public void openVideoDec(int width, int height, int SPSSize, int buffersize);
        public int decodeVideo(byte[] buffer, int size, long timestamp);
        public void close();
        public void setExtraHeader( byte[] buffer, int size);
    };

    public static boolean isAvailable() {
        // False when no agent is installed, otherwise whatever the agent reports.
        return sAgent == null ? false :sAgent.isAvailable();
    }

    public static void setAgent(IOMXDecoderAgent agent) {
        sAgent = agent;
    }

//--------------JNI Function --------------------------
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void openVideoDec(int width, int height, int SPSSize, int buffersize) {
        // Without an agent the call is only logged and dropped; setExtraHeader and close behave
        // the same way.
        if (sAgent == null) {
            MediaLog.warn(TAG, "sAgent not set yet");
            return;
        }
        sAgent.openVideoDec(width, height, SPSSize, buffersize);
    }

    @SuppressLint("NewApi")
    private int decodeVideo(byte[] buffer, int size, long timestamp, long videoOutputBuffer, long decodeVideoResultInfo, long seqChage) {
        // Returns -1 without an agent, otherwise the agent's result; the three trailing long
        // arguments are not forwarded.
        if (sAgent == null) {
            MediaLog.warn(TAG, "sAgent not set yet");
            return -1;
        }
        return sAgent.decodeVideo(buffer, size, timestamp);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setExtraHeader( byte[] buffer, int size){
        if (sAgent == null) {
            MediaLog.warn(TAG, "sAgent not set yet");
            return;
        }
        sAgent.setExtraHeader(buffer, size);
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void close() {
        if (sAgent == null) {
            MediaLog.warn(TAG, "sAgent not set yet");
            return;
        }
        sAgent.close();
    }
//-----------------------------------------------------
    private static IOMXDecoderAgent sAgent = null;   
}
