package com.yy.sdk.dialback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.testing.SdkServiceBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.bigo.sdk.call.data.Pstn2PstnBillData;

/**
 * The bill of a finished dial-back call, pushed while online, goes into the call log once, with
 * the talk time the bill gives.
 */
@RunWith(RobolectricTestRunner.class)
public class DialbackBillPushTest {

    @After
    public void disconnect() {
        SdkServiceBinding.disconnect();
    }

    @Test
    public void pushedBillIsLoggedOnce() throws Exception {
        // Signs in as uid 1000, the same uid the bill gives as callerUid and myUid.
        Application app = SdkServiceBinding.signIn(1000);
        assertNotNull(ServiceStatus.getDialbackManager());

        Pstn2PstnBillData bill = new Pstn2PstnBillData();
        bill.billCallId = "bill-1";
        bill.callerUid = 1000;
        bill.myUid = 1000;
        bill.calleePhone = "+8613800000002";
        // Talk time runs from answerTs to endTs: 1700000070 - 1700000010 = 60 seconds. The 10
        // seconds before the answer do not count.
        bill.startTs = 1700000000;
        bill.answerTs = 1700000010;
        bill.endTs = 1700000070;
        // Limited to the app's package, so only the app's own receivers get the push.
        Intent push = new Intent("com.yy.yymeet.action.ONLINE_PUSH_CALL_BILL").putExtra("pushCallBill", bill)
                .setPackage(app.getPackageName());
        app.sendBroadcast(push);
        // Lets the receiver and the service finish before the same bill is sent again.
        SdkServiceBinding.idle();
        // The same bill, with the same billCallId, arrives a second time and must not add a second
        // log entry.
        app.sendBroadcast(push);
        SdkServiceBinding.idle();

        assertEquals(CallRecordUtils.STATE_HAS_DURATION, CallRecordUtils.getCallState(app, "bill-1"));
        ChatMessageInfo logged = CallRecordUtils.getLatestValidItemByPhone(app, "+8613800000002");
        assertNotNull(logged);
        assertEquals(60, logged.count);
        assertEquals(1, CallRecordUtils.getRecentCallsByPhone(app, "+8613800000002").size());
    }
}
