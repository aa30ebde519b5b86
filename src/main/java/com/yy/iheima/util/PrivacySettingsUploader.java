/*
 * Collects pending setting changes stored in "setting_save2srv_pref" and overlays them on the
 * current config values. It then packs everything into one string with CallStatusEncoder and sends
 * it as "data3" through OutletsApi.updatePrivacySetting. The numeric keys sent and their boolean
 * values are snapshotted into sentSettings for PrivacyUploadCallback, which uses them to decide
 * whether to clear the pending prefs. Nothing is sent when there are no pending entries or when
 * the service is unbound while reading config.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.service.ServiceCallback3;

import java.util.HashMap;
import java.util.Map;

public class PrivacySettingsUploader {
    public static void uploadPrivacySettings() {
        SharedPreferences pref = MyApplication.getContext().getSharedPreferences(
                "setting_save2srv_pref", Context.MODE_PRIVATE);
        final Map<String, ?> sendedPrefMap = pref.getAll();

        // An empty pending file means no upload and no callback.
        if (sendedPrefMap.size() > 0) {
            final HashMap sentSettings = new HashMap();

            boolean[] stateArr = null;
            int strangerInvatePrivacy = 0;
            try {
                boolean isPushOn = ConfigOutlet.isPushOn();
                boolean isSoundOn = ConfigOutlet.isSoundOn();
                boolean isVibrationOn = ConfigOutlet.isVibrationOn();
                boolean isNotifyOn = ConfigOutlet.isNotifyOn();
                boolean isRoaming = ConfigOutlet.isRoaming();
                boolean isAutoDownload = ConfigOutlet.isAutoDownload();
                ConfigOutlet.getNetworkType();
                final boolean isSyncContact = ConfigOutlet.isSyncEnabled();

                // Index positions are 0 push, 1 sound, 2 vibration, 3 notify, 4 roaming, 5
                // auto-download and 6 sync contacts.
                stateArr = new boolean[] {
                        isPushOn, isSoundOn,
                        isVibrationOn, isNotifyOn, isRoaming,
                        isAutoDownload, isSyncContact};
                // 键为设置项在 stateArr 中的下标，非数字键被忽略
                for (final String key : sendedPrefMap.keySet()) {
                    int intkey = -1;
                    try {
                        intkey = Integer.parseInt(key);
                    } catch (final NumberFormatException e) {
                        continue;
                    }

                    // The stored boolean overrides the current config value at that index, and the
                    // snapshot records the same value with a default of false. For example, key
                    // "2" stored as false turns vibration off in the upload even if config reports
                    // it on.
                    sentSettings.put(key, pref.getBoolean(key, false));
                    stateArr[intkey] = pref.getBoolean(key, stateArr[intkey]);
                }
                // Default 0 when the key was never saved.
                strangerInvatePrivacy = pref.getInt("setting_add_friend_privacy", 0);
            } catch (final YYServiceUnboundException e) {
                e.printStackTrace();

                return;
            }
            // 1 means wifi-only is on, 2 means it is off, and 0 means neither prefs file holds the
            // key. The pending file takes precedence over "setting_pref".
            int callOutPrivacy = 0;
            if(pref.contains("wifi_only")){
                callOutPrivacy = pref.getBoolean("wifi_only", false)?1:2;
            } 
            else if(MyApplication.getContext().getSharedPreferences("setting_pref", Context.MODE_PRIVATE).contains("enable_wifi_callout_only")){
                callOutPrivacy = MyApplication.getContext().getSharedPreferences("setting_pref", Context.MODE_PRIVATE).getBoolean("enable_wifi_callout_only", false)?1:2;    
            }
            // Arguments follow the stateArr layout, with call-out and stranger-invite privacy
            // placed between auto-download and sync contacts.
            String data3 = CallStatusEncoder.encode(stateArr[0], //
                    stateArr[1], stateArr[2], //
                    stateArr[3], stateArr[4], //
                    stateArr[5], callOutPrivacy, strangerInvatePrivacy, stateArr[6]);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("data3", data3);

            ServiceCallback3 callback3 = new PrivacyUploadCallback(sentSettings);

            // If the service is unbound at send time, the error is only printed and the pending
            // prefs remain for a later call.
            try {
                OutletsApi.updatePrivacySetting(
                        map,
                        callback3);
            } catch (final YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
