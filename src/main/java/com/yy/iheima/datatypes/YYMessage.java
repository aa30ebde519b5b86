/*
 * Chat message model that chooses its concrete subclass from a marker prefix at the start of the
 * content string and carries its fields across a Parcel and into a binary ByteBuffer through
 * ProtoCodec. typeOfMessage and both factories test the same prefixes: the factories build the
 * matching subclass and let it parse the content, and getInstanceAndValidate returns null when the
 * content is empty or a parse fails. writeToParcel/readFromParcel and marshall/unmarshall each
 * write and read the superclass fields first and then this class's fields in one fixed order, and
 * size must count exactly the bytes marshall writes. The mentioned-user list, the display name
 * entity and the referenced user are set through setters and carried by copy, the Parcel and the
 * buffer.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.yymeet.message.MessageNameEntity;
import com.yy.yymeet.message.MessageUserEntity;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class YYMessage extends YYHistoryItem implements Parcelable, Marshallable {

    /**
     * Service type values; new messages default to SERVICE_TYPE_WEIHUI, and the value is stored in
     * a single byte in both the Parcel and the buffer.
     */
    public static final byte SERVICE_TYPE_WEIHUI = 1;
    public static final byte SERVICE_TYPE_KANKAN = 2;

    /** How many pictures the picture viewer loads from a chat at each step. */
    public static final int LOAD_COUNT_PIC = 20;

    /**
     * TYPE_ values are what typeOfMessage returns: one for each RM_ prefix, with TYPE_TEXT as the
     * fallback.
     */
    public static final int TYPE_TEXT = 0;

    public static final int TYPE_PICTURE = 1;

    public static final int TYPE_VOICE = 2;

    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_NOTICE = 4;
    public static final int TYPE_CARD = 5;
    public static final int TYPE_LOCATION = 6;

    public static final int TYPE_MISSCALL = 7;
    public static final int TYPE_EXPAND = 8;
    public static final int TYPE_UNION = 9;

    public static final int STATUS_WATING = 1;
    public static final int STATUS_SENDING = 2;
    public static final int STATUS_ACK = 3;
    public static final int STATUS_FAILED = 5;
    @Deprecated
    public static final int STATUS_READED = 7;
    @Deprecated
    public static final int STATUS_UNREADED = 8;
    /**
     * 下载中
     */
    public static final int STATUS_DOWNLOADING = 9;
    /**
     * 上传中
     */
    public static final int STATUS_UPLOADING = 10;
    /**
     * 上传失败
     */
    public static final int STATUS_UPLOAD_FAIL = 11;
    /**
     * 下载失败
     */
    public static final int STATUS_DOWNLOAD_FAIL = 12;
    public static final int STATUS_REJECT_NOT_FRIEND = 13;
    /**
     * RECV 黑名单状态拒收
     */
    public static final int STATUS_REJECT_BLACKLIST = 14;
    /**
     * local delete
     */
    public static final int STATUS_LOCAL_DELETE = 15;
    public static final int STATUS_SHOWN = 16;
    public static final int STATUS_UNSHOWN = 17;

    /**
     * Direction values kept in the direction field.
     */
    public static final int DIR_OUTBOUND = 0;
    public static final int DIR_INBOUND = 1;

    private static final long serialVersionUID = 5710018191384643134L;

    public static final Parcelable.Creator<YYMessage> CREATOR = new YYMessageCreator();
    /**
     * A content string that starts with one of these markers holds that kind of message. No marker
     * here is the start of another, so the order of the startsWith tests never changes which
     * branch matches.
     */
    static final String RM_PICTURE = "/{rmpicture";
    static final String RM_VOICE = "/{rmvoice";
    static final String RM_VIDEO = "/{rmvideo";
    static final String RM_NOTICE = "/{rmnotice";
    static final String RM_CARD = "/{rmcard";
    static final String RM_LOCATION = "/{rmlocation";
    static final String RM_MISSCALL = "/{rmmisscall";
    static final String RM_EXPAND = "/{rmexpand";
    static final String RM_UNION = "/{rmunion";
    public int uid;
    public long seq;
    public long prevSeq = 0;

    public long serverSeq;

    public int direction;

    public int status;

    public String content; // text

    public String path; // image/audio

    public long groupPreTime;
    public int groupFlag;
    public String thumbPath;

    public byte serviceType = SERVICE_TYPE_WEIHUI;
    public byte[] signalData;
    public int totalMsgs = 1;
    /**
     * Not written to the Parcel or the buffer, so it is null after either is read back; copy
     * shares the same reference.
     */
    public YYUnionMessage parentUnionMsg; // Non-Parcelable
    public boolean inServerHistoryTable;
    /**
     * Not handled by copy, the Parcel or the buffer, so a rebuilt message always has the default
     * true.
     */
    public boolean isCanUseUpdateLastTs = true;

    /**
     * Neither flag is carried by copy, the Parcel or the buffer, so a rebuilt message gets false
     * and true.
     */
    private boolean mIsSignalMsg = false;
    private boolean mIsCanNotification = true;

    /**
     * Looks only at the prefix and parses nothing. For example, "/{rmvoice..." gives TYPE_VOICE,
     * while "hello", null and "" give TYPE_TEXT.
     */
    public static int typeOfMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            return TYPE_TEXT;
        }

        if (content.startsWith(RM_PICTURE)) {
            return TYPE_PICTURE;
        } else if (content.startsWith(RM_VIDEO)) {
            return TYPE_VIDEO;
        } else if (content.startsWith(RM_VOICE)) {
            return TYPE_VOICE;
        } else if (content.startsWith(RM_NOTICE)) {
            return TYPE_NOTICE;
        } else if (content.startsWith(RM_CARD)) {
            return TYPE_CARD;
        } else if (content.startsWith(RM_LOCATION)) {
            return TYPE_LOCATION;
        } else if (content.startsWith(RM_MISSCALL)) {
            return TYPE_MISSCALL;
        } else if (content.startsWith(RM_EXPAND)) {
            return TYPE_EXPAND;
        } else if (content.startsWith(RM_UNION)) {
            return TYPE_UNION;
        } else {
            return TYPE_TEXT;
        }
    }

    /**
     * Never returns null. Notice, card, location, miss-call, union and expand messages parse
     * inline, and their boolean results are ignored, so malformed content still produces the
     * subclass with whatever its parse left behind. Neither factory assigns the message's content
     * field.
     */
    public static YYMessage getInstance(String content) {
        YYMessage msg;
        if (TextUtils.isEmpty(content)) {
            msg = new YYMessage();
        } else if (content.startsWith(RM_PICTURE)) {
            msg = new YYPictureMessage();
        } else if (content.startsWith(RM_VIDEO)) {
            msg = new YYVideoMessage();
        } else if (content.startsWith(RM_VOICE)) {
            msg = new YYVoiceMessage();
        } else if (content.startsWith(RM_NOTICE)) {
            msg = new YYNoticeMessage();
            ((YYNoticeMessage) msg).parse(content);
        } else if (content.startsWith(RM_CARD)) {
            msg = new YYCardMessage();
            ((YYCardMessage) msg).parse(content);
        } else if (content.startsWith(RM_LOCATION)) {
            msg = new YYLocationMessage();
            ((YYLocationMessage) msg).parse(content);
        } else if (content.startsWith(RM_MISSCALL)) {
            msg = new YYMissCallMessage();
            ((YYMissCallMessage) msg).parse(content);
        } else if (content.startsWith(RM_UNION)) {
            msg = new YYUnionMessage();
            ((YYUnionMessage) msg).parse(content);
        } else if (content.startsWith(RM_EXPAND)) {
            msg = new YYExpandMessage();
            ((YYExpandMessage) msg).parse(content);
        } else {
            msg = new YYMessage();
        }
        // Picture, video and voice branches do no parsing inside the chain; any instance that is a
        // YYMediaMessage is parsed here.
        if (msg instanceof YYMediaMessage) {
            ((YYMediaMessage) msg).parse(content);
        }
        return msg;
    }

    /**
     * Same prefix dispatch as getInstance, but it returns null for null or empty content and
     * whenever a subclass parse reports false. Content with no marker yields a plain YYMessage,
     * which is never rejected.
     */
    public static YYMessage getInstanceAndValidate(String content) {
        YYMessage msg;
        if (TextUtils.isEmpty(content)) {
            msg = null;
        } else if (content.startsWith(RM_PICTURE)) {
            msg = new YYPictureMessage();

        } else if (content.startsWith(RM_VIDEO)) {
            msg = new YYVideoMessage();

        } else if (content.startsWith(RM_VOICE)) {
            msg = new YYVoiceMessage();

        } else if (content.startsWith(RM_NOTICE)) {
            msg = new YYNoticeMessage();
            if (!((YYNoticeMessage) msg).parse(content)) {
                return null;
            }
        } else if (content.startsWith(RM_CARD)) {
            msg = new YYCardMessage();
            if (!((YYCardMessage) msg).parse(content)) {
                return null;
            }
        } else if (content.startsWith(RM_LOCATION)) {
            msg = new YYLocationMessage();
            if (!((YYLocationMessage) msg).parse(content)) {
                return null;
            }
        } else if (content.startsWith(RM_MISSCALL)) {
            msg = new YYMissCallMessage();
            if (!((YYMissCallMessage) msg).parse(content)) {
                return null;
            }
        } else if (content.startsWith(RM_EXPAND)) {
            msg = new YYExpandMessage();
            if (!((YYExpandMessage) msg).parse(content)) {
                return null;
            }
        } else if (content.startsWith(RM_UNION)) {
            msg = new YYUnionMessage();
            if (!((YYUnionMessage) msg).parse(content)) {
                return null;
            }
        } else {
            msg = new YYMessage();
        }
        // Media messages are rejected here rather than in their branches, so a failed media parse
        // also yields null.
        if (msg instanceof YYMediaMessage) {
            boolean isParseSuccess = ((YYMediaMessage) msg).parse(content);
            if (!isParseSuccess) {
                msg = null;
            }
        }
        return msg;
    }

    public void setSignalMsg(boolean is) {
        mIsSignalMsg = is;
    }

    public boolean isSignalMsg() {
        return mIsSignalMsg;
    }

    public YYMessage() {
    }

    /**
     * Used by the Parcel creator; all state comes from readFromParcel.
     */
    YYMessage(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order after the superclass fields: uid, seq, direction, status, content, path, groupPreTime,
     * groupFlag, thumbPath, prevSeq, serverSeq, totalMsgs, serviceType, parsed flag as an int,
     * then the name entity, user list and referenced user. readFromParcel must read in exactly
     * this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(uid);
        dest.writeLong(seq);
        dest.writeInt(direction);
        dest.writeInt(status);
        dest.writeString(content);
        dest.writeString(path);
        dest.writeLong(groupPreTime);

        dest.writeInt(groupFlag);
        dest.writeString(thumbPath);

        dest.writeLong(prevSeq);
        dest.writeLong(serverSeq);
        dest.writeInt(totalMsgs);
        dest.writeByte(serviceType);
        dest.writeInt(isUserParsed() ? 1 : 0);
        // A null entity is allowed here; Parcel.writeParcelable writes a null marker, and
        // readParcelable then returns null.
        dest.writeParcelable(getDisplayNameEntity(), 0);
        BaseLogger.debug("YYTEST", "chatId:" + chatId + ", write list content=" + content);
        dest.writeTypedList(getUserEntityList());
        dest.writeParcelable(getRefUser(), 0);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        uid = source.readInt();
        seq = source.readLong();
        direction = source.readInt();
        status = source.readInt();
        content = source.readString();
        path = source.readString();

        groupPreTime = source.readLong();
        groupFlag = source.readInt();
        thumbPath = source.readString();

        prevSeq = source.readLong();
        serverSeq = source.readLong();
        totalMsgs = source.readInt();
        serviceType = source.readByte();
        // Only the value 1 counts as parsed.
        setUserParsed(source.readInt() == 1);

        setDisplayNameEntity((MessageNameEntity) source.readParcelable(MessageNameEntity.class
                .getClassLoader()));
        // Read into a temporary list, then copied into the message's own list, which is cleared
        // first, so existing entries are replaced rather than appended to.
        List<MessageUserEntity> tmpList = new ArrayList<MessageUserEntity>();
        source.readTypedList(tmpList, MessageUserEntity.CREATOR);
        BaseLogger.debug("YYMessage", "chatId:" + chatId + ", read list:" + tmpList.size() + " " +
                "content=" + content);
        setUserEntityList(tmpList);
        setRefUser((MessageUserEntity) source.readParcelable(MessageUserEntity.class
                .getClassLoader()));
    }

    /**
     * Only STATUS_ACK counts as done; FAILED and other final-looking statuses return false.
     */
    public boolean isOutStatusDone() {
        return status == YYMessage.STATUS_ACK;
    }

    // copies the property values of the given message into this object
    public void copy(YYMessage source) {
        // Strings, entities and parentUnionMsg are shared by reference rather than duplicated.
        // Entries from the source user list are copied into this object's own list. serviceType,
        // signalData and the signal and notification flags are not copied.
        super.copy(source);
        uid = source.uid;
        seq = source.seq;
        direction = source.direction;
        status = source.status;
        content = source.content;
        path = source.path;
        groupPreTime = source.groupPreTime;
        groupFlag = source.groupFlag;
        thumbPath = source.thumbPath;
        prevSeq = source.prevSeq;
        serverSeq = source.serverSeq;
        totalMsgs = source.totalMsgs;
        parentUnionMsg = source.parentUnionMsg;
        inServerHistoryTable = source.inServerHistoryTable;
        setUserParsed(source.userParsed);
        setDisplayNameEntity(source.displayNameEntity);
        BaseLogger.debug("YYMessage", "chatId:" + chatId + ", copy list:" +
                source.userEntityList.size());
        setUserEntityList(source.userEntityList);
        setRefUser(source.ref_user);
    }

    public boolean isUserParsed() {
        return userParsed;
    }

    public MessageNameEntity getDisplayNameEntity() {
        return displayNameEntity;
    }

    /**
     * Returns the live internal list, so changes made by a caller change this message and whatever
     * it writes later.
     */
    public List<MessageUserEntity> getUserEntityList() {
        BaseLogger.debug("YYMessage", "chatId:" + chatId + ", get list size:" + userEntityList.size());
        return userEntityList;
    }

    public MessageUserEntity getRefUser() {
        return ref_user;
    }

    public void setRefUser(MessageUserEntity user) {
        ref_user = user;
    }

    /**
     * Null users are ignored. Subclasses add entries here while scanning their text.
     */
    protected void addUserEntity(MessageUserEntity user) {
        if (user != null) {
            BaseLogger.debug("YYMessage", "chatId:" + chatId + ", add list size:" + userEntityList
                    .size());
            userEntityList.add(user);
        }
    }

    /**
     * The list is cleared first, so passing null leaves the message with no users.
     */
    private void setUserEntityList(List<MessageUserEntity> users) {
        userEntityList.clear();
        if (users != null) {
            userEntityList.addAll(users);
            BaseLogger.debug("YYMessage", "chatId:" + chatId + ", set list size:" + users.size());
        }
    }

    public void setDisplayNameEntity(MessageNameEntity nameEntity) {
        displayNameEntity = nameEntity;
    }

    /**
     * Lets subclasses record that their user scan is done, so it is not repeated and does not add
     * duplicates.
     */
    protected void setUserParsed() {
        userParsed = true;
    }

    private void setUserParsed(boolean isParsed) {
        this.userParsed = isParsed;
    }

    protected boolean userParsed = false;
    private MessageNameEntity displayNameEntity = null;
    /**
     * Created once and never replaced in this class; the setters and unmarshall change only its
     * contents.
     */
    private List<MessageUserEntity> userEntityList = new ArrayList<MessageUserEntity>();
    private MessageUserEntity ref_user = null;

    /**
     * The fixed part adds up to 57 bytes: ints uid, direction, status, groupFlag, totalMsgs and
     * the parsed flag (6 × 4), longs seq, groupPreTime, prevSeq and serverSeq (4 × 8), and the
     * serviceType byte. The strings and lists add their ProtoCodec sizes. The terms are listed in
     * a different order from marshall, but the sum is the same.
     */
    @Override
    public int size() {
        int size = super.size() + 4 + 8 + 4 + 4 + 8 + 4 + 8 + 8 + 4 + 4 + 1
                + ProtoCodec.sizeOf(content) + ProtoCodec
                .sizeOf(path) + ProtoCodec.sizeOf(thumbPath);
        // The single display name is sized as a list of zero or one element, because marshall
        // writes it that way.
        List<MessageNameEntity> tmpList = new ArrayList<MessageNameEntity>();
        if (getDisplayNameEntity() != null) {
            tmpList.add(getDisplayNameEntity());
        }
        size += ProtoCodec.sizeOf(tmpList);
        size += ProtoCodec.sizeOf(getUserEntityList());

        int mentionSize = 0;
        List<MessageUserEntity> mentionList = new ArrayList<MessageUserEntity>();
        if (getRefUser() != null) {
            mentionList.add(getRefUser());
        }
        mentionSize += ProtoCodec.sizeOf(mentionList);
        return size + mentionSize;
    }

    /**
     * Writes the superclass fields first and then this class's fields. The buffer needs at least
     * size() bytes remaining, or ByteBuffer throws BufferOverflowException.
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        out.putInt(uid);
        out.putLong(seq);
        out.putInt(direction);
        out.putInt(status);
        ProtoCodec.marshallString(out, content);
        ProtoCodec.marshallString(out, path);
        out.putLong(groupPreTime);
        out.putInt(groupFlag);
        ProtoCodec.marshallString(out, thumbPath);
        out.putLong(prevSeq);
        out.putLong(serverSeq);
        out.putInt(totalMsgs);
        // Unlike in the Parcel, the parsed flag comes before serviceType here; each reader follows
        // its own writer's order.
        out.putInt(isUserParsed() ? 1 : 0);
        out.put(serviceType);
        List<MessageNameEntity> tmpList = new ArrayList<MessageNameEntity>();
        if (getDisplayNameEntity() != null) {
            tmpList.add(getDisplayNameEntity());
        }
        ProtoCodec.marshallList(out, tmpList, MessageNameEntity.class);
        ProtoCodec.marshallList(out, getUserEntityList(), MessageUserEntity.class);

        // The optional referenced user is also written as a list of zero or one element.
        List<MessageUserEntity> mentionList = new ArrayList<MessageUserEntity>();
        if (getRefUser() != null) {
            mentionList.add(getRefUser());
        }
        ProtoCodec.marshallList(out, mentionList, MessageUserEntity.class);
        return out;
    }

    /**
     * Reads in marshall's order. The display name and referenced user are set only when their
     * lists are non-empty; otherwise their current values are kept, and entries after the first
     * are ignored.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        super.unmarshall(in);
        uid = in.getInt();
        seq = in.getLong();
        direction = in.getInt();
        status = in.getInt();
        content = ProtoCodec.unmarshallString(in);
        path = ProtoCodec.unmarshallString(in);
        groupPreTime = in.getLong();
        groupFlag = in.getInt();
        thumbPath = ProtoCodec.unmarshallString(in);
        prevSeq = in.getLong();
        serverSeq = in.getLong();
        totalMsgs = in.getInt();
        // Any value other than 1 reads as not parsed.
        userParsed = (in.getInt() == 1) ? true : false;
        serviceType = in.get();
        List<MessageNameEntity> tmpList = new ArrayList<MessageNameEntity>();
        ProtoCodec.unmarshallList(in, tmpList, MessageNameEntity.class);
        if (tmpList.size() >= 1) {
            displayNameEntity = tmpList.get(0);
        }
        // Entries are read straight into the message's existing list.
        ProtoCodec.unmarshallList(in, userEntityList, MessageUserEntity.class);

        List<MessageUserEntity> mentionList = new ArrayList<MessageUserEntity>();
        ProtoCodec.unmarshallList(in, mentionList, MessageUserEntity.class);
        if (mentionList.size() >= 1) {
            setRefUser(mentionList.get(0));
        }
    }

    /**
     * Kept only in memory; it is not part of copy, the Parcel or the buffer.
     */
    public void setCanNotification(boolean canNotification) {
        this.mIsCanNotification = canNotification;
    }

    public boolean isCanNotification() {
        return mIsCanNotification;
    }

}
