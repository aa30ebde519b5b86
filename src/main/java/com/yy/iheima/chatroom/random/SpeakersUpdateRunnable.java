/*
 * Refreshes the speaking indicators on other users' mic seats from a list of speaking uids;
 * OnMicStatusCallback posts it.
 */
package com.yy.iheima.chatroom.random;

import com.yy.sdk.protocol.chatroom.MicUserStatus;

import java.util.List;
import java.util.Map;

class SpeakersUpdateRunnable implements Runnable {
    final OnMicStatusCallback callback;
    final List speakerIds;

    SpeakersUpdateRunnable(OnMicStatusCallback onMicStatusCallback, List list) {
        this.callback = onMicStatusCallback;
        this.speakerIds = list;
    }

    @Override
    public void run() {
        // An exception ends the pass silently, leaving the seats after it unchanged.
        try {
            if (this.speakerIds != null) {
                // Every seat in the fragment's current map is visited, skipping empty seats (uid
                // 0) and the local user's seat, which LocalSpeakRunnable handles. A seat counts as
                // on-mic at status 2, and as speaking when its uid is in the list.
                for (Map.Entry<Short, MicUserStatus> entry : this.callback.fragment.micUserStatusMap.entrySet()) {
                    short seat = entry.getKey().shortValue();
                    MicUserStatus micUserStatus = entry.getValue();
                    if (!(micUserStatus.uid == 0 || micUserStatus.uid == this.callback.fragment.myUid)) {
                        boolean isOnMic = micUserStatus.status == 2;
                        boolean isSpeaking = this.speakerIds.contains(Integer.valueOf(micUserStatus.uid));
                        RandomChatRoomOnMicFragment.updateSeatSpeaking(this.callback.fragment, seat, isOnMic, isSpeaking, micUserStatus.uid);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
