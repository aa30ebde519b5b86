/*
 * Prepares the call screen for the current call state. It binds the video surfaces, flips the
 * camera and registers the activity as a listener, then picks one of three paths.
 */
package sg.bigo.xhalo.iheima.chat.call;

class CallStateCheckTask implements Runnable {
    final P2pCallActivity activity;

    CallStateCheckTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.videoView.bindSurfaces();
        this.activity.callManager.flipCamera();
        P2pCallManager.addListener(this.activity);
        // Incoming (flag 0) and unanswered: call mode 1 shows the voice incoming UI, any other
        // mode the video one.
        if (this.activity.callManager.getOutgoingFlag() == 0 && !this.activity.callManager.isCallAnswered()) {
            if (this.activity.callManager.getCallMode() == 1) {
                this.activity.performVoiceCallIn();
            } else {
                this.activity.performVideoCallIn();
            }
        } else if (this.activity.callManager.getOutgoingFlag() == 1 && !this.activity.callManager.isCallEstablished()) {
            this.activity.performCallOut(this.activity.callType, false);
        } else {
            this.activity.resumeCallingLayout();
        }
    }
}
