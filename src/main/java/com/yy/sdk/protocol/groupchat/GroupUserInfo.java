/*
 * Carries one group member's name, remark and int flag over the protocol, alongside many in-memory
 * fields. The two-argument constructor stores an empty name or remark as null. sameKey compares
 * members on those three wire values. size, marshall and unmarshall must agree on one layout:
 * flag, then name, then remark.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Wire form of a group member's name and remark with a leading int flag. The other public fields
 * (the member's stored names, pinyin and display data) are never written or read by
 * marshall/unmarshall.
 */
public class GroupUserInfo implements Marshallable {
    public boolean enabled;
    public boolean hasLastTime;
    public String userName;
    public String remark;
    public int count;
    public String huanju;
    public String tag;
    public String nick;
    public String remarkPinyin2;
    public String theme;
    public String localName;
    public String localPrivateName;
    public String groupNamePinyin1;
    public String groupNamePinyin2;
    public String nickPinyin2;
    public long timeStamp;
    public int flag;

    // Display data the member lists fill in and read; never on the wire.
    public int uid;
    public boolean valid;
    public boolean hasContactInfo;
    public String name;
    public String namePinyin;
    public String nickname;
    public String nicknamePinyin;
    public String userNamePinyin;
    public String alias;
    public String aliasName;
    public String aliasPinyin;
    public String remarkPinyin;
    public String contactRemark;
    public String contactRemarkPinyin;
    public String phone;
    public String gender;
    public String headIconUrl;

    public GroupUserInfo() {
        this.flag = 65536;
    }

    /**
     * An empty name or remark is stored as null, so only null marks an absent value. The 65536 set
     * first is then replaced by the caller's flag.
     */
    public GroupUserInfo(String name, String remark, int flag) {
        this.flag = 65536;
        if (name == null || name.isEmpty()) {
            this.userName = null;
        } else {
            this.userName = name;
        }
        if (remark == null || remark.isEmpty()) {
            this.remark = null;
        } else {
            this.remark = remark;
        }
        this.flag = flag;
    }

    // Null and empty strings compare as equal.
    public boolean sameKey(GroupUserInfo other) {
        // Both sides map a null or empty name and remark to "" before equals. So a member built
        // from ("", null, 7) matches one unmarshalled with null name and remark and flag 7. The
        // other member must not be null.
        String name = this.userName == null || this.userName.isEmpty() ? "" : this.userName;
        String otherName = other.userName == null || other.userName.isEmpty() ? "" : other.userName;
        String str = "";
        String rmk = this.remark == null || this.remark.isEmpty() ? str : this.remark;
        if (!(other.remark == null || other.remark.isEmpty())) {
            str = other.remark;
        }
        if (name.equals(otherName) && rmk.equals(str) && this.flag == other.flag) {
            return true;
        }
        return false;
    }

    @Override
    public int size() {
        // Four bytes for the int flag plus each string's encoded size; the trailing zeros add
        // nothing. Update this together with marshall if the layout changes.
        return (((ProtoCodec.stringSize(this.userName) + 4) + ProtoCodec.stringSize(this.remark))
                + 0) + 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The field order is fixed and unmarshall reads it back in this same order. The buffer
        // must have room for size() bytes.
        out.putInt(this.flag);
        ProtoCodec.marshallString(out, this.userName);
        ProtoCodec.marshallString(out, this.remark);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.flag = in.getInt();
            this.userName = ProtoCodec.unmarshallString(in);
            this.remark = ProtoCodec.unmarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "[flag=" + this.flag + ", userName=" + this.userName + ", remark=" + this.remark + "]";
    }
}
