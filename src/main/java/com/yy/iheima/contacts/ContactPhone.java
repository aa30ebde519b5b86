package com.yy.iheima.contacts;

/**
 * One number of a phone-book contact: as stored (rawPhone), in the app's format (phone), and its
 * type (mobile, home, ...).
 */
public class ContactPhone {
    public long dataId;
    public long contactId;
    public String name;
    public String phone;
    public String rawPhone;
    public int type;
    public String label;

    @Override
    public String toString() {
        // Prints the formatted number only; rawPhone is left out.
        return "ContactPhone[" + name + ", " + phone + ", type=" + type + "]";
    }
}
