package com.yy.iheima.contacts;

/**
 * The friend-request state between the user and someone of his phone book: whether a request
 * exists, who sent it (direction 0: to the user) and how it stands (state: the request's handled
 * value).
 */
public class ContactGroup {
    public int uid;
    public String name;
    public String phone;
    public boolean hasRequest;
    public int direction;
    public int state;
    public long timestamp;
}
