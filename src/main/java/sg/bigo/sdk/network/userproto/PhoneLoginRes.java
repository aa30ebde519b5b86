/*
 * Decodes a phone login reply and is receive-only, since size() and marshall() throw. resCode,
 * telNo and seqId are required. Later fields are read only while bytes remain, so a shorter reply
 * still decodes and leaves the missing fields at 0 or null.
 */
package sg.bigo.sdk.network.userproto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.ProtoMessage;

public class PhoneLoginRes implements ProtoMessage {
    public int resCode;

    public long telNo;

    public int seqId;

    public short lang;

    public String deviceId;

    public short appFlag;

    public String cookie;

    public short extraFlag;

    public int extraCount;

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
            this.resCode = in.getInt();
            this.telNo = in.getLong();
            this.seqId = in.getInt();
            // 以下字段server这边可能不会有
            if (in.remaining() > 0) {
                // lang, deviceId and appFlag are read as one group. Once any byte remains, all
                // three must be present; otherwise the read underflows and is rethrown as
                // InvalidProtocolData.
                this.lang = in.getShort();
                this.deviceId = ProtoMarshaller.unMarshallShortString(in);
                this.appFlag = in.getShort();
            }
            if (in.remaining() > 0) {
                this.cookie = ProtoMarshaller.unMarshallShortString(in);
            }
            if (in.remaining() > 0) {
                // From here on, each check guards a single field, so a reply may end cleanly after
                // cookie, after extraFlag or after extraCount.
                this.extraFlag = in.getShort();
            }
            if (in.remaining() > 0) {
                this.extraCount = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
