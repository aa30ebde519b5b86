/*
 * Encodes and decodes a fixed 12-byte confirmation holding the source uid, target uid and session
 * id as three ints. It uses the same layout as CallSessionKey.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class StartCallConfirm implements Marshallable {


    public int srcUid;
    public int tarUid;
    public int sid; //session id
    
    @Override
    public int size() {
        // Three 4-byte ints; this must match what marshall writes.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(srcUid);
        out.putInt(tarUid);
        out.putInt(sid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            srcUid = in.getInt();
            tarUid = in.getInt();
            sid = in.getInt();
        } catch (BufferUnderflowException bue) {
            // Short input is logged and rethrown as InvalidProtocolData.
            bue.printStackTrace();
            throw new InvalidProtocolData(bue);
        }
    }
}
