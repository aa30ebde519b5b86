package sg.bigo.sdk.call.channel;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;

/**
 * 签名通道的请求/建立/退出/续约
 */
public interface ChannelRequester {

    /**
     * 签名通道的申请接口
     */
    void requestChannel(int seqId,
                        int callMode,
                        CallType type,
                        CallParams params,
                        ChannelCallback cb);

    /**
     * 签名通道的建立
     */
    void joinChannel(int reqId,
                     int sid,
                     CallType type,
                     ChannelCallback cb);

    /**
     * 签名通道的退出
     */
    void leaveChannel(int reqId,
                      int sid,
                      ChannelCallback cb);

    /**
     * 签名通道的续约
     */
    void regetChannel(int reqId,
                      int sid,
                      CallType type,
                      ChannelCallback cb);

    /** 请求MS通话设置 */
    void requestChannelConfig(int seqId,
                              MssdkCallConfigsInfo requestInfo,
                              ChannelCallback cb);
}
