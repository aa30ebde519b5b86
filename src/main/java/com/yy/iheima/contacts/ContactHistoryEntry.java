package com.yy.iheima.contacts;

import com.yy.iheima.datatypes.YYHistoryItem;

/**
 * A row of the recent-chats list used to share a contact: a section header, or a recent chat with
 * the names and avatars shown for it.
 */
public class ContactHistoryEntry {
    /**
     * Set once. Header rows use label; the other rows use historyItem and the name and avatar
     * fields.
     */
    private final boolean header;

    /** the chat's latest message */
    public YYHistoryItem historyItem;
    /** the title of a header row */
    public String label;
    public String groupName;
    public String alias;
    public String nickName;
    public String contactName;
    public String originName;
    public String originAvatar;
    public String contactAvatar;
    public String contactExtra;
    public String extraInfo;
    public boolean pinned;
    public boolean notifyOn;
    public int unreadCount;

    public ContactHistoryEntry(boolean header) {
        this.header = header;
    }

    public boolean isHeader() {
        return header;
    }
}
