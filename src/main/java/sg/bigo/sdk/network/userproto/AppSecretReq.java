/*
 * Builds an outgoing request carrying an app id, an app secret, a phone number and a sequence id.
 * The message is send-only because unmarshall() throws. size() must add up to exactly the bytes
 * that marshall() writes.
 */
package sg.bigo.sdk.network.userproto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.ProtoMessage;

public class AppSecretReq implements ProtoMessage {
    public String appId;

    public String appSecret;

    public long telNo;

    public int seqId;

    @Override
    public int size() {
        // The total is the marshalled sizes of the two strings, plus 8 bytes for the long telNo
        // and 4 bytes for the int seqId.
        return ProtoMarshaller.calcMarshallSize(appId) + ProtoMarshaller.calcMarshallSize(appSecret) + 8 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoMarshaller.marshall(out,appId);
        ProtoMarshaller.marshall(out,appSecret);
        out.putLong(this.telNo);
        out.putInt(this.seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("appId=").append(appId)
                .append("appSecret").append(appSecret)
                .append(", telNo=").append(telNo)
                .append(", seqId=").append(seqId);
        return sb.toString();
    }
}
