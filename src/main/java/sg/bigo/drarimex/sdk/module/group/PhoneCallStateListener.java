/*
 * Ends a running group call when the phone call state monitor reports state 1 or 2, marking it as
 * ended by a busy line with a system-call-in reason; every other state is ignored.
 */
package sg.bigo.drarimex.sdk.module.group;

import sg.bigo.drarimex.iheima.CallStateMonitor;
import sg.bigo.drarimex.sdk.module.group.call.GroupCallDetails;
import sg.bigo.drarimex.sdk.outlet.GroupCall;
import sg.bigo.drarimex.sdk.util.AppLog;

class PhoneCallStateListener implements CallStateMonitor.CallStateListener {
    final GroupController controller;

    PhoneCallStateListener(GroupController controller) {
        this.controller = controller;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        switch (state) {
        case 1:
        case 2:
            // An incoming or active phone call ends a running group call.
            if (this.controller.groupCall.getState() != GroupCall.GroupCallState.GROUP_CALL_ST_END) {
                this.controller.resetJoinFlags();
                this.controller.groupCall.prepareEnd();
                // End cause, reason and detail are set after prepareEnd and before saveCallStats
                // and end are called, so those later calls run with them already filled in.
                this.controller.groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.BUSY;
                this.controller.groupCall.getDetails().getEndInfo().reason = GroupCallDetails.ErrorCode.SYSTEM_CALL_IN;
                this.controller.groupCall.getDetails().getEndInfo().reasonDetail = "system call in";
                this.controller.saveCallStats();
                this.controller.groupCall.end();
            }
            // This warning is logged for states 1 and 2 even when the group call had already
            // ended.
            AppLog.w("lorlator-group-xhalo", "[GroupController] drop group call as a phone call comes.");
            return;
        default:
            return;
        }
    }
}
