package sg.bigo.xhalo.iheima.settings.account;

import android.app.Activity;
import android.os.IBinder;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.dialback.DialbackCallbackC;

/** A dial-back charge changed the gold balance: the balance on the page is read again. */
final class FreeTimeCallback implements DialbackCallbackC {

    private final JinBiChargeInfoFragment fragment;

    FreeTimeCallback(JinBiChargeInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int resCode, int callbackNumLeft) {
        // The arguments are not needed: the balance itself is read again.
        refresh();
    }

    @Override
    public void onError(int resCode) {
    }

    private void refresh() {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // The answer may come off the main thread. The fragment is checked again when the post
        // runs, since it can detach in between.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment.getActivity() == null) {
                    return;
                }
                try {
                    fragment.updateBalanceText();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
