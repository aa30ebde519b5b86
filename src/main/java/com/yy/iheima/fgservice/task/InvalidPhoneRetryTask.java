/*
 * Delayed retry that UidQueryCallback posts one second after invalid phones are filtered out; it
 * reruns the common-contact suggestion on its owner's TaskModel.
 */
package com.yy.iheima.fgservice.task;

import com.yy.sdk.util.BaseLogger;

class InvalidPhoneRetryTask implements Runnable {
    final UidQueryCallback owner;

    InvalidPhoneRetryTask(UidQueryCallback uidQueryCallback) {
        owner = uidQueryCallback;
    }

    @Override
    public void run() {
        BaseLogger.debug(TaskModel.TAG, "suggestCommonContactTaskIfNeed() : post delay for"
                + " invalid phone");
        owner.parent.suggestCommonContactTask();
    }

};
