package com.bratevik.sdk;

import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoReq;
import com.bratevik.db.ProtoDbManager;
import com.bratevik.db.ProtoTable;
import com.bratevik.sdk.event.KickoffEvent;
import com.bratevik.sdk.event.LoginResEvent;
import com.bratevik.sdk.event.MyInfoEvent;
import com.bratevik.sdk.request.AnonymousLoginReq;
import com.bratevik.sdk.request.LoginReq;
import com.bratevik.sdk.request.LogoutReq;
import com.bratevik.sdk.status.AnonymousLoginEvent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * The login module. Keeps the login status (reported as event 30003), times out a login that gets
 * no answer, and reports a login or anonymous session that could not reach the server.
 */
class LoginModule extends ProtoModule implements ILogin {
    /**
     * Login module 3, event type 3. The event object is the new status as an Integer.
     */
    static final int STATUS_EVENT = 30003;

    private int status = ProtoStatus.DISCONNECTED;
    /**
     * Set by a login request. Cleared by its result, its timeout, a link close or a logout.
     * Guarded by this.
     */
    private boolean logining;
    /**
     * Anonymous logins have no timeout; only their result or a link close clears this flag.
     */
    private boolean anonymousPending;
    private ScheduledFuture<?> loginTimeout;

    LoginModule(ProtoSdk sdk) {
        super(sdk);
    }

    @Override
    public byte[] encryptPassword(String password) {
        try {
            // Every Java platform must provide SHA-1 and UTF-8, so the catch is not expected to
            // run. A null password throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(password.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask gives 0 to 255, so each byte becomes two lower-case digits. For
                // example, 0x0A becomes 0a, and the 20 digest bytes give 40 characters.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString().getBytes();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized int getStatus() {
        return status;
    }

    @Override
    public int sendRequest(ProtoReq req) {
        if (req instanceof LoginReq) {
            synchronized (this) {
                logining = true;
                // A repeated login replaces the earlier timer rather than adding a second one.
                cancelTimeout();
                loginTimeout = sdk.schedule(this::onLoginTimeout, sdk.getLoginTimeoutMs());
            }
            // Set outside the lock because setStatus dispatches to watchers. CONNECTING becomes
            // LOGINING in onLinkOpened if the login is still pending.
            setStatus(sdk.isLinkOpen() ? ProtoStatus.LOGINING : ProtoStatus.CONNECTING);
        } else if (req instanceof AnonymousLoginReq) {
            synchronized (this) {
                anonymousPending = true;
            }
        } else if (req instanceof LogoutReq) {
            synchronized (this) {
                logining = false;
                cancelTimeout();
            }
            // The cached user row and the LOGOUT status change before the request is sent,
            // whatever the send returns.
            ProtoDbManager.clear(ProtoTable.TABLE_ID.E_TBL_LOGINUINFO);
            setStatus(ProtoStatus.LOGOUT);
        }
        // Every request, login or not, still goes out through the base.
        return super.sendRequest(req);
    }

    private void setStatus(int newStatus) {
        synchronized (this) {
            // No event when the status is unchanged. Dispatch runs after the lock is released.
            if (status == newStatus) {
                return;
            }
            status = newStatus;
        }
        dispatch(STATUS_EVENT, newStatus);
    }

    /**
     * Callers hold the lock. cancel(false) does not interrupt a timeout that is already running;
     * that run then finds logining cleared.
     */
    private void cancelTimeout() {
        if (loginTimeout != null) {
            loginTimeout.cancel(false);
            loginTimeout = null;
        }
    }

    private void onLoginTimeout() {
        synchronized (this) {
            // A result, close or logout that came first has cleared the flag, so a late timer does
            // nothing.
            if (!logining) {
                return;
            }
            logining = false;
            loginTimeout = null;
        }
        // The timeout result goes out before the status change.
        dispatch(new LoginResEvent(LoginResEvent.RES_TIMEOUT));
        setStatus(ProtoStatus.DISCONNECTED);
    }

    @Override
    void onLinkOpened() {
        boolean wasLogining;
        synchronized (this) {
            wasLogining = logining;
        }
        if (wasLogining) {
            setStatus(ProtoStatus.LOGINING);
        }
    }

    @Override
    void onLinkClosed(int reason, List<ProtoReq> dropped) {
        boolean wasLogining;
        boolean wasAnonymous;
        synchronized (this) {
            wasLogining = logining;
            wasAnonymous = anonymousPending;
            logining = false;
            anonymousPending = false;
            cancelTimeout();
        }
        // One failure event per pending kind; both can fire on the same close.
        if (wasLogining) {
            dispatch(new LoginResEvent(LoginResEvent.RES_NETWORK));
        }
        if (wasAnonymous) {
            dispatch(new AnonymousLoginEvent(false));
        }
        // The status changes even when nothing was pending.
        setStatus(reason == ProtoLink.CLOSE_CONNECT_FAILED ? ProtoStatus.FAILED : ProtoStatus.DISCONNECTED);
    }

    @Override
    void onEvent(ProtoEvent event) {
        if (event instanceof LoginResEvent) {
            LoginResEvent res = (LoginResEvent) event;
            boolean anonymous = res.resCode == LoginResEvent.RES_ANONYMOUS_OK;
            if (anonymous) {
                // The uid is stored before watchers hear the result. The cast keeps the low 32
                // bits.
                ProtoDbManager.putInt(ProtoTable.TABLE_ID.E_TBL_LOGINUINFO, 1, ProtoTable.LOGINUINFO.dwUid.ordinal(), (int) res.uid);
            }
            synchronized (this) {
                if (anonymous) {
                    anonymousPending = false;
                } else {
                    logining = false;
                    cancelTimeout();
                }
            }
            dispatch(event);
            if (anonymous) {
                dispatch(new AnonymousLoginEvent(true));
            } else if (res.resCode != 200) {
                setStatus(ProtoStatus.DISCONNECTED);
            }
            return;
        }
        if (event instanceof MyInfoEvent) {
            MyInfoEvent.MyInfo info = ((MyInfoEvent) event).info;
            // Row 1 gets uid (key 1), nick 100, sign 101, cookie 103 and passport 104 before
            // LOGINED is announced.
            ProtoDbManager.putInt(ProtoTable.TABLE_ID.E_TBL_LOGINUINFO, 1, ProtoTable.LOGINUINFO.dwUid.ordinal(), (int) info.getLong(1));
            ProtoDbManager.putBytes(ProtoTable.TABLE_ID.E_TBL_LOGINUINFO, 1, ProtoTable.LOGINUINFO.strNick.ordinal(), info.getBytes(100));
            ProtoDbManager.putBytes(ProtoTable.TABLE_ID.E_TBL_LOGINUINFO, 1, ProtoTable.LOGINUINFO.strSign.ordinal(), info.getBytes(101));
            ProtoDbManager.putBytes(ProtoTable.TABLE_ID.E_TBL_LOGINUINFO, 1, ProtoTable.LOGINUINFO.blobCookie.ordinal(), info.getBytes(103));
            ProtoDbManager.putBytes(ProtoTable.TABLE_ID.E_TBL_LOGINUINFO, 1, ProtoTable.LOGINUINFO.strPassport.ordinal(), info.getBytes(104));
            setStatus(ProtoStatus.LOGINED);
        } else if (event instanceof KickoffEvent) {
            // The status changes before the kick-off event is passed on.
            setStatus(ProtoStatus.DISCONNECTED);
        }
        dispatch(event);
    }
}
