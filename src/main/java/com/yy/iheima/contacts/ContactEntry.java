package com.yy.iheima.contacts;

/**
 * A phone-book entry as the call screens show it: name, number and the user behind the number.
 */
public class ContactEntry {
    /**
     * The phone-book contact this name and number come from.
     */
    public long contactId;
    public String name;
    public String phone;
    public int uid;
}
