/*
 * Runnable that inserts one ChatMessageInfo record through CallRecordUtils.insertItem with the
 * activity's application context, doing the same work as ContactBatchSaveTask.
 */
package com.yy.iheima.settings;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;

class ContactSaveTask implements Runnable {

    final PhoneBookContactSettingActivity activity;
    final ChatMessageInfo contactData;

    ContactSaveTask(PhoneBookContactSettingActivity activity, ChatMessageInfo contactData) {
        this.activity = activity;
        this.contactData = contactData;
    }

    @Override
    public void run() {
        // Both exception types are printed and otherwise ignored; run() returns normally either
        // way.
        try {
            CallRecordUtils.insertItem(activity.getApplicationContext(), contactData);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }
}
