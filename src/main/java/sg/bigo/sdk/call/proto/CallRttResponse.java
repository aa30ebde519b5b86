/*
 * Decodes a server response carrying an RTT value, a VoIP flag, a reason code, the callee phone
 * string and a list of CallerIdentity entries. It is receive-only: size and marshall throw
 * UnsupportedOperationException. toString lists the scalar fields, then each item.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshaller;

public class CallRttResponse implements Marshallable {

    public short maxRtt;
    /**
     * Initialized at declaration so unmarshall has a list to fill, and toString can loop over it
     * even before decoding.
     */
    public ArrayList<CallerIdentity> items = new ArrayList<>();

    public String calleePhone;
    public short openVoip;
    public int reason;

    public CallRttResponse() {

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
            // The wire order is maxRtt, openVoip, reason, the string, then the list, unlike the
            // declaration order. The underflow is logged, then rethrown as InvalidProtocolData.
            maxRtt = in.getShort();
            openVoip = in.getShort();
            reason = in.getInt();
            calleePhone = ProtoMarshaller.unMarshallString(in);
            ProtoMarshaller.unMarshallList(in, items, CallerIdentity.class);
        } catch (BufferUnderflowException bue) {
            bue.printStackTrace();
            throw new InvalidProtocolData(bue);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" maxRTT:" + maxRtt);
        sb.append(" calleePhone:" + calleePhone);
        sb.append(" openVoip:" + openVoip);
        sb.append(" reason:" + reason);
        for (CallerIdentity t : items) {
            sb.append("(" + t.toString() + ") ");
        }
        return sb.toString();
    }
}
