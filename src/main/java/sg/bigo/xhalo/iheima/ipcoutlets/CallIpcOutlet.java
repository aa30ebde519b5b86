package sg.bigo.xhalo.iheima.ipcoutlets;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.drarimex.iheima.outlets.CallbackPoster;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.client.BusinessCardCreator;
import sg.bigo.drarimex.sdk.service.DisconnectCallback;
import sg.bigo.drarimex.sdk.service.ILoginCallback;
import sg.bigo.drarimex.sdk.service.IResultListener;
import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * The module's calls into its service process for the account and the call state: the log-in and
 * sign-up requests, the log-out, the link, and what the app tells the service about itself.
 * Static wrappers around the service's main binder: an unbound service or a failed remote call
 * never reaches the caller as an exception, it becomes result code 9 on the callback.
 */
public class CallIpcOutlet {
    static final String TAG = "xhalo-ipc";

    /** Code of a request that could not reach the service. */
    public static final int RES_SERVICE_UNAVAILABLE = 9;
    /** App status sent once the host app is ready; any other status keeps the link off. */
    public static final int APP_STATUS_READY = 2;

    /** Sent to the host app when a call of the module starts or ends (extra "in_call"). */
    public static final String ACTION_CALL_STATE = "sg.bigo.xhalo.ACTION_CALL_STATE_CHANGED";
    /** Sent to the host app when an incoming call was missed (extra "expire_time"). */
    public static final String ACTION_MISSED_CALL = "sg.bigo.xhalo.ACTION_MISSED_CALL";

    /** Notifications of the call: the incoming call and the missed calls. */
    static final int NID_CALL_INCOMING = 21000;
    static final int NID_CALL_MISSED = 20999;
    static final int NID_MISS_CALL = 21002;

    /**
     * Failures are posted here, so callbacks hear them on the main thread and only after the call
     * has returned.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This is written by notifyCallState and clearCallState and read by update and isInCall,
     * possibly on different threads.
     */
    private static volatile boolean inCall = false;

    // ---- adapters from the screens' callbacks to the service's ----

    /** A log-in outcome handed to a link-style callback. */
    static class LoginToDisconnect extends ILoginCallback.Stub {
        final DisconnectCallback callback;

        LoginToDisconnect(DisconnectCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLoginSuccess() throws RemoteException {
            // Outcomes map one to one, and a failure passes its code, reason and both counters
            // through unchanged.
            callback.onSuccess();
        }

        @Override
        public void onLoginFail(int code, String reason, int errorLeft, int countFailed) throws RemoteException {
            callback.onFailure(code, reason, errorLeft, countFailed);
        }
    }

    /** A result handed to a service-style callback. */
    static class ResultToService extends IResultListener.Stub {
        final ServiceCallback callback;

        ResultToService(ServiceCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess() throws RemoteException {
            // A null callback is allowed, and the result is then dropped.
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onFailed(int status) throws RemoteException {
            if (callback != null) {
                callback.onFailure(status);
            }
        }
    }

    /** A link connection handed to a service-style callback. */
    static class LinkToService extends DisconnectCallback.Stub {
        final ServiceCallback callback;

        LinkToService(ServiceCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess() throws RemoteException {
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onFailure(int resCode, String reason, int timeLeft, int limitSec) throws RemoteException {
            // Only the result code reaches the service callback. The reason and both time values
            // are dropped.
            if (callback != null) {
                callback.onFailure(resCode);
            }
        }
    }

    private static BusinessCardCreator service() {
        BusinessCardCreator s = YYGlobals.getService();
        // This returns null after a warning when no service is bound, and every caller here checks
        // for it.
        if (s == null) {
            LevelLogUtil.warn(TAG, "service not bound");
        }
        return s;
    }

    private static void postLoginFailure(final ILoginCallback callback, final int code) {
        // A null callback hears nothing. A posted failure has a null reason and zero for both
        // counters.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The callback may be a remote stub, so a RemoteException is printed rather
                    // than thrown.
                    callback.onLoginFail(code, null, 0, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // ---- log-in ----

    /** Logs in with the account name and the password hash. */
    public static void login(String user, String password, ILoginCallback callback) {
        BusinessCardCreator s = service();
        if (s == null) {
            postLoginFailure(callback, RES_SERVICE_UNAVAILABLE);
            return;
        }
        try {
            s.loginWithPassword(user, password, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            postLoginFailure(callback, RES_SERVICE_UNAVAILABLE);
        }
    }

    public static void loginWithPassword(String user, String password, ILoginCallback callback) {
        login(user, password, callback);
    }

    /**
     * Logs in with an access token of another account system: the host app's token, or a third
     * party's (the account's open id and its token).
     */
    public static void loginByToken(String account, String token, ILoginCallback callback) {
        BusinessCardCreator s = service();
        if (s == null) {
            postLoginFailure(callback, RES_SERVICE_UNAVAILABLE);
            return;
        }
        try {
            s.loginWithOAuth(account, token, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            postLoginFailure(callback, RES_SERVICE_UNAVAILABLE);
        }
    }

    public static void loginThirdParty(String openId, String accessToken, ILoginCallback callback) {
        loginByToken(openId, accessToken, callback);
    }

    /**
     * Logs in with the pin code sent to the phone; byReset marks a log-in that resets the
     * password or rebinds the phone.
     */
    public static void loginWithPin(long phone, byte[] pinCode, boolean byReset, ILoginCallback callback) {
        BusinessCardCreator s = service();
        if (s == null) {
            postLoginFailure(callback, RES_SERVICE_UNAVAILABLE);
            return;
        }
        try {
            // The overload with byReset calls requestPinCode; the one without calls verifyPinCode.
            s.requestPinCode(phone, pinCode, byReset, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            postLoginFailure(callback, RES_SERVICE_UNAVAILABLE);
        }
    }

    /** Logs in with the pin code sent to the phone. */
    public static void loginWithPin(long phone, byte[] pinCode, ILoginCallback callback) {
        BusinessCardCreator s = service();
        if (s == null) {
            postLoginFailure(callback, RES_SERVICE_UNAVAILABLE);
            return;
        }
        try {
            s.verifyPinCode(phone, pinCode, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            postLoginFailure(callback, RES_SERVICE_UNAVAILABLE);
        }
    }

    public static void loginWithPinCode(long phone, byte[] pinCode, DisconnectCallback callback) {
        // The link-style callback is wrapped, so failures keep their code, reason and counters.
        loginWithPin(phone, pinCode, new LoginToDisconnect(callback));
    }

    // ---- sign-up ----

    /**
     * Signs the phone up with its pin code and the profile fields (nick name, password and the
     * rest), force to sign up again a phone that already has an account, and an invitation code.
     */
    public static void registerUser(long phone, byte[] pinCode, boolean force, Map<String, String> fields,
            String inviteCode, ILoginCallback callback) {
        BusinessCardCreator s = service();
        if (s == null) {
            postLoginFailure(callback, RES_SERVICE_UNAVAILABLE);
            return;
        }
        // keys and values are filled in one pass over the entries, so keys[i] pairs with values[i]
        // in the map's iteration order. Null fields give two empty arrays, not null.
        int n = fields == null ? 0 : fields.size();
        String[] keys = new String[n];
        String[] values = new String[n];
        if (fields != null) {
            int i = 0;
            for (Map.Entry<String, String> e : fields.entrySet()) {
                keys[i] = e.getKey();
                values[i] = e.getValue();
                i++;
            }
        }
        try {
            s.registerPhoneWithPinCode(phone, pinCode, force, callback, keys, values, inviteCode);
        } catch (RemoteException e) {
            e.printStackTrace();
            postLoginFailure(callback, RES_SERVICE_UNAVAILABLE);
        }
    }

    public static void registerAccount(long phone, byte[] pinCode, boolean force, Map<String, String> fields,
            String inviteCode, ILoginCallback callback) {
        registerUser(phone, pinCode, force, fields, inviteCode, callback);
    }

    // ---- session ----

    /** Connects the link with the session just signed in or up. */
    public static void connect(boolean loggedIn, ServiceCallback callback) {
        // Without a log-in nothing connects, and the callback is told success with code 0.
        if (!loggedIn) {
            CallbackPoster.postServiceResult(callback, true, 0);
            return;
        }
        LinkdHelper.connectLinkd(new LinkToService(callback));
    }

    public static void notifyLoginState(boolean loggedIn, ServiceCallback callback) {
        connect(loggedIn, callback);
    }

    /** Signs the account out on the server and closes the link. */
    public static void logout(ServiceCallback callback) {
        BusinessCardCreator s = service();
        if (s == null) {
            // Log-out and the fetch below report failure through CallbackPoster with code 9
            // instead of a login callback.
            CallbackPoster.postServiceResult(callback, false, RES_SERVICE_UNAVAILABLE);
            return;
        }
        try {
            s.dispatchStatus(new ResultToService(callback));
        } catch (RemoteException e) {
            e.printStackTrace();
            CallbackPoster.postServiceResult(callback, false, RES_SERVICE_UNAVAILABLE);
        }
    }

    /** Fetches the official accounts; forced, or at most once a day. */
    public static void fetchOfficialUsers(boolean force, ServiceCallback callback) {
        BusinessCardCreator s = service();
        if (s == null) {
            CallbackPoster.postServiceResult(callback, false, RES_SERVICE_UNAVAILABLE);
            return;
        }
        try {
            s.fetchOfficialUsers(force, new ResultToService(callback));
        } catch (RemoteException e) {
            e.printStackTrace();
            CallbackPoster.postServiceResult(callback, false, RES_SERVICE_UNAVAILABLE);
        }
    }

    /** Whether the host app is ready: the link may connect only then. */
    public static void setAppReady(boolean ready) {
        BusinessCardCreator s = service();
        // With no service the setting is dropped, not kept for a later bind. setAppStatus and
        // update do the same.
        if (s != null) {
            try {
                s.setConnectionEnabled(ready);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** The host app's status: the link runs in the ready status (2) only. */
    public static void setAppStatus(int status) {
        BusinessCardCreator s = service();
        if (s != null) {
            try {
                // Every status other than 2, for example 1 or 3, turns the link off.
                s.setLinkdEnabled(status == APP_STATUS_READY);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Whether the service keeps running while the app is in the background; keepAfterCall keeps
     * it also while a call of the module runs.
     */
    public static void update(Context context, boolean keepBackground, boolean keepAfterCall) {
        BusinessCardCreator s = service();
        if (s != null) {
            try {
                // keepAfterCall counts only during a call. Passing false and true keeps the
                // service running only while inCall is true.
                s.setKeepBackground(keepBackground || (keepAfterCall && inCall), null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // ---- calls ----

    /**
     * A call of the module started or ended: the service keeps running in the background during
     * it, and the host app hears it.
     */
    public static void notifyCallState(boolean active) {
        // The flag is set before the service is told, so isInCall and update see it even when no
        // service is bound.
        inCall = active;
        // This reads YYGlobals directly, so an unbound service logs no warning here and the
        // broadcast still goes out.
        BusinessCardCreator s = YYGlobals.getService();
        if (s != null) {
            try {
                s.setKeepBackground(active, ACTION_CALL_STATE);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        Context context = sg.bigo.xhalo.iheima.AppContext.getContext();
        // With no context nothing is broadcast, and nothing is queued for later.
        if (context != null) {
            Intent intent = new Intent(ACTION_CALL_STATE);
            intent.putExtra("in_call", active);
            context.sendBroadcast(intent);
        }
    }

    /** Whether a call of the module runs, as last told. */
    public static boolean isInCall() {
        return inCall;
    }

    /** An incoming call was missed; it can be called back until the given time. */
    public static void notifyMissedCall(long expireTime) {
        Context context = sg.bigo.xhalo.iheima.AppContext.getContext();
        if (context != null) {
            Intent intent = new Intent(ACTION_MISSED_CALL);
            intent.putExtra("expire_time", expireTime);
            context.sendBroadcast(intent);
        }
    }

    /** Forgets the call state of the last session: its notifications and the dial-back phone. */
    public static void clearCallState(Context context) {
        // Clears the flag, the three notifications, and the stored dial-back uid, phone and time.
        inCall = false;
        NotifyUtil.cancelNotification(context, NID_CALL_INCOMING);
        NotifyUtil.cancelNotification(context, NID_CALL_MISSED);
        NotifyUtil.cancelNotification(context, NID_MISS_CALL);
        AppPrefs.setDialPhoneSignalUid(context, 0);
        AppPrefs.setDialPhoneSignalFromPhone(context, "");
        AppPrefs.setDialPhoneSignalTime(context, 0);
    }

    public static void clear(Context context) {
        clearCallState(context);
    }

    // ---- data to peers ----

    /**
     * Sends a transparent message to a chat's peer (a typing note and the like) that the peer's
     * app handles without showing it; reliable asks the service to retry it.
     */
    public static void sendTransparentData(long chatId, String data, boolean reliable) {
        BusinessCardCreator s = service();
        if (s == null) {
            // With no service bound the message is dropped silently, since this method has no
            // callback.
            return;
        }
        try {
            s.sendRequest((int) chatId, data, reliable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
