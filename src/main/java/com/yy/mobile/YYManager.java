package com.yy.mobile;

import android.content.Context;

import com.garvato.core.ClientEvent;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.yy.mobile.util.log.LiveChannelLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The live part's link to the app that hosts it: the host gives its user's name, portrait and
 * account (YYMeetInfoProvider) and handles what only it can do (Listener: binding a phone,
 * clearing its live notifications); the live screens sign in through here.
 */
public class YYManager {
    private static final String TAG = "YYManager";
    private static final YYManager INSTANCE = new YYManager();

    /** What the host tells about its signed-in user. */
    public interface YYMeetInfoProvider {
        String getNickName();

        String getPortraitUrl();

        /** The host account's id at the live service's third-party sign-in, or null. */
        String getOpenId();

        /** The host account's sign-in token for that id, or null. */
        String getToken();
    }

    /** What the host does for the live part. */
    public interface Listener {
        /** Opens the host's phone binding; the result goes to listener. */
        void onBindPhone(BindPhoneListener listener);

        /** Removes the host's notifications about live channels. */
        void onClearNotification(Context context);
    }

    /** Hears whether a phone was bound. */
    public interface BindPhoneListener {
        void onBindPhoneResult(boolean bound);
    }

    /** Hears how a sign-in started by login ends. */
    public interface LoginListener {
        void onLoginResult(boolean succeeded, long uid, CoreError error);
    }

    private YYMeetInfoProvider infoProvider;
    private Listener listener;
    private final List<LoginListener> loginListeners = new ArrayList<>();
    private boolean watchingAuth;

    public static YYManager instance() {
        // One shared instance; the host sets its provider and listener on it.
        return INSTANCE;
    }

    public void setYYMeetInfoProvider(YYMeetInfoProvider provider) {
        this.infoProvider = provider;
    }

    public YYMeetInfoProvider getYYMeetInfoProvider() {
        return infoProvider;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    /**
     * Signs the live part in: already signed in answers at once; with the host's account it signs
     * in as a third-party (host) user; else with the last account, else anonymously. The answer
     * comes when the sign-in core reports its result.
     */
    public void login(LoginListener loginListener) {
        // With no sign-in core, the sign-in fails at once with Auth -1 and no client is
        // registered.
        IAuthCore auth = CoreManager.getAuthCore();
        if (auth == null) {
            if (loginListener != null) {
                loginListener.onLoginResult(false, 0, new CoreError(CoreError.Domain.Auth, -1));
            }
            return;
        }
        // An existing session answers at once and registers nothing, so this listener never joins
        // the waiting list.
        if (auth.isLogined()) {
            if (loginListener != null) {
                loginListener.onLoginResult(true, auth.getUserId(), null);
            }
            return;
        }
        // The listener is queued and the client registered before the sign-in starts, so a result
        // reported during the call is not missed.
        synchronized (loginListeners) {
            if (loginListener != null) {
                loginListeners.add(loginListener);
            }
            // The client is registered only once, even when several logins wait together.
            // finishLogin unregisters it.
            if (!watchingAuth) {
                watchingAuth = true;
                CoreManager.addClient(this);
            }
        }
        // The provider is read once, so a concurrent setYYMeetInfoProvider cannot switch it
        // between the checks and the call.
        YYMeetInfoProvider p = infoProvider;
        // Host sign-in needs both openId and token. With either missing, the last account is
        // tried, else anonymous sign-in.
        if (p != null && p.getOpenId() != null && p.getToken() != null) {
            LiveChannelLog.info(TAG, "login with the host account");
            auth.thirdPartyLogin(p.getOpenId(), p.getToken(), "weihui", IAuthCore.ThirdType.WEIHUI);
        } else if (auth.getLastLoginAccount() != null) {
            LiveChannelLog.info(TAG, "login with the last account");
            auth.autoLogin();
        } else {
            LiveChannelLog.info(TAG, "login anonymously");
            auth.anonymousLogin();
        }
    }

    @ClientEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        finishLogin(true, uid, null);
    }

    @ClientEvent(coreClientClass = IAuthClient.class)
    public void onLoginFail(CoreError error, IAuthCore.ThirdType thirdType) {
        // On failure the uid passed on is always 0.
        finishLogin(false, 0, error);
    }

    private void finishLogin(boolean ok, long uid, CoreError error) {
        List<LoginListener> waiting;
        synchronized (loginListeners) {
            // The waiting list is copied and cleared under the lock, and listeners run outside it.
            // A listener that calls login again starts a fresh wait without deadlock.
            waiting = new ArrayList<>(loginListeners);
            loginListeners.clear();
            if (watchingAuth) {
                watchingAuth = false;
                CoreManager.removeClient(this);
            }
        }
        for (LoginListener l : waiting) {
            l.onLoginResult(ok, uid, error);
        }
    }

    /** Asks the host to bind a phone; without a host the binding fails at once. */
    public void bindPhone(BindPhoneListener bindListener) {
        Listener l = listener;
        if (l != null) {
            // With a host, a null bindListener is passed on to it as is.
            l.onBindPhone(bindListener);
        } else if (bindListener != null) {
            LiveChannelLog.info(TAG, "no host to bind a phone");
            // With neither a host nor a bindListener, nothing happens.
            bindListener.onBindPhoneResult(false);
        }
    }

    /** Asks the host to remove its live-channel notifications. */
    public void clearNotification(Context context) {
        Listener l = listener;
        if (l != null) {
            l.onClearNotification(context);
        }
    }
}
