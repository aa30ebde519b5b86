/*
 * Status listener that PhoneCallUtil.startFreeCallWithType installs for a free call. Every status
 * is logged first. If this object is still PhoneCallUtil.currentCallListener and the activity is
 * still reachable, it hides the progress indicator, may show a result toast or dialog, and relays
 * the status with the callee phone to the optional wrapped listener. Once the activity has been
 * collected, statuses are logged and then ignored, and nothing is relayed.
 */
package sg.bigo.xhalo.iheima.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.toast.ToastCallback;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

final class FreeCallStatusListener implements ToastCallback {
    /**
     * Held weakly so that a pending call does not keep a closed activity alive.
     */
    final WeakReference activityRef;
    final boolean useFreeCall;
    final String phone;
    final String calleePhone;
    final boolean displayResult;
    final ToastCallback listener;

    /**
     * The parameter names differ from the fields: canSysDial becomes useFreeCall, name becomes
     * phone, and showToast becomes displayResult.
     */
    FreeCallStatusListener(WeakReference<Activity> ref, boolean canSysDial, String name, String calleePhone, boolean showToast, ToastCallback callback) {
        this.activityRef = ref;
        this.useFreeCall = canSysDial;
        this.phone = name;
        this.calleePhone = calleePhone;
        this.displayResult = showToast;
        this.listener = callback;
    }

    @Override
    public void showToast(String phoneNumber, int status, String message) {
        LevelLogUtil.info("P2pCallActivity", "freeCall onPhoneCallStatus(" + phoneNumber + ") status(" + status + ")");
        // This check drops statuses from a call that a newer dial or free call has already
        // replaced.
        if (this == PhoneCallUtil.currentCallListener) {
            Activity activity = (Activity) this.activityRef.get();
            if (activity != null) {
                LevelLogUtil.info("P2pCallActivity", "freeCall onPhoneCallStatus will hideProgress.");
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgress();
                }

                // The displayed number is the formatted phone field when it is non-empty,
                // otherwise the formatted callee phone. For example, an empty phone field with
                // callee phone X shows formatted X.
                if (this.useFreeCall) {
                    String displayPhone = TextUtils.isEmpty(this.phone)? PhoneNumUtil.formatPhone(this.calleePhone) : PhoneNumUtil.formatPhone(this.phone);
                    // A failure status that comes with its own non-empty message shows that
                    // message verbatim. Success, or a status without a message, goes through
                    // showCallResult, where displayResult chooses a dialog over a toast.
                    if (TextUtils.isEmpty(message) || status == 0) {
                        PhoneCallUtil.showCallResult(activity, displayPhone, status, this.displayResult, true);
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                }

                if (this.listener != null) {
                    this.listener.showToast(this.calleePhone, status, message);
                }
            }
        }
    }
}
