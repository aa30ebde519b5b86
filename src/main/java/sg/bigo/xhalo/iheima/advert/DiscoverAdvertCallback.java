/*
 * Receives the result of a discover advert fetch and rebuilds the manager's discoverList. It uses
 * the same device-type, min_ver_android, conversion and activity filters as the other advert
 * callbacks. Success clears and refills the list, even from a null array, then saves it and calls
 * notifyDiscoverChanged. Failure keeps the previous list and only notifies.
 */
package sg.bigo.xhalo.iheima.advert;

import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.advert.AdvertCallback;
import sg.bigo.drarimex.sdk.protocol.advert.AdvertInfo;

class DiscoverAdvertCallback implements
		AdvertCallback {
	
	final AdvertManager manager;
	
	DiscoverAdvertCallback(AdvertManager manager) {
		this.manager = manager;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onFetchSuccess(AdvertInfo[] advertInfos)
			throws RemoteException {
		if (LevelLogUtil.debuggable) {
			LevelLogUtil.info(AdvertManager.TAG,
					"pullDiscoverAdvert onFetchSuccess size="
							+ (advertInfos != null ? advertInfos.length : 0));
		}
		// The list is emptied before the null check, so a null reply saves and announces an empty
		// discover list.
		manager.discoverList.clear();
		if (advertInfos == null) {
			LevelLogUtil.warn(AdvertManager.TAG, "advertInfos is null");
		} else {
			// This is left at 0 without a context or when the package lookup fails, so adverts
			// carrying a positive minimum version are dropped.
			int lastVersion = 0;
			if (manager.appContext != null) {
				try {
					lastVersion = manager.appContext.getPackageManager()
							.getPackageInfo(manager.appContext.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}

			for (AdvertInfo advert : advertInfos) {
				LevelLogUtil.debug(AdvertManager.TAG, advert.toString());
				// skip adverts whose device type is not accepted here
				if (advert.device_type != 2
						&& advert.device_type != 255) {
					continue;
				}
				if (advert.attrs != null) {
					String minVer = advert.attrs
							.get("min_ver_android");
					if (!TextUtils.isEmpty(minVer)) {
						try {
							// For example, versionCode 200 against min_ver_android "200" keeps the
							// advert, since only a strictly larger minimum skips it.
							if (lastVersion < Integer.parseInt(minVer)) {
								continue;
							}
						} catch (Exception e) {
							continue;
						}
					}
				}
				AdvertManager.AdvertData data = manager.fromInfo(advert);
				if (data != null && manager.isAdvertActive(data)) {
					manager.discoverList.add(data);
				}
			}
		}
		if (LevelLogUtil.debuggable) {
			LevelLogUtil.info(AdvertManager.TAG,
					"pullDiscoverAdvert onFetchSuccess mAdverts.size="
							+ manager.advertList.size());
		}
		manager.saveDiscoverList();
		manager.notifyDiscoverChanged();
	}

	@Override
	public void onFetchFailed(int errorCode)
			throws RemoteException {
		LevelLogUtil.warn(AdvertManager.TAG,
				"pullDiscoverAdvert onFetchFailed: " + errorCode);
		manager.notifyDiscoverChanged();
	}
	
	
}
