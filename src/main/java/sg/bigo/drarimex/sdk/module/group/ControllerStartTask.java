/*
 * Runnable that, when run, calls the controller's userMicOperate with the fixed arguments 0, 1 and
 * 0.
 */
package sg.bigo.drarimex.sdk.module.group;

class ControllerStartTask implements Runnable {
    final GroupController controller;

    ControllerStartTask(GroupController groupController) {
        this.controller = groupController;
    }

    @Override
    public void run() {
        this.controller.userMicOperate(0, 1, 0);
    }
}
