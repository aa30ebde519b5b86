/*
 * Packs an instant-message frame: three ints, a variable-length payload, the send time, a needAck
 * flag and a 64-bit target id. size, marshall and unmarshall all follow that one field order.
 */
package sg.bigo.drarimex.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ImChatData implements Marshallable{

    public int flags;        //消息类型
    public int seq;          //消息序列号
    public int uid;          //用户id
    public byte[] payload;   //消息内容
    public int sendTime;     //发送时间
    public boolean needAck;
    public long toUid;       //会话id

    /**
     * The result is correct only while calcMarshallSize counts exactly what ProtoUtil.marshall
     * writes for the payload. The fixed 26 assumes that no other field changes width.
     */
    @Override
    public int size() {
        // flags, seq, uid, sendTime (4 each) + flag (2) + toUid (8)
        return ProtoUtil.calcMarshallSize(payload) + 26;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(flags);		
        out.putInt(seq);	
        out.putInt(uid);	
        ProtoUtil.marshall(out, payload);
        out.putInt(sendTime);		
        // needAck goes out as a 2-byte short, 1 for true and 0 for false, not as a single byte.
        if(needAck == true){
        	out.putShort((short)1);	
        }else{
        	out.putShort((short)0);
        }
        out.putLong(toUid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.flags = in.getInt();		
            this.seq = in.getInt();	
            this.uid = in.getInt();	
            // The payload sits between uid and sendTime, so every field after it is found only once
            // its length prefix has been read.
            this.payload = ProtoUtil.unMarshallByteArray(in);
            this.sendTime = in.getInt();		
            short short_needAck;
            short_needAck = in.getShort();	
            // Any non-zero short reads as true, so a peer that sends 2 still sets needAck.
            if(short_needAck != 0){
            	needAck = true;
            }else{
            	needAck = false;
            }
            this.toUid = in.getLong();		

        } catch (BufferUnderflowException e) {
            // A buffer that ends before toUid surfaces to callers as InvalidProtocolData, with the
            // underflow kept as its cause.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
