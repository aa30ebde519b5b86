/*
 * Builds a request to publish a video post. marshall writes a fixed header, the description and
 * video URL strings, the video dimensions, an option string and three lists. size() adds the same
 * pieces, so a caller can allocate a buffer before encoding. The fields sit below the methods;
 * only marshall's write order affects the layout. Decoding is unsupported.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class PublishVideoPostReq implements ProtocolMessage {
    public int size(){
        // The fixed parts are 4+4+1 for uid, seqId and type and 4+4 for width and height, 17 bytes
        // in all; the three strings and three lists add whatever ProtoUtil reports for each.
        return 4 + 4 + 1 + ProtoUtil.sizeOf(description) + ProtoUtil.sizeOf(videoUrl) +
            4 + 4 + ProtoUtil.sizeOf(option)+
            ProtoUtil.sizeOf(urls) + ProtoUtil.sizeOf(labels) +
            ProtoUtil.sizeOf(atUids);
    }

    public ByteBuffer marshall(ByteBuffer out){
        out.putInt(uid);
        out.putInt(seqId);
        out.put(type);
        // Strings and lists have variable length, so every field after uid, seqId and type lands
        // at an offset that depends on the content before it.
        ProtoUtil.writeString(out, description);
        ProtoUtil.writeString(out, videoUrl);
        out.putInt(width);
        out.putInt(height);
        ProtoUtil.writeString(out, option);
        // urls are encoded as String elements; labels and atUids are encoded as Integer elements.
        ProtoUtil.writeList(out, urls, String.class);
        ProtoUtil.writeList(out, labels, Integer.class);
        ProtoUtil.writeList(out, atUids, Integer.class);

        return out;
    }
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // seqId prints unsigned. uid and description are left out, and line breaks split the text
        // into groups.
        sb.append(" seq:").append(seqId & 0xFFFFFFFFL);
        sb.append(" type:").append(type);
        sb.append(" option:").append(option);
        sb.append(" w:").append(width);
        sb.append(" h:").append(height).append("\n");
        sb.append(" video:").append(videoUrl).append("\n");
        sb.append(" urls:").append(urls).append("\n");
        sb.append(" at:").append(atUids).append(" lable:").append(labels);

        return sb.toString();
    }

    public int uid;
    public int seqId;

    public String videoUrl;
    public int width;
    public int height;

    public String description;
    public ArrayList<String> urls = new ArrayList<String>(1);
    public ArrayList<Integer> labels = new ArrayList<Integer>();
    public ArrayList<Integer> atUids = new ArrayList<Integer>();
    public String option;
    public byte type;
}
