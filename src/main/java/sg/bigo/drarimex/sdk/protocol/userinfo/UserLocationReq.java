/*
 * Write-only request of five ints (seqId, uid, longitude, latitude, areaCode), 20 bytes in that
 * order; unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class UserLocationReq implements Marshallable {

    public int seqId;

    public int uid;

    public int longitude;

    public int latitude;

    public int areaCode;

    /* (non-Javadoc)
     * @see sg.bigo.drarimex.sdk.proto.Marshallable#size()
     */
    @Override
    public int size() {
        // Five 4-byte ints; if a field is added, this constant and marshall must change together.
        return 20;
    }

    /* (non-Javadoc)
     * @see sg.bigo.drarimex.sdk.proto.Marshallable#marshall(java.nio.ByteBuffer)
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(longitude);
        out.putInt(latitude);
        out.putInt(areaCode);
        return out;
    }

    /* (non-Javadoc)
     * @see sg.bigo.drarimex.sdk.proto.Marshallable#unmarshall(java.nio.ByteBuffer)
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Decoding this type is not supported, so any attempt fails here.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        String str;

        // Every field is masked to an unsigned long, so a negative value such as a longitude of -1
        // prints as 4294967295.
        str = "seqId(" + (seqId & 0xffffffffL) + ") ";
        str += "uid(" + (uid & 0xffffffffL) + ") ";
        str += "longitude(" + (longitude & 0xffffffffL) + ") ";
        str += "latitude(" + (latitude & 0xffffffffL) + ") ";
        str += "areaCode(" + (areaCode & 0xffffffffL) + ") ";

        return str;
    }


}
