package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.RemoteException;

import java.util.List;
import sg.bigo.drarimex.sdk.module.videocommunity.data.VideoSimpleItem;

import sg.bigo.drarimex.sdk.util.MainThreadHandler;

/**
 * Re-posts every callback of the service onto the main thread, where the wrapped listener runs.
 */
public class FeedCallbackWrapper extends FeedCallback.Stub {
    private final FeedCallback listener;

    public FeedCallbackWrapper(FeedCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onGetVideoPosts(final byte reason, final int total, final List<VideoSimpleItem> posts) {
        // A missing listener drops the callback before anything is posted.
        final FeedCallback target = listener;
        if (target == null) {
            return;
        }
        // Posting returns at once, so the binder thread is released before the listener runs on
        // the main thread.
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onGetVideoPosts(reason, total, posts);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFeedError(final int code) {
        final FeedCallback target = listener;
        if (target == null) {
            return;
        }
        // The error takes the same route as the data, so the listener always runs on the main
        // thread.
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onFeedError(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
