/*
 * Main-thread task posted when VideoManager sees video status 5007; it reports error 501 to the
 * weakly held error listener if that listener is still set and reachable.
 */
package sg.bigo.xhalo.iheima.community.mediashare.video;

class VideoStatusTask implements Runnable {
    final VideoManager manager;

    VideoStatusTask(VideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.errorListener != null) {
            VideoManager.ErrorListener listener = manager.errorListener.get();
            if (listener != null) {
                listener.onError(501);
            }
        }
    }
}
