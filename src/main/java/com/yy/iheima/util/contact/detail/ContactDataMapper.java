package com.yy.iheima.util.contact.detail;

import android.text.TextUtils;

import com.yy.iheima.contacts.ContactData;
import com.yy.iheima.contacts.ContactPhone;
import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.util.PhoneNumUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The numbers of a phone-book contact as the contact detail screen lists them. */
public final class ContactDataMapper {

    private ContactDataMapper() {
    }

    /**
     * One entry per distinct number of the contact's data rows, in row order: the number as
     * stored (rawPhone) and normalised (phone), its type and label.
     */
    public static List<ContactPhone> getPhones(ContactData contact) {
        List<ContactPhone> phones = new ArrayList<ContactPhone>();
        if (contact == null || contact.getDataItems() == null) {
            return phones;
        }
        Set<String> seen = new LinkedHashSet<String>();
        for (PinyinContact item : contact.getDataItems()) {
            if (item == null || TextUtils.isEmpty(item.phone)) {
                continue;
            }
            String normalized = PhoneNumUtil.normalizePhone(item.phone);
            String key = normalized != null ? normalized : item.phone;
            if (!seen.add(key)) {
                continue;
            }
            ContactPhone phone = new ContactPhone();
            phone.dataId = item.dataId;
            phone.contactId = item.contactId;
            phone.name = contact.getName();
            phone.rawPhone = item.phone;
            phone.phone = key;
            phone.type = item.phoneType;
            phone.label = item.phoneLabel;
            phones.add(phone);
        }
        return phones;
    }
}
