/*
 * Builds the sectioned friend list from the inherited contacts and keeps sectionCounts in step
 * with it. rebuildItems walks the contacts once, sending VIPs to a current or expired list,
 * contacts without a bound phone to an unbound list, and emitting every other contact at once
 * under a letter header taken from its pinyin. VIPs are then moved in front under their own
 * header, followed by a header that introduces the letter sections, and unbound contacts are
 * appended under a final header.
 */
package com.yy.iheima.chat;

import android.content.Context;

import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.util.StringUtils;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

public class FriendSectionAdapter extends ContactSectionAdapter {
    public FriendSectionAdapter(Context context) {
        super(context);
    }

    @Override
    public void rebuildItems() {
        int index;
        // While contacts is null nothing happens, not even a notify; an empty list yields an empty
        // display with slots 0 and 1 still set to 1.
        if (this.contacts != null) {
            this.displayItems.clear();
            for (index = 0; index < this.sectionCounts.length; index++) {
                this.sectionCounts[index] = 0;
            }
            // Slots 0 and 1 start at one row each before any contact is counted; slot 0 later
            // grows by the VIP block.
            this.sectionCounts[0] = 1;
            this.sectionCounts[1] = 1;
            List<String> sections = new ArrayList();
            List<SimpleContactStruct> unboundContacts = new ArrayList();
            List<SimpleContactStruct> vipedContacts = new ArrayList();
            List<SimpleContactStruct> vipExpiredContacts = new ArrayList();
            // Whole seconds since the epoch, compared against vipExpireDate; an expiry equal to
            // now counts as expired.
            int currentTime = (int) (System.currentTimeMillis() / 1000);
            for (SimpleContactStruct contact : this.contacts) {
                String firstLetter = "#";
                // VIP status is checked before the phone, so a VIP with no phone still lands in
                // the VIP block.
                if (contact.isVip) {
                    if (contact.vipExpireDate > currentTime) {
                        vipedContacts.add(contact);
                    } else {
                        vipExpiredContacts.add(contact);
                    }
                } else if (contact.phone == null || contact.phone.isEmpty() || contact.phone.equals("0")) {
                    unboundContacts.add(contact);
                } else {
                    // Contacts whose pinyin does not start with a letter fall under "#".
                    if (StringUtils.startsWithLetter(contact.getPinyin())) {
                        firstLetter = contact.getPinyin().substring(0, 1);
                    }
                    // A header is added only the first time its letter is seen, so letter sections
                    // appear in the order their first contact arrives, and the header counts as a
                    // row; pinyins "li", "lu", "wang" give the L slot 3 and the W slot 2.
                    if (!sections.contains(firstLetter)) {
                        sections.add(firstLetter);
                        addSectionHeader(firstLetter);
                        index = getSectionIndex(firstLetter);
                        int[] iArr = this.sectionCounts;
                        iArr[index] = iArr[index] + 1;
                    }
                    addContactItem(contact);
                    index = getSectionIndex(firstLetter);
                    int[] iArr = this.sectionCounts;
                    iArr[index] = iArr[index] + 1;
                }
            }
            int count = vipExpiredContacts.size() + vipedContacts.size();
            if (count > 0) {
                // The letter rows built so far are copied aside so the VIP block can be emitted
                // first and they can be re-appended after it.
                ArrayList temp = new ArrayList(this.displayItems);
                this.displayItems.clear();
                addSectionHeader(this.context.getResources().getString(R.string.friends_brought_vip));
                for (SimpleContactStruct contact : vipedContacts) {
                    addContactItem(contact);
                }
                for (SimpleContactStruct contact : vipExpiredContacts) {
                    addContactItem(contact);
                }
                addSectionHeader(this.context.getResources().getString(R.string.friends_more));
                this.displayItems.addAll(temp);
                // Slot 0 gains the two headers plus every VIP row: 3 current and 1 expired VIP
                // take it from 1 to 1 + 2 + 1 + 3 = 7.
                this.sectionCounts[0] = ((this.sectionCounts[0] + 2) + vipExpiredContacts.size()) + vipedContacts.size();
            }
            if (unboundContacts.size() > 0) {
                addSectionHeader(this.context.getResources().getString(R.string.friend_unbound_phone));
                for (SimpleContactStruct contact : unboundContacts) {
                    addContactItem(contact);
                }
                // The last slot is overwritten, not added to, with the unbound rows plus their
                // header, so 4 unbound contacts give 5.
                this.sectionCounts[this.sectionLetters.length - 1] = unboundContacts.size() + 1;
            }
            notifyDataSetChanged();
        }
    }
}
