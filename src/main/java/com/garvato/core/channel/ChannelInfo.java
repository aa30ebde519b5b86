package com.garvato.core.channel;

import java.io.Serializable;

/**
 * A channel as the screens show it: its ids, names, kind and speaking rules.
 */
public class ChannelInfo implements Serializable {
    /** How the mic is given: freely, by an admin (chair), or by queue. */
    public enum ChannelMode {
        Free_Mode,
        ADMIN_Mode,
        MicQueue_Mode
    }

    /** The channel's template: none known yet, an entertainment channel, or a 1931 channel. */
    public enum ChannelType {
        NULL_TYPE,
        Ent_Type,
        Ent_1931_Type
    }

    public long topSid;
    public long subSid;
    public long topASid;
    public long parentSid;
    public String channelName = "";
    public String channelTopName = "";
    public String channelLogo = "";
    public ChannelType channelType = ChannelType.NULL_TYPE;
    public ChannelMode channelMode = ChannelMode.Free_Mode;
    public int onlineCount;
    public boolean isControlMic;
    public boolean isDisableMic;
    public boolean isGuestLimited;
    public boolean guestJoinMaixu = true;
    public boolean forbidGuestVoice;
    public boolean disableAllText;
    public boolean disableVisitorText;
    public boolean forbidGuestSendUrl;
    public boolean forbidMemberSendUrl;
    /** Seconds a guest waits before texting. */
    public int guestWaitingTime;
    /** Longest text a guest may send. */
    public int guestMaxLength;
    public String enterChannelTime = "";

    public ChannelInfo() {
    }

    public ChannelInfo(ChannelInfo other) {
        topSid = other.topSid;
        subSid = other.subSid;
        topASid = other.topASid;
        parentSid = other.parentSid;
        channelName = other.channelName;
        channelTopName = other.channelTopName;
        channelLogo = other.channelLogo;
        channelType = other.channelType;
        channelMode = other.channelMode;
        onlineCount = other.onlineCount;
        isControlMic = other.isControlMic;
        isDisableMic = other.isDisableMic;
        isGuestLimited = other.isGuestLimited;
        guestJoinMaixu = other.guestJoinMaixu;
        forbidGuestVoice = other.forbidGuestVoice;
        disableAllText = other.disableAllText;
        disableVisitorText = other.disableVisitorText;
        forbidGuestSendUrl = other.forbidGuestSendUrl;
        forbidMemberSendUrl = other.forbidMemberSendUrl;
        guestWaitingTime = other.guestWaitingTime;
        guestMaxLength = other.guestMaxLength;
        enterChannelTime = other.enterChannelTime;
    }

    /** Back to no channel. */
    public void reset() {
        ChannelInfo empty = new ChannelInfo();
        topSid = empty.topSid;
        subSid = empty.subSid;
        topASid = empty.topASid;
        parentSid = empty.parentSid;
        channelName = empty.channelName;
        channelTopName = empty.channelTopName;
        channelLogo = empty.channelLogo;
        channelType = empty.channelType;
        channelMode = empty.channelMode;
        onlineCount = empty.onlineCount;
        isControlMic = empty.isControlMic;
        isDisableMic = empty.isDisableMic;
        isGuestLimited = empty.isGuestLimited;
        guestJoinMaixu = empty.guestJoinMaixu;
        forbidGuestVoice = empty.forbidGuestVoice;
        disableAllText = empty.disableAllText;
        disableVisitorText = empty.disableVisitorText;
        forbidGuestSendUrl = empty.forbidGuestSendUrl;
        forbidMemberSendUrl = empty.forbidMemberSendUrl;
        guestWaitingTime = empty.guestWaitingTime;
        guestMaxLength = empty.guestMaxLength;
        enterChannelTime = empty.enterChannelTime;
    }

    @Override
    public String toString() {
        return "ChannelInfo{topSid=" + topSid + ", subSid=" + subSid + ", topASid=" + topASid + ", parentSid=" + parentSid
                + ", channelName=" + channelName + ", channelType=" + channelType + ", channelMode=" + channelMode + "}";
    }
}
