package sg.bigo.drarimex.sdk.dialback;

import sg.bigo.drarimex.sdk.util.MainThreadHandler;

/**
 * Binder for the answer of a call-mode change (or invite-code check): the answer is handed to the
 * caller's listener on the main thread, once.
 */
public class LazyAdapter extends ConfirmInviteCodeListener.Stub {
    /** Cleared by the task that delivered the answer. */
    ConfirmInviteCodeListener listener;

    public LazyAdapter(ConfirmInviteCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int callId, int status) {
        // A null listener drops the answer here, before any task is posted. The posted tasks are
        // given this adapter, not the listener.
        if (listener != null) {
            MainThreadHandler.get().post(new DelayedCallTask(this, callId, status));
        }
    }

    @Override
    public void onError(int status) {
        if (listener != null) {
            MainThreadHandler.get().post(new ClearTask(this, status));
        }
    }
}
