/*
 * Decodes an account-details reply from a ByteBuffer into public int fields and an
 * Integer-to-Integer map, and formats it as text for logs. Only decoding works: size and marshall
 * throw UnsupportedOperationException, so an instance can be filled by unmarshall but never
 * encoded. unmarshall reads six 4-byte ints and then has ProtoUtil fill accountDetails from the
 * bytes after them. A buffer too short for any read surfaces as InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * 账户信息
 */
public class AccountDetailsAck implements Marshallable {
    // Uri: 0x000bcbc8 - 773064
    public static int typeId = 0x000bcbc8;
    public int appId;
    public int uid;
    public int seqId;
    public int expire;
    public int used;
    public int total;
    public Map<Integer, Integer> accountDetails = new HashMap<Integer, Integer>();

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
        // The wire order is appId, uid, expire, total, used, seqId, which is not the declaration
        // order; swapping any two reads would shift the values into the wrong fields.
        try {
            appId = in.getInt();
            uid = in.getInt();
            expire = in.getInt();
            total = in.getInt();
            used = in.getInt();
            seqId = in.getInt();
            ProtoUtil.unMarshall(in, accountDetails, Integer.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        String str = "";

        StringBuilder sb = new StringBuilder();
        // Each entry becomes "(key:value)", so a map holding 1→10 and 2→20 yields "(1:10)(2:20)"
        // in HashMap iteration order, which is not fixed.
        for (Map.Entry<Integer, Integer> me : accountDetails.entrySet()) {
            sb.append("(" + me.getKey() + ":" + me.getValue() + ")");
        }

        // The mask widens the int to an unsigned long, so -1 prints as 4294967295.
        str += "appId(" + (appId & 0xFFFFFFFFl) + ") ";
        str += "uid(" + (uid & 0xFFFFFFFFl) + ") ";
        str += "total(" + (total & 0xFFFFFFFFl) + ") ";
        str += "used(" + (used & 0xFFFFFFFFl) + ") ";
        str += "seqId(" + (seqId & 0xFFFFFFFFl) + ")";
        str += "accountDetails" + "{" + sb + "}";
        return str;
    }
}
