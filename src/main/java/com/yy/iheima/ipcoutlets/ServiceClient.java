/*
 * Static wrappers over the IYYClient returned by ServiceStatus.getClient(), which is fetched again
 * on every call. When the client is null, void methods do nothing and value methods return a
 * default: false, -1 or 0. Methods that take a callback report error code 9 to it through
 * CallbackPoster instead. A RemoteException is caught, and all but setBackgroundMode print it. The
 * callback methods also report code 9 on that path. A few methods start or stop FgWorkService next
 * to the remote call.
 */
package com.yy.iheima.ipcoutlets;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.fgservice.FgWorkService;
import com.yy.iheima.outlets.CallbackPoster;
import com.yy.iheima.outlets.ConfigLet;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.client.IYYClient;
import com.yy.sdk.module.msg.TransparentTransmitListener;
import com.yy.sdk.service.RequestCallbackStub;
import com.yy.sdk.service.ResultListenerAdapter;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.FileUtil2;

import java.util.HashMap;
import java.util.Map;

public class ServiceClient {

    /**
     * The callback is wrapped in a ResultListenerAdapter. Returns true only when a client exists
     * and registration returned without a RemoteException.
     */
    public static boolean registerServiceCallback(com.yy.sdk.service.ServiceCallback3 callback) {
        boolean succeed = false;
        IYYClient client = ServiceStatus.getClient();
        if (client != null) {
            try {
                client.registerServiceCallback(new ResultListenerAdapter(callback));
                succeed = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return succeed;
    }

    /**
     * FgWorkService.start runs only after client.startService returns. A RemoteException skips it
     * and the method returns false.
     */
    public static boolean startService(Context ctx) {
        boolean succeed = false;
        IYYClient client = ServiceStatus.getClient();
        if (client != null) {
            try {
                client.startService();
                FgWorkService.start(ctx);
                succeed = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return succeed;
    }

    /**
     * Returns whether the flag reached the client without a RemoteException.
     */
    public static boolean setFlag(boolean flag) {
        boolean succeed = false;
        IYYClient client = ServiceStatus.getClient();
        if (client != null) {
            try {
                client.setFlag(flag);
                succeed = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return succeed;
    }

    /**
     * Same remote effect as updateForegroundService(ctx, true, false). It always passes true and
     * touches no FgWorkService.
     */
    public static void setOnline() {
        IYYClient client = ServiceStatus.getClient();
        if (client != null) {
            try {
                client.setForegroundEnabled(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The remote flag is sent first. FgWorkService is then handled even if that call threw, but
     * only when a client exists. With enabled and checkTwoTime, the start is delayed by 10 * 1000
     * = 10000 ms. With enabled alone, nothing local happens. With enabled false, the service is
     * stopped.
     */
    public static void updateForegroundService(Context ctx, boolean enabled, boolean checkTwoTime) {
        IYYClient client = ServiceStatus.getClient();
        if (client != null) {
            try {
                client.setForegroundEnabled(enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (enabled) {
                if (checkTwoTime) {
                    FgWorkService.startDelayed(ctx, 10 * 1000L);
                }
            } else {
                FgWorkService.stop(ctx);
            }
        }
    }

    /**
     * A RemoteException here is dropped without being printed.
     */
    public static void setBackgroundMode(boolean enabled) {
        IYYClient client = ServiceStatus.getClient();
        if (client != null) {
            try {
                client.setBackgroundMode(enabled);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Does not use the IYYClient. The dirty check runs only when ConfigLet says contact sync is
     * enabled. A YYServiceUnboundException from that lookup is printed, and no check runs.
     */
    public static void checkContactDirty(Context ctx, boolean force) {
        try {
            BaseLogger.debug(
                    "yymeet-contact", "ClientLet.checkContactDirty,force:" + force
                            + ",enabled:" + ConfigLet.isContactSyncEnabled());
            if (ConfigLet.isContactSyncEnabled()) {
                FgWorkService.checkContactDirty(ctx, force);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public static void sendMessage(TransparentTransmitListener listener) {
        IYYClient client = ServiceStatus.getClient();
        if (client != null) {
            try {
                client.sendMessage(listener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void postMessage(TransparentTransmitListener listener) {
        IYYClient client = ServiceStatus.getClient();
        if (client != null) {
            try {
                client.postMessage(listener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns -1 when there is no client or the call throws, so -1 also stands for no answer.
     */
    public static int queryInt(int uid, String key, boolean bgthing) {
        int result = -1;
        IYYClient client = ServiceStatus.getClient();
        if (client != null) {
            try {
                result = client.queryInt(uid, key, bgthing);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns false when there is no client or the call throws.
     */
    public static boolean hasItem(long uid) {
        boolean result = false;
        IYYClient client = ServiceStatus.getClient();
        if (client != null) {
            try {
                result = client.hasItem(uid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns 0 when there is no client or the call throws.
     */
    public static long getLastSyncTime() {
        long time = 0;
        IYYClient client = ServiceStatus.getClient();
        if (client != null) {
            try {
                time = client.getLastSyncTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    /**
     * Both a missing client and a RemoteException are reported as postNotify(callback, false, 9);
     * success is reported through the ResultListenerAdapter.
     */
    public static void setListenerEnabled(boolean enabled,
            com.yy.sdk.service.ServiceCallback3 callback) {
        IYYClient client = ServiceStatus.getClient();
        if (client == null) {
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            try {
                client.setListenerEnabled(enabled, new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
            }
        }
    }

    public static void disconnect() {
        IYYClient client = ServiceStatus.getClient();
        if (client != null) {
            try {
                client.disconnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits the map into two parallel arrays in entry iteration order, so index i of each array
     * holds one pair. An empty map sends two zero-length arrays.
     */
    public static void setParams(HashMap<String, String> appParams) {
        IYYClient client = ServiceStatus.getClient();
        if (client != null) {
            try {
                String[] keyArray = new String[appParams.size()];
                String[] valArray = new String[appParams.size()];
                int index = 0;
                for (Map.Entry<String, String> map : appParams.entrySet()) {
                    keyArray[index] = map.getKey();
                    valArray[index] = map.getValue();
                    index++;
                }
                client.setParams(keyArray, valArray);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setWifiOnly(boolean on) {
        IYYClient client = ServiceStatus.getClient();
        if (client != null) {
            try {
                client.setWifiOnly(on);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setAutoLogin(boolean autoLogin) {
        IYYClient client = ServiceStatus.getClient();
        if (client != null) {
            try {
                client.setAutoLogin(autoLogin);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The params map is changed in place when a salt is present, so the caller's map afterwards
     * holds the encoded password. A missing client reports code 9 with a null string before any of
     * this runs.
     */
    public static void sendRequestWithParams(long uid, byte[] data, boolean needCheckResCode,
            HashMap<String, String> params, String payloadKey, ServiceCallback2 callback) {
        IYYClient client = ServiceStatus.getClient();
        if (client == null) {
            CallbackPoster.postIntStringResult(callback, 9, null);
        } else {
            // A null params map is treated as having no password or salt. When a
            // salt is present, the password is re-encoded with it before sending, replacing the
            // plain value.
            String userPass = params != null ? params.get("user_password") : null;
            String pwdSecret = params != null ? params.get("salt") : null;
            // The salt string is turned into bytes with the platform default charset. An empty or
            // missing salt leaves user_password as given.
            if (!TextUtils.isEmpty(pwdSecret)) {
                params.put("user_password", FileUtil2.encodeWithSalt(userPass, pwdSecret.getBytes()));
            }
            // The arrays stay null for a null or empty map, so the remote side gets null rather
            // than empty arrays, unlike setParams.
            String[] keyArray = null;
            String[] valArray = null;
            if (params != null && !params.isEmpty()) {
                keyArray = new String[params.size()];
                valArray = new String[params.size()];
                int index = 0;
                for (Map.Entry<String, String> map : params.entrySet()) {
                    keyArray[index] = map.getKey();
                    valArray[index] = map.getValue();
                    index++;
                }
            }
            try {
                client.sendRequestWithParams(uid, data, needCheckResCode, keyArray, valArray, payloadKey,
                        new RequestCallbackStub(callback));
            } catch (RemoteException e) {
                // A RemoteException is reported to the callback as code 9 with a null string, the
                // same as a missing client.
                CallbackPoster.postIntStringResult(callback, 9, null);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a string payload to a string uri; results arrive through the RequestCallbackStub, and
     * failures arrive as code 9.
     */
    public static void sendStringRequest(String uri, String payload, ServiceCallback2 callback) {
        IYYClient client = ServiceStatus.getClient();
        if (client == null) {
            CallbackPoster.postIntStringResult(callback, 9, null);
        } else {
            try {
                client.sendStringRequest(uri, payload, new RequestCallbackStub(callback));
            } catch (RemoteException e) {
                CallbackPoster.postIntStringResult(callback, 9, null);
                e.printStackTrace();
            }
        }
    }

    /**
     * Like sendStringRequest but with a numeric uri and byte payload, and needCheckResCode is
     * passed through to the client.
     */
    public static void sendBytesRequest(long uri, byte[] payload, boolean needCheckResCode, ServiceCallback2 callback) {
        IYYClient client = ServiceStatus.getClient();
        if (client == null) {
            CallbackPoster.postIntStringResult(callback, 9, null);
        } else {
            try {
                client.sendBytesRequest(uri, payload, needCheckResCode, new RequestCallbackStub(callback));
            } catch (RemoteException e) {
                CallbackPoster.postIntStringResult(callback, 9, null);
                e.printStackTrace();
            }
        }
    }

    /**
     * Byte request that also carries payloadKey; it has the same code 9 reporting for a missing
     * client or a RemoteException.
     */
    public static void sendBytesRequestWithString(long uri, byte[] payload, String payloadKey, ServiceCallback2 callback) {
        IYYClient client = ServiceStatus.getClient();
        if (client == null) {
            CallbackPoster.postIntStringResult(callback, 9, null);
        } else {
            try {
                client.sendBytesRequestWithString(uri, payload, payloadKey, new RequestCallbackStub(callback));
            } catch (RemoteException e) {
                CallbackPoster.postIntStringResult(callback, 9, null);
                e.printStackTrace();
            }
        }
    }

    /**
     * Byte request with no needCheckResCode argument; failures are reported as in the other
     * request methods.
     */
    public static void sendBytesRequestNoFlag(long uri, byte[] payload, ServiceCallback2 callback) {
        IYYClient client = ServiceStatus.getClient();
        if (client == null) {
            CallbackPoster.postIntStringResult(callback, 9, null);
        } else {
            try {
                client.sendBytesRequestNoFlag(uri, payload, new RequestCallbackStub(callback));
            } catch (RemoteException e) {
                CallbackPoster.postIntStringResult(callback, 9, null);
                e.printStackTrace();
            }
        }
    }

}
