/*
 * Decodes an invite-URL reply made of appId, uid, the URL as raw bytes and then seqId. Encoding is
 * unsupported. inviteUrl stays a byte array and is turned into text only in toString.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class InviteUrlAck implements Marshallable {

    public static int typeId = 0xbc5c8;
    public int seqId;
    public int appId;
    public int uid;
    /**
     * Stays null until unmarshall assigns it.
     */
    public byte[] inviteUrl;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            // uid follows appId; seqId is read after inviteUrl.
            uid = in.getInt();
            // inviteUrl follows uid.
            inviteUrl = ProtoUtil.unMarshallByteArray(in);
            // Because this read follows variable-length bytes, its offset shifts with the URL's
            // length.
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // new String decodes the URL bytes with the platform's default charset.
        return "appId(" + (appId & 0xFFFFFFFFl) + ") uid(" + (uid & 0xFFFFFFFFl) + ") " + "inviteUrl(" + new
                String(inviteUrl) + ")" + " seqId(" + (seqId & 0xFFFFFFFFl) + ")";
    }
}
