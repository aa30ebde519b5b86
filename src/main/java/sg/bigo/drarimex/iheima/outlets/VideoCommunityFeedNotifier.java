/*
 * Runnable that reports a stored integer code to a VideoCommentListener through onCommentError
 * when run; a RemoteException is printed, not rethrown.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.videocommunity.VideoCommentListener;

final class VideoCommunityFeedNotifier implements Runnable {
    final int value;
    final VideoCommentListener callback;

    VideoCommunityFeedNotifier(VideoCommentListener cb, int value) {
        callback = cb;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            callback.onCommentError(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
