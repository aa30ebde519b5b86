package sg.bigo.xhalo.iheima.settings;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import sg.bigo.drarimex.sdk.service.ServiceCallback;

/** Result of putting the found user on the blacklist; reported on the main thread. */
final class ContactLoadCallback extends ServiceCallback.Stub {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final AddBlacklistActivity activity;

    ContactLoadCallback(AddBlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Success is passed as true with code 0.
                activity.onBlacklistUpdated(true, 0);
            }
        });
    }

    @Override
    public void onFailure(final int errCode) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                activity.onBlacklistUpdated(false, errCode);
            }
        });
    }

    @Override
    public IBinder asBinder() {
        // The stub is its own binder.
        return this;
    }
}
