/*
 * Screen that offers free dial-back minutes for sharing an invite link. A click on a channel view
 * asks DialbackOutlet for an invite URL. InviteCallback hands that URL to shareToChannel, which
 * builds the UMeng share content for the channel or opens the SMS invite screen. SharePostListener
 * then reports the post through ShareUtils, with this activity receiving the gift-fee outcome in
 * onResultWithFlag or onResult. The minutes view is refreshed by ChargeRefreshCallback, by the
 * charge-refresh broadcast and after a fee is gained. Once the service is up, ShareInfoCallback
 * refreshes the channel icons if the last pull is more than 12 hours old.
 */
package com.yy.iheima.settings.dialbackfee;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.contact.add.InviteMultiFriendsActicity;
import com.yy.iheima.event.EventCenter;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.DialbackSharePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.ShareUtils;
import com.yy.iheima.util.http.HttpConfig;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.dialback.AppShareGiftFeeListener;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.yymeet.R;

import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every channel view and as the gift-fee listener passed to
 * ShareUtils.
 */
public class ShareToGainChargeActivity extends BaseActivity implements View.OnClickListener, AppShareGiftFeeListener {

    public static final String TAG = ShareToGainChargeActivity.class.getSimpleName();

    /**
     * Package-private so that the callback classes can use it for prefs, resources and share
     * content.
     */
    Context context;

    /**
     * Created along with the activity. It must be registered in onCreate and unregistered in
     * onDestroy as a pair.
     */
    private BroadcastReceiver chargeReceiver = new ChargeRefreshReceiver(this);

    private DefaultRightTopBar topBar;

    private TextView gainTimeView;

    /**
     * Created once in onCreate. It is registered with the share service before each post and
     * unregistered on completion and in onDestroy.
     */
    SocializeListeners.SnsPostListener snsPostListener;

    /**
     * Created in onCreate and rebuilt lazily by shareToChannel if it is null.
     */
    UMSocialService umSocialService;

    private TextView smsView;
    private TextView qqView;
    private TextView weixinView;
    /**
     * These four views are package-private because ShareIconUpdater sets their icons directly.
     */
    TextView weiboView;
    TextView circleView;
    TextView qzoneView;
    TextView renrenView;

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // Both steps need the bound service. If loadGainInfo throws, refreshChargeIfStale is
        // skipped for this creation.
        try {
            loadGainInfo();
            refreshChargeIfStale();
        } catch (YYServiceUnboundException e) {
            BaseLogger.error(TAG, "onYYCreate " + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialback_share_to_gain_charge);
        context = this;

        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(getString(R.string.dialback_call_suggest_charge_free_gain_charge));

        gainTimeView = (TextView) findViewById(R.id.tv_number_view);

        // Must run before anything calls setChannelIcon, because it assigns the views that method
        // writes to.
        initShareViews();

        umSocialService = ShareUtils.initShareService(this);

        BaseLogger.debug(TAG, " onCreate onComplete");

        // The listener must exist before any share starts, because shareToChannel registers it.
        snsPostListener = new SharePostListener(this);
        // When the prefs report the "first_click_01" flag, the flag is set again and an event
        // pairing that name with false is posted on EventCenter.
        if(DialbackSharePrefs.isFlagSet(this, "first_click_01")) {
            DialbackSharePrefs.setFlag(this, "first_click_01");
            EventCenter.getInstance().post(new Pair<String, Boolean>("first_click_01", false));
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yy.yymeet.action.DIALBACK_CALL_CHARGE_NEED_REFRESH");
        // Registered last in onCreate, so ChargeRefreshReceiver can reach updateGainTime only
        // after the views exist.
        registerReceiver(chargeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // The listener is released before the service is passed to
        // ShareUtils.configureShareTargets, and it is set to null afterwards.
        if (umSocialService != null) {
            if (snsPostListener != null) {
                umSocialService.unregisterListener(snsPostListener);
                snsPostListener = null;
            }

            ShareUtils.configureShareTargets(umSocialService);
        }
        // Balances the registration in onCreate. Without that earlier registration, Android would
        // throw IllegalArgumentException here.
        unregisterReceiver(chargeReceiver);
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to ShareUtils together with the share service.
        ShareUtils.dispatchActivityResult(umSocialService, requestCode, resultCode, data);
    }

    /**
     * The channel strings used here must match those checked in shareToChannel and setChannelIcon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_weixin:
                requestInviteLink("weixin");
                break;

            case R.id.tv_share_sms:
                requestInviteLink("sms");
                break;

            case R.id.tv_share_weibo:
                requestInviteLink("weibo");
                break;

            case R.id.tv_share_circle:
                requestInviteLink("wx_circle");
                break;

            case R.id.tv_share_qzone:
                requestInviteLink("qzone");
                break;

            case R.id.tv_share_qq:
                requestInviteLink("qq");
                break;

            case R.id.tv_share_renren:
                requestInviteLink("renren");
                break;
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * Success result for a share. The channel is saved as gained, and the message depends on the
     * flag: 1 picks the monthly-clear text, and any other value picks the permanent one. leftTime
     * is in seconds, so 600 shows as 10 minutes.
     */
    @Override
    public void onResultWithFlag(int leftTime, String shareChannel, byte gotFeeFlag) throws RemoteException {
        DialbackSharePrefs.saveGainChannel(context, shareChannel);
        String info = null;
        if (gotFeeFlag == 1) {
            info = getString(R.string.app_share_gift_fee_monthly_clear, leftTime / 60);
        } else {
            info = getString(R.string.app_share_gift_fee_forever, leftTime / 60);
        }

        // An alert needs a live activity. If the screen is no longer valid, the message falls back
        // to a long toast and the icon and minutes are left alone.
        if (!isActivityInvalid()) {
            setChannelIcon(shareChannel, R.drawable.btn_setting_item_arrow);
            showCommonAlert(0, info, null);

            updateGainTime();
        } else {
            Toast.makeText(context, info, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Non-success share result. Code 2 saves the channel and marks its icon without any message.
     * Codes 1 and -1 have their own toasts, and every other code shows the generic failure toast.
     */
    @Override
    public void onResult(int errorCode, String shareChannel) throws RemoteException {
        switch (errorCode) {
            case 1:
                Toast.makeText(context, R.string.app_share_gift_fee_fail_nobind, Toast.LENGTH_LONG).show();
                break;

            case 2:
                if (!isActivityInvalid()) {
                    DialbackSharePrefs.saveGainChannel(context, shareChannel);
                    setChannelIcon(shareChannel, R.drawable.btn_setting_item_arrow);
                }
                break;

            case -1:
                Toast.makeText(context, R.string.app_share_gift_fee_fail_remote_err, Toast.LENGTH_LONG).show();
                break;

            default:
                Toast.makeText(context, R.string.app_share_gift_fee_fail, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows remaining minutes as the sum of dial-back info items 2 and 7 in seconds, divided down
     * to minutes: 90 + 45 = 135 seconds shows as 2. The text and the push-up animation change only
     * when the value differs from what is shown, so repeated refreshes with the same value do not
     * animate. clearAnimation stops any animation already running before the new one starts.
     */
    final void updateGainTime() {
        try {
            int normalRemain = DialbackOutlet
                    .getDialbackInfo(2);
            int lockedRemain = DialbackOutlet
                    .getDialbackInfo(7);
            int leftMinutes = (normalRemain + lockedRemain) / 60;
            String value = String.valueOf(leftMinutes);
            if (!value.equals(gainTimeView.getText().toString())) {
                gainTimeView.setText(value);
                gainTimeView.clearAnimation();
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
                gainTimeView.startAnimation(anim);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * After the views are bound, it restores the per-channel icons saved in DialbackSharePrefs.
     */
    private void initShareViews() {
        qzoneView = (TextView) findViewById(R.id.tv_share_qzone);
        qzoneView.setOnClickListener(this);
        circleView = (TextView) findViewById(R.id.tv_share_circle);
        circleView.setOnClickListener(this);
        renrenView = (TextView) findViewById(R.id.tv_share_renren);
        renrenView.setOnClickListener(this);
        weiboView = (TextView) findViewById(R.id.tv_share_weibo);
        weiboView.setOnClickListener(this);
        weixinView = (TextView) findViewById(R.id.tv_share_weixin);
        weixinView.setOnClickListener(this);
        smsView = (TextView) findViewById(R.id.tv_share_sms);
        smsView.setOnClickListener(this);
        qqView = (TextView) findViewById(R.id.tv_share_qq);
        qqView.setOnClickListener(this);

        Map<String, Integer> icons = DialbackSharePrefs.getChannelIcons(this.context);
        for (Map.Entry<String, Integer> i : icons.entrySet()) {
            setChannelIcon(i.getKey(), i.getValue());
        }
    }

    /**
     * Only the list of channels that already got a fee reaches ShareIconUpdater. The work is
     * posted to mainHandler so the view changes run on the thread that handler serves.
     */
    void updateShareIcons(List<String> canShare, List<String> gotFee) {
        mainHandler.post(new ShareIconUpdater(this, gotFee));
    }

    /**
     * Only qzone, wx_circle, renren and weibo have icons to set. Any other channel name, such as
     * weixin, sms or qq, does nothing here.
     */
    private void setChannelIcon(String channel, int icon) {
        if ("qzone".equals(channel)) {
            setIconDrawable(qzoneView, icon);
        } else if ("wx_circle".equals(channel)) {
            setIconDrawable(circleView, icon);
        } else if ("renren".equals(channel)) {
            setIconDrawable(renrenView, icon);
        } else if ("weibo".equals(channel)) {
            setIconDrawable(weiboView, icon);
        }

    }

    /**
     * Keeps the view's current left drawable, puts the arrow on the right and clears the top and
     * bottom drawables. The bounds come from the drawable's minimum size, because
     * setCompoundDrawables draws only with bounds already set.
     */
    void setIconDrawable(TextView tv, int dr) {
        Drawable left = tv.getCompoundDrawables()[0];
        Drawable right = getResources().getDrawable(R.drawable.btn_setting_item_arrow);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        tv.setCompoundDrawables(left, null, right, null);
    }

    /**
     * The dialog opened here is closed by InviteCallback on reply or failure. It is closed
     * directly only if the service is unbound.
     */
    private void requestInviteLink(String channel) {
        showProgressDialog(R.string.dialback_generating_invite_msg);
        try {
            DialbackOutlet.requestDialback(channel, new InviteCallback(this, channel));
        } catch (YYServiceUnboundException e) {
            hideProgressDialog();
            BaseLogger.error(TAG, "userCallbackInvite " + e);
        }
    }

    /**
     * Posts the invite URL to the chosen channel through the share service, or opens the SMS
     * invite screen.
     */
    final void shareToChannel(String channel, String url) {
        if (umSocialService == null) {
            umSocialService = ShareUtils.initShareService(this);
        }
        // Registered before posting so that SharePostListener can unregister it when the post
        // completes.
        umSocialService.registerListener(snsPostListener);
        UMImage bitmap = null;
        // Renren and weibo get a remote logo image whose address comes from HttpConfig. Every
        // other channel uses the bundled logo drawable.
        if (!("renren".equals(channel) || "weibo".equals(channel))) {
            bitmap = new UMImage(context,
                    R.drawable.logo_share_vip_def);
        } else {
            bitmap = new UMImage(context,
                    HttpConfig.getInstance().getString("contentlargelogo", "http://www.app-host.example/help/share_logo.png"));
        }
        String shareTitle = context.getString(R.string.wx_share_title);
        if ("qzone".equals(channel)) {
            QZoneShareContent qzoneShareContent = new QZoneShareContent(bitmap);
            qzoneShareContent.setTitle(shareTitle);
            qzoneShareContent.setShareContent(HttpConfig.getInstance().getString("contentqq", getString(R.string.wx_share_content_qq)));
            qzoneShareContent.setTargetUrl(url);
            umSocialService.setShareMedia(qzoneShareContent);
            umSocialService.postShare(context, SHARE_MEDIA.QZONE, snsPostListener);
        } else if ("wx_circle".equals(channel)) {
            CircleShareContent circleShareContent = new CircleShareContent(bitmap);
            circleShareContent.setTitle(HttpConfig.getInstance().getString("contentcircle", getString(R.string.wx_circle_share_title)));
            circleShareContent.setShareContent(context.getString(R.string.wx_share_content_wechat));
            circleShareContent.setTargetUrl(url);
            umSocialService.setShareMedia(circleShareContent);
            umSocialService.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, snsPostListener);
        } else if ("renren".equals(channel)) {
            RenrenShareContent rrShareContent = new RenrenShareContent(bitmap);
            rrShareContent.setTitle(context.getString(R.string.wx_share_title));
            // Renren and weibo append the URL to the text after a tab and line break, and also set
            // it as the target URL.
            rrShareContent.setShareContent(HttpConfig.getInstance().getString("contentdefault", getString(R.string.wx_share_content_qq)) + "\t\n" + url);
            rrShareContent.setTargetUrl(url);
            umSocialService.setShareMedia(rrShareContent);
            umSocialService.postShare(context, SHARE_MEDIA.RENREN, snsPostListener);
        } else if ("weibo".equals(channel)) {
            // The weibo post is built and sent only when ShareUtils.checkWeiboVersion returns
            // false.
            if (!ShareUtils.checkWeiboVersion(this)) {
                bitmap = new UMImage(context,
                        HttpConfig.getInstance().getString("contentlargelogo", "http://www.app-host.example/help/share_logo.png"));
                SinaShareContent weiboContent = new SinaShareContent(bitmap);
                weiboContent.setTitle(context.getString(R.string.wx_share_title));
                weiboContent.setTargetUrl(url);
                weiboContent.setShareContent(HttpConfig.getInstance().getString("contentdefault", getString(R.string.wx_share_content_qq)) + "\t\n" + url);
                umSocialService.setShareMedia(weiboContent);
                umSocialService.postShare(context, SHARE_MEDIA.SINA, snsPostListener);
            }
        } else if ("weixin".equals(channel)) {
            WeiXinShareContent weixinShareContent = new WeiXinShareContent();
            weixinShareContent.setShareImage(bitmap);
            weixinShareContent.setTitle(shareTitle);
            weixinShareContent.setTargetUrl(url);
            weixinShareContent.setShareContent(HttpConfig.getInstance().getString("contentweixin", context.getString(R.string.wx_share_content_wechat)));
            umSocialService.setShareMedia(weixinShareContent);
            umSocialService.postShare(context, SHARE_MEDIA.WEIXIN, snsPostListener);
        } else if ("sms".equals(channel)) {
            // SMS does not use the share service. The URL goes to InviteMultiFriendsActicity as
            // "ExtraInviteUrl".
            Intent intent = new Intent(this, InviteMultiFriendsActicity.class);
            intent.putExtra("ExtraInviteUrl", url);
            startActivity(intent);
        } else if ("qq".equals(channel)) {
            QQShareContent qqShareContent = new QQShareContent(bitmap);
            qqShareContent.setTitle(shareTitle);
            qqShareContent.setTargetUrl(url);
            qqShareContent.setShareContent(HttpConfig.getInstance().getString("contentqq", getString(R.string.wx_share_content_qq)));
            umSocialService.setShareMedia(qqShareContent);
            umSocialService.postShare(context, SHARE_MEDIA.QQ, snsPostListener);
        }
    }

    /**
     * Asks for fresh channel info only when more than 12 hours (43,200,000 ms, which fits in an
     * int) have passed since the last successful pull that ShareInfoCallback saved.
     */
    private void refreshChargeIfStale() throws YYServiceUnboundException {
        long lastTime = DialbackSharePrefs.getLastInviteTime(context);
        // refresh every 12 hours.
        if ((System.currentTimeMillis() - lastTime) > 1000 * 3600 * 12) {
            ShareInfoCallback cb = new ShareInfoCallback(this);
            // Installing the listener is the only step here. The time is saved later, in
            // ShareInfoCallback.onResult.
            DialbackOutlet.setDialbackEventListener(cb);
        }
    }

    /**
     * Shows the current minutes and then installs a ChargeRefreshCallback so later charge updates
     * keep them current. Both steps need the bound service.
     */
    private void loadGainInfo() throws YYServiceUnboundException {
        updateGainTime();
        ChargeRefreshCallback callback = new ChargeRefreshCallback(this);
        DialbackOutlet.setDialbackCallStateListener(callback);
    }
}
