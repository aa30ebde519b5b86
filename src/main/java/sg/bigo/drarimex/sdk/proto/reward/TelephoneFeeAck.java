/*
 * Decodes a telephone-fee reply of two ints, an 8-byte telephone number and an optional fee int.
 * Encoding is unsupported, and toString prints all four values.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class TelephoneFeeAck implements Marshallable {
    // Uri: 0x000bc8c8 - 772296
    public static int typeId = 0x000bc8c8;
    public int appId;
    public int uid;
    public long telephone;
    public int fee;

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
            uid = in.getInt();
            telephone = in.getLong();
            // The fee is read whenever any bytes remain. With none left it keeps its prior value,
            // 0 on a new object; with one to three bytes left, getInt underflows and the catch
            // reports InvalidProtocolData.
            if (in.remaining() > 0) {
                fee = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        String str = "";
        str += "appId(" + (appId & 0xFFFFFFFFl) + ") ";
        str += "uid(" + (uid & 0xFFFFFFFFl) + ") ";
        // telephone prints as a plain signed long, without the mask used on the ints.
        str += "telephone(" + telephone + ") ";
        str += "fee(" + (fee & 0xFFFFFFFFl) + ")";
        return str;
    }
}
