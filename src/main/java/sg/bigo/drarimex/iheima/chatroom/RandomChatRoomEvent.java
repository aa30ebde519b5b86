/*
 * Standalone variant of the chat-room event for random rooms, holding a type code, related user
 * ids, notice text and an optional gift name and icon. getMessage returns a plain String instead
 * of a styled builder, and returns null when the type is not handled or a required name cannot be
 * resolved. It is parcelled the same way as ChatRoomEvent, writing the type, id list and notice
 * text in that order.
 */
package sg.bigo.drarimex.iheima.chatroom;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.util.StringUtils;

public class RandomChatRoomEvent implements Parcelable {

    /**
     * Same numeric codes as ChatRoomEvent for values 0 to 10, without the kick and rank-list
     * codes.
     */
    public static final int UNDEFINED = 0;
    public static final int JOIN_ROOM = 1;
    public static final int LEAVE_ROOM = 2;
    public static final int BECOME_OWNER = 3;
    public static final int GIVE_FLOWER = 4;
    public static final int ACCEPT_GROUP_INVITE = 5;
    public static final int REJECT_GROUP_INVITE = 6;
    public static final int DISABLE_MIC = 7;
    public static final int ENABLE_MIC = 8;
    public static final int NOTICE = 9;
    public static final int CHANGE_ROOM_NAME = 10;

    public int mEventType = UNDEFINED;
    private List<Integer> mUidList = new ArrayList<Integer>(3);
    private String mNoticeMsg;
    /**
     * Set together through setGiftNameAndIcon; getMessage and the parcel methods do not read them.
     */
    public String gift_name;
    public String gift_icon;

    public RandomChatRoomEvent() {
    }

    public RandomChatRoomEvent(int eventType) {
        mEventType = eventType;
    }

    /**
     * Each boxed id is unboxed and appended in argument order.
     */
    public RandomChatRoomEvent(int eventType, Integer... uid) {
        mEventType = eventType;
        if (uid != null) {
            for (int i : uid) {
                addRelativedUid(i);
            }
        }
    }

    private RandomChatRoomEvent(Parcel in) {
        readFromParcel(in);
    }

    public void setGiftNameAndIcon(String gift_name, String gift_icon) {
        this.gift_name = gift_name;
        this.gift_icon = gift_icon;
    }

    public void addRelativedUid(int uid) {
        mUidList.add(Integer.valueOf(uid));
    }

    public List<Integer> getRelativedUid() {
        return mUidList;
    }

    public void setNoticeMsg(String msg) {
        mNoticeMsg = msg;
    }

    public String getNoticeMsg() {
        return mNoticeMsg;
    }

    /**
     * Result stays null unless a branch assigns it, so callers must handle null for UNDEFINED,
     * unknown types, missing ids or empty names.
     */
    public String getMessage(Context context, RandomUidNameResolver resolver) {
        if (resolver == null)
            return null;

        String text = null;
        String name = null;
        switch (mEventType) {
        case JOIN_ROOM:
            if (mUidList.size() > 0) {
                int uid = mUidList.get(0);
                name = resolver.resolveName(uid);
                if (!StringUtils.isEmpty(name)) {
                    text = name + "加入了房间，大家欢迎";
                }
            }
            break;
        case LEAVE_ROOM:
            if (mUidList.size() > 0) {
                int uid = mUidList.get(0);
                name = resolver.resolveName(uid);
                if (!StringUtils.isEmpty(name)) {
                    text = name + "离开了房间，有缘再聚";
                }
            }
            break;
        case BECOME_OWNER:
            if (mUidList.size() > 0) {
                int uid = mUidList.get(0);
                name = resolver.resolveName(uid);
                if (!StringUtils.isEmpty(name)) {
                    text = name + "已成为了房主";
                }
            }
            break;
        case GIVE_FLOWER:
            // Needs two ids: index 0 is resolved as the giver and index 1 as the receiver, and
            // both names must be non-empty.
            if (mUidList.size() > 1) {
                int uid = mUidList.get(0);
                String from = resolver.resolveName(uid);
                uid = mUidList.get(1);
                String to = resolver.resolveName(uid);
                if (!StringUtils.isEmpty(from)
                        && !StringUtils.isEmpty(to)) {
                    // The fixed sentence ignores the gift name and icon fields.
                    text = String.format("%1$s向%2$s赠送了一朵鲜花",from, to);
                }
            }
            break;
        case ACCEPT_GROUP_INVITE:
            if (mUidList.size() > 0) {
                int uid = mUidList.get(0);
                name = resolver.resolveName(uid);
                if (!StringUtils.isEmpty(name)) {
                    text = name + "接受了微群创建邀请";
                }
            }
            break;
        case REJECT_GROUP_INVITE:
            if (mUidList.size() > 0) {
                int uid = mUidList.get(0);
                name = resolver.resolveName(uid);
                if (!StringUtils.isEmpty(name)) {
                    text = name + "拒绝了微群创建邀请";
                }
            }
            break;
        case DISABLE_MIC:
            if (mUidList.size() > 0) {
                int uid = mUidList.get(0);
                name = resolver.resolveName(uid);
                if (!StringUtils.isEmpty(name)) {
                    text = name + "已被房主禁麦";
                }
            }
            break;
        case ENABLE_MIC:
            if (mUidList.size() > 0) {
                int uid = mUidList.get(0);
                name = resolver.resolveName(uid);
                if (!StringUtils.isEmpty(name)) {
                    text = name + "已被房主放麦";
                }
            }
            break;
        case NOTICE:
            // May return null when no notice was set.
            text = mNoticeMsg;
            break;
        case CHANGE_ROOM_NAME:
            // Null notice becomes "" so the template still renders with empty quotes.
            text = String.format("房主将话题修改为\"%1$s\"",
                    mNoticeMsg == null? "" : mNoticeMsg);
            break;
        default:
            text = null;
            break;
        }
        return text;
    }

    @Override
    public String toString() {
        StringBuilder outString = new StringBuilder();
        outString.append("type:").append(mEventType).append(" uids:")
                .append(mUidList == null? "null" : mUidList).append(" ")
                .append("noticeMsg:")
                .append(mNoticeMsg == null? " null" : mNoticeMsg);
        return outString.toString();
    }

    /**
     * Read order must mirror writeToParcel; readList appends to the existing list.
     */
    public void readFromParcel(Parcel in) {
        mEventType = in.readInt();
        in.readList(mUidList, List.class.getClassLoader());
        mNoticeMsg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Type, ids, then notice text: this order is the format readFromParcel expects.
        dest.writeInt(mEventType);
        dest.writeList(mUidList);
        dest.writeString(mNoticeMsg);
    }

    /**
     * Android rebuilds parcelled instances through this public static field.
     */
    public final static Parcelable.Creator<RandomChatRoomEvent> CREATOR = new FreeTimeCallback();

    /**
     * Caller-supplied lookup from id to display name; an empty result drops the line.
     */
    public interface RandomUidNameResolver {
        public String resolveName(int uid);
    }
}
