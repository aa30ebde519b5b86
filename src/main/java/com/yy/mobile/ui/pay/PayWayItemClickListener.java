package com.yy.mobile.ui.pay;

import android.view.View;
import android.widget.AdapterView;

import com.duowan.mobile.R;
import com.garvato.core.pay.PayCoreImpl;
import com.yy.mobile.ui.widget.dialog.DialogManager;

/**
 * A way to pay chosen: the amounts of that way are shown; SMS pay asks the phone number to charge.
 */
class PayWayItemClickListener implements AdapterView.OnItemClickListener {
    private final RechargeActivity activity;

    PayWayItemClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is set first, so that refreshAmounts and getSelectedItem see the new way.
        activity.payWayAdapter.setSelectedPosition(position);
        activity.refreshAmounts();
        PayWayItem way = activity.payWayAdapter.getSelectedItem();
        if (way != null && way.payType == PayCoreImpl.PayType.Sms) {
            // The number may be at most 11 characters.
            activity.getDialogManager().showInputDialog(activity.getString(R.string.str_input_phone_num_plz), true, true, 11,
                    new DialogManager.InputDialogListener() {
                        @Override
                        public void onConfirm(String input) {
                            // The input is trimmed, and null becomes empty.
                            activity.phoneNumber = input == null ? "" : input.trim();
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling empties the number, so an earlier one is not reused.
                            activity.phoneNumber = "";
                        }
                    });
        }
    }
}
