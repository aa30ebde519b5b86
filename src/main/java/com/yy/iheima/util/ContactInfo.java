package com.yy.iheima.util;

import com.yy.iheima.contacts.ContactPhone;

/**
 * A phone-book number on the invite screen, with what the server says of it: whether a user
 * holds it, their uid, nickname and avatar, and how far the invitation or friend request got
 * (0 can be sent, 1 waiting for an answer, 2 done).
 */
public class ContactInfo {
    /** The phone-book entry the number comes from. */
    public ContactPhone contact;
    /** The number, normalized. */
    public String phone;
    public int uid;
    public String nickname;
    public String avatar;
    public boolean registered;
    public int status;
}
