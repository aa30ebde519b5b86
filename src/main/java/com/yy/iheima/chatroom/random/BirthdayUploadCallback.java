/*
 * Receives the service result of a birthday update for the setup guide. On success it copies the
 * contact's birthday into the local contacts provider row for that uid. On failure it only logs
 * the result code.
 */
package com.yy.iheima.chatroom.random;

import android.content.ContentValues;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.MyApplication;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.content.ContactProvider;

class BirthdayUploadCallback implements ServiceCallback3 {

    private final SetupGuideBirthdayFragment fragment;
    private final ContactInfoStruct contact;

    BirthdayUploadCallback(SetupGuideBirthdayFragment fragment, ContactInfoStruct contact) {
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        BaseLogger.info("SetupGuideBirthdayFragment", "updateUserBasicInfo success!");
        ContentValues values = new ContentValues();
        values.put("birthday", contact.birthday);
        // The where clause matches the uid column against the quoted uid, so only that contact's
        // row changes; if no row matches, nothing is written and no error is raised here.
        MyApplication.getInstance().getContentResolver()
                .update(ContactProvider.ContactInfoUris.contactsInfo, values, "uid=\"" + contact.uid + "\"", null);
    }

    @Override
    public void onFailure(int resCode) throws RemoteException {
        BaseLogger.error("SetupGuideBirthdayFragment", "updateUserBasicInfo failed, error:" + resCode);
    }
}
