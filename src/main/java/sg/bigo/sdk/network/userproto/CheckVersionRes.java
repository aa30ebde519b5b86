/*
 * Decodes a version-check reply in a fixed order: two ints, three strings through ProtoMarshaller,
 * then one trailing int. If the buffer runs out before the last field, InvalidProtocolData is
 * thrown, and the fields read before the failure stay assigned.
 */
package sg.bigo.sdk.network.userproto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.ProtoMessage;

public class CheckVersionRes implements ProtoMessage {
    public int versionCode;

    private int reserved;

    public int minimum;

    public String url;

    public String extraText;

    public String jsonData;

    @Override
    public int size() {
        // Counts 12 fixed bytes for the three ints (versionCode, minimum, reserved), plus the
        // marshalled sizes of url, extraText and jsonData.
        return ProtoMarshaller.calcMarshallSize(url) + 8 + 4 + ProtoMarshaller.calcMarshallSize(extraText) + ProtoMarshaller.calcMarshallSize(jsonData);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Reads strictly in wire order. The reserved int comes last, after jsonData, even
            // though it is declared second.
            this.versionCode = in.getInt();
            this.minimum = in.getInt();
            this.url = ProtoMarshaller.unMarshallShortString(in);
            this.extraText = ProtoMarshaller.unMarshallShortString(in);
            this.jsonData = ProtoMarshaller.unMarshallShortString(in);
            this.reserved = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PAppCheckVersionRes [versionCode=").append(versionCode);
        sb.append(", minimum=").append(minimum);
        sb.append(", url=").append(url);
        sb.append(", jsonData=").append(jsonData);
        sb.append(", reserved=").append(reserved);
        sb.append("]");
        return sb.toString();
    }

}
