package com.yy.iheima.contacts;

/**
 * One number of a phone-book person.
 */
public class PhoneRecord {
    /**
     * dataId identifies this number; rawContactId identifies the record holding it.
     */
    public long dataId;
    public long rawContactId;
    public String number;
    public int type;
    public String label;
}
