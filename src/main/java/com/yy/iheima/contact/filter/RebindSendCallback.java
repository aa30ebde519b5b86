package com.yy.iheima.contact.filter;

import android.app.Activity;

import com.yy.iheima.callback.ResultCallback;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.dialog.CallChoiceDialog;

/**
 * The choice made in the typed number's call dialog: a free call (when the number can take one),
 * or a normal phone call.
 */
final class RebindSendCallback implements CallChoiceDialog.CallDialogListener {
    final FilterContactHelper helper;
    final boolean canDial;
    final Activity activity;
    final String input;
    final ResultCallback callback;

    RebindSendCallback(FilterContactHelper helper, boolean canDial, Activity activity, String input,
            ResultCallback callback) {
        this.helper = helper;
        this.canDial = canDial;
        this.activity = activity;
        this.input = input;
        this.callback = callback;
    }

    @Override
    public void onFreeCall() {
        // Nothing happens when the number cannot take a free call or the screen is already
        // finishing.
        if (!canDial || activity.isFinishing()) {
            return;
        }
        String phone = PhoneNumUtil.formatPhone(activity, input);
        // formatPhone can return null, and then the typed text is used as it is.
        if (phone == null) {
            phone = input;
        }
        // getUidOfPhone gives -1 when no account is known for the phone, and that is passed on as
        // uid 0.
        int uid = ContactPool.getInstance().getUidOfPhone(phone);
        // Set before startFreeCall, so it is already true by the time the call starts.
        helper.pendingDial = true;
        CallUtil.startFreeCall(activity, (uid == -1) ? 0 : uid, phone, phone, callback);
    }

    @Override
    public void onNormalCall() {
        helper.dialNormal(input);
    }
}
