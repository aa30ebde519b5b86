/*
 * Decode-only reply whose size and marshall throw. It reads an error code, then uid, domain and
 * ctx, then a list of host ids filled into hostIds through ProtoUtil.readList.
 */
package sg.bigo.drarimex.sdk.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * 

   DomainQueryRes{
            static uint32_t    URI = 0x000DB01D;
    uint32_t errCode;
    uint32_t uid;
    string domain;          // IM，sdk等
    uint32_t ctx;           //可用于本次请求的标识
    host id list;           //返回的接入host id 列表
}

*/
public class DomainQueryRes implements Marshallable {

    
    public int uid;
    public String domain;
    public int ctx;
    /**
     * Created non-null so unmarshall can hand it to ProtoUtil.readList and toString can print it
     * even when nothing was decoded.
     */
    public ArrayList<Integer> hostIds=new ArrayList<Integer>();
    public int errCode;
    public static int TYPE_ID = 0x000DB01D;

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
            // Wire order follows the struct, so errCode is read first even though it is declared
            // last here.
            errCode    = in.getInt();
            uid= in.getInt();
            domain = ProtoUtil.readString(in); 
            ctx= in.getInt();
            
            ProtoUtil.readList(in, hostIds,Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // uid and ctx are masked to print unsigned, while errCode prints signed, so 0xFFFFFFFF
        // shows as -1.
        sb.append("uid:(" + (uid & 0xffffffffL) + ") ");
        sb.append("domain:(" + domain + ") ");
        sb.append("ctx:(" + (ctx & 0xffffffffL) + ")");
        sb.append("err:("+errCode +")");
        sb.append("( Host:"+hostIds +")");
        return sb.toString();
    }
}
