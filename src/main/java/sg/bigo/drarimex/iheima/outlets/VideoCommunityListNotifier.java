/*
 * Runnable that passes a stored mode byte and comment list to a VideoCommentListener via
 * onCommentsReceived when run; a RemoteException is printed and dropped.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.videocommunity.VideoCommentListener;

final class VideoCommunityListNotifier implements Runnable {
    final byte mode;
    final List items;
    final VideoCommentListener callback;

    VideoCommunityListNotifier(VideoCommentListener cb, byte mode, List data) {
        callback = cb;
        this.mode =mode;
        items = data;
    }

    @Override
    public void run() {
        try {
            callback.onCommentsReceived(mode, items);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
