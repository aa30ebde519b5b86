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
        if (!activity.callController.hasCallApi()) {
            NotificationHelper.cancelCallNotifications(activity);
            activity.callController.cancelCallNotification();
            activity.finish();
        } else {
            activity.callStatusView.reset();
            activity.callController.switchAudioRoute();
            P2pCallManager.addListener((P2pCallListener) activity);
            // Direction 0 with the camera off shows the outgoing screen, video for call type 1;
            // direction 1 before the API is ready shows the incoming screen; anything else shows
            // the in-call view.
            if (activity.callController.getCallDirection() == 0 && !activity.callController.isCameraOn()) {
                if (activity.callController.getCallType() == 1) {
                    activity.showVideoCallOut();
                } else {
                    activity.showAudioCallOut();
                }
            } else if (activity.callController.getCallDirection() == 1 && !activity.callController.isCallApiReady()) {
                P2pCallActivity.access$14700(activity, activity.incomingCallInfo, false);
            } else {
                activity.showCallingView();
            }
        }
    }
}
