package sg.bigo.drarimex.sdk.module.smsinvite;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.MainThreadHandler;

/**
 * Re-posts every callback of the service onto the main thread, where the wrapped listener runs.
 */
public class UidListCallbackWrapper extends IInviteListener.Stub {
    /**
     * May be null, and then every callback is dropped without posting anything.
     */
    private final IInviteListener listener;

    public UidListCallbackWrapper(IInviteListener listener) {
        this.listener = listener;
    }

    /**
     * Called on a binder thread. The arguments are captured and the call runs later on the main
     * thread, so this returns before the listener sees the result.
     */
    @Override
    public void onResult(final int result) {
        final IInviteListener target = listener;
        if (target == null) {
            return;
        }
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A RemoteException from the listener is only printed, and the service never
                    // learns of it.
                    target.onResult(result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCount(final int totalCount, final int SentCount) {
        final IInviteListener target = listener;
        if (target == null) {
            return;
        }
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onCount(totalCount, SentCount);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onUidsResult(final int result, final String[] phones, final int[] sendCodes) {
        final IInviteListener target = listener;
        if (target == null) {
            return;
        }
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onUidsResult(result, phones, sendCodes);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPhonesResult(final int result, final String[] phones) {
        final IInviteListener target = listener;
        if (target == null) {
            return;
        }
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onPhonesResult(result, phones);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onErrorMessage(final int error, final int errCode, final String message) {
        final IInviteListener target = listener;
        if (target == null) {
            return;
        }
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onErrorMessage(error, errCode, message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
