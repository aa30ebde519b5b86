/*
 * Deferred task that releases the given controller's media session when run, reading
 * mediaController only at that moment.
 */
package sg.bigo.drarimex.sdk.module.group;

class MediaReleaseTask implements Runnable {
    final GroupController controller;

    MediaReleaseTask(GroupController controller) {
        this.controller = controller;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.controller.mediaController.releaseSession();
    }
}
