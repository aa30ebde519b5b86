/*
 * Applies red-point updates to preferences and broadcasts them. handleRedPoint dispatches by flag
 * to the VIP tip or the game-center tip. Each of those writes AppPreferences through the static
 * appContext and posts a Pair event on EventCenter. init sets up the singleton and the appContext
 * these writes use.
 */
package com.yy.yymeet.helper;

import android.content.Context;
import android.util.Pair;

import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.event.EventCenter;
import com.yy.iheima.vip.VipUtils;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.module.msgapp.ShowRedPointListener;
import com.yy.sdk.util.FileUtil2;

import java.util.Date;

public class RedPointManager {
    private static RedPointManager instance = null;
    private static Context appContext;

    private RedPointManager() {

    }

    public static void init(Context context) {
        if (context == null) {
            return;
        } else {
            // Once both are set, later calls change nothing, even when given another context.
            if (instance == null || appContext == null) {
                if (instance == null) {
                    instance = new RedPointManager();
                }
                appContext = context.getApplicationContext();
            }
        }
    }

    /**
     * Built per instance with a back-reference, so the listener's callbacks reach this manager's
     * handleRedPoint.
     */
    private ShowRedPointListener listener = new RedPointListener(this);

    final void handleRedPoint(int flag, int hasRedPoint, String desc, String icon, String gameUrl, int lastShowTime) {
        BaseLogger.debug("tag_operate", "redPoint flag:" + flag + " showType:" + hasRedPoint);
        // Flag 1 is the VIP tip and flag 2 the game-center tip; any other flag is only logged.
        if (flag == 1){
            updateVipRedTip(hasRedPoint);
        } else if (flag == 2){
            updateGameCenterTip(desc, icon, gameUrl, lastShowTime);
        }
    }

    private void updateVipRedTip(int hasRedPoint) {
        // Only 1 shows the tip; any other value stores false and posts false. Either way, today's
        // date is saved as the last red-tip day.
        if (hasRedPoint == 1) {
            AppPreferences.setVipShowRedTipFirstRun(appContext, true);
            EventCenter.getInstance().post(new Pair<String, Boolean>(
                    "is_show_vip_red_tip", true));
        } else {
            AppPreferences.setVipShowRedTipFirstRun(appContext, false);
            EventCenter.getInstance().post(new Pair<String, Boolean>(
                    "is_show_vip_red_tip", false));
        }
        VipUtils.saveRedTipsLastDay(appContext, FileUtil2.formatDate(new Date()));
    }

    private void updateGameCenterTip(String desc, String icon, String gameUrl, int lastShowTime){
        // lastShowTime is in epoch seconds. With now at 1000 s, a value of 1001 stores the game
        // details and posts true. A value of 1000 or less posts false and leaves the stored
        // details as they were.
        if (lastShowTime > System.currentTimeMillis() / 1000) {
            AppPreferences.setGameCenterDesc(appContext, desc);
            AppPreferences.setGameCenterIconUrl(appContext, icon);
            AppPreferences.setGameLinkUrl(appContext, gameUrl);
            AppPreferences.setGameLastShowEndTime(appContext, (long) lastShowTime);
            EventCenter.getInstance().post(new Pair<String, Boolean>(
                    "first_click_01_game_center", true));
        } else {
            EventCenter.getInstance().post(new Pair<String, Boolean>(
                    "first_click_01_game_center", false));
        }
    }
}
