/*
 * A response that carries a sequence number, flags, an error code, a tag, a uid and a vector of
 * AdvertInfo entries, converted to and from a ByteBuffer. The wire order is seq, flags, err, tag,
 * uid, then the vector, which ProtoUtil handles with AdvertInfo.class as the element type.
 * unmarshall reads the fields back in the same order. toString summarises the response for logs.
 */
package sg.bigo.drarimex.sdk.protocol.advert;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GetAdvertRes implements Marshallable {
    public int flags;
    public int seq;
    public int err;
    public String tag;
    public int uid;
    public Vector<AdvertInfo> adverts = new Vector();

    public GetAdvertRes() {
    }

    public int size() {
        // The four ints (seq, flags, err, uid) take 16 bytes. The tag and the vector add their
        // encoded sizes, and the terms are listed in marshall's order.
        return 4 + 4 + 4 + ProtoUtil.calcMarshallSize(this.tag) + 4 + ProtoUtil.calcMarshallSize(this.adverts);
    }

    public ByteBuffer marshall(ByteBuffer buffer) {
        // seq is written before flags even though flags is declared first. unmarshall reads in the
        // same order, so the two methods must change together.
        buffer.putInt(this.seq);
        buffer.putInt(this.flags);
        buffer.putInt(this.err);
        ProtoUtil.marshall(buffer, this.tag);
        buffer.putInt(this.uid);
        ProtoUtil.marshall(buffer, this.adverts, AdvertInfo.class);
        return buffer;
    }

    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.seq = buffer.getInt();
            this.flags = buffer.getInt();
            this.err = buffer.getInt();
            this.tag = ProtoUtil.unmarshallString(buffer);
            this.uid = buffer.getInt();
            ProtoUtil.unmarshall(buffer, this.adverts, AdvertInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uid is printed as an unsigned value
        builder.append("[PAppGetAdvertRes uid:" + (this.uid & 4294967295L));
        builder.append(", err:" + this.err);
        int count = 0;
        // A null vector counts as zero adverts, so the loop is skipped instead of throwing.
        if (this.adverts != null) {
            count = this.adverts.size();
        }

        builder.append(", size:" + count);

        // Each advert appears in braces using its own toString.
        for(int i = 0; i < count; ++i) {
            builder.append(", {");
            builder.append(this.adverts.get(i).toString());
            builder.append("}");
        }

        builder.append("]");
        return builder.toString();
    }
}
