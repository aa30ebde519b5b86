/*
 * Parcelable chat room event that carries a type, an ordered list of related uids and an optional
 * notice text. getMessage turns it into a display line, resolving uids to names through a
 * NameResolver supplied by the caller. The comments on the type constants give the role of each
 * uid by list position. writeToParcel and readFromParcel must keep the same field order: type, uid
 * list, notice.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.yy.iheima.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RandomChatRoomEvent implements Parcelable {

    /* event type */
    public static final int UNDEFINED = 0;
    public static final int JOIN_ROOM = 1; // adventurer
    public static final int LEAVE_ROOM = 2; // adventurer
    public static final int BECOME_OWNER = 3; // adventurer
    public static final int GIVE_FLOWER = 4; // adventurer, recipient
    public static final int ACCEPT_GROUP_INVITE = 5; // adventurer
    public static final int REJECT_GROUP_INVITE = 6; // adventurer
    public static final int DISABLE_MIC = 7; // user
    public static final int ENABLE_MIC = 8; // user
    public static final int NOTICE = 9; // optional
    public static final int CHANGE_ROOM_NAME = 10;

    public static final Parcelable.Creator<RandomChatRoomEvent> CREATOR = new Parcelable.Creator<RandomChatRoomEvent>() {
        @Override
        public RandomChatRoomEvent createFromParcel(Parcel source) {
            return new RandomChatRoomEvent(source);
        }

        @Override
        public RandomChatRoomEvent[] newArray(int size) {
            return new RandomChatRoomEvent[size];
        }
    };

    public static interface NameResolver {
        public String resolveName(int uid);
    }

    /**
     * Defaults to UNDEFINED, for which getMessage returns null.
     */
    public int mEventType = UNDEFINED;
    /**
     * Order matters: index 0 holds the first role named on the type constant and index 1 the
     * second. The capacity of 3 is only an initial size.
     */
    private List<Integer> mUidList = new ArrayList<Integer>(3);
    private String mNoticeMsg;

    public RandomChatRoomEvent() {
    }

    public RandomChatRoomEvent(int type) {
        super();
        mEventType = type;
    }

    /**
     * Each vararg uid is unboxed into an int, so a null element throws NullPointerException, while
     * a null array adds nothing.
     */
    public RandomChatRoomEvent(int type, Integer... uids) {
        super();
        mEventType = type;
        if(uids!=null){
            for(int uid : uids){
                addRelativedUid(uid);
            }
        }
    }

    /**
     * Used by CREATOR. The field initializer has already created mUidList, so readFromParcel fills
     * an empty list.
     */
    private RandomChatRoomEvent(Parcel in) {
        readFromParcel(in);
    }

    public void addRelativedUid(int uid) {
        mUidList.add(uid);
    }

    /**
     * Returns the live list, so a caller that modifies it changes this event.
     */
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
     * Returns null when the resolver is null, the type is UNDEFINED or unknown, too few uids are
     * present, or a needed name resolves to blank.
     */
    public String getMessage(Context context, NameResolver resolver) {
        if(resolver == null){
            return null;
        }

        String msg = null;
        switch (mEventType) {
            case JOIN_ROOM:
                // Single-uid events need at least one uid and use only the first. A blank resolved
                // name yields null rather than a message without a name.
                if (mUidList.size() > 0) {
                    String name = resolver.resolveName(mUidList.get(0));
                    if (!StringUtils.isBlank(name)) {
                        msg = name + "加入了房间，大家欢迎";
                    }
                }
                break;
            case LEAVE_ROOM:
                if (mUidList.size() > 0) {
                    String name = resolver.resolveName(mUidList.get(0));
                    if (!StringUtils.isBlank(name)) {
                        msg = name + "离开了房间，有缘再聚";
                    }
                }
                break;
            case BECOME_OWNER:
                if (mUidList.size() > 0) {
                    String name = resolver.resolveName(mUidList.get(0));
                    if (!StringUtils.isBlank(name)) {
                        msg = name + "已成为了房主";
                    }
                }
                break;
            case GIVE_FLOWER:
                // Needs two uids, with the adventurer at index 0 and the recipient at index 1, and
                // both names must be non-blank. For example, uids [10, 20] resolving to "A" and
                // "B" put A into %1$s and B into %2$s.
                if (mUidList.size() > 1) {
                    String name1 = resolver.resolveName(mUidList.get(0));
                    String name2 = resolver.resolveName(mUidList.get(1));
                    if (!StringUtils.isBlank(name1) && !StringUtils.isBlank(name2)) {
                        msg = String.format("%1$s向%2$s赠送了一朵鲜花", name1, name2);
                    }
                }
                break;
            case ACCEPT_GROUP_INVITE:
                if (mUidList.size() > 0) {
                    String name = resolver.resolveName(mUidList.get(0));
                    if (!StringUtils.isBlank(name)) {
                        msg = name + "接受了微群创建邀请";
                    }
                }
                break;
            case REJECT_GROUP_INVITE:
                if (mUidList.size() > 0) {
                    String name = resolver.resolveName(mUidList.get(0));
                    if (!StringUtils.isBlank(name)) {
                        msg = name + "拒绝了微群创建邀请";
                    }
                }
                break;
            case DISABLE_MIC:
                if (mUidList.size() > 0) {
                    String name = resolver.resolveName(mUidList.get(0));
                    if (!StringUtils.isBlank(name)) {
                        msg = name + "已被房主禁麦";
                    }
                }
                break;
            case ENABLE_MIC:
                if (mUidList.size() > 0) {
                    String name = resolver.resolveName(mUidList.get(0));
                    if (!StringUtils.isBlank(name)) {
                        msg = name + "已被房主放麦";
                    }
                }
                break;
            case NOTICE:
                // Ignores the uids and the resolver and returns the notice text as it is, which
                // may be null.
                msg = mNoticeMsg;
                break;
            case CHANGE_ROOM_NAME:
                // A null notice is replaced by an empty string, so this type always produces a
                // message.
                msg = String.format("房主将话题修改为\"%1$s\"", mNoticeMsg == null? "": mNoticeMsg);
                break;
            default:
                break;
        }

        return msg;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("type:").append(mEventType).
            append(" uids:").append(mUidList==null? "null" : mUidList).
            append(" noticeMsg:").append(mNoticeMsg==null ? " null" : mNoticeMsg);
        return b.toString();
    }

    /**
     * Reads in the order writeToParcel writes. readList appends to mUidList, so calling this on an
     * event that already holds uids adds to them rather than replacing them.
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
        // The field order here must match readFromParcel.
        dest.writeInt(mEventType);
        dest.writeList(mUidList);
        dest.writeString(mNoticeMsg);
    }
}
