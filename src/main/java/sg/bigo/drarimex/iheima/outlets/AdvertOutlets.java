/*
 * Static entry points that ask the AdvertManager from YYGlobals to fetch adverts, each passing a
 * different type string (empty, "3" or "4") and wrapping the caller's AdvertCallback in an
 * AdvertListenerStub. Each method reports code 9 to the callback through CallbackPoster when the
 * manager is null or the remote call throws RemoteException. A YYServiceUnboundException from
 * YYGlobals is not caught and reaches the caller.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.advert.AdvertCallback;
import sg.bigo.drarimex.sdk.module.advert.AdvertListenerStub;
import sg.bigo.drarimex.sdk.module.advert.AdvertManager;

/**
 * This class contains outlets related to advert
 */
public class AdvertOutlets {
    private static final String TAG = AdvertOutlets.class.getSimpleName();

    /**
     * fetchAdvert
     *
     * @throws YYServiceUnboundException
     */
	public static void fetchAdvert(AdvertCallback callback)
			throws YYServiceUnboundException {
		AdvertManager manager = YYGlobals.getAdvertManager();
		// A null manager ends the call here with code 9 posted, so the callback still hears back
		// and the remote fetch is never attempted.
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in fetchAdvert");
			CallbackPoster.postAdvertCode(callback, 9);
			return;
		}

		try {
			// Results arrive later through the stub, not as a return value; the empty type string
			// is what separates this method from fetchAdvertType3 and fetchAdvertType4.
			manager.fetchAdverts(new AdvertListenerStub(callback), "");
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postAdvertCode(callback, 9);
		}
    }

    /**
     * fetchAdvert with type "3"
     *
     * @throws YYServiceUnboundException
     */
	public static void fetchAdvertType3(AdvertCallback callback)
			throws YYServiceUnboundException {
		AdvertManager manager = YYGlobals.getAdvertManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in fetchAdvert");
			CallbackPoster.postAdvertCode(callback, 9);
			return;
		}

		try {
			manager.fetchAdverts(new AdvertListenerStub(callback), "3");
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postAdvertCode(callback, 9);
		}
    }

    /**
     * fetchAdvert with type "4"
     *
     * @throws YYServiceUnboundException
     */
	public static void fetchAdvertType4(AdvertCallback callback)
			throws YYServiceUnboundException {
		AdvertManager manager = YYGlobals.getAdvertManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in fetchAdvert");
			CallbackPoster.postAdvertCode(callback, 9);
			return;
		}

		try {
			manager.fetchAdverts(new AdvertListenerStub(callback), "4");
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postAdvertCode(callback, 9);
		}
    }

}
