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
import sg.bigo.sdk.network.userproto.PinCheckReq;
import sg.bigo.sdk.network.userproto.PinCheckRes;
import sg.bigo.sdk.network.userproto.PinCodeReq;
import sg.bigo.sdk.network.userproto.PinCodeRes;
import sg.bigo.sdk.network.userproto.UserCredential;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.LoginCallback;
import sg.bigo.svcapi.LoginData;
import sg.bigo.svcapi.lbs.LbsRequester;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.network.INetworkData;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.util.ThreadHandlers;

/**
 * The requests to the LBS servers: each sends a UserCredential on the LBS link and waits 30 s for
 * the LbsResult under the answer uri. A result with code 0 stores the linkd servers it names and
 * reaches the callback with "result_code" 0, "uid" and "cookie"; any other code or no answer
 * reaches it as that code or 13. The PIN code request and check go the same way with their own
 * messages.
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
    /**
     * An answer uri is its request uri plus 256, e.g. 512023 gets 512279, 513815 gets 514071,
     * 514327 gets 514583.
     */
    public static final int URI_LOGIN_RES = URI_LOGIN + 256;
    /** The uris of the PIN code request and check, and of their answers. */
    public static final int URI_PIN_CODE = 513815;
    public static final int URI_PIN_CODE_RES = URI_PIN_CODE + 256;
    public static final int URI_PIN_CHECK = 514327;
    public static final int URI_PIN_CHECK_RES = URI_PIN_CHECK + 256;
    /** Types of the entries a credential's devices list carries beside the device id (type 0). */
    public static final int INFO_NAME = 1;
    public static final int INFO_PASSWORD = 2;
    private static final long TIMEOUT = 30000L;

    private final LoginData loginData;
    private final LbsLinkManager link;
    private final Handler handler = ThreadHandlers.getReqHandler();
    private final SparseArray<LoginCallback> waiting = new SparseArray<LoginCallback>();
    /**
     * Request ids start at 1 and are only taken under the lock on waiting.
     */
    private int seq;

    public LbsClient(Context context, LoginData loginData) {
        this.loginData = loginData;
        this.link = new LbsLinkManager(context, loginData, this);
        // The link passes only these answer uris to onData.
        this.link.registerHandler(URI_LOGIN_RES, this);
        this.link.registerHandler(URI_PIN_CODE_RES, this);
        this.link.registerHandler(URI_PIN_CHECK_RES, this);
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
     * Registers the phone with the PIN code sent to it; the user's name and password hash go as
     * entries of the devices list.
     */
    public boolean register(String phone, String pinCode, String name, String passwordMd5, int flag,
            LoginCallback callback) {
        UserCredential req = newCredential(LOGIN_REGISTER);
        req.lastDev = phone;
        req.passwd = pinCode;
        req.flag = flag;
        req.devices.add(entry(INFO_NAME, name));
        req.devices.add(entry(INFO_PASSWORD, passwordMd5));
        return send(req, callback);
    }

    /**
     * Asks for a PIN code sent to the phone by SMS; the answer carries "code_length" and
     * "sms_template".
     */
    public boolean requestPinCode(long phone, int type, LoginCallback callback) {
        PinCodeReq req = new PinCodeReq();
        req.seqId = await(callback);
        req.appId = loginData.getAppId();
        req.telNo = phone;
        req.type = type;
        return send(req.seqId, URI_PIN_CODE, req, URI_PIN_CODE_RES);
    }

    /** Checks the PIN code typed for the phone; a passed check carries "cookie" and "salt". */
    public boolean checkPinCode(long phone, int pinCode, LoginCallback callback) {
        PinCheckReq req = new PinCheckReq();
        req.seqId = await(callback);
        req.appId = loginData.getAppId();
        req.telNo = phone;
        req.pinCode = pinCode;
        return send(req.seqId, URI_PIN_CHECK, req, URI_PIN_CHECK_RES);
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

    /**
     * Every credential carries the uid, app id, client version and the device id as the first
     * entry of its devices list.
     */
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

    private static BusinessCardCreator entry(int type, String value) {
        BusinessCardCreator entry = new BusinessCardCreator();
        entry.type = type;
        entry.value = value;
        return entry;
    }

    private boolean send(UserCredential req, LoginCallback callback) {
        int id = await(callback);
        // The request id goes into the top 16 bits of flag and the caller's flag keeps its low 16
        // bits, e.g. flag 0x0003 with id 5 gives 0x00050003. The answer's seqId carries it back.
        req.flag = (req.flag & 0xFFFF) | (id << 16);
        return send(id, URI_LOGIN, req, URI_LOGIN_RES);
    }

    /** Keeps the callback under a new request id. */
    private int await(LoginCallback callback) {
        synchronized (waiting) {
            int id = ++seq;
            waiting.put(id, callback);
            return id;
        }
    }

    /**
     * This always returns true. The outcome reaches the callback exactly once: the answer, 13
     * after 30 s, or 2 when the link fails.
     */
    private boolean send(final int id, int uri, Marshallable req, int resUri) {
        link.send(ProtoMarshaller.marshall(uri, req), resUri);
        // The timeout stays posted after an answer; finish then finds no callback and does
        // nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish(id, 13, null);
            }
        }, TIMEOUT);
        return true;
    }

    private void finish(int id, int code, Bundle answer) {
        LoginCallback callback;
        synchronized (waiting) {
            // The callback is removed as it is taken, so a second finish for the same id does
            // nothing.
            callback = waiting.get(id);
            waiting.remove(id);
        }
        if (callback == null) {
            return;
        }
        // The answer bundle also gets "result_code"; without an answer the bundle holds only that.
        Bundle bundle = answer != null ? answer : new Bundle();
        bundle.putInt("result_code", code);
        callback.onResult(bundle);
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean withHeader) {
        if (uri != URI_LOGIN_RES && uri != URI_PIN_CODE_RES && uri != URI_PIN_CHECK_RES) {
            return;
        }
        // The header is skipped so unmarshalling starts at the message body.
        if (withHeader) {
            ProtoMarshaller.skipHeader(data);
        }
        Bundle answer = new Bundle();
        try {
            if (uri == URI_PIN_CODE_RES) {
                PinCodeRes res = new PinCodeRes();
                res.unmarshall(data);
                answer.putInt("code_length", res.codeLength);
                answer.putString("sms_template", res.smsTemplate);
                finish(res.seqId, res.resCode, answer);
            } else if (uri == URI_PIN_CHECK_RES) {
                PinCheckRes res = new PinCheckRes();
                res.unmarshall(data);
                answer.putByteArray("cookie", res.tempCookie);
                answer.putByteArray("salt", res.salt);
                finish(res.seqId, res.resCode, answer);
            } else {
                LbsResult res = new LbsResult();
                res.unmarshall(data);
                // Linkd addresses are stored only for code 0. The uid and cookie go to the
                // callback whatever the code.
                if (res.resCode == 0) {
                    storeLinkd(loginData.getLinkdInfo(), res.linkdServers, res.udpServers);
                }
                answer.putInt("uid", res.uid);
                answer.putByteArray("cookie", res.cookie);
                if (res.salt != null) {
                    answer.putByteArray("salt", res.salt);
                }
                // Login answers carry the request id in the top 16 bits of seqId. PIN answers
                // carry it as it is.
                finish(res.seqId >>> 16, res.resCode, answer);
            }
        } catch (InvalidProtocolData e) {
            SvcLog.error("LbsClient", "unmarshall answer " + uri + " failed", e);
        }
    }

    private static void storeLinkd(INetworkData store, List<LbsResult.ServerInfo> tcp, List<LbsResult.ServerInfo> udp) {
        store.putLinkdAddress(LbsResult.toAddresses(tcp), LbsResult.toAddresses(udp));
    }

    @Override
    public void onConnectResult(boolean connected) {
        SvcLog.info("LbsClient", "lbs link connected=" + connected);
        // A failed link ends every waiting request with code 2, PIN requests too.
        if (!connected) {
            int[] ids;
            // The ids are copied first because finish removes entries, and callbacks then run
            // outside the lock.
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
