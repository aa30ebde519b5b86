package sg.bigo.drarimex.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Wire message carrying one chat payload. The field order in marshall and unmarshall is the wire
 * layout and must stay the same in both.
 */
public class ImChatData implements Marshallable{

    public int appId;  //业务appid
    public int seqId;  //请求序列号
    public int uid;    //用户id
    public byte[] payload;   //消息内容
    public int resCode;      //回复资源码
    public boolean success;
    public long roomId;      //房间号

    @Override
    public int size() {
        // appId, seqId, uid, resCode (4 each) + flag (2) + roomId (8)
        return ProtoUtil.calcMarshallSize(payload) + 26;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);		
        out.putInt(seqId);	
        out.putInt(uid);	
        ProtoUtil.marshall(out, payload);
        out.putInt(resCode);		
        // The flag goes out as a two-byte short, 1 for true and 0 for false, so the peer reads a
        // short here and not a single byte.
        if(success == true){
        	out.putShort((short)1);	
        }else{
        	out.putShort((short)0);
        }
        out.putLong(roomId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();		
            this.seqId = in.getInt();	
            this.uid = in.getInt();	
            // The payload sits between uid and resCode, so every field after it is found only once
            // its length prefix has been read.
            this.payload = ProtoUtil.unMarshallByteArray(in);
            this.resCode = in.getInt();		
            short short_success;
            short_success = in.getShort();	
            // Any non-zero short counts as true, not just 1.
            if(short_success != 0){
            	success = true;
            }else{
            	success = false;
            }
            this.roomId = in.getLong();		

        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
