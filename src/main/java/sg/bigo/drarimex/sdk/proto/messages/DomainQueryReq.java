/*
 * Request body that sends uid, domain, ctx and clientIp in that order. Only encoding is supported,
 * and unmarshall throws. The domain string is written and sized through ProtoUtil, so its bytes
 * depend on that encoding.
 */
package sg.bigo.drarimex.sdk.proto.messages;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * 
 *   struct  PCS_DomainQueryReq  {
        static uint32_t    URI = 0x000DAF1D;
        uint32_t uid;
        string domain;          // IM，sdk等
        uint32_t ctx;           //可用于本次请求的标识
        uint32_t clientIP;      //请求源IP
    }
 *
 */
public class DomainQueryReq implements Marshallable {

    public int uid;
    public String domain; // IM，sdk等
    public int ctx; // 可用于本次请求的标识
    public int clientIp; // 请求源IP

    /**
     * Matches the URI 0x000DAF1D in the struct above; the reply type carries its own id.
     */
    public static int TYPE_ID = 0x000DAF1D;

    @Override
    public int size() {
        // Must track marshall: three 4-byte ints plus whatever ProtoUtil.size reports for domain.
        return 4 + ProtoUtil.size(domain) + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        ProtoUtil.write(out, domain);
        out.putInt(ctx);        
        out.putInt(clientIp);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Masking with 0xffffffffL prints these ints as unsigned, so a uid of -1 shows as
        // 4294967295.
        sb.append("uid:(" + (uid & 0xffffffffL) + ") ");
        sb.append("domain:(" + domain + ") ");
        sb.append("ctx:(" + (ctx & 0xffffffffL) + ") ");
        sb.append("clientIP(" + (clientIp & 0xffffffffL) + ")");
        
        return sb.toString();
    }    
}
