package sg.bigo.sdk.network.user.info;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * One entry of the lists the login and registration messages carry (devices, extra and user
 * infos): a type and its text.
 */
public class BusinessCardCreator implements Marshallable {
    public int type;
    public String value;

    @Override
    public int size() {
        return 4 + ProtoMarshaller.calcMarshallSize(value);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(type);
        ProtoMarshaller.marshall(out, value);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            type = in.getInt();
        } catch (java.nio.BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
        value = ProtoMarshaller.unMarshallShortString(in);
    }

    @Override
    public String toString() {
        return type + ":" + value;
    }
}
