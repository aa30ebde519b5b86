/*
 * Models one chat message that can be sent through an Android Parcel and through the binary
 * protocol (Marshallable), with its own fields written after those of YYHistoryItem. The static
 * factories read the leading "/{rm..." tag of a message text to choose and parse the matching
 * subclass, and fall back to a plain text message. Each round trip (Parcel and ByteBuffer) writes
 * fields in a fixed order that the matching read method must follow exactly, and size() must agree
 * byte for byte with marshall(). Parsed user data (a display-name entity, a user entity list and a
 * referenced user) travels with the message through parceling, copying and marshalling.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.message.MessageNameEntity;
import sg.bigo.drarimex.message.MessageUserEntity;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class YYMessage extends YYHistoryItem implements Parcelable,
        Marshallable {

    public static final int DIR_OUTBOUND = 0;
    public static final int DIR_INBOUND = 1;

    public static final int STATUS_WATING = 1;
    public static final int STATUS_SENDING = 2;
    public static final int STATUS_ACK = 3;
    public static final int STATUS_FAILED = 5;

    public static final int STATUS_DOWNLOADING = 9;
    public static final int STATUS_UPLOADING = 10;
    public static final int STATUS_UPLOAD_FAIL = 11;
    public static final int STATUS_DOWNLOAD_FAIL = 12;
    public static final int STATUS_REJECT_NOT_FRIEND = 13;
    public static final int STATUS_REJECT_BLACKLIST = 14;
    public static final int STATUS_LOCAL_DELETE = 15;
    public static final int STATUS_SHOWN = 16;
    public static final int STATUS_UNSHOWN = 17;
    public static final int STATUS_REMOTE_RECEIEVED = 18;
    public static final int STATUS_REMOTE_READ = 19;

    public static final byte SERVICE_TYPE_WEIHUI = 1;
    public static final byte SERVICE_TYPE_KANKAN = 2;

    public static final int STATUS_FOR_LOCAL_USE = 0x7FFFFF9B;
    public static final int STATUS_REMOTE_FROZENED = 0x7FFFFF9C;
    public static final int STATUS_REMOTE_FORBIDDEN = 0x7FFFFF9D;

    @Deprecated
    public static final int STATUS_READED = 7;
    @Deprecated
    public static final int STATUS_UNREADED = 8;

    /**
     * typeOfMessage returns these codes. VOICE is 2 and VIDEO is 3 even though VIDEO is declared
     * first, so compare against the constants and never against declaration order.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_VOICE = 2;
    public static final int TYPE_NOTICE = 4;
    public static final int TYPE_CARD = 5;
    public static final int TYPE_LOCATION = 6;
    public static final int TYPE_MISSCALL = 7;
    public static final int TYPE_EXPAND = 8;
    public static final int TYPE_UNION = 9;
    public static final int TYPE_COMMAND = 10;
    public static final int TYPE_FOLLOW = 11;

    /**
     * Tag prefixes that open a non-text message text. None of them is a prefix of another, so the
     * order of the startsWith chains in the factories does not change which tag matches.
     */
    final static String RM_PICTURE = "/{rmpicture";

    final static String RM_VIDEO = "/{rmvideo";

    final static String RM_VOICE = "/{rmvoice";

    final static String RM_NOTICE = "/{rmnotice";

    final static String RM_CARD = "/{rmcard";

    final static String RM_LOCATION = "/{rmlocation";

    final static String RM_MISSCALL = "/{rmmisscall";

    final static String RM_EXPAND = "/{rmexpand";

    final static String RM_UNION = "/{rmunion";

    final static String RM_COMMAND = "/{rmcommand";

    final static String RM_FOLLOW = "/{rmfollow";

    public int uid;
    public int prevSeq = 0;
    public int seq, direction, status;
    private static final long serialVersionUID = 5710018191384643134L;
    public String content;
    public String path;
    public long groupPreTime;
    public int groupFlag;
    public String thumbPath;
    public byte serviceType = SERVICE_TYPE_WEIHUI;
    /**
     * Starts at 1 and is carried through copy, Parcel and marshall like the other counters.
     */
    public int totalMsgs = 1;
    public boolean inServerHistoryTable;
    public int serverSeq;
    public boolean isCanUseUpdateLastTs = true;
    public YYUnionMessage parentUnionMsg;
    public byte[] signalData;
    public int remoteStatus = 0;
    public int chatShowingType = 0;
    private boolean mIsSignalMsg = false;

    /**
     * Becomes true through the protected setUserParsed() once a subclass has filled the user data.
     * It is stored as int 1 or 0 in both Parcel and marshall output.
     */
    protected boolean userParsed = false;
    private MessageNameEntity displayNameEntity = null;
    /**
     * This list object is created once and never reassigned. setUserEntityList clears and refills
     * it, addUserEntity and unmarshall append to it, and getUserEntityList hands out this same
     * list.
     */
    private List<MessageUserEntity> userEntityList = new ArrayList<MessageUserEntity>();
    private MessageUserEntity ref_user = null;

    public YYMessage() {

    }

    public void setSignalMsg(boolean isSignal) {
        mIsSignalMsg = isSignal;
    }

    public boolean isSignalMsg() {
        return mIsSignalMsg;
    }

    /**
     * must return right instance for messages
     *
     * @param json - to distinguish type of this message
     * @return an instance of the matching message type, a plain YYMessage otherwise
     */
    public static YYMessage getInstance(String json) {
        // Builds an instance from the tag only. The boolean result of each subclass parse is
        // discarded, so malformed text still yields an object of the tagged type. Use
        // getInstanceAndValidate to get null instead. Empty or null text, or text with no known
        // tag, gives a plain YYMessage.
        YYMessage msg = null;
        if (!TextUtils.isEmpty(json)) {
            if (json.startsWith(RM_PICTURE)) {
                msg = new YYPictureMessage();
            } else if (json.startsWith(RM_VIDEO)) {
                msg = new YYVideoMessage();
            } else if (json.startsWith(RM_VOICE)) {
                msg = new YYVoiceMessage();
            } else if (json.startsWith(RM_NOTICE)) {
                msg = new YYNoticeMessage();
                ((YYNoticeMessage) msg).parse(json);
            } else if (json.startsWith(RM_CARD)) {
                msg = new YYCardMessage();
                ((YYCardMessage) msg).parse(json);
            } else if (json.startsWith(RM_LOCATION)) {
                msg = new YYLocationMessage();
                ((YYLocationMessage) msg).parse(json);
            } else if (json.startsWith(RM_MISSCALL)) {
                msg = new YYMissCallMessage();
                ((YYMissCallMessage) msg).parse(json);
            } else if (json.startsWith(RM_UNION)) {
                msg = new YYUnionMessage();
                ((YYUnionMessage) msg).parse(json);
            } else if (json.startsWith(RM_EXPAND)) {
                msg = new YYExpandMessage();
                ((YYExpandMessage) msg).parse(json);
            } else if (json.startsWith(RM_COMMAND)) {
                msg = new YYCommandMessage();
                ((YYCommandMessage) msg).parse(json);
            } else if (json.startsWith(RM_FOLLOW)) {
                msg = new YYFollowMessage();
                ((YYFollowMessage) msg).parse(json);
            } else {
                msg = new YYMessage();
            }
        } else {
            msg = new YYMessage();
        }

        // The picture, video and voice branches above do not parse. If the new instance is a
        // YYMediaMessage it is parsed here instead. A plain YYMessage never passes this check.
        if (msg instanceof YYMediaMessage) {
            ((YYMediaMessage) msg).parse(json);
        }
        return msg;
    }

    /**
     * @param msg message text
     * @return null if the text is empty or invalid, otherwise a YYMessage instance.
     */
    public static YYMessage getInstanceAndValidate(String msg) {
        // Same dispatch as getInstance, but it returns null as soon as a subclass parse reports
        // false. For example, "/{rmcard" followed by text that YYCardMessage.parse rejects returns
        // null. Untagged non-empty text returns a plain YYMessage without any check.
        YYMessage dstMsg = null;
        if (TextUtils.isEmpty(msg)) {
            return null;
        } else if (msg.startsWith(RM_PICTURE)) {
            dstMsg = new YYPictureMessage();
        } else if (msg.startsWith(RM_VIDEO)) {
            dstMsg = new YYVideoMessage();
        } else if (msg.startsWith(RM_VOICE)) {
            dstMsg = new YYVoiceMessage();
        } else if (msg.startsWith(RM_NOTICE)) {
            dstMsg = new YYNoticeMessage();
            if (!((YYNoticeMessage) dstMsg).parse(msg)) {
                return null;
            }

        } else if (msg.startsWith(RM_CARD)) {
            dstMsg = new YYCardMessage();
            if (!((YYCardMessage) dstMsg).parse(msg)) {
                return null;
            }

        } else if (msg.startsWith(RM_LOCATION)) {
            dstMsg = new YYLocationMessage();
            if (!((YYLocationMessage) dstMsg).parse(msg)) {
                return null;
            }

        } else if (msg.startsWith(RM_MISSCALL)) {
            dstMsg = new YYMissCallMessage();
            if (!((YYMissCallMessage) dstMsg).parse(msg)) {
                return null;
            }

        } else if (msg.startsWith(RM_EXPAND)) {
            dstMsg = new YYExpandMessage();
            if (!((YYExpandMessage) dstMsg).parse(msg)) {
                return null;
            }
        } else if (msg.startsWith(RM_UNION)) {
            dstMsg = new YYUnionMessage();
            if (!((YYUnionMessage) dstMsg).parse(msg)) {
                return null;
            }
        } else if (msg.startsWith(RM_COMMAND)) {
            dstMsg = new YYCommandMessage();
            if (!((YYCommandMessage) dstMsg).parse(msg)) {
                return null;
            }
        } else if (msg.startsWith(RM_FOLLOW)) {
            dstMsg = new YYFollowMessage();
            if (!((YYFollowMessage) dstMsg).parse(msg)) {
                return null;
            }
        } else {
            dstMsg = new YYMessage();
        }

        // Media subclasses are validated only here, because their branches above skip parsing.
        if (dstMsg instanceof YYMediaMessage) {
            if (((YYMediaMessage) dstMsg).parse(msg)) {
                return dstMsg;
            } else {
                return null;
            }
        } else {
            return dstMsg;
        }
    }

    /**
     * Maps a message text to its TYPE code by tag alone, with no parsing. For example,
     * "/{rmvoice..." gives TYPE_VOICE (2). Empty, null or untagged text gives TYPE_TEXT (0).
     */
    public static int typeOfMessage(String json) {
        if (!TextUtils.isEmpty(json)) {
            if (json.startsWith(RM_PICTURE)) {
                return TYPE_PICTURE;
            } else if (json.startsWith(RM_VIDEO)) {
                return TYPE_VIDEO;
            } else if (json.startsWith(RM_VOICE)) {
                return TYPE_VOICE;
            } else if (json.startsWith(RM_NOTICE)) {
                return TYPE_NOTICE;
            } else if (json.startsWith(RM_CARD)) {
                return TYPE_CARD;

            } else if (json.startsWith(RM_LOCATION)) {
                return TYPE_LOCATION;
            } else if (json.startsWith(RM_MISSCALL)) {
                return TYPE_MISSCALL;
            } else if (json.startsWith(RM_EXPAND)) {
                return TYPE_EXPAND;
            } else if (json.startsWith(RM_UNION)) {
                return TYPE_UNION;
            } else if (json.startsWith(RM_COMMAND)) {
                return TYPE_COMMAND;
            } else if (json.startsWith(RM_FOLLOW)) {
                return TYPE_FOLLOW;
            }
        }
        return TYPE_TEXT;
    }

    private boolean mIsCanNotification = true;

    /**
     * Parcel factory that Android uses to rebuild instances written by writeToParcel.
     */
    public static final Parcelable.Creator<YYMessage> CREATOR = new MessageCreator();

    /**
     * Fills every field from the parcel through readFromParcel, in the order writeToParcel
     * produced.
     */
    YYMessage(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields come first, so readFromParcel must call super.readFromParcel
        // before it reads anything of its own.
        super.writeToParcel(dest, flags);
        dest.writeInt(uid);
        dest.writeInt(seq);
        dest.writeInt(direction);
        dest.writeInt(status);
        dest.writeString(content);
        dest.writeString(path);
        dest.writeLong(groupPreTime);
        dest.writeInt(groupFlag);
        dest.writeString(thumbPath);
        dest.writeInt(prevSeq);
        dest.writeInt(serverSeq);
        dest.writeInt(totalMsgs);
        dest.writeInt(isUserParsed() ? 1 : 0);
        // A null display-name entity is allowed here. The Parcel API records a null marker, and
        // readParcelable then returns null.
        dest.writeParcelable(getDisplayNameEntity(), 0);
        LevelLogUtil.debug("YYTEST", "chatId:" + chatId + ", write list content=" + content);
        dest.writeTypedList(getUserEntityList());
        dest.writeParcelable(getRefUser(), 0);
        // remoteStatus and chatShowingType are appended last in the Parcel layout. marshall has no
        // remoteStatus and writes chatShowingType earlier, so the two formats are independent and
        // must each stay matched with their own reader.
        dest.writeInt(remoteStatus);
        dest.writeInt(chatShowingType);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        uid = in.readInt();
        seq = in.readInt();
        direction = in.readInt();
        status = in.readInt();
        content = in.readString();
        path = in.readString();
        groupPreTime = in.readLong();
        groupFlag = in.readInt();
        thumbPath = in.readString();
        prevSeq = in.readInt();
        serverSeq = in.readInt();
        totalMsgs = in.readInt();
        setUserParsed(in.readInt() == 1);
        setDisplayNameEntity((MessageNameEntity) in.readParcelable(MessageNameEntity.class
                .getClassLoader()));
        // Reads into a temporary list, then setUserEntityList copies the entries into the list
        // this message owns.
        List<MessageUserEntity> list = new ArrayList<MessageUserEntity>();
        in.readTypedList(list, MessageUserEntity.CREATOR);
        LevelLogUtil.debug("YYMessage", "chatId:" + chatId + ", read list:" + list.size()
                + " content=" + content);
        setUserEntityList(list);
        setRefUser((MessageUserEntity) in.readParcelable(MessageUserEntity.class
                .getClassLoader()));
        remoteStatus = in.readInt();
        chatShowingType = in.readInt();
    }

    /**
     * True only for the ACK, REMOTE_RECEIEVED and REMOTE_READ statuses (3, 18 and 19). Every other
     * status, including FAILED and SENDING, counts as not done.
     */
    public boolean isOutStatusDone() {
        return status == STATUS_ACK
                || status == STATUS_REMOTE_RECEIEVED
                || status == STATUS_REMOTE_READ;
    }

    /**
     * Copies field values by assignment. The parentUnionMsg, display-name and referenced-user
     * objects therefore become shared with the other message, while the user entity list is
     * refilled with the same entry objects.
     */
    public void copy(YYMessage other) {
        super.copy(other);
        this.uid = other.uid;
        this.seq = other.seq;
        this.direction = other.direction;
        this.status = other.status;
        this.content = other.content;
        this.path = other.path;
        this.groupPreTime = other.groupPreTime;
        this.groupFlag = other.groupFlag;
        this.thumbPath = other.thumbPath;
        this.prevSeq = other.prevSeq;
        this.serverSeq = other.serverSeq;
        this.totalMsgs = other.totalMsgs;
        this.parentUnionMsg = other.parentUnionMsg;
        this.inServerHistoryTable = other.inServerHistoryTable;
        this.remoteStatus = other.remoteStatus;
        this.chatShowingType = other.chatShowingType;
        setUserParsed(other.userParsed);
        setDisplayNameEntity(other.displayNameEntity);
        LevelLogUtil.debug("YYMessage", "chatId:" + chatId + ", copy list:" + other.userEntityList.size());
        setUserEntityList(other.userEntityList);
        setRefUser(other.ref_user);
    }

    public boolean isUserParsed() {
        return userParsed;
    }

    public MessageNameEntity getDisplayNameEntity() {
        return displayNameEntity;
    }

    /**
     * Returns the live internal list, not a copy, so changes a caller makes to it change this
     * message.
     */
    public List<MessageUserEntity> getUserEntityList() {
        LevelLogUtil.debug("YYMessage", "chatId:" + chatId + ", get list size:" + userEntityList.size());
        return userEntityList;
    }

    public MessageUserEntity getRefUser() {
        return ref_user;
    }

    public void setRefUser(MessageUserEntity ref_user) {
        this.ref_user = ref_user;
    }

    /**
     * A null entity is ignored, so the list never gains null entries through this method.
     */
    protected void addUserEntity(MessageUserEntity entity) {
        if (entity != null) {
            LevelLogUtil.debug("YYMessage", "chatId:" + chatId + ", add list size:" + userEntityList.size());
            userEntityList.add(entity);
        }
    }

    /**
     * Clears first, so passing null leaves the list empty. The entries are shared with the caller,
     * but the list object stays this message's own.
     */
    private void setUserEntityList(List<MessageUserEntity> userEntityList) {
        this.userEntityList.clear();
        if (userEntityList != null) {
            this.userEntityList.addAll(userEntityList);
            LevelLogUtil.debug("YYMessage", "chatId:" + chatId + ", set list size:" + userEntityList.size());
        }
    }

    public void setDisplayNameEntity(MessageNameEntity displayNameEntity) {
        this.displayNameEntity = displayNameEntity;
    }

    /**
     * One-way flag for subclasses. Only the private overload, used when restoring or copying, can
     * set it back to false.
     */
    protected void setUserParsed() {
        this.userParsed = true;
    }

    private void setUserParsed(boolean userParsed) {
        this.userParsed = userParsed;
    }

    @Override
    public int size() {
        // fixed-size fields: ten ints and one long
        int total = super.size()
                + 36 + 8 + 4
                + ProtoUtil.sizeOf(content)
                + ProtoUtil.sizeOf(path)
                + ProtoUtil.sizeOf(thumbPath);
        // The optional display name and referenced user are each counted as a list of zero or one
        // element, because marshall encodes them that way.
        List<MessageNameEntity> nameList = new ArrayList<MessageNameEntity>();
        if (getDisplayNameEntity() != null) {
            nameList.add(getDisplayNameEntity());
        }
        total += ProtoUtil.sizeOf(nameList) + ProtoUtil.sizeOf(getUserEntityList());
        List<MessageUserEntity> userList = new ArrayList<MessageUserEntity>();
        if (getRefUser() != null) {
            userList.add(getRefUser());
        }
        total += ProtoUtil.sizeOf(userList);
        return total;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        out.putInt(uid);
        out.putInt(seq);
        out.putInt(direction);
        out.putInt(status);
        ProtoUtil.putString(out, content);
        ProtoUtil.putString(out, path);
        out.putLong(groupPreTime);
        out.putInt(groupFlag);
        ProtoUtil.putString(out, thumbPath);
        out.putInt(prevSeq);
        out.putInt(serverSeq);
        out.putInt(totalMsgs);
        out.putInt(isUserParsed() ? 1 : 0);
        // In this layout chatShowingType follows the parsed flag, and unmarshall reads it back at
        // the same position.
        out.putInt(chatShowingType);
        List<MessageNameEntity> nameList = new ArrayList<MessageNameEntity>();
        if (getDisplayNameEntity() != null) {
            nameList.add(getDisplayNameEntity());
        }
        ProtoUtil.putList(out, nameList, MessageNameEntity.class);
        ProtoUtil.putList(out, getUserEntityList(), MessageUserEntity.class);
        List<MessageUserEntity> userList = new ArrayList<MessageUserEntity>();
        if (getRefUser() != null) {
            userList.add(getRefUser());
        }
        ProtoUtil.putList(out, userList, MessageUserEntity.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        super.unmarshall(in);
        uid = in.getInt();
        seq = in.getInt();
        direction = in.getInt();
        status = in.getInt();
        content = ProtoUtil.getString(in);
        path = ProtoUtil.getString(in);
        groupPreTime = in.getLong();
        groupFlag = in.getInt();
        thumbPath = ProtoUtil.getString(in);
        prevSeq = in.getInt();
        serverSeq = in.getInt();
        totalMsgs = in.getInt();
        userParsed = in.getInt() == 1;
        chatShowingType = in.getInt();
        List<MessageNameEntity> nameList = new ArrayList<MessageNameEntity>();
        ProtoUtil.getList(in, nameList, MessageNameEntity.class);
        // An empty list leaves displayNameEntity as it was before the call. It is not reset to
        // null.
        if (nameList.size() >= 1) {
            displayNameEntity = nameList.get(0);
        }
        // Entries are appended to the existing list without clearing it first.
        ProtoUtil.getList(in, userEntityList, MessageUserEntity.class);
        List<MessageUserEntity> userList = new ArrayList<MessageUserEntity>();
        ProtoUtil.getList(in, userList, MessageUserEntity.class);
        // As with the display name, an empty list leaves the current referenced user unchanged.
        if (userList.size() >= 1) {
            setRefUser(userList.get(0));
        }
    }

    public void setCanNotification(boolean isCanNotification) {
        this.mIsCanNotification = isCanNotification;
    }

    /**
     * Starts true. It is not part of the Parcel, copy or marshall output.
     */
    public boolean isCanNotification() {
        return mIsCanNotification;
    }

}
