package com.yy.mobile.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.yy.mobile.ui.channel.ChannelActivity;
import com.yy.mobile.ui.common.JsSupportWebAcitivity;
import com.yy.mobile.ui.login.LoginActivity;
import com.yy.mobile.ui.pay.RechargeActivity;
import com.yy.mobile.ui.profile.personal.MyProfileAvtivity;
import com.yy.mobile.ui.profile.subscribe.SubscribeFragment;
import com.yy.mobile.ui.setting.SettingActivity;
import com.yy.mobile.ui.widget.InputTextActivity;

/**
 * Opens the live part's screens with the extras each one reads.
 */
public final class NavigationUtils {
    /** The request code of the nickname edit (its result code is 2). */
    public static final int REQUEST_EDIT_NICKNAME = 2;

    private NavigationUtils() {
    }

    private static void start(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK to start a screen from a context that is not an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- channels ----

    /** Enters the channel sid/ssid; from names where the user came from (for the statistics). */
    public static void toChannel(Context context, long sid, long ssid, String from) {
        // A null context is ignored, and no screen opens.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtra("channel_sid", sid);
        intent.putExtra("channel_ssid", ssid);
        intent.putExtra("channel_from", from);
        start(context, intent);
    }

    public static void openChannel(Activity activity, long sid, long ssid, String from) {
        // Same extras as toChannel; an activity never needs the new-task flag.
        toChannel(activity, sid, ssid, from);
    }

    // ---- sign-in ----

    /** Opens the sign-in screen; loginAgain signs in with the last account at once. */
    public static void toLogin(Activity activity, boolean withTransition, boolean loginAgain) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("to_login_again", loginAgain);
        activity.startActivity(intent);
        // The fade replaces the default transition. It works only because it follows startActivity
        // directly.
        if (withTransition) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    // ---- users ----

    /** The signed-in user's own page, or another user's followed anchors. */
    public static void toPersonalPage(Context context, long uid) {
        if (context == null) {
            return;
        }
        IAuthCore auth = CoreManager.getAuthCore();
        // && binds before ||. The own page opens when uid is the signed-in user, and also, even
        // for another user, whenever the context cannot host fragments.
        if (auth != null && auth.getUserId() == uid || !(context instanceof FragmentActivity)) {
            start(context, new Intent(context, MyProfileAvtivity.class));
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        // The tag carries the uid. commitAllowingStateLoss lets this run after the state is saved,
        // but the page is then lost if the activity is restored.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SubscribeFragment.instance(uid, 0), "personal_page_" + uid)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    public static void toUserInfo(Context context, long uid) {
        toPersonalPage(context, uid);
    }

    /** Edits the signed-in user's nickname; the answer comes back with result code 2. */
    public static void toMyProfileEdit(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, InputTextActivity.class);
        intent.putExtra("key_set_only_sign", "NICKNAME");
        intent.putExtra("key_set_single_line", true);
        IAuthCore auth = CoreManager.getAuthCore();
        // The current nickname is passed only when the user core has one; otherwise no text is
        // sent.
        if (auth != null && CoreManager.getUserCore() != null && CoreManager.getUserCore().getCurrentUserInfo() != null) {
            intent.putExtra("key_set_text", CoreManager.getUserCore().getCurrentUserInfo().nickName);
        }
        activity.startActivityForResult(intent, REQUEST_EDIT_NICKNAME);
    }

    // ---- money ----

    /** The wallet page, where vouchers and balance are. */
    public static void toVoucherWarehouse(Activity activity, boolean fromChannel) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.putExtra("from_channel", fromChannel);
        activity.startActivity(intent);
    }

    // ---- settings ----

    public static void toLiveNoticeSetting(Context context) {
        if (context != null) {
            start(context, new Intent(context, SettingActivity.class));
        }
    }

    // ---- the app's other screens ----

    /**
     * Opens a screen of the app's other part by its class name (the live part does not link to
     * it), with the intent's extras.
     */
    public static void toAppScreen(Context context, String className, Intent extras) {
        if (context == null) {
            return;
        }
        // The extras intent is copied, so the caller's intent keeps its own target.
        Intent intent = extras != null ? new Intent(extras) : new Intent();
        // The package given is this app's own, so className must be a screen of this app.
        intent.setClassName(context, className);
        start(context, intent);
    }

    // ---- web pages ----

    public static void toWebPage(Context context, String url) {
        toWebPage(context, url, null);
    }

    /** The url in the live web screen; a null title shows the page's own. */
    public static void toWebPage(Context context, String url, String title) {
        // A null or empty url opens nothing.
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, JsSupportWebAcitivity.class);
        intent.putExtra("yyweburl", url);
        // With a title, the page's own title is turned off. Without one, neither extra is sent.
        if (title != null) {
            intent.putExtra("yywebtitle", title);
            intent.putExtra("usepagetitle", false);
        }
        start(context, intent);
    }

    public static void openWebPage(Context context, String url) {
        toWebPage(context, url, null);
    }

    public static void toWebView(Context context, String url) {
        toWebPage(context, url, null);
    }

    public static void toNobilityInstructionsPage(Context context, String title, String url) {
        toWebPage(context, url, title);
    }

    /** The leave animation of a web page closed from its script. */
    public static void finishTransition(Activity activity) {
        if (activity != null) {
            // The same fade that toLogin uses.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
