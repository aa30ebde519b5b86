/*
 * Decodes one call billing record into ids, phone numbers, timestamps, state, a record id and an
 * extra flag. The byte-array fields are read with ProtoCodec.unMarshallByteArray and the ints with
 * getInt, in one fixed sequence. Every field is mandatory, and underflow is rethrown as
 * InvalidProtocolData. toString turns the byte arrays into text with the platform default charset;
 * size and marshall throw UnsupportedOperationException.
 */
package com.yy.sdk.proto.billing;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class CallBillRecord implements ProtocolMessage {

    public static int typeId = 1024797;

    public static int KIND_1 = 1;
    public static int KIND_2 = 2;
    public static int KIND_3 = 3;
    public static int KIND_4 = 4;
    public static int KIND_5 = 5;

    public int callerUid;            //主叫方uid
    public byte[] callerPhone;        //主叫方手机号码
    public int calleeUid;            //被叫方uid
    public byte[] calleePhone;        //被叫方手机号码
    public int startTs;                //开始计费的时间
    public int answerTs;            //接通时间
    public int endTs;                //通话结束时间
    public int duringTs;            //通话时长
    public int state;                //当前通话状态
    public byte[] billCallId;        //通话记录id
    public int extraFlag;


    public CallBillRecord() {
    }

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
            // billCallId comes first on the wire even though it is declared near the end; this
            // order must be kept, because each variable-length array shifts what follows it.
            this.billCallId = ProtoCodec.unMarshallByteArray(in);
            this.callerUid = in.getInt();
            this.callerPhone = ProtoCodec.unMarshallByteArray(in);
            this.calleeUid = in.getInt();
            this.calleePhone = ProtoCodec.unMarshallByteArray(in);
            this.startTs = in.getInt();
            this.answerTs = in.getInt();
            this.endTs = in.getInt();
            this.duringTs = in.getInt();
            this.state = in.getInt();
            // extraFlag is the last mandatory int, so a record that ends before it fails with
            // InvalidProtocolData.
            this.extraFlag = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        // Null arrays print as empty text, times and state print unsigned, and extraFlag is left
        // out.
        return new StringBuilder()
                .append("callerUid(" + (callerUid & 0xFFFFFFFFL) + ") ")
                .append("callerPhone(" + (callerPhone == null ? "" : new String(callerPhone) + ") "))
                .append("calleeUid(" + (calleeUid & 0xFFFFFFFFL) + ") ")
                .append("calleePhone(" + (calleePhone == null ? "" : new String(calleePhone) + ") "))
                .append("startTs(" + (startTs & 0xFFFFFFFFL) + ") ")
                .append("answerTs(" + (answerTs & 0xFFFFFFFFL) + ") ")
                .append("endTs(" + (endTs & 0xFFFFFFFFL) + ") ")
                .append("duringTs(" + (duringTs & 0xFFFFFFFFL) + ") ")
                .append("state(" + (state & 0xFFFFFFFFL) + ") ")
                .append("billCallId(" + (billCallId == null ? "" : new String(billCallId)) + ") ")
                .toString();
    }

}
