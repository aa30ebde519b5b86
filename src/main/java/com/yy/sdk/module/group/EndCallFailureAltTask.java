/*
 * Ends the controller's group call as a general failure. The end cause FAILURE and error code
 * GENERAL_FAILURE are written into the call details before notifyCallEnded is called with code 20
 * and the controller's current room type, mic, speaker and device flags.
 */
package com.yy.sdk.module.group;

import com.yy.sdk.module.group.call.GroupCallDetails;

class EndCallFailureAltTask implements Runnable {
    final GroupController controller;

    EndCallFailureAltTask(GroupController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.groupCall.getCallDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
        this.controller.groupCall.getCallDetails().getInfo().errorCode = GroupCallDetails.ErrorCodes.GENERAL_FAILURE;
        this.controller.groupCall.notifyCallEnded((byte) 20, false, this.controller.randomRoomType, this.controller.micFlag, this.controller.speakerFlag, this.controller.deviceFlag);
    }
}
