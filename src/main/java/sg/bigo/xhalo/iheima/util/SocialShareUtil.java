/*
 * Connects the Umeng social SDK to the QQ, QZone, WeChat, WeChat Moments, Renren and SMS share
 * targets and handles what comes back. createShareService builds the UMSocialService and registers
 * the handlers, and dispatchActivityResult forwards activity results to the handler that asked for
 * them. onShareResult turns a share result into toasts, HiidoSDK events and, on success, a reward
 * subscription through reportShareSuccess. disablePlatforms removes platforms from the service
 * config again, and startShare runs create, OAuth removal and disable in that order.
 */
package sg.bigo.xhalo.iheima.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.prefs.DialBackGainPrefs;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.dialback.AppShareGiftFeeListener;
import sg.bigo.drarimex.sdk.outlet.DialbackCalls;

/**
 * 提供和友盟社会化组件相关的操作, 比如获取UMSocialService实例，第三方平台的注册和反注册，以及一些第三方的操作。
 */
public class SocialShareUtil {
    // 微信
    public static String weixinAppId = "YOUR_WEIXIN_APP_ID";
    /**
     * These credentials are mutable statics read by createShareService on each call, so whatever
     * is assigned before that call is what the handlers receive.
     */
    public static String weixinAppSecret = "YOUR_WEIXIN_APP_SECRET";
    // QQ
    public static String qqAppId = "YOUR_QQ_APP_ID";
    public static String qqAppKey = "YOUR_QQ_APP_KEY";
    // 人人网
    public static String renrenAppId = "YOUR_RENREN_APP_ID";
    public static String renrenAppKey = "YOUR_RENREN_APP_KEY";
    public static String renrenAppSecret = "YOUR_RENREN_APP_SECRET";

    /**
     * 创建share需要的UMSocialService,同时将依赖的第三方平台接入。
     */
    public static UMSocialService createShareService(Activity activity) {
        // All callers look the service up under the same descriptor string. The QQ and QZone
        // handlers take the activity itself, while the WeChat and Renren handlers take the
        // application context.
        UMSocialService mController = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.xhalo_share");
        // 添加QQ
        // appID是你申请的QQ APP ID, appKEY是你申请的QQ APP Key
        com.umeng.socialize.sso.UMQQSsoHandler qqSsoHandler = new com.umeng.socialize.sso.UMQQSsoHandler(activity, qqAppId, qqAppKey);
        qqSsoHandler.addToSocialSDK();
        // 添加qzone
        com.umeng.socialize.sso.QZoneSsoHandler qzoneSsoHandler = new com.umeng.socialize.sso.QZoneSsoHandler(activity, qqAppId, qqAppKey);
        qzoneSsoHandler.addToSocialSDK();
        // 添加微信
        // 微信SSO
        com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(activity.getApplicationContext(), weixinAppId, weixinAppSecret);
        wxHandler.addToSocialSDK();
        // 微信朋友圈
        com.umeng.socialize.weixin.controller.UMWXHandler wxCircleHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(activity.getApplicationContext(), weixinAppId, weixinAppSecret);
        // The second WeChat handler differs from the first only by setToCircle(true), which points
        // it at the Moments timeline instead of a chat.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        // 人人网
        com.umeng.socialize.sso.RenrenSsoHandler renSsoHandler = new com.umeng.socialize.sso.RenrenSsoHandler(activity.getApplicationContext(), renrenAppId,
                        renrenAppKey, renrenAppSecret);
        mController.getConfig().setSsoHandler(renSsoHandler);
        // 短信
        com.umeng.socialize.sso.SmsHandler smsMedia = new com.umeng.socialize.sso.SmsHandler();
        mController.getConfig().setSsoHandler(smsMedia);
        
        return mController;
    }
    
    /**
     * 反注册第三方平台接口
     */
    public static void disablePlatforms(UMSocialService mController) {
        // A null controller is ignored. Six platforms are removed through the config, then the
        // remaining platform map is logged entry by entry and its "qq" and "qzone" keys are
        // removed from the returned map as well.
        if (mController != null) {
            mController.getConfig().removePlatform(SHARE_MEDIA.QQ);
            mController.getConfig().removePlatform(SHARE_MEDIA.QZONE);
            mController.getConfig().removePlatform(SHARE_MEDIA.WEIXIN);
            mController.getConfig().removePlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            mController.getConfig().removePlatform(SHARE_MEDIA.RENREN);
            mController.getConfig().removePlatform(SHARE_MEDIA.SINA);
            Map<String, com.umeng.socialize.bean.SnsPlatform> allPlatforms = mController.getConfig().getPlatformMap();
            if (allPlatforms != null) {
                for (Map.Entry<String, com.umeng.socialize.bean.SnsPlatform> entry: allPlatforms.entrySet()) {
                    LevelLogUtil.info("mark", "## SnsPlatform,"+entry.getKey()+"->"+entry.getValue());
                }
                allPlatforms.remove("qq");
                allPlatforms.remove("qzone");
            }
        }
    }

    // 分享到指定平台的回调函数
    public static void shareWithoutExtra(Context context, SHARE_MEDIA share_media, int resultCode, SocializeEntity entity) {
        // Forwards to onShareResult with no fee listener, so toasts and statistics still happen
        // but reportShareSuccess never subscribes anything.
        onShareResult(context, share_media, resultCode, entity, null);
    }
    
    /**
     * The platform's result code: 200 counts as success, 5032 only shows a toast, and other
     * codes just log the attempt.
     */
    public static void onShareResult(Context context, SHARE_MEDIA share_media, 
            int resultCode, SocializeEntity entity,AppShareGiftFeeListener feeListener) {
        // After its toast, 5032 still reaches the platform branches below, so it counts as an
        // attempt for its platform. For QQ, QZone, WeChat, WeChat Moments, Sina and Renren, a 200
        // sends a success event and calls reportShareSuccess with that channel's name, and every
        // result then sends the attempt event. SMS only writes a debug log, and any other platform
        // sends no event.
        switch (resultCode) {
            case 5032:
                Toast.makeText(context, R.string.xhalo_share_err_5032, Toast.LENGTH_SHORT).show();
                break;
        }
        // QQ and QZone share both event names and differ only in the channel name, "qzone" or
        // "qq", passed to reportShareSuccess.
        if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
            if(resultCode == 200){
                HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, 
                        "ShareMediaQQSucess", null);
                if(share_media == SHARE_MEDIA.QZONE){
                    reportShareSuccess(context,"qzone",feeListener);                    
                }else{
                    reportShareSuccess(context,"qq",feeListener);
                }
            }
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, 
                    "ShareMediaQQ", null);
        }else if (share_media == SHARE_MEDIA.WEIXIN) {
            if(resultCode == 200){
                HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, 
                        "ShareMdiaWeixinSucess", null);
                reportShareSuccess(context,"weixin",feeListener);
            }
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, 
                "ShareMediaWeixin", null);
        }else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if(resultCode == 200){
                HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, 
                        "ShareMediaWeixinCircleSucess", null);
                reportShareSuccess(context,"wx_circle",feeListener);
            }
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, 
            "ShareMediaWeixinCircle", null);
        }else if (share_media == SHARE_MEDIA.SINA) {
            if(resultCode == 200){
                HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, 
                        "ShareMediaSinaSucess", null);
                reportShareSuccess(context,"weibo",feeListener);
            }
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, 
            "ShareMediaSina", null);
        }else if (share_media == SHARE_MEDIA.RENREN) {
            if(resultCode == 200){
                reportShareSuccess(context,"renren",feeListener);
                HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, 
                        "ShareMediaRenRenSucess", null);    
            }
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, 
            "ShareMediaRenRen", null);
        }
        else if(share_media == SHARE_MEDIA.SMS){
            LevelLogUtil.debug("xhalo_share", "statisShareType  media = " + share_media.toString() + "   i = "+resultCode);
        }
    }
    /**
     * Subscribes feeListener to the channel's event through DialbackCalls only when a listener is
     * given and DialBackGainPrefs does not yet mark that channel done. If the service is unbound,
     * the exception is printed and swallowed, and nothing is subscribed.
     */
    public static void reportShareSuccess(Context ctx,String name,AppShareGiftFeeListener feeListener){
        if(feeListener != null && !DialBackGainPrefs.isShareChannelDone(ctx, name)){
            try {
                DialbackCalls.subscribeEvent(name, feeListener);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 收到授权结果。
     */
    public static void dispatchActivityResult(UMSocialService mController, int requestCode, int resultCode, Intent data) {
        // Looks up the SSO handler registered under requestCode and hands it the result code and
        // intent from the activity result. An unknown request code or a null controller does
        // nothing.
        if (mController != null) {
            com.umeng.socialize.sso.UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
               ssoHandler.authorizeCallBack(requestCode, resultCode, data); 
            }
        }
    }

    /**
     * 创建分享服务，逐个处理微信、人人网、新浪微博和QQ平台，最后反注册平台接口。
     */
    public static void startShare(Activity activity) {
        // Builds a new service on each call. For WeChat, Renren, Sina and QQ, any stored
        // authorization is deleted through the no-op listener, and disablePlatforms runs last on
        // that same service.
        UMSocialService mController = SocialShareUtil.createShareService(activity);
        ShareClientListener listener = new ShareClientListener();
        if (com.umeng.socialize.utils.OauthHelper.isAuthenticated(activity, SHARE_MEDIA.WEIXIN)) {
            mController.deleteOauth(activity, SHARE_MEDIA.WEIXIN, listener);
        }
        if (com.umeng.socialize.utils.OauthHelper.isAuthenticated(activity, SHARE_MEDIA.RENREN)) {
            mController.deleteOauth(activity, SHARE_MEDIA.RENREN, listener);
        }
        if (com.umeng.socialize.utils.OauthHelper.isAuthenticated(activity, SHARE_MEDIA.SINA)) {
            mController.deleteOauth(activity, SHARE_MEDIA.SINA, listener);
        }
        if (com.umeng.socialize.utils.OauthHelper.isAuthenticated(activity, SHARE_MEDIA.QQ)) {
            mController.deleteOauth(activity, SHARE_MEDIA.QQ, listener);
        }
        SocialShareUtil.disablePlatforms(mController);
    }

    //检测微博版本。
    public static boolean isWeiboVersionTooLow(Context context) {
        // Returns true, after a toast, only when the Sina Weibo package is installed with a
        // versionCode below 498: 497 gives true and 498 gives false. A missing package raises
        // NameNotFoundException, which is printed, and the result stays false.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        boolean result = false;
        try {
            String sinaPkg = "com.sina.weibo";
            packageInfo = packageManager.getPackageInfo(sinaPkg, PackageManager.GET_CONFIGURATIONS);
            int weiboVerSion = packageInfo.versionCode;
            if (weiboVerSion < 498) {
                Toast.makeText(context, "新浪微博客户端版本太低，请升级", Toast.LENGTH_SHORT).show();
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
}
