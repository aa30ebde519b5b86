/*
 * Runnable that ends the controller's group call as a failure with a media-event error code. It
 * writes the end cause and reason into the call details, sends a flags change carrying the
 * controller's current mode and flags, and persists call statistics.
 */
package sg.bigo.drarimex.sdk.module.group;

import sg.bigo.drarimex.sdk.module.group.call.GroupCallDetails;

class CallStartFailureTask implements Runnable {
    final GroupController controller;

    CallStartFailureTask(GroupController groupController) {
        this.controller = groupController;
    }

    @Override
    public void run() {
        this.controller.groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
        this.controller.groupCall.getDetails().getEndInfo().reason = GroupCallDetails.ErrorCode.MEDIA_EVENT_ERROR;
        // The flags change is sent only after both end fields are set, and statistics are saved
        // last.
        this.controller.groupCall.notifyFlagsChanged((byte) 20, false, this.controller.roomMode, this.controller.audioOnly, this.controller.callFlags);
        this.controller.saveCallStats();
    }
}
