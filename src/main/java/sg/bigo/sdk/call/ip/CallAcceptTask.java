package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.data.CallState;

class CallAcceptTask implements Runnable {
    final CallController owner;
    final ICallSession request;

    CallAcceptTask(CallController callController, ICallSession callSession2) {
        this.owner = callController;
        this.request = callSession2;
    }

    @Override
    public void run() {
        this.owner.answerCallRequest(true, this.request.getSid(), 2);
        // Earpiece rather than speaker (which also re-applies the echo canceller), mic muted
        // until the media connects, peer audio resumed, ring tone data dropped, and the media
        // engine told the call is accepted.
        this.owner.mediaManager.getMediaManager().disableSpeaker();
        this.owner.mediaManager.setMediaRunning(true);
        this.owner.mediaManager.resumeMedia();
        this.owner.mediaManager.getMediaManager().clearCache();
        this.owner.mediaManager.setCallAccepted(true);
        this.owner.statReporter.getCallStat().callPressAcceptOrReject = 1;
        // Statistics start and the call becomes ESTABLISHED only when the media state is 3;
        // otherwise the state is left unchanged.
        if (this.owner.mediaManager.getDuration() == 3) {
            this.owner.session.setState(CallState.ESTABLISHED);
            this.owner.notifyCallEvent(4);
            this.owner.mediaManager.markStatsStart();
        }
    }
}
