package sg.bigo.sdk.network.lbs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.util.List;

import sg.bigo.sdk.network.link.LbsLinkManager;
import sg.bigo.sdk.network.link.LinkStateListener;
import sg.bigo.sdk.network.user.info.BusinessCardCreator;
import sg.bigo.sdk.network.userproto.UserCredential;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.LoginCallback;
import sg.bigo.svcapi.LoginData;
import sg.bigo.svcapi.lbs.LbsRequester;
import sg.bigo.svcapi.log.CallLog2;
import sg.bigo.svcapi.network.INetworkData;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.util.ThreadHandlers;

/**
 * The requests to the LBS servers: each sends a UserCredential on the LBS link and waits 30 s for
 * the LbsResult under the answer uri. A result with code 0 stores the linkd servers it names and
 * reaches the callback with "result_code" 0, "uid" and "cookie"; any other code or no answer
 * reaches it as that code or 13.
 */
public class LbsClient implements LbsRequester, LinkStateListener, PacketListener {
    /** Login types of UserCredential. */
    public static final int LOGIN_COOKIE = 0;
    public static final int LOGIN_PASSWORD = 1;
    public static final int LOGIN_PIN_CODE = 2;
    public static final int LOGIN_OAUTH = 3;
    public static final int LOGIN_REGISTER = 4;
    public static final int LOGIN_QUERY_ACCOUNT = 5;

    /** The uri of the credential request and of its answer. */
    public static final int URI_LOGIN = 512023;
    public static final int URI_LOGIN_RES = URI_LOGIN + 256;
    private static final long TIMEOUT = 30000L;

    private final LoginData loginData;
    private final LbsLinkManager link;
    private final Handler handler = ThreadHandlers.getReqHandler();
    private final SparseArray<LoginCallback> waiting = new SparseArray<LoginCallback>();
    private int seq;

    public LbsClient(Context context, LoginData loginData) {
        this.loginData = loginData;
        this.link = new LbsLinkManager(context, loginData, this);
        this.link.registerHandler(URI_LOGIN_RES, this);
    }

    public LbsLinkManager getLink() {
        return link;
    }

    @Override
    public boolean requestLinkdAddress(LoginCallback callback) {
        UserCredential req = newCredential(LOGIN_COOKIE);
        req.cookie = loginData.getCookie();
        return send(req, callback);
    }

    @Override
    public boolean requestWithPassword(String user, String passwordMd5, LoginCallback callback) {
        UserCredential req = newCredential(LOGIN_PASSWORD);
        req.lastDev = user;
        req.passwd = passwordMd5;
        return send(req, callback);
    }

    /** Signs in with the given credential type, user and secret (password hash, PIN or token). */
    public boolean login(int loginType, String user, String secret, int flag, LoginCallback callback) {
        UserCredential req = newCredential(loginType);
        req.lastDev = user;
        req.passwd = secret;
        req.flag = flag;
        return send(req, callback);
    }

    /**
     * Asks for the account of a user (name or phone) and uid; the answer carries the account's
     * password salt under "salt".
     */
    public boolean queryAccount(String user, int uid, int flag, LoginCallback callback) {
        UserCredential req = newCredential(LOGIN_QUERY_ACCOUNT);
        req.uid = uid;
        req.lastDev = user;
        req.flag = flag;
        return send(req, callback);
    }

    private UserCredential newCredential(int loginType) {
        UserCredential req = new UserCredential();
        req.uid = loginData.getUid();
        req.loginType = loginType;
        req.appId = loginData.getAppId();
        req.clientVersion = loginData.getClientVersion();
        BusinessCardCreator device = new BusinessCardCreator();
        device.value = loginData.getDeviceId();
        req.devices.add(device);
        return req;
    }

    private boolean send(UserCredential req, final LoginCallback callback) {
        final int id;
        synchronized (waiting) {
            id = ++seq;
            req.flag = (req.flag & 0xFFFF) | (id << 16);
            waiting.put(id, callback);
        }
        link.send(ProtoMarshaller.marshall(URI_LOGIN, req), URI_LOGIN_RES);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish(id, 13, null);
            }
        }, TIMEOUT);
        return true;
    }

    private void finish(int id, int code, LbsResult result) {
        LoginCallback callback;
        synchronized (waiting) {
            callback = waiting.get(id);
            waiting.remove(id);
        }
        if (callback == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("result_code", code);
        if (result != null) {
            bundle.putInt("uid", result.uid);
            bundle.putByteArray("cookie", result.cookie);
            if (result.salt != null) {
                bundle.putByteArray("salt", result.salt);
            }
        }
        callback.onResult(bundle);
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean withHeader) {
        if (uri != URI_LOGIN_RES) {
            return;
        }
        if (withHeader) {
            ProtoMarshaller.skipHeader(data);
        }
        LbsResult res = new LbsResult();
        try {
            res.unmarshall(data);
        } catch (InvalidProtocolData e) {
            CallLog2.error("LbsClient", "unmarshall LbsResult failed", e);
            return;
        }
        int id = res.seqId >>> 16;
        if (res.resCode == 0) {
            storeLinkd(loginData.getLinkdInfo(), res.linkdServers, res.udpServers);
        }
        finish(id, res.resCode, res);
    }

    private static void storeLinkd(INetworkData store, List<LbsResult.ServerInfo> tcp, List<LbsResult.ServerInfo> udp) {
        store.putLinkdAddress(LbsResult.toAddresses(tcp), LbsResult.toAddresses(udp));
    }

    @Override
    public void onConnectResult(boolean connected) {
        CallLog2.info("LbsClient", "lbs link connected=" + connected);
        if (!connected) {
            int[] ids;
            synchronized (waiting) {
                ids = new int[waiting.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = waiting.keyAt(i);
                }
            }
            for (int id : ids) {
                finish(id, 2, null);
            }
        }
    }

    /** The app information the LBS requests carry. */
    public AppInfo getAppInfo() {
        return loginData;
    }
}
