package com.garvato.core.override;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratevik.sdk.ProtoSdk;
import com.garvato.core.CoreManager;

/**
 * Keeps the overrides in the app's preferences and applies them to the protocol SDK.
 */
public class OverrideCoreImpl implements IOverrideCore {
    /**
     * One preference file holds every override.
     */
    private static final String PREFS = "core_override";

    private SharedPreferences prefs() {
        Context context = CoreManager.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void init() {
        SharedPreferences p = prefs();
        if (p == null) {
            return;
        }
        String host = p.getString("proto_host", null);
        int port = p.getInt("proto_port", 0);
        // Both a host and a positive port are needed; otherwise the SDK is left as configured.
        if (host != null && port > 0) {
            ProtoSdk.instance().setServer(host, port);
        }
    }

    @Override
    public void setProtoServer(String host, int port) {
        SharedPreferences p = prefs();
        if (p == null) {
            return;
        }
        if (host == null) {
            // Removing only clears the stored pair; the SDK is not told here.
            p.edit().remove("proto_host").remove("proto_port").apply();
        } else {
            // The port is stored unchecked, but init applies it only when above 0.
            p.edit().putString("proto_host", host).putInt("proto_port", port).apply();
            ProtoSdk.instance().setServer(host, port);
        }
    }
}
