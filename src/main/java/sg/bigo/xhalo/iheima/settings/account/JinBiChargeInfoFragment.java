/*
 * Shows the user's charge-account balance and a row of share channels, each with a reward hint
 * label, and runs the shares themselves. onCreateView inflates the layout, wires every channel
 * view to onClick and labels each channel from the states stored in DialBackGainPrefs. It then
 * creates the share service and registers a refresh broadcast receiver, which onDestroyView
 * removes again. A click goes through shareTo and doShare to the matching share SDK content or to
 * an SMS. Outcomes come back through onGiftFeeResult and onGiftFeeError, which mark the channel in
 * DialBackGainPrefs and clear its label, while the balance text is set on resume from
 * DialbackCalls.
 */
package sg.bigo.xhalo.iheima.settings.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.prefs.DialBackGainPrefs;
import sg.bigo.xhalo.iheima.settings.dialbackfee.DailyFeeToast;
import sg.bigo.xhalo.iheima.settings.dialbackfee.GainCompleteRewardActivity;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareTextView;
import sg.bigo.xhalo.iheima.util.CountFormatter;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.xhalo.iheima.util.SocialShareUtil;
import sg.bigo.xhalo.iheima.util.http.ShareContentProvider;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.dialback.AppShareGiftFeeListener;
import sg.bigo.drarimex.sdk.outlet.DialbackCalls;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * "我的账户"下"话费账户"Fragment
 */

public class JinBiChargeInfoFragment extends BaseFragment implements View.OnClickListener, AppShareGiftFeeListener {

    static final String TAG = JinBiChargeInfoFragment.class.getSimpleName();

    private View dataContainer;
    private TextView accountText;
    private ShareTextView completeRateReward;
    private ShareTextView shareQzone;
    private ShareTextView shareCircle;
    private ShareTextView shareRenren;
    private ShareTextView shareWeibo;
    private ShareTextView shareWeixin;
    private ShareTextView shareSms;
    private ShareTextView shareQq;

    UMSocialService shareService;
    /**
     * Created in onCreateView, registered with shareService before each share, and unregistered
     * and nulled in onDestroyView.
     */
    SocializeListeners.SnsPostListener snsListener;
    /**
     * The hosting activity, cached in onCreateView; doShare, loadInviteTime, the toasts and the
     * preference calls all read this field.
     */
    Context context;
    /**
     * True once the SMS channel is known to be rewarded, from the stored states or the latest
     * share list; while it is false, onResume reads the stored SMS invite time.
     */
    private boolean smsInvited;
    /**
     * Time in milliseconds that doShare last stored after sending an invite SMS; 0 when none was
     * stored.
     */
    Long invitedTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.xhalo_layout_jinbi_charge_info, container, false);
        accountText = (TextView) v.findViewById(R.id.tv_jinbi_account);
        context = getActivity();
        initViews(v);
        shareService = SocialShareUtil.createShareService(getActivity());

        LevelLogUtil.debug(TAG," onCreate onComplete");
        snsListener = new ActCodeCallback(this);
        // Paired with the unregisterReceiver call in onDestroyView; the receiver object is created
        // with the fragment instance, so it already exists here.
        getActivity().registerReceiver(refreshReceiver, new IntentFilter("sg.bigo.xhalo.weihui.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
        return v;
    }

    @Override
    public void onResumeManually() {
        super.onResumeManually();
        // Registers a FreeTimeCallback with DialbackCalls first, then redraws the balance; if the
        // service is unbound the refresh is skipped and only the stack trace is printed.
        registerBalanceListener();
        try {
            refreshBalance();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LevelLogUtil.debug(TAG, "onResume");
        // Checking the binding first keeps the usual unbound case out of the exception path of
        // updateBalanceText.
        if (YYGlobals.isBound()) {
            try {
                updateBalanceText();
            } catch (YYServiceUnboundException e) {
                LevelLogUtil.debugWithThrowable(TAG, "setUserBillText error", e);
            }
        }
        // The stored invite time is only read while the SMS reward is not yet recorded.
        if (!smsInvited) {
            try {
                loadInviteTime();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }

    }

    private void registerBalanceListener() {
        try {
            DialbackCalls.registerDialbackListener(new FreeTimeCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void loadInviteTime() throws YYServiceUnboundException {
        // Reads the value that doShare writes after sending an SMS invite; the default 0 means no
        // invite was stored, for example on first use.
        invitedTime = context.getSharedPreferences("xhalo_SP_IVITE", Context.MODE_PRIVATE).getLong("INVITE_TIME", 0);
        LevelLogUtil.debug(TAG, "sentSmsTime = " + invitedTime);
        if (invitedTime != 0) {
            // Only a nonzero time posts an AlbumUploadManager task, built on this fragment, to the
            // other-handler thread.
            ThreadHandlers.getOtherHandler().post(new AlbumUploadManager(this));
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration from onCreateView; the share listener is nulled afterwards so
        // the null check skips it on any later pass.
        getActivity().unregisterReceiver(refreshReceiver);
        if (shareService != null) {
            if (snsListener != null) {
                shareService.unregisterListener(snsListener);
                snsListener = null;
            }
            SocialShareUtil.disablePlatforms(shareService);
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result, whatever its request code, is handed together with shareService to
        // SocialShareUtil.
        SocialShareUtil.dispatchActivityResult(shareService, requestCode, resultCode, intent);
    }

    private void initViews(View v) {
        dataContainer = v.findViewById(R.id.ll_pdata_container);
        completeRateReward = (ShareTextView) v.findViewById(R.id.tv_info_complete_rate_reward);
        completeRateReward.setOnClickListener(this);
        shareQzone = (ShareTextView) v.findViewById(R.id.tv_share_qzone);
        shareQzone.setOnClickListener(this);
        shareCircle = (ShareTextView) v.findViewById(R.id.tv_share_circle);
        shareCircle.setOnClickListener(this);
        shareRenren = (ShareTextView) v.findViewById(R.id.tv_share_renren);
        shareRenren.setOnClickListener(this);
        shareWeibo = (ShareTextView) v.findViewById(R.id.tv_share_weibo);
        shareWeibo.setOnClickListener(this);
        shareWeixin = (ShareTextView) v.findViewById(R.id.tv_share_weixin);
        shareWeixin.setOnClickListener(this);
        shareSms = (ShareTextView) v.findViewById(R.id.tv_share_sms);
        shareSms.setOnClickListener(this);
        shareQq = (ShareTextView) v.findViewById(R.id.tv_share_qq);
        shareQq.setOnClickListener(this);
        // Each stored entry maps a channel key to a string resource id for its hint, or to 0 when
        // the reward is already taken; applyShareState turns it into a label.
        Map<String, Integer> states = DialBackGainPrefs.getShareChannelRewards(getActivity());
        for (Map.Entry<String, Integer> entry : states.entrySet()) {
            applyShareState(entry.getKey(), entry.getValue());
        }
    }

    /**
     * The second argument is not a View visibility: it is 0 to clear a channel's fee label or a
     * string resource id to show. Keys match those used by onClick and applyShareList, and an
     * unknown key changes nothing. For example, ("sms", 0) clears the SMS label and sets
     * smsInvited, so onResume stops reading the invite time.
     */
    private void applyShareState(String platform, int visibility) {
        if ("qzone".equals(platform)) {
            setFeeText(shareQzone, visibility);
        } else if ("wx_circle".equals(platform)) {
            setFeeText(shareCircle, visibility);
        } else if ("renren".equals(platform)) {
            setFeeText(shareRenren, visibility);
        } else if ("weibo".equals(platform)) {
            setFeeText(shareWeibo, visibility);
        } else if ("sms".equals(platform)) {
            if(visibility==0){
                smsInvited=true;
            }
            setFeeText(shareSms, visibility);
        } else if ("qq".equals(platform)) {
            setFeeText(shareQq, visibility);
        } else if ("weixin".equals(platform)) {
            setFeeText(shareWeixin, visibility);
        } else if ("pdata".equals(platform)) {
            // The profile data container is shown only when the value is exactly the suggest-gain
            // string id; 0 or any other id hides it.
            if (!(visibility == R.string.xhalo_dialback_call_suggest_gain_charge_fee)) {
                dataContainer.setVisibility(View.GONE);
            } else {
                dataContainer.setVisibility(View.VISIBLE);
            }
            setFeeText(completeRateReward, visibility);
        }
    }

    /**
     * Treats each key present in the list as a rewarded channel: its label is cleared and true is
     * recorded. Each of the eight keys that is missing gets the suggest-gain hint and false. The
     * whole map is then passed once to markShareChannels, and smsInvited follows the SMS entry
     * both ways. An empty list resets every channel to the hint.
     */
    private void applyShareList(List<String> states) {
        HashMap<String, Boolean> dbStates = new HashMap<String, Boolean>();
        if (states.contains("qzone")) {
            dbStates.put("qzone", true);
            setFeeText(shareQzone, 0);
        } else {
            dbStates.put("qzone", false);
            setFeeText(shareQzone, R.string.xhalo_dialback_call_suggest_gain_charge_fee);
        }
        if (states.contains("renren")) {
            dbStates.put("renren", true);
            setFeeText(shareRenren, 0);
        } else {
            dbStates.put("renren", false);
            setFeeText(shareRenren, R.string.xhalo_dialback_call_suggest_gain_charge_fee);
        }
        if (states.contains("weibo")) {
            dbStates.put("weibo", true);
            setFeeText(shareWeibo, 0);
        } else {
            dbStates.put("weibo", false);
            setFeeText(shareWeibo, R.string.xhalo_dialback_call_suggest_gain_charge_fee);
        }
        if (states.contains("wx_circle")) {
            dbStates.put("wx_circle", true);
            setFeeText(shareCircle, 0);
        } else {
            dbStates.put("wx_circle", false);
            setFeeText(shareCircle, R.string.xhalo_dialback_call_suggest_gain_charge_fee);
        }
        if (states.contains("pdata")) {
            dbStates.put("pdata", true);
            setFeeText(completeRateReward, 0);
            // The profile data container is hidden once the pdata reward is taken, matching
            // applyShareState.
            dataContainer.setVisibility(View.GONE);
        } else {
            dbStates.put("pdata", false);
            dataContainer.setVisibility(View.VISIBLE);
            setFeeText(completeRateReward, R.string.xhalo_dialback_call_suggest_gain_charge_fee);
        }
        if (states.contains("weixin")) {
            dbStates.put("weixin", true);
            setFeeText(shareWeixin, 0);
        } else {
            dbStates.put("weixin", false);
            setFeeText(shareWeixin, R.string.xhalo_dialback_call_suggest_gain_charge_fee);
        }
        if (states.contains("sms")) {
            dbStates.put("sms", true);
            smsInvited = true;
            setFeeText(shareSms, 0);
        } else {
            smsInvited = false;
            dbStates.put("sms", false);
            setFeeText(shareSms, R.string.xhalo_dialback_call_suggest_gain_charge_fee);

        }
        if (states.contains("qq")) {
            dbStates.put("qq", true);
            setFeeText(shareQq, 0);
        } else {
            dbStates.put("qq", false);
            setFeeText(shareQq, R.string.xhalo_dialback_call_suggest_gain_charge_fee);

        }
        DialBackGainPrefs.markShareChannels(context, dbStates);
    }

    /**
     * 0 clears the fee text by passing null; any other value is resolved with getString, so it
     * must be a valid string resource id or the lookup throws.
     */
    private void setFeeText(ShareTextView stv, int fee) {
        if (fee == 0) {
            stv.setFee(null);
        } else {
            stv.setFee(getString(fee));
        }
    }

    /**
     * Created with the instance, so it exists when onCreateView registers it.
     */
    private BroadcastReceiver refreshReceiver = new BalanceRefreshReceiver(this);

    private void refreshBalance() throws YYServiceUnboundException {
        updateBalanceText();
        DialbackCalls.unregisterStateListener(null);
    }

    /**
     * Reads a double from DialbackCalls.getAudioLevel and shows it through
     * CountFormatter.formatDouble. It throws YYServiceUnboundException when the service is not
     * bound, which onResume avoids by checking YYGlobals.isBound first.
     */
    final void updateBalanceText() throws YYServiceUnboundException {
        double d = DialbackCalls.getAudioLevel();
        accountText.setText(CountFormatter.formatDouble(d));
    }

    @Override
    public void onClick(View v) {
        // Each share view maps to the channel key used by doShare and by the reward states; the
        // profile-completion view opens GainCompleteRewardActivity instead of sharing.
        int id = v.getId();
        if (id == R.id.tv_share_qzone) {
            shareTo("qzone");
        } else if (id == R.id.tv_share_circle) {
            shareTo("wx_circle");
        } else if (id == R.id.tv_share_renren) {
            shareTo("renren");
        } else if (id == R.id.tv_share_weibo) {
            shareTo("weibo");
        } else if (id == R.id.tv_share_weixin) {
            shareTo("weixin");
        } else if (id == R.id.tv_share_sms) {
            shareTo("sms");
        } else if (id == R.id.tv_share_qq) {
            shareTo("qq");
        } else if (id == R.id.tv_info_complete_rate_reward) {
            Intent completeInfoIntent = new Intent(getActivity(), GainCompleteRewardActivity.class);
            startActivity(completeInfoIntent);
        }
    }

    private void shareTo(String platform) {
        // Every channel shares the same fixed invite URL.
        String url = "http://invite.example";
        doShare(platform, url);
    }

    private void doShare(String platform,String url) {
        // The listener is registered on every share, including the SMS path and the early-return
        // Weibo path, neither of which posts through shareService.
        shareService.registerListener(snsListener);
        String name = null;
        Bitmap profileBitmap = null;
        // If the service is unbound, name stays null and the default share icon is used.
        try {
            name = ConfigServiceProxy.getDisplayName();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        if (!TextUtils.isEmpty(name)) {
            // The image cache is looked up with the display name as key; a cache miss also falls
            // back to the default icon.
            profileBitmap = ImageCacheManager.getInstance().getImageCache().getBitmap(name);
        }
        UMImage image;
        if (profileBitmap != null) {
            image = new UMImage(context, profileBitmap);
        } else {
            image = new UMImage(context, R.drawable.xhalo_icon_share);
        }
        // title is the common heading; the circle branch uses its own title resource instead.
        String title = context.getString(R.string.xhalo_wx_share_title);
        if ("qzone".equals(platform)) {
            QZoneShareContent qshare = new QZoneShareContent(image);
            qshare.setTitle(title);
            qshare.setShareContent(getString(R.string.xhalo_wx_share_content_qq));
            qshare.setTargetUrl(url);
            shareService.setShareMedia(qshare);
            shareService.postShare(context, SHARE_MEDIA.QZONE, snsListener);
        } else if ("wx_circle".equals(platform)) {
            CircleShareContent cshare = new CircleShareContent(image);
            cshare.setTitle(getString(R.string.xhalo_wx_circle_share_title));
            cshare.setShareContent(context.getString(R.string.xhalo_wx_share_content_wechat));
            cshare.setTargetUrl(url);
            shareService.setShareMedia(cshare);
            shareService.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, snsListener);
        } else if ("renren".equals(platform)) {
            RenrenShareContent rshare = new RenrenShareContent(image);
            rshare.setTitle(context.getString(R.string.xhalo_wx_share_title));
            // The Renren text comes from ShareContentProvider under the key "contentdefault". The
            // fallback is the title, a tab-newline and the QQ content, and the URL is appended
            // after another tab-newline.
            String content = ShareContentProvider.getInstance().getContent(getActivity(), "contentdefault", title+"\t\n"+getString(R.string.xhalo_wx_share_content_qq)) + "\t\n"+url;
            rshare.setShareContent(content);
            rshare.setTargetUrl(url);
            shareService.setShareMedia(rshare);
            shareService.postShare(context, SHARE_MEDIA.RENREN, snsListener);
        } else if ("weibo".equals(platform)) {
            // Returns before any content is built, so nothing is posted when SocialShareUtil
            // reports the Weibo client as too old.
            if (SocialShareUtil.isWeiboVersionTooLow(context)) {
                return;
            }
            SinaShareContent sshare = new SinaShareContent(image);
            sshare.setTitle(context.getString(R.string.xhalo_wx_share_title));
            sshare.setTargetUrl(url);
            sshare.setShareContent(title+"\t\n" + getString(R.string.xhalo_wx_share_content_qq)+"\t\n"+url);
            shareService.setShareMedia(sshare);
            shareService.postShare(context, SHARE_MEDIA.SINA, snsListener);
        } else if ("weixin".equals(platform)) {
            WeiXinShareContent wshare = new WeiXinShareContent();
            wshare.setShareImage(image);
            wshare.setTitle(title);
            wshare.setTargetUrl(url);
            wshare.setShareContent(context.getString(R.string.xhalo_wx_share_content_wechat));
            shareService.setShareMedia(wshare);
            shareService.postShare(context, SHARE_MEDIA.WEIXIN, snsListener);
        } else if ("sms".equals(platform)) {
            // Opens an SMS with an empty recipient, and the SMS text is followed directly by the
            // URL with no separator.
            PhoneCallUtil.sendSms(context, "", getString(R.string.xhalo_wx_share_content_sms)+url);
            // remember when the invite SMS was sent
            SharedPreferences sp = context.getSharedPreferences("xhalo_SP_IVITE", Context.MODE_PRIVATE);

            // The send time saved here is what loadInviteTime reads on later resumes; apply writes
            // it asynchronously.
            SharedPreferences.Editor editor=sp.edit();
                editor.putLong("INVITE_TIME", System.currentTimeMillis());
            editor.apply();
        } else if ("qq".equals(platform)) {
            QQShareContent qshare = new QQShareContent(image);
            qshare.setTitle(title);
            qshare.setTargetUrl(url);
            qshare.setShareContent(getString(R.string.xhalo_wx_share_content_qq));
            shareService.setShareMedia(qshare);
            shareService.postShare(context, SHARE_MEDIA.QQ, snsListener);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onGiftFeeResult(int errorCode, String platform, byte alreadyExists) throws RemoteException {
        DialBackGainPrefs.markShareChannel(context, platform);
        if (getActivity() != null) {
                registerBalanceListener();
            applyShareState(platform, 0);
            getActivity().setResult(Activity.RESULT_OK);
        }
        new DailyFeeToast(AppContext.getInstance(), errorCode, platform);
    }

    @Override
    public void onGiftFeeError(int errorcode, String platform) throws RemoteException {
        // Code 1 and code -1 each get a specific toast. Code 2 is handled like a success without a
        // toast: the channel is marked and its label cleared if the fragment is attached. Any
        // other code gets the generic failure toast.
        switch (errorcode) {
            case 1:
                Toast.makeText(context, R.string.xhalo_app_share_gift_fee_fail_nobind, Toast.LENGTH_LONG).show();
                break;
            case -1:
                Toast.makeText(context, R.string.xhalo_app_share_gift_fee_fail_remote_err, Toast.LENGTH_LONG).show();
                break;
            case 2:
                if (getActivity() != null) {
                    DialBackGainPrefs.markShareChannel(context, platform);
                    applyShareState(platform, 0);
                }
                break;
            default:
                Toast.makeText(context, R.string.xhalo_app_share_gift_fee_fail, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
