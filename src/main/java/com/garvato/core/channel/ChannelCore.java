package com.garvato.core.channel;

import com.bratevik.session.event.KickMultiInfo;
import com.garvato.core.noble.NobleEnterMessage;

import java.util.List;

/**
 * The channel the user is in: joining and leaving, its info, chat, mic queue and the user's
 * rights. Results reach IChannelClient, IChannelMicStateClient and IChannelVoiceClient.
 */
public interface ChannelCore {

    ChannelInfo getCurrentChannelInfo();

    /**
     * Alias of getCurrentChannelInfo; implementers override only that one.
     */
    default ChannelInfo getChannelInfo() {
        return getCurrentChannelInfo();
    }

    ChannelState getChannelState();

    /** True while a join or a move to another sub-channel waits for its answer. */
    boolean isChannelSwitching();

    void joinChannel(long topSid, long subSid, String password);

    /** Moves to the sub-channel when already in its top channel, otherwise joins. */
    void updateChannelInfo(long topSid, long subSid, String password);

    void leaveChannel();

    /**
     * Alias of leaveChannel.
     */
    default void leaveCurrentChannel() {
        leaveChannel();
    }

    /** The top channel last joined, for coming back to it. */
    long getPreSid();

    long getPreSubSid();

    long getCurrentChannelId();

    long getJoinSuccessTime();

    /** Runs the work that follows a join once the channel screen is up (user queries). */
    void handleJoinSuccess();

    /** The uid holding the mic (the head of the queue), 0 when nobody does. */
    long getCurrentTopMicId();

    /**
     * Both defaults below forward to getCurrentTopMicId and return 0 when nobody holds the mic.
     */
    default long getTopMicUid() {
        return getCurrentTopMicId();
    }

    default long getCurrentTopMicUid() {
        return getCurrentTopMicId();
    }

    /** The anchor of the channel: the mic holder when known as an anchor, else the mic holder. */
    long getCurrentAnchorUid();

    /**
     * Alias of getCurrentAnchorUid.
     */
    default long getAnchorUid() {
        return getCurrentAnchorUid();
    }

    void setTopMicAnchorUid(long uid);

    List<Integer> getMicList();

    /** Seconds left of the mic holder's turn. */
    int getTopMicInterval();

    /** Seconds an admin added to the current turn. */
    int getTopMicIntervalAddMic();

    /** Whether the user sings along with the mic holder. */
    boolean isMultiMic();

    /** Whether the user accepted a sing-along invitation. */
    boolean isInMultiMic();

    boolean isMicOpened();

    /** Asks a place on the mic queue; a refusal comes back as channelMicaddMicOperaFailed. */
    void joinMicQueue();

    void leaveMicQueue();

    /** Answers the mic holder's invitation to sing along. */
    void replyMultiMicInvite(long inviteUid, boolean accept);

    void enableMic();

    void disableMic();

    /**
     * Alias of disableMic.
     */
    default void closeMic() {
        disableMic();
    }

    ChannelLoginUserPowerInfo getLoginUserPowerInfo();

    /**
     * Both defaults below return the same power info as getLoginUserPowerInfo.
     */
    default ChannelLoginUserPowerInfo getCurrentUserInfo() {
        return getLoginUserPowerInfo();
    }

    default ChannelLoginUserPowerInfo getCurrentUserPower() {
        return getLoginUserPowerInfo();
    }

    ChannelUserInfo getChannelUserInfo(long uid);

    List<BaseChannelMessage> getChatMessages();

    /**
     * The line goes to the current channel; it is not known here whether it is also added to
     * getChatMessages.
     */
    void sendChatText(String text);

    void appendNobleMessage(NobleEnterMessage message);

    /** Puts a line made by another core (such as a gift) into the chat. */
    void appendChannelMessage(BaseChannelMessage message);

    /** How long the new-message tip waits before it is hidden. */
    void setMessageTipDelay(int delayMs);

    void addOneChatMessage(ChannelOneChat0neMessage message);

    /** The private chat lines of this channel, oldest first. */
    List<ChannelOneChat0neMessage> getOneChatMessages();

    void saveOneChatMessage(ChannelOneChat0neMessage message);

    /** The private chat now open; null when none is. */
    void setPrivateChatMessage(ChannelOneChat0neMessage message);

    ChannelOneChat0neMessage getPrivateChatMessage();

    void queryMyChannel();

    /** Adds the top channel to the user's favourites; the answer reaches onAddChannelFavor. */
    void addFavorChannel(long sid);

    void removeFavorChannel(long sid);

    void queryChannelListById(long uid);

    void reqChannelInfoListById(List<ChannelRequest.ChannelIdEntry> ids);

    void queryChannelLivingStatus(List<ChannelRequest.ChannelIdEntry> ids);

    void kickMultiClient(KickMultiInfo info);

    void queryFansNum(long uid);

    int getTopMicFansCount();

    int getSecUidFansCount();

    /**
     * The requested and retried flags are only stored and read here; the core acts on neither.
     */
    boolean isLoginRequested();

    void setLoginRequested(boolean requested);

    boolean isLoginRetried();

    void setLoginRetried(boolean retried);

    long getCurrentLiveId();

    void release();
}
