/*
 * Completes an add-contact service request. On either result it saves the contact to the phone
 * book when asked and reports the outcome to the caller's callback through the model's
 * notifyAddResult. On success it also reparses the chat messages of the added uid.
 */
package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.sdk.service.ServiceCallback3;

class ContactInfoServiceCallback implements ServiceCallback3 {
    final ContactInfoModel model;
    final boolean saveToPhonebook;
    final ServiceCallback3 callback;
    final int uid;

    ContactInfoServiceCallback(ContactInfoModel contactInfoModel, boolean saveToPhonebook, ServiceCallback3 serviceCallback3, int uid) {
        this.model = contactInfoModel;
        this.saveToPhonebook = saveToPhonebook;
        this.callback = serviceCallback3;
        this.uid = uid;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onOpSuccess() throws RemoteException {
        if (this.saveToPhonebook) {
            // The third argument of notifyAddResult is true only when a phone book save was
            // requested and failed. Without a save request it is false.
            boolean notSaved = !this.model.saveContactToPhonebook();
            this.model.notifyAddResult(this.callback, this.saveToPhonebook, notSaved, true);
        } else {
            this.model.notifyAddResult(this.callback, this.saveToPhonebook, false, true);
        }
        // The int uid is converted to the long chat id that ChatMsgManager takes.
        long chatId = ChatUtils.toUnsignedLong(this.uid);
        // The chat with the new friend shows his name from now on.
        ChatMsgManager.getInstance().parserMsgUser(chatId);
    }

    @Override
    public void onOpFailed(int reason) throws RemoteException {
        if (this.saveToPhonebook) {
            // Failure still attempts the phone book save when it was requested. Only the last
            // argument, false, differs from the success path.
            this.model.notifyAddResult(this.callback, this.saveToPhonebook, !this.model.saveContactToPhonebook(), false);
            return;
        }
        this.model.notifyAddResult(this.callback, this.saveToPhonebook, false, false);
    }
}
