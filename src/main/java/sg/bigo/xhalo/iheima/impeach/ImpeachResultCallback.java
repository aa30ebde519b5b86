package sg.bigo.xhalo.iheima.impeach;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/** Tells whether the report went through; the report screen is already closed by then. */
final class ImpeachResultCallback extends ServiceCallback.Stub {

    /**
     * Results can arrive off the main thread, so toasts are posted to the main looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    /**
     * Should outlive the report screen, which finishes right after sending; ImpeachActivity passes
     * the application context.
     */
    ImpeachResultCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess() {
        toast(R.string.xhalo_impeach_success);
    }

    @Override
    public void onFailure(int errCode) {
        toast(R.string.xhalo_impeach_failed);
    }

    private void toast(final int resId) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
