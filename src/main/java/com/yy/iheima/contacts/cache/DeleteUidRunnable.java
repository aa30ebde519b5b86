/*
 * Background job that deletes rows matching a prebuilt selection from the app's contact info
 * provider table. A positive count is logged, and any exception is caught and logged instead of
 * reaching the worker thread.
 */
package com.yy.iheima.contacts.cache;

import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.content.ContactProvider;

class DeleteUidRunnable implements Runnable {

    final PhoneUidCallback cache;
    final String selection;

    DeleteUidRunnable(PhoneUidCallback cache, String selection) {
        this.cache = cache;
        this.selection = selection;
    }

    @Override
    public void run() {
        try {
            // The selection arrives whole and no arguments are bound, so every value must already
            // be written into the string.
            int t = cache.context.getContentResolver().delete(
                    ContactProvider.ContactInfoUris.contactsInfo, selection, null);
            if (t > 0) {
                BaseLogger.info("ContactCache", "delete multi uid of phone success");
            }
        } catch (Exception e) {
            BaseLogger.error("ContactCache", "delete phone has diffrent uid in contactinfo failed:" + e.toString());
        }
    }
}
