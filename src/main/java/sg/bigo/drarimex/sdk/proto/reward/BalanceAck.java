/*
 * Decodes a balance reply made of seven 4-byte ints into public fields and formats them for logs.
 * Encoding is unsupported because size and marshall throw UnsupportedOperationException. The
 * public static ints give names to small numeric codes.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class BalanceAck implements Marshallable {
    public static int typeId = 0xbc3c8;

    // 0
    public static int kindZero = 0;

    // 1
    public static int kindOne = 1;

    // 2
    public static int kindTwo = 2;
    // 3
    public static int kindThree = 3;

    // 4
    public static int kindFour = 4;

    // 5
    public static int kindFive = 5;

    /** Result code (the largest unsigned byte) of an answer that brings no new totals. */
    public static int RES_CODE_NO_UPDATE = 255;

    public int appId;
    public int uid;
    public int seqId;

    /**
     * fee and the two totals are stored as signed ints; only toString treats them as unsigned.
     */
    public int fee;
    public int resCode;
    public int goldTotal;
    public int diamondTotal;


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
        // The wire order is appId, uid, resCode, fee, goldTotal, diamondTotal, seqId, 28 bytes in
        // all; a shorter buffer ends in InvalidProtocolData through the catch below.
        try {
            appId = in.getInt();
            uid = in.getInt();
            resCode = in.getInt();

            fee = in.getInt();
            goldTotal = in.getInt();
            diamondTotal = in.getInt();

            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        String str = "";

        str += "appId(" + (appId & 0xFFFFFFFFl) + ") ";
        str += "fee(" + (fee & 0xFFFFFFFFl) + ") ";
        // resCode is masked like the other values, so a code of -1 prints as 4294967295.
        str += "res(" + (resCode & 0xFFFFFFFFl) + ") ";

        str += "goldTotal(" + (goldTotal & 0xFFFFFFFFl) + ") ";
        str += "diamondTotal(" + (diamondTotal & 0xFFFFFFFFl) + ") ";

        str += "seqId(" + (seqId & 0xFFFFFFFFl) + ")";

        return str;
    }
}
