package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.config.FloatWindowManager;
import com.yy.sdk.module.config.PptListCallback;
import com.yy.sdk.module.config.PptListCallbackWrapper;
import com.yy.sdk.service.MessageCallback;
import com.yy.sdk.service.MessageCallbackWrapper;

import java.util.HashMap;
import java.util.Iterator;

/**
 * wrap config APIs.
 */
public class FloatWindowOutlet {
    private static final String TAG = FloatWindowOutlet.class.getSimpleName();

    /**
     * Asks the float window manager for config by language and key. The result, or code 9 if the
     * manager is absent or the remote call throws, reaches extCb on the main thread.
     */
    public static void fetchFloatWindow(String[] langID, String[] keys, PptListCallback extCb)
            throws YYServiceUnboundException {
        // Throws YYServiceUnboundException when the service is not bound. A null manager is
        // handled below and reported as code 9, not thrown.
        FloatWindowManager mgr = ServiceStatus.getFloatWindowManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in fetchFloatWindow");
            // The method returns right after posting, so extCb hears exactly one answer on this
            // path.
            CallbackPoster.postPptListCode(extCb, 9);
            return;
        }
        try {
            // The wrapper carries extCb across the process boundary. Results arrive through the
            // wrapper, not on this stack.
            mgr.fetchFloatWindow(langID, keys, new PptListCallbackWrapper(extCb));
        } catch (RemoteException e) {
            e.printStackTrace();
            // Code 9 is the same code posted for a null manager, so callers see one failure value
            // for both cases.
            CallbackPoster.postPptListCode(extCb, 9);

        }
    }

    /**
     * Same contract as fetchFloatWindow, but for a single key and index.
     */
    public static void fetchFloatWindowByKey(String key, int index, PptListCallback extCb)
            throws YYServiceUnboundException {
        FloatWindowManager mgr = ServiceStatus.getFloatWindowManager();
        if (mgr == null) {
            // This log text names fetchFloatWindow, so grep for that name when tracing failures
            // from this method.
            BaseLogger.warn(TAG, "mgr is null in fetchFloatWindow");
            // Code 9 matches the failure value of fetchFloatWindow, so callers can handle both
            // fetches alike.
            CallbackPoster.postPptListCode(extCb, 9);
            return;
        }
        try {
            // As in fetchFloatWindow, the wrapper delivers the result later, not on this stack.
            mgr.fetchFloatWindowByKey(key, index, new PptListCallbackWrapper(extCb));
        } catch (RemoteException e) {
            e.printStackTrace();
            CallbackPoster.postPptListCode(extCb, 9);

        }
    }

    /**
     * Sends mic test results as parallel key and value arrays. There is no callback, so a null
     * manager, null data or a remote failure is only logged.
     */
    public static void reportMicTestResult(HashMap<Integer, Integer> data)
            throws YYServiceUnboundException {
        FloatWindowManager mgr = ServiceStatus.getFloatWindowManager();
        // A null data map is treated like a missing manager and logs the same message. An empty
        // map still goes ahead and sends two zero-length arrays.
        if (mgr == null || data == null) {
            BaseLogger.warn(TAG, "mgr is null in fetchFloatWindow");
            return;
        }
        try {
            // This is logged at warn level on the normal path too, so every report appears among
            // the warnings.
            BaseLogger.warn(TAG, "reportMicTestResult map size = " + data.size());
            // Keys and values are filled in one pass so that key[i] and val[i] stay paired.
            // HashMap order is unspecified, so the receiver must not rely on array order.
            Iterator<Integer> it = data.keySet().iterator();
            // Both arrays are sized before the loop. The map must not change until the loop ends,
            // or the iterator or index will fail.
            int[] key = new int[data.size()];
            int[] val = new int[data.size()];
            int index = 0;
            while (it.hasNext()) {
                key[index] = it.next();
                // Unboxing throws NullPointerException if a key maps to null. That exception is
                // not caught here.
                val[index] = data.get(key[index]);
                index++;
            }
            // A remote failure is only printed below. The caller is never told whether the report
            // arrived.
            mgr.reportMicTestResult(key, val);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same failure contract as the float window fetches, but the result goes through a
     * MessageCallback and postMessageCode.
     */
    public static void fetchRoomBannerConfig(int type, String[] langID, String[] keys,
            MessageCallback callback) throws YYServiceUnboundException {
        // This throws while the service is unbound. A null manager becomes code 9 through
        // postMessageCode instead of throwing.
        FloatWindowManager mgr = ServiceStatus.getFloatWindowManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in fetchRoomBannerConfig");
            CallbackPoster.postMessageCode(callback, 9);
            return;
        }
        try {
            // The wrapper carries the callback across the process boundary, and the answer arrives
            // through it.
            mgr.fetchRoomBannerConfig(type, langID, keys, new MessageCallbackWrapper(callback));
        } catch (RemoteException e) {
            e.printStackTrace();
            CallbackPoster.postMessageCode(callback, 9);

        }
    }
}
