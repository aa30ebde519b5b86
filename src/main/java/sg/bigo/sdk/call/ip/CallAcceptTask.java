package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.data.CallState;

class CallAcceptTask implements Runnable {
    final CallController owner;
    final CallSession2 request;

    CallAcceptTask(CallController callController, CallSession2 callSession2) {
        this.owner = callController;
        this.request = callSession2;
    }

    @Override
    public void run() {
        this.owner.answerCall(true, this.request.getSid(), 2);
        this.owner.mediaManager.setSpeakerOn(false);
        this.owner.mediaManager.updateAecMode();
        this.owner.mediaManager.setMicMuted(true);
        this.owner.mediaManager.resumeAudio();
        this.owner.mediaManager.clearCache();
        this.owner.mediaManager.setAutoMute(true);
        this.owner.statReporter.getCallStat().callPressAcceptOrReject = 1;
        // Playback starts and the call becomes ESTABLISHED only when the media state is 3;
        // otherwise the state is left unchanged.
        if (this.owner.mediaManager.isRunning() == 3) {
            this.owner.session.setState(CallState.ESTABLISHED);
            this.owner.notifyCallEvent(4);
            this.owner.mediaManager.startPlayback();
        }
    }
}
