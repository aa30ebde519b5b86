package sg.bigo.drarimex.sdk.module.sms;

import android.content.Context;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.smsinvite.IInviteListener;
import sg.bigo.drarimex.sdk.module.smsinvite.ISmsInviteManager;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * The SMS invite module of the service. Invitations go out through the SMS invite service, which
 * cannot be reached: every invitation fails with code 9 (service unavailable), told to the
 * caller's listener and to the registered listeners.
 */
public class SmsInviteManager extends ISmsInviteManager.Stub {
    /**
     * Sent as the result of every invitation, to the caller and to the registered listeners alike.
     */
    static final int RES_UNAVAILABLE = 9;

    private final AppConfig config;
    private final ServiceClient client;
    private final Context context;
    private final RemoteCallbackList<IInviteListener> listeners = new RemoteCallbackList<IInviteListener>();

    public SmsInviteManager(AppConfig config, ServiceClient client, Context context) {
        this.config = config;
        this.client = client;
        this.context = context;
    }

    @Override
    public void inviteUids(long[] contactUids, IInviteListener listener) throws RemoteException {
        fail(listener);
    }

    @Override
    public void inviteBySms(String message, IInviteListener listener) throws RemoteException {
        fail(listener);
    }

    @Override
    public void registerListener(IInviteListener listener) {
        listeners.register(listener);
    }

    @Override
    public void unregisterListener(IInviteListener listener) {
        listeners.unregister(listener);
    }

    /**
     * With a null listener, only the registered listeners are told. A listener that is also
     * registered hears the code twice, its own call first.
     */
    private void fail(IInviteListener listener) throws RemoteException {
        if (listener != null) {
            listener.onResult(RES_UNAVAILABLE);
        }
        // finishBroadcast must run even when a callback throws. Otherwise every later
        // beginBroadcast fails with an IllegalStateException.
        int n = listeners.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                listeners.getBroadcastItem(i).onResult(RES_UNAVAILABLE);
            }
        } finally {
            listeners.finishBroadcast();
        }
    }
}
