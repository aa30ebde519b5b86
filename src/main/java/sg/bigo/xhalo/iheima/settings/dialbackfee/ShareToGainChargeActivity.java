/*
 * Screen where the user earns reward minutes by sharing an invite on social channels, by SMS, or
 * through the pdata entry. onCreate binds the views and restores the cached per-channel labels,
 * and onServiceBound shows the stored totals, asks the service for fresh status through
 * InviteStatusListener, shows the region code and warms the avatar cache. A share click goes
 * through shareTo and doShare to the share service, whose completion reaches
 * SnsPostResultListener. SMS invites are instead detected on resume by SmsFeeChecker scanning sent
 * messages. Gift results come back through onGiftFeeResult and onGiftFeeError, which mark the
 * channel in DialBackGainPrefs and clear its fee label.
 */
package sg.bigo.xhalo.iheima.settings.dialbackfee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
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
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.prefs.DialBackGainPrefs;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.xhalo.iheima.util.SocialShareUtil;
import sg.bigo.xhalo.iheima.util.http.HtmlURLSpannedUtil;
import sg.bigo.xhalo.iheima.util.http.ShareContentProvider;
import sg.bigo.xhalo.iheima.widget.textview.HtmlTextView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.dialback.AppShareGiftFeeListener;
import sg.bigo.drarimex.sdk.outlet.DialbackCalls;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.iheima.connectivity.NetworkStateTracker;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;

public class ShareToGainChargeActivity extends BaseActivity implements View.OnClickListener, AppShareGiftFeeListener {
    public static final String TAG = ShareToGainChargeActivity.class.getSimpleName();
    
    private DefaultRightTopBar topBar;

    private TextView numberView;	//卡号

    TextView inviteCoinView;	//奖励获得部分的值
    TextView inviteMembersView;	//好友总人数
    
    /**
     * Set to this activity in onCreate. The listener and checker classes in this package use it as
     * their Context.
     */
    Context context;

    /**
     * Created in onCreate and released in onDestroy. doShare posts through it, and
     * SnsPostResultListener unregisters from it.
     */
    UMSocialService socialService;
    
    /**
     * One instance serves every share. doShare registers it before each post, and
     * SnsPostResultListener removes it on completion.
     */
    SocializeListeners.SnsPostListener snsPostListener;
    
    private ShareTextView qzoneShareView;
    private ShareTextView circleShareView;
    private ShareTextView weixinShareView;
    private ShareTextView smsShareView;
    private ShareTextView qqShareView;
    private ShareTextView renrenShareView;
    private ShareTextView weiboShareView;
    
    private ShareTextView rewardShareView;	//完善资料获得奖励
    
    private HtmlTextView tipOneView;
    private HtmlTextView tipTwoView;
    
    /**
     * Holds the pdata entry. It is hidden once that reward is gained and shown while the reward is
     * still open.
     */
    private View pdataContainer;
    
    private int retryLimit = 10; // default value
    private int maxDelay = 600; // default value
    private int minCount=10;
    private int maxLength=200;
    private int pageSize=10;
    private int batchSize=200;
    
    /**
     * Runs once the background service is available, because the config and dialback calls below
     * throw YYServiceUnboundException without it. The cached totals are shown first, so the
     * counters are not blank while fetchFeeInfo waits for fresh values.
     */
    @Override
    public void onServiceBound() {
        super.onServiceBound();
        this.topBar.refresh();
        
        // init fee
        int totalCoins = DialBackGainPrefs.getTotalInviteCoin(this);
        int totalMembers = DialBackGainPrefs.getTotalInviteMembers(this);
        this.inviteCoinView.setText(String.valueOf(totalCoins));
        this.inviteMembersView.setText(String.valueOf(totalMembers));
        
        // fetch the charge info
        this.fetchFeeInfo();
        
        try {
            int regionCode = ConfigServiceProxy.getRegionCode();
            // Masking with 0xffffffffL reads the int as unsigned, so a code of -1 is shown as
            // 4294967295 rather than with a minus sign.
            numberView.setText(String.valueOf(regionCode & 0xffffffffL)); // 保证正数
            // The flag is keyed per region code and defaults to true when missing. The first visit
            // for a code therefore clears it and publishes a false first-click state through
            // NetworkStateTracker, and later visits skip this block.
            boolean firstClicked = DialBackGainPrefs.getPersistentFlag(this,
                    "first_click_share_gain_fee" + regionCode, true);
            if (firstClicked) {
                DialBackGainPrefs.clearPersistentFlag(this, "first_click_share_gain_fee"
                        + regionCode);
                NetworkStateTracker.getInstance().update(
                        new Pair<String, Boolean>("first_click_share_gain_fee", false));
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        
        // load the share icon into the cache
        String displayName=null;
		try {
			displayName = ConfigServiceProxy.getDisplayName();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
        if(!TextUtils.isEmpty(displayName)){
            // The avatar is requested only when the cache lacks it. AvatarLoadListener does
            // nothing with the result; doShare later reads the cached bitmap under the same
            // display-name key.
            if(ImageCacheManager.getInstance().getImageCache().getBitmap(displayName) == null){
            	ImageCacheManager.getInstance().getImageLoader().get(displayName,
					new AvatarLoadListener(this));		
            }
        }
    }
    
    
    /**
     * True once the SMS reward is known to be gained. applyShareStatus and applyShareFee set it,
     * and onResume reads it to stop scanning sent messages.
     */
    private boolean smsFeeGained;
    
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume checks again for a sent invite SMS until the SMS reward is marked as gained.
        if (!smsFeeGained) {
            try {
                checkInviteSent();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Time of the last SMS invite read from shared preferences, or 0 if there is none.
     * SmsFeeChecker reads it on another thread.
     */
    Long inviteTime;
    private void checkInviteSent() throws YYServiceUnboundException {
        // doShare writes this value when the SMS channel is chosen. A value of 0 means no SMS
        // invite was ever started, and then no scan is posted.
        inviteTime = this.context.getSharedPreferences("xhalo_SP_IVITE", Context.MODE_PRIVATE).getLong("INVITE_TIME", 0);
        LevelLogUtil.debug(TAG, "sentSmsTime = " + this.inviteTime);
        if(inviteTime!=0){
        	// The SMS provider query runs off the main thread, on the other handler.
        	ThreadHandlers.getOtherHandler().post(new SmsFeeChecker(this));
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and the share service are set up here. Calls that need the background service wait
        // for onServiceBound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_layout_dialback_share_to_gain_charge);
        this.context = this;
        this.topBar = (DefaultRightTopBar) this.findViewById(R.id.tb_topbar);
        this.topBar.setTitle(getString(R.string.xhalo_dialback_call_suggest_charge_free_gain_charge));

        // card number
        this.numberView = (TextView) this.findViewById(R.id.tv_number_view);
        
        // invite fee data
        this.inviteCoinView = (TextView) this.findViewById(R.id.tv_invite_total_coin);
        this.inviteMembersView = (TextView) this.findViewById(R.id.tv_invite_total_members);
        
        this.findViewById(R.id.btn_copy).setOnClickListener(this);
        
        // init share view
        this.initShareViews();
        
        this.socialService = SocialShareUtil.createShareService(this);
        LevelLogUtil.debug(TAG, " onCreate onComplete");
        // This listener is created once here and reused for every share.
        this.snsPostListener = new SnsPostResultListener(this);
        
        // init tips
        this.tipOneView = (HtmlTextView) this.findViewById(R.id.html_tv_tip1);
        this.tipTwoView = (HtmlTextView) this.findViewById(R.id.html_tv_tip2);
        this.initTips();
    }

   
    @Override
    protected void onDestroy() {
        // The listener that doShare registered is removed here even if no share ever completed,
        // and the platforms are disabled before the activity is torn down.
        if (this.socialService != null) {
            if (snsPostListener != null) {
                this.socialService.unregisterListener(snsPostListener);
                snsPostListener = null;
            }

            SocialShareUtil.disablePlatforms(socialService);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on whatever its request code, and the share helper picks out the
        // results that belong to it.
        SocialShareUtil.dispatchActivityResult(this.socialService, requestCode, resultCode, data);
        
    }
    
    @Override
    public void onClick(View v) {
        // Each share view id maps to the channel key used throughout this class and in
        // DailyFeeToast.getShareTip.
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
        	startActivity(new Intent(this, GainCompleteRewardActivity.class));
        	// This screen closes after opening the pdata reward screen.
        	finish();
        } else if (id == R.id.btn_copy) {
            // The confirmation toast appears only when the copy reports success.
            if (DisplayUtils.copyToClipboard(this, numberView.getText().toString())) {
                Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
            }
            
        }
    }


    @Override
    public IBinder asBinder() {
        return null;
    }


    @Override
    public void onGiftFeeResult(final int minutes, final String sns, final byte feeType) throws RemoteException {
        DialBackGainPrefs.markShareChannel(this.context, sns);
        
        if(!isFinishedOrFinishing()){
            this.fetchFeeInfo();
            applyShareFee(sns, 0);
		    setResult(Activity.RESULT_OK);
        }
        new DailyFeeToast(AppContext.getContext(), minutes, sns);
    }

    
    @Override
    public void onGiftFeeError(final int errCode, final String sns) throws RemoteException {        
        // Codes 1, -1 and any unknown code only show an error toast. Code 2 means the reward was
        // already given, so the channel is treated as gained, as on success, but without fetching
        // totals again or showing a toast.
        switch (errCode) {
            case 1:
                Toast.makeText(this.context, R.string.xhalo_app_share_gift_fee_fail_nobind, Toast.LENGTH_LONG)
                        .show();
                break;
            case 2: // 重复赠送-标记
            	// For code 2 on a closed screen, even the prefs mark is skipped.
            	if(isFinishedOrFinishing()){
            		break;
            	}
                DialBackGainPrefs.markShareChannel(this.context, sns);
                applyShareFee(sns, 0);
                break;
            case -1:
                Toast.makeText(this.context, R.string.xhalo_app_share_gift_fee_fail_remote_err, Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(this.context, R.string.xhalo_app_share_gift_fee_fail, Toast.LENGTH_LONG).show();
                break;
        }
    }
    /**
     * Binds the eight reward views and restores each channel's label from the rewards last stored
     * in prefs, so the screen shows the known state before the service answers.
     */
    private void initShareViews() {
        //完善资料
    	this.pdataContainer = this.findViewById(R.id.ll_pdata_container);
    	this.rewardShareView = (ShareTextView) this.findViewById(R.id.tv_info_complete_rate_reward);
    	this.rewardShareView.setOnClickListener(this);
        // share >>
        this.qzoneShareView = (ShareTextView) this.findViewById(R.id.tv_share_qzone);
        this.qzoneShareView.setOnClickListener(this);
        this.circleShareView = (ShareTextView) this.findViewById(R.id.tv_share_circle);
        this.circleShareView.setOnClickListener(this);
        this.renrenShareView = (ShareTextView) this.findViewById(R.id.tv_share_renren);
        this.renrenShareView.setOnClickListener(this);
        this.weiboShareView = (ShareTextView) this.findViewById(R.id.tv_share_weibo);
        this.weiboShareView.setOnClickListener(this);
        this.weixinShareView = (ShareTextView) this.findViewById(R.id.tv_share_weixin);
        this.weixinShareView.setOnClickListener(this);
        this.smsShareView = (ShareTextView) this.findViewById(R.id.tv_share_sms);
        this.smsShareView.setOnClickListener(this);
        this.qqShareView = (ShareTextView)this.findViewById(R.id.tv_share_qq);
        this.qqShareView.setOnClickListener(this);
        
        Map<String, Integer> rewards = DialBackGainPrefs.getShareChannelRewards(this.context);
        for (Map.Entry<String, Integer> entry : rewards.entrySet()) {
            // Each stored value is used as a string resource id, and 0 clears the label as gained.
            applyShareFee(entry.getKey(), entry.getValue().intValue());
        }
        // << share
    }
    
    /**
     * Applies the service's list of channels already rewarded. For each of the eight keys, a key
     * present in the list clears its fee label and an absent key shows the fee string. The full
     * true/false map is saved afterwards, so keys missing from the list are stored as false rather
     * than left unchanged. InviteStatusListener calls this on the main thread.
     */
    void applyShareStatus(List<String> shares) {
        HashMap<String, Boolean> shareChannels = new HashMap<String, Boolean>();
        // qqzone
        if (shares.contains("qzone")) {
            shareChannels.put("qzone", true);
            setShareFee(this.qzoneShareView, 0);
        } else {
            shareChannels.put("qzone", false);
            setShareFee(this.qzoneShareView, R.string.xhalo_dialback_call_suggest_gain_charge_fee);
        }
        // renren
        if (shares.contains("renren")) {
            shareChannels.put("renren", true);
            setShareFee(this.renrenShareView, 0);
        } else {
            shareChannels.put("renren", false);
            setShareFee(this.renrenShareView, R.string.xhalo_dialback_call_suggest_gain_charge_fee);
        }
        // weibo
        if (shares.contains("weibo")) {
            shareChannels.put("weibo", true);
            setShareFee(this.weiboShareView, 0);
        } else {
            shareChannels.put("weibo", false);
            setShareFee(this.weiboShareView, R.string.xhalo_dialback_call_suggest_gain_charge_fee);
        }
        // wx-circle
        if (shares.contains("wx_circle")) {
            shareChannels.put("wx_circle", true);
            setShareFee(this.circleShareView, 0);
        } else {
            shareChannels.put("wx_circle", false);
            setShareFee(this.circleShareView, R.string.xhalo_dialback_call_suggest_gain_charge_fee);
        }
        
        //pdata
        if (shares.contains("pdata")) {
            shareChannels.put("pdata", true);
            setShareFee(this.rewardShareView, 0);
            // A gained pdata reward hides its whole container, not only the label.
            this.pdataContainer.setVisibility(View.GONE);
        } else {
            shareChannels.put("pdata", false);
            this.pdataContainer.setVisibility(View.VISIBLE);
            setShareFee(this.rewardShareView, R.string.xhalo_dialback_call_suggest_gain_charge_fee);
        }
        
        // weixin
        if (shares.contains("weixin")) {
            shareChannels.put("weixin", true);
            setShareFee(this.weixinShareView, 0);
        } else {
            shareChannels.put("weixin", false);
            setShareFee(this.weixinShareView, R.string.xhalo_dialback_call_suggest_gain_charge_fee);
        }
        // sms
        if (shares.contains("sms")) {
            shareChannels.put("sms", true);
            // Setting the flag here stops onResume from scanning sent SMS, and an absent sms key
            // turns the scanning back on.
            smsFeeGained = true;
            setShareFee(this.smsShareView, 0);
        } else {
        	smsFeeGained = false;
        	shareChannels.put("sms", false);
            setShareFee(this.smsShareView, R.string.xhalo_dialback_call_suggest_gain_charge_fee);
        }
        //qq
        if (shares.contains("qq")) {
            shareChannels.put("qq", true);
            setShareFee(this.qqShareView, 0);
        } else {
            shareChannels.put("qq", false);
            setShareFee(this.qqShareView, R.string.xhalo_dialback_call_suggest_gain_charge_fee);
        }
        
        // store mapping
        DialBackGainPrefs.markShareChannels(this.context, shareChannels);
    }
    
    /**
     * Updates a single channel's label. An sResId of 0 marks the channel as gained, and any other
     * value is shown as that string resource. An unknown or null key changes nothing.
     */
    private void applyShareFee(String sns, int sResId) {
        if ("qzone".equals(sns)) {
            setShareFee(this.qzoneShareView, sResId);
        } else if ("wx_circle".equals(sns)) {
            setShareFee(this.circleShareView, sResId);
        } else if ("renren".equals(sns)) {
            setShareFee(this.renrenShareView, sResId);
        } else if ("weibo".equals(sns)) {
            setShareFee(this.weiboShareView, sResId);
        } else if ("sms".equals(sns)) {
            if (sResId == 0) {
                // Only a gained SMS reward sets the flag; a nonzero id leaves it as it was.
                smsFeeGained = true;
            }
            setShareFee(this.smsShareView, sResId);
        } else if ("qq".equals(sns)) {
            setShareFee(this.qqShareView, sResId);
        } else if ("weixin".equals(sns)) {
            setShareFee(this.weixinShareView, sResId);
        } else if ("pdata".equals(sns)) {
        	// The container is shown only for the exact fee string id. Any other value, including
        	// 0, hides it.
        	if(sResId==R.string.xhalo_dialback_call_suggest_gain_charge_fee){
        		this.pdataContainer.setVisibility(View.VISIBLE);
        	}else{
        		this.pdataContainer.setVisibility(View.GONE);
        	}
            setShareFee(this.rewardShareView, sResId);
        }
    }
    
    private void setShareFee(ShareTextView shareView, int sResId) {
        // 0 stands for the gained state throughout this class and becomes a null fee, since
        // getString would throw for 0, which is not a valid resource id.
        if (sResId == 0) {
            shareView.setFee(null);
        } else {
            shareView.setFee(getString(sResId));
        }
    }
    
    
    private void shareTo(String sharePlatform) {
        String appDownloadLink = "http://download.example";
        doShare(sharePlatform, appDownloadLink);
    }
    
    /**
     * Builds the content for one channel and posts it. The listener is registered first, so
     * SnsPostResultListener receives the outcome. The icon is the avatar cached under the display
     * name by onServiceBound, or the bundled share icon when nothing is cached or the service is
     * unbound.
     */
    private void doShare(String sharePlatform, String url) {
    	
    	this.socialService.registerListener(snsPostListener);
    	
    	Bitmap b = null;
    	
    	String displayName=null;
		try {
			displayName = ConfigServiceProxy.getDisplayName();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
    	if(!TextUtils.isEmpty(displayName)){
    		b = ImageCacheManager.getInstance().getImageCache().getBitmap(displayName);
    	}
    	
    	UMImage iconImg;
    	if(b!=null){
    		iconImg = new UMImage(this.context,b);
    	}else{
    		iconImg = new UMImage(this.context,R.drawable.xhalo_icon_share);
    	}
		
        String title = this.context.getString(R.string.xhalo_wx_share_title);
        if ("qzone".equals(sharePlatform)) {

            QZoneShareContent qzone = new QZoneShareContent(iconImg);
            qzone.setTitle(title);
            qzone.setShareContent(getString(R.string.xhalo_wx_share_content_qq));
            qzone.setTargetUrl(url);
            this.socialService.setShareMedia(qzone);
            this.socialService.postShare(this.context, SHARE_MEDIA.QZONE, snsPostListener);
        } else if ("wx_circle".equals(sharePlatform)) {

            CircleShareContent cshare = new CircleShareContent(iconImg);
            cshare.setTitle(getString(R.string.xhalo_wx_circle_share_title));
            cshare.setShareContent(this.context.getString(R.string.xhalo_wx_share_content_wechat));
            cshare.setTargetUrl(url);
            this.socialService.setShareMedia(cshare);
            this.socialService.postShare(this.context, SHARE_MEDIA.WEIXIN_CIRCLE, snsPostListener);
        } else if ("renren".equals(sharePlatform)) {

            RenrenShareContent rshare = new RenrenShareContent(iconImg);
            rshare.setTitle(this.context.getString(R.string.xhalo_wx_share_title));
            // The text comes from ShareContentProvider under the key contentdefault, with the
            // title and QQ content as the fallback, and the link is appended after it.
            rshare.setShareContent(ShareContentProvider.getInstance().getContent(this, "contentdefault",title+"\t\n"+ getString(R.string.xhalo_wx_share_content_qq)) +"\t\n" +url);
            rshare.setTargetUrl(url);
            this.socialService.setShareMedia(rshare);
            this.socialService.postShare(this.context, SHARE_MEDIA.RENREN, snsPostListener);
        } else if ("weibo".equals(sharePlatform)) {
        	// Stops here when SocialShareUtil reports the client as too old. The listener
        	// registered above then stays registered until a later completion or onDestroy.
        	if(SocialShareUtil.isWeiboVersionTooLow(this)){
        		return;
        	}

            // 新浪微博分享
            SinaShareContent sshare = new SinaShareContent(iconImg);
            sshare.setTitle(this.context.getString(R.string.xhalo_wx_share_title));
            sshare.setTargetUrl(url);
            sshare.setShareContent(title+"\t\n"+getString(R.string.xhalo_wx_share_content_qq)+"\t\n"+url);
            
            this.socialService.setShareMedia(sshare);
            this.socialService.postShare(this.context, SHARE_MEDIA.SINA, snsPostListener);
        } else if ("weixin".equals(sharePlatform)) {
        	
            WeiXinShareContent wxContent = new WeiXinShareContent();
            wxContent.setShareImage(iconImg);
            wxContent.setTitle(title);
            wxContent.setTargetUrl(url);
            wxContent.setShareContent(this.context.getString(R.string.xhalo_wx_share_content_wechat));

            this.socialService.setShareMedia(wxContent);
            this.socialService.postShare(this.context, SHARE_MEDIA.WEIXIN, snsPostListener);
        } else if ("sms".equals(sharePlatform)) {
            
            // SMS is sent outside the share service, so no post listener fires. The time stored
            // next is what onResume and SmsFeeChecker use to find the sent message and claim the
            // reward.
            PhoneCallUtil.sendSms(this, "", getString(R.string.xhalo_wx_share_content_sms)+url);
            
            this.context.getSharedPreferences("xhalo_SP_IVITE", Context.MODE_PRIVATE).edit()
            .putLong("INVITE_TIME", System.currentTimeMillis()).apply();
            
        } else if ("qq".equals(sharePlatform)) {

            QQShareContent qshare = new QQShareContent(iconImg);
            qshare.setTitle(title);
            qshare.setTargetUrl(url);
            qshare.setShareContent(getString(R.string.xhalo_wx_share_content_qq));
            this.socialService.setShareMedia(qshare);
            this.socialService.postShare(this.context, SHARE_MEDIA.QQ, snsPostListener);
        }
    }
    
    
    /**
     * Asks the service for per-channel status and totals, and the answer arrives in a new
     * InviteStatusListener. Without a bound service it only logs, and the screen keeps the cached
     * values.
     */
    private void fetchFeeInfo() {
    	try {
            DialbackCalls.registerMediaListener(new InviteStatusListener(this));
            
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
	
    /**
     * ShareContentProvider can replace the tip-two text under the key ShareToGainChargetip2,
     * falling back to the bundled string. The text is parsed as HTML, its URL spans are handed to
     * HtmlURLSpannedUtil, and LinkMovementMethod makes the links respond to taps.
     */
    private void initTips() {
        String tip2 = getString(R.string.xhalo_dialback_call_suggest_charge_suggest_03);
        tip2 = ShareContentProvider.getInstance().getContent(this, "ShareToGainChargetip2", tip2);
        Spanned content_02 = Html.fromHtml(tip2);

        // handle spanned url
        SpannableString url2 = new SpannableString(content_02);
        HtmlURLSpannedUtil.handleUrlSpans(url2, this);
        this.tipTwoView.setText(url2);
        this.tipTwoView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
