/*
 * Main-thread task posted by VideoManager when an apply fails; it passes -1 to the current result
 * callback, if one is set.
 */
package sg.bigo.xhalo.iheima.community.mediashare.video;

class ApplyFailedTask implements Runnable {
    final VideoManager manager;

    ApplyFailedTask(VideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.resultCallback != null) {
            manager.resultCallback.onResult(-1);
        }
    }
}
