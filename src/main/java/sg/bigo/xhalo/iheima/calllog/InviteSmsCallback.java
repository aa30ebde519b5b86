package sg.bigo.xhalo.iheima.calllog;

import android.app.Activity;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import java.nio.charset.Charset;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.DelayedCallback;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.ImmediateCallback;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.drarimex.sdk.service.BytesResultListener;

/**
 * The invite text the server made for an SMS invitation: the SMS composer opens to the number
 * with it. A failure is shown; the progress is hidden either way.
 */
final class InviteSmsCallback implements BytesResultListener {
    final Activity activity;
    final String phone;
    final DelayedCallback callback;
    final ImmediateCallback listener;

    InviteSmsCallback(Activity activity, String phone, DelayedCallback callback, ImmediateCallback listener) {
        this.activity = activity;
        this.phone = phone;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void onBytesResult(final byte[] result) {
        // The result can come off the UI thread. The progress, the SMS intent and the callbacks
        // are all handled on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress is hidden before the finishing check, so it goes away even when the
                // activity is closing.
                hideProgress();
                if (activity.isFinishing()) {
                    return;
                }
                // A null result is treated like an empty one. Both fall back to the bundled invite
                // text.
                String text = result == null ? "" : new String(result, Charset.forName("UTF-8"));
                if (TextUtils.isEmpty(text)) {
                    text = activity.getString(R.string.xhalo_wx_share_content_sms);
                }
                PhoneCallUtil.sendSms(activity, phone, text);
                // The callbacks are posted only after the composer was asked to open. A finishing
                // activity posts neither.
                CallLogDialogHelper.postDelayedCallback(callback);
                CallLogDialogHelper.postImmediateCallback(listener);
            }
        });
    }

    @Override
    public void onFailure(final int code) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                // A failure leaves no callback posted, only a short toast unless the activity is
                // finishing.
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, CallUiUtil.getErrorMessage(activity, code), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void hideProgress() {
        // Only a BaseActivity has a progress to hide. Any other activity is left as it is.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgress();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
