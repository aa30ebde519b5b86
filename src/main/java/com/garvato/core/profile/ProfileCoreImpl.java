package com.garvato.core.profile;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.EntProtocol;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.Map;

/**
 * The profile core: asks the entertainment service for profiles and fans counts and hands the
 * answers to IProfileClient.
 */
public class ProfileCoreImpl extends AbstractBaseCore implements ProfileCore, IEntClient {

    public ProfileCoreImpl() {
        // Registration happens once however many cores are built, and before this client is added.
        ProfileProtocol.registerProtocols();
        // Added as an entertainment client so onReceive and onError reach this core.
        CoreManager.addClient(this);
    }

    @Override
    public void requestProfile(long uid) {
        ProfileProtocol.QueryUserInfoReq req = new ProfileProtocol.QueryUserInfoReq();
        // Sent as unsigned 32 bits, as the message field takes it.
        req.uid = Uint32.toUInt(uid);
        sendEntRequest(req);
    }

    @Override
    public void queryFansNum(long uid) {
        ProfileProtocol.QueryFansNumReq req = new ProfileProtocol.QueryFansNumReq();
        req.uid = Uint32.toUInt(uid);
        sendEntRequest(req);
    }

    @Override
    public void onReceive(EntProtocol packet) {
        if (packet instanceof ProfileProtocol.QueryUserInfoRsp) {
            ProfileProtocol.QueryUserInfoRsp rsp = (ProfileProtocol.QueryUserInfoRsp) packet;
            // A non-zero result is dropped, so a failed profile query gives no onRequestProfile.
            if (rsp.result.longValue() == 0) {
                notifyClients(IProfileClient.class, "onRequestProfile", toEntUserInfo(rsp.uid.longValue(), rsp.info));
            }
        } else if (packet instanceof ProfileProtocol.QueryFansNumRsp) {
            ProfileProtocol.QueryFansNumRsp rsp = (ProfileProtocol.QueryFansNumRsp) packet;
            // Passed on whatever the result; code 0 is success.
            notifyClients(IProfileClient.class, "onQueryFansNum", rsp.result.intValue(), rsp.uid.longValue(), rsp.count.intValue());
        } else if (packet instanceof ProfileProtocol.FansNumBroadcast) {
            ProfileProtocol.FansNumBroadcast bc = (ProfileProtocol.FansNumBroadcast) packet;
            // Pushed by the server unasked; the fans count goes out as long.
            notifyClients(IProfileClient.class, "onBroadcastFanNum", bc.uid.longValue(), bc.count.longValue());
        }
    }

    @Override
    public void onError(EntProtocol req, EntError reason) {
        // Only a failed fans query is answered, with code -1 and count 0; profile failures stay
        // silent.
        if (req instanceof ProfileProtocol.QueryFansNumReq) {
            notifyClients(IProfileClient.class, "onQueryFansNum", -1, ((ProfileProtocol.QueryFansNumReq) req).uid.longValue(), 0);
        }
    }

    @Override
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
    }

    /** Reads a profile map keyed as EntUserInfo names; absent or bad numbers stay 0. */
    static EntUserInfo toEntUserInfo(long uid, Map<String, String> m) {
        EntUserInfo info = new EntUserInfo();
        // An absent or bad uid in the map falls back to the uid of the answer.
        info.uid = parseLong(m.get(EntUserInfo.USER_ID), uid);
        // Numbers are read as long then cast, so values beyond int range wrap.
        info.userType = (int) parseLong(m.get(EntUserInfo.USERINFO_TYPE), 0);
        info.artIntroduce = text(m.get(EntUserInfo.USERINFO_BRIEF));
        info.signCh = text(m.get(EntUserInfo.USERINFO_SIGNED_CH));
        info.signChLong = text(m.get(EntUserInfo.USERINFO_SIGNED_LONGCH));
        info.topId = parseLong(m.get(EntUserInfo.USERINFO_LIVING_TOPCHID), 0);
        info.subId = parseLong(m.get(EntUserInfo.USERINFO_LIVING_SUBCHID), 0);
        info.roomIdLong = parseLong(m.get(EntUserInfo.USERINFO_LIVINGROOM_LONGID), 0);
        info.level = (int) parseLong(m.get(EntUserInfo.USERINFO_ENT_LEVEL), 0);
        info.anthorLv = (int) parseLong(m.get(EntUserInfo.USERINFO_ANCHOR_LEVEL), 0);
        info.currentLv = (int) parseLong(m.get(EntUserInfo.USERINFO_ENT_CUR_VALUE), 0);
        info.anthorCurrentLv = (int) parseLong(m.get(EntUserInfo.USERINFO_ANCHOR_CUR_VALUE), 0);
        info.nextLv = (int) parseLong(m.get(EntUserInfo.USERINFO_ENT_NEXT_VALUE), 0);
        info.anthorNextLv = (int) parseLong(m.get(EntUserInfo.USERINFO_ANCHOR_NEXT_VALUE), 0);
        info.roomId = parseLong(m.get(EntUserInfo.USERINFO_ROOMID), 0);
        info.careNum = (int) parseLong(m.get(EntUserInfo.USERINFO_MY_FLLOW_NUM), 0);
        info.artName = text(m.get(EntUserInfo.USERINFO_ANCHOR_NAME));
        info.isLiving = (int) parseLong(m.get(EntUserInfo.USERINFO_ANCHOR_ISLIVING), 0);
        info.videoUrl = text(m.get(EntUserInfo.VIDEO));
        return info;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /**
     * Blanks around the number are trimmed. Example: " 42 " gives 42, "4x" gives def.
     */
    private static long parseLong(String s, long def) {
        if (s == null || s.length() == 0) {
            return def;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
