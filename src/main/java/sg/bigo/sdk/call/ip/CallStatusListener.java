/*
 * Reacts to system phone states for the controller's session: state 0 either drops an active
 * session or ends the hold, and states 1 and 2 either start the hold or drop the session.
 */
package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.PhoneStateMonitor;
import sg.bigo.sdk.call.data.CallState;

class CallStatusListener implements PhoneStateMonitor.OnCallStateListener {
    final CallController owner;

    CallStatusListener(CallController callController) {
        this.owner = callController;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case 0:
                if (this.owner.session.isActive()) {
                    this.owner.dropForPhoneCall();
                    return;
                } else {
                    this.owner.holdState.onSystemCallEnd();
                    return;
                }
            case 1:
            case 2:
                // Only an inactive session in ESTABLISHED state is put on hold; every other
                // session, active or not, is dropped for the phone call.
                if (!this.owner.session.isActive() && this.owner.session.getState() == CallState.ESTABLISHED) {
                    this.owner.holdState.onSystemCallStart();
                    return;
                } else {
                    this.owner.dropForPhoneCall();
                    return;
                }
            // Any other state value is ignored.
            default:
                return;
        }
    }
}
