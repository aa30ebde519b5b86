package com.yy.sdk.stat;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;

/**
 * Reports the dial-back call events the phone-state receiver sees to the service's statistics
 * (StatService): a dial-back call placed by the system dialer and a dial-back call answered.
 */
public class CallStatReporter {

    private static final String TAG = "yymeet-callstat";

    /** The statistics type of dial-back calls. */
    static final int TYPE_DIAL_BACK = 3;
    static final int EVENT_DIAL_CALL = 1;
    static final int EVENT_DIAL_BACK_ANSWER = 2;

    private static CallStatReporter instance;

    /** The one reporter; the reports go through the bound service, whatever the context. */
    public static synchronized CallStatReporter getInstance(Context context) {
        // Created lazily under the class lock. The context is neither used nor kept.
        if (instance == null) {
            instance = new CallStatReporter();
        }
        return instance;
    }

    /** A dial-back call from one number to another, for the caller uid and the bill's call id. */
    public void reportDialCall(String from, String to, int fromUid, long callBillId) {
        // For example, from "100", to "200" and bill 7 give the info "from=100,to=200,bill=7".
        report(EVENT_DIAL_CALL, fromUid, "from=" + from + ",to=" + to + ",bill=" + callBillId);
    }

    /** The user answered the incoming dial-back call. */
    public void reportDialBackAnswer() {
        // An answer has no uid and no info, so 0 and null are sent.
        report(EVENT_DIAL_BACK_ANSWER, 0, null);
    }

    private void report(int event, int value, String info) {
        try {
            StatService service = ServiceStatus.getStatService();
            if (service != null) {
                service.report(TYPE_DIAL_BACK, event, value, 0, info);
            }
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "service unbound, call stat dropped: " + event);
        } catch (RemoteException e) {
            BaseLogger.warn(TAG, "call stat failed: " + event, e);
        }
    }
}
