/*
 * Deferred task that calls the given controller's retryJoinRandomRoom when run, so the retry can
 * be posted for later execution.
 */
package sg.bigo.drarimex.sdk.module.group;

class RetryJoinRandomRoomTask implements Runnable {
    final GroupController controller;

    RetryJoinRandomRoomTask(GroupController controller) {
        this.controller = controller;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.controller.retryJoinRandomRoom();
    }
}
