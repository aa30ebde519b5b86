package sg.bigo.drarimex.sdk.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

// 服务端信息.
public class ServerInfo implements Marshallable {
    public int uid;                     // 登陆用户的 uid
    public int seqId;                   // 登陆流程的 序列号
    public String token;                // 鉴权token
    public int status;                   // 可选字段, 只在解包时读取, 不参与打包

    @Override
    public int size() {
        // status is left out of the size and marshall on purpose; it is only decoded.
        return 4 + 4 + ProtoUtil.size(token);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        ProtoUtil.write(out, token);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            token = ProtoUtil.readString(in);
            // status is read only when at least 4 bytes remain; otherwise it keeps whatever value
            // it had before.
            if (in.remaining() >= 4)
                status = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
