/*
 * Encodes a feedback submission into one outgoing message: ids, phone and IP, title and detail,
 * image URLs, client and device details, a string map of extras and a reserved int. Decoding
 * throws. size and marshall walk the fields in the same order and must be changed together, or the
 * buffer sized from size() will not fit what marshall writes.
 */
package sg.bigo.drarimex.sdk.proto.messages;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class PostFeedBackReq implements Marshallable {
    public int seqId;
    public int uid;
    public int appId;
    //用户的手机号码
    public long phoneNo;
    //用户提交反馈的IP
    public int ip;
    //反馈标题
    public String title;
    //反馈详情
    public String detail;
    /**
     * Starts empty rather than null, so size and marshall can run with no images added.
     */
    public ArrayList<String> imageUrls = new ArrayList<String>();

    //here is related with apk
    //客户端版本
    public String clientVersion = "";
    //客户端编译时间
    public int buildCode;
    //客户端操作系统类型
    public byte mobileOsType;
    //操作系统版本
    public String mobileOsVersion;
    //厂商
    public String manufacturer;
    //型号
    public String model;
    //扩展
    public HashMap<String, String> ext = new HashMap<String, String>();
    public int reserved;

    public static int TYPE_ID = 0x8101D;

    @Override
    public int size() {
        // 24 bytes for seqId, uid, appId, phoneNo and ip, then 4 for buildCode, 1 for mobileOsType
        // and 4 for reserved: 33 fixed bytes plus the variable parts.
        return 4 + 4 + 4 + 8 + 4 +
                ProtoUtil.size(title)
                + ProtoUtil.size(detail)
                + ProtoUtil.size(imageUrls)
                + ProtoUtil.size(clientVersion)
                + 4
                + 1
                + ProtoUtil.size(mobileOsVersion)
                + ProtoUtil.size(manufacturer)
                + ProtoUtil.size(model)
                + ProtoUtil.size(ext)
                + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(appId);
        out.putLong(phoneNo);
        out.putInt(ip);
        ProtoUtil.write(out, title);
        ProtoUtil.write(out, detail);
        ProtoUtil.write(out, imageUrls, String.class);
        ProtoUtil.write(out, clientVersion);
        out.putInt(buildCode);
        out.put(mobileOsType);
        ProtoUtil.write(out, mobileOsVersion);
        ProtoUtil.write(out, manufacturer);
        ProtoUtil.write(out, model);
        ProtoUtil.write(out, ext, String.class);
        out.putInt(reserved);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Only uid and seqId are masked to unsigned; the other ints print signed.
        sb.append("uid:(" + (uid & 0xffffffffL) + ") ");
        sb.append("seqId:(" + (seqId & 0xffffffffL) + ") ");

        sb.append("appId (" + appId + ") ");
        sb.append("phoneNo (" + phoneNo + ") ");
        sb.append("ip (" + ip + ") ");
        sb.append("title (" + title + ") ");
        sb.append("detail (" + detail + ") ");
        sb.append("imageUrls (" + imageUrls + ") ");
        sb.append("clientVersion (" + clientVersion + ") ");
        sb.append("buildCode (" + buildCode + ") ");
        sb.append("mobileOsType (" + mobileOsType + ") ");
        sb.append("mobileOsVersion (" + mobileOsVersion + ") ");

        sb.append("manufacturer (" + manufacturer + ") ");
        sb.append("model (" + model + ")");

        // Extras follow the model as "( key:value)" groups, one per entry.
        for (Map.Entry<String, String> entry : ext.entrySet()) {
            sb.append("( " + entry.getKey() + ":" + entry.getValue() + ")");
        }

        return sb.toString();

    }
}
