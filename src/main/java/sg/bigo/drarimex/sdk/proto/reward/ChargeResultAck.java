/*
 * Decodes a charge-result reply carrying ids, a result code, a fee and two short strings, followed
 * by an optional flag int. Encoding is unsupported. unmarshall accepts bodies both with and
 * without the trailing flag, so a body that ends right after errMsg still decodes.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ChargeResultAck implements Marshallable {

    public static int typeId = 0xbd8c8;
    public int seqId;
    public int fee;
    public int resCode;
    public String errMsg;
    public int flag;
    public String packetId;
    public int appId;

    /**
     * unsupported
     */
    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    /**
     * unsupported
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            // packetId comes right after appId, so its encoded length decides where seqId and the
            // later ints are read.
            packetId = ProtoUtil.unMarshallShortString(in);
            seqId = in.getInt();
            resCode = in.getInt();
            fee = in.getInt();
            errMsg = ProtoUtil.unMarshallShortString(in);
            //flag 可能不存在,读取前判断防止越界
            if (in.remaining() >= 4) {
                // When fewer than 4 bytes remain this read is skipped and flag keeps its prior
                // value, which is 0 on a new object.
                flag = in.getInt();
            }
        } catch (BufferUnderflowException bue) {
            throw new InvalidProtocolData(bue);
        }
    }

    @Override
    public String toString() {
        String str = "";
        str += "seqId(" + (seqId & 0xFFFFFFFFl) + ") ";
        str += "packetId(" + packetId + ") ";
        str += "fee(" + (fee & 0xFFFFFFFFl) + ") ";
        str += "appId(" + (appId & 0xFFFFFFFFl) + ") ";
        // resCode and flag print signed, while seqId, fee and appId are masked to unsigned.
        str += "rescode(" + resCode + ") ";
        str += "errmsg(" + errMsg + ") ";
        str += "flag(" + flag + ") ";
        return str;
    }
}
