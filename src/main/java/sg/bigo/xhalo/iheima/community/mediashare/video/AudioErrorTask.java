/*
 * Main-thread task posted by VideoManager for audio record status -1 or -2; it reports error 500
 * to the weakly held error listener, skipping it when unset or already collected.
 */
package sg.bigo.xhalo.iheima.community.mediashare.video;

class AudioErrorTask implements Runnable {
    final VideoManager manager;

    AudioErrorTask(VideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.errorListener != null) {
            VideoManager.ErrorListener listener = manager.errorListener.get();
            if (listener != null) {
                listener.onError(500);
            }
        }
    }
}
