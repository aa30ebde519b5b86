package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.IGeneralManager;
import sg.bigo.drarimex.sdk.module.genera.SelfReceptionistCallback;
import sg.bigo.drarimex.sdk.module.genera.SelfReceptionistInfo;
import sg.bigo.drarimex.sdk.module.genera.SelfReceptionistListener;

/**
 * Reads and saves the user's own receptionist settings through the service's events module. The
 * listener is told once, on the main thread; with no service a read gives a null info and a save
 * the result 0 (not saved).
 */
public class ReceptionistOutlet {
    private static final String TAG = "ReceptionistOutlet";

    public static void getSelfReceptionistInfo(SelfReceptionistListener listener) {
        // The callback is built before the try so that every failure path below reports through
        // the same wrapper.
        SelfReceptionistCallback callback = new SelfReceptionistCallback(listener);
        try {
            IGeneralManager manager = YYGlobals.getGeneralManager();
            if (manager != null) {
                manager.getSelfReceptionistInfo(callback);
                // The method returns once the service has the callback; the fallback below runs
                // only when the manager is null or the call threw.
                return;
            }
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "getSelfReceptionistInfo: service unbound");
        } catch (RemoteException e) {
            LevelLogUtil.warnWithThrowable(TAG, "getSelfReceptionistInfo failed", e);
        }
        try {
            // Other exceptions from the manager are not caught here and reach the caller without
            // the listener being told.
            callback.onInfo(null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void setSelfReceptionistInfo(SelfReceptionistInfo info, boolean needFlagNoDisturb,
            SelfReceptionistListener listener) {
        SelfReceptionistCallback callback = new SelfReceptionistCallback(listener);
        try {
            IGeneralManager manager = YYGlobals.getGeneralManager();
            if (manager != null) {
                manager.setSelfReceptionistInfo(info, needFlagNoDisturb, callback);
                return;
            }
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "setSelfReceptionistInfo: service unbound");
        } catch (RemoteException e) {
            LevelLogUtil.warnWithThrowable(TAG, "setSelfReceptionistInfo failed", e);
        }
        try {
            // The same fallback as for a read, but a save reports result 0. A RemoteException from
            // the callback is only printed.
            callback.onError(0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
