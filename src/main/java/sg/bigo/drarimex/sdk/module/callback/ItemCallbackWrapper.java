package sg.bigo.drarimex.sdk.module.callback;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.MainThreadHandler;

/**
 * Re-posts every callback of the service onto the main thread, where the wrapped listener runs.
 */
public class ItemCallbackWrapper extends ItemCallback.Stub {
    private final ItemCallback listener;

    public ItemCallbackWrapper(ItemCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCommentPosted(final long commentId, final int position) {
        // With a null listener both callbacks do nothing, and nothing is posted.
        final ItemCallback target = listener;
        if (target == null) {
            return;
        }
        // The binder thread returns after posting. The listener runs later on the main thread.
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onCommentPosted(commentId, position);
                } catch (RemoteException e) {
                    // A RemoteException from the listener is printed and dropped, and is not sent
                    // back to the service.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCommentFailed(final int code) {
        final ItemCallback target = listener;
        if (target == null) {
            return;
        }
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onCommentFailed(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
