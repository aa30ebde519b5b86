/*
 * Orders PinyinContact entries by the phone in accountName: user phones first, friend phones next,
 * then one's own phone and all others. Equal categories fall back to comparing sourceName.
 */
package com.yy.iheima.contacts.cache;

import com.yy.iheima.contacts.PinyinContact;

import java.util.Comparator;

final class ContactInfoComparator implements Comparator{
    private ContactPool normalizer;
    private String selfPhone;

    ContactInfoComparator() {
        normalizer = ContactPool.getInstance();
        selfPhone = ContactPool.getInstance().getSelfPhone();
    }

    public int compare(Object a, Object b) {
        return this.compareInfos((PinyinContact)a, (PinyinContact)b);
    }

    public int compareInfos(PinyinContact a, PinyinContact b) {
        int ca = this.getCategory(a);
        int cb = this.getCategory(b);
        // Categories lie in 1..3, so the subtraction cannot overflow. An equal category where
        // either sourceName is null leaves the pair equal.
        int result = ca - cb;
        if(result == 0 && a.sourceName != null && b.sourceName != null) {
            result = a.sourceName.compareTo(b.sourceName);
        }
        return result;
    }

    private int getCategory(PinyinContact a) {
        String normal = this.normalizer.formatPhone(a.accountName);
        // The self-phone check runs first, so one's own phone gets 3 even when it is also a user
        // phone.
        return selfPhone != null && selfPhone.equals(normal)?3:(this.normalizer.isUserPhone(normal)?1:(this.normalizer.isFriendPhone(normal)?2:3));
    }
}
