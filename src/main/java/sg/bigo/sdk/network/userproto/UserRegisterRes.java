/*
 * Carries the registration reply in both directions. marshall() writes the fields in wire order
 * and unmarshall() reads them back in that order, with resCode through devFlag required and the
 * remaining fields optional while bytes remain. Two lists of BusinessCardCreator entries and an
 * int-to-short map are handled by ProtoMarshaller. size() must match marshall() byte for byte,
 * counting the fixed-width fields apart from the variable-length ones. toString() formats clientIp
 * and the map keys as IP addresses through DeviceInfoUtils.intToIp.
 */
package sg.bigo.sdk.network.userproto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.sdk.network.user.info.BusinessCardCreator;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.ProtoMessage;
import sg.bigo.svcapi.util.DeviceInfoUtils;

public class UserRegisterRes implements ProtoMessage {
    public int resCode;

    public String deviceId;

    public int seqId;

    public long telNo;

    public int uid;

    public byte[] cookie;

    public int timestamp;

    public int appId;

    public int clientIp;

    public String lastDev;

    /**
     * Starts as an empty list, like userInfos, and is filled in place by unmarshall().
     */
    public List<BusinessCardCreator> extraInfos = new ArrayList<BusinessCardCreator>();

    public String userPasswd;

    public int appTestFlag;

    public short defaultLbsVersion;

    /**
     * A LinkedHashMap keeps insertion order, so toString() lists the entries in the order they
     * were added.
     */
    public LinkedHashMap<Integer, Short> defaultLbs = new LinkedHashMap<Integer, Short>();

    public List<BusinessCardCreator> userInfos = new ArrayList<BusinessCardCreator>();

    public int devFlag;
    
    public int clientFlag;


    @Override
    public int size() {
        // fixed-size part: nine ints, one long and one short
        return 46 + ProtoMarshaller.calcMarshallSize(deviceId) + ProtoMarshaller.calcMarshallSize(cookie) + ProtoMarshaller.calcMarshallSize(userPasswd)
                + ProtoMarshaller.calcMarshallSize(extraInfos) + ProtoMarshaller.calcMarshallSize(lastDev)
                + ProtoMarshaller.calcMarshallSize(defaultLbs) + ProtoMarshaller.calcMarshallSize(userInfos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.resCode);
        ProtoMarshaller.marshall(out, this.deviceId);
        out.putInt(this.seqId);
        out.putLong(this.telNo);
        out.putInt(this.uid);
        ProtoMarshaller.marshall(out, this.cookie);
        out.putInt(this.timestamp);
        out.putInt(this.appId);
        out.putInt(this.clientIp);
        ProtoMarshaller.marshall(out, this.extraInfos, BusinessCardCreator.class);
        ProtoMarshaller.marshall(out, this.lastDev);
        // devFlag comes right after lastDev on the wire, and it is the last field that
        // unmarshall() treats as required.
        out.putInt(this.devFlag);
        ProtoMarshaller.marshall(out, this.userPasswd);
        out.putInt(this.appTestFlag);
        out.putShort(this.defaultLbsVersion);
        ProtoMarshaller.marshall(out, this.defaultLbs, Short.class);
        ProtoMarshaller.marshall(out, this.userInfos, BusinessCardCreator.class);
        out.putInt(this.clientFlag);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.resCode = in.getInt();
            this.deviceId = ProtoMarshaller.unMarshallShortString(in);
            this.seqId = in.getInt();
            this.telNo = in.getLong();
            this.uid = in.getInt();
            this.cookie = ProtoMarshaller.unMarshallShortByteArray(in);
            this.timestamp = in.getInt();
            this.appId = in.getInt();
            this.clientIp = in.getInt();
            ProtoMarshaller.unMarshallList(in, this.extraInfos, BusinessCardCreator.class);
            this.lastDev = ProtoMarshaller.unMarshallShortString(in);
            this.devFlag = in.getInt();

            // 以下字段server这边可能不会有
            if (in.remaining() > 0) {
                // Each optional field below is read only if some bytes remain, in the same order
                // marshall() writes them. A field that is cut short still underflows and surfaces
                // as InvalidProtocolData.
                this.userPasswd = ProtoMarshaller.unMarshallShortString(in);
            }
            if (in.remaining() > 0) {
                this.appTestFlag = in.getInt();
            }
            if (in.remaining() > 0) {
                this.defaultLbsVersion = in.getShort();
            }
            if (in.remaining() > 0) {
                // Reads the map with Integer keys and Short values, filling defaultLbs in place.
                ProtoMarshaller.unMarshallMap(in, this.defaultLbs, Integer.class, Short.class);
            }
            if (in.remaining() > 0) {
                ProtoMarshaller.unMarshallList(in, this.userInfos, BusinessCardCreator.class);
            }
            if (in.remaining() > 0) {
                // clientFlag stays 0 when the reply ends before it.
                this.clientFlag = in.getInt();
            }
            
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PAppUserRegisterRes resCode=").append(resCode)
                .append(", deviceId=").append(deviceId)
                .append(", telNo=").append(telNo)
                .append(", uid=").append(uid & 0xFFFFFFFFL)
                .append(", cookie=").append(cookie == null ? "null" : cookie.length)
                .append(", timestamp=").append(timestamp)
                .append(", appId=").append(appId)
                .append(", clientIp=").append(DeviceInfoUtils.intToIp(clientIp))
                .append(", lastDev=").append(lastDev)
                .append(", user_passwd=").append(userPasswd)
                .append(", appTestFlag=").append(appTestFlag)
                .append(", defaultLbsVersion=").append(defaultLbsVersion)
                .append(", defaultLbs=[");
        // Each entry is printed as the key formatted as an IP address, a colon, then the short
        // value, followed by a semicolon, all inside the brackets.
        for (Map.Entry<Integer, Short> entry : defaultLbs.entrySet()) {
            sb.append(DeviceInfoUtils.intToIp(entry.getKey())).append(":").append(entry.getValue()).append(";");
        }
        sb.append("]");
        return sb.toString();
    }
}
