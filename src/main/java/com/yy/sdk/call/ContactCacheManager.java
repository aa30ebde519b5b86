package com.yy.sdk.call;

import com.yy.sdk.util.BaseLogger;

/**
 * Handles one status code of the audio channel on the call's handler: it sets the channel's state
 * (1 broken, 2/3 connected, 4 reconnecting, 5 lost) and tells the listener with the event the
 * code stands for (1 media connected, 2 recorder error, 3 peer connected, 4.. other audio events).
 */
class ContactCacheManager implements Runnable {
    final MediaSdkManager manager;
    final int status;

    ContactCacheManager(MediaSdkManager manager, int status) {
        this.manager = manager;
        this.status = status;
    }

    @Override
    public void run() {
        if (manager.getMediaSdk() == null) {
            BaseLogger.warn("lorlator-call", "media status " + status + " without media");
            return;
        }
        BaseLogger.info("lorlator-call", "handleMediaConnectStatus state:" + status);
        int event = 0;
        switch (status) {
            case 901:
            case 902:
                if (!manager.peerReady) {
                    manager.audioState = 2;
                    event = 3;
                } else {
                    manager.audioState = 3;
                }
                manager.configAudioParam();
                break;
            case 909:
                manager.audioState = 3;
                manager.peerReady = true;
                break;
            case 903:
                manager.audioState = manager.peerReady ? 4 : 0;
                break;
            case 904:
                manager.audioState = 1;
                break;
            case 920:
                event = 1;
                break;
            case 910:
                if (manager.audioState == 5) {
                    return;
                }
                manager.audioState = 5;
                break;
            case 911:
                manager.audioState = 3;
                break;
            case 912:
                event = 2;
                break;
            case 913:
                event = 4;
                break;
            case 914:
                event = 5;
                break;
            case 915:
                event = 7;
                break;
            case 916:
                event = 8;
                break;
            case 917:
                event = 9;
                break;
            case 918:
                event = 10;
                break;
            case 919:
                event = 11;
                break;
            default:
                return;
        }
        manager.stateListener.onMSSDKStatusChange(true, manager.audioState, event);
    }
}
