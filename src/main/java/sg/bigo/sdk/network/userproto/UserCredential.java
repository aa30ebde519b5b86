/*
 * Holds a user's login credential and converts it in both directions. marshall() and unmarshall()
 * walk the same field order, starting with uid, cookie and three ints, then the device list,
 * lastDev, flag and passwd. size() gives the marshalled length so the buffer can be sized before
 * calling marshall(). The device list is handed to ProtoMarshaller with BusinessCardCreator as its
 * element type.
 */
package sg.bigo.sdk.network.userproto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import sg.bigo.sdk.network.user.info.BusinessCardCreator;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.ProtoMessage;

public class UserCredential implements ProtoMessage {
    public int uid;

    public byte[] cookie;

    public int loginType;

    public int appId;

    public int clientVersion;

    /**
     * Starts as an empty list, and unmarshall() passes this same instance to
     * ProtoMarshaller.unMarshallList to be filled.
     */
    public ArrayList<BusinessCardCreator> devices = new ArrayList<BusinessCardCreator>();

    public String lastDev;

    public int flag;

    public String passwd;

    @Override
    public String toString() {
        // uid is masked so it prints as unsigned. The cookie bytes and passwd are printed exactly
        // as they are held.
        return "[uid:" + (uid & 0xFFFFFFFFL) + ",appId:" + appId + ",last_dev:" + lastDev + "cookie:"
                + Arrays.toString(cookie) + ",passwd:" + passwd + "]";
    }

    @Override
    public int size() {
        // The leading 4 is uid, and the 16 covers loginType, appId, clientVersion and flag. The
        // rest is the marshalled size of the cookie, the device list, lastDev and passwd.
        return 4 + ProtoMarshaller.calcMarshallSize(cookie) + 16 + ProtoMarshaller.calcMarshallSize(devices)
                + ProtoMarshaller.calcMarshallSize(lastDev) + ProtoMarshaller.calcMarshallSize(passwd);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        ProtoMarshaller.marshall(out, this.cookie);
        out.putInt(this.loginType);
        out.putInt(this.appId);
        out.putInt(this.clientVersion);
        ProtoMarshaller.marshall(out, this.devices, BusinessCardCreator.class);
        ProtoMarshaller.marshall(out, this.lastDev);
        out.putInt(this.flag);
        ProtoMarshaller.marshall(out, this.passwd);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Reads in the same order marshall() writes. If the buffer runs out partway through,
            // the error becomes InvalidProtocolData and the fields already read stay assigned.
            this.uid = in.getInt();
            this.cookie = ProtoMarshaller.unMarshallShortByteArray(in);
            this.loginType = in.getInt();
            this.appId = in.getInt();
            this.clientVersion = in.getInt();
            ProtoMarshaller.unMarshallList(in, this.devices, BusinessCardCreator.class);
            this.lastDev = ProtoMarshaller.unMarshallShortString(in);
            this.flag = in.getInt();
            this.passwd = ProtoMarshaller.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
