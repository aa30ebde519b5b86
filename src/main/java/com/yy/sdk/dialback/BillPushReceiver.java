/*
 * Handles a broadcast carrying a Pstn2PstnBillData under the extra "pushCallBill" and merges it
 * into the call log through the owning DialbackCallManager2. The existing record state for that
 * call id decides the action. A record that already has a duration is left alone. One without a
 * duration is updated, and any other state goes to handlePstn2PstnBillData. Both of those last two
 * cases then notify the call state with flag 1.
 */
package com.yy.sdk.dialback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.yy.iheima.content.CallRecordUtils;
import com.yy.sdk.util.BaseLogger;

import sg.bigo.sdk.call.data.Pstn2PstnBillData;

class BillPushReceiver extends BroadcastReceiver {
    final DialbackCallManager2 host;

    BillPushReceiver(DialbackCallManager2 host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        BaseLogger.d("sdk-call", "onlinePushBillRecevier recevice intent.");
        if (intent == null) {
            Log.e("mark", "onlinePushBillRecevier intent==null");
            return;
        }
        Bundle extras = intent.getExtras();
        // Checking the extras first stops an intent with no extras before getParcelableExtra is
        // called.
        if (extras == null) {
            Log.e("mark", "onlinePushBillRecevier Bundle==null");
            return;
        }
        Pstn2PstnBillData billData = (Pstn2PstnBillData) intent.getParcelableExtra("pushCallBill");
        if (billData != null) {
            String str;
            // A null bill id is looked up as the empty string, so getCallState always receives a
            // non-null id.
            if (billData.billCallId == null) {
                str = "";
            } else {
                str = new String(billData.billCallId);
            }
            int state = CallRecordUtils.getCallState(this.host.context, str);
            // A call that already has a duration gets no update and no call state notification.
            if (state == CallRecordUtils.STATE_HAS_DURATION) {
                BaseLogger.i(DialbackCallManager2.TAG, "onlinePushBillRecevier return for billCallId(" + billData.billCallId + ")");
                return;
            }
            if (state == CallRecordUtils.STATE_NO_DURATION) {
                this.host.updateCallLog(billData);
            } else {
                this.host.handlePstn2PstnBillData(billData, true);
            }
            this.host.notifyCallState(null, (byte) 1);
        }
    }
}
