package com.garvato.core.user;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.db.DbManager;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.EntProtocol;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user core: profiles in memory and in the local cache, asked of the entertainment service
 * when missing or when a refresh is wanted.
 */
public class UserCoreImpl extends AbstractBaseCore implements IUserCore, IEntClient {
    /** A cached profile older than this is refreshed. */
    static final long MAX_AGE_MS = 24 * 3600 * 1000L;

    private final IUserDb userDb;
    private final Map<Long, UserInfo> cache = new ConcurrentHashMap<>();
    /**
     * Time the signed-in user's profile last came from the server. It is 0 until then, so a
     * profile read only from the local cache counts as old. MAX_AGE_MS is 24 * 3600 * 1000 =
     * 86,400,000 ms, one day.
     */
    private long loginInfoTime;

    public UserCoreImpl() {
        userDb = DbManager.getDb(IUserDb.class);
        UserProtocol.registerProtocols();
        // Added as a client so answers and errors of the entertainment service reach onReceive and
        // onError.
        CoreManager.addClient(this);
    }

    private long loginUid() {
        return CoreManager.getAuthCore() == null ? 0 : CoreManager.getAuthCore().getUserId();
    }

    @Override
    public void requestDetailUserInfo(long uid, boolean forceRefresh) {
        // A non-positive uid gets no answer at all, not even an error.
        if (uid <= 0) {
            return;
        }
        // The cached profile is answered at once with fromCache true and the server is still
        // asked, so clients can hear twice for one request.
        if (!forceRefresh) {
            UserInfo cached = getCacheUserInfoByUid(uid);
            if (cached != null) {
                notifyClients(IUserClient.class, "onRequestDetailUserInfo", uid, cached, true, null);
            }
        }
        UserProtocol.QueryDetailReq req = new UserProtocol.QueryDetailReq();
        req.uid = Uint32.toUInt(uid);
        sendEntRequest(req);
    }

    @Override
    public UserInfo getCacheLoginUserInfo() {
        long uid = loginUid();
        return uid <= 0 ? null : getCacheUserInfoByUid(uid);
    }

    @Override
    public UserInfo getCacheUserInfoByUid(long uid) {
        // Memory first, then the local cache; a hit from the local cache is kept in memory.
        UserInfo info = cache.get(uid);
        if (info == null) {
            info = userDb.queryUserInfo(uid);
            if (info != null) {
                cache.put(uid, info);
            }
        }
        return info;
    }

    @Override
    public boolean needRefreshUserInfo() {
        // loginInfoTime starts at 0, so this stays true until the server has answered for the
        // signed-in user in this run.
        return getCacheLoginUserInfo() == null || System.currentTimeMillis() - loginInfoTime > MAX_AGE_MS;
    }

    @Override
    public void requestEditUser(UserInfo info) {
        long uid = loginUid();
        // Without a profile or a signed-in user the edit fails at once with -1, the same code as a
        // transport error.
        if (info == null || uid <= 0) {
            notifyClients(IUserClient.class, "onRequestEditUser", -1);
            return;
        }
        UserProtocol.EditReq req = new UserProtocol.EditReq();
        req.uid = Uint32.toUInt(uid);
        // Only set fields go out; see UserProtocol.toMap.
        req.info.putAll(UserProtocol.toMap(info));
        sendEntRequest(req);
    }

    @Override
    public void updateUserInfo(UserInfo info) {
        // Goes through the same edit request, so only fields set in info change.
        requestEditUser(info);
    }

    private void store(UserInfo info) {
        cache.put(info.userId, info);
        userDb.saveUserInfo(info);
        // Only the signed-in user's profile moves the refresh clock.
        if (info.userId == loginUid()) {
            loginInfoTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onReceive(EntProtocol packet) {
        if (packet instanceof UserProtocol.QueryDetailRsp) {
            UserProtocol.QueryDetailRsp rsp = (UserProtocol.QueryDetailRsp) packet;
            long uid = rsp.uid.longValue();
            // A non-zero result is passed on as the error code, and the cache keeps what it had.
            if (rsp.result.longValue() != 0) {
                notifyClients(IUserClient.class, "onRequestDetailUserInfo", uid, null, false,
                        new CoreError(CoreError.Domain.Http, rsp.result.intValue()));
                return;
            }
            UserInfo info = UserProtocol.fromMap(uid, rsp.info);
            store(info);
            notifyClients(IUserClient.class, "onRequestDetailUserInfo", uid, info, false, null);
        } else if (packet instanceof UserProtocol.EditRsp) {
            UserProtocol.EditRsp rsp = (UserProtocol.EditRsp) packet;
            // On success an empty map stores nothing. Otherwise the returned map replaces the
            // whole cached profile, and fields it lacks become empty or 0.
            if (rsp.result.longValue() == 0 && !rsp.info.isEmpty()) {
                store(UserProtocol.fromMap(rsp.uid.longValue(), rsp.info));
            }
            notifyClients(IUserClient.class, "onRequestEditUser", rsp.result.intValue());
        }
    }

    @Override
    public void onError(EntProtocol req, EntError reason) {
        if (req instanceof UserProtocol.QueryDetailReq) {
            long uid = ((UserProtocol.QueryDetailReq) req).uid.longValue();
            notifyClients(IUserClient.class, "onRequestDetailUserInfo", uid, null, false,
                    new CoreError(CoreError.Domain.Http, 1000, reason.getMessage(), reason));
        } else if (req instanceof UserProtocol.EditReq) {
            notifyClients(IUserClient.class, "onRequestEditUser", -1);
        }
    }

    @Override
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
    }
}
