/*
 * Asks the controller's media manager for the mic volume; the task does nothing else with the
 * result.
 */
package com.yy.sdk.module.group;

class StartJoinTask implements Runnable {
    final GroupController controller;

    StartJoinTask(GroupController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.mediaManager.getMicVolume();
    }
}
