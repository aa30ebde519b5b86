package sg.bigo.sdk.call.pstn;

import sg.bigo.sdk.call.PhoneStateMonitor;

/**
 * Maps phone state to the stat collector: 0 (idle) closes and sends the stat, 1 (ringing) stops
 * the wait timer and records the incoming number, 2 (off-hook) records the answer.
 */
class StateListener implements PhoneStateMonitor.OnCallStateListener {
    final PstnCallManager manager;

    StateListener(PstnCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCallStateChanged(int oldState, String newState) {
        switch(oldState) {
        case 0:
            this.manager.statManager.getCollector().onIdle();
            break;
        case 1:
            this.manager.statManager.getCollector().stopTimer();
            this.manager.statManager.getCollector().onIncoming(newState);
            break;
        case 2:
            this.manager.statManager.getCollector().onOffHook();
            break;
        default:
            break;
        }

    }
}
