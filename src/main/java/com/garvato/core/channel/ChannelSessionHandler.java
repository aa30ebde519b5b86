/*
 * Applies session events for the current channel to the state held in ChannelCoreImpl, then tells
 * IChannelClient, IChannelMicStateClient or IChannelVoiceClient listeners through notifyClients.
 * The events cover joining, moves between sub-channels, chat, online counts, the mic queue, kicks,
 * user info, permissions, roles, admin lists and private messages. Null events are logged and
 * dropped. Many handlers also drop events whose top or sub sid differs from currentChannelInfo, so
 * they rely on the join path having filled it. Sub-channel and user ids from events are mostly
 * mapped through ChannelCoreImpl.access$14000 before being compared or stored.
 */
package com.garvato.core.channel;

import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.yy.mobile.ProtocolEventHandler;
import com.yy.mobile.statistic.StatisticManager;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.async.TaskScheduler;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.ChannelJoinSpeedStatistic;
import com.garvato.core.statistic.ChannelJoinStatistic;
import com.garvato.core.statistic.JoinChannelEventSampling;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.statistic.TimeStatisticCore;
import com.garvato.core.user.UserInfo;
import com.bratevik.jni.LorlaTor;
import com.bratevik.protocol.info.SessMicInfo;
import com.bratevik.protocol.info.SessMutiMicInfo;
import com.bratevik.protocol.mic.MicAdd;
import com.bratevik.protocol.mic.MicAddBatch;
import com.bratevik.protocol.mic.MicDisable;
import com.bratevik.protocol.mic.MicDoubleTime;
import com.bratevik.protocol.mic.MicDrag;
import com.bratevik.protocol.mic.MicEvent;
import com.bratevik.protocol.mic.MicKick;
import com.bratevik.protocol.mic.MicLeave;
import com.bratevik.protocol.mic.MicMute;
import com.bratevik.protocol.mic.MicMutiInvite;
import com.bratevik.protocol.mic.MicOperaFailed;
import com.bratevik.protocol.mic.MicOverMutiMicLimit;
import com.bratevik.protocol.mic.MicReplyMutiInvi;
import com.bratevik.protocol.mic.MicTopMutiMicLeave;
import com.bratevik.protocol.mic.MicTurn;
import com.bratevik.protocol.sdk.TimeoutEvent;
import com.bratevik.protocol.session.SessChangeFolderRes;
import com.bratevik.protocol.session.SessChannelInfo;
import com.bratevik.protocol.session.SessChannelRoler;
import com.bratevik.protocol.session.SessChannelRolers;
import com.bratevik.protocol.session.SessChatSendFeedback;
import com.bratevik.protocol.session.SessDisableVoiceText;
import com.bratevik.protocol.session.SessJoinRes;
import com.bratevik.protocol.session.SessKickoff;
import com.bratevik.protocol.session.SessMultiKick;
import com.bratevik.protocol.session.SessMultiKickNtf;
import com.bratevik.protocol.session.SessOnText;
import com.bratevik.protocol.session.SessOneChatAuth;
import com.bratevik.protocol.session.SessOneChatText;
import com.bratevik.protocol.session.SessOnlineStat;
import com.bratevik.protocol.session.SessPushChannelAdmin;
import com.bratevik.protocol.session.SessSetChannelText;
import com.bratevik.protocol.session.SessSetUserSpeakable;
import com.bratevik.protocol.session.SessSubChAdminList;
import com.bratevik.protocol.session.SessSubChInfo;
import com.bratevik.protocol.session.SessTuoRen;
import com.bratevik.protocol.session.SessUInfo;
import com.bratevik.protocol.session.SessUpdateChanelMember;
import com.bratevik.protocol.session.SessUserChatCtrl;
import com.bratevik.protocol.session.SessUserInfoChanged;
import com.bratevik.protocol.session.SessUserProps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each public method is bound by its MessageHandler annotation to one message id and receives the
 * decoded event. None returns a value, so all output goes through channelCore fields and
 * notifyClients.
 */
class ChannelSessionHandler extends ProtocolEventHandler {
    final ChannelCoreImpl channelCore;

    /**
     * channelCore owns the state every handler reads and writes; the looper is handed to
     * ProtocolEventHandler.
     */
    ChannelSessionHandler(final ChannelCoreImpl channelCoreImpl, final Looper mainLooper) {
        super(mainLooper);
        this.channelCore = channelCoreImpl;
    }

    /**
     * Join reply. Success needs both isSuccess and errId 200, so isSuccess true with errId 403
     * still takes the failure path. That path leaves the channel and reports a CoreError holding
     * errId to onRequestJoinChannel with null channel info.
     */
    @ProtocolEventHandler.MessageHandler(message = 20001)
    public void onJoin(final SessJoinRes et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onJoin et=null");
            return;
        }
        LiveChannelLog.info("ChannelCore", "[ChannelCore Response] => [onJoin] topAsid: " + et.topAsid + " topSid: " + et.topSid + " subSid: " + et.subSid + " isSuc: " + et.isSuccess + " errId: " + et.errId);
        // The result is recorded only while the network is up. When offline, the join statistics
        // are discarded instead of being counted as a result.
        if (NetworkUtils.isNetworkAvailable(this.channelCore.getContext())) {
            ClientRegistry.getCore(StatisticCore.class).onJoinResult(et.isSuccess, et.errId);
        }
        else {
            ClientRegistry.getCore(StatisticCore.class).discard();
            StatisticManager.getInstance().getStatistic(ChannelJoinStatistic.class).discard();
            StatisticManager.getInstance().getStatistic(ChannelJoinSpeedStatistic.class).discard();
        }
        if (et.isSuccess && et.errId == 200) {
            // ChannelCoreImpl.access$14600 is the same call onChangeFolder makes for its 200
            // result.
            ChannelCoreImpl.access$14600(this.channelCore, et);
        }
        else {
            // The state is set to In_Channel before leaveChannel, so leaveChannel runs from that
            // state whatever the join attempt had set. The join statistics are discarded here even
            // if they were just given the result above.
            this.channelCore.channelState = ChannelState.In_Channel;
            StatisticManager.getInstance().getStatistic(ChannelJoinStatistic.class).discard();
            StatisticManager.getInstance().getStatistic(ChannelJoinSpeedStatistic.class).discard();
            this.channelCore.leaveChannel();
            this.channelCore.notifyClients(IChannelClient.class, "onRequestJoinChannel", null, new CoreError(CoreError.Domain.Channel, et.errId));
        }
        // This sampling event is added on both branches, after the result has been handled, with
        // errId as text.
        StatisticManager.getInstance().getStatistic(JoinChannelEventSampling.class).addEvent("JoinRes", et.errId + "");
    }

    /**
     * Join timeout. Only a timeout whose context is the string app_join acts; any other context is
     * just logged. It follows the same In_Channel-then-leaveChannel order as a failed join and,
     * unlike onJoin, also clears isJoiningChannel.
     */
    @ProtocolEventHandler.MessageHandler(message = 30004)
    public void onJoinChannelTimeout(final TimeoutEvent et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onJoinChannelTimeout et=null");
            return;
        }
        LiveChannelLog.info("ChannelCore", "[ChannelCore Response] => [onJoinChannelTimeout] onTimeout et.context = " + et.context);
        if (et.context.equals("app_join")) {
            LiveChannelLog.info("ChannelCore", "[ChannelCore Response] => [onJoinChannelTimeout] onTimeout");
            // The fixed code 1002 goes to StatisticCore, both join statistics and the sampling
            // event, so the timeout is recorded the same way as a failed join reply.
            ClientRegistry.getCore(StatisticCore.class).onJoinResult(false, 1002);
            StatisticManager.getInstance().getStatistic(ChannelJoinStatistic.class).onJoinResult(false, 1002);
            StatisticManager.getInstance().getStatistic(ChannelJoinSpeedStatistic.class).onJoinResult(false, 1002);
            this.channelCore.channelState = ChannelState.In_Channel;
            this.channelCore.leaveChannel();
            this.channelCore.isJoiningChannel = false;
            this.channelCore.notifyClients(IChannelClient.class, "onRequestJoinChannel", null, new CoreError(CoreError.Domain.Channel, 1002));
            StatisticManager.getInstance().getStatistic(JoinChannelEventSampling.class).addEvent("JoinRes", "1002");
        }
    }

    /**
     * Only the array length is read here. The whole event is handed to a SubChannelInfoTask, run
     * through TaskScheduler with zero delay, which does the rest.
     */
    @ProtocolEventHandler.MessageHandler(message = 20015)
    public void onSubChInfo(final SessSubChInfo et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onSubChInfo et=null");
            return;
        }
        LiveChannelLog.info("ChannelCore", "onSubChInfo length = " + et.subChannels.length);
        TaskScheduler.getInstance().execute(new SubChannelInfoTask(this, et), 0L);
    }

    @ProtocolEventHandler.MessageHandler(message = 20011)
    public void onChannelInfo(final SessChannelInfo et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onChannelInfo et=null");
            return;
        }
        LiveChannelLog.info("ChannelCore", "[ChannelCore Response] => [onChInfo] ");
        // Channel info is ignored unless channelState is In_Channel, a check onSubChInfo above
        // does not make. An accepted event goes to a ChannelInfoTask through TaskScheduler.
        if (this.channelCore.channelState != ChannelState.In_Channel) {
            return;
        }
        TaskScheduler.getInstance().execute(new ChannelInfoTask(this, et), 0L);
    }

    @ProtocolEventHandler.MessageHandler(message = 20003)
    public void onChanText(final SessOnText et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onChanText etSessOnText=null");
            return;
        }
        // et.sid is mapped through access$14000 before it is compared with subSid, and the mapped
        // value is what the message stores.
        final long sid = ChannelCoreImpl.access$14000(this.channelCore, et.sid);
        // Channel text is kept only for the current sub-channel. With subSid 7002, a message for
        // 7003 is logged at verbose level and dropped; a kept message copies text, uid and nick
        // unchanged.
        if (sid == this.channelCore.currentChannelInfo.subSid) {
            final BaseChannelMessage baseChannelMessage = new BaseChannelMessage();
            baseChannelMessage.text = et.text;
            baseChannelMessage.sid = sid;
            baseChannelMessage.uid = et.uid;
            baseChannelMessage.nickname = et.nick;
            this.channelCore.addChannelMessage(baseChannelMessage);
        }
        else {
            LiveChannelLog.verbose("ChannelCore", "message sid " + sid + "and channel subSid  " + this.channelCore.currentChannelInfo.subSid + " are different");
        }
    }

    @ProtocolEventHandler.MessageHandler(message = 20030)
    public void onChatSendMessageFeedback(final SessChatSendFeedback et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onChatSendMessageFeedback et=null");
            return;
        }
        // The diagnostic line reads the auth core and currentChannelInfo, so it sits in try/catch.
        // If building it throws, the error is logged and listeners still get et.reason.
        try {
            LiveChannelLog.info("ChannelCore", "[onChatSendMessageFeedback] : et.sid = " + ChannelCoreImpl.access$14000(this.channelCore, et.sid) + " currentChannelInfo.subSid = " + this.channelCore.currentChannelInfo.subSid + " et.topSid = " + et.topSid + " currentChannelInfo.topSid = " + this.channelCore.currentChannelInfo.topSid + " et.reason = " + et.reason + " et.UINFO_INVALID_STR =  et.uid = " + et.uid + " CoreManager.getAuthCore().getUserId() " + CoreManager.getAuthCore().getUserId());
        }
        catch (Throwable throwable) {
            LiveChannelLog.error(this, throwable);
        }
        // The reason is sent whatever sid the feedback names; nothing here checks it against the
        // current channel.
        this.channelCore.notifyClients(IChannelClient.class, "onChatSendMessageFeedbackTips", et.reason);
    }

    @ProtocolEventHandler.MessageHandler(message = 20006)
    public void onLineStat(final SessOnlineStat et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onLineStat et=null");
            return;
        }
        // An online count flagged invalid changes nothing and sends nothing.
        if (et.valid) {
            // The total is written to both the core and currentChannelInfo, so readers of either
            // see the same value.
            this.channelCore.onlineCount = et.onlineCount;
            this.channelCore.currentChannelInfo.onlineCount = this.channelCore.onlineCount;
            // The new sub-channel counts are combined with the ones already held through
            // OnlineCountUtil.merge. Listeners then get the total and the combined counts.
            this.channelCore.subChannelOnlineCounts = OnlineCountUtil.merge(this.channelCore.subChannelOnlineCounts, et.subChannelCounts);
            this.channelCore.notifyClients(IChannelClient.class, "updateChannelOnlineCount", this.channelCore.onlineCount, this.channelCore.subChannelOnlineCounts);
        }
    }

    /**
     * Reply to a change of sub-channel. A resCode of 200 goes to access$14600, as a successful
     * onJoin does. Any other code is reported to onRequestJoinChannel with the current channel
     * info, rather than null as in onJoin, and a CoreError holding resCode.
     */
    @ProtocolEventHandler.MessageHandler(message = 20039)
    public void onChangeFolder(final SessChangeFolderRes et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "ETChangeFolderRes et=null");
            return;
        }
        LiveChannelLog.info("ChannelCore", "[ChannelCore Response] => [onChangeFolder] " + et.toString());
        // isJoiningChannel is cleared before the result is checked, so both outcomes end the join.
        this.channelCore.isJoiningChannel = false;
        if (et.resCode == 200) {
            ChannelCoreImpl.access$14600(this.channelCore, et);
        }
        else {
            this.channelCore.notifyClients(IChannelClient.class, "onRequestJoinChannel", this.channelCore.currentChannelInfo, new CoreError(CoreError.Domain.Channel, et.resCode));
        }
    }

    /**
     * Switches the core to sub-channel et.toSid inside the same top channel; topSid and topASid
     * are not changed. Every per-sub-channel collection and counter is emptied first. Then subSid
     * is set, and channel info, online count, mic queue, admins, sub-channels and users are
     * queried again. Listeners are told last, after all the queries have gone out.
     */
    @ProtocolEventHandler.MessageHandler(message = 20014)
    public void onTuoRen(final SessTuoRen et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onTuoRen et=null");
            return;
        }
        // Setting In_Channel and clearing isJoiningChannel lets In_Channel-gated handlers such as
        // onChannelInfo and onOneChatAuth accept the replies to the queries sent below.
        this.channelCore.channelState = ChannelState.In_Channel;
        this.channelCore.resetChannelData();
        this.channelCore.clearChannelMessages();
        this.channelCore.isJoiningChannel = false;
        this.channelCore.channelMessages.clear();
        this.channelCore.channelUserInfoMap.clear();
        this.channelCore.lastChatTime = 0L;
        this.channelCore.lastOneChatTime = 0L;
        this.channelCore.micQueue.clear();
        this.channelCore.mutiMicMap.clear();
        this.channelCore.micTimeMap.clear();
        this.channelCore.currentChannelLoginUserPowerInfo.reset();
        this.channelCore.lastMicTime = 0L;
        CoreManager.getChatTargetCore().reset();
        this.channelCore.currentChannelInfo.subSid = ChannelCoreImpl.access$14000(this.channelCore, et.toSid);
        // The last ids are copied after subSid is updated, so lastSubSid ends up holding the new
        // sub-channel, not the one just left.
        this.channelCore.lastTopASid = this.channelCore.currentChannelInfo.topASid;
        this.channelCore.lastTopSid = this.channelCore.currentChannelInfo.topSid;
        this.channelCore.lastSubSid = this.channelCore.currentChannelInfo.subSid;
        LiveChannelLog.info("ChannelCore", "[ChannelCore Response] => [onTuoRen] topSid = " + this.channelCore.currentChannelInfo.topSid + " subSid = " + this.channelCore.currentChannelInfo.subSid);
        // These queries go out with subSid already set to the new sub-channel. Their replies
        // therefore pass the sub sid checks in handlers such as onUserChatCtrl.
        this.channelCore.queryChannelInfo();
        this.channelCore.queryOnlineCount();
        this.channelCore.queryMicQueue();
        // The admin list is reset right before queryChannelAdmins. Handlers such as
        // onSubChAdminList only add to that list.
        this.channelCore.currentChannelAdminListInfo.reset();
        this.channelCore.queryChannelAdmins();
        // Login user info, channel config, login user roles and power info are fetched only for a
        // logged-in user. An anonymous user still gets the calls after this block.
        if (CoreManager.getAuthCore().isLogined()) {
            this.channelCore.queryLoginUserInfo();
            this.channelCore.channelConfigLoader.load();
            this.channelCore.channelUserQuery.queryLoginUserRoles(this.channelCore.currentChannelInfo.topSid, this.channelCore.currentChannelInfo.subSid, CoreManager.getAuthCore().getUserId());
            this.channelCore.queryUserPowerInfo();
        }
        this.channelCore.subChannelQuery.querySubChannels(this.channelCore.currentChannelInfo.topSid, this.channelCore.currentChannelInfo.subSid, Integer.MAX_VALUE);
        // access$14400 is called with the unchanged topSid. The user query after it passes
        // getUserId() even for a user who is not logged in.
        ChannelCoreImpl.access$14400(this.channelCore, this.channelCore.currentChannelInfo.topSid);
        this.channelCore.channelUserQuery.queryChannelUsers(this.channelCore.currentChannelInfo.topSid, this.channelCore.currentChannelInfo.subSid, CoreManager.getAuthCore().getUserId());
        // The entry time is stamped as a formatted string at the moment of the move. Free_Mode
        // channels also start the FreeSchemaTime timer for the logged-in user id.
        this.channelCore.currentChannelInfo.enterChannelTime = TimeUtils.DateFormatter.format(System.currentTimeMillis());
        if (this.channelCore.currentChannelInfo.channelMode == ChannelInfo.ChannelMode.Free_Mode) {
            ClientRegistry.getCore(TimeStatisticCore.class).startTiming(ClientRegistry.getCore(IAuthCore.class).getUserId(), "FreeSchemaTime");
        }
        // Listeners get the emptied message list with a blank BaseChannelMessage, then the changed
        // channel, then onRequestJoinChannel with a null error.
        this.channelCore.notifyClients(IChannelClient.class, "updateChannelMessage", new BaseChannelMessage(), this.channelCore.channelMessages);
        this.channelCore.notifyClients(IChannelClient.class, "onChannelChanged", this.channelCore.currentChannelInfo);
        this.channelCore.notifyClients(IChannelClient.class, "onRequestJoinChannel", this.channelCore.currentChannelInfo, null);
    }

    /**
     * Mic queue dispatcher keyed on micEvtType(). For most types it reloads the full queue from
     * LorlaTor.queryInfo(1, 1, ...) and the chorus list from queryInfo(1, 2, ...), instead of
     * applying each event as a delta.
     */
    @ProtocolEventHandler.MessageHandler(message = 20002)
    public void onUpdateMaixu(final MicEvent et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onUpdateMaixu et=null");
            return;
        }
        LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[micList] et.micEvtType() = " + et.micEvtType() + " et.channel_id = " + et.channelId);
        // Mic events are matched on channelId against topSid, not subSid. An event for another top
        // channel is logged as a warning and ignored.
        if (et.channelId != this.channelCore.currentChannelInfo.topSid) {
            LiveChannelLog.warn("ChannelCore", "not in same channel, et.cid = " + et.channelId + ", topSid = " + this.channelCore.currentChannelInfo.topSid);
            return;
        }
        // Types 5 and 7 change only flags or timing and return without reloading the queue. Type 5
        // stores isDisableMic and notifies; type 7 records the uid's time in micTimeMap, passes it
        // to access$13100 and announces a mic turn.
        if (et.micEvtType() == 5) {
            final MicDisable micDisable = (MicDisable) et;
            LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[ETSessMicDisable] maixu disable admin " + micDisable.admin + " isDisable " + micDisable.isDisable);
            this.channelCore.currentChannelInfo.isDisableMic = micDisable.isDisable;
            this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateDisable", this.channelCore.currentChannelInfo, micDisable.isDisable, micDisable.admin);
            return;
        }
        if (et.micEvtType() == 7) {
            final MicDoubleTime micDoubleTime = (MicDoubleTime) et;
            LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[ETSessMicDoubleTime] chorus invitation reply from uid=" + micDoubleTime.uid + " time=" + micDoubleTime.time + " admin_uid = " + micDoubleTime.adminUid);
            // micTimeMap keeps the latest time per uid; a second put for the same uid replaces the
            // old value.
            this.channelCore.micTimeMap.put(micDoubleTime.uid, micDoubleTime.time);
            ChannelCoreImpl.access$13100(this.channelCore, micDoubleTime.time);
            this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateMicTurn", this.channelCore.currentChannelInfo, micDoubleTime.uid, micDoubleTime.time);
            return;
        }
        // Type 8 reloads the queue from LorlaTor and applies the turn only while isControlMic is
        // off. Types 8, 9 and 20 do not return inside this chain. They fall through to the final
        // else block, which reloads the queue again, sends updateChannelMicQueue and rebuilds the
        // multi-mic map.
        if (et.micEvtType() == 8) {
            final byte[] micInfoData = LorlaTor.queryInfo(1, 1, et.channelId);
            final SessMicInfo micInfo = new SessMicInfo();
            micInfo.unmarshall(micInfoData);
            LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[SessMicInfo] maixu SessMicInfo.uids.size = " + micInfo.uids.size() + " time =" + micInfo.time);
            this.channelCore.micQueue.clear();
            this.channelCore.micQueue.addAll(micInfo.uids);
            final MicTurn micTurn = (MicTurn) et;
            LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[ETSessMicTurn] maixu mic turn uid=" + micTurn.uid + " time = " + micTurn.time);
            // While mic control is on, the new holder's time is not stored, not passed to
            // access$13100, and no mic-turn notice is sent.
            if (!this.channelCore.currentChannelInfo.isControlMic) {
                this.channelCore.micTimeMap.put(micTurn.uid, micTurn.time);
                ChannelCoreImpl.access$13100(this.channelCore, micTurn.time);
                this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateMicTurn", this.channelCore.currentChannelInfo, micTurn.uid, micTurn.time);
            }
        }
        else if (et.micEvtType() == 9) {
            // Type 9 only reloads the queue here and leaves timing alone; the final else block
            // later sends the queue.
            final byte[] micInfoData = LorlaTor.queryInfo(1, 1, et.channelId);
            final SessMicInfo micInfo = new SessMicInfo();
            micInfo.unmarshall(micInfoData);
            LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[onUpdateMaixu]=>[MIC_TIMEOUT] [SessMicInfo] maixu SessMicInfo.uids.size = " + micInfo.uids.size() + " time =" + micInfo.time);
            this.channelCore.micQueue.clear();
            this.channelCore.micQueue.addAll(micInfo.uids);
        }
        else if (et.micEvtType() == 12) {
            // Type 12 copies isMute into isControlMic. Turning control on stops multi-mic and
            // removes micTimeoutTask from micHandler. Turning it off records the admin's time in
            // micTimeMap and passes it to access$13100. Listeners are told between those steps,
            // and the method returns without reloading the queue.
            final MicMute micMute = (MicMute) et;
            LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[ETSessMicMute] maixu mute admin " + micMute.admin + " ismute " + micMute.isMute + " time = " + micMute.time);
            this.channelCore.currentChannelInfo.isControlMic = micMute.isMute;
            if (!micMute.isMute) {
                this.channelCore.micTimeMap.put(micMute.admin, micMute.time);
            }
            else {
                this.channelCore.stopMutiMic();
            }
            this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateControlMic", this.channelCore.currentChannelInfo, micMute.isMute, micMute.time, micMute.admin);
            if (this.channelCore.currentChannelInfo.isControlMic) {
                // This return skips access$13100, so while control is on the event's time is never
                // passed to it.
                this.channelCore.micHandler.removeCallbacks(this.channelCore.micTimeoutTask);
                return;
            }
            ChannelCoreImpl.access$13100(this.channelCore, micMute.time);
            return;
        }
        else if (et.micEvtType() == 17) {
            // Types 17 and 18 only relay an invitation or its reply; type 18 also keeps the reply
            // in isMutiMicAccepted.
            final MicMutiInvite micMutiInvite = (MicMutiInvite) et;
            LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[ETSessMicMutiInvite] chorus invitation from uid=" + micMutiInvite.uid);
            this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicMutiInvite", this.channelCore.currentChannelInfo, micMutiInvite.uid);
            return;
        }
        else if (et.micEvtType() == 18) {
            final MicReplyMutiInvi micReply = (MicReplyMutiInvi) et;
            LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[ETSessMicReplyMutiInvi] chorus invitation reply from uid=" + micReply.uid + " accept=" + micReply.accept);
            this.channelCore.isMutiMicAccepted = micReply.accept;
            this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicMutiReplyMutiInvi", this.channelCore.currentChannelInfo, micReply.uid, this.channelCore.isMutiMicAccepted);
            return;
        }
        else if (et.micEvtType() == 19) {
            // Type 19 rebuilds mutiMicMap from the second LorlaTor query. With a non-empty list,
            // the current queue head goes in first and then each listed uid, each mapped to
            // itself: queue [11, 22] and list [33] give {11=11, 33=33}. The user's id, narrowed to
            // int, decides isMutiMic. If the id is absent or the list is empty, both multi-mic
            // flags are cleared and stopMutiMic runs.
            final byte[] mutiMicInfoData = LorlaTor.queryInfo(1, 2, et.channelId);
            final SessMutiMicInfo mutiMicInfo = new SessMutiMicInfo();
            mutiMicInfo.unmarshall(mutiMicInfoData);
            LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[SessMutiMicInfo] maixu SessMutiMicInfo.uids.size = " + mutiMicInfo.uids.size());
            this.channelCore.mutiMicMap.clear();
            if (mutiMicInfo.uids.size() > 0) {
                if (this.channelCore.micQueue.size() > 0) {
                    // The head is added only when the queue is non-empty; with an empty queue the
                    // map holds just the listed uids.
                    this.channelCore.mutiMicMap.put(this.channelCore.micQueue.get(0), this.channelCore.micQueue.get(0));
                }
                for (final Integer uid : mutiMicInfo.uids) {
                    this.channelCore.mutiMicMap.put(uid, uid);
                }
                if (mutiMicInfo.uids.contains((int) CoreManager.getAuthCore().getUserId())) {
                    this.channelCore.isMutiMic = true;
                }
                else {
                    this.channelCore.isMutiMic = false;
                    this.channelCore.isMutiMicAccepted = false;
                    this.channelCore.stopMutiMic();
                }
                this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateisMuti", this.channelCore.currentChannelInfo, (int) CoreManager.getAuthCore().getUserId(), this.channelCore.isMutiMic);
            }
            else {
                this.channelCore.isMutiMic = false;
                this.channelCore.isMutiMicAccepted = false;
                this.channelCore.stopMutiMic();
                this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateisMuti", this.channelCore.currentChannelInfo, (int) CoreManager.getAuthCore().getUserId(), this.channelCore.isMutiMic);
            }
            this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateisMutiList", this.channelCore.currentChannelInfo, this.channelCore.mutiMicMap);
            return;
        }
        else if (et.micEvtType() == 20) {
            // Type 20 only logs here. It then falls through to the final else block, where the
            // queue is reloaded and the multi-mic map rebuilt.
            LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[ETSessMicOverMutiMicLimit] chorus failed due to over limit first=" + ((MicOverMutiMicLimit) et).first);
        }
        else if (et.micEvtType() == 21) {
            // Type 21 does a queue reload and a multi-mic rebuild. When mic control is off, the
            // queue head gets micInfo.time as its turn, the new queue is sent, and mutiMicMap is
            // rebuilt as for type 19.
            final byte[] micInfoData = LorlaTor.queryInfo(1, 1, et.channelId);
            final SessMicInfo micInfo = new SessMicInfo();
            micInfo.unmarshall(micInfoData);
            LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[SessMicInfo] maixu SessMicInfo.uids.size = " + micInfo.uids.size() + " time =" + micInfo.time);
            this.channelCore.micQueue.clear();
            this.channelCore.micQueue.addAll(micInfo.uids);
            // Both conditions must hold: an empty queue has no head to time, and with mic control
            // on the turn is left alone.
            if (this.channelCore.micQueue.size() > 0 && !this.channelCore.currentChannelInfo.isControlMic) {
                this.channelCore.micTimeMap.put(this.channelCore.micQueue.get(0), micInfo.time);
                this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateMicTurn", this.channelCore.currentChannelInfo, this.channelCore.micQueue.get(0), micInfo.time);
                ChannelCoreImpl.access$13100(this.channelCore, micInfo.time);
            }
            this.channelCore.notifyClients(IChannelClient.class, "updateChannelMicQueue", this.channelCore.micQueue);
            LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[ETSessMicTopMutiMicLeave] chorus failed due to over limit first=" + ((MicTopMutiMicLeave) et).first);
            final byte[] mutiMicInfoData = LorlaTor.queryInfo(1, 2, et.channelId);
            final SessMutiMicInfo mutiMicInfo = new SessMutiMicInfo();
            mutiMicInfo.unmarshall(mutiMicInfoData);
            LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[SessMutiMicInfo] maixu SessMutiMicInfo.uids.size = " + mutiMicInfo.uids.size());
            // Same rebuild as for type 19, keyed on the queue loaded a few lines earlier.
            this.channelCore.mutiMicMap.clear();
            if (mutiMicInfo.uids.size() > 0) {
                if (this.channelCore.micQueue.size() > 0) {
                    this.channelCore.mutiMicMap.put(this.channelCore.micQueue.get(0), this.channelCore.micQueue.get(0));
                }
                for (final Integer uid : mutiMicInfo.uids) {
                    this.channelCore.mutiMicMap.put(uid, uid);
                }
                if (mutiMicInfo.uids.contains((int) CoreManager.getAuthCore().getUserId())) {
                    this.channelCore.isMutiMic = true;
                }
                else {
                    this.channelCore.isMutiMic = false;
                    this.channelCore.isMutiMicAccepted = false;
                    this.channelCore.stopMutiMic();
                }
                this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateisMuti", this.channelCore.currentChannelInfo, (int) CoreManager.getAuthCore().getUserId(), this.channelCore.isMutiMic);
            }
            else {
                this.channelCore.isMutiMicAccepted = false;
                this.channelCore.isMutiMic = false;
                this.channelCore.stopMutiMic();
                this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateisMuti", this.channelCore.currentChannelInfo, (int) CoreManager.getAuthCore().getUserId(), this.channelCore.isMutiMic);
            }
            this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateisMutiList", this.channelCore.currentChannelInfo, this.channelCore.mutiMicMap);
            return;
        }
        // Type 13 wipes the queue, the multi-mic map, the turn times and both multi-mic flags. It
        // takes the user off the mic, clears the mic timer and stops multi-mic before telling
        // listeners.
        if (et.micEvtType() == 13) {
            LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[MIC_CLEAR] maixu clear");
            this.channelCore.micQueue.clear();
            this.channelCore.mutiMicMap.clear();
            this.channelCore.micTimeMap.clear();
            this.channelCore.isMutiMic = false;
            this.channelCore.isMutiMicAccepted = false;
            // onSelfLeaveMic runs here whether or not the user was in the cleared queue.
            this.channelCore.onSelfLeaveMic();
            this.channelCore.clearMicTimer();
            this.channelCore.stopMutiMic();
            this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateisClear", this.channelCore.currentChannelInfo);
            // The queue sent here is the emptied list, so listeners see no one waiting.
            this.channelCore.notifyClients(IChannelClient.class, "updateChannelMicQueue", this.channelCore.micQueue);
        }
        else {
            // Every remaining type, including 8, 9 and 20 falling through from above, first
            // replaces micQueue with a fresh copy from LorlaTor. The subtype checks below
            // therefore see the queue as it is after the event.
            final byte[] micInfoData = LorlaTor.queryInfo(1, 1, et.channelId);
            final SessMicInfo micInfo = new SessMicInfo();
            micInfo.unmarshall(micInfoData);
            LiveChannelLog.debug("ChannelCore", "[onUpdateMaixu]=>[SessMicInfo] maixu SessMicInfo.uids.size = " + micInfo.uids.size() + " micinfo.uids = " + micInfo.uids + " time =" + micInfo.time);
            this.channelCore.micQueue.clear();
            this.channelCore.micQueue.addAll(micInfo.uids);
            // Type 4 resynchronises the turn: unless mic control is on or the queue is empty, the
            // queue head gets micInfo.time in micTimeMap and a mic-turn notice.
            if (et.micEvtType() == 4) {
                LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[MIC_SYNC] maixu SessMicInfo.uids.size = " + micInfo.uids.size() + " time =" + micInfo.time);
                if (this.channelCore.micQueue.size() > 0 && !this.channelCore.currentChannelInfo.isControlMic) {
                    this.channelCore.micTimeMap.put(this.channelCore.micQueue.get(0), micInfo.time);
                    this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateMicTurn", this.channelCore.currentChannelInfo, this.channelCore.micQueue.get(0), micInfo.time);
                    ChannelCoreImpl.access$13100(this.channelCore, micInfo.time);
                }
            }
            else if (et.micEvtType() == 11) {
                // Types 11, 2 and 3 mark the logged-in user as added to the mic when the event's
                // uid matches, or the batch contains it. Each is wrapped in try/catch, so a failed
                // cast or lookup is logged and the queue notice and multi-mic rebuild after this
                // chain still run.
                try {
                    final MicDrag micDrag = (MicDrag) et;
                    LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[MIC_DRAG] maixu mic.uid = " + micDrag.uid + " LoginUserId =" + CoreManager.getAuthCore().getUserId());
                    // The user id is a long narrowed to int before it is compared with the event's
                    // int uid.
                    if (CoreManager.getAuthCore().isLogined() && micDrag.uid == (int) CoreManager.getAuthCore().getUserId()) {
                        this.channelCore.onSelfAddMic();
                        this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateisFirstaddMic", this.channelCore.currentChannelInfo, micDrag.uid);
                    }
                }
                catch (Throwable throwable) {
                    LiveChannelLog.error(this, throwable);
                }
            }
            else if (et.micEvtType() == 2) {
                try {
                    final MicAdd micAdd = (MicAdd) et;
                    LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[MIC_DRAG] maixu mic.uid = " + micAdd.uid);
                    if (CoreManager.getAuthCore().isLogined() && micAdd.uid == (int) CoreManager.getAuthCore().getUserId()) {
                        this.channelCore.onSelfAddMic();
                        this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateisFirstaddMic", this.channelCore.currentChannelInfo, micAdd.uid);
                    }
                }
                catch (Throwable throwable) {
                    LiveChannelLog.error(this, throwable);
                }
            }
            else if (et.micEvtType() == 3) {
                try {
                    final MicAddBatch micAddBatch = (MicAddBatch) et;
                    LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[MIC_ADDBATCH] maixu = mic.uid" + micAddBatch.uids);
                    // The size check lets an empty batch skip the contains call. A batch naming
                    // the user several times still triggers onSelfAddMic once.
                    if (CoreManager.getAuthCore().isLogined() && micAddBatch.uids.size() > 0 && micAddBatch.uids.contains((int) CoreManager.getAuthCore().getUserId())) {
                        this.channelCore.onSelfAddMic();
                        this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateisFirstaddMic", this.channelCore.currentChannelInfo, (int) CoreManager.getAuthCore().getUserId());
                    }
                }
                catch (Throwable throwable) {
                    LiveChannelLog.error(this, throwable);
                }
            }
            else if (et.micEvtType() == 10) {
                try {
                    final MicLeave micLeave = (MicLeave) et;
                    LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[MIC_LEAVE] maixu = mic.uid" + micLeave.uids);
                    // Types 10 and 6 take the logged-in user off the mic when the event names
                    // them: onSelfLeaveMic first, then the leave notice, then stopMutiMic.
                    if (CoreManager.getAuthCore().isLogined() && micLeave.uids.size() > 0 && micLeave.uids.contains((int) CoreManager.getAuthCore().getUserId())) {
                        this.channelCore.onSelfLeaveMic();
                        this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateisLeave", this.channelCore.currentChannelInfo);
                        this.channelCore.stopMutiMic();
                    }
                }
                catch (Throwable throwable) {
                    LiveChannelLog.error(this, throwable);
                }
            }
            else if (et.micEvtType() == 6) {
                try {
                    final MicKick micKick = (MicKick) et;
                    LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[ETSessMicKick] maixu = mic.uid" + micKick.uid);
                    if (CoreManager.getAuthCore().isLogined() && micKick.uid == (int) CoreManager.getAuthCore().getUserId()) {
                        this.channelCore.onSelfLeaveMic();
                        this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateisLeave", this.channelCore.currentChannelInfo);
                        this.channelCore.stopMutiMic();
                    }
                }
                catch (Throwable throwable) {
                    LiveChannelLog.error(this, throwable);
                }
            }
            else if (et.micEvtType() == 23) {
                try {
                    final MicOperaFailed micOperaFailed = (MicOperaFailed) et;
                    LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[ETSessMicOperaFailed] maixu mic.res = " + micOperaFailed.res + " cmd = " + micOperaFailed.cmd);
                    // A failed mic operation is reported only for a logged-in user not in the new
                    // queue, and only when cmd is 2. Every other failure is just logged.
                    if (CoreManager.getAuthCore().isLogined() && !this.channelCore.micQueue.contains((int) CoreManager.getAuthCore().getUserId()) && micOperaFailed.cmd == 2) {
                        this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicaddMicOperaFailed", this.channelCore.currentChannelInfo, micOperaFailed.res, micOperaFailed.cmd);
                    }
                }
                catch (Throwable throwable) {
                    LiveChannelLog.error(this, throwable);
                }
            }
            // Every type reaching this point sends the queue, then rebuilds mutiMicMap as type 19
            // does, keyed on the queue just loaded.
            this.channelCore.notifyClients(IChannelClient.class, "updateChannelMicQueue", this.channelCore.micQueue);
            final byte[] mutiMicInfoData = LorlaTor.queryInfo(1, 2, et.channelId);
            final SessMutiMicInfo mutiMicInfo = new SessMutiMicInfo();
            mutiMicInfo.unmarshall(mutiMicInfoData);
            this.channelCore.mutiMicMap.clear();
            if (mutiMicInfo.uids.size() > 0) {
                if (this.channelCore.micQueue.size() > 0) {
                    this.channelCore.mutiMicMap.put(this.channelCore.micQueue.get(0), this.channelCore.micQueue.get(0));
                }
                for (final Integer uid : mutiMicInfo.uids) {
                    this.channelCore.mutiMicMap.put(uid, uid);
                }
                if (mutiMicInfo.uids.contains((int) CoreManager.getAuthCore().getUserId())) {
                    this.channelCore.isMutiMic = true;
                }
                else {
                    this.channelCore.isMutiMic = false;
                    this.channelCore.isMutiMicAccepted = false;
                    this.channelCore.stopMutiMic();
                }
                this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateisMuti", this.channelCore.currentChannelInfo, (int) CoreManager.getAuthCore().getUserId(), this.channelCore.isMutiMic);
            }
            else {
                this.channelCore.isMutiMic = false;
                this.channelCore.isMutiMicAccepted = false;
                this.channelCore.stopMutiMic();
                this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateisMuti", this.channelCore.currentChannelInfo, (int) CoreManager.getAuthCore().getUserId(), this.channelCore.isMutiMic);
            }
            this.channelCore.notifyClients(IChannelMicStateClient.class, "channelMicStateisMutiList", this.channelCore.currentChannelInfo, this.channelCore.mutiMicMap);
            LiveChannelLog.info("ChannelCore", "[onUpdateMaixu]=>[SessMutiMicInfo] maixu SessMutiMicInfo.uids.size = " + mutiMicInfo.uids.size());
        }
    }

    /**
     * Multi-kick notice: the reason bytes are decoded with the platform default charset, the
     * channel is left, and only then do listeners get the text.
     */
    @ProtocolEventHandler.MessageHandler(message = 20018)
    public void onMultiKickNtf(final SessMultiKickNtf et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onKickoff kickNtf=null");
            return;
        }
        final String reason = new String(et.reason);
        LiveChannelLog.info("ChannelCore", " onMultiKickNtf reason = " + reason);
        this.channelCore.leaveChannel();
        this.channelCore.notifyClients(IChannelClient.class, "onMultiKickNotify", reason);
    }

    /**
     * The whole SessMultiKick event goes to onKickMulti, after the channel has been left.
     */
    @ProtocolEventHandler.MessageHandler(message = 20017)
    public void onMultiKick(final SessMultiKick et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onKickoff kick=null");
            return;
        }
        LiveChannelLog.info("ChannelCore", "onMultiKick kick = " + et.toString());
        this.channelCore.leaveChannel();
        this.channelCore.notifyClients(IChannelClient.class, "onKickMulti", et);
    }

    @ProtocolEventHandler.MessageHandler(message = 20016)
    public void onKickoff(final SessKickoff et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onKickoff et=null");
            return;
        }
        LiveChannelLog.info("ChannelCore", "onKickoff  uid " + et.uid + " sid " + et.sid + " amdin " + et.admin + " toCh " + et.toCh + " reason " + new String(et.reason) + " et.kickType " + et.kickType + " et.secs " + et.secs);
        // Acts only if the kick names this user: the logged-in user id when logged in, otherwise
        // the anonymous uid. Logged in as 100 with et.uid 200, the method returns here after the
        // first log line.
        if ((!CoreManager.getAuthCore().isLogined() || CoreManager.getAuthCore().getUserId() != et.uid) && (CoreManager.getAuthCore().isLogined() || CoreManager.getAuthCore().getAnoymousUid() != et.uid)) {
            return;
        }
        LiveChannelLog.info("ChannelCore", "onKickoff  user uid " + et.uid + " sid " + et.sid + " amdin " + et.admin + " toCh " + et.toCh + " reason " + new String(et.reason) + " et.kickType " + et.kickType + " et.secs " + et.secs);
        // With toCh -1 or 0, the user just leaves and onChannelKickoff receives the event. Any
        // other toCh is a move: topSid is read before leaveChannel runs, then joinChannel is
        // called for the same top channel at the mapped sub-channel with an empty third argument.
        // No kick notice is sent in that case.
        if (et.toCh == -1 || et.toCh == 0) {
            this.channelCore.leaveChannel();
            this.channelCore.notifyClients(IChannelClient.class, "onChannelKickoff", et);
            return;
        }
        final long topSid = this.channelCore.currentChannelInfo.topSid;
        final long toSid = ChannelCoreImpl.access$14000(this.channelCore, et.toCh);
        this.channelCore.leaveChannel();
        this.channelCore.joinChannel(topSid, toSid, "");
    }

    /**
     * Stores each user of a user-info batch in channelUserInfoMap under its id, replacing any
     * earlier entry, and sends the batch to onQueryChannelUserInfo in event order. A null, missing
     * or empty array sends nothing. Id and gender come from int props 1 and 3, name and signature
     * from byte props 100 and 101.
     */
    @ProtocolEventHandler.MessageHandler(message = 20012)
    public void onUInfo(final SessUInfo et) {
        if (et == null || et.users == null) {
            LiveChannelLog.info("ChannelCore", "onUInfo et=null");
            return;
        }
        if (et.users.length <= 0) {
            return;
        }
        final List<ChannelUserInfo> list = new ArrayList<ChannelUserInfo>();
        SessUserProps[] users;
        for (int length = (users = et.users).length, i = 0; i < length; ++i) {
            final SessUserProps props = users[i];
            final ChannelUserInfo channelUserInfo = new ChannelUserInfo();
            channelUserInfo.userId = props.getInt(1);
            channelUserInfo.name = new String(props.getBytes(100));
            channelUserInfo.gender = props.getInt(3);
            channelUserInfo.sign = new String(props.getBytes(101));
            LiveChannelLog.verbose("ChannelCore", "onUInfo channelUserInfo = " + channelUserInfo);
            this.channelCore.channelUserInfoMap.put(channelUserInfo.userId, channelUserInfo);
            list.add(channelUserInfo);
            // When the current chat target's info arrives, the chat target core is asked to
            // refresh it, once per matching entry.
            if (channelUserInfo.userId == CoreManager.getChatTargetCore().getTargetUid()) {
                CoreManager.getChatTargetCore().refreshTargetInfo();
            }
        }
        this.channelCore.notifyClients(IChannelClient.class, "onQueryChannelUserInfo", list);
    }

    @ProtocolEventHandler.MessageHandler(message = 20032)
    public void onUserInfoChanged(final SessUserInfoChanged et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onUserInfoChanged et=null");
            return;
        }
        // A uid of 0 or less is ignored. Otherwise the map entry is replaced whole, not merged,
        // listeners are told, and the chat target refreshes last if it is this uid.
        if (et.uid <= 0) {
            return;
        }
        final ChannelUserInfo channelUserInfo = new ChannelUserInfo();
        channelUserInfo.userId = et.uid;
        channelUserInfo.name = new String(et.name);
        channelUserInfo.gender = et.gender;
        channelUserInfo.sign = new String(et.sign);
        LiveChannelLog.verbose("ChannelCore", "onUserInfoChanged channelUserInfo = " + channelUserInfo);
        this.channelCore.channelUserInfoMap.put(channelUserInfo.userId, channelUserInfo);
        this.channelCore.notifyClients(IChannelClient.class, "onChangeChannelUserInfo", channelUserInfo);
        if (et.uid == CoreManager.getChatTargetCore().getTargetUid()) {
            CoreManager.getChatTargetCore().refreshTargetInfo();
        }
    }

    @ProtocolEventHandler.MessageHandler(message = 20040)
    public void onUserChatCtrl(final SessUserChatCtrl et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onUserChatCtrl et=null");
            return;
        }
        LiveChannelLog.info("ChannelCore", "onUserChatCtrl mTopSid = " + et.topSid + " mSubSid = " + ChannelCoreImpl.access$14000(this.channelCore, et.subSid) + " mUid = " + et.uid + " mDisableAllText = " + et.disableAllText + " mDisableText = " + et.disableText + " mDisableVisitorText = " + et.disableVisitorText + " mDisableVoice = " + et.disableVoice);
        // Applied only when both top and mapped sub sid match the current channel and the event is
        // for the logged-in user. Text, voice and speakable-list flags go into the login user's
        // power info, and the channel-wide text flags go onto currentChannelInfo. No listener is
        // told.
        if (et.topSid == this.channelCore.currentChannelInfo.topSid && ChannelCoreImpl.access$14000(this.channelCore, et.subSid) == this.channelCore.currentChannelInfo.subSid && CoreManager.getAuthCore().isLogined() && et.uid == CoreManager.getAuthCore().getUserId()) {
            this.channelCore.currentChannelLoginUserPowerInfo.topSid = et.topSid;
            this.channelCore.currentChannelLoginUserPowerInfo.subSid = ChannelCoreImpl.access$14000(this.channelCore, et.subSid);
            this.channelCore.currentChannelLoginUserPowerInfo.userId = et.uid;
            this.channelCore.currentChannelLoginUserPowerInfo.disableText = et.disableText;
            this.channelCore.currentChannelLoginUserPowerInfo.disableVoice = et.disableVoice;
            this.channelCore.currentChannelLoginUserPowerInfo.inSpeakableList = et.inSpeakableList;
            this.channelCore.currentChannelInfo.disableAllText = et.disableAllText;
            this.channelCore.currentChannelInfo.disableVisitorText = et.disableVisitorText;
            LiveChannelLog.info("ChannelCore", "onUserChatCtrl currentChannelLoginUserPowerInfo = " + String.valueOf(this.channelCore.currentChannelLoginUserPowerInfo));
        }
    }

    @ProtocolEventHandler.MessageHandler(message = 20041)
    public void onDisableVoiceText(final SessDisableVoiceText et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onDisableVoiceText et=null");
            return;
        }
        LiveChannelLog.info("ChannelCore", "onDisableVoiceText mTopSid = " + et.topSid + " mSubSid = " + ChannelCoreImpl.access$14000(this.channelCore, et.subSid) + " mUid = " + et.uid + " mAdmin =" + et.admin + " mType = " + et.type + " mDisable = " + et.disable);
        if (et.topSid == this.channelCore.currentChannelInfo.topSid && ChannelCoreImpl.access$14000(this.channelCore, et.subSid) == this.channelCore.currentChannelInfo.subSid && CoreManager.getAuthCore().isLogined() && et.uid == CoreManager.getAuthCore().getUserId()) {
            this.channelCore.currentChannelLoginUserPowerInfo.topSid = et.topSid;
            this.channelCore.currentChannelLoginUserPowerInfo.subSid = ChannelCoreImpl.access$14000(this.channelCore, et.subSid);
            this.channelCore.currentChannelLoginUserPowerInfo.userId = et.uid;
            // Type 0 sets disableVoice and tells IChannelVoiceClient listeners; type 1 sets
            // disableText with no notice. Other types only refresh the ids in the power info.
            if (et.type == 0) {
                this.channelCore.currentChannelLoginUserPowerInfo.disableVoice = et.disable;
                // Listeners get the top sid, the mapped sub sid, the user id and the new flag, all
                // read back from the power info just written.
                this.channelCore.notifyClients(IChannelVoiceClient.class, "disableVoice", this.channelCore.currentChannelLoginUserPowerInfo.topSid, this.channelCore.currentChannelLoginUserPowerInfo.subSid, this.channelCore.currentChannelLoginUserPowerInfo.userId, this.channelCore.currentChannelLoginUserPowerInfo.disableVoice);
            }
            else if (et.type == 1) {
                this.channelCore.currentChannelLoginUserPowerInfo.disableText = et.disable;
            }
            LiveChannelLog.info("ChannelCore", "onDisableVoiceText mTopSid = " + et.topSid + " mSubSid = " + ChannelCoreImpl.access$14000(this.channelCore, et.subSid) + " mUid = " + et.uid + " mAdmin =" + et.admin + "  currentChannelLoginUserPowerInfo.disableVoice = " + this.channelCore.currentChannelLoginUserPowerInfo.disableVoice + " currentChannelLoginUserPowerInfo.disableText = " + this.channelCore.currentChannelLoginUserPowerInfo.disableText);
        }
    }

    @ProtocolEventHandler.MessageHandler(message = 20042)
    public void onSetChannelText(final SessSetChannelText et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onSetChannelText et=null");
            return;
        }
        LiveChannelLog.info("ChannelCore", "onSetChannelText mTopSid = " + et.topSid + " mSubSid = " + ChannelCoreImpl.access$14000(this.channelCore, et.subSid) + " mAdmin =" + et.admin + " mStatus = " + et.status);
        // Unlike the handlers above, this applies to anyone in the current sub-channel, logged in
        // or not, and stores getUserId() as the power info user.
        if (et.topSid == this.channelCore.currentChannelInfo.topSid && ChannelCoreImpl.access$14000(this.channelCore, et.subSid) == this.channelCore.currentChannelInfo.subSid) {
            this.channelCore.currentChannelLoginUserPowerInfo.topSid = et.topSid;
            this.channelCore.currentChannelLoginUserPowerInfo.subSid = ChannelCoreImpl.access$14000(this.channelCore, et.subSid);
            this.channelCore.currentChannelLoginUserPowerInfo.userId = CoreManager.getAuthCore().getUserId();
            // Status 1 clears disableAllText, 2 sets it, and 3 sets disableVisitorText. No status
            // here clears disableVisitorText, and other values change only the ids.
            if (et.status == 1) {
                this.channelCore.currentChannelInfo.disableAllText = false;
            }
            else if (et.status == 2) {
                this.channelCore.currentChannelInfo.disableAllText = true;
            }
            else if (et.status == 3) {
                this.channelCore.currentChannelInfo.disableVisitorText = true;
            }
            LiveChannelLog.info("ChannelCore", "onSetChannelText mTopSid = " + et.topSid + " mSubSid = " + ChannelCoreImpl.access$14000(this.channelCore, et.subSid) + " mAdmin =" + et.admin + " currentChannelInfo.disableAllText = " + this.channelCore.currentChannelInfo.disableAllText);
        }
    }

    @ProtocolEventHandler.MessageHandler(message = 20043)
    public void onSetUserSpeakable(final SessSetUserSpeakable et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onSetUserSpeakable et=null");
            return;
        }
        if (et.topSid != this.channelCore.currentChannelInfo.topSid || ChannelCoreImpl.access$14000(this.channelCore, et.subSid) != this.channelCore.currentChannelInfo.subSid) {
            return;
        }
        // Only the logged-in user's own entry in et.uids matters: speakable true clears
        // disableVoice and false sets it. If the id appears twice, the same value is written
        // twice.
        for (int i = 0; i < et.uids.length; ++i) {
            if (CoreManager.getAuthCore().isLogined() && CoreManager.getAuthCore().getUserId() == et.uids[i]) {
                this.channelCore.currentChannelLoginUserPowerInfo.userId = CoreManager.getAuthCore().getUserId();
                this.channelCore.currentChannelLoginUserPowerInfo.topSid = et.topSid;
                this.channelCore.currentChannelLoginUserPowerInfo.subSid = ChannelCoreImpl.access$14000(this.channelCore, et.subSid);
                if (et.speakable) {
                    this.channelCore.currentChannelLoginUserPowerInfo.disableVoice = false;
                }
                else {
                    this.channelCore.currentChannelLoginUserPowerInfo.disableVoice = true;
                }
                LiveChannelLog.info("ChannelCore", "onSetUserSpeakable mTopSid = " + et.topSid + " mSubSid = " + ChannelCoreImpl.access$14000(this.channelCore, et.subSid) + " mAdmin =" + et.admin + " currentChannelLoginUserPowerInfo = " + this.channelCore.currentChannelLoginUserPowerInfo.disableVoice);
            }
        }
    }

    @ProtocolEventHandler.MessageHandler(message = 20044)
    public void onUpdateChanelMember(final SessUpdateChanelMember et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onUpdateChanelMember et=null");
        }
        else {
            LiveChannelLog.debug("ChannelCore", "ETSessUpdateChanelMember mTopSid = " + et.topSid + " mSubSid = " + ChannelCoreImpl.access$14000(this.channelCore, et.subSid) + " mAdmin =" + et.admin + " mUid = " + et.uid + " mRoler = " + et.roler + " mOp = " + et.op);
            // Role change inside the current top channel. For the logged-in user, the role is
            // stored per mapped sub sid in channelRolerMap for any sub-channel, and listeners get
            // the updated power info. For another user only the current sub-channel counts: a role
            // below 150 removes them from the admin list and 150 or more adds them once, so 200
            // adds and 100 removes.
            if (et.topSid == this.channelCore.currentChannelInfo.topSid) {
                if (CoreManager.getAuthCore().isLogined() && et.uid == CoreManager.getAuthCore().getUserId()) {
                    LiveChannelLog.info("ChannelCore", "onUpdateChanelMember mSubSid = " + ChannelCoreImpl.access$14000(this.channelCore, et.subSid) + " mUid = " + et.uid + " mRoler = " + et.roler);
                    this.channelCore.currentChannelLoginUserPowerInfo.topSid = et.topSid;
                    this.channelCore.currentChannelLoginUserPowerInfo.channelRolerMap.put(ChannelCoreImpl.access$14000(this.channelCore, et.subSid), et.roler);
                    this.channelCore.notifyClients(IChannelClient.class, "onChannelLoginRolers", this.channelCore.currentChannelInfo, this.channelCore.currentChannelLoginUserPowerInfo);
                }
                else {
                    LiveChannelLog.info("ChannelCore", "onUpdateChanelMember currentChannelInfo.subSid" + this.channelCore.currentChannelInfo.subSid + "mSubSid = " + ChannelCoreImpl.access$14000(this.channelCore, et.subSid) + " otherUid = " + et.uid + " mRoler = " + et.roler);
                    if (ChannelCoreImpl.access$14000(this.channelCore, et.subSid) == this.channelCore.currentChannelInfo.subSid) {
                        if (et.roler < 150) {
                            // The membership check and the removal both use the uid mapped through
                            // access$14000, the same form the add branch stores.
                            if (this.channelCore.currentChannelAdminListInfo.channelAdminList.contains(ChannelCoreImpl.access$14000(this.channelCore, et.uid))) {
                                this.channelCore.currentChannelAdminListInfo.channelAdminList.remove(ChannelCoreImpl.access$14000(this.channelCore, et.uid));
                                // The 100 threshold only decides whether the full list is printed
                                // in the log.
                                if (this.channelCore.currentChannelAdminListInfo.channelAdminList.size() > 100) {
                                    LiveChannelLog.info("ChannelCore", "onUpdateChanelMember currentChannelAdminListInfo.channelAdminList size = " + this.channelCore.currentChannelAdminListInfo.channelAdminList.size());
                                }
                                else {
                                    LiveChannelLog.info("ChannelCore", "onUpdateChanelMember currentChannelAdminListInfo.channelAdminList size = " + this.channelCore.currentChannelAdminListInfo.channelAdminList.size() + " : " + this.channelCore.currentChannelAdminListInfo.channelAdminList);
                                }
                            }
                        }
                        else if (!this.channelCore.currentChannelAdminListInfo.channelAdminList.contains(ChannelCoreImpl.access$14000(this.channelCore, et.uid))) {
                            this.channelCore.currentChannelAdminListInfo.channelAdminList.add(ChannelCoreImpl.access$14000(this.channelCore, et.uid));
                            if (this.channelCore.currentChannelAdminListInfo.channelAdminList.size() > 100) {
                                LiveChannelLog.info("ChannelCore", "onUpdateChanelMember currentChannelAdminListInfo.channelAdminList size = " + this.channelCore.currentChannelAdminListInfo.channelAdminList.size());
                            }
                            else {
                                LiveChannelLog.info("ChannelCore", "onUpdateChanelMember currentChannelAdminListInfo.channelAdminList size = " + this.channelCore.currentChannelAdminListInfo.channelAdminList.size() + " : " + this.channelCore.currentChannelAdminListInfo.channelAdminList);
                            }
                        }
                    }
                }
            }
        }
    }

    @ProtocolEventHandler.MessageHandler(message = 20045)
    public void onChannelRolers(final SessChannelRolers et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onChannelRolers et=null");
            return;
        }
        LiveChannelLog.info("ChannelCore", "ETSessChannelRolers mTopSid =" + et.topSid + " mUid = " + et.uid + " mRolers.size = " + et.rolers.size());
        // For the logged-in user in the current top channel, each sub-channel role in the event is
        // written into channelRolerMap. The map is not cleared first, so sub-channels missing from
        // the event keep their old role. Listeners then get the updated power info.
        if (et.topSid == this.channelCore.currentChannelInfo.topSid && CoreManager.getAuthCore().isLogined() && et.uid == CoreManager.getAuthCore().getUserId()) {
            this.channelCore.currentChannelLoginUserPowerInfo.topSid = et.topSid;
            for (final SessChannelRoler roler : et.rolers) {
                LiveChannelLog.info("ChannelCore", "ETSessChannelRolers mSubSid = " + ChannelCoreImpl.access$14000(this.channelCore, roler.subSid) + " mUid = " + et.uid + " mRoler = " + roler.roler);
                this.channelCore.currentChannelLoginUserPowerInfo.channelRolerMap.put(ChannelCoreImpl.access$14000(this.channelCore, roler.subSid), roler.roler);
            }
            this.channelCore.notifyClients(IChannelClient.class, "onChannelLoginRolers", this.channelCore.currentChannelInfo, this.channelCore.currentChannelLoginUserPowerInfo);
        }
    }

    @ProtocolEventHandler.MessageHandler(message = 20046)
    public void onOneChat(final SessOneChatText et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onOneChat et=null");
            return;
        }
        LiveChannelLog.info("ChannelCore", "ETOneChatText et.from = " + et.from + " et.nick = " + et.nick + " et.text = " + et.text + " mContext =" + et.getContext());
        // Incoming private message, handled only for a logged-in user. The sender comes from the
        // event and the receiver is this user, named by the cached login nickname or an empty
        // string.
        if (CoreManager.getAuthCore().isLogined()) {
            final ChannelOneChat0neMessage channelOneChat0neMessage = new ChannelOneChat0neMessage();
            channelOneChat0neMessage.formUid = et.from;
            channelOneChat0neMessage.formNickname = et.nick;
            channelOneChat0neMessage.text = et.text;
            channelOneChat0neMessage.toUid = CoreManager.getAuthCore().getUserId();
            // Only the nickname is read from the cached login user info; when that info is null
            // the field becomes an empty string.
            final UserInfo userInfo = CoreManager.getUserCore().getCacheLoginUserInfo();
            if (userInfo != null) {
                channelOneChat0neMessage.toNickname = userInfo.nickName;
            }
            else {
                channelOneChat0neMessage.toNickname = "";
            }
            // A non-empty context is parsed as JSON for the sid and kept on the message. context
            // is set only after parsing succeeds. On a parse failure the message is still
            // delivered through access$14500, with context and sid unset.
            final String context = et.getContext();
            if (!TextUtils.isEmpty(context)) {
                try {
                    final ChannelOneChat0neMessage parsedMessage = JsonParser.parseJsonObject(context, ChannelOneChat0neMessage.class);
                    channelOneChat0neMessage.context = context;
                    channelOneChat0neMessage.sid = parsedMessage.sid;
                    // If no receiver nickname was found, the sender's nickname is used in its
                    // place.
                    if (TextUtils.isEmpty(channelOneChat0neMessage.toNickname)) {
                        channelOneChat0neMessage.toNickname = channelOneChat0neMessage.formNickname;
                    }
                }
                catch (Throwable throwable) {
                    LiveChannelLog.error(this, throwable);
                }
            }
            ChannelCoreImpl.access$14500(this.channelCore, channelOneChat0neMessage);
        }
    }

    @ProtocolEventHandler.MessageHandler(message = 20047)
    public void onOneChatAuth(final SessOneChatAuth et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onOneChatAuth et=null");
            return;
        }
        LiveChannelLog.info("ChannelCore", "ETOneChatAuth et.reason = " + et.reason + " et.to = " + et.to + " mContext = " + et.getContext());
        // Result for a private message this user sent, handled only while In_Channel and logged
        // in. Text, receiver nickname and sid are recovered from the JSON context, so without a
        // context they stay unset.
        if (this.channelCore.channelState != ChannelState.In_Channel) {
            return;
        }
        if (CoreManager.getAuthCore().isLogined()) {
            final ChannelOneChat0neMessage channelOneChat0neMessage = new ChannelOneChat0neMessage();
            // The sides are reversed from onOneChat: toUid is the event's target and formUid is
            // the logged-in user.
            channelOneChat0neMessage.toUid = et.to;
            channelOneChat0neMessage.formUid = CoreManager.getAuthCore().getUserId();
            final UserInfo userInfo = CoreManager.getUserCore().getCacheLoginUserInfo();
            if (userInfo != null) {
                channelOneChat0neMessage.formNickname = userInfo.nickName;
            }
            else {
                channelOneChat0neMessage.formNickname = "";
            }
            final String context = et.getContext();
            if (!TextUtils.isEmpty(context)) {
                try {
                    // On a parse failure, text, receiver nickname, sid and context stay unset, but
                    // the message is still delivered or reported below.
                    final ChannelOneChat0neMessage parsedMessage = JsonParser.parseJsonObject(context, ChannelOneChat0neMessage.class);
                    channelOneChat0neMessage.context = context;
                    channelOneChat0neMessage.text = parsedMessage.text;
                    channelOneChat0neMessage.toNickname = parsedMessage.toNickname;
                    channelOneChat0neMessage.sid = parsedMessage.sid;
                }
                catch (Throwable throwable) {
                    LiveChannelLog.error(this, throwable);
                }
            }
            // Reason 0 stores the message through access$14500, the same path an incoming message
            // takes. Any other reason goes to the feedback listener with extraInfo, the built
            // message and the current oneChatMessages.
            if (et.reason == 0) {
                ChannelCoreImpl.access$14500(this.channelCore, channelOneChat0neMessage);
            }
            else {
                this.channelCore.notifyClients(IChannelClient.class, "onChatSendChannelOneChat0neMessageFeedbackTips", et.reason, et.extraInfo, channelOneChat0neMessage, this.channelCore.oneChatMessages);
            }
        }
    }

    /**
     * Applies pushed admin changes to the current admin list. Each update's uid is int prop 1, and
     * its role is looked up by sid: the entry for the current subSid if present, otherwise the one
     * for topSid, where SparseIntArray.get returns 0 when absent. With roles {topSid: 200} and no
     * subSid entry, the role is 200 and the uid is added. With neither entry the role is 0, and
     * the uid is removed if listed.
     */
    @ProtocolEventHandler.MessageHandler(message = 20057)
    public void onPushChannelAdmin(final SessPushChannelAdmin et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onPushChannelAdmin et=null");
            return;
        }
        // Everything sits in one try/catch. A throw partway through stops the remaining updates
        // and removes, but changes already made stay.
        try {
            LiveChannelLog.info("ChannelCore", "onPushChannelAdmin updates size = " + et.updates.length + " remove = " + Arrays.toString(et.removes));
            final SessUserProps[] updates = et.updates;
            for (int length = updates.length, j = 0; j < length; ++j) {
                final int uid = updates[j].getInt(1);
                // When et.roles is null no update changes anything, yet the removes below are
                // still applied.
                if (et.roles != null) {
                    final SparseIntArray sparseIntArray = et.roles.get(uid);
                    if (sparseIntArray != null && sparseIntArray.size() > 0) {
                        // SparseIntArray keys are ints, so subSid and topSid are narrowed to int
                        // for the lookup.
                        final int indexOfKey = sparseIntArray.indexOfKey((int)this.channelCore.currentChannelInfo.subSid);
                        int role;
                        if (indexOfKey < 0) {
                            role = sparseIntArray.get((int)this.channelCore.currentChannelInfo.topSid);
                        }
                        else {
                            role = sparseIntArray.get((int)this.channelCore.currentChannelInfo.subSid);
                        }
                        LiveChannelLog.info("ChannelCore", "onPushChannelAdmin update uid  = " + ChannelCoreImpl.access$14000(this.channelCore, uid) + " indexOfKey = " + indexOfKey + " role = " + role + " sparseRoleIntArray = " + sparseIntArray.size());
                        // Adding is skipped when the uid is already listed, so the list holds each
                        // admin once.
                        if (role >= 150) {
                            if (!this.channelCore.currentChannelAdminListInfo.channelAdminList.contains(ChannelCoreImpl.access$14000(this.channelCore, uid))) {
                                this.channelCore.currentChannelAdminListInfo.channelAdminList.add(ChannelCoreImpl.access$14000(this.channelCore, uid));
                                // The list is logged only when ChannelLogSwitch has debuggable or
                                // logEnabled set, and printed in full only up to 100 entries.
                                if (ChannelLogSwitch.getInstance().debuggable || ChannelLogSwitch.getInstance().logEnabled) {
                                    if (this.channelCore.currentChannelAdminListInfo.channelAdminList.size() > 100) {
                                        LiveChannelLog.info("ChannelCore", "onPushChannelAdmin add currentChannelAdminListInfo.channelAdminList size = " + this.channelCore.currentChannelAdminListInfo.channelAdminList.size());
                                    }
                                    else {
                                        LiveChannelLog.info("ChannelCore", "onPushChannelAdmin add currentChannelAdminListInfo.channelAdminList size = " + this.channelCore.currentChannelAdminListInfo.channelAdminList.size() + " : " + this.channelCore.currentChannelAdminListInfo.channelAdminList);
                                    }
                                }
                            }
                        }
                        else if (this.channelCore.currentChannelAdminListInfo.channelAdminList.contains(ChannelCoreImpl.access$14000(this.channelCore, uid))) {
                            this.channelCore.currentChannelAdminListInfo.channelAdminList.remove(ChannelCoreImpl.access$14000(this.channelCore, uid));
                            if (ChannelLogSwitch.getInstance().debuggable || ChannelLogSwitch.getInstance().logEnabled) {
                                if (this.channelCore.currentChannelAdminListInfo.channelAdminList.size() > 100) {
                                    LiveChannelLog.info("ChannelCore", "onPushChannelAdmin remove currentChannelAdminListInfo.channelAdminList size = " + this.channelCore.currentChannelAdminListInfo.channelAdminList.size());
                                    continue;
                                }
                                LiveChannelLog.info("ChannelCore", "onPushChannelAdmin remove currentChannelAdminListInfo.channelAdminList size = " + this.channelCore.currentChannelAdminListInfo.channelAdminList.size() + " : " + this.channelCore.currentChannelAdminListInfo.channelAdminList);
                            }
                        }
                    }
                }
            }
            final int[] removes;
            final int length2 = (removes = et.removes).length;
            // Every uid in et.removes is dropped from the admin list whatever role it had; uids
            // not in the list are skipped.
            for (int k = 0; k < length2; ++k) {
                final int removedUid = removes[k];
                if (this.channelCore.currentChannelAdminListInfo.channelAdminList.contains(ChannelCoreImpl.access$14000(this.channelCore, removedUid))) {
                    this.channelCore.currentChannelAdminListInfo.channelAdminList.remove(ChannelCoreImpl.access$14000(this.channelCore, removedUid));
                    if (ChannelLogSwitch.getInstance().debuggable || ChannelLogSwitch.getInstance().logEnabled) {
                        if (this.channelCore.currentChannelAdminListInfo.channelAdminList.size() > 100) {
                            LiveChannelLog.info("ChannelCore", "onPushChannelAdmin remove uid = " + ChannelCoreImpl.access$14000(this.channelCore, removedUid) + " currentChannelAdminListInfo.channelAdminList size = " + this.channelCore.currentChannelAdminListInfo.channelAdminList.size());
                        }
                        else {
                            LiveChannelLog.info("ChannelCore", "onPushChannelAdmin remove uid = " + ChannelCoreImpl.access$14000(this.channelCore, removedUid) + " currentChannelAdminListInfo.channelAdminList size = " + this.channelCore.currentChannelAdminListInfo.channelAdminList.size() + " : " + this.channelCore.currentChannelAdminListInfo.channelAdminList);
                        }
                    }
                }
            }
        }
        catch (Throwable throwable) {
            LiveChannelLog.error(this, throwable);
        }
    }

    @ProtocolEventHandler.MessageHandler(message = 20058)
    public void onSubChAdminList(final SessSubChAdminList et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onSubChAdminList et=null");
            return;
        }
        try {
            LiveChannelLog.info("ChannelCore", "onSubChAdminList topSid = " + et.topSid + " et.admin = " + ((et.admins == null) ? 0 : et.admins.size()));
            // Nothing happens for a null or empty map or a different top channel. Only the array
            // for the current subSid, narrowed to int, is used.
            if (et.admins == null || et.admins.size() <= 0 || et.topSid != this.channelCore.currentChannelInfo.topSid) {
                return;
            }
            // SparseArray.get returns null for a missing key, which ends the method before
            // hasAdminList is touched.
            final int[] adminUids = et.admins.get((int) this.channelCore.currentChannelInfo.subSid);
            if (adminUids == null) {
                return;
            }
            LiveChannelLog.info("ChannelCore", "onSubChAdminList topSid = " + et.topSid + " subsid = " + this.channelCore.currentChannelInfo.subSid + "  adminList = " + adminUids.length);
            // hasAdminList is set before merging. Uids are only added, never removed here, so the
            // result is the existing list plus any new admins.
            this.channelCore.currentChannelAdminListInfo.hasAdminList = true;
            for (int length = adminUids.length, i = 0; i < length; ++i) {
                final int adminUid = adminUids[i];
                if (!this.channelCore.currentChannelAdminListInfo.channelAdminList.contains(ChannelCoreImpl.access$14000(this.channelCore, adminUid))) {
                    this.channelCore.currentChannelAdminListInfo.channelAdminList.add(ChannelCoreImpl.access$14000(this.channelCore, adminUid));
                }
            }
            // Logging is gated the same way as in onPushChannelAdmin.
            if (ChannelLogSwitch.getInstance().debuggable || ChannelLogSwitch.getInstance().logEnabled) {
                if (this.channelCore.currentChannelAdminListInfo.channelAdminList.size() > 100) {
                    LiveChannelLog.info("ChannelCore", "onSubChAdminList currentChannelAdminListInfo.channelAdminList topSid = " + et.topSid + " size = " + this.channelCore.currentChannelAdminListInfo.channelAdminList.size());
                }
                else {
                    LiveChannelLog.info("ChannelCore", "onSubChAdminList  currentChannelAdminListInfo.channelAdminList topSid = " + et.topSid + " size = " + this.channelCore.currentChannelAdminListInfo.channelAdminList.size() + " : " + this.channelCore.currentChannelAdminListInfo.channelAdminList);
                }
            }
        }
        catch (Throwable throwable) {
            LiveChannelLog.error(this, throwable);
        }
    }
}
