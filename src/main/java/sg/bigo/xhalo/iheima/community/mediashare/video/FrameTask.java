/*
 * Main-thread task that forwards a recorded frame number to VideoManager's frame listener, reading
 * the listener when it runs, so a listener cleared in between is skipped.
 */
package sg.bigo.xhalo.iheima.community.mediashare.video;

class FrameTask implements Runnable {
    final VideoManager manager;
    final int frame;

    FrameTask(VideoManager manager, int frame) {
        this.manager = manager;
        this.frame = frame;
    }

    @Override
    public void run() {
        if (manager.frameListener != null) {
            manager.frameListener.onFrame(frame);
        }
    }
}
