package sg.bigo.drarimex.sdk.module.group;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserRemark;

/**
 * A group as stored locally: its ids, name, settings and the members with their flags (bit
 * 0x10000 contact saved, 0x20000 manager, 0x40000 owner, 0x80000 notifications off).
 */
public class GroupInfo {
    static final int FLAG_SAVED = 0x10000;
    static final int FLAG_MANAGER = 0x20000;
    static final int FLAG_OWNER = 0x40000;

    public int sid;
    public int timeStamp;
    public int timestamp;
    public String groupName;
    public String name;
    public String groupDisplayName;
    public String defaultDisplayName;
    /** 0 not in the group, 1 owner, 2 plain member. */
    public int role;
    public int status;
    public int type;
    public int groupType;
    public boolean isPrivate;
    public boolean isPublic;
    public long lastTextMsgTs;
    public boolean markTop;
    public boolean msgTop;
    public int favoriteOrder;
    public int memberCount;
    public int limit;
    public int level;
    public int repute;
    public int groupAttr;
    public int memberNum;
    public long parentId;
    public int publicId;
    public int index;
    public String intro;
    public String introduction;
    public String announcement;
    public String logoUrl;
    public String bigLogoUrl;
    public int search;
    public int searchMode;
    public int verify;
    public int authMode;
    public int invite;
    public int invitePermission;
    public int invitePolicy;
    public int roomInvite;
    public int roomInvitePermission;
    public HashMap<Integer, GroupUserRemark> uidGroupUserInfoMap = new HashMap<Integer, GroupUserRemark>();
    public HashMap<Integer, GroupUserRemark> members = new HashMap<Integer, GroupUserRemark>();
    public HashMap<Integer, GroupUserRemark> userRemarks = new HashMap<Integer, GroupUserRemark>();

    /** The chat id of the group: sid and timestamp packed into one long. */
    public long getSessionKey() {
        return ChatUtils.combineToLong(sid, timeStamp);
    }

    /** True when this user is the owner of the group (role 1). */
    public boolean isOwner() {
        return role == 1;
    }

    public boolean isOwner(int uid) {
        return hasFlag(uid, FLAG_OWNER);
    }

    public boolean isCreator(int uid) {
        return hasFlag(uid, FLAG_OWNER);
    }

    public boolean isAdmin(int uid) {
        return hasFlag(uid, FLAG_OWNER);
    }

    /** True for a manager of the group. */
    public boolean isMuted(int uid) {
        return hasFlag(uid, FLAG_MANAGER);
    }

    /** True when the member saved the group to the contacts. */
    public boolean isRestricted(int uid) {
        return hasFlag(uid, FLAG_SAVED);
    }

    public boolean containsUser(int uid) {
        return uidGroupUserInfoMap != null && uidGroupUserInfoMap.containsKey(uid);
    }

    public boolean isMarkTop() {
        return markTop;
    }

    /** Maps 0 to 1 and every other value to 0, as the on/off settings are toggled. */
    public static int toggleValue(int value) {
        return value == 0 ? 1 : 0;
    }

    private boolean hasFlag(int uid, int bit) {
        if (uidGroupUserInfoMap == null || uidGroupUserInfoMap.isEmpty()) {
            return false;
        }
        GroupUserRemark remark = uidGroupUserInfoMap.get(uid);
        return remark != null && (remark.flag & bit) != 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupInfo[sid=").append(sid & 0xFFFFFFFFL)
                .append(", timeStamp=").append(timeStamp & 0xFFFFFFFFL).append(", groupName=").append(groupName)
                .append(", role=").append(role).append(", members=");
        for (Map.Entry<Integer, GroupUserRemark> e : uidGroupUserInfoMap.entrySet()) {
            sb.append(e.getKey() & 0xFFFFFFFFL).append(':').append(e.getValue().flag).append(' ');
        }
        return sb.append(']').toString();
    }
}
