package sg.bigo.xhalo.iheima.settings;

import android.content.Context;
import android.content.SharedPreferences;

import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.NotifyUtil;

/**
 * The switches of the module's settings screens. Each is kept in the app's preferences (file
 * xhalo_module_settings), so the screens show the last choice, and is handed on to where it acts:
 * the notifier of this process, and the service when it is bound (notifications, sound,
 * vibration, location, contact sync).
 */
public final class ModuleSettings {
    static final String TAG = "ModuleSettings";
    static final String PREFS = "xhalo_module_settings";

    public static final String NOTIFY = "notify";
    public static final String SOUND = "sound";
    public static final String VIBRATE = "vibrate";
    public static final String SHOW_GROUP_NAME = "show_group_name";
    public static final String SHARE_LOCATION = "share_location";
    public static final String CONTACT_SYNC = "contact_sync";
    public static final String ENTER_SENDS = "enter_sends";
    public static final String CALL_SPEAKER = "call_speaker";
    public static final String CALL_VIBRATE_ON_CONNECT = "call_vibrate_on_connect";

    private ModuleSettings() {
    }

    static SharedPreferences prefs(Context context) {
        // The application context means every caller reads the same file and no activity is held.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A switch's default: on, except the ones that cost privacy or surprise the user. */
    static boolean defaultValue(String key) {
        // Only SHARE_LOCATION, ENTER_SENDS and CALL_SPEAKER default to off. Every other key,
        // unknown ones included, defaults to on.
        return !(SHARE_LOCATION.equals(key) || ENTER_SENDS.equals(key) || CALL_SPEAKER.equals(key));
    }

    public static boolean isOn(Context context, String key) {
        return prefs(context).getBoolean(key, defaultValue(key));
    }

    /** Stores the switch and applies it; true when it changed. */
    public static boolean set(Context context, String key, boolean on) {
        // The old value is read before the write, so the result compares against what was stored
        // or the default.
        boolean old = isOn(context, key);
        // apply() writes to disk later, but isOn in this process sees the new value at once.
        prefs(context).edit().putBoolean(key, on).apply();
        // The value is handed on even when unchanged, so notifier and service are set again.
        apply(key, on);
        return old != on;
    }

    public static boolean toggle(Context context, String key) {
        boolean on = !isOn(context, key);
        set(context, key, on);
        return on;
    }

    /** Hands the switch on to the notifier and, when bound, to the service. */
    static void apply(String key, boolean on) {
        // The notifier switches act in this process whether or not the service is bound.
        if (NOTIFY.equals(key)) {
            NotifyUtil.setNotifyEnabled(on);
        } else if (SOUND.equals(key)) {
            NotifyUtil.setRingEnabled(on);
        } else if (VIBRATE.equals(key)) {
            NotifyUtil.setVibrateEnabled(on);
        } else if (SHOW_GROUP_NAME.equals(key)) {
            NotifyUtil.setShowGroupName(on);
        }
        // When unbound, the service part is skipped, and applyAll hands every switch on again once
        // bound.
        if (!YYGlobals.isBound()) {
            return;
        }
        // SHOW_GROUP_NAME only reaches the notifier. ENTER_SENDS and the two call keys reach
        // neither; they are only stored.
        try {
            if (NOTIFY.equals(key)) {
                ConfigServiceProxy.setNotificationsEnabled(on);
            } else if (SOUND.equals(key)) {
                ConfigServiceProxy.setSoundEnabled(on);
            } else if (VIBRATE.equals(key)) {
                ConfigServiceProxy.setVibrateEnabled(on);
            } else if (SHARE_LOCATION.equals(key)) {
                ConfigServiceProxy.setLocationEnabled(on);
            } else if (CONTACT_SYNC.equals(key)) {
                ConfigServiceProxy.setContactsSyncEnabled(on);
            }
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "service unbound while applying " + key);
        }
    }

    /** Hands every stored switch on again (after the service was bound anew). */
    public static void applyAll(Context context) {
        // ENTER_SENDS and the call keys are left out, since apply hands them nowhere.
        for (String key : new String[]{NOTIFY, SOUND, VIBRATE, SHOW_GROUP_NAME, SHARE_LOCATION, CONTACT_SYNC}) {
            apply(key, isOn(context, key));
        }
    }
}
