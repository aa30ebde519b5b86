/*
 * Phone-state listener that tears down the group call when the phone reports state 1 or 2. It
 * unprepares media, closes the call, records cause BUSY with PHONE_CALL_INTERRUPTED and the
 * message "system call in", and then releases the call. It ignores every other state.
 */
package com.yy.sdk.module.group;

import com.yy.iheima.PhoneStateMonitor;
import com.yy.sdk.module.group.call.GroupCallDetails;
import com.yy.sdk.outlet.GroupCall;
import com.yy.sdk.util.SdkLog;

class SystemCallListener implements PhoneStateMonitor.CallStateListener {
    final GroupController controller;

    SystemCallListener(GroupController controller) {
        this.controller = controller;
    }

    @Override
    public void onStateChanged(int status, String incomingNumber) {
        switch (status) {
            // States 1 and 2 share one branch.
            case 1:
            case 2:
                // Cleanup runs only while the call has not reached GROUP_CALL_ST_END. Media is
                // unprepared before the call is closed, and the details are filled in before
                // release.
                if (this.controller.groupCall.getCallState() != GroupCall.GroupCallState.GROUP_CALL_ST_END) {
                    this.controller.unprepareMedia();
                    this.controller.groupCall.close();
                    this.controller.groupCall.getCallDetails().endCause = GroupCallDetails.GroupCallEndCause.BUSY;
                    this.controller.groupCall.getCallDetails().getInfo().errorCode = GroupCallDetails.ErrorCodes.PHONE_CALL_INTERRUPTED;
                    this.controller.groupCall.getCallDetails().getInfo().message = "system call in";
                    this.controller.groupCall.release();
                }
                // The warning is logged for states 1 and 2 even when the call had already ended.
                SdkLog.w("lorlator-group", "[GroupController] drop group call as a phone call comes.");
                return;
            // Any other phone state is ignored.
            default:
                return;
        }
    }
}
