package com.garvato.core.channel;

import android.os.Handler;
import android.os.Looper;

import com.bratevik.db.ProtoTable.SESSINFO;
import com.bratevik.protocol.info.SessChannelProps;
import com.bratevik.protocol.session.SessChannelInfo;

/**
 * Reads the joined channel's properties into its ChannelInfo on the main thread, applying them
 * there, and tells the clients (and, when the channel's kind changed, that too).
 */
class ChannelInfoTask implements Runnable {
    /**
     * The type check in apply compares dwTemplateId against this value.
     */
    static final int TEMPLATE_1931 = 1931;

    private final ChannelCoreImpl core;
    private final SessChannelInfo event;

    ChannelInfoTask(ChannelSessionHandler handler, SessChannelInfo event) {
        this.core = handler.channelCore;
        this.event = event;
    }

    @Override
    public void run() {
        // run() is called from the task scheduler. Posting to the main looper makes the state
        // check and the writes to currentChannelInfo happen on the main thread, not on a scheduler
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ChannelInfo current = core.currentChannelInfo;
                // onChannelInfo checked the state before scheduling, but the user may have left or
                // changed top channel before this runs. Both are checked again, and an update for
                // another topSid is dropped without any callback.
                if (core.channelState != ChannelState.In_Channel || current.topSid != event.topSid) {
                    return;
                }
                // The properties go onto a copy, so current stays untouched until copyInto and
                // still holds the old channelType when it is read next.
                ChannelInfo parsed = new ChannelInfo(current);
                apply(event.info, parsed);
                ChannelInfo.ChannelType oldType = current.channelType;
                copyInto(parsed, current);
                if (oldType != current.channelType) {
                    core.notifyClients(IChannelClient.class, "onChannelChannelTypeChange", current, oldType, current.channelType);
                }
                core.notifyClients(IChannelClient.class, "updateChannelInfo", current);
            }
        });
    }

    /** Writes the properties present in props into info. */
    static void apply(SessChannelProps props, ChannelInfo info) {
        if (props.has(SESSINFO.strName)) {
            info.channelName = props.getString(SESSINFO.strName);
            // channelTopName follows the name only in the top channel itself, that is when subSid
            // is 0 or equals topSid. Inside a sub-channel the top name is kept.
            if (info.subSid == 0 || info.subSid == info.topSid) {
                info.channelTopName = info.channelName;
            }
        }
        if (props.has(SESSINFO.dwPid)) {
            // getInt returns a signed int, so the mask reads the pid as unsigned 32-bit. For
            // example -1 becomes 4294967295, not -1L.
            info.parentSid = props.getInt(SESSINFO.dwPid) & 0xFFFFFFFFL;
        }
        if (props.has(SESSINFO.btStyle)) {
            // Style 1 is admin mode and 2 is mic-queue mode. Every other value, including 0, falls
            // back to free mode.
            switch (props.getInt(SESSINFO.btStyle)) {
                case 1:
                    info.channelMode = ChannelInfo.ChannelMode.ADMIN_Mode;
                    break;
                case 2:
                    info.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
                    break;
                default:
                    info.channelMode = ChannelInfo.ChannelMode.Free_Mode;
                    break;
            }
        }
        if (props.has(SESSINFO.bIsTextLimit)) {
            // bTextLimitGuestOnly is read only when bIsTextLimit is present. At most one flag ends
            // true: limited plus guest-only blocks visitors, limited alone blocks all text, and
            // not limited clears both.
            boolean limited = props.getBool(SESSINFO.bIsTextLimit);
            boolean guestOnly = props.getBool(SESSINFO.bTextLimitGuestOnly);
            info.disableAllText = limited && !guestOnly;
            info.disableVisitorText = limited && guestOnly;
        }
        // Each field from here on changes only when its key is present, so a partial update leaves
        // the others as they were.
        if (props.has(SESSINFO.bIsGuestLimit)) {
            info.isGuestLimited = props.getBool(SESSINFO.bIsGuestLimit);
        }
        if (props.has(SESSINFO.dwGuestWaitTime)) {
            info.guestWaitingTime = props.getInt(SESSINFO.dwGuestWaitTime);
        }
        if (props.has(SESSINFO.dwGuestMaxText)) {
            info.guestMaxLength = props.getInt(SESSINFO.dwGuestMaxText);
        }
        if (props.has(SESSINFO.bGuestJoinMicQueue)) {
            info.guestJoinMaixu = props.getBool(SESSINFO.bGuestJoinMicQueue);
        }
        if (props.has(SESSINFO.bGuestNoSpeak)) {
            info.forbidGuestVoice = props.getBool(SESSINFO.bGuestNoSpeak);
        }
        if (props.has(SESSINFO.dwOnline)) {
            info.onlineCount = props.getInt(SESSINFO.dwOnline);
        }
        if (props.has(SESSINFO.bGuestNoUrl)) {
            info.forbidGuestSendUrl = props.getBool(SESSINFO.bGuestNoUrl);
        }
        if (props.has(SESSINFO.bMemberNoUrl)) {
            info.forbidMemberSendUrl = props.getBool(SESSINFO.bMemberNoUrl);
        }
        if (props.has(SESSINFO.dwTemplateId)) {
            int template = props.getInt(SESSINFO.dwTemplateId);
            // For example 1931, 5 and 0 map to Ent_1931_Type, Ent_Type and NULL_TYPE. A negative
            // id also gives NULL_TYPE.
            info.channelType = template == TEMPLATE_1931 ? ChannelInfo.ChannelType.Ent_1931_Type
                    : template > 0 ? ChannelInfo.ChannelType.Ent_Type : ChannelInfo.ChannelType.NULL_TYPE;
        }
    }

    /**
     * Replaces the channel fields of to with those of from while keeping to's ids, enter time and
     * mic flags. These six are saved before reset() and put back, so applying channel info never
     * moves the user or touches mic state. Any field not listed here ends as reset() leaves it,
     * even if from has it set.
     */
    private static void copyInto(ChannelInfo from, ChannelInfo to) {
        long topSid = to.topSid;
        long subSid = to.subSid;
        long topASid = to.topASid;
        String enterTime = to.enterChannelTime;
        boolean controlMic = to.isControlMic;
        boolean disableMic = to.isDisableMic;
        // from is copied before to.reset(), so its values survive even if from and to are the same
        // object.
        ChannelInfo copy = new ChannelInfo(from);
        to.reset();
        to.topSid = topSid;
        to.subSid = subSid;
        to.topASid = topASid;
        to.enterChannelTime = enterTime;
        to.isControlMic = controlMic;
        to.isDisableMic = disableMic;
        to.parentSid = copy.parentSid;
        to.channelName = copy.channelName;
        to.channelTopName = copy.channelTopName;
        to.channelLogo = copy.channelLogo;
        to.channelType = copy.channelType;
        to.channelMode = copy.channelMode;
        to.onlineCount = copy.onlineCount;
        to.isGuestLimited = copy.isGuestLimited;
        to.guestJoinMaixu = copy.guestJoinMaixu;
        to.forbidGuestVoice = copy.forbidGuestVoice;
        to.disableAllText = copy.disableAllText;
        to.disableVisitorText = copy.disableVisitorText;
        to.forbidGuestSendUrl = copy.forbidGuestSendUrl;
        to.forbidMemberSendUrl = copy.forbidMemberSendUrl;
        to.guestWaitingTime = copy.guestWaitingTime;
        to.guestMaxLength = copy.guestMaxLength;
    }
}
