/*
 * Shows a dial dialog for the number given in the "phone" extra. The activity closes when the
 * container is tapped or the dialog is cancelled. The dialog gets call and SMS buttons. A
 * quick-call action is attached only when the number is supported and a network is connected;
 * otherwise a tip is shown instead.
 */
package com.yy.iheima.calllog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.NetworkUtils;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.dialog.DialNumberDialog;
import com.yy.yymeet.R;

//深链拨打电话
public class DeepLinkDialDialogActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = DeepLinkDialDialogActivity.class.getSimpleName();
    private LinearLayout container;
    private String phone;
    private DialNumberDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dial_popup_dialog);
        container = (LinearLayout) findViewById(R.id.ll_dial_popup_dialog);
        // A tap on the container finishes the activity (see onClick).
        container.setOnClickListener(this);
        phone = getIntent().getStringExtra("phone");
        // finish() does not end onCreate. The dialog is still requested, but buildStrangerDialog2
        // sees isFinishing and returns null, so nothing is shown.
        if (phone == null || phone.isEmpty()) {
            finish();
        }
        dialog = (DialNumberDialog) buildStrangerDialog2(this, phone);
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dial_popup_dialog:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so it does not outlive the activity's window.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private Dialog buildStrangerDialog2(final Activity activity, final String phone) {
        BaseLogger.debug(TAG, "buildStrangerDialog(),phone=" + phone);
        // Returns null for an empty phone, a null activity or an activity that is already
        // finishing.
        if (!TextUtils.isEmpty(phone) && activity != null && !isFinishing()) {
            DialNumberDialog strangerDialog = new DialNumberDialog(activity);

            // The header uses the phone field, which onCreate set to the same value that is passed
            // in.
            strangerDialog.setHeaderText(this.phone);
            // Touches outside do not cancel the dialog; a cancel goes to the listener built with
            // this activity.
            strangerDialog.setCanceledOnTouchOutside(false);
            strangerDialog.setOnCancelListener(new CancelFinishListener(this, activity));

            strangerDialog.addButton(R.string.dial_call, new DialNumberConfirmListener(this, activity, phone, strangerDialog));

            // isInternational holds the isSupportedPhone result and isAppUser holds whether any
            // network is connected; only the quick-call choice below uses them.
            boolean isInternational = PhoneNumUtil.isSupportedPhone(MyApplication.getAppContext(), phone);
            boolean isAppUser = NetworkUtils.isAnyNetworkConnected(activity);
            PhoneNumUtil.normalizePhone(activity, phone);
            strangerDialog.addButton(R.string.sms, new BlankNumberConfirmListener(this, activity, phone, strangerDialog));
            // Supported and connected: quick-call listener with an empty tip. Supported but
            // offline: no listener, with the no-network tip. Unsupported: no listener, with the
            // unsupported-phone tip.
            if (isInternational) {
                // 根据是否网络是否已连接来判断是否显示快速语音通话
                if (isAppUser) {
                    strangerDialog.setSimpleConfirmListener(new DialNumberSimpleListener(this, activity, phone));
                    strangerDialog.setTipText("");
                } else {
                    strangerDialog.setSimpleConfirmListener((DialNumberDialog.OnSimpleConfirmListener) null);
                    strangerDialog.setTipText(activity.getString(R.string.dial_without_network_tip));
                }
            } else {
                // 不显示转拨电话
                strangerDialog.setSimpleConfirmListener((DialNumberDialog.OnSimpleConfirmListener) null);
                strangerDialog.setTipText(activity.getString(R.string.dial_contact_with_no_support_phone_tip));
            }

            // The activity passed in is checked again; if it is finishing, null is returned and
            // nothing is shown.
            if (!activity.isFinishing()) {
                return strangerDialog;
            }
        }
        return null;
    }

}
