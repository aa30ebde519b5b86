package com.yy.iheima.chat.call;

import com.yy.sdk.service.NotificationHelper;

class CallStateCheckTask implements Runnable {
    final P2pCallActivity activity;

    CallStateCheckTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Without a call API there is no call, so notifications are cleared and the page closes.
        if (!activity.callManager.hasCallApi()) {
            NotificationHelper.cancelCallNotifications(activity);
            activity.callManager.cancelCallNotification();
            activity.finish();
        } else {
            activity.videoLayout.reset();
            activity.callManager.switchAudioRoute();
            P2pCallManager.addListener(activity);
            // An outgoing call (direction 1) not yet answered shows the outgoing screen, video for
            // call type 2; an incoming call (direction 0) not yet established shows the incoming
            // screen; anything else shows the in-call view.
            if (activity.callManager.getCallDirection() == 1 && !activity.callManager.isCameraOn()) {
                if (activity.callManager.getCallType() == 2) {
                    activity.showVideoCallOut();
                } else {
                    activity.showAudioCallOut();
                }
            } else if (activity.callManager.getCallDirection() == 0 && !activity.callManager.isCallApiReady()) {
                activity.showIncomingCall(activity.incomingCallInfo, false);
            } else {
                activity.showCallingView();
            }
        }
    }
}
