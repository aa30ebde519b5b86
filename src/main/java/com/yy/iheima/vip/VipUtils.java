/*
 * Static helpers for VIP state: some start service queries with the callbacks in this package,
 * some read and write flags in the "userinfo" and "vip_config" shared preferences, and the rest
 * compute day or minute counts or expand rate markers in product titles. When the service is
 * unbound, the thrown exception is caught, printed and turned into a default result such as 0, -1
 * or false. fetchVipConfigs keeps a static timestamp to throttle itself, and the config it stores
 * feeds the two Weixin switches.
 */
package com.yy.iheima.vip;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.VipOutlet;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.outlet.DialbackOutlet;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VipUtils {
    static final String TAG = VipUtils.class.getSimpleName();
    /**
     * Wall-clock milliseconds of the last config fetch that got past the throttle; it starts at 0
     * so the first call passes.
     */
    private static long lastFetchTime = 0;
    // Matches rate placeholders such as "[x1.5]" inside product titles
    public static final Pattern BEAN_RATE_PATTERN = Pattern.compile("\\[[x][\\s\\S]+?\\]", 2);

    /**
     * The stored order id is cleared before the query, so each order is checked once; if the query
     * throws, the id is already gone and is not retried.
     */
    public static void checkUnverifiedOrder(Context context) {
        String order_id = AppPreferences.getVipLastOrderId(context);
        if (!TextUtils.isEmpty(order_id)) {
            AppPreferences.setVipLastOrderId(context, "");
            try {
                BaseLogger.info(TAG, "checkUnVerifyOrder");
                VipOutlet.queryUnverifiedOrder(order_id, new UnverifiedOrderCallback(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
            BaseLogger.error(TAG, "checkUnVerifyOrder order:" + order_id);
        }
    }

    public static void pullVipInfos(Context context) {
        try {
            int uid = ConfigOutlet.getChannel();
            // The query asks about one uid, and the same uid goes to VipInfoCallback so it can
            // find its entry in the reply.
            VipOutlet.queryVipInfos(new int[]{uid}, new VipInfoCallback(uid, context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getVipRemainingDays() {
        int remainingDays = 0;
        try {
            // Seconds left become whole days plus one, with truncation toward zero: 129600 seconds
            // left gives 1 + 1 = 2, and 43200 seconds past still gives 0 + 1 = 1.
            remainingDays = ((ConfigOutlet.getLastSyncTime() - ((int) (System.currentTimeMillis() / 1000))) / 86400) + 1;
            return remainingDays;
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            return remainingDays;
        }
    }

    public static void clearVipPrefFlags(Context context) {
        BaseLogger.error(TAG, "clearVipPrefFlags");
        // Resets the almost-expired marker to 6 and the expiry notice value to 0.
        AppPreferences.setVipAlmostExceedDaysLeft(context, 6);
        AppPreferences.setVipShowExceedTime(context, 0);
    }

    public static void saveVipPayChannel(Context context, String channel) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", 0).edit();
        editor.putString("vip_pay_channel", channel);
        editor.commit();
    }

    public static String getVipPayChannel(Context context) {
        return context.getSharedPreferences("userinfo", 0).getString("vip_pay_channel", "wx");
    }

    public static void setRightTopRedTipsShown(Context context, boolean shown) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", 0).edit();
        editor.putBoolean("vip_zone_show_right_top_red_tips", shown);
        editor.commit();
    }

    public static boolean shouldShowRightTopRedTips(Context context) {
        // Defaults to true, so the tip shows until false has been stored.
        return context.getSharedPreferences("userinfo", 0).getBoolean("vip_zone_show_right_top_red_tips", true);
    }

    public static void saveRedTipsDate(Context context) {
        // Stores only the year and month, so the check below compares months, not days.
        String dateStr = DateFormat.format("yyyy-MM", System.currentTimeMillis()).toString();
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", 0).edit();
        editor.putString("vip_zone_show_right_top_red_tips_date", dateStr);
        editor.commit();
    }

    public static boolean shouldShowRedTipsThisMonth(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo", 0);
        String currentMonth = DateFormat.format("yyyy-MM", System.currentTimeMillis()).toString();
        String oldMonth = sp.getString("vip_zone_show_right_top_red_tips_date", "");
        // Returns true only when the current month differs from the stored one; with nothing
        // stored, the empty default never equals the month, so it returns true.
        if (TextUtils.isEmpty(currentMonth) || currentMonth.equals(oldMonth)) {
            return false;
        }
        return true;
    }

    public static boolean isVipValid(boolean regByVip, int expireDate) {
        // Both sides are seconds since the epoch; an expire time equal to now already counts as
        // not valid.
        return regByVip && expireDate > ((int) (System.currentTimeMillis() / 1000));
    }

    public static boolean isVipActive() {
        try {
            return isVipValid(ConfigOutlet.isRegistered(), ConfigOutlet.getLastSyncTime());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isUnderLimit(int times) {
        // Counts 0 to 19 are under the limit; 20 and above are not.
        return times < 20;
    }

    public static int getRemainingMinutes() {
        int minute = -1;
        try {
            // Integer division truncates the seconds, so 119 gives 1 minute; -1 comes back only
            // when the service is unbound.
            minute = DialbackOutlet.getDialbackRetries() / 60;
            return minute;
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            return minute;
        }
    }

    public static int getMinutesDifference() {
        int minute = -1;
        try {
            // Each value is turned into whole minutes before subtracting, e.g. 3599 and 60 give 59
            // - 1 = 58.
            minute = (DialbackOutlet.getDialbackTimeout() / 60) - (DialbackOutlet.getDialbackPort() / 60);
            return minute;
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            return minute;
        }
    }

    /**
     * Every marker is replaced by the rate times the amount, truncated to int: "Get [x1.5]" with
     * amount 10 becomes "Get 15". A marker whose inside does not parse as a float stays as it is,
     * and on any other throwable the untouched title is returned.
     */
    public static String applyBeanRate(String productTitle, int amount) {
        String result = productTitle;
        try {
            Matcher matchTemp = BEAN_RATE_PATTERN.matcher(productTitle);
            while (matchTemp.find()) {
                String beanMatch = matchTemp.group();
                String rateTmp = beanMatch.replace("[x", "").replace("]", "");
                try {
                    // replace swaps every copy of the matched text, so a marker that appears twice
                    // is rewritten at the first find and the later find changes nothing more.
                    result = result.replace(beanMatch, String.valueOf((int) (Float.valueOf(rateTmp).floatValue() * ((float) amount))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        } catch (Throwable tr) {
            tr.printStackTrace();
            return productTitle;
        }
    }

    public static float parseBeanRate(String productTitle) {
        // 1.0 is the rate when the title has no parsable marker; the first marker that parses wins
        // and later ones are ignored.
        float result = 1.0f;
        try {
            Matcher matchTemp = BEAN_RATE_PATTERN.matcher(productTitle);
            while (matchTemp.find()) {
                String rateTmp = matchTemp.group().replace("[x", "").replace("]", "");
                try {
                    result = Float.valueOf(rateTmp).floatValue();
                    break;
                } catch (Exception e) {
                    BaseLogger.debug(TAG, "getBeanRate parse" + e.getMessage());
                }
            }
            return result;
        } catch (Throwable tr) {
            BaseLogger.debug(TAG, "getBeanRate " + tr.getMessage());
            return result;
        }
    }

    public static void saveFamilyPhone(Context context, String familyPhone) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", 0).edit();
        editor.putString("vip_family_phone", familyPhone);
        // apply writes in the background, while commit, used by the earlier setters, writes
        // synchronously and returns a success flag.
        editor.apply();
    }

    public static String getFamilyPhone(Context context) {
        return context.getSharedPreferences("userinfo", 0).getString("vip_family_phone", null);
    }

    public static void saveRedTipsLastDay(Context context, String day) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", 0).edit();
        editor.putString("vipShowRedLastDay", day);
        editor.apply();
    }

    static void saveVipConfigs(Context context, Map<String, String> infos) {
        SharedPreferences.Editor edit = context.getSharedPreferences("vip_config", 0).edit();
        for (String key : infos.keySet()) {
            edit.putString(key, infos.get(key));
        }
        edit.apply();
    }

    public static void fetchVipConfigs(Context context) {
        long tnow = System.currentTimeMillis();
        // Calls within 30 seconds of the last accepted one are dropped; the timestamp is set
        // before the request, so a failed or unbound request still blocks the next 30 seconds.
        if (tnow - lastFetchTime < 30000) {
            BaseLogger.debug(TAG, "fetchVipConfigs too frequently");
            return;
        }
        lastFetchTime = tnow;
        try {
            VipOutlet.fetchVipConfigs(new VipConfigCallback(context));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isWeixinPayLinkEnabled(Context context) {
        // Only the stored string "1" turns the feature on; a missing value defaults to "0".
        return "1".equals(context.getSharedPreferences("vip_config", 0).getString("weixin_pay_link_android", "0"));
    }

    public static boolean isWeixinPayQrcodeEnabled(Context context) {
        return "1".equals(context.getSharedPreferences("vip_config", 0).getString("weixin_pay_qrcode_android", "0"));
    }
}
