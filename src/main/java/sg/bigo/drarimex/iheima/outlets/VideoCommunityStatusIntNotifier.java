/*
 * Runnable that reports a stored likes error code to a VideoLikeListener when run, printing any
 * RemoteException so that run returns normally.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.videocommunity.VideoLikeListener;

final class VideoCommunityStatusIntNotifier implements Runnable {
    final int value;
    final VideoLikeListener callback;

    VideoCommunityStatusIntNotifier(VideoLikeListener cb, int v) {
        callback = cb;
        value = v;
    }

    @Override
    public void run() {
        try {
            callback.onLikesError(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
