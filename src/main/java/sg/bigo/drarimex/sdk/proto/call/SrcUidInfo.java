/*
 * Encodes a source uid, a session id and a name, with the name written as a short byte count
 * followed by its bytes.
 */
package sg.bigo.drarimex.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * SrcUid和sid的对应关系
 */
public class SrcUidInfo implements Marshallable {

    public int srcUid;
    public int sessionId;
    public String name;

    @Override
    public String toString() {
        String ret = "";

        // Only srcUid appears in the printed form.
        ret += "mSrcUid:" + srcUid;

        return ret;
    }

    @Override
    public int size() {
        int size = 8 + ProtoUtil.sizeOf(name);
        return size;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer in) {
        in.putInt(srcUid);
        in.putInt(sessionId);
        // Null and empty names both produce a zero length; on read, a zero length yields an empty
        // string, not null.
        if (name != null && name.length() > 0) {
            // getBytes() uses the platform default charset, and unmarshall decodes with new
            // String(byte[]), also the default charset, so both ends must share it.
            in.putShort((short) name.getBytes().length);
            byte[] nameInfo = name.getBytes();
            in.put(nameInfo);
        } else {
            in.putShort((short) 0);
        }
        return in;
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        try {
            srcUid = out.getInt();
            sessionId = out.getInt();
            int nameSize = out.getShort();
            if (nameSize < 0) {
                // A negative length is rejected before the array is allocated.
                throw new InvalidProtocolData(1);
            }
            byte[] nameInfo = new byte[nameSize];
            out.get(nameInfo);
            name = new String(nameInfo);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
