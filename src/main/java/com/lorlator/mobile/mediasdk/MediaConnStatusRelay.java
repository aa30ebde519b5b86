/*
 * Receives connection status codes and forwards them to the MediaEngine, updating its connected
 * flag and local IP along the way.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.util.NetworkUtils;

class MediaConnStatusRelay implements YYMediaApi.MediaReadyListener {
    final MediaEngine mediaInterface;

    MediaConnStatusRelay(MediaEngine mediaInterface) {
        this.mediaInterface = mediaInterface;
    }

    @Override
    public void onConnStatus(int pType) {
        // Only the first 901 after being disconnected schedules a volume sync; every 901 refreshes
        // the local IP.
        if (pType == 901 && !mediaInterface.connected) {
            mediaInterface.connected = true;
            mediaInterface.scheduleVolumeSync(-1);
        }
        if (pType == 901) {
            mediaInterface.updateLocalIp(NetworkUtils.getLocalIp());
        }
        // Status 920 goes to the reget listener instead of being dispatched as command 1.
        if (pType == 920) {
            mediaInterface.reGetMsListener.onReGetMsAddr();
        } else {
            mediaInterface.dispatchCommand(1, pType);
        }
    }
}
