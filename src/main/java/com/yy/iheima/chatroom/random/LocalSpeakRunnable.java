/*
 * Updates the speaking indicator on the local user's own seat in the on-mic fragment;
 * OnMicStatusCallback posts it when the local speaking state changes.
 */
package com.yy.iheima.chatroom.random;

import com.yy.sdk.protocol.chatroom.MicUserStatus;

class LocalSpeakRunnable implements Runnable {
    final OnMicStatusCallback callback;
    final int speaking;

    LocalSpeakRunnable(OnMicStatusCallback onMicStatusCallback, int speaking) {
        this.callback = onMicStatusCallback;
        this.speaking = speaking;
    }

    @Override
    public void run() {
        boolean isOnmic = true;
        int localMicSeatIndex = this.callback.fragment.findSeatByUid(this.callback.fragment.myUid);
        MicUserStatus micUserStatus = this.callback.fragment.micUserStatusMap.get(Short.valueOf((short) localMicSeatIndex));
        // Only seat indexes above 0 are updated; otherwise nothing happens. The seat counts as
        // on-mic only when its status entry exists with status 2, and speaking is true only for a
        // value of 1.
        if (localMicSeatIndex > 0) {
            if (micUserStatus == null || micUserStatus.status != 2) {
                isOnmic = false;
            }
            RandomChatRoomOnMicFragment.updateSeatSpeaking(this.callback.fragment, (short) localMicSeatIndex, isOnmic, this.speaking == 1 ? true : false, this.callback.fragment.myUid);
        }
    }
}
