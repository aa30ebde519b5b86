package sg.bigo.sdk.network.keyexchange.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * Logout request on linkd (uri 4887) for the user.
 */
public class ClientInfoRequest implements Marshallable {
    public int uid;

    @Override
    public int size() {
        // The only field is the 4-byte uid. toString prints it unsigned.
        return 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "ClientInfoRequest[" + "uid=" + (uid & 0xFFFFFFFFL) + "]";
    }
}
