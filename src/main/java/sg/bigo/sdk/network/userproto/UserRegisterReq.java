/*
 * Encodes and decodes a user registration request. marshall() writes strings, numbers and the
 * userInfos string map in a fixed sequence, and size() predicts the resulting length. unmarshall()
 * reads the same sequence, where deviceId through flag are required and each later field is read
 * only while bytes remain. A shorter message therefore still decodes, with the missing fields left
 * at their defaults.
 */
package sg.bigo.sdk.network.userproto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.ProtoMessage;

public class UserRegisterReq implements ProtoMessage {
    /** 设备标示*/
    public String deviceId;

    public int seqId;

    public long telNo;

    public short lang;

    public String appId;

    public String appSecret;

    /** 设备名 */
    public String devName;

    public int flag;

    public String pinCode;
    
    /**
     * Starts as an empty map, and unmarshall() hands this same instance to
     * ProtoMarshaller.unMarshallMap to be filled.
     */
    public HashMap<String, String> userInfos = new HashMap<>();

    /** 渠道 */
    public String channel;

    /** 版本号 */
    public int clientVersionCode;

    public short defaultLbsVersion;

    public String extraInfo;

    /**
     * Starts at 0 and stays 0 when a decoded message ends before this field.
     */
    public int extraFlag = 0;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PAppUserRegister deviceId=").append(deviceId);
        // seqId is masked so it prints as unsigned rather than negative.
        sb.append(", seqId=").append(seqId & 0xFFFFFFFFL);
        sb.append(", telNo=").append(telNo);
        sb.append(", lang=").append(lang);
        sb.append(", appId=").append(appId);
        sb.append(", appSecret=").append(appSecret);
        sb.append(", devName=").append(devName);
        sb.append(", flag=").append(flag);
        sb.append(", pinCode=").append(pinCode);
        sb.append(", userInfos:").append(userInfos);
        sb.append(", channel=").append(channel);
        sb.append(", defaultLbsVersion=").append(defaultLbsVersion);
        sb.append(", clientVersionCode=").append(clientVersionCode);
        return sb.toString();
    }

    @Override
    public int size() {
        // The 28 fixed bytes are seqId 4, telNo 8, lang 2, flag 4, extraFlag 4, defaultLbsVersion
        // 2 and clientVersionCode 4. Everything else is the marshalled size of the seven strings
        // and the userInfos map.
        return 28 + ProtoMarshaller.calcMarshallSize(deviceId) + ProtoMarshaller.calcMarshallSize(appId)
                + ProtoMarshaller.calcMarshallSize(appSecret) + ProtoMarshaller.calcMarshallSize(devName)
                + ProtoMarshaller.calcMarshallSize(pinCode) + ProtoMarshaller.calcMarshallSize(userInfos) +  ProtoMarshaller.calcMarshallSize(extraInfo) + ProtoMarshaller.calcMarshallSize(channel);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoMarshaller.marshall(out, this.deviceId);
        out.putInt(this.seqId);
        out.putLong(this.telNo);
        out.putShort(this.lang);
        ProtoMarshaller.marshall(out, this.appId);
        ProtoMarshaller.marshall(out, this.appSecret);
        ProtoMarshaller.marshall(out, this.devName);
        out.putInt(this.flag);
        ProtoMarshaller.marshall(out, this.pinCode);
        ProtoMarshaller.marshall(out, this.userInfos, String.class);
        ProtoMarshaller.marshall(out, this.extraInfo);
        // extraFlag sits between extraInfo and channel on the wire, and the optional reads in
        // unmarshall() rely on that exact position.
        out.putInt(this.extraFlag);
        ProtoMarshaller.marshall(out, this.channel);
        out.putShort(this.defaultLbsVersion);
        out.putInt(this.clientVersionCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.deviceId = ProtoMarshaller.unMarshallShortString(in);
            this.seqId = in.getInt();
            this.telNo = in.getLong();
            this.lang = in.getShort();
            this.appId = ProtoMarshaller.unMarshallShortString(in);
            this.appSecret = ProtoMarshaller.unMarshallShortString(in);
            this.devName = ProtoMarshaller.unMarshallShortString(in);
            this.flag = in.getInt();
            // 以下字段server这边可能不会有
            if (in.remaining() > 0) {
                // The optional reads keep the order that marshall() writes. Each check only tests
                // whether any byte remains, so a message cut off inside a field still underflows
                // and is reported as InvalidProtocolData.
                this.pinCode = ProtoMarshaller.unMarshallShortString(in);
            }
            if (in.remaining() > 0) {
            	// Fills userInfos in place, using String keys and String values.
            	ProtoMarshaller.unMarshallMap(in, userInfos, String.class, String.class);
            }
            if (in.remaining() > 0) {
            	this.extraInfo = ProtoMarshaller.unMarshallShortString(in);
            }
            if (in.remaining() > 0) {
                this.extraFlag = in.getInt();
            }
            if (in.remaining() > 0) {
                this.channel = ProtoMarshaller.unMarshallShortString(in);
            }
            if (in.remaining() > 0) {
                this.defaultLbsVersion = in.getShort();
            }
            if (in.remaining() > 0) {
                // This is the last field read. Any bytes left after it stay unread in the buffer.
                this.clientVersionCode = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
