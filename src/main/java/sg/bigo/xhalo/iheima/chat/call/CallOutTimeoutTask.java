/*
 * Timeout check for an outgoing call. After logging, it treats the peer as offline only when local
 * is not muted, the call is unanswered and the engine is ready; otherwise it does nothing.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class CallOutTimeoutTask implements Runnable {
    final P2pCallActivity activity;

    CallOutTimeoutTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "mMonitorCallOutStateTask timeout isAlertinged(" + this.activity.callManager.isLocalMuted() + ")");
        if (!this.activity.callManager.isLocalMuted() && !this.activity.callManager.isCallAnswered() && this.activity.callManager.isEngineReady()) {
            this.activity.handlePeerOffline();
        }
    }
}
