package com.yy.iheima.util;

import com.yy.sdk.util.BaseLogger;

/**
 * Decides when the one-key add-friends popup may show after sign-up or log-in: it is requested
 * with setState(1) and shows once both the contacts and the stranger pull have finished loading.
 */
public class OneKeyAddFriendHelper {
    static final String TAG = "OneKeyAddFriend";

    /** No popup wanted. */
    public static final int STATE_IDLE = 0;
    /** Popup wanted, waiting for the contacts and the strangers. */
    public static final int STATE_PENDING = 1;
    /** Popup handed to the listener. */
    public static final int STATE_SHOWN = 2;

    /** Told when the popup may show now. */
    public interface Listener {
        void onAddFriendReady();
    }

    // The loading progress belongs to the process (the contact pool), not to one screen.
    private static boolean contactsLoaded = false;
    private static boolean strangersPulled = false;

    private final Object owner;
    private final Listener listener;
    private int state = STATE_IDLE;

    public OneKeyAddFriendHelper(Object owner, Listener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * Forgets the loading progress, for example when the account changes.
     */
    public static void reset() {
        contactsLoaded = false;
        strangersPulled = false;
    }

    public void setState(int state) {
        BaseLogger.debug(TAG, owner.getClass().getSimpleName() + " state " + this.state + "->" + state);
        this.state = state;
        checkReady();
    }

    public void onContactsLoaded() {
        contactsLoaded = true;
        checkReady();
    }

    public void onStrangerPullDone() {
        strangersPulled = true;
        checkReady();
    }

    private void checkReady() {
        if (state == STATE_PENDING && contactsLoaded && strangersPulled) {
            state = STATE_SHOWN;
            if (listener != null) {
                listener.onAddFriendReady();
            }
        }
    }
}
