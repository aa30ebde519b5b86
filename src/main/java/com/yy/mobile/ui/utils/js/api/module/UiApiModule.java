package com.yy.mobile.ui.utils.js.api.module;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garvato.core.CoreManager;
import com.garvato.core.sharpgirl.ISharpTabsClient;
import com.yy.mobile.ui.common.JsSupportWebAcitivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.js.bridge.ApiChannel;
import com.yy.mobile.ui.utils.js.handler.ApiHandler;
import com.yy.mobile.util.javascript.ApiModule;
import com.yy.mobile.util.javascript.bridge.callback.JsResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "ui" module: what a page may do to its screen: progress (handled by the web screen's
 * handler), the navigation bar and title, its right buttons, badges, a toast, opening a page, and
 * closing the screen. Everything runs on the main thread.
 */
public class UiApiModule implements ApiModule {
    private final Activity activity;
    private final ApiHandler handler;
    /**
     * Bound to the main looper whatever thread calls invoke.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UiApiModule(Activity activity, ApiHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public String moduleName() {
        return "ui";
    }

    @Override
    public String invoke(final String name, final String parameters, final JsResultCallback callback) {
        // The work is posted, so invoke answers "" at once. A result reaches the page later, only
        // through callback, and only for the progress methods and setNavigationBar.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Null parameters become "" here, so run and object never see null.
                UiApiModule.this.run(name, parameters == null ? "" : parameters, callback);
            }
        });
        return "";
    }

    /**
     * Empty or malformed parameters give an empty object, so the opt reads below give defaults
     * instead of throwing.
     */
    private static JSONObject object(String parameters) {
        try {
            return new JSONObject(parameters.isEmpty() ? "{}" : parameters);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Clients get the info through onSharpInfos. data is a String for SET_TITLE, a JSONArray for
     * SET_RIGHT_BTN, and a JSONObject for the other types.
     */
    private void notifyInfo(ApiChannel.SharpGirlsInfo.Type type, Object data) {
        CoreManager.notifyClients(ISharpTabsClient.class, "onSharpInfos", new ApiChannel.SharpGirlsInfo(type, data));
    }

    void run(String name, String parameters, final JsResultCallback callback) {
        // Checked when the posted work runs, not when it was queued, because the screen may have
        // closed in between.
        if (activity == null || activity.isFinishing() || name == null) {
            return;
        }
        switch (name) {
            case "showProgress":
            case "hideProgress":
                // With no handler, the callback never runs and the page gets no answer.
                if (handler != null) {
                    handler.handle(name, object(parameters), new ApiHandler.ResultCallback() {
                        @Override
                        public void onResult(String result) {
                            if (callback != null) {
                                callback.invokeCallback(result);
                            }
                        }
                    });
                }
                break;
            case "setNavigationBar":
                // Other screens ignore the call and do not answer.
                if (activity instanceof JsSupportWebAcitivity) {
                    ((JsSupportWebAcitivity) activity).setNavigationBar(parameters, callback);
                }
                break;
            case "setTitle":
                notifyInfo(ApiChannel.SharpGirlsInfo.Type.SET_TITLE, object(parameters).optString("title"));
                break;
            case "setRightButtons":
                // Right buttons come as a JSON array. Empty parameters give an empty array, and a
                // malformed array is sent as an empty one.
                try {
                    notifyInfo(ApiChannel.SharpGirlsInfo.Type.SET_RIGHT_BTN,
                            new JSONArray(parameters.isEmpty() ? "[]" : parameters));
                } catch (JSONException e) {
                    notifyInfo(ApiChannel.SharpGirlsInfo.Type.SET_RIGHT_BTN, new JSONArray());
                }
                break;
            case "setNavTitleInfo":
                notifyInfo(ApiChannel.SharpGirlsInfo.Type.NAV_TITLE_INFO, object(parameters));
                break;
            case "updateMsgStatus":
                notifyInfo(ApiChannel.SharpGirlsInfo.Type.UPDATE_MSG_STATUS, object(parameters));
                break;
            case "share":
                notifyInfo(ApiChannel.SharpGirlsInfo.Type.SHARE, object(parameters));
                break;
            case "toast":
                // Made directly on the activity, not through ToastUtils, so it does not replace a
                // toast already showing.
                Toast.makeText(activity, object(parameters).optString("message"), Toast.LENGTH_SHORT).show();
                break;
            case "openUrl":
                // A missing url gives "". A missing title gives null, not "".
                NavigationUtils.toWebPage(activity, object(parameters).optString("url"),
                        object(parameters).optString("title", null));
                break;
            case "finish":
                activity.finish();
                NavigationUtils.finishTransition(activity);
                break;
            // Unknown names are ignored, with no answer.
            default:
                break;
        }
    }
}
