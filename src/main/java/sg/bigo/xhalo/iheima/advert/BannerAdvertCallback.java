/*
 * Receives the result of a banner advert fetch and rebuilds the manager's bannerList. It applies
 * the same device-type, min_ver_android, conversion and activity filters as the general advert
 * callback. Both outcomes clear the manager's requested flag. Success then trims the list to five
 * entries, saves it and calls notifyBannerChanged, while failure keeps the old list and only
 * notifies.
 */
package sg.bigo.xhalo.iheima.advert;

import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.advert.AdvertCallback;
import sg.bigo.drarimex.sdk.protocol.advert.AdvertInfo;

class BannerAdvertCallback implements
		AdvertCallback {

	final AdvertManager manager;
	
	BannerAdvertCallback(AdvertManager manager) {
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
					"pullBannerAdvert onFetchSuccess size="
							+ (advertInfos != null ? advertInfos.length : 0));
		}
		// The flag is cleared here and in onFetchFailed, so every reply that arrives resets it.
		manager.requested = false;
		manager.bannerList.clear();
		if (advertInfos == null) {
			LevelLogUtil.warn(AdvertManager.TAG,
					"pullBannerAdvert advertInfos is null");
		} else {
			// This is zero when the context is missing or the package lookup fails, which excludes
			// any banner with a positive minimum version.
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
							// For example, versionCode 130 with min_ver_android "131" skips the
							// banner, and an unparsable value also skips it.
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
					manager.bannerList.add(data);
				}
			}
		}
		if (LevelLogUtil.debuggable) {
			LevelLogUtil.info(AdvertManager.TAG,
					"pullBannerAdvert onFetchSuccess mBannerAdverts.size="
							+ manager.bannerList.size());
		}
		// keep at most 5 banners
		if (manager.bannerList.size() > 5)
			manager.bannerList
					.subList(5, manager.bannerList.size())
					.clear();
		// The trim runs before saving, so with seven filtered banners only the first five, in
		// arrival order, are stored and announced.
		manager.saveBannerList();
		manager.notifyBannerChanged();
	}

	@Override
	public void onFetchFailed(int errorCode)
			throws RemoteException {
		manager.requested = false;
		LevelLogUtil.warn(AdvertManager.TAG,
				"pullBannerAdvert onFetchFailed: " + errorCode);
		manager.notifyBannerChanged();
	}

}
