/*
 * Reports the outcome of a phone call started from the public account dialog as a message for the
 * application context.
 */
package com.yy.iheima.contact;

import com.yy.iheima.callback.ResultCallback;
import com.yy.iheima.util.CallUtil;

class ShareDialogCallback implements ResultCallback {

    final AccountDialogListener parent;

    ShareDialogCallback(AccountDialogListener word1) {
        parent = word1;
    }

    @Override
    public void onResult(String s, int resultCode, String s1, boolean flag) {
        // Only the first string and the result code are used. The remaining arguments are ignored
        // and fixed flags are passed instead.
        CallUtil.showPhoneCallResult(parent.activity.getApplicationContext(),
                s, resultCode, false, false, true);
    }
}
