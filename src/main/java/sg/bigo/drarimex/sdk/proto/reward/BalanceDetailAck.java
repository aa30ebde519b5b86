/*
 * Decodes a balance-detail reply of three ints, a map from Long keys to Integer values, and then
 * five more ints. The map sits in the middle of the body, so every int after it depends on
 * ProtoUtil leaving the buffer positioned at the map's end. Encoding is unsupported, and toString
 * prints the scalar totals followed by each map entry.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class BalanceDetailAck implements Marshallable {
    public static int typeId = 0xbd3c8;

    //0
    public static int modeZero = 0;
    // 1
    public static int modeOne = 1;
    // 2
    public static int modeTwo = 2;
    // 3
    public static int modeThree = 3;


    public int appId; // 应用ID
    public int reserved1; // 保留
    public int reserved2; // 保留
    public HashMap<Long, Integer> details = new HashMap<Long, Integer>();
    public int total;   // 现金总额
    public int used;     // 已经消耗的现金
    public int remain;   // 剩余的现金余额
    public int forever;
    public int seqId;    // 序列号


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
            // Both reserved ints must still be consumed so the map is read from the right offset.
            reserved1 = in.getInt();
            reserved2 = in.getInt();
            ProtoUtil.unMarshall(in, details, Long.class, Integer.class);
            total = in.getInt();
            used = in.getInt();
            remain = in.getInt();
            // The order after the map is total, used, remain, forever, seqId; a buffer cut short
            // anywhere along the way raises InvalidProtocolData.
            forever = in.getInt();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        String str = "";

        str += "appId(" + (appId & 0xFFFFFFFFl) + ") ";
        // Prints only the entry count here; the entries themselves are appended after seqId.
        str += "size(" + details.size() + ") ";
        str += "total(" + (total & 0xFFFFFFFFl) + ") ";
        str += "used(" + (used & 0xFFFFFFFFl) + ") ";
        str += "remain(" + (remain & 0xFFFFFFFFl) + ") ";
        str += "forever(" + (forever & 0xFFFFFFFFl) + ") ";
        str += "seqId(" + (seqId & 0xFFFFFFFFl) + ")";

        for (Long t : details.keySet()) {
            // Each entry becomes " key(value)" with the value unsigned, so key 7 with value -1
            // gives " 7(4294967295)"; HashMap order is not fixed.
            str += " " + t + "(" + (details.get(t) & 0xFFFFFFFFl) + ")";
        }
        return str;
    }
}
