/*
 * Continuation for PhoneCallUtil.startP2pCallWithType after the restriction query has answered. A
 * forbidden result shows a one-button alert on BaseActivity hosts and stops there. Any other
 * result passes the stored call arguments to startFreeCallWithType, with result display and system
 * dialing both turned on.
 */
package sg.bigo.xhalo.iheima.util;

import android.app.Activity;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.toast.ToastCallback;

final class FreeCallCheckCallback implements PhoneCallUtil.CheckCallback {
    final Activity activity;
    final int callType;
    final String phone;
    final String displayName;
    final int callFlag;
    final ToastCallback listener;

    /**
     * The parameter names differ from the fields: seconds is kept as callType and peerPlatform as
     * callFlag. Both are passed on unchanged in their original argument positions.
     */
    FreeCallCheckCallback(Activity activity, int seconds, String phone, String name, int peerPlatform, ToastCallback callback) {
        this.activity = activity;
        this.callType = seconds;
        this.phone = phone;
        this.displayName = name;
        this.callFlag = peerPlatform;
        this.listener = callback;
    }

    @Override
    public void onCheckResult(boolean forbidden) {
        if (forbidden) {
            // A host that is not a BaseActivity gets no visible feedback when the call is
            // forbidden.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showSingleButtonAlert(0, R.string.xhalo_frozen_call_log_forbidden, R.string.xhalo_tips_gotit, true, null);
            }
        }else{
            PhoneCallUtil.startFreeCallWithType(activity, callType, phone, displayName, callFlag, listener, true, true);
        }
    }
}
