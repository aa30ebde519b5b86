/*
 * Encodes a password-reset request and is send-only, since unmarshall() throws. size() adds 16
 * fixed bytes (two ints and a long) to the marshalled sizes of the pin code, the salt and the
 * encrypted password. marshall() writes those same pieces in wire order.
 */
package sg.bigo.sdk.network.userproto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.ProtoMessage;

public class PasswordResetReq implements ProtoMessage {

    public long telNo;

    public int seqId;

    public String pinCode;

    public byte[] newSalt;

    public String encryptedPasswd;

    public int appId;

    @Override
    public int size() {
        return 4 + 4 + 8 + ProtoMarshaller.calcMarshallSize(pinCode) + ProtoMarshaller.calcMarshallSize(newSalt)
                + ProtoMarshaller.calcMarshallSize(encryptedPasswd);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The wire order starts with appId, seqId, telNo, which differs from the order the fields
        // are declared in. Keep this order when editing, and keep size() in step with it.
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putLong(this.telNo);
        ProtoMarshaller.marshall(out, this.pinCode);
        ProtoMarshaller.marshall(out, this.newSalt);
        ProtoMarshaller.marshall(out, this.encryptedPasswd);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // seqId is masked so it prints as unsigned; a seqId of -1 prints 4294967295. newSalt and
        // encryptedPasswd are dereferenced here, so both must be set before this method is called.
        sb.append("appId=").append(appId)
                .append(", seqId=").append(seqId & 0xFFFFFFFFL)
                .append(", telNo=").append(telNo)
                .append(", pinCode=").append(pinCode)
                .append(", newSalt len=").append(newSalt.length)
                .append(", encryptedPasswd len=").append(encryptedPasswd.length());

        return sb.toString();
    }
}
