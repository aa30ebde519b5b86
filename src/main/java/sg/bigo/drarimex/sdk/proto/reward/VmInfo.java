/*
 * Decodes one record of two ints and two short strings; GetUserMoneyAck uses it as the element
 * type of its list. Encoding is unsupported.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class VmInfo implements Marshallable {
    public int vmCount;
    /**
     * An instance field read from the record body, unlike the static typeId constants of the
     * message classes.
     */
    public int typeId;
    public String name;
    public String img;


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
        // No catch here, so a short buffer lets BufferUnderflowException propagate to the caller
        // as it is.
        vmCount = in.getInt();
        typeId = in.getInt();
        name = ProtoUtil.unMarshallShortString(in);
        img = ProtoUtil.unMarshallShortString(in);
    }

    @Override
    public String toString() {
        // The leading newline puts each record on its own line when a list of them is printed.
        return "\n vm_count=" + vmCount + " typeid=" + typeId + " name=" + name + " img=" + img;

    }
}
