/*
 * Runnable that reports a stored error code to a VideoFeedListener via onFeedError when run,
 * printing any RemoteException instead of throwing it.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.videocommunity.VideoFeedListener;

final class VideoCommunityIntNotifier implements Runnable {
    final int value;
    final VideoFeedListener callback;

    VideoCommunityIntNotifier(VideoFeedListener cb, int v) {
        callback = cb;
        value = v;
    }

    @Override
    public void run() {
        try {
            callback.onFeedError(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
