package com.yy.iheima.contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * A person of the phone book: his name, company and numbers.
 */
public class ContactRecord {
    public long contactId;
    public String name;
    public String company;
    public String position;
    public String lookupKey;
    private final List<PhoneRecord> phones = new ArrayList<PhoneRecord>();

    public List<PhoneRecord> getPhones() {
        return phones;
    }

    public void addPhone(PhoneRecord phone) {
        phones.add(phone);
    }
}
