package com.yy.mobile.ui.utils.js.api.module;

import android.content.Context;

import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.yy.mobile.config.DebugConfig;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.javascript.ApiModule;
import com.yy.mobile.util.javascript.bridge.callback.JsResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "common" module: what a page may read about the app and the user: the app version, the
 * signed-in uid and whether there is one, and the network kind.
 */
public class CommonApiModule implements ApiModule {
    private static final CommonApiModule INSTANCE = new CommonApiModule();

    public static CommonApiModule getInstance() {
        return INSTANCE;
    }

    @Override
    public String moduleName() {
        return "common";
    }

    @Override
    public String invoke(String name, String parameters, JsResultCallback callback) {
        // With no app context, version is "" and network is 0 instead of failing.
        Context context = DebugConfig.getInstance().getAppContext();
        IAuthCore auth = CoreManager.getAuthCore();
        JSONObject result = new JSONObject();
        try {
            // Names must match exactly. An unknown name answers "" instead of an object. Each
            // answer is an object with one key, e.g. {"logined":false}. Answers are returned
            // directly, and callback is not used.
            if ("version".equals(name)) {
                result.put("version", context == null ? "" : VersionUtil.getLocalVersion(context).getVersionName());
            } else if ("uid".equals(name)) {
                // With no auth core, the uid is 0.
                result.put("uid", auth == null ? 0 : auth.getUserId());
            } else if ("isLogined".equals(name)) {
                result.put("logined", auth != null && auth.isLogined());
            } else if ("network".equals(name)) {
                result.put("network", context == null ? 0 : NetworkUtils.getNetworkType(context));
            } else {
                return "";
            }
        } catch (JSONException e) {
            // A failed put also answers "", the same as an unknown name.
            return "";
        }
        return result.toString();
    }
}
