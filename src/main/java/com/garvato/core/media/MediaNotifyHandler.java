/*
 * Turns media-library notifications posted to a Looper into updates of the shared state held by
 * MediaCoreImpl, then notifies IMediaClient and other listeners and records join-channel
 * statistics. handleMessage picks a handler by message code and casts msg.obj to the matching
 * MediaNotifyInfo type. Video stream notifications are filtered by app id, and then they add
 * streams to or remove them from streamList, set videoStateMap entries and recompute hasVideo.
 * Code-rate notifications keep one YYVideoCodeRateInfo per app id in codeRateInfoMap. Speaker
 * notifications add or remove voice users or refresh voice state. Each handler works on the
 * MediaCoreImpl fields directly, so these handlers and any other code touching those fields share
 * one set of state.
 */
package com.garvato.core.media;

import android.os.Looper;
import android.os.Message;

import com.medialib.video.MediaNotifyInfo;
import com.yy.mobile.statistic.StatisticManager;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMediaConfig;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.noble.IChannelInfoChangeClient;
import com.garvato.core.statistic.AudioPlayStatistic;
import com.garvato.core.statistic.JoinChannelEventSampling;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.statistic.VideoPlayStatistic;
import com.garvato.core.user.UserInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * Runs every handler on the thread of the Looper given to the constructor, so two notifications
 * are never processed at the same time within this handler.
 */
class MediaNotifyHandler extends com.yy.mobile.BaseHandler {
    final MediaCoreImpl mediaCore;

    MediaNotifyHandler(MediaCoreImpl mediaCore, Looper looper) {
        super(looper);
        this.mediaCore = mediaCore;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each case casts msg.obj to the type its code carries and does nothing when it is null.
        // Codes not listed here are ignored.
        switch (msg.what) {
            case 101:
                MediaNotifyInfo.VideoLinkInfo videoLinkInfo = (MediaNotifyInfo.VideoLinkInfo) msg.obj;
                if (videoLinkInfo != null) {
                    handleVideoLinkInfo(videoLinkInfo);
                    // The event is recorded only after handleVideoLinkInfo has run, and it carries
                    // the raw link state as a string.
                    StatisticManager.getInstance().getStatistic(JoinChannelEventSampling.class).addEvent("VideoLinkInfoNotify", "" + videoLinkInfo.state);
                    return;
                }
                return;
            case 102:
                MediaNotifyInfo.VideoStreamInfo streamInfo = (MediaNotifyInfo.VideoStreamInfo) msg.obj;
                if (streamInfo != null) {
                    handleVideoStreamInfo(streamInfo);
                    return;
                }
                return;
            case 105:
                MediaNotifyInfo.HasVideoInfo hasVideoState = (MediaNotifyInfo.HasVideoInfo) msg.obj;
                if (hasVideoState != null) {
                    handleHasVideo(hasVideoState);
                    // Reads hasVideo after handleHasVideo has run. That method changes hasVideo
                    // only once every supported app id has reported, so before that point this
                    // check still sees the earlier value.
                    if (this.mediaCore.hasVideo != 1) {
                        StatisticManager.getInstance().getStatistic(VideoPlayStatistic.class).reportNoVideo();
                    } else {
                        ClientRegistry.getCore(StatisticCore.class).reportVideoEvent(CoreManager.getAuthCore().getUserId(), null, 1, CoreManager.getChannelCore().getCurrentChannelId(), 0L);
                    }
                    StatisticManager.getInstance().getStatistic(JoinChannelEventSampling.class).addEvent("VideoLiveBroadcastNotify", "" + hasVideoState.hasVideo);
                    // checkEnd follows each event that may complete the join sampling: has-video,
                    // video start, speaker start and audio state.
                    StatisticManager.getInstance().getStatistic(JoinChannelEventSampling.class).checkEnd();
                    return;
                }
                return;
            case 106:
                MediaNotifyInfo.VideoCodeRateNotifyInfo codeRateNotify = (MediaNotifyInfo.VideoCodeRateNotifyInfo) msg.obj;
                if (codeRateNotify != null) {
                    handleVideoCodeRateNotify(codeRateNotify);
                    return;
                }
                return;
            case 107:
                MediaNotifyInfo.VideoCodeRateChangeInfo codeRateChange = (MediaNotifyInfo.VideoCodeRateChangeInfo) msg.obj;
                if (codeRateChange != null) {
                    handleVideoCodeRateChange(codeRateChange);
                    return;
                }
                return;
            case 110:
                MediaNotifyInfo.DecodeSlowInfo decodeInfo = (MediaNotifyInfo.DecodeSlowInfo) msg.obj;
                if (decodeInfo != null) {
                    handleDecodeSlow(decodeInfo);
                    return;
                }
                return;
            case 111:
                MediaNotifyInfo.VideoFrameLossInfo frameLossInfo = (MediaNotifyInfo.VideoFrameLossInfo) msg.obj;
                if (frameLossInfo != null) {
                    handleVideoFrameLoss(frameLossInfo);
                    return;
                }
                return;
            case 201:
                MediaNotifyInfo.AudioLinkInfo audioLinkInfo = (MediaNotifyInfo.AudioLinkInfo) msg.obj;
                if (audioLinkInfo != null) {
                    handleAudioLinkInfo(audioLinkInfo);
                    return;
                }
                return;
            case 202:
                MediaNotifyInfo.AudioSpeakerInfo speakerInfo = (MediaNotifyInfo.AudioSpeakerInfo) msg.obj;
                if (speakerInfo != null) {
                    handleAudioSpeakerInfo(speakerInfo);
                    return;
                }
                return;
            case 205:
                MediaNotifyInfo.ChannelAudioStateInfo audioStateInfo = (MediaNotifyInfo.ChannelAudioStateInfo) msg.obj;
                if (audioStateInfo != null) {
                    handleChannelAudioState(audioStateInfo);
                    return;
                }
                return;
            case 206:
                // Code 206 is only logged, and the cast object is printed through string
                // concatenation.
                LiveChannelLog.debug("MediaCore", "onPlayAudioStateNotify playAudioStateInfo = " + ((MediaNotifyInfo.PlayAudioStateInfo) msg.obj));
                return;
            default:
                return;
        }
    }

    /**
     * Records the has-video flag for each app id. It decides overall presence only once the map
     * holds at least as many entries as there are supported app ids. Example: with supported ids
     * {10, 20}, a notify (10, 0) gives map size 1 < 2, so nothing more happens. A later (20, 1)
     * gives size 2, so hasVideo becomes 1, appid becomes 20 and onVideoFirstHasVideo fires. With
     * an empty supported list, every notify meets the size check.
     */
    private void handleHasVideo(MediaNotifyInfo.HasVideoInfo hasVideoState) {
        LiveChannelLog.info("MediaCore", "[MediaCore Response] => [onHasVideo] appid " + hasVideoState.appId + " subsid  = " + hasVideoState.subSid + " hasVideo = " + hasVideoState.hasVideo);
        // A repeated notify for the same app id overwrites its earlier flag and does not grow the
        // map.
        this.mediaCore.hasVideoMap.put(Integer.valueOf(hasVideoState.appId), Integer.valueOf(hasVideoState.hasVideo));
        int appid = hasVideoState.appId;
        if (this.mediaCore.hasVideoMap.size() >= ChannelMediaConfig.getInstance().getSupportAppIds().size()) {
            // Reset to 0 before the scan, so hasVideo ends at 1 only when some entry holds exactly
            // 1.
            this.mediaCore.hasVideo = 0;
            for (Map.Entry<Integer, Integer> entry : this.mediaCore.hasVideoMap.entrySet()) {
                int curAppid = entry.getKey().intValue();
                if (entry.getValue().intValue() == 1) {
                    // The reported appid becomes the first entry with value 1 in the map's
                    // iteration order. If no entry has value 1, it stays the appId of this notify.
                    appid = curAppid;
                    this.mediaCore.hasVideo = 1;
                    break;
                }
            }
            CoreManager.notifyClients(IMediaClient.class, "onVideoFirstHasVideo", Integer.valueOf(appid), Integer.valueOf(hasVideoState.subSid), this.mediaCore.getSubsInfo());
        }
        LiveChannelLog.info("MediaCore", "[MediaCore Response] => [onHasVideo] appid " + appid + " subsid  = " + this.mediaCore.getSubsId(hasVideoState.subSid) + " mHasVideo = " + this.mediaCore.hasVideo);
    }

    /**
     * Drops streams whose app id, as MediaCoreImpl.access$5100 returns it for the userGroupId, is
     * not in the supported list. An empty supported list accepts every stream. State 1 goes to
     * arrive handling, 2 to start and 3 to stop, and any other state is ignored.
     */
    public void handleVideoStreamInfo(MediaNotifyInfo.VideoStreamInfo streamInfo) {
        int mediaLibAppId = MediaCoreImpl.access$5100(this.mediaCore, streamInfo.userGroupId);
        ArrayList<Integer> supportAppIds = ChannelMediaConfig.getInstance().getSupportAppIds();
        LiveChannelLog.info("MediaCore", "onVideoStreamInfoNotify appId:" + mediaLibAppId + ", supportAppIds:" + supportAppIds + ", streamList.size():" + this.mediaCore.streamList.size());
        if (supportAppIds.size() <= 0 || supportAppIds.contains(Integer.valueOf(mediaLibAppId))) {
            switch (streamInfo.state) {
                case 1:
                    handleVideoStreamArrive(streamInfo);
                    StatisticManager.getInstance().getStatistic(JoinChannelEventSampling.class).addEvent("VideoStreamInfoNotifyArrive");
                    return;
                case 2:
                    // While mediaState is Stop_Video the start handling is skipped, but the video
                    // event and sampling events below are still recorded.
                    if (this.mediaCore.mediaState != MediaState.Stop_Video) {
                        handleVideoStart(streamInfo);
                    }
                    ClientRegistry.getCore(StatisticCore.class).reportVideoEvent(CoreManager.getAuthCore().getUserId(), null, 2, CoreManager.getChannelCore().getCurrentChannelId(), streamInfo.streamId);
                    StatisticManager.getInstance().getStatistic(JoinChannelEventSampling.class).addEvent("VideoStreamInfoNotifyStart");
                    StatisticManager.getInstance().getStatistic(JoinChannelEventSampling.class).checkEnd();
                    return;
                case 3:
                    handleVideoStop(streamInfo);
                    ClientRegistry.getCore(StatisticCore.class).reportVideoEvent(CoreManager.getAuthCore().getUserId(), null, 3, CoreManager.getChannelCore().getCurrentChannelId(), streamInfo.streamId);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Adds a new stream to streamList in order, marks it loading, and starts playback unless video
     * is stopped. A streamId already in the list returns early, so a repeated arrive changes
     * nothing.
     */
    private void handleVideoStreamArrive(MediaNotifyInfo.VideoStreamInfo streamInfo) {
        LiveChannelLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamArrive] streamInfo streamId = " + streamInfo.streamId + ", userGroupId = " + streamInfo.userGroupId + " publishId = " + streamInfo.publishId + " streamFlag = " + streamInfo.streamFlag);
        long userGroupId = streamInfo.userGroupId;
        long streamId = streamInfo.streamId;
        if (isStreamExist(streamId)) {
            LiveChannelLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamArrive] [isStreamExist] streamId = " + streamId + " is exist");
            return;
        }
        // The key is the value MediaCoreImpl.access$4500 returns for the streamId. An existing
        // entry is left alone, so a stream already at Video_Start is not put back to loading.
        if (!this.mediaCore.videoStateMap.containsKey(Integer.valueOf(MediaCoreImpl.access$4500(this.mediaCore, streamId)))) {
            this.mediaCore.videoStateMap.put(Integer.valueOf(MediaCoreImpl.access$4500(this.mediaCore, streamId)), YYVideoView.VideoState.Video_Loading);
        }
        // The stream flag is used as the insert position when it fits into the current list
        if (this.mediaCore.streamList.size() <= 0 || streamInfo.streamFlag > this.mediaCore.streamList.size()) {
            // Appends when the list is empty or streamFlag is greater than the size. Example: size
            // 2 and flag 5 gives an append at index 2.
            this.mediaCore.streamList.add(streamInfo);
            LiveChannelLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamArrive] [streamInfo is this first] streamInfo.streamId = " + streamId + " streamInfo.streamFlag = " + streamInfo.streamFlag);
        } else if (this.mediaCore.streamList.size() != 1 || this.mediaCore.streamList.get(0).streamFlag != 0 || streamInfo.streamFlag != 0) {
            this.mediaCore.streamList.add((int) streamInfo.streamFlag, streamInfo);
            LiveChannelLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamArrive] [streamInfo is not this first] streamInfo.streamId = " + streamId + " streamInfo.streamFlag = " + streamInfo.streamFlag);
        } else {
            // Case of two flag-0 streams: the new one goes after the existing one, where insertion
            // at index 0 would have placed it first.
            this.mediaCore.streamList.add(streamInfo);
            LiveChannelLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamArrive] [streamInfo is this second] streamInfo.streamId = " + streamId + " streamInfo.streamFlag = " + streamInfo.streamFlag);
        }
        // After an add the list is never empty, so on this path hasVideo is always set to 1.
        if (this.mediaCore.streamList.size() > 0) {
            this.mediaCore.hasVideo = 1;
        } else {
            this.mediaCore.hasVideo = 0;
        }
        // refreshStreamState runs after the list and hasVideo are updated, so it sees the new
        // stream.
        this.mediaCore.refreshStreamState();
        if (this.mediaCore.mediaState != MediaState.Stop_Video) {
            LiveChannelLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamArrive startVideo] streamInfo streamId = " + streamInfo.streamId + ", userGroupId = " + streamInfo.userGroupId + " publishId = " + streamInfo.publishId + " streamFlag = " + streamInfo.streamFlag);
            this.mediaCore.videoPlayer.startVideo(userGroupId, streamId);
            CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
            StatisticManager.getInstance().getStatistic(JoinChannelEventSampling.class).addEvent("startVideo");
        }
        // Runs even when video is stopped, so listeners see the loading state for the new stream.
        this.mediaCore.notifyVideoStateChanged();
    }

    /**
     * Compares only streamId. Two entries with the same id but different group or flag count as
     * the same stream.
     */
    private boolean isStreamExist(long streamId) {
        for (MediaNotifyInfo.VideoStreamInfo stream : this.mediaCore.streamList) {
            if (stream.streamId == streamId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the stream as started without adding it to streamList. A start for a stream that never
     * arrived changes only its videoStateMap entry and the listeners.
     */
    private void handleVideoStart(MediaNotifyInfo.VideoStreamInfo streamInfo) {
        StringBuilder append = new StringBuilder().append("[MediaCore Response] => [onVideoStart] streams.size= ");
        // The log shows an empty string when streamList is null. The size check further down is
        // not guarded the same way.
        Object size = this.mediaCore.streamList != null ? Integer.valueOf(this.mediaCore.streamList.size()) : "";
        LiveChannelLog.info("MediaCore", append.append(size).append(" streamInfo streamId = ").append(streamInfo.streamId).append(", userGroupId = ").append(streamInfo.userGroupId).append(" publishId = ").append(streamInfo.publishId).append(" streamFlag = ").append(streamInfo.streamFlag).toString());
        this.mediaCore.videoStateMap.put(Integer.valueOf(MediaCoreImpl.access$4500(this.mediaCore, streamInfo.streamId)), YYVideoView.VideoState.Video_Start);
        this.mediaCore.refreshStreamState();
        if (this.mediaCore.streamList.size() > 0) {
            this.mediaCore.hasVideo = 1;
        } else {
            this.mediaCore.hasVideo = 0;
        }
        CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
        CoreManager.notifyClients(IChannelInfoChangeClient.class, "onChannelVideoStart");
        CoreManager.notifyClients(IMediaClient.class, "onMobileLiveVideoStart");
        StatisticManager.getInstance().getStatistic(VideoPlayStatistic.class).reportVideoStart(true, 0);
    }

    /**
     * Clears the stream's video state, takes it out of streamList, recomputes hasVideo and
     * notifies listeners. When the stop leaves no streams, onVideoAutomaticallyStop is added, and
     * when exactly one stream remains, onHasVideoStopStreamId is added.
     */
    private void handleVideoStop(MediaNotifyInfo.VideoStreamInfo streamInfo) {
        StringBuilder append = new StringBuilder().append("[MediaCore Response] => [onVideoStop] streams.size = ");
        Object size = this.mediaCore.streamList != null ? Integer.valueOf(this.mediaCore.streamList.size()) : "";
        LiveChannelLog.info("MediaCore", append.append(size).append(" streamInfo streamId = ").append(streamInfo.streamId).append(", userGroupId = ").append(streamInfo.userGroupId).append(" publishId = ").append(streamInfo.publishId).append(" streamFlag = ").append(streamInfo.streamFlag).toString());
        this.mediaCore.videoStateMap.remove(Integer.valueOf(MediaCoreImpl.access$4500(this.mediaCore, streamInfo.streamId)));
        // refreshStreamState runs before removeStreamById, so at that moment the stopped stream is
        // still in streamList.
        this.mediaCore.refreshStreamState();
        removeStreamById(streamInfo.streamId);
        if (this.mediaCore.streamList.size() > 0) {
            this.mediaCore.hasVideo = 1;
        } else {
            this.mediaCore.hasVideo = 0;
        }
        CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
        CoreManager.notifyClients(IMediaClient.class, "onMobileLiveVideoStop");
        if (this.mediaCore.streamList != null && this.mediaCore.streamList.size() == 0) {
            CoreManager.notifyClients(IMediaClient.class, "onVideoAutomaticallyStop");
        }
        // The bounds >= 1 and < 2 mean exactly one stream is left.
        if (this.mediaCore.streamList != null && this.mediaCore.streamList.size() >= 1 && this.mediaCore.streamList.size() < 2) {
            CoreManager.notifyClients(IMediaClient.class, "onHasVideoStopStreamId");
        }
    }

    /**
     * Removes only the first entry with a matching streamId and then returns. An id that is not in
     * the list leaves it unchanged.
     */
    private void removeStreamById(long id) {
        for (int i = 0; i < this.mediaCore.streamList.size(); i++) {
            if (this.mediaCore.streamList.get(i).streamId == id) {
                LiveChannelLog.info("MediaCore", "[MediaCore Response] => [removeSteamById]  remove steam by id : " + id);
                this.mediaCore.streamList.remove(i);
                return;
            }
        }
    }

    /**
     * State 1 marks the uid as speaking and state 2 clears it. The matching voice handler runs
     * after startSpeaking or stopSpeaking, and other states are ignored.
     */
    private void handleAudioSpeakerInfo(MediaNotifyInfo.AudioSpeakerInfo speakerInfo) {
        LiveChannelLog.info("MediaCore", "[MediaCore Response] => [onAudioSpeakerInfoNotity] uid = " + speakerInfo.uid + " state " + speakerInfo.state);
        switch (speakerInfo.state) {
            case 1:
                this.mediaCore.startSpeaking(speakerInfo.uid, speakerInfo.state);
                handleVoiceStart(speakerInfo.uid, speakerInfo.state);
                StatisticManager.getInstance().getStatistic(JoinChannelEventSampling.class).addEvent("AudioSpeakerInfoStart");
                StatisticManager.getInstance().getStatistic(JoinChannelEventSampling.class).checkEnd();
                return;
            case 2:
                this.mediaCore.stopSpeaking(speakerInfo.uid, speakerInfo.state);
                handleVoiceStop(speakerInfo.uid, speakerInfo.state);
                return;
            default:
                return;
        }
    }

    /**
     * In a channel with no type, or in free mode, the speaker is added to the voice user list. In
     * any other channel the voice state is refreshed as a whole, and no audio-start statistic is
     * reported.
     */
    private void handleVoiceStart(int uid, int state) {
        LiveChannelLog.info("MediaCore", "[MediaCore Response] => [onVoiceStart] uid = " + uid + " state = " + state);
        if (CoreManager.getChannelCore().getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE || CoreManager.getChannelCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode) {
            UserInfo speakUserInfo = CoreManager.getUserCore().getCacheUserInfoByUid(uid);
            if (speakUserInfo != null) {
                VoiceUserInfo voiceInfo = new VoiceUserInfo((int) speakUserInfo.userId, speakUserInfo.nickName, speakUserInfo.iconUrl_100_100);
                this.mediaCore.addVoiceUser(voiceInfo);
            } else {
                // The user is not cached yet, so detail info is requested, and meanwhile a
                // placeholder with an empty nickname and icon is added under the uid.
                CoreManager.getUserCore().requestDetailUserInfo(uid, false);
                LiveChannelLog.info("MediaCore", "[MediaCore Response] => [onVoiceStart] requestDetailUserInfo  uid = " + uid);
                VoiceUserInfo voiceInfo2 = new VoiceUserInfo(uid, "", "");
                this.mediaCore.addVoiceUser(voiceInfo2);
            }
            StatisticManager.getInstance().getStatistic(AudioPlayStatistic.class).reportAudioStart(true, 0);
        } else if (CoreManager.getChannelCore().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE && CoreManager.getChannelCore().getCurrentChannelInfo().channelMode != ChannelInfo.ChannelMode.Free_Mode) {
            this.mediaCore.refreshVoiceState();
        }
    }

    /**
     * Uses the same channel-type and mode split as handleVoiceStart. The user to remove is passed
     * as a VoiceUserInfo built from the uid alone, with an empty nickname and icon.
     */
    private void handleVoiceStop(int uid, int state) {
        LiveChannelLog.info("MediaCore", "[MediaCore Response] => [onVoiceStop] uid = " + uid + " state = " + state);
        if (CoreManager.getChannelCore().getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE || CoreManager.getChannelCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode) {
            VoiceUserInfo voiceInfo2 = new VoiceUserInfo(uid, "", "");
            this.mediaCore.removeVoiceUser(voiceInfo2);
        } else if (CoreManager.getChannelCore().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE && CoreManager.getChannelCore().getCurrentChannelInfo().channelMode != ChannelInfo.ChannelMode.Free_Mode) {
            this.mediaCore.refreshVoiceState();
        }
    }

    /**
     * Passes the link's appId on by state: 0 to onLinkReady, 1 to onLinkClosing and 2 to
     * onLinkError. Other states are only logged.
     */
    private void handleVideoLinkInfo(MediaNotifyInfo.VideoLinkInfo videoLinkInfo) {
        LiveChannelLog.info("MediaCore", "[MediaCore Response] => [onVideoLinkInfoNotity] videoLinkInfo.state = " + videoLinkInfo.state);
        LiveChannelLog.info("MediaCore", "onVideoLinkInfoNotity appId = " + videoLinkInfo.appId + ", videoLinkInfo.state = " + videoLinkInfo.state + ", server = " + NetworkUtils.ipToString(videoLinkInfo.ip) + ":" + (int) videoLinkInfo.port);
        switch (videoLinkInfo.state) {
            case 0:
                this.mediaCore.onLinkReady(videoLinkInfo.appId);
                return;
            case 1:
                this.mediaCore.onLinkClosing(videoLinkInfo.appId);
                return;
            case 2:
                this.mediaCore.onLinkError(videoLinkInfo.appId);
                return;
            default:
                return;
        }
    }

    private void handleAudioLinkInfo(MediaNotifyInfo.AudioLinkInfo audioLinkInfo) {
        LiveChannelLog.info("MediaCore", "[MediaCore Response] => [onAudioLinkInfoNotity] mediaLinkInfo.state = " + audioLinkInfo.state);
        LiveChannelLog.info("MediaCore", "onAudioLinkInfoNotity mediaLinkInfo.state = " + audioLinkInfo.state + ", server = " + NetworkUtils.ipToString(audioLinkInfo.ip) + ":" + (int) audioLinkInfo.port);
        switch (audioLinkInfo.state) {
        }
    }

    /**
     * Every state takes the default branch, so each audio state notify is recorded as a sampling
     * event.
     */
    private void handleChannelAudioState(MediaNotifyInfo.ChannelAudioStateInfo audioStateInfo) {
        LiveChannelLog.info("MediaCore", "[MediaCore Response] => [onChannelAudioStateNotify] channelAudioStateInfo.state = " + audioStateInfo.state);
        switch (audioStateInfo.state) {
            default:
                StatisticManager.getInstance().getStatistic(JoinChannelEventSampling.class).addEvent("AudioStateNotify", "" + audioStateInfo.state);
                StatisticManager.getInstance().getStatistic(JoinChannelEventSampling.class).checkEnd();
                return;
        }
    }

    /**
     * Ignores a notify whose rate list is null or empty. Otherwise it finds or creates the entry
     * for the app id, replaces only its codeRateList and keeps codeRate and the change state.
     */
    private void handleVideoCodeRateNotify(MediaNotifyInfo.VideoCodeRateNotifyInfo codeRateNotify) {
        LiveChannelLog.info("MediaCore", "onVideoCodeRateNotify appid:" + codeRateNotify.appId + ", codeRateList:" + codeRateNotify.codeRateList);
        if (codeRateNotify.codeRateList != null && codeRateNotify.codeRateList.size() > 0) {
            YYVideoCodeRateInfo codeRateInfo = this.mediaCore.codeRateInfoMap.get(Integer.valueOf(codeRateNotify.appId));
            if (codeRateInfo == null) {
                codeRateInfo = new YYVideoCodeRateInfo();
                codeRateInfo.appId = codeRateNotify.appId;
                this.mediaCore.codeRateInfoMap.put(Integer.valueOf(codeRateNotify.appId), codeRateInfo);
            }
            // The rates are copied into a new list before CodeRateConverter converts them, so the
            // stored list is not the notify's own list object.
            codeRateInfo.codeRateList = CollectionUtils.convert(new CodeRateConverter(this), new java.util.ArrayList<Object>(codeRateNotify.codeRateList));
            this.mediaCore.notifyClients(IMediaClient.class, "onVideoCodeRateNotify", codeRateInfo);
            LiveChannelLog.info("MediaCore", "onVideoCodeRateNotify codeRateInfo:" + codeRateInfo);
        }
    }

    /**
     * Finds or creates the entry for the app id, so a change result can arrive before any rate
     * list has. A new entry starts with codeRate 0.
     */
    private void handleVideoCodeRateChange(MediaNotifyInfo.VideoCodeRateChangeInfo codeRateChange) {
        LiveChannelLog.info("MediaCore", "onVideoCodeRateChange result:" + codeRateChange.result + ", appid:" + codeRateChange.appId + ", codeRate:" + codeRateChange.codeRate);
        YYVideoCodeRateInfo codeRateInfo = this.mediaCore.codeRateInfoMap.get(Integer.valueOf(codeRateChange.appId));
        if (codeRateInfo == null) {
            codeRateInfo = new YYVideoCodeRateInfo();
            codeRateInfo.appId = codeRateChange.appId;
            this.mediaCore.codeRateInfoMap.put(Integer.valueOf(codeRateInfo.appId), codeRateInfo);
        }
        // Result 1 counts as success and stores the new rate. Any other result counts as failure:
        // changingCodeRate is set back to the current codeRate, so the two rates match again.
        if (codeRateChange.result == 1) {
            codeRateInfo.codeRate = codeRateChange.codeRate;
            codeRateInfo.codeRateChangeState = YYVideoCodeRateInfo.State.ChangeSuccess;
        } else {
            codeRateInfo.changingCodeRate = codeRateInfo.codeRate;
            codeRateInfo.codeRateChangeState = YYVideoCodeRateInfo.State.ChangeFail;
        }
        this.mediaCore.notifyClients(IMediaClient.class, "onVideoCodeRateChange", codeRateInfo);
        LiveChannelLog.info("MediaCore", "onVideoCodeRateChange codeRateInfo:" + codeRateInfo);
    }

    /**
     * Only logs. A notify where frameRate is not above decodeRate, or that arrives outside
     * In_Channel, is dropped without any output.
     */
    private void handleDecodeSlow(MediaNotifyInfo.DecodeSlowInfo decodeInfo) {
        if (decodeInfo.frameRate > decodeInfo.decodeRate && CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) {
            LiveChannelLog.info("MediaCore", "onDecodeSlowNotify streamId:" + decodeInfo.streamId + ", bitRate:" + decodeInfo.bitRate + ", frameRate:" + decodeInfo.frameRate + ", decodeRate:" + decodeInfo.decodeRate + ", width:" + decodeInfo.width + ", height:" + decodeInfo.height);
        }
    }

    private void handleVideoFrameLoss(MediaNotifyInfo.VideoFrameLossInfo frameLossInfo) {
        // The check applies only while video is started, shown, and the channel is In_Channel.
        if (this.mediaCore.mediaState == MediaState.Start_Video && this.mediaCore.isVideoShowing() && CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) {
            // The threshold is a quarter of duration × frameRate / 1000. Example: duration 2000
            // and frameRate 15 give 30 × 0.25 = 7.5, so playCnt 5 counts as slow and listeners are
            // notified.
            double min = frameLossInfo.duration * frameLossInfo.frameRate / 1000 * 0.25;
            if (((double) frameLossInfo.playCnt) < min) {
                LiveChannelLog.info("MediaCore", "onVideoFrameLossNotify slow! min:" + min + ", streamId:" + frameLossInfo.streamId + ", duration:" + frameLossInfo.duration + ", frameRate:" + frameLossInfo.frameRate + ", playCnt:" + frameLossInfo.playCnt + ", netLossCnt:" + frameLossInfo.netLossCnt + ", discardCnt:" + frameLossInfo.discardCnt);
                this.mediaCore.notifyClients(IMediaClient.class, "onVideoFrameLossNotify", frameLossInfo);
            }
        }
    }
}
