/*
 * Keeps a group call alive by pinging the UI once a second on the controller's handler. Each run
 * bumps the controller's shared ping counter and re-registers listeners once the count passes 4.
 * When the count passes 8, or GroupLet.onUIPing returns false, it leaves the call, records a
 * FAILURE end with reason UI_NOT_ALIVE, saves stats and ends the call. Otherwise it reposts itself
 * after 1000 ms.
 */
package sg.bigo.drarimex.sdk.module.group;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.group.call.GroupCallDetails;
import sg.bigo.drarimex.sdk.outlet.GroupLet;
import sg.bigo.drarimex.sdk.util.AppLog;

class CallPingTask implements Runnable {
    final GroupController controller;

    CallPingTask(GroupController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // With no active call the task returns without rescheduling, which stops the ping loop.
        if (!controller.groupCall.isInCall())
            return;
        int count = controller.pingCount.incrementAndGet();
        // Example: counts 5 through 8 only re-register listeners, and the run that reaches 9 ends
        // the call with detail " 9 > CALL_PING_LIMIT ".
        if (count > 8) {
            AppLog.i("lorlator-group-xhalo", "[GroupController] mCallPingCount exceed CALL_PING_LIMIT count: " + count + ", gid:" + controller.groupCall.getGroup().getGroupId());

            controller.leaveCall(controller.groupCall);

            controller.groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
            controller.groupCall.getDetails().getEndInfo().reason = GroupCallDetails.ErrorCode.UI_NOT_ALIVE;
            controller.groupCall.getDetails().getEndInfo().reasonDetail = " " + count + " > CALL_PING_LIMIT ";
            controller.saveCallStats();
            controller.groupCall.end();
            return;
        }
        if (count > 4) {
            controller.registerListeners();
        }
        boolean pingFlag = true;
        // If the service is unbound, the exception is printed and pingFlag stays true, so the loop
        // goes on.
        try {
            pingFlag = GroupLet.onUIPing(controller.groupCall.getGroup().getGroupId());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (!pingFlag) {
            AppLog.i("lorlator-group-xhalo", "[GroupController] mCallPingCount exceed CALL_PING_LIMIT: " + controller.groupCall.getGroup().getGroupId());

            controller.leaveCall(controller.groupCall);

            controller.groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
            controller.groupCall.getDetails().getEndInfo().reason = GroupCallDetails.ErrorCode.UI_NOT_ALIVE;
            controller.groupCall.getDetails().getEndInfo().reasonDetail = " GroupLet.onUIPing False ";
            controller.saveCallStats();
            controller.groupCall.end();
            return;
        }
        // The task reposted is whatever controller.pingTask holds, not necessarily this instance.
        controller.handler.postDelayed(controller.pingTask, 1000L);
    }
}
