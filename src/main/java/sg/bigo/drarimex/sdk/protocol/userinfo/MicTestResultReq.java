/*
 * Request holding appId, extraFlag, an int-to-int paramMap, a uid and a model string, which
 * marshall writes and unmarshall reads in that order. size adds the same parts in a different
 * order, and that does not change the total.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class MicTestResultReq implements Marshallable {
    /**
     * 应用id
     */
    public int appId;

    public int extraFlag;

    /**
     * 检测结果
     */
    public HashMap<Integer, Integer> paramMap;

    /**
     * 用户uid
     */
    public int uid;

    /**
     * 手机型号
     */
    public String model;


    public MicTestResultReq() {
        paramMap = new HashMap<Integer, Integer>();
        // model starts as an empty string rather than null.
        model = "";

    }

    @Override
    public int size() {
        // The three 4s are appId, extraFlag and uid.
        return ProtoUtil.calcMarshallSize(paramMap) + 4 + 4 + 4 + ProtoUtil.calcMarshallSize(model);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(extraFlag);
        // paramMap sits between extraFlag and uid, and unmarshall reads it at the same spot;
        // moving either line throws off every field after it.
        ProtoUtil.marshall(out, paramMap, Integer.class);
        out.putInt(uid);
        ProtoUtil.marshall(out, model);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            extraFlag = in.getInt();
            ProtoUtil.unMarshall(in, paramMap, Integer.class, Integer.class);
            uid = in.getInt();
            model = ProtoUtil.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is masked to unsigned, so -2 prints as 4294967294; extraFlag and paramMap are not
        // shown.
        return "PCS_ReportAppMicTestResultReq appid = " +appId+ " uid = " + (uid & 0xffffffffL) + " model = " + model;
    }
}
