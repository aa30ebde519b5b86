/*
 * Receives the answer to the remote switch fetch started in FloatWindowConfig.sendFloatInfo and
 * writes each recognised switch into AppPreferences. onFetchSuccess pairs keys[i] with vals[i] in
 * a map, then applies the keys named in FloatWindowConfig one by one. The float window switch is
 * written on every success, as off when the key is absent or vals is empty, while the other keys
 * change stored values only when present. A non-empty result ends with the
 * NOTIFY_COMMON_SWITCH_LOADED broadcast, every success then calls onFinish, and a failure forwards
 * its reason through onResult instead.
 */
package com.yy.iheima.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.config.IConfigFetchListener;
import com.yy.yymeet.helper.ActionCallback;

import java.util.HashMap;
import java.util.Map;

final class ConfigFetchCallback implements IConfigFetchListener {
    final ActionCallback callback;
    final Context context;

    ConfigFetchCallback(ActionCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public IBinder asBinder() {
        // No binder is returned; FloatWindowConfig.sendFloatInfo hands this object straight to
        // FloatWindowOutlet.fetchFloatWindow.
        return null;
    }

    @Override
    public void onFetchFailed(int reason) throws RemoteException {
        BaseLogger.info("FloatWindowManager", "onFetchFailed " + reason);
        if (this.callback != null) {
            this.callback.onResult(reason);
        }
    }

    @Override
    public void onFetchSuccess(String[] keys, int[] vals) throws RemoteException {
        // A null or empty vals is treated as no switches at all: only the float window is turned
        // off, no other preference changes and no broadcast is sent, though onFinish still runs
        // below.
        if (vals == null || vals.length == 0) {
            BaseLogger.info("FloatWindowManager", "success false " + vals);
            updateFloatWindowSwitch(0);
        } else {
            BaseLogger.info("FloatWindowManager", " onFetchSuccess  ");
            Map<String, Integer> map = new HashMap();
            // The loop runs over vals, and a value is kept only when keys has a non-empty entry at
            // the same index, so surplus values are dropped and a repeated key keeps its last
            // value; keys {"glnum", ""} with vals {3, 1} gives the map {glnum=3}.
            for (int i = 0; i < vals.length; i++) {
                if (!(keys == null || keys.length <= i || TextUtils.isEmpty(keys[i]))) {
                    map.put(keys[i], Integer.valueOf(vals[i]));
                }
            }
            // Unlike every other key, a missing float window key resets the stored switch to off
            // rather than leaving it as it was.
            if (map.containsKey(FloatWindowConfig.floatWindowConfigKey)) {
                updateFloatWindowSwitch(map.get(FloatWindowConfig.floatWindowConfigKey).intValue());
            } else {
                updateFloatWindowSwitch(0);
            }
            if (map.containsKey(FloatWindowConfig.onlyWifiVoiceKey)) {
                updateOnlyWifiVoice(map.get(FloatWindowConfig.onlyWifiVoiceKey).intValue());
            }
            if (map.containsKey(FloatWindowConfig.fixedLineKey)) {
                updateFixedLineSupport(map.get(FloatWindowConfig.fixedLineKey).intValue());
            }
            if (map.containsKey(FloatWindowConfig.gameCenterKey)) {
                updateGameCenterEntrance(map.get(FloatWindowConfig.gameCenterKey).intValue() != 0);
            }
            if (map.containsKey(FloatWindowConfig.yyShowKey)) {
                AppPreferences.setYYShowEnabled(this.context, map.get(FloatWindowConfig.yyShowKey).intValue() != 0);
            }
            if (map.containsKey(FloatWindowConfig.glNumKey)) {
                AppPreferences.setGlNum(this.context, map.get(FloatWindowConfig.glNumKey).intValue());
            }
            if (map.containsKey(FloatWindowConfig.ssToutiaoKey)) {
                // Only this write is guarded, so an exception here is printed and the keys after
                // it are still applied.
                try {
                    AppPreferences.setSsToutiaoEnabled(this.context, map.get(FloatWindowConfig.ssToutiaoKey).intValue() != 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (map.containsKey(FloatWindowConfig.xhaloExchangeKey)) {
                AppPreferences.putBoolean(this.context, "entrance_xhalo_exchange", map.get(FloatWindowConfig.xhaloExchangeKey).intValue() != 0);
            }
            if (map.containsKey(FloatWindowConfig.splashAdKey)) {
                AppPreferences.putBoolean(this.context, "gdt_splash_ad", map.get(FloatWindowConfig.splashAdKey).intValue() != 0);
            }
            if (map.containsKey(FloatWindowConfig.callAdKey)) {
                AppPreferences.putBoolean(this.context, "gdt_call_ad", map.get(FloatWindowConfig.callAdKey).intValue() != 0);
            }
            // Sent after all preferences above are written, so receivers that read AppPreferences
            // see the new values.
            this.context.sendBroadcast(new Intent("com.yy.yymeet.action.NOTIFY_COMMON_SWITCH_LOADED"));
        }
        // Reached on both success branches, after the preferences have been stored.
        if (this.callback != null) {
            this.callback.onFinish();
        }
    }

    private void updateFixedLineSupport(int fixedline) {
        BaseLogger.info("FloatWindowManager", "isSupportFixedline success true " + fixedline);
        // Any non-zero value enables fixed-line support; only 0 disables it.
        if (fixedline == 0) {
            AppPreferences.setSupportFixedLine(this.context, false);
        } else {
            AppPreferences.setSupportFixedLine(this.context, true);
        }
    }

    private void updateFloatWindowSwitch(int floatwinodw) {
        BaseLogger.info("FloatWindowManager", "floatwinodw success true " + floatwinodw);
        // Any non-zero value enables the float window; only 0 disables it.
        if (floatwinodw == 0) {
            AppPreferences.setFloatWindowEnabled(this.context, false);
        } else {
            AppPreferences.setFloatWindowEnabled(this.context, true);
        }
    }

    private void updateOnlyWifiVoice(int onlyWifiVoice) {
        BaseLogger.info("FloatWindowManager", "onlywifivoice success true " + onlyWifiVoice);
        if (onlyWifiVoice == 0) {
            AppPreferences.setOnlyWifiVoice(this.context, false);
        } else {
            AppPreferences.setOnlyWifiVoice(this.context, true);
        }
        // Runs after every onlywifivoice write, whatever the value, to start the follow-up privacy
        // setting fetch.
        FloatWindowConfig.queryWifiCalloutOnly(this.context);
    }

    private void updateGameCenterEntrance(boolean gameCenter) {
        BaseLogger.info("FloatWindowManager", "setGameCenterEntrance success " + gameCenter);
        AppPreferences.setGameCenterEntranceEnabled(this.context, gameCenter);
        if (!gameCenter) {
            // Turning the game center entrance off also removes the stored message with id 10002.
            MessageUtils.deleteMessageById(this.context, 10002L);
        }
    }
}
