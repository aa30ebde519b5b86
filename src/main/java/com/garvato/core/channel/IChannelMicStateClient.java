package com.garvato.core.channel;

import android.util.SparseIntArray;

import com.garvato.core.ICoreClient;

/**
 * Callbacks for changes in the channel mic queue and mic control state.
 */
public interface IChannelMicStateClient extends ICoreClient {
    /**
     * 麦序正常，允许排麦。
     *
     * @param channelInfo channelInfo
     */
    void channelMicStateisOpen(ChannelInfo channelInfo);

    /**
     * 暂停状态，允许申请麦序，当前正在连麦。
     *
     * @param channelInfo channelInfo
     */
    void channelMicStateisColse(ChannelInfo channelInfo);

    /**
     * 麦序暂停，管理员发送连麦指令之后，队列状态会变成 回调 ISMUTI ，同意之后，回调会是 STOPMUTI 。 如果队列状态是 CLOSE + ISMUTI， 就会一直处于申请状态。
     *
     * @param channelInfo channelInfo
     */
    void channelMicStateisMuti(ChannelInfo channelInfo, int micType, boolean bInSwitch);

    /**
     * orderList maps a queue position to a user for multi-user mic.
     */
    void channelMicStateisMutiList(ChannelInfo channelInfo, SparseIntArray orderList);

    /**
     * 麦序清空回调。
     *
     * @param channelInfo channelInfo
     */
    void channelMicStateisClear(ChannelInfo channelInfo);

    /**
     * 首次登录麦控状态。
     *
     * @param channelInfo channelInfo
     * @param zhubochecked 主播车表
     */
    void channelMicStateisFirstaddMic(ChannelInfo channelInfo, int zhubochecked);
    /**
     * 首次加麦麦控状态。
     *
     * @param channelInfo channelInfo
     * @param zhubochecked 主播车表
     */
    void channelMicStateisFirstaMicUpdateClock(ChannelInfo channelInfo, int zhubochecked);
    /**
     * 首次停止加麦麦控状态。
     *
     * @param channelInfo channelInfo
     * @param zhubochecked 主播车表
     */
    void channelMicStateisFirstaMicStopAddMicUpdateClock(ChannelInfo channelInfo, int zhubochecked);
    /**
     * 第一麦清零麦控状态。
     *
     * @param channelInfo channelInfo
     * @param zhubochecked 主播车表
     */
    void channelMicStateisFirstaMicStopUpdateClock(ChannelInfo channelInfo, int zhubochecked);
    /**
     * 添加失败麦控状态。
     *
     * @param channelInfo channelInfo
     */
    void channelMicaddMicOperaFailed(ChannelInfo channelInfo,int result,int resultstr);

    /**
     * 主播邀请多人连麦列表和不支持多人连麦
     */
    void channelMicMutiInvite(ChannelInfo channelInfo, int errCode);

    /**
     * 主播回复多人连麦
     */
    void channelMicMutiReplyMutiInvi(ChannelInfo channelInfo,int errCode, boolean agree);

    /**
     * 主播禁麦
     */
    void channelMicStateDisable(ChannelInfo channelInfo, boolean disableMic, int errCode);

    /**
     * 第几麦轮到用户
     */
    void channelMicStateMicTurn(ChannelInfo channelInfo, int errCode, int micIndex);

    /**
     * Mic controls
     * @param channelInfo
     * @param isUserControl
     * @param errCode
     * @param micIndex
     */
    void channelMicStateControlMic(ChannelInfo channelInfo, boolean isUserControl, int errCode, int micIndex);
}
