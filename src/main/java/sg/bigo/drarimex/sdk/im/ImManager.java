package sg.bigo.drarimex.sdk.im;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.linkd.LinkdService;
import sg.bigo.drarimex.sdk.linkd.PushCallback;
import sg.bigo.drarimex.sdk.service.DisconnectCallback;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.svcapi.LoginCallback;
import sg.bigo.svcapi.linkd.LinkdClient;
import sg.bigo.svcapi.proto.PacketListener;

/**
 * The service's side of LinkdService: answers the screens' link calls from the linkd client and
 * hands the pushed packets of a uri to the screens' push callbacks.
 */
public class ImManager extends LinkdService.Stub {
    private static final String TAG = "lorlator-linkd-xhalo";

    private final LinkdClient linkdClient;
    private final Context context;
    /** Per uri, the packet listener registered for each screen callback's binder. */
    private final Map<Integer, Map<IBinder, PacketListener>> pushListeners = new HashMap<Integer, Map<IBinder, PacketListener>>();

    public ImManager(LinkdClient linkdClient, Context context) {
        this.linkdClient = linkdClient;
        this.context = context;
    }

    @Override
    public int getConnStat() {
        // Connection state as an int: 2 connected, 1 connecting, 0 neither. Connected is tested
        // first, so it wins if both report true.
        if (linkdClient.isConnected()) {
            return 2;
        }
        return linkdClient.isConnecting() ? 1 : 0;
    }

    @Override
    public void reset() {
        linkdClient.reset();
    }

    /**
     * Offline fails at once with code 2; otherwise the link logs in with the stored session and
     * the callback hears its result ("result_code" 0 is success).
     */
    @Override
    public void connect(final DisconnectCallback callback) throws RemoteException {
        if (linkdClient.isConnected()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onFailure(2, "network unavailable", 0, 0);
            }
            return;
        }
        linkdClient.connect(new LoginCallback() {
            @Override
            public void onResult(Bundle result) {
                if (callback == null) {
                    return;
                }
                // A result without "result_code" counts as failure code 12, never as success.
                int code = result.getInt("result_code", 12);
                try {
                    if (code == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(code, result.getString("result_data"), 0, 0);
                    }
                } catch (RemoteException e) {
                    // A screen callback that fails, e.g. because its process died, is logged so
                    // the exception does not escape into the linkd client.
                    AppLog.w(TAG, "connect callback failed", e);
                }
            }
        });
    }

    @Override
    public void sendData(byte[] data, int resUri) {
        if (data == null) {
            return;
        }
        linkdClient.send(ByteBuffer.wrap(data), resUri);
    }

    @Override
    public void registerPushListener(int uri, final PushCallback callback) {
        if (callback == null) {
            return;
        }
        PacketListener listener = new PacketListener() {
            @Override
            public void onData(int packetUri, ByteBuffer data, boolean withHeader) {
                // duplicate leaves the shared buffer's position untouched, so other listeners on
                // the same uri still read the whole packet. The bytes are copied out because a
                // ByteBuffer cannot be sent over the binder.
                ByteBuffer copy = data.duplicate();
                byte[] payload = new byte[copy.remaining()];
                copy.get(payload);
                try {
                    callback.onPush(packetUri, payload, withHeader);
                } catch (RemoteException e) {
                    AppLog.w(TAG, "push to screen failed, uri:" + packetUri, e);
                }
            }
        };
        PacketListener old;
        synchronized (pushListeners) {
            Map<IBinder, PacketListener> byBinder = pushListeners.get(uri);
            if (byBinder == null) {
                byBinder = new HashMap<IBinder, PacketListener>();
                pushListeners.put(uri, byBinder);
            }
            // Keyed by the callback's binder, not the proxy object. Each incoming call brings a
            // new proxy, but the same screen callback gives the same binder, so registering again
            // replaces instead of adding.
            old = byBinder.put(callback.asBinder(), listener);
        }
        // The replaced listener is taken off the linkd client, so one screen callback never has
        // two handlers pushing to it.
        if (old != null) {
            linkdClient.unregisterHandler(uri, old);
        }
        linkdClient.registerHandler(uri, listener);
    }

    @Override
    public void unregisterPushListener(int uri, PushCallback callback) {
        if (callback == null) {
            return;
        }
        PacketListener listener = null;
        synchronized (pushListeners) {
            Map<IBinder, PacketListener> byBinder = pushListeners.get(uri);
            if (byBinder != null) {
                listener = byBinder.remove(callback.asBinder());
                // An emptied inner map is dropped, so a uri with no screens leaves no entry.
                if (byBinder.isEmpty()) {
                    pushListeners.remove(uri);
                }
            }
        }
        if (listener != null) {
            linkdClient.unregisterHandler(uri, listener);
        }
    }
}
