package sg.bigo.xhalo.iheima.contact.model;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.contacts.BusinessCard;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * Saves the user's own profile fields (name, business card, birthday) to the service and, once
 * the service took them, to the local contact store.
 */
public final class ContactModel {

    static final String TAG = ContactModel.class.getSimpleName();

    private ContactModel() {
    }

    /** Sends the business card (column data6); the callback gets the service's answer. */
    public static void updateBusinessCard(Context context, int uid, final BusinessCard card,
            ServiceCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The card must be non-null. The stored copy is written to the store only after the
        // service accepts the change.
        map.put("data6", card.toJsonString());
        final ContactInfoStruct stored = ContactInfoUtils.getContactInfoByUid(context, uid);
        if (stored != null) {
            stored.businessCard = card;
        }
        update(context, map, stored, callback);
    }

    /** As updateBusinessCard, telling the user only when saving failed. */
    public static void saveBusinessCard(Context context, int uid, BusinessCard card) {
        updateBusinessCard(context, uid, card, new ToastOnFailure(context));
    }

    /** Sends the nickname; on success it is also the name the service keeps for the session. */
    public static void updateName(Context context, int uid, final String name, ServiceCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("nick_name", name);
        final ContactInfoStruct stored = ContactInfoUtils.getContactInfoByUid(context, uid);
        if (stored != null) {
            stored.name = name;
        }
        // The nickname is set before the caller hears of success. If the service is unbound, that
        // step is only logged and the caller still gets success.
        update(context, map, stored, new ChainedCallback(callback) {
            @Override
            public void onSuccess() throws RemoteException {
                try {
                    ConfigServiceProxy.setNickname(name);
                } catch (YYServiceUnboundException e) {
                    LevelLogUtil.warn(TAG, "updateName: service unbound");
                }
                super.onSuccess();
            }
        });
    }

    /** Sends the birthday (month counted from 0, as the date picker gives it) in the basic info. */
    public static void saveBirthday(Context context, int uid, int year, int month, int day) {
        ContactInfoStruct stored = ContactInfoUtils.getContactInfoByUid(context, uid);
        // data2 carries the whole basic info built from the stored contact, so without it there is
        // nothing to send.
        if (stored == null) {
            LevelLogUtil.warn(TAG, "saveBirthday: own contact info not cached");
            Toast.makeText(context, R.string.xhalo_contact_setting_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The picker's month counts from 0. For example, 1990, 0, 5 becomes "1990-01-05".
        stored.birthday = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("data2", ContactInfoFactory.toBasicInfoString(stored));
        update(context, map, stored, new ToastOnFailure(context));
    }

    private static void update(final Context context, HashMap<String, String> map,
            final ContactInfoStruct changed, ServiceCallback callback) {
        try {
            // The store write is queued on the database thread. The caller hears of success
            // without waiting for it.
            UserServiceOutlets.updateUserInfo(map, new ChainedCallback(callback) {
                @Override
                public void onSuccess() throws RemoteException {
                    if (changed != null) {
                        ThreadHandlers.getDbHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ContactInfoUtils.saveContactInfos(context, new ContactInfoStruct[]{changed});
                            }
                        });
                    }
                    super.onSuccess();
                }
            });
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "update user info: service unbound");
            try {
                // The callback must be non-null. A failure while telling it is dropped.
                callback.onFailure(9);
            } catch (RemoteException ignored) {
            }
        }
    }

    /** Hands each answer on to the given callback. */
    private static class ChainedCallback implements ServiceCallback {
        private final ServiceCallback next;

        ChainedCallback(ServiceCallback next) {
            this.next = next;
        }

        @Override
        public void onSuccess() throws RemoteException {
            next.onSuccess();
        }

        @Override
        public void onFailure(int errCode) throws RemoteException {
            next.onFailure(errCode);
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /** Tells the user that the change was not saved. */
    private static class ToastOnFailure implements ServiceCallback {
        private final Context context;

        ToastOnFailure(Context context) {
            // Keeps only the application context, so a pending save does not hold on to an
            // Activity.
            this.context = context.getApplicationContext();
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(int errCode) {
            LevelLogUtil.warn(TAG, "profile update failed:" + errCode);
            Toast.makeText(context, R.string.xhalo_contact_setting_save_failed, Toast.LENGTH_SHORT).show();
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
