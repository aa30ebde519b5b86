package com.garvato.core.media;

import android.os.Looper;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ClientEvent;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.IChannelClient;
import com.garvato.core.user.UserInfo;
import com.medialib.video.MediaNotifyInfo;
import com.yy.mobile.util.log.LiveChannelLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The media core. Prepares the media session of the joined channel, keeps the video streams the
 * media library reports (through MediaNotifyHandler) and shows them in the channel's video views;
 * keeps who is speaking. A video stream id carries its app id in the high 32 bits and the anchor's
 * uid in the low 32 bits.
 */
public class MediaCoreImpl extends AbstractBaseCore implements MediaCore {
    private static final String TAG = "MediaCore";
    static final int VIDEO_CODE_TYPE = 1;
    static final int AUDIO_TYPE = 0;

    /**
     * Starts as Start_Video, so streams that arrive before any startVideo call are opened.
     */
    MediaState mediaState = MediaState.Start_Video;
    /**
     * 1 means the channel has video. Any other value counts as none.
     */
    int hasVideo;
    final Map<Integer, Integer> hasVideoMap = new HashMap<>();
    final List<MediaNotifyInfo.VideoStreamInfo> streamList = new ArrayList<>();
    final Map<Integer, YYVideoView.VideoState> videoStateMap = new HashMap<>();
    final Map<Integer, YYVideoCodeRateInfo> codeRateInfoMap = new HashMap<>();
    final VideoPlayer videoPlayer = new VideoPlayer();

    private final MediaNotifyHandler mediaHandler;
    private final LinkedList<SpeakerInfo> voiceUsers = new LinkedList<>();
    private final Set<Integer> speaking = new HashSet<>();
    /**
     * Never null: setVideoViews turns null into an empty array, so refreshStreamState can always
     * loop over it.
     */
    private YYVideoView[] videoViews = new YYVideoView[0];
    private ChannelSession session;
    private boolean sessionUnavailable;
    private boolean paused;
    private long secStreamUid;

    /** Opens and closes the streams in the media session. */
    class VideoPlayer {
        /**
         * Both calls do nothing when the media library is unavailable.
         */
        void startVideo(long userGroupId, long streamId) {
            ChannelSession s = session();
            if (s != null) {
                s.openVideoStream(userGroupId, streamId);
            }
        }

        void stopVideo(long userGroupId, long streamId) {
            ChannelSession s = session();
            if (s != null) {
                s.closeVideoStream(userGroupId, streamId);
            }
        }
    }

    public MediaCoreImpl() {
        mediaHandler = new MediaNotifyHandler(this, Looper.getMainLooper());
        CoreManager.addClient(this);
    }

    /** The media session; null when the media library cannot be loaded on this device. */
    ChannelSession session() {
        // A LinkageError is remembered in sessionUnavailable, so the load is not retried on every
        // call. Other errors reach the caller.
        if (session == null && !sessionUnavailable) {
            try {
                session = new ChannelSession(mediaHandler);
            } catch (LinkageError e) {
                sessionUnavailable = true;
                LiveChannelLog.error(TAG, "media library not available: " + e);
            }
        }
        return session;
    }

    // ---- channel ----

    /** Prepares the session of the channel just joined. */
    @ClientEvent(clientClass = IChannelClient.class)
    public void onRequestJoinChannel(ChannelInfo info, CoreError error) {
        // A failed join or missing info leaves the session unprepared.
        if (error != null || info == null) {
            return;
        }
        ChannelSession s = session();
        if (s == null) {
            return;
        }
        IAuthCore auth = CoreManager.getAuthCore();
        // The anonymous uid is used when not logged in, and 0 when there is no auth core.
        long uid = auth == null ? 0 : (auth.isLogined() ? auth.getUserId() : auth.getAnoymousUid());
        String cookie = auth == null ? null : auth.getCookie();
        // The ids are narrowed to int and keep only their low 32 bits, which getSubsId reads back
        // unsigned. A null cookie is sent as an empty array.
        boolean ok = s.prepare((int) uid, (int) info.topSid, (int) info.subSid,
                cookie == null ? new byte[0] : cookie.getBytes(), 0, VIDEO_CODE_TYPE, AUDIO_TYPE);
        LiveChannelLog.info(TAG, "prepare media topSid = " + info.topSid + " subSid = " + info.subSid + " ok = " + ok);
    }

    /** Follows the user into another sub-channel. */
    @ClientEvent(clientClass = IChannelClient.class)
    public void onChannelChanged(ChannelInfo info) {
        // Only an existing session follows the change. This never creates one.
        if (session != null && info != null) {
            session.switchSubChannel((int) info.subSid, (int) info.parentSid);
        }
    }

    @Override
    public void closeMedia() {
        if (session != null) {
            if (session.isMicphoneOpened()) {
                session.closeMicphone();
            }
            session.Unprepare();
        }
        streamList.clear();
        hasVideoMap.clear();
        videoStateMap.clear();
        codeRateInfoMap.clear();
        hasVideo = 0;
        // secStreamUid is reset here first, so the refreshStreamState below sees no change and
        // clients get exactly one notice with 0.
        if (secStreamUid != 0) {
            secStreamUid = 0;
            notifyClients(IMediaClient.class, "onVideoSecStreamUID", 0L);
        }
        voiceUsers.clear();
        speaking.clear();
        refreshStreamState();
        notifyVideoStateChanged();
    }

    @Override
    public void release() {
        // closeMedia runs first so views and clients see the cleared state. Once session is null,
        // a later session() call builds a new one.
        closeMedia();
        if (session != null) {
            session.release();
            session = null;
        }
        CoreManager.removeClient(this);
    }

    // ---- mic ----

    @Override
    public boolean isMicOpened() {
        // Asks only an existing session and never creates one.
        return session != null && session.isMicphoneOpened();
    }

    @Override
    public void openMic() {
        ChannelSession s = session();
        // The mic opens only on a prepared session. Otherwise the call is ignored.
        if (s != null && s.isPrepared()) {
            s.openMicphone();
        }
    }

    @Override
    public void closeMic() {
        if (session != null) {
            session.closeMicphone();
        }
    }

    // ---- video ----

    static int appIdOf(long id) {
        // The unsigned shift keeps the high 32 bits. For example, 0x0000000500000007L gives app id
        // 5, and uidOf gives 7.
        return (int) (id >>> 32);
    }

    static long uidOf(long streamId) {
        return streamId & 0xFFFFFFFFL;
    }

    /**
     * Returns the app id of the stream id, as appIdOf does.
     */
    static int access$4500(MediaCoreImpl core, long streamId) {
        return appIdOf(streamId);
    }

    /**
     * Returns the app id of the user group id, as appIdOf does.
     */
    static int access$5100(MediaCoreImpl core, long userGroupId) {
        return appIdOf(userGroupId);
    }

    @Override
    public MediaState getMediaState() {
        return mediaState;
    }

    @Override
    public boolean hasVideo() {
        return hasVideo == 1;
    }

    @Override
    public void startVideo() {
        // The state is set before opening, and streamList still holds every known stream, so all
        // of them reopen.
        mediaState = MediaState.Start_Video;
        for (MediaNotifyInfo.VideoStreamInfo stream : streamList) {
            videoPlayer.startVideo(stream.userGroupId, stream.streamId);
        }
        refreshStreamState();
        notifyVideoStateChanged();
    }

    @Override
    public void stopVideo() {
        stopStreams(MediaState.Stop_Video);
    }

    @Override
    public void autoStopVideo() {
        stopStreams(MediaState.Auto_Stop_Video);
    }

    /**
     * Streams are closed but kept in streamList, so startVideo can open them again.
     */
    private void stopStreams(MediaState state) {
        mediaState = state;
        for (MediaNotifyInfo.VideoStreamInfo stream : streamList) {
            videoPlayer.stopVideo(stream.userGroupId, stream.streamId);
        }
        refreshStreamState();
        notifyVideoStateChanged();
    }

    @Override
    public void pause() {
        // Only the flag changes. Views are refreshed on resume, and isVideoShowing is false
        // meanwhile.
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
        refreshStreamState();
    }

    boolean isVideoShowing() {
        return mediaState == MediaState.Start_Video && !paused && !streamList.isEmpty();
    }

    @Override
    public void setVideoViews(YYVideoView[] views) {
        videoViews = views == null ? new YYVideoView[0] : views;
        refreshStreamState();
    }

    @Override
    public int getVideoStreamCount() {
        return streamList.size();
    }

    @Override
    public long getVideoStreamSecUid() {
        // The second stream's uid, or 0 with fewer than two streams.
        return streamList.size() >= 2 ? uidOf(streamList.get(1).streamId) : 0;
    }

    @Override
    public YYVideoCodeRateInfo getVideoCodeRateInfo() {
        // Rate info for the first stream's app id. It is null without streams or before any rate
        // notice for that id.
        return streamList.isEmpty() ? null : codeRateInfoMap.get(appIdOf(streamList.get(0).streamId));
    }

    @Override
    public void changeVideoCodeRate(int index) {
        YYVideoCodeRateInfo info = getVideoCodeRateInfo();
        ChannelSession s = session();
        // An index outside the list, a missing list or no session changes nothing and sends no
        // notice.
        if (info == null || !info.hasCodeRateList() || index < 0 || index >= info.codeRateList.size() || s == null) {
            return;
        }
        // codeRate keeps its old value until the change result arrives through MediaNotifyHandler.
        info.changingCodeRate = info.codeRateList.get(index);
        info.codeRateChangeState = YYVideoCodeRateInfo.State.Changing;
        s.changeCodeRate(info.appId, info.changingCodeRate);
        notifyClients(IMediaClient.class, "onVideoCodeRateChange", info);
    }

    /** Puts stream i into video view i and tells the clients when the second stream's user changed. */
    void refreshStreamState() {
        // Null view slots are skipped, views beyond the stream count are cleared, and streams
        // beyond the view count are not shown. A stream without a stored state shows
        // Video_Loading.
        for (int i = 0; i < videoViews.length; i++) {
            YYVideoView view = videoViews[i];
            if (view == null) {
                continue;
            }
            if (i < streamList.size()) {
                MediaNotifyInfo.VideoStreamInfo stream = streamList.get(i);
                int appId = appIdOf(stream.streamId);
                view.setStream(stream);
                YYVideoView.VideoState state = videoStateMap.get(appId);
                view.setVideoState(state == null ? YYVideoView.VideoState.Video_Loading : state);
                view.setVideoCodeRateInfo(codeRateInfoMap.get(appId));
            } else {
                view.setStream(null);
                view.setVideoState(YYVideoView.VideoState.Video_NULL);
                view.setVideoCodeRateInfo(null);
            }
        }
        // Clients are told only when the second stream's uid changes, so repeated refreshes send
        // nothing.
        long sec = getVideoStreamSecUid();
        if (sec != secStreamUid) {
            secStreamUid = sec;
            notifyClients(IMediaClient.class, "onVideoSecStreamUID", sec);
        }
    }

    void notifyVideoStateChanged() {
        notifyClients(IMediaClient.class, "onVideoChanged");
    }

    /** The sub-channel id as the media library reports it, read unsigned. */
    long getSubsId(int subSid) {
        // For example, -1 gives 4294967295.
        return subSid & 0xFFFFFFFFL;
    }

    /** Whether the channel has video now, as the first has-video notice tells it. */
    boolean getSubsInfo() {
        // The same flag that hasVideo() reads.
        return hasVideo == 1;
    }

    void onLinkReady(int appId) {
        LiveChannelLog.info(TAG, "video link ready appId = " + appId);
        // Only streams of this app id reopen, and only while mediaState is Start_Video.
        if (mediaState == MediaState.Start_Video) {
            for (MediaNotifyInfo.VideoStreamInfo stream : streamList) {
                if (appIdOf(stream.streamId) == appId) {
                    videoPlayer.startVideo(stream.userGroupId, stream.streamId);
                }
            }
        }
    }

    void onLinkClosing(int appId) {
        LiveChannelLog.info(TAG, "video link closing appId = " + appId);
        markStreams(appId, YYVideoView.VideoState.Video_Loading);
    }

    void onLinkError(int appId) {
        LiveChannelLog.info(TAG, "video link error appId = " + appId);
        markStreams(appId, YYVideoView.VideoState.Video_Loading);
    }

    private void markStreams(int appId, YYVideoView.VideoState state) {
        // App ids without a state entry are ignored, with no refresh or notice.
        if (videoStateMap.containsKey(appId)) {
            videoStateMap.put(appId, state);
            refreshStreamState();
            notifyVideoStateChanged();
        }
    }

    // ---- voices ----

    void startSpeaking(int uid, int state) {
        // state is not stored. Only the uid enters the speaking set.
        speaking.add(uid);
    }

    void stopSpeaking(int uid, int state) {
        speaking.remove(uid);
    }

    void addVoiceUser(VoiceUserInfo info) {
        // Removing first moves a returning speaker to the end instead of listing it twice. Clients
        // get a copy of the queue.
        voiceUsers.remove(info);
        info.speaking = true;
        voiceUsers.add(info);
        notifyClients(IMediaClient.class, "onQueneMicSpeakerList", new LinkedList<>(voiceUsers));
    }

    void removeVoiceUser(VoiceUserInfo info) {
        // Clients hear only of an actual removal.
        if (voiceUsers.remove(info)) {
            notifyClients(IMediaClient.class, "onQueneMicSpeakerList", new LinkedList<>(voiceUsers));
        }
    }

    @Override
    public List<SpeakerInfo> getFreeMicSpeakers() {
        // A copy, so callers cannot change the queue.
        return new ArrayList<>(voiceUsers);
    }

    /** In mic-queue channels: the queue with who of it is heard now. */
    void refreshVoiceState() {
        ChannelCore channel = CoreManager.getChannelCore();
        if (channel == null) {
            return;
        }
        LinkedList<MicSpeakerInfo> list = new LinkedList<>();
        // The mic list order is kept. The uid is read unsigned for the user lookup, and an
        // uncached user gets an empty name and icon.
        for (Integer uid : channel.getMicList()) {
            UserInfo user = CoreManager.getUserCore() == null ? null : CoreManager.getUserCore().getCacheUserInfoByUid(uid & 0xFFFFFFFFL);
            MicSpeakerInfo info = new MicSpeakerInfo(uid, user == null ? "" : user.nickName, user == null ? "" : user.iconUrl_100_100);
            // handleAudioSpeakerInfo updates the speaking set before this runs, so the current
            // notice is already reflected.
            info.speaking = speaking.contains(uid);
            list.add(info);
        }
        notifyClients(IMediaClient.class, "onQueneMicSpeakerList", list);
    }
}
