/*
 * Runnable that records a media-event failure as the end of the controller's current group call.
 * It sets the call's end cause and error code, sends a flags change through the call using the
 * controller's room mode, audio-only and call flags, and then saves call statistics.
 */
package sg.bigo.drarimex.sdk.module.group;

import sg.bigo.drarimex.sdk.module.group.call.GroupCallDetails;

class CallSetupFailureTask implements Runnable {
    final GroupController controller;

    CallSetupFailureTask(GroupController groupController) {
        this.controller = groupController;
    }

    @Override
    public void run() {
        this.controller.groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
        this.controller.groupCall.getDetails().getEndInfo().reason = GroupCallDetails.ErrorCode.MEDIA_EVENT_ERROR;
        // The end cause and reason are written first, so they are already in place when the flags
        // change and the stats save run.
        this.controller.groupCall.notifyFlagsChanged((byte) 20, false, this.controller.roomMode, this.controller.audioOnly, this.controller.callFlags);
        this.controller.saveCallStats();
    }
}
