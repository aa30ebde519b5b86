/*
 * Runnable that delivers a stored mode byte and list of likes to a VideoLikeListener via
 * onLikesReceived when run; a RemoteException is printed and swallowed.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.videocommunity.VideoLikeListener;

final class VideoCommunityStatusNotifier implements Runnable {
    final byte mode;
    final List items;
    final VideoLikeListener callback;

    VideoCommunityStatusNotifier(VideoLikeListener cb, byte mode, List data) {
        callback = cb;
        this.mode = mode;
        items = data;
    }

    @Override
    public void run() {
        try {
            callback.onLikesReceived(mode, items);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
