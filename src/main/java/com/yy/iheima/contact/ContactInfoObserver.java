/*
 * Content observer that re-reads contact info from local storage when watched data changes. It
 * skips the re-read while the model's loadingFlag shows a load is under way.
 */
package com.yy.iheima.contact;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.yy.sdk.util.BaseLogger;

class ContactInfoObserver extends ContentObserver {
    final ContactInfoModel model;

    ContactInfoObserver(ContactInfoModel contactInfoModel, Handler handler) {
        super(handler);
        this.model = contactInfoModel;
    }

    @Override
    public void onChange(boolean selfChange) {
        BaseLogger.info("ContactInfoModel", "onChange selfChange=" + selfChange + ", reload=" + this.model.loadingFlag.get());
        if (!this.model.loadingFlag.get()) {
            this.model.queryContactInfoFromLocal();
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        BaseLogger.info("ContactInfoModel", "onChange selfChange=" + selfChange + ", uri=" + uri);
        // The uri overload only adds the uri to the log and then delegates, so both paths share
        // the loadingFlag check.
        onChange(selfChange);
    }
}
