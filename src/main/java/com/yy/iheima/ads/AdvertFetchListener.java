/*
 * Receives fetched adverts and rebuilds the owner's advert list from them. An entry is kept only
 * if its device type is 2 or 255, its minimum Android version (when given) is not above the
 * installed app version, and the owner can convert it and treats it as active. A success always
 * saves the list and notifies listeners, while a failure notifies without touching the list.
 */
package com.yy.iheima.ads;

import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.SystemUtils;
import com.yy.sdk.module.advert.AdvertCallback;
import com.yy.sdk.protocol.advert.AdvertInfo;

class AdvertFetchListener implements AdvertCallback {
    final AdvertManager owner;

    AdvertFetchListener(AdvertManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(AdvertInfo[] advertInfos) throws RemoteException {
        // The list is cleared first, so a null or fully filtered response leaves it empty, and
        // that empty list is what gets saved.
        owner.adverts.clear();
        if (advertInfos == null) {
            BaseLogger.warn(AdvertManager.TAG, "advertInfos is null");
        } else {
            String versionName = null;
            if (owner.context != null) {
                try {
                    // Stays null if there is no context or the package lookup fails; the version
                    // check below is then skipped and no advert is filtered by version.
                    versionName = owner.context.getPackageManager().getPackageInfo(owner.context.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            for (AdvertInfo advertInfo : advertInfos) {
                BaseLogger.debug(AdvertManager.TAG, advertInfo.toString());

                if (advertInfo.device_type == 2 || advertInfo.device_type == 255) {
                    if (!TextUtils.isEmpty(versionName)) {
                        if (advertInfo.attrs != null) {
                            String min_ver_android = advertInfo.attrs.get("min_ver_android");
                            if (!TextUtils.isEmpty(min_ver_android)) {
                                try {
                                    // A positive result is taken to mean the advert's minimum
                                    // version is above the installed one, so the advert is
                                    // skipped.
                                    int ret = SystemUtils.compareVersionArrays(SystemUtils.parseVersionParts(min_ver_android),
                                            SystemUtils.parseVersionParts(versionName));
                                    if (ret > 0) {
                                        continue;
                                    }
                                } catch (Exception e) {
                                    BaseLogger.warn(AdvertManager.TAG, "unable to handle version compare:" + min_ver_android + " and " +
                                            versionName + " " +
                                            e);
                                    // Fallback when the version strings cannot be parsed is plain
                                    // lexicographic order: "3.10" against "3.9" is negative
                                    // because '1' sorts before '9', so the advert is kept.
                                    if (min_ver_android.compareTo(versionName) > 0) {
                                        continue;
                                    }
                                }
                            }
                        }
                    }

                    AdvertManager.AdvertData advertData = owner.fromAdvertInfo(advertInfo);
                    if (advertData != null && owner.isAdvertActive(advertData)) {
                        owner.adverts.add(advertData);
                    }
                }
            }
        }

        owner.saveAdverts();
        owner.notifyAdverts();
    }

    @Override
    public void onFail(int reason) throws RemoteException {
        BaseLogger.warn(AdvertManager.TAG, "onFetchFailed: " + reason);
        owner.notifyAdverts();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
