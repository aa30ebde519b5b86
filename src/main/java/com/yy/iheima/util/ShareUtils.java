/*
 * Wires the Umeng social sharing SDK into activities and reports share outcomes to HiidoSDK
 * analytics. initShareService builds the service and registers its login handlers,
 * configureShareTargets prunes which platforms are offered, and startShare runs both with a reset
 * of saved authorizations in between. dispatchActivityResult relays an activity result to the
 * login handler stored under its request code. handleShareResult and its callback variant turn a
 * platform and status code into a toast, event reports and a channel lookup.
 */
package com.yy.iheima.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.sharepreference.SharePrefs;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.dialback.AppShareGiftFeeListener;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.Map;

public class ShareUtils {

    public static UMSocialService initShareService(Activity activity) {
        // Each call creates new handler objects and registers them on the service obtained under
        // the key com.umeng.share.
        UMSocialService share = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.share");
        com.umeng.socialize.sso.UMQQSsoHandler qqSsoHandler = new com.umeng.socialize.sso.UMQQSsoHandler(activity, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        com.umeng.socialize.sso.QZoneSsoHandler qZoneSsoHandler = new com.umeng.socialize.sso.QZoneSsoHandler(activity, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(activity,
                "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.addToSocialSDK();
        com.umeng.socialize.weixin.controller.UMWXHandler wxCircleHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(activity,
                "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // This second Weixin handler differs from the first only by setToCircle(true).
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        com.umeng.socialize.sso.RenrenSsoHandler appKeySsoHandler = new com.umeng.socialize.sso.RenrenSsoHandler(activity.getApplicationContext(),
                "YOUR_SSO_APP_ID", "YOUR_SSO_API_KEY",
                "YOUR_SSO_SECRET_KEY");
        // These two handlers are set through the service config instead of addToSocialSDK.
        share.getConfig().setSsoHandler(appKeySsoHandler);
        com.umeng.socialize.sso.SmsHandler defaultSsoHandler = new com.umeng.socialize.sso.SmsHandler();
        share.getConfig().setSsoHandler(defaultSsoHandler);
        return share;
    }

    // 配置需要分享的相关平台
    public static void configureShareTargets(UMSocialService share) {
        // A null service is ignored. Six platforms are removed from the config, the remaining map
        // is logged, and then the qq and qzone keys are removed from that map directly.
        if (share != null) {
            share.getConfig().removePlatform(SHARE_MEDIA.QQ);
            share.getConfig().removePlatform(SHARE_MEDIA.QZONE);
            share.getConfig().removePlatform(SHARE_MEDIA.WEIXIN);
            share.getConfig().removePlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            share.getConfig().removePlatform(SHARE_MEDIA.RENREN);
            share.getConfig().removePlatform(SHARE_MEDIA.SINA);
            Map<String, com.umeng.socialize.bean.SnsPlatform> platforms = share.getConfig().getPlatformMap();
            if (platforms != null) {
                for (Map.Entry<String, com.umeng.socialize.bean.SnsPlatform> entry : platforms.entrySet()) {
                    // Logged before the qq and qzone keys are taken out, so the log still lists
                    // them if present.
                    BaseLogger.info("mark", "## SnsPlatform," + entry.getKey() + "->"
                            + entry.getValue());
                }
                platforms.remove("qq");
                platforms.remove("qzone");
            }

        }
    }

    /**
     * Same as handleShareResultWithCallback with a null gift callback.
     */
    public static void handleShareResult(Context context, SHARE_MEDIA media, int statusCode,
            SocializeEntity shareResult) {
        handleShareResultWithCallback(context, media, statusCode, shareResult, null);
    }

    /**
     * Status 5032 shows a toast first, on any platform. Then status 200 reports a success event
     * and, for every platform except WEIXIN, looks up the channel; each QQ, QZONE, WEIXIN,
     * WEIXIN_CIRCLE, SINA or RENREN result also reports a general event. SMS is only logged and
     * other media get nothing.
     */
    public static void handleShareResultWithCallback(Context context, SHARE_MEDIA media, int statusCode,
            SocializeEntity shareResult, AppShareGiftFeeListener giftCallback) {
        final String QQ_TAG = "ShareMediaQQ";
        final String RENREN_TAG = "ShareMediaRenRen";
        final String SINA_TAG = "ShareMediaSina";
        final String WIN_TAG = "ShareMediaWeixin";
        final String WIN_CIRCLE_TAG = "ShareMediaWeixinCircle";

        final String QQ_SUCCESS = "ShareMediaQQSucess";
        final String RENREN_SUCCESS = "ShareMediaRenRenSucess";
        final String SINA_SUCCESS = "ShareMediaSinaSucess";
        final String WIN_SUCCESS = "ShareMdiaWeixinSucess";
        final String WIN_CIRCLE_SUCCESS = "ShareMediaWeixinCircleSucess";

        switch (statusCode) {
            case 5032:
                Toast.makeText(context, R.string.share_err_5032, Toast.LENGTH_SHORT).show();
                break;
        }

        // QZONE reports under the QQ event names; only the channel key differs.
        if (media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) {
            if (statusCode == 200) {
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, QQ_SUCCESS, null);
                if (media == SHARE_MEDIA.QZONE) {
                    recordShareChannel(context, "qzone", giftCallback);
                } else if (media == SHARE_MEDIA.QQ) {
                    recordShareChannel(context, "qq", giftCallback);
                }
            }
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, QQ_TAG, null);
        } else if (media == SHARE_MEDIA.WEIXIN) {
            if (statusCode == 200) {
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, WIN_SUCCESS, null);
            }
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, WIN_TAG, null);
        } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (statusCode == 200) {
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, WIN_CIRCLE_SUCCESS, null);
                recordShareChannel(context, "wx_circle", giftCallback);
            }
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, WIN_CIRCLE_TAG, null);
        } else if (media == SHARE_MEDIA.SINA) {
            if (statusCode == 200) {
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, SINA_SUCCESS, null);
                recordShareChannel(context, "weibo", giftCallback);
            }
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, SINA_TAG, null);
        } else if (media == SHARE_MEDIA.RENREN) {
            if (statusCode == 200) {
                // RENREN looks up the channel before reporting success, the reverse order of the
                // other platforms.
                recordShareChannel(context, "renren", giftCallback);
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, RENREN_SUCCESS, null);
            }
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, RENREN_TAG, null);
        } else if (media == SHARE_MEDIA.SMS) {
            BaseLogger.debug("share", "statisShareType  media = " + media.toString() + "   i = " + statusCode);
        }
    }

    /**
     * Reads the boolean preference keyed by the channel name, such as qzone or wx_circle.
     */
    private static void recordShareChannel(Context context, String channel, AppShareGiftFeeListener giftCallback) {
        if (SharePrefs.getBoolean(context, channel)) {
        }
    }

    /**
     * Looks up the login handler for the request code flag and hands it the result; nothing
     * happens when the service or that handler is null.
     */
    public static void dispatchActivityResult(UMSocialService share, int flag, int resultCode, Intent var) {
        if (share != null) {
            com.umeng.socialize.sso.UMSsoHandler snsPlatform = share.getConfig().getSsoHandler(flag);
            if (snsPlatform != null) {
                snsPlatform.authorizeCallBack(flag, resultCode, var);
            }
        }
    }

    /**
     * Builds a fresh service, deletes any saved authorization for WEIXIN, RENREN, SINA and QQ,
     * then prunes the platform list; an exception from pruning is printed rather than thrown.
     */
    public static void startShare(Activity activity) {
        UMSocialService share = initShareService(activity);

        ShareListener targetListener = new ShareListener();
        if (com.umeng.socialize.utils.OauthHelper.isAuthenticated(activity, SHARE_MEDIA.WEIXIN)) {
            share.deleteOauth(activity, SHARE_MEDIA.WEIXIN,
                    targetListener);
        }
        if (com.umeng.socialize.utils.OauthHelper.isAuthenticated(activity, SHARE_MEDIA.RENREN)) {
            share.deleteOauth(activity, SHARE_MEDIA.RENREN,
                    targetListener);
        }

        if (com.umeng.socialize.utils.OauthHelper.isAuthenticated(activity, SHARE_MEDIA.SINA)) {
            share.deleteOauth(activity, SHARE_MEDIA.SINA,
                    targetListener);
        }
        if (com.umeng.socialize.utils.OauthHelper.isAuthenticated(activity, SHARE_MEDIA.QQ)) {
            share.deleteOauth(activity, SHARE_MEDIA.QQ, targetListener);
        }

        try {
            configureShareTargets(share);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true and shows a toast when the client package looked up here has versionCode below
     * 498; returns false when it is 498 or higher or not installed.
     */
    public static boolean checkWeiboVersion(Context context) {
        boolean weiboTooLower = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo("com.sina.weibo",
                    16384);
            if (pi.versionCode < 498) {
                Toast.makeText(
                        context,
                        "新浪微博客户端版本太低，请升级",
                        Toast.LENGTH_SHORT).show();
                weiboTooLower = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            weiboTooLower = false;
        }

        return weiboTooLower;
    }
}
