/*
 * Runnable that calls onUIAliveTimeout on the group call it was built with.
 */
package sg.bigo.drarimex.sdk.module.group.call;

class GroupCallStepTask implements Runnable {
    final GroupCallImpl callImpl;
    GroupCallStepTask(GroupCallImpl call) {
        callImpl = call;
    }
    @Override
    public void run() {
        callImpl.onUIAliveTimeout();
    }
}
