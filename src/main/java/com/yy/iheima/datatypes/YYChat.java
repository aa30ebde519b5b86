/*
 * Chat entry holding one conversation's identity, group metadata, last-message summary, per-chat
 * settings, sequence counters, pinyin sort and search keys and unread counts. The context
 * constructor seeds a new chat with default settings and derives the pinyin keys from the name
 * through PinyinUtil. The object is passed around as a Parcelable, so writeToParcel and the Parcel
 * constructor must list the fields in exactly the same order.
 */
package com.yy.iheima.datatypes;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.util.PinyinUtil;

public class YYChat implements Parcelable {

    public static final int CHAT_SETTING_GROUP_SHOW_NAME = 0;
    public static final int CHAT_SETTING_MSG_TOP = 1;
    public static final int CHAT_SETTING_NEW_MSG_NOTIFY = 2;
    public static final int CHAT_SETTING_GROUP_BLOCK_MEDIA = 3;
    
    /**
     * Length of mChatSetting; each CHAT_SETTING_ constant above is an index below it, so a new
     * setting needs a new index and a larger count.
     */
    public static final int MAX_CHAT_SETTING_SIZE = 4;
    
    public static final int STATUS_NONE = 0;
    public static final int STATUS_INACTIVE = 1;
    public static final int STATUS_ACTIVE = 2;
    
	public long _id;
	public long chatId;
	public String chatName;
	
	public int groupHash;
	public int groupSid;
	public int groupTimestamp;
	public int groupStatus;
	
	public long lastActiveTime;
	public long lastContentId;
	public String lastContent;
	public int lastSenderUid;
	public int lastContentStatus;
	public int lastContentType;
	
	/**
	 * Indexed by the CHAT_SETTING_ constants; every entry is false unless the context constructor
	 * or a parcel sets it.
	 */
	public boolean mChatSetting[] = new boolean[MAX_CHAT_SETTING_SIZE];
	
	public int sendSeq;
	public int sendAckSeq;
	public int receiveSeq;
	public int uid;
	
	public String pinyin1;
	
    public String pinyin2;
    
    public String searchPinyin;
    
    public int unread;
	public int unreadAtMe;
	public int unreadReMe;
	
	public YYChat() {
	}
	
	/**
	 * Only the listed fields, the settings, uid and the pinyin keys are set here; the rest stay at
	 * zero or null, for example lastActiveTime is 0 and lastContent is null.
	 */
	public YYChat(Context context, long id, String name, int hash,  int sid, int timestamp, int unreadCount) {
	    chatId = id;
	    chatName = name;
	    groupHash = hash;
	    groupSid = sid;
	    groupTimestamp = timestamp;
	    // Defaults for a new chat: show member names and notify on new messages, not pinned to the
	    // top and media not blocked.
	    mChatSetting[CHAT_SETTING_GROUP_SHOW_NAME] = true;
	    mChatSetting[CHAT_SETTING_MSG_TOP] = false;
	    mChatSetting[CHAT_SETTING_NEW_MSG_NOTIFY] = true;
        mChatSetting[CHAT_SETTING_GROUP_BLOCK_MEDIA] = false;
        // A non-composite id is taken as a single peer's uid and narrowed to int, keeping only its
        // low 32 bits; a composite id leaves uid at 0.
        if (!ChatUtils.isCompositeId(id)) {
            uid = (int) id;
        }
        // The pinyin keys are computed once from the name here; later changes to chatName do not
        // refresh them.
        String[] parts = PinyinUtil.getPinyinParts(context, name);
        pinyin1 = PinyinUtil.getFirstPinyin(parts);
        pinyin2 = PinyinUtil.getSecondPinyin(parts);
        searchPinyin = PinyinUtil.getSearchPinyin(context, name);
        
        unread = unreadCount;
	}

    public static final Parcelable.Creator<YYChat> CREATOR = new YYChatCreator();
	
	@Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // groupTimestamp is written before groupSid, unlike the declaration order; the Parcel
        // constructor reads them in this same order, so any reordering must be done in both
        // places.
        dest.writeLong(_id);
        dest.writeLong(chatId);
        dest.writeString(chatName);
        dest.writeInt(groupHash);
        dest.writeInt(groupTimestamp);
        dest.writeInt(groupSid);
        dest.writeInt(groupStatus);
        dest.writeLong(lastActiveTime);
        dest.writeLong(lastContentId);
        dest.writeString(lastContent);
        dest.writeInt(lastSenderUid);
        dest.writeInt(lastContentStatus);
        dest.writeInt(lastContentType);
        // writeBooleanArray also records the length, and readBooleanArray checks it against the
        // existing four-element array, so a parcel written with a different setting count fails to
        // read.
        dest.writeBooleanArray(mChatSetting);
        dest.writeInt(sendSeq);
        dest.writeInt(sendAckSeq);
        dest.writeInt(receiveSeq);
        dest.writeInt(uid);
        dest.writeString(pinyin1);
        dest.writeString(pinyin2);
        dest.writeString(searchPinyin);
        dest.writeInt(unread);
        dest.writeInt(unreadAtMe);
        dest.writeInt(unreadReMe);
    }
	
	public YYChat(Parcel in) {
	    _id = in.readLong();
	    chatId = in.readLong();
	    chatName = in.readString();
	    groupHash = in.readInt();
	    groupTimestamp = in.readInt();
	    groupSid = in.readInt();
	    groupStatus = in.readInt();
	    lastActiveTime = in.readLong();
	    lastContentId = in.readLong();
	    lastContent = in.readString();
	    lastSenderUid = in.readInt();
	    lastContentStatus = in.readInt();
	    lastContentType = in.readInt();
        // Fills the array in place; this works because the field initializer has already allocated
        // it before the constructor body runs.
        in.readBooleanArray(mChatSetting);
        sendSeq = in.readInt();
        sendAckSeq = in.readInt();
        receiveSeq = in.readInt();
        uid = in.readInt();
        pinyin1 = in.readString();
        pinyin2 = in.readString();
        searchPinyin = in.readString();
        unread = in.readInt();
        unreadAtMe = in.readInt();
        unreadReMe = in.readInt();
	}
	
    @Override
    public String toString() {
        return "YYChat [_id=" + _id + ", chatId=" + chatId + ", chatName="
                + chatName + ", groupHash=" + groupHash + ", groupTimestamp="
                + groupTimestamp + ", groupSid=" + groupSid + ", groupStatus="
                + groupStatus + ", lastActiveTime=" + lastActiveTime
                + ", lastContentId=" + lastContentId + ", lastContent="
                + lastContent + ", lastSenderUid=" + lastSenderUid
                + ", lastContentStatus=" + lastContentStatus
                + ", lastContentType=" + lastContentType + ", unread="
                + unread + ", unreadAtMe=" + unreadAtMe + ", unreadReMe="
                + unreadReMe + ", chatsetting=" + mChatSetting.toString()
                + "]"
                + ", sendSeq=" + sendSeq + ", sendAckSeq=" + sendAckSeq + ", receiveSeq=" + receiveSeq;
    }
}
