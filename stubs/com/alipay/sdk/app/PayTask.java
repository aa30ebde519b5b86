// Stand-in for the Alipay payment SDK (com.alipay.sdk), which no registry serves: Alipay cannot be reached, so every payment ends unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays an order with Alipay. Alipay cannot be reached here: pay() returns the result Alipay gives
 * when the network fails (status 6002), and nothing is paid.
 */
public class PayTask {
    /** The status of a payment that failed because Alipay could not be reached. */
    public static final String STATUS_NETWORK_ERROR = "6002";

    public PayTask(Activity activity) {
    }

    /** Pays the order; blocks until done and returns "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo) {
        // Ignores orderInfo, which Alipay's SDK submits.
        return "resultStatus={" + STATUS_NETWORK_ERROR + "};memo={Alipay service unavailable};result={}";
    }
}
