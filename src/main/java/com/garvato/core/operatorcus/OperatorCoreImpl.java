package com.garvato.core.operatorcus;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.WebUrls;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The carrier package core: asks the carrier service for this phone's package
 * ({"monthlyStatus": n, "showActivate": 0|1, "activateUrl": ..., "phone": ...}) and keeps the last
 * answer; without an answer the phone counts as having none.
 */
public class OperatorCoreImpl extends AbstractBaseCore implements OperatorCore {
    public static final String MONTHLY_URL = WebUrls.WEB_HOST + "/operator/monthly";
    private static final String PREFS = "operator_core";

    /**
     * Starts empty, so until an answer arrives the phone counts as having no package.
     */
    private MonthlyTrafficInformation info = new MonthlyTrafficInformation();

    public OperatorCoreImpl() {
        // The first request goes out as the core is built; clients hear the result through
        // onRequestMonthlyTrafficInfo.
        requestMonthlyTrafficInfo();
    }

    @Override
    public synchronized boolean isFreeCharge() {
        return info.monthlyStatus == 1;
    }

    @Override
    public boolean isFreeTrafficEnabled() {
        // Without a context the network cannot be checked, so the answer is no.
        if (!isFreeCharge() || getContext() == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a connected mobile network counts; any other type returns false.
        return active != null && active.isConnected() && active.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    @Override
    public synchronized MonthlyTrafficInformation getMonthlyTrafficInfo() {
        return info;
    }

    @Override
    public void requestMonthlyTrafficInfo() {
        RequestManager.instance().submitRequest(MONTHLY_URL, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                MonthlyTrafficInformation parsed = parse(response);
                // Taken before the swap so onProxyEnableStateChange fires only when isFreeCharge
                // flips, for example status 0 to 1.
                boolean proxyBefore = isFreeCharge();
                synchronized (OperatorCoreImpl.this) {
                    // Replaced whole, never edited, so an info a caller already holds does not
                    // change under it.
                    info = parsed;
                }
                notifyClients(IOperatorCustomizationClient.class, "onRequestMonthlyTrafficInfo", parsed);
                if (proxyBefore != isFreeCharge()) {
                    notifyClients(IOperatorCustomizationClient.class, "onProxyEnableStateChange", isFreeCharge());
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // On failure the old info stays and is sent again, so listeners hear back either
                // way.
                notifyClients(IOperatorCustomizationClient.class, "onRequestMonthlyTrafficInfo", getMonthlyTrafficInfo());
            }
        });
    }

    /**
     * Missing fields take defaults and showActivate counts only when 1. Example:
     * {"monthlyStatus":1} gives status 1, no offer, empty URL and phone.
     */
    static MonthlyTrafficInformation parse(String json) {
        MonthlyTrafficInformation m = new MonthlyTrafficInformation();
        try {
            JSONObject o = new JSONObject(json);
            m.monthlyStatus = o.optInt("monthlyStatus", 0);
            m.isShowActivate = o.optInt("showActivate", 0) == 1;
            m.activateUrl = o.optString("activateUrl", "");
            m.phoneNumber = o.optString("phone", "");
        } catch (JSONException | NullPointerException e) {
            // An unreadable answer counts as no package.
        }
        return m;
    }

    private SharedPreferences prefs() {
        Context context = getContext();
        // Null without a context; the dialog flag then reads false and writes are dropped.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isActivateDialogShown() {
        SharedPreferences p = prefs();
        return p != null && p.getBoolean("activate_dialog_shown", false);
    }

    @Override
    public void setActivateDialogShown(boolean shown) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean("activate_dialog_shown", shown).apply();
        }
    }
}
