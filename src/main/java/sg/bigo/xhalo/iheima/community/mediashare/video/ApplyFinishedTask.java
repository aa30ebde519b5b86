/*
 * Main-thread task posted by VideoManager when an apply finishes; it passes 0 to the current
 * result callback, if one is set.
 */
package sg.bigo.xhalo.iheima.community.mediashare.video;

class ApplyFinishedTask implements Runnable {
    final VideoManager manager;

    ApplyFinishedTask(VideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.resultCallback != null) {
            manager.resultCallback.onResult(0);
        }
    }
}
