package sg.bigo.drarimex.iheima.contacts;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

/**
 * Reads the phone numbers out of a contact list the service sent: contact structs, their short
 * form, puids or plain numbers.
 */
public class MultiContactsQuery {
    private MultiContactsQuery() {
    }

    /**
     * Accepts a raw list of mixed items. Items of other types, and null or empty numbers, are
     * skipped. A null list gives an empty array, never null.
     */
    public static String[] getPhoneNumsFromContacts(List contacts) {
        List<String> phones = new ArrayList<String>();
        if (contacts != null) {
            for (Object item : contacts) {
                String phone = null;
                if (item instanceof ContactInfoStruct) {
                    phone = ((ContactInfoStruct) item).phone;
                } else if (item instanceof SimpleContactStruct) {
                    phone = ((SimpleContactStruct) item).phone;
                } else if (item instanceof Number) {
                    phone = PhoneNumUtil.toPhoneString(((Number) item).longValue());
                } else if (item instanceof String) {
                    phone = (String) item;
                }
                if (phone != null && phone.length() > 0) {
                    phones.add(phone);
                }
            }
        }
        // Duplicates are kept, in list order.
        return phones.toArray(new String[phones.size()]);
    }
}
