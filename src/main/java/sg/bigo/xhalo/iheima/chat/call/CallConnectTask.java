/*
 * Restores video once a call connects. Capture resumes, the open-video button is restyled if it
 * exists, and the main surface is shown unless the peer has video off.
 */
package sg.bigo.xhalo.iheima.chat.call;

class CallConnectTask implements Runnable {
    final P2pCallActivity activity;

    CallConnectTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.resumeCapture();
        if (this.activity.videoMainOpenVideoButton != null) {
            this.activity.updateVideoOnButtonStyle(this.activity.videoMainOpenVideoButton);
        }
        if (!this.activity.callManager.isPeerVideoOff()) {
            this.activity.videoView.setMainSurfaceVisible(true);
        }
    }
}
