/*
 * Decodes a reply reporting a status, an information string and a list of VmInfo records.
 * unmarshall reads four ints and the string, then lets ProtoUtil build the list with VmInfo as its
 * element type. Encoding is unsupported, and toString relies on VmInfo.toString to print the list
 * entries.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GetUserMoneyAck implements Marshallable {

    public static int typeId = 0xafe89;
    public int appId;
    public int uid;
    public int seqId;
    public String information;
    public int status;
    public List<VmInfo> vmInfoVec = new ArrayList<VmInfo>();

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
            // In this reply seqId comes before uid, unlike most replies in this package, which put
            // uid second.
            seqId = in.getInt();
            uid = in.getInt();
            status = in.getInt();
            information = ProtoUtil.unMarshallShortString(in);
            ProtoUtil.unMarshall(in, vmInfoVec, VmInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // List.toString calls VmInfo.toString on each element, and that method's leading newline
        // puts each record on its own line; status is not printed.
        return "PCS_GetUserMoneyAck " + "appId(" + (appId & 0xFFFFFFFFl) + ") " + "uid(" + (uid & 0xFFFFFFFFl) +
                ") " + "information("
                + information + ") " + "seqId(" + (seqId & 0xFFFFFFFFl) + ") " + "vm_info_vec ="
                + vmInfoVec;
    }
}
