/*
 * Callback contract, extending ICoreClient, for listeners of channel events. It covers channel
 * messages and send feedback, the mic queue and online counts, channel info changes and join
 * results, and login roles. It also covers kicks, channel list queries, one-to-one messages, live
 * status, user info and channel type changes. Every result arrives as a method parameter, often as
 * a new item paired with a list (pres or pre) or with an error or result code.
 */
package com.garvato.core.channel;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.garvato.core.CoreError;
import com.garvato.core.ICoreClient;
import com.garvato.core.profile.ChannelListItem;
import com.bratevik.base.session.KickMultiEvent;
import com.bratevik.base.session.KickoffEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IChannelClient extends ICoreClient {
	/**
	 * Receives the new message msg together with the list pres.
	 */
	void updateChannelMessage(BaseChannelMessage msg, List<BaseChannelMessage> pres);

    void onChatSendMessageFeedbackTips(int result);

    void updateChannelMicQueue(List<Integer> cachedQueue);

    /**
     * sessionCount comes with a SparseIntArray keyed by int site ids.
     */
    void updateChannelOnlineCount(int sessionCount, SparseIntArray siteCountMap);

    void updateChannelInfo(ChannelInfo info);

    void onChannelChanged(ChannelInfo newChannel);

    /**
     * The power argument is a ChannelLoginUserPowerInfo, whose channelRolerMap backs that class's
     * static guest, member and admin checks.
     */
    void onChannelLoginRolers(ChannelInfo channel, ChannelLoginUserPowerInfo power);

    /**
     * The error argument reports the outcome of the join request for info.
     */
    void onRequestJoinChannel(ChannelInfo info, CoreError error);

    void onReqChannelInfoListById(List<ChannelInfo> infoList);

    void onRequestChannelInfoList(List<ChannelInfo> infoList, CoreError error);
    
    /**
     * Receives the requested yyIds together with a map from id to ChannelInfo.
     */
    void onRequestChannelInfoGroup(List<Long> yyIds, HashMap<Long, ChannelInfo> infoList);

    /**
     * 多人踢人。
     * @param param
     */
    void onKickMulti(KickMultiEvent param);

    /**
     * 踢人。
     * @param channelInfo
     */
    void onChannelKickoff(KickoffEvent channelInfo);

    /**
     * 多人点通知
     * @param message
     */
    void onMultiKickNotify(String message);

    /**
     * 我的频道列表。
     * @param reason
     * @param cachedChannel
     * @param hasMoreData
     */
    void onQueryMyChannel(int reason, List<ChannelListItem> cachedChannel, boolean hasMoreData);

    /**
     * 按条件过滤频道列表。
     * @param reason
     * @param channelIds
     * @param msgs
     */
    void onQueryChannelListById(int reason, long channelIds, List<ChannelListItem> msgs);

    /**
     * Act层的单对单回复 -- 以及管理员的禁言禁麦等等的提示。
     */
    void updateChannelOneChat0neMessage(ChannelOneChat0neMessage message, List<ChannelOneChat0neMessage> pres);

    /** 给前端的feedback，主要是回调一些ErroyCode. **/
    void onChatSendChannelOneChat0neMessageFeedbackTips(int code, SparseArray<byte[]> errorCodes, ChannelOneChat0neMessage channelOneChat0neMessage, List<ChannelOneChat0neMessage> pre);


    /**
     * 返回频道直播状态。
     */
    void onQueryChannelLivingStatusRsp(int result, Map<String, Boolean> channelStatusMap);


    // 频道内能够修改个人昵称和性别
    void onQueryChannelUserInfo(List<ChannelUserInfo> message);

    /**
     * Carries a single ChannelUserInfo, while onQueryChannelUserInfo above receives a list of
     * them.
     */
    void onChangeChannelUserInfo(ChannelUserInfo info);

    // 修改频道类型
    void onChannelChannelTypeChange(ChannelInfo oldInfo, ChannelInfo.ChannelType newChannelType, ChannelInfo.ChannelType oldChannelType);
}
