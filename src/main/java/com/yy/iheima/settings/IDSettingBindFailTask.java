/*
 * Runs on the UI thread after a failed ID bind: it hides the progress, logs the error code and
 * marks the input field when the code is 409.
 */
package com.yy.iheima.settings;

import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

class IDSettingBindFailTask implements Runnable {
    final IDSettingBindCallback holder;
    final int errorCode;


    IDSettingBindFailTask(IDSettingBindCallback holder, int errorCode) {
        this.holder = holder;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        holder.activity.hideProgress();
        BaseLogger.info(IDSettingActivity.TAG, new StringBuilder().append
            ("Bind NiceMeet ID failed: ").append(errorCode).toString());
        // Only 409 sets the already-registered error on the input; any other code is logged and
        // nothing else is shown.
        if (errorCode == 409) {
            holder.activity.idInput
                .setError(holder.activity.getString(R.string.id_has_been_registered));
        }
    }

}
