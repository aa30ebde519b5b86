/*
 * Main-thread task run after the engine reports an audio refresh: it clears VideoManager's
 * ratioBusy flag and sends any pending music ratio.
 */
package sg.bigo.xhalo.iheima.community.mediashare.video;

class RatioApplyTask implements Runnable {
    final VideoManager manager;

    RatioApplyTask(VideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.ratioBusy = false;
        if (manager.pendingRatio >= 0) {
            manager.setMusicRatio(manager.pendingRatio);
        }
    }
}
