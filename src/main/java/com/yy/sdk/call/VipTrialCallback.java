package com.yy.sdk.call;

import com.yy.sdk.util.BaseLogger;

/**
 * Handles one status code of the video channel on the call's handler: it sets the channel's
 * state (11 connected, 12 reconnecting, 13 disconnected, 14/15 failures) or tells the listener
 * the event the code stands for (21 first frame, 22 bad camera, 23 resolution changed, ...).
 */
class VipTrialCallback implements Runnable {
    final MediaSdkManager manager;
    final int status;

    VipTrialCallback(MediaSdkManager manager, int status) {
        this.manager = manager;
        this.status = status;
    }

    @Override
    public void run() {
        // Event 0 means no event: a code that only changes the state reports that state with event
        // 0.
        int event = 0;
        switch (status) {
            case 5002:
                BaseLogger.info("lorlator-call", "video first I-frame arrived");
                // Marked configured before the listener hears event 21, so the listener already
                // sees it set.
                manager.isVideoConfigured = true;
                event = 21;
                break;
            case 5003:
                manager.videoState = 11;
                break;
            case 5004:
                manager.videoState = 13;
                break;
            case 5010:
                manager.videoState = 12;
                break;
            case 9000:
                manager.videoState = 14;
                break;
            case 9001:
                manager.videoState = 15;
                break;
            case 5011:
                event = 1;
                break;
            case 6002:
                event = 22;
                break;
            case 5005:
                event = 23;
                break;
            case 10000:
                event = 24;
                break;
            case 10001:
                event = 25;
                break;
            case 5006:
                event = 26;
                break;
            case 5007:
                event = 27;
                break;
            default:
                // Unknown codes change no state and tell the listener nothing.
                return;
        }
        // The listener gets the current video state with every event, even for codes that leave
        // the state as it was.
        manager.stateListener.onMSSDKStatusChange(false, manager.videoState, event);
    }
}
