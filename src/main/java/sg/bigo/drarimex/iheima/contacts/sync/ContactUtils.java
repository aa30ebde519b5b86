/*
 * Helpers that pick a representative contact. They either sort records or structs with the
 * pool-based comparators and take the first, or turn comma-separated uid, head icon, gender and
 * phone lists into structs. getFirstUid sorts a copy so the caller's group keeps its order, then
 * maps the top record's formatted phone back to a uid, with 0 meaning none. findContact parses the
 * lists, sorts the result and returns its head, or null when nothing was parsed.
 */
package sg.bigo.drarimex.iheima.contacts.sync;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.bigo.drarimex.iheima.contacts.ContactGroup;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.ContactRecord;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;

public class ContactUtils {
    public ContactUtils() {
    }

    public static void sortContactList(ContactGroup contactGroup) {
        if (contactGroup != null && contactGroup.getContacts() != null) {
            // Sorts the group's own list in place with a fresh ContactItemComparator, which reads
            // the pool's own phone when created.
            Collections.sort(contactGroup.getContacts(), new ContactItemComparator());
        }
    }

    public static int getFirstUid(ContactGroup contactGroup) {
        if (contactGroup == null || contactGroup.getContacts() == null) {
            return 0;
        }
        // Sorting a copy leaves the caller's group order unchanged.
        ContactGroup curContactGroup = new ContactGroup();
        curContactGroup.setContacts(new ArrayList(contactGroup.getContacts()));
        sortContactList(curContactGroup);
        if (curContactGroup.getContacts() == null || curContactGroup.getContacts().size() <= 0) {
            return 0;
        }
        ContactRecord firstRecord = curContactGroup.getContacts().get(0);
        // Returns 0 when the top record's formatted phone has no uid in the pool, and
        // getFirstContactInfo then returns null.
        return ContactPool.getInstance().getUidByPhone(firstRecord.formatPhone);
    }

    public static ContactInfoStruct getFirstContactInfo(Context context, ContactGroup contactGroup) {
        int uid = getFirstUid(contactGroup);
        if (uid == 0) {
            return null;
        }
        return ContactInfoUtils.getContactInfoByUid(context, uid);
    }

    public static void sortStructs(List<SimpleContactStruct> structs) {
        if (structs != null) {
            Collections.sort(structs, new StructComparator());
        }
    }

    public static SimpleContactStruct findContact(String uidStr, String headiconUrl, String gender, String phone, String nullTag) {
        List<SimpleContactStruct> list = parseContacts(uidStr, headiconUrl, gender, phone, nullTag);
        if (list == null || list.size() <= 0) {
            return null;
        }
        sortStructs(list);
        return list.get(0);
    }

    /**
     * The lists are parallel by index: piece i of each list describes uid i. Every piece of uidStr
     * must be an integer; a non-number, including the empty piece in "1,,2", throws
     * NumberFormatException. Returns null when uidStr is empty.
     */
    private static List<SimpleContactStruct> parseContacts(String uidStr, String headiconUrl, String gender, String formatPhones, String nullTag) {
        int[] uidArray = null;
        if (!TextUtils.isEmpty(uidStr)) {
            String[] uidStrs = uidStr.split(",");
            if (uidStrs != null && uidStrs.length > 0) {
                uidArray = new int[uidStrs.length];
                for (int i = 0; i < uidStrs.length; i++) {
                    uidArray[i] = Integer.valueOf(uidStrs[i]).intValue();
                }
            }
        }
        String[] headiconUrlArray = null;
        if (!TextUtils.isEmpty(headiconUrl)) {
            headiconUrlArray = headiconUrl.split(",");
        }
        String[] genderArray = null;
        if (!TextUtils.isEmpty(gender)) {
            genderArray = gender.split(",");
        }
        String[] phoneArray = null;
        if (!TextUtils.isEmpty(formatPhones)) {
            phoneArray = formatPhones.split(",");
        }
        List<SimpleContactStruct> structList = null;
        if (uidArray != null) {
            structList = new ArrayList();
            for (int index = 0; index < uidArray.length; index++) {
                // Zero uids are skipped, so the result can be an empty list once uidStr has
                // parsed.
                if (uidArray[index] != 0) {
                    SimpleContactStruct struct = new SimpleContactStruct();
                    struct.uid = uidArray[index];
                    // A list shorter than the uids leaves later fields unset, and a piece equal to
                    // nullTag becomes null. nullTag must be non-null whenever one of these lists
                    // is given.
                    if (headiconUrlArray != null && index < headiconUrlArray.length) {
                        struct.headiconUrl = headiconUrlArray[index];
                        if (nullTag.equals(struct.headiconUrl)) {
                            struct.headiconUrl = null;
                        }
                    }
                    if (genderArray != null && index < genderArray.length) {
                        struct.gender = genderArray[index];
                        if (nullTag.equals(struct.gender)) {
                            struct.gender = null;
                        }
                    }
                    if (phoneArray != null && index < phoneArray.length) {
                        struct.phone = phoneArray[index];
                        if (nullTag.equals(struct.phone)) {
                            struct.phone = null;
                        }
                    }
                    // Drops an entry whose phone the pool maps to a different uid, unless it is
                    // the only entry. Example: uids "5,7" and phones "a,b", where the pool maps a
                    // to 5 and b to 9, keep uid 5 and drop uid 7. A phone the pool doesn't know is
                    // kept.
                    int contactUid = ContactPool.getInstance().getUidByPhone(struct.phone);
                    if (contactUid != 0) {
                        if (uidArray[index] == contactUid || uidArray.length == 1) {
                            structList.add(struct);
                        }
                    } else {
                        structList.add(struct);
                    }
                }
            }
        }
        return structList;
    }
}
