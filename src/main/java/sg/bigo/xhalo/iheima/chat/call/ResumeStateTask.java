/*
 * Pauses camera capture but keeps the outgoing-no-video flag. It reads the flag first and writes
 * it back afterward, undoing any change pauseCapture makes to it.
 */
package sg.bigo.xhalo.iheima.chat.call;

class ResumeStateTask implements Runnable {
    final P2pCallActivity activity;

    ResumeStateTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean isOutgoingNoVideo = this.activity.callManager.isOutgoingNoVideo();
        this.activity.pauseCapture();
        this.activity.callManager.setOutgoingNoVideo(isOutgoingNoVideo);
    }
}
