package com.yy.iheima.contactinfo;

import com.yy.iheima.contacts.ContactInfoStruct;

import java.util.HashMap;

/**
 * Loads the profiles of a batch of users through the profile cache and tells a listener once all
 * of them are in.
 */
public class ContactInfoLoader {

    /** Told with the profiles of the batch; a user that could not be had is missing from the map. */
    public interface ContactInfoListener {
        void onContactInfoLoaded(HashMap<Integer, ContactInfoStruct> contacts);
    }

    private final HashMap<Integer, ContactInfoStruct> loaded = new HashMap<Integer, ContactInfoStruct>();
    private int remaining;

    private ContactInfoLoader() {
    }

    /**
     * Each uid is requested separately. The listener is told once, after every request has been
     * answered.
     */
    public static void load(int[] uids, final ContactInfoListener listener) {
        final ContactInfoLoader loader = new ContactInfoLoader();
        loader.remaining = uids.length;
        // No answer would ever count down, so an empty batch is answered at once, on the calling
        // thread.
        if (uids.length == 0) {
            listener.onContactInfoLoaded(loader.loaded);
            return;
        }
        for (final int uid : uids) {
            ContactInfoManager.getInstance().requestContactInfo(uid, new ContactInfoManager.ContactInfoListener() {
                @Override
                public void onContactInfoFetched(ContactInfoStruct info) {
                    // A user that could not be had is left out rather than stored as null.
                    if (info != null) {
                        loader.loaded.put(uid, info);
                    }
                    // Every answer counts, null included, so a failed user cannot stall the batch.
                    // A repeated uid is requested and counted once per occurrence. Answers arrive
                    // through the main handler, so the counter needs no lock.
                    if (--loader.remaining == 0) {
                        listener.onContactInfoLoaded(loader.loaded);
                    }
                }
            });
        }
    }
}
