package sg.bigo.sdk.call.pstn;

import sg.bigo.sdk.call.PhoneStateMonitor;

/**
 * Maps phone state to the stat collector: 0 resets, 1 fails with the given reason, 2 cancels.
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
            this.manager.statManager.getCollector().reset();
            break;
        case 1:
            this.manager.statManager.getCollector().finish();
            this.manager.statManager.getCollector().fail(newState);
            break;
        case 2:
            this.manager.statManager.getCollector().cancel();
            break;
        default:
            break;
        }

    }
}
