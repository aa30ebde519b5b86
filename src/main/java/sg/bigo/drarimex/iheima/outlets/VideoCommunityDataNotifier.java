/*
 * Runnable that delivers a feed result (a mode byte, a count and a list of entries) to a
 * VideoFeedListener in one call when run, printing any RemoteException.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.videocommunity.VideoFeedListener;

final class VideoCommunityDataNotifier implements Runnable {
    final byte mode;
    final int count;
    final List entries;
    final VideoFeedListener callback;

    VideoCommunityDataNotifier(VideoFeedListener cb, byte mode, int count, List data) {
        callback = cb;
        this.mode = mode;
        this.count = count;
        this.entries = data;
    }

    @Override
    public void run() {
        try {
            // All three values go out exactly as given to the constructor; count is not compared
            // with the list's size.
            callback.onFeedReceived(mode, count, entries);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
