package sg.bigo.drarimex.sdk.module.group;

/**
 * Posted a second after the mic result of a random-room join: sends the voice samples the
 * controller has gathered so far, so the room's call statistics start with the join.
 */
class GroupTaskRunnable implements Runnable {
    /**
     * Held strongly, so the controller stays reachable while this runnable waits in its queue.
     */
    final GroupController controller;

    GroupTaskRunnable(GroupController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.flushVoiceSamples();
    }
}
