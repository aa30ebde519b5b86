/*
 * Turns one row of a group search cursor into a GroupSearchItem, reading fixed column positions 0
 * to 28. After the raw reads it derives the display name: a blank name becomes the default group
 * name, an unnamed group takes its alias from columns 23 to 26 or loses the default name prefix,
 * and a positive member count is appended. stripPrefix supports the prefix step and works on any
 * string.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;

public class GroupSearchItem extends SearchItemData {
    public int rowId;
    public int groupId;
    public String groupCreator;
    public String groupOwnerName;
    public String groupName;
    public String groupNamePinyin;
    public String groupNameSortKey;
    public String groupNameSortKeyAlt;
    public String groupDescription;
    public String groupAnnouncement;
    public String groupAvatarUrl;
    public String groupBadge;
    public String groupTag;
    public String groupCity;
    public String groupRegion;
    public String groupCategory;
    public String groupKeywords;
    public String groupSearchText;
    public String groupSearchTextAlt;
    public int groupFlags;
    public int joinPolicy;
    public int memberLimit;
    public int memberNumber;
    public int status;

    /*
     * The same values under the names the search screens use: the group id (column 1), the
     * group's timestamp that with the id makes the chat id (column 20), the match type (22), the
     * public id (27), and the member remark pinyin2 the row highlights for match type 8 (14).
     */
    public int groupType;
    public int groupTimestamp;
    public int matchType;
    public int publicId;
    public String groupCreatorSortKey;

    /**
     * The cursor must already sit on a row with at least 29 columns, since indexes 27 and 28 are
     * read for every row.
     */
    public GroupSearchItem(Context context, Cursor cursor) {
        this.rowId = cursor.getInt(0);
        this.groupId =  cursor.getInt(1);
        this.groupName = cursor.getString(2);
        this.groupNamePinyin = cursor.getString(3);
        this.groupNameSortKey = cursor.getString(4);
        this.groupNameSortKeyAlt = cursor.getString(5);
        this.groupFlags = cursor.getInt(6);
        this.groupDescription = cursor.getString(7);
        this.groupAnnouncement = cursor.getString(8);
        this.groupAvatarUrl = cursor.getString(9);
        this.groupOwnerName = cursor.getString(10);
        this.groupBadge = cursor.getString(11);
        this.groupCreator = cursor.getString(12);
        this.groupTag = cursor.getString(13);
        this.groupCity = cursor.getString(14);
        this.groupRegion = cursor.getString(15);
        this.groupCategory = cursor.getString(16);
        this.groupKeywords = cursor.getString(17);
        this.groupSearchText = cursor.getString(18);
        this.groupSearchTextAlt = cursor.getString(19);
        this.joinPolicy = cursor.getInt(20);
        // Column 21 fills the packed type inherited from SearchItemData.
        this.type = cursor.getInt(21);
        this.status = cursor.getInt(22);
        this.memberLimit = cursor.getInt(27);
        this.memberNumber = cursor.getInt(28);
        // These copies come from fields read above, and none of those source fields is changed
        // later in the constructor.
        this.groupType = groupId;
        this.groupTimestamp = joinPolicy;
        this.matchType = status;
        this.publicId = memberLimit;
        this.groupCreatorSortKey = groupCity;
        
        // Runs before the unnamed check, so that check sees the default name when the stored name
        // is null or all spaces.
        if (this.groupName == null || this.groupName.trim().length() <= 0) {
            this.groupName = context.getString(R.string.xhalo_group_chat_default_name);
        }
        if (GroupDBUtils.isUnnamedGroupName(this.groupName)) {
            // Alias columns 23 to 26 are read only on this path.
            String alias = cursor.getString(23);
            String alisPinyin = cursor.getString(24);
            String aliasSortKey = cursor.getString(25);
            String aliasSortKeyAlt = cursor.getString(26);
            if (!TextUtils.isEmpty(alias)) {
                // Use group alias instead.
                groupName = alias;
                groupNamePinyin = alisPinyin;
                groupNameSortKey = aliasSortKey;
                groupNameSortKeyAlt = aliasSortKeyAlt;
            } else {
                // Remove default group name prefix. 
                groupName = stripPrefix(groupName, GroupDBUtils.groupNamePrefix);
                groupNamePinyin = stripPrefix(groupNamePinyin, GroupDBUtils.groupNamePrefix);
                groupNameSortKey = stripPrefix(groupNameSortKey, GroupDBUtils.groupNamePrefix);
                // The alternate sort key carries a "-" in front of the prefix, so it is stripped
                // with that longer prefix.
                groupNameSortKeyAlt = stripPrefix(groupNameSortKeyAlt, "-" + GroupDBUtils.groupNamePrefix);
            }
        }
        // Appended last, so it follows an alias or a stripped name alike; only groupName gets the
        // count, while the pinyin and sort keys stay as chosen above.
        if (memberNumber > 0) {
            groupName += context. getString(R.string.xhalo_group_chat_member_number, memberNumber);
        }
    }

    /**
     * Returns original with prefix cut off only when both are non-blank and original starts with
     * prefix; otherwise original comes back unchanged, null included. For example ("abc", "ab")
     * gives "c", while ("xab", "ab") keeps "xab" because indexOf finds the prefix at 1, not 0.
     */
    public String stripPrefix(String original, String prefix) {
        if (original != null && prefix != null && original.trim().length() > 0 
                && prefix.trim().length() > 0 && original.length() >= prefix.length()) {
            int index = original.indexOf(prefix);
            if (index == 0) {
                return original.substring(prefix.length());
            }
        }
        return original;
    }
}
