/*
 * Marks the group call as failed with GENERAL_FAILURE and then reports its end through
 * notifyCallEnded. The report uses code 20 and the room type, mic, speaker and device flags the
 * controller holds at run time.
 */
package com.yy.sdk.module.group;

import com.yy.sdk.module.group.call.GroupCallDetails;

class EndCallFailureTask implements Runnable {
    final GroupController controller;

    EndCallFailureTask(GroupController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.groupCall.getCallDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
        this.controller.groupCall.getCallDetails().getInfo().errorCode = GroupCallDetails.ErrorCodes.GENERAL_FAILURE;
        this.controller.groupCall.notifyCallEnded((byte) 20, false, this.controller.randomRoomType, this.controller.micFlag, this.controller.speakerFlag, this.controller.deviceFlag);
    }
}
