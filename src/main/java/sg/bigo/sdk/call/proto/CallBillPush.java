/*
 * Decodes a call billing record pushed by the server. It is receive-only: size and marshall throw
 * UnsupportedOperationException. unmarshall reads the fields in a fixed wire order that differs
 * from the order the fields are declared in. toString renders the decoded values for logging.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshaller;

public class CallBillPush implements Marshallable {
    public static int uri = 1024797;

    public int callerUid;
    public byte[] callerPhone;

    public byte[] calleePhone;
    public int calleeUid;

    public int startTs;
    public int answerTs;
    public int endTs;
    public int duringTs;

    public int state;

    public byte[] billCallId;

    public int billType;

    public static int CODE_ONE = 1;
    public static int CODE_TWO = 2;
    public static int CODE_THREE = 3;
    public static int CODE_FOUR = 4;
    public static int CODE_FIVE = 5;

    public CallBillPush() {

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
            // The wire order starts with the billCallId byte array. Then comes caller uid and
            // phone, then callee uid and phone, then six ints. Reordering any of these reads would
            // shift every field after it.
            billCallId = ProtoMarshaller.unMarshallByteArray(in);
            callerUid = in.getInt();
            callerPhone = ProtoMarshaller.unMarshallByteArray(in);
            calleeUid = in.getInt();
            calleePhone = ProtoMarshaller.unMarshallByteArray(in);
            startTs = in.getInt();
            answerTs = in.getInt();
            endTs = in.getInt();
            duringTs = in.getInt();
            state = in.getInt();
            billType = in.getInt();
        } catch (BufferUnderflowException bue) {
            // A buffer shorter than the layout is reported as InvalidProtocolData, with the
            // underflow as its cause. Fields read before the failure keep their new values.
            throw new InvalidProtocolData(bue);
        }
    }

    @Override
    public String toString() {
        String s = "";
        // Masking with 0xFFFFFFFFL prints the int as unsigned, so -1 appears as 4294967295.
        s += "callerUid(" + (callerUid & 0xFFFFFFFFL) + ") ";
        // A null byte array prints as empty text. Otherwise the bytes are decoded with the
        // platform default charset.
        s += "callerPhone(" + (callerPhone == null ? "" : new String(callerPhone)) + ") ";
        s += "calleeUid(" + (calleeUid & 0xFFFFFFFFL) + ") ";
        s += "calleePhone(" + (calleePhone == null ? "" : new String(calleePhone)) + ") ";
        s += "startTs(" + (startTs & 0xFFFFFFFFL) + ") ";
        s += "answerTs(" + (answerTs & 0xFFFFFFFFL) + ") ";
        s += "endTs(" + (endTs & 0xFFFFFFFFL) + ") ";
        s += "duringTs(" + (duringTs & 0xFFFFFFFFL) + ") ";
        s += "state(" + (state & 0xFFFFFFFFL) + ") ";
        s += "billCallId(" + (billCallId == null ? "" : new String(billCallId)) + ") ";
        return s;
    }
}
