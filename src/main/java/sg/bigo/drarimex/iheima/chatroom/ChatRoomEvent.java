/*
 * Models one chat-room event as an integer type code, an ordered list of related user ids and an
 * optional notice text, and turns it into a display line. getMessage picks a sentence template by
 * type, turns ids into names through the caller's UidNameResolver, and leaves the builder empty
 * when a needed name is missing or the type is unknown. writeToParcel and readFromParcel move the
 * same three fields in the same order, so an event can cross an Android Parcel. Subclasses read
 * the protected id list and text directly.
 */
package sg.bigo.drarimex.iheima.chatroom;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.util.StringUtils;

public class ChatRoomEvent implements Parcelable {

    /**
     * Type codes stored in mEventType; getMessage switches on them, and any value outside this set
     * falls to the default branch and yields an empty builder.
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
    public static final int KICK_USER = 11;
    public static final int RANK_LIST_TOP_CHANGE = 12;

    public int mEventType = UNDEFINED;
    /**
     * Ids in insertion order; for one-person events only index 0 is read, and subclasses treat
     * index 0 and 1 as sender and receiver.
     */
    protected List<Integer> mUidList = new ArrayList<Integer>(3);
    /**
     * Free text shown as-is for NOTICE and UNDEFINED, inserted into the topic template for
     * CHANGE_ROOM_NAME and highlighted as the amount for RANK_LIST_TOP_CHANGE.
     */
    protected String mNoticeMsg;

    public ChatRoomEvent() {
    }

    public ChatRoomEvent(int eventType) {
        mEventType = eventType;
    }

    /**
     * Varargs ids are unboxed one by one into the list in the order given, so new
     * ChatRoomEvent(JOIN_ROOM, 7) yields a list of [7].
     */
    public ChatRoomEvent(int eventType, Integer... uid) {
        mEventType = eventType;
        if (uid != null) {
            for (int i : uid) {
                addRelativedUid(i);
            }
        }
    }

    private ChatRoomEvent(Parcel in) {
        readFromParcel(in);
    }

    public void addRelativedUid(int uid) {
        mUidList.add(Integer.valueOf(uid));
    }

    /**
     * Returns the backing list itself, so callers that add to it change this event.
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
     * Builds the line into a fresh builder; returns null only when no resolver is given, otherwise
     * an empty builder when nothing applies.
     */
    public SpannableStringBuilder getMessage(Context context,
            UidNameResolver resolver) {
        if (resolver == null)
            return null;

        SpannableStringBuilder textSb = new SpannableStringBuilder();

        String name = null;
        switch (mEventType) {
        case UNDEFINED:
            // Unlike NOTICE, an undefined event appends its text only when it is non-empty, so a
            // bare event renders as an empty builder.
            if (!StringUtils.isEmpty(mNoticeMsg))
                textSb.append(mNoticeMsg);
            break;
        case JOIN_ROOM:
            // Guard keeps get(0) from throwing on an event built without ids; with no id or no
            // resolved name the line stays empty.
            if (mUidList.size() > 0) {
                int uid = mUidList.get(0);
                name = resolver.resolveName(uid);
                if (!StringUtils.isEmpty(name)) {
                    textSb.append(name + "加入了房间，大家欢迎");
                }
            }
            break;
        case LEAVE_ROOM:
            if (mUidList.size() > 0) {
                int uid = mUidList.get(0);
                name = resolver.resolveName(uid);
                if (!StringUtils.isEmpty(name)) {
                    textSb.append(name + "离开了房间，有缘再聚");
                }
            }
            break;
        case BECOME_OWNER:
            if (mUidList.size() > 0) {
                int uid = mUidList.get(0);
                name = resolver.resolveName(uid);
                if (!StringUtils.isEmpty(name)) {
                    textSb.append(name + "已成为了房主");
                }
            }
            break;
        case ACCEPT_GROUP_INVITE:
            if (mUidList.size() > 0) {
                int uid = mUidList.get(0);
                name = resolver.resolveName(uid);
                if (!StringUtils.isEmpty(name)) {
                    textSb.append(name + "接受了微群创建邀请");
                }
            }
            break;
        case REJECT_GROUP_INVITE:
            if (mUidList.size() > 0) {
                int uid = mUidList.get(0);
                name = resolver.resolveName(uid);
                if (!StringUtils.isEmpty(name)) {
                    textSb.append(name + "拒绝了微群创建邀请");
                }
            }
            break;
        case DISABLE_MIC:
            if (mUidList.size() > 0) {
                int uid = mUidList.get(0);
                name = resolver.resolveName(uid);
                if (!StringUtils.isEmpty(name)) {
                    textSb.append(name + "已被房主禁麦");
                }
            }
            break;
        case ENABLE_MIC:
            if (mUidList.size() > 0) {
                int uid = mUidList.get(0);
                name = resolver.resolveName(uid);
                if (!StringUtils.isEmpty(name)) {
                    textSb.append(name + "已被房主放麦");
                }
            }
            break;
        case NOTICE:
            textSb.append(mNoticeMsg);
            break;
        case CHANGE_ROOM_NAME:
            // A null notice is replaced by "" so the quotes still appear; with text "Music" the
            // topic placeholder receives "Music".
            textSb.append(String.format("房主将话题修改为\"%1$s\"",
                    mNoticeMsg == null ? "" : mNoticeMsg));
            break;
        case KICK_USER:
            if (mUidList.size() > 0) {
                int uid = mUidList.get(0);
                name = resolver.resolveName(uid);
                if (!StringUtils.isEmpty(name)) {
                    textSb.append(name + "被房主请出了房间");
                }
            }
            break;
        case RANK_LIST_TOP_CHANGE:
            // Example: name "A" and notice "500" give the name, a fixed phrase, "500" colored,
            // then a closing phrase.
            name = resolver.resolveName(mUidList.get(0));
            if (!StringUtils.isEmpty(name)) {
                textSb.append(name + "累积消耗");
                SpannableString valueString = new SpannableString(mNoticeMsg);
                // The span covers the whole notice string, indices 0 to its length, and
                // EXCLUSIVE_EXCLUSIVE keeps text appended after it uncolored.
                valueString.setSpan(new ForegroundColorSpan(0xffffda0b), 0,
                        mNoticeMsg.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textSb.append(valueString);
                textSb.append("钻石，已成功占领房间背景！");
            }
            break;
        default:
            break;
        }

        return textSb;
    }

    @Override
    public String toString() {
        StringBuilder outString = new StringBuilder();
        // Debug form such as "type:1 uids:[7] noticeMsg:hi"; a null notice prints as " null".
        outString.append("type:").append(mEventType).append(" uids:")
                .append(mUidList == null ? "null" : mUidList).append(" ")
                .append("noticeMsg:")
                .append(mNoticeMsg == null ? " null" : mNoticeMsg);
        return outString.toString();
    }

    /**
     * Must read in the write order of writeToParcel: type int, id list, then notice string;
     * readList adds to the existing list rather than replacing it.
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
        dest.writeInt(mEventType);
        dest.writeList(mUidList);
        dest.writeString(mNoticeMsg);
    }

    /**
     * Android looks up a public static CREATOR field to rebuild instances from a Parcel.
     */
    public final static Parcelable.Creator<ChatRoomEvent> CREATOR = new BusinessCardCreator();

    /**
     * Supplied by the caller of getMessage to map a user id to a display name; an empty or null
     * result suppresses the line.
     */
    public interface UidNameResolver {
        public String resolveName(int uid);
    }
}
