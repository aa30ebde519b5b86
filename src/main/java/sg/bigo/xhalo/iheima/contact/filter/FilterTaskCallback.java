package sg.bigo.xhalo.iheima.contact.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.toast.ToastCallback;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;

/** The status of a call started from the dial filter: progress hidden, the result told. */
final class FilterTaskCallback implements ToastCallback {
    final FilterContactHelper helper;

    FilterTaskCallback(FilterContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public void showToast(String phone, int status, String message) {
        // Cleared first, even when the activity is gone, so a finished or failed call never leaves
        // the flag set.
        helper.isCallPending = false;
        Activity activity = helper.fragment == null ? null : helper.fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgress();
        }
        // A non-zero status with a message shows only that message. Otherwise the standard call
        // result for the status is shown.
        if (!TextUtils.isEmpty(message) && status != 0) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } else {
            PhoneCallUtil.showCallResult(activity, phone, status, false, true);
        }
    }
}
