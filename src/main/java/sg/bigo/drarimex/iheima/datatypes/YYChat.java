/*
 * Holds one conversation's state: identity, group data, last activity, sequence counters, per-chat
 * settings, unread count and display state, plus pinyin forms of the name for sorting and search.
 * The full constructor sets default settings and derives the pinyin strings from the name through
 * the Context, while the no-argument constructor only allocates the settings array. writeToParcel
 * and the Parcel constructor must list the fields in the same order as each other, which is not
 * the order they are declared in.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.util.PinyinUtil;

/**
 * 聊天会话
 */
public class YYChat implements Parcelable {

    // 会话的显示状态（TYPE根据聊天对象不同，而区分）.
    public static final int SHOWING_TYPE_DEFAULT = 0; // 初始默认状态
    public static final int SHOWING_TYPE_SHOWING = 1; // 显示状态
    public static final int SHOWING_TYPE_STRANGER = 2; // 陌生人关闭会话
    public static final int SHOWING_TYPE_RECEPTION = 3; // 女神关闭会话
    public static final int SHOWING_TYPE_REPLY_RECEPTION = 4; // 女神回复关闭会话

    //显示状态
    public static final int SHOWING_STATUS_DEFAULT = 0;//正常
    public static final int SHOWING_STATUS_LIGHT = 1;// 打卡：只显示在线离线灯影

    // //////////消息生成状态//////////
    public static final int STATUS_NONE = 0;//正常
    public static final int STATUS_INACTIVE = 1;// 失效
    public static final int STATUS_ACTIVE = 2;// 有效

    public long _id;//表id
    public long chatId;
    public String chatName;
    public int groupHash;// 群Hash
    public int groupSid;// 群sid
    public int groupTimestamp;
    public int groupStatus;
    public long lastActiveTime;
    public long lastContentId;
    public int lastContentType;
    /**
     * Indexed by the CHAT_SETTING_* constants; every constructor allocates it with
     * MAX_CHAT_SETTING_SIZE slots.
     */
    public boolean[] mChatSetting;//聊天设置信息集.
    public int sendSeq;// 本地最高send sid
    public int sendAckSeq;// 本地最高sendAck sid
    public int receiveSeq;// 本地最高receive sid

    //单聊时才给值.
    public int uid;
    public String pinyin1;
    public String pinyin2;
    public String searchPinyin;

    public int unread;//未读条数.
    public int showingType;
    public int showingStatus;

    /**
     * Every constructor sizes mChatSetting from this, so any new CHAT_SETTING_* index must be
     * below it.
     */
    public static final int MAX_CHAT_SETTING_SIZE = 4;

    public static final int CHAT_SETTING_GROUP_SHOW_NAME = 0;// 是否帯名称显示信息
    public static final int CHAT_SETTING_MSG_TOP = 1;// 消息置顶
    public static final int CHAT_SETTING_NEW_MSG_NOTIFY = 2;// 新消息通知
    public static final int CHAT_SETTING_GROUP_BLOCK_MEDIA = 3;// 屏蔽群多媒体消息

    /**
     * Defaults: show name and new-message notify on, pin to top and block group media off. uid is
     * set only when ChatUtils.hasBothHalves(cid) is false, by casting cid to int, which keeps its
     * low 32 bits; otherwise uid stays 0.
     */
    public YYChat(Context ctx,long cid, String chatName,int ghash,int sid,int ts,int unread) {
    	this.mChatSetting = new boolean[MAX_CHAT_SETTING_SIZE];
    	this.chatId = cid;
        this.chatName = chatName;
        this.groupHash = ghash;
        this.groupSid = sid;
        this.groupTimestamp = ts;
        this.mChatSetting[CHAT_SETTING_GROUP_SHOW_NAME] = true;
        this.mChatSetting[CHAT_SETTING_MSG_TOP] = false;
        this.mChatSetting[CHAT_SETTING_NEW_MSG_NOTIFY] = true;
        this.mChatSetting[CHAT_SETTING_GROUP_BLOCK_MEDIA] = false;
        if (!ChatUtils.hasBothHalves(cid)) {// 是个人聊天
        	this.uid = (int) cid;
        }
        // pinyin1 and pinyin2 come from the same localized array, so localizeNames runs once for
        // both; searchPinyin is derived separately from the raw name.
        String[] localizedNames = PinyinUtil.localizeNames(ctx, chatName);
        this.pinyin1 = PinyinUtil.fullPinyin(localizedNames);
        this.pinyin2 = PinyinUtil.shortPinyin(localizedNames);

        this.searchPinyin = PinyinUtil.searchPinyin(ctx,chatName);
        this.unread = unread;
    }

    public YYChat() {
        mChatSetting = new boolean[MAX_CHAT_SETTING_SIZE];
    }

    /**
     * The array is allocated before reading because readBooleanArray fills an existing array,
     * whose length must match the one written. groupTimestamp is read before groupSid to mirror
     * writeToParcel.
     */
    public YYChat(Parcel in) {
        mChatSetting = new boolean[MAX_CHAT_SETTING_SIZE];
        _id = in.readLong();
        chatId = in.readLong();
        chatName = in.readString();
        groupHash = in.readInt();
        groupTimestamp = in.readInt();
        groupSid = in.readInt();
        groupStatus = in.readInt();
        lastActiveTime = in.readLong();
        lastContentId = in.readLong();
        lastContentType = in.readInt();
        in.readBooleanArray(mChatSetting);
        sendSeq = in.readInt();
        sendAckSeq = in.readInt();
        receiveSeq = in.readInt();
        uid = in.readInt();
        pinyin1 = in.readString();
        pinyin2 = in.readString();
        searchPinyin = in.readString();
        unread = in.readInt();
        showingType = in.readInt();
        showingStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeLong(chatId);
        dest.writeString(chatName);
        dest.writeInt(groupHash);
        dest.writeInt(groupTimestamp);
        dest.writeInt(groupSid);
        dest.writeInt(groupStatus);
        dest.writeLong(lastActiveTime);
        dest.writeLong(lastContentId);
        dest.writeInt(lastContentType);
        // Written with its length, so the reader's array must have the same MAX_CHAT_SETTING_SIZE.
        dest.writeBooleanArray(mChatSetting);
        dest.writeInt(sendSeq);
        dest.writeInt(sendAckSeq);
        dest.writeInt(receiveSeq);
        dest.writeInt(uid);
        dest.writeString(pinyin1);
        dest.writeString(pinyin2);
        dest.writeString(searchPinyin);
        dest.writeInt(unread);
        dest.writeInt(showingType);
        dest.writeInt(showingStatus);
    }

    public static final Parcelable.Creator<YYChat> CREATOR = new ChatCreator();

    /**
     * The bracket closes after chatsetting; the sequence and display fields follow outside it.
     */
    @Override
    public String toString() {
        return "YYChat [_id=" + _id + ", chatId=" + chatId + ", chatName="
                + chatName + ", groupHash=" + groupHash
                + ", groupTimestamp=" + groupTimestamp + ", groupSid="
                + groupSid + ", groupStatus=" + groupStatus
                + ", lastActiveTime=" + lastActiveTime + ", lastContentId="
                + lastContentId + ", lastContentType=" + lastContentType
                + ", unread=" + unread
                + ", chatsetting=" + mChatSetting.toString()
                + "], sendSeq="+ sendSeq
                + ", sendAckSeq=" + sendAckSeq + ", receiveSeq=" + receiveSeq
                +", showingType="+showingType+", showingStatus="+showingStatus;
    }
}
