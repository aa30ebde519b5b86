/*
 * Ends the group call as a general failure. The call details get cause FAILURE and GENERAL_FAILURE
 * first, so they are already set when notifyCallEnded runs with code 20 and the controller's room
 * type and three flags.
 */
package com.yy.sdk.module.group;

import com.yy.sdk.module.group.call.GroupCallDetails;

class EndCallFailureSecondTask implements Runnable {
    final GroupController controller;

    EndCallFailureSecondTask(GroupController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.groupCall.getCallDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
        this.controller.groupCall.getCallDetails().getInfo().errorCode = GroupCallDetails.ErrorCodes.GENERAL_FAILURE;
        this.controller.groupCall.notifyCallEnded((byte) 20, false, this.controller.randomRoomType, this.controller.micFlag, this.controller.speakerFlag, this.controller.deviceFlag);
    }
}
