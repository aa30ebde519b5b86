package com.garvato.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvato.core.utils.SvcConstants;

/**
 * The server environments chosen on the environment screen: web uris, the entertainment service,
 * the gift combo config and web debugging. Kept in the app's preferences; product by default.
 */
public class Env {
    private static final String PREFS = "env_setting";
    /**
     * Made once; the settings are read from preferences only at that point.
     */
    private static Env instance;

    public enum UriSetting { Dev, Product, Test }

    public enum SvcSetting { Dev, Product, Test }

    public enum ComboSetting { Dev, Product, Custom }

    public enum WebSetting { Debug, Normal }

    private UriSetting uriSetting = UriSetting.Product;
    private SvcSetting svcSetting = SvcSetting.Product;
    private ComboSetting comboSetting = ComboSetting.Product;
    private WebSetting webSetting = WebSetting.Normal;

    private Env() {
        // Null before CoreManager.init. The defaults then stay in this instance for good, since it
        // never reads again.
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            uriSetting = read(prefs, "uri", UriSetting.class, uriSetting);
            svcSetting = read(prefs, "svc", SvcSetting.class, svcSetting);
            comboSetting = read(prefs, "combo", ComboSetting.class, comboSetting);
            webSetting = read(prefs, "web", WebSetting.class, webSetting);
        }
        // Making the instance already sets the global SvcConstants.ENT_SVC_TYPE, so it follows the
        // stored setting from Env's first use.
        applySvcType();
    }

    public static synchronized Env getInstance() {
        if (instance == null) {
            instance = new Env();
        }
        return instance;
    }

    public static Env instance() {
        return getInstance();
    }

    private static SharedPreferences prefs() {
        Context context = CoreManager.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static <E extends Enum<E>> E read(SharedPreferences prefs, String key, Class<E> type, E def) {
        // Stored by enum name. A name no longer in the enum falls back to the default.
        String name = prefs.getString(key, def.name());
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    private static void write(String key, Enum<?> value) {
        SharedPreferences prefs = prefs();
        if (prefs != null && value != null) {
            // apply writes in the background. The in-memory value changes even when no preferences
            // are available.
            prefs.edit().putString(key, value.name()).apply();
        }
    }

    private void applySvcType() {
        // Any value other than Dev or Test selects product.
        switch (svcSetting) {
            case Dev:
                SvcConstants.ENT_SVC_TYPE = SvcConstants.ENT_SVC_TYPE_DEV;
                break;
            case Test:
                SvcConstants.ENT_SVC_TYPE = SvcConstants.ENT_SVC_TYPE_TEST;
                break;
            default:
                SvcConstants.ENT_SVC_TYPE = SvcConstants.ENT_SVC_TYPE_PRODUCT;
                break;
        }
    }

    public UriSetting getUriSetting() {
        return uriSetting;
    }

    public void setUriSetting(UriSetting setting) {
        if (setting != null) {
            uriSetting = setting;
            write("uri", setting);
        }
    }

    public SvcSetting getSvcSetting() {
        return svcSetting;
    }

    public void setSvcSetting(SvcSetting setting) {
        if (setting != null) {
            svcSetting = setting;
            write("svc", setting);
            // Only the service setting takes effect at once. The uri, combo and web settings are
            // only stored here.
            applySvcType();
        }
    }

    public ComboSetting getComboSetting() {
        return comboSetting;
    }

    public void setComboSetting(ComboSetting setting) {
        if (setting != null) {
            comboSetting = setting;
            write("combo", setting);
        }
    }

    public WebSetting getWebSetting() {
        return webSetting;
    }

    public void setWebSetting(WebSetting setting) {
        if (setting != null) {
            webSetting = setting;
            write("web", setting);
        }
    }
}
