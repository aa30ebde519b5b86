package com.bratevik.event;

import com.bratevik.base.ProtoEvent;
import com.bratevik.protocol.login.LoginAddSListRes;
import com.bratevik.protocol.login.LoginChannelInfoListRes;
import com.bratevik.protocol.login.LoginChannelListRes;
import com.bratevik.protocol.login.LoginRemoveSListRes;
import com.bratevik.protocol.mic.MicEvent;
import com.bratevik.protocol.sdk.TimeoutEvent;
import com.bratevik.protocol.session.SessChangeFolderRes;
import com.bratevik.protocol.session.SessChannelInfo;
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
import com.bratevik.sdk.event.DynamicTokenErrEvent;
import com.bratevik.sdk.event.DynamicTokenEvent;
import com.bratevik.sdk.event.KickoffEvent;
import com.bratevik.sdk.event.LoginResEvent;
import com.bratevik.sdk.event.MyInfoEvent;
import com.bratevik.sdk.event.PicCodeEvent;
import com.bratevik.sdk.event.RefreshPicCodeEvent;
import com.bratevik.sdk.event.SmsCodeResEvent;
import com.bratevik.sdk.event.TransmitDataEvent;
import com.bratevik.sdk.status.AnonymousLoginEvent;
import com.bratevik.svc.SvcEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * The table of the SDK's events: which class a frame's uri decodes into.
 */
public final class ProtoEvents {
    /**
     * Keyed by each class's event id, learned from a throwaway instance. Filled only in the static
     * block and read-only afterwards.
     */
    private static final Map<Integer, Class<? extends ProtoEvent>> CLASSES = new HashMap<>();

    static {
        // Every class listed needs a no-argument constructor. One that lacks it makes class
        // initialisation fail with IllegalStateException, so no event decodes at all. Mic events
        // are left out because one uri covers many classes.
        register(LoginResEvent.class, MyInfoEvent.class, KickoffEvent.class, PicCodeEvent.class,
                RefreshPicCodeEvent.class, TransmitDataEvent.class, DynamicTokenEvent.class,
                DynamicTokenErrEvent.class, SmsCodeResEvent.class,
                LoginChannelListRes.class, LoginAddSListRes.class, LoginRemoveSListRes.class,
                LoginChannelInfoListRes.class,
                SessJoinRes.class, SessOnText.class, SessOnlineStat.class, SessChannelInfo.class, SessUInfo.class,
                SessTuoRen.class, SessSubChInfo.class, SessKickoff.class, SessMultiKick.class,
                SessMultiKickNtf.class, SessChatSendFeedback.class, SessUserInfoChanged.class,
                SessChangeFolderRes.class, SessUserChatCtrl.class, SessDisableVoiceText.class,
                SessSetChannelText.class, SessSetUserSpeakable.class, SessUpdateChanelMember.class,
                SessChannelRolers.class, SessOneChatText.class, SessOneChatAuth.class,
                SessPushChannelAdmin.class, SessSubChAdminList.class,
                TimeoutEvent.class, AnonymousLoginEvent.class,
                SvcEvent.ETSvcData.class, SvcEvent.ETSvcSubscribeRes.class, SvcEvent.ETSvcChannelState.class);
    }

    private ProtoEvents() {
    }

    @SafeVarargs
    private static void register(Class<? extends ProtoEvent>... classes) {
        for (Class<? extends ProtoEvent> c : classes) {
            // put overwrites, so if two classes report the same id, the one listed later wins.
            CLASSES.put(newEvent(c).getEventId(), c);
        }
    }

    private static ProtoEvent newEvent(Class<? extends ProtoEvent> c) {
        try {
            // Any ReflectiveOperationException becomes IllegalStateException. Registration fails
            // fast on it, and so does decode for a class that was registered.
            return c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("event class without a public constructor: " + c, e);
        }
    }

    /** The event a frame carries, or null when the uri is not one of the SDK's events. */
    public static ProtoEvent decode(int uri, byte[] body) {
        // 20002 skips the table: one uri stands for many mic classes, and MicEvent.create picks
        // the class from the type at the head of the body.
        if (uri == 20002) {
            return MicEvent.create(body);
        }
        Class<? extends ProtoEvent> c = CLASSES.get(uri);
        // An unknown uri is not an error. The caller gets null and should drop the frame.
        if (c == null) {
            return null;
        }
        // Each frame gets a fresh instance, so decoded events never share state.
        ProtoEvent event = newEvent(c);
        event.unmarshall(body);
        return event;
    }
}
