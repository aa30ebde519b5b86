package com.yy.iheima.outlets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.yy.iheima.MyApplication;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.sdk.util.BaseLogger;

import java.util.Collection;
import java.util.HashMap;

/**
 * The contact screens' access to users' profiles on the server: fetched profiles are handed to
 * the screen's listener (and, when synced, stored).
 */
public class ContactOutlet {
    private static final String TAG = "ContactOutlet";

    /**
     * Told when profiles or a phone-book photo arrived. Screens name the events as they like, so
     * each is declared with every name and each delivery calls them all.
     */
    public interface AvatarLoadListener {
        default void onContactsLoaded(HashMap<Integer, ContactInfoStruct> users) {
        }

        default void onUsersPulled(HashMap<Integer, ContactInfoStruct> users) {
        }

        default void onLoadFailed() {
        }

        default void onDataReady() {
        }

        default void onAvatarLoaded(long contactId, BitmapDrawable photo) {
        }

        default void onPhotoLoaded(long contactId, BitmapDrawable photo) {
        }
    }

    private static ContactOutlet instance;

    private final Context context;

    private ContactOutlet(Context context) {
        // The application context is kept instead of the caller's, so this process-wide instance
        // does not hold an Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads get one instance. Only the first caller's context is used
     * and later ones are ignored.
     */
    public static synchronized ContactOutlet getInstance(Context context) {
        if (instance == null) {
            instance = new ContactOutlet(context);
        }
        return instance;
    }

    /**
     * All three user events fire in this order, so a listener that overrides more than one of them
     * sees the same map several times per fetch.
     */
    static void deliverUsers(AvatarLoadListener listener, HashMap<Integer, ContactInfoStruct> users) {
        listener.onContactsLoaded(users);
        listener.onUsersPulled(users);
        listener.onDataReady();
    }

    /**
     * Both photo events fire, so override only one of them to handle each photo once.
     */
    static void deliverPhoto(AvatarLoadListener listener, long contactId, BitmapDrawable photo) {
        listener.onAvatarLoaded(contactId, photo);
        listener.onPhotoLoaded(contactId, photo);
    }

    /** Fetches profiles from the server for the listener (called back on the main thread). */
    public static void fetchUserInfo(int[] uids, final AvatarLoadListener listener) throws YYServiceUnboundException {
        UserInfoPuller.getInstance(MyApplication.getContext()).fetchUsers(uids, new UserInfoPuller.UserInfoCallback() {
            @Override
            public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users) {
                deliverUsers(listener, users);
            }

            @Override
            public void onFailed() {
                // A failure calls only onLoadFailed. onDataReady is not called, so a screen
                // waiting on it must also handle onLoadFailed.
                listener.onLoadFailed();
            }
        });
    }

    /**
     * Same as fetchUserInfo. It is kept under this name for callers.
     */
    public static void fetchContacts(int[] uids, AvatarLoadListener listener) throws YYServiceUnboundException {
        fetchUserInfo(uids, listener);
    }

    public static void pullUserInfo(int[] uids, AvatarLoadListener listener) throws YYServiceUnboundException {
        fetchUserInfo(uids, listener);
    }

    /** Fetches profiles of users not stored yet for the callback. */
    public void queryUsers(Collection<Integer> uids, UserInfoPuller.UserInfoCallback callback)
            throws YYServiceUnboundException {
        // Uses the stored application context instead of MyApplication.getContext().
        UserInfoPuller.getInstance(context).fetchUsers(uids, callback);
    }

    /** Fetches profiles from the server and stores them in the user table. */
    public static void syncUids(int[] uids) throws YYServiceUnboundException {
        final Context context = MyApplication.getContext();
        UserInfoPuller.getInstance(context).fetchUsers(uids, new UserInfoPuller.UserInfoCallback() {
            @Override
            public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users) {
                // Only the map's values are saved and the uid keys are not passed on. An empty
                // result saves a zero-length array.
                ContactInfoUtils.saveContactInfos(context, users.values().toArray(new ContactInfoStruct[0]));
            }

            @Override
            public void onFailed() {
                // Failure is only logged. No caller is told and nothing is retried.
                BaseLogger.warn(TAG, "syncUids failed");
            }
        });
    }
}
