/*
 * Applies a basic profile update that the service has accepted. It writes gender, birthday and big
 * icon URL to the contact row for contact.uid. It copies the same fields into the owner's cached
 * contact info and flags the profile changed. It then calls ConfigOutlet.sendVerifyCode with the
 * gender, notifies observers of the user's contact info, and starts an AvatarLoader when there is
 * no small icon URL. Failure is only logged.
 */
package com.yy.iheima.chatroom.random.callbacks;

import static com.yy.iheima.chatroom.random.callbacks.RandomProfileModel.TAG;

import android.content.ContentValues;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.image.avatar.AvatarLoader;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.content.ContactProvider;

class UserBasicInfoCallback implements ServiceCallback3{

    final RandomProfileModel owner;
    final ContactInfoStruct contact;
    final Context context;

    UserBasicInfoCallback(RandomProfileModel owner, ContactInfoStruct contact, Context context) {
        this.owner = owner;
        this.contact = contact;
        this.context = context;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        BaseLogger.info(TAG, "updateUserBasicInfo success!");
        ContentValues values = new ContentValues();
        values.put("gender", contact.gender);
        values.put("birthday", contact.birthday);
        values.put("head_icon_url_big", contact.headIconUrlBig);
        // context is dereferenced directly here, so it must be non-null.
        context.getContentResolver().update(
                ContactProvider.ContactInfoUris.contactsInfo, values,
                "uid=\"" + contact.uid + "\"", null);

        {
            // The cached info is updated only when present. Without it the profile-changed flag is
            // not set.
            ContactInfoStruct info = owner.getCachedContactInfo();
            if (info != null) {
                info.gender = contact.gender;
                info.birthday = contact.birthday;
                info.headIconUrlBig = contact.headIconUrlBig;

                owner.setProfileChanged(true);
            }
        }
        try {
            // Both calls share one try block, so if sendVerifyCode throws because the service is
            // unbound, notifyChange is skipped too.
            ConfigOutlet.sendVerifyCode(contact.gender);
            context.getContentResolver().notifyChange(
                    ContactProvider.ContactInfoUris.myContactsInfo, null);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // With no small icon URL, an AvatarLoader is started with this context.
        if (contact.headIconUrl == null) {
            AvatarLoader loader = new AvatarLoader();
            loader.start(new Context[]{context});
        }
    }

    @Override
    public void onFailure(int res) throws RemoteException {
        BaseLogger.error(TAG, "updateUserBasicInfo failed, error:" + res);
    }
};
