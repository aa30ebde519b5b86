/*
 * Acts as a watchdog for an active group call and does nothing once the call is inactive. Each run
 * bumps the controller's shared ping counter, and past the upper limit it ends the call with a
 * FAILURE cause. Otherwise it re-initializes the controller when the count is high, checks group
 * membership, and ends the call if membership is lost. If the call survives, it schedules the next
 * ping.
 */
package com.yy.sdk.module.group;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.group.call.GroupCallDetails;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.util.BaseLogger;

class CallPingTask implements Runnable {
    final GroupController controller;
        
    CallPingTask(GroupController c) {
        controller = c;
    }
        
    @Override
    public void run() {
        if (!controller.groupCall.isActive()) {
            return;
        }
        // The counter is not reset in this task, so runs keep adding up: the 5th through 8th runs
        // call init, and the 9th ends the call.
        int pingCount = controller.pingCount.incrementAndGet();
        // more than 8 pings without reset ends the call; more than 4 re-initializes first
        if (pingCount > 8) {
            BaseLogger.i("lorlator-group", "[GroupController] mCallPingCount exceed CALL_PING_LIMIT count: " + pingCount + ", gid:" + controller.groupCall.getCurrentGroup().getGroupId());
            controller.endGroupCall(controller.groupCall);
            controller.groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
            controller.groupCall.getDetails().getInfo().errorCode = GroupCallDetails.ErrorCodes.UI_NOT_ALIVE;
            controller.groupCall.getDetails().getInfo().message = " " + pingCount + " > CALL_PING_LIMIT ";
            controller.groupCall.endCall();
        } else {
            if (pingCount > 4) {
                controller.init();
            }
            // This defaults to true so an unbound service does not end the call; only a confirmed
            // non-member does.
            boolean isMember = true;
            try {
                isMember = GroupLet.isGroupMember(controller.groupCall.getCurrentGroup().getGroupId());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (!isMember) {
                BaseLogger.i("lorlator-group", "[GroupController] mCallPingCount exceed CALL_PING_LIMIT: " + controller.groupCall.getCurrentGroup().getGroupId());
                controller.endGroupCall(controller.groupCall);
                controller.groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
                controller.groupCall.getDetails().getInfo().errorCode = GroupCallDetails.ErrorCodes.UI_NOT_ALIVE;
                controller.groupCall.getDetails().getInfo().message = " GroupLet.onUIPing False ";
                controller.groupCall.endCall();
                return;
            }
            // Queues the next check 1000 ms later; both ended-call paths leave without doing so.
            controller.handler.postDelayed(controller.pingRunnable, 1000L);
        }
    }
}
