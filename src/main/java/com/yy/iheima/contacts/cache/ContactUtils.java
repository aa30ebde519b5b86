/*
 * Picks one preferred contact, either from a profile or from parallel comma-separated strings, by
 * sorting with the category comparators and taking the head of the list. For a profile, the first
 * entry's sourceName is mapped to a uid through ContactPool, and that uid is then loaded as a
 * ContactInfoStruct. For strings, the lists are zipped by index into SimpleContactStruct entries
 * and filtered against ContactPool's phone-to-uid lookup, and the lowest-sorting entry is
 * returned.
 */
package com.yy.iheima.contacts.cache;

import android.content.Context;
import android.text.TextUtils;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactProfile;
import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.content.ContactInfoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactUtils {
    public ContactUtils() {
    }

    /**
     * Sorts the profile's own list in place. A null profile or a null list is ignored.
     */
    public static void sortContacts(ContactProfile profile) {
        if(profile != null && profile.getDataItems() != null) {
            Collections.sort(profile.getDataItems(), new ContactInfoComparator());
        }
    }

    /**
     * Sorts a copy, so the caller's list keeps its order. Returns 0 for a null or empty list, or
     * when ContactPool gives 0 for the first entry's sourceName.
     */
    public static int getFirstUid(ContactProfile profile) {
        int uid = 0;
        if(profile != null && profile.getDataItems() != null) {
            ContactProfile newProfile = new ContactProfile();
            newProfile.setDataItems(new ArrayList(profile.getDataItems()));
            sortContacts(newProfile);
            if(newProfile.getDataItems() != null && newProfile.getDataItems().size() > 0) {
                PinyinContact contact = newProfile.getDataItems().get(0);
                uid = ContactPool.getInstance().getUidOfPhone(contact.sourceName);
            }
        }
        return uid;
    }

    public static ContactInfoStruct getFirstContact(Context context, ContactProfile profile) {
        int uid = getFirstUid(profile);
        // A uid of 0 means nothing was found, so no lookup is made and null is returned.
        return uid == 0?null:ContactInfoUtils.contactInfoByUid(context, uid);
    }

    public static void sortSimpleContacts(List<SimpleContactStruct> list) {
        if(list != null) {
            Collections.sort(list, new SimpleContactComparator());
        }
    }

    /**
     * nullValue is the token that marks an absent head, gender or phone. Returns null when uids is
     * empty or when every entry is filtered out.
     */
    public static SimpleContactStruct findContact(String uids, String heads, String genders, String phones, String nullValue) {
        List<SimpleContactStruct> contactList = parseContacts(uids, heads, genders, phones, nullValue);
        SimpleContactStruct simpleStruct = null;
        if(contactList != null && contactList.size() > 0) {
            sortSimpleContacts(contactList);
            simpleStruct = contactList.get(0);
        }
        return simpleStruct;
    }

    private static List<SimpleContactStruct> parseContacts(String uids, String heads, String genders, String phones, String nullValue) {
        int[] uidArray = null;
        String[] headArray = null;
        String[] genderArray = null;
        String[] phoneArray = null;
        if(!TextUtils.isEmpty(uids)) {
            String[] list = uids.split(",");
            if(list != null && list.length > 0) {
                uidArray = new int[list.length];

                for(int i = 0; i < list.length; ++i) {
                    // A non-numeric token throws NumberFormatException. String.split drops
                    // trailing empty tokens, so "5,7," yields two uids.
                    uidArray[i] = Integer.valueOf(list[i]).intValue();
                }
            }
        }

        if(!TextUtils.isEmpty(heads)) {
            headArray = heads.split(",");
        }

        if(!TextUtils.isEmpty(genders)) {
            genderArray = genders.split(",");
        }

        if(!TextUtils.isEmpty(phones)) {
            phoneArray = phones.split(",");
        }

        Object result = null;
        if(uidArray != null) {
            result = new ArrayList();

            for(int i = 0; i < uidArray.length; ++i) {
                int uid = uidArray[i];
                // An entry with uid 0 is skipped, but i still advances, so the head, gender and
                // phone lists stay aligned with uids by index.
                if(uid != 0) {
                    SimpleContactStruct struct = new SimpleContactStruct();
                    struct.uid = uid;
                    if(headArray != null && i < headArray.length) {
                        struct.headiconUrl = headArray[i];
                        // nullValue must be non-null whenever head, gender or phone tokens exist,
                        // because equals is called on it.
                        if(nullValue.equals(struct.headiconUrl)) {
                            struct.headiconUrl = null;
                        }
                    }

                    if(genderArray != null && i < genderArray.length) {
                        struct.gender = genderArray[i];
                        if(nullValue.equals(struct.gender)) {
                            struct.gender = null;
                        }
                    }

                    if(phoneArray != null && i < phoneArray.length) {
                        struct.phone = phoneArray[i];
                        if(nullValue.equals(struct.phone)) {
                            struct.phone = null;
                        }
                    }

                    // Keep the entry only if the phone's known uid matches, or it is the sole entry.
                    int phoneUid = ContactPool.getInstance().getUidOfPhone(struct.phone);
                    // Example: uids "5,7" with phones whose known uids are 9 and 7 keeps only uid
                    // 7. A phone with no known uid (0) is kept either way.
                    if(phoneUid != 0) {
                        if(uid == phoneUid || uidArray.length == 1) {
                            ((List)result).add(struct);
                        }
                    } else {
                        ((List)result).add(struct);
                    }
                }
            }
        }
        // Null when uids was empty, otherwise a list that may be empty.
        return (List<SimpleContactStruct>)result;
    }
}
