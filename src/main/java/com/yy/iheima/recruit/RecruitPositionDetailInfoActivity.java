/*
 * Shows a job post in a web view and lets the user apply for it, mark it as a favorite, share it
 * and contact the poster. The post comes from the launching intent, either as a parcelable brief
 * or as an id alone. The page URL is built by appending a Triple DES encryption of the id to a
 * stored base URL. Once the service is bound, requests for the position, its state, the user's
 * resume and a delivery check go through ResumeManager, and their results come back through
 * personalDataListener. Applying first reads a bit-packed profile flag. That flag decides whether
 * to open RecruitResumeActivity with request 63, retry, show a phone dialog for crawled jobs, or
 * send the application.
 */
package com.yy.iheima.recruit;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.media.UMImage;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.content.ProfileFlagStore;
import com.yy.iheima.outlets.NetworkStatus;
import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.BaseWebPageActivity;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.CallUtil;
import com.yy.sdk.util.DisplayUtil;
import com.yy.iheima.util.NetworkUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.RecruitUtil;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.dialog.AlertInfoDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.outlet.OutletServiceManager;
import com.yy.sdk.protocol.recruit.RecruitPositionInfoBrief_v2;
import com.yy.sdk.protocol.recruit.RecruitSelfResumeInfo;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.HandlerUtils;
import com.yy.sdk.util.StringUtils;
import com.yy.yymeet.R;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class RecruitPositionDetailInfoActivity extends BaseWebPageActivity {
    static final String TAG = RecruitPositionDetailInfoActivity.class.getSimpleName();

    /**
     * Brief of the post passed in the intent. When present it supplies postId, contactPhone and
     * the crawler flag, and applying sends it whole instead of sending the id.
     */
    RecruitPositionInfoBrief_v2 positionBrief;
    
    /**
     * Base URL of the detail page, read from recruit info in initView. When it is empty,
     * onServiceBound asks the server for it instead of loading the page.
     */
    String prUrl = null;
    String exShareUrl = null;
    /**
     * Share links are derived from the page URL in loadWebPage2. They stay null until a page URL
     * has been built, so sharing before that passes null.
     */
    String shareUrl = null;
    /**
     * Id of the post, or -1 when the intent carries neither an id nor a brief. Its highest byte is
     * read as the id type in onServiceBound.
     */
    long postId;
    boolean isCrawlerJob ; //是否爬虫职位
    private boolean needPullInfo;
    /**
     * Launch type from the intent. A value of 1 forces a full pull of the post and makes finish()
     * open RecruitActivity.
     */
    private int fromType;
    /**
     * When set, the check-status button gets no click listener after a successful apply.
     */
    boolean noHighlight;
    
    /**
     * Phone of the poster, reduced by applyContactPhone to the parsed number part when parsing
     * yields one. An empty value hides the bottom spacer, and the contact dialogs refuse to build.
     */
    String contactPhone = null;
    
    private Dialog strangerDialog;
    private BroadcastReceiver resultReceiver;
    
    View bottomBtnSpace;
    
    /**
     * Set once the web view reports a finished page.
     */
    boolean hasLoadedPage = false;
    
    private RelativeLayout rightLayout;
    private RelativeLayout leftLayout;
    
    ImageView rightImage;
    private ImageView leftImage;
    
    /**
     * Filled in onServiceBound only when the network is available; otherwise it keeps its previous
     * value.
     */
    int myUid;
    
    /**
     * Remaining retries for the login report. reportLoginTimeIfStale sets it to 3 and the report
     * callback decrements it.
     */
    int reportRetryCount;
    
    int stateFlag;
    
    /**
     * Favorite state last confirmed by the server. It chooses between add and delete when the star
     * is tapped.
     */
    boolean isFavorited;
    
    /**
     * Parser of Chinese family names, filled in the background by LoadNameTask and dropped in
     * onDestroy.
     */
    private com.yy.iheima.util.ChineseNameParser mChineseNameParser;
    
    /**
     * Share sheet, built on first use and reused afterwards.
     */
    ActionSheetDialog shareDialog;
    
    /**
     * appliedLayout holds the apply button and appliedSuccessLayout holds the call and
     * check-status buttons. setActionButtonsEnabled shows one of them and hides the other.
     */
    LinearLayout appliedLayout;
    LinearLayout appliedSuccessLayout;
    
    Button appliedButton;

    Button callButton;
    
    Button btnCheckStatus;
    
    private AlertInfoDialog enrollSuccessDialog;
    
    /**
     * Cached resume used for the name check, loaded lazily from ProfileFlagStore in
     * checkResumeAndNavigate.
     */
    RecruitSelfResumeInfo selfResume;
    
    /**
     * Highest byte of postId, sent along with the id when pulling the position detail.
     */
    int postIdType;
    // set once the resume page has returned
    private boolean hasReturnedFromResume = false;
    
    /**
     * Most ResumeManager requests are posted to the work handler. The favor-state pull and the
     * first personal data status pull go through the main handler.
     */
    private Handler workHandler = HandlerUtils.getWorkHandler();
    private Handler mainHandler = HandlerUtils.getMainHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_recruit_job_detail_info);
        
        // initView reads the intent and finds the views, so it must run before the receiver or any
        // service callback uses postId or the buttons.
        initView(savedInstanceState);
        
        // On this broadcast the page is reloaded with the comment position appended. The receiver
        // is unregistered in onDestroy.
        final IntentFilter intentFilter = new IntentFilter("com.yy.yymeet.action.NOTIFY_RECRUIT_PUBLISH_JOB_COMMENT");
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadWebPage2(prUrl, postId, true);
            }
        };
        RecruitPositionDetailInfoActivity.this.registerReceiver(resultReceiver, intentFilter);
    }

    @Override
    protected void initTitleBar() {
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Pulls the favor state each time the activity starts. The answer arrives in
        // onFavorResult, which updates the star.
        refreshState();
    }
    
    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        
        // Without a base URL the page cannot be built, so the URL is requested first and nothing
        // is loaded here in that case.
        if(prUrl == null || prUrl.isEmpty()){
            pullDetailPreUrl();
        }else {
            loadWebPage2(prUrl, postId, false);
        }
        
        if(NetworkStatus.isAvailable()){
            try {
                // A YYServiceUnboundException is printed and ignored, leaving myUid unchanged.
                myUid = YYServiceHelper.getMyUid();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        mainHandler.post(new Runnable() {
            public void run() {
                ResumeManager.getInstance().pullPersonalDataStatus();
            }
        });
        boolean reload = false;
        // Reload times are stored as whole seconds in ProfileFlagStore flags 5 and 6. A list is
        // pulled again once more than 600 seconds have passed: with 1000 stored, a current time of
        // 1601 reloads but 1600 does not.
        long currentTime = System.currentTimeMillis();
        int currentTimeSecond = (int)(currentTime / 1000);
        int lastReloadTime_ExpectWorks = ProfileFlagStore.getFlag(this, (byte)5);
        if (lastReloadTime_ExpectWorks + 600 < currentTimeSecond) {
            reload = true;
        }
        if (reload) {
            workHandler.post(new Runnable() {
                public void run() {
                    ResumeManager.getInstance().pullExpectWorks();
                }
            });
        }
        boolean reloadInternship = false;
        int lastReloadTime_InternshipWorks = ProfileFlagStore.getFlag(this, (byte)6);
        if (lastReloadTime_InternshipWorks + 600 < currentTimeSecond) {
            reloadInternship = true;
        }
        if (reloadInternship) {
            workHandler.post(new Runnable() {
                public void run() {
                    ResumeManager.getInstance().pullInternshipWorks();
                }
            });
        }
        
        // A post opened by id, or one without a brief, needs its full detail; otherwise only its
        // state is refreshed.
        if(fromType == 1 || needPullInfo){
            // The cast happens before the mask, so the result is the top 8 bits as a value from 0
            // to 255. For example, postId 0x0300000000000001 gives 3, and the default -1 gives
            // 255.
            postIdType = (int)(postId >> 56)& 0xFF; // highest byte of the post id
            workHandler.post(new Runnable() {
                public void run() {
                    ResumeManager.getInstance().pullPositionDetail(postId, postIdType);
                }
            });
            
            // The resume is pulled only when no copy is cached, since checkPersonalDataStatus may
            // need it for the name check.
            if (ProfileFlagStore.getSelfResume(this) == null) {
                workHandler.post(new Runnable() {
                    public void run() {
                        ResumeManager.getInstance().pullSelfResume();
                    }
                });
            }
        }else {
            workHandler.post(new Runnable() {
                public void run() {
                    ResumeManager.getInstance().pullPositionState(postId);
                }
            });
        }
        
        // The delivery check and the login report are delayed by 200 ms and 1 s, so they run on
        // the work handler after the requests posted above without delay.
        workHandler.postDelayed(new Runnable() {
            public void run() {
                ResumeManager.getInstance().checkDelivered(postId);
            }
        }, 200);
        workHandler.postDelayed(new Runnable() {
            public void run() {
                reportLoginTimeIfStale();
            }
        }, 1000);
        
        // A statistics event carrying the post id is reported on each bind.
        Property property = new Property();
        property.putString("jobId", String.valueOf(postId));
        HiidoSDK.getInstance().reportEvent(HiidoConfig.REPORT_UID, "JobDetail", null, property);
    }
    
    /**
     * true means the application went through: the success bar with the call and check-status
     * buttons is shown, and the apply button loses its listener. false restores the apply bar.
     * Visibility changes are posted to uiHandler, while listeners are swapped at once.
     */
    private void setActionButtonsEnabled(final boolean enabled){
        if(enabled){
            
            uiHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    appliedLayout.setVisibility(View.GONE);
                    appliedSuccessLayout.setVisibility(View.VISIBLE);
                }
            });
            appliedButton.setOnClickListener(null);
            
            callButton.setOnClickListener(actionClickListener);
            btnCheckStatus.setOnClickListener(noHighlight ?  null: actionClickListener);
        }else {
            uiHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    appliedLayout.setVisibility(View.VISIBLE);
                    appliedSuccessLayout.setVisibility(View.GONE);
                }
            });
            appliedButton.setOnClickListener(actionClickListener);
            callButton.setOnClickListener(null);
            btnCheckStatus.setOnClickListener(null);
        }
    }
    
    /**
     * Shared by the apply, check-status and call buttons, and also passed to showCommonAlert as
     * its click listener.
     */
    View.OnClickListener actionClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(final View view) {
            final int viewId = view.getId();
            switch (viewId) {
            case R.id.btn_recruit_job_applied: {
                // Blocks double taps while applying. The resume-page, exhausted-retry and
                // failed-apply paths make the button clickable again.
                appliedButton.setClickable(false);
                applyJob2(isCrawlerJob);
                break;
            }
            case R.id.btn_bottom_check_status:{
                // Reloads the detail page without the comment position.
                loadWebPage2(prUrl, postId, false);
                break;
            }
            case R.id.btn_bottom_call: {
                // buildStrangerDialog returns null for an empty phone or a finishing activity, so
                // the dialog is shown only when it was built.
                strangerDialog = buildStrangerDialog(RecruitPositionDetailInfoActivity.this, contactPhone, true, false);
                if (strangerDialog != null) {
                    strangerDialog.show();
                }
                break;
            }
            default:
                break;
            }
        }
    };
    
    boolean hasPendingApply;

    /**
     * Remaining automatic retries of applyJob2 when the personal data status is -2. applyJob2
     * decrements it once per retry.
     */
    final AtomicInteger retryCounter = new AtomicInteger();
    /**
     * Decremented by checkResumeAndNavigate each time it has to pull the resume from the network.
     */
    int maxRetry = 2;

    /**
     * Posted 300 ms later by applyJob2 to try the apply again with the same crawler flag.
     */
    private Runnable retryRunnable = new Runnable() {

        @Override
        public void run() {
            applyJob2(isCrawlerJob);
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.info(TAG, "onActivityResult,requestCode =" + requestCode + ",resultCode =" + resultCode);
        // Results that arrive after the activity has started finishing are dropped.
        if(isFinishing() || isActivityDestroyed()) return;
        switch (requestCode) {
        // 63 is the request code applyJob2 uses for RecruitResumeActivity. RESULT_OK continues
        // with applyJob, which skips the personal data status check.
        case 63:
            hasReturnedFromResume = true;
            if (resultCode == Activity.RESULT_OK) {
                applyJob();
            }
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the listener added in initView and the receiver registered in onCreate, so
        // neither calls into a destroyed activity.
        ResumeManager.getInstance().removeListener(personalDataListener);
        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
        }
        mChineseNameParser = null;
    }
    
    @Override
    public void finish() {
        super.finish();
        // When opened with type 1, the activity starts RecruitActivity as it finishes.
        if (fromType == 1) {
            Intent recruitIntent = new Intent();
            recruitIntent.setClass(this, RecruitActivity.class);
            startActivity(recruitIntent);
        }
    }
    
    /**
     * Applies without the status check and is used after the resume page returns OK. A crawled job
     * gets the phone dialog instead of a server apply. Otherwise progress is shown and the result
     * comes back through onApplyResult.
     */
    private void applyJob() {
        AppLog.info(TAG, "applyJobDirectly(),mIsJobCrawler =" + isCrawlerJob);
        if(isCrawlerJob){
            strangerDialog = showCrawlerApplyDialog(RecruitPositionDetailInfoActivity.this, contactPhone);
            if (strangerDialog != null) {
                strangerDialog.show();
            }
            return;
        }
        uiHandler.post(new Runnable() {
            
            @Override
            public void run() {
                showProgress(R.string.recruit_my_enroll_progress);
            }
        });
        // The brief is sent when known; a post opened by id alone is applied by its id.
        if(positionBrief != null){
            ResumeManager.getInstance().applyPosition(positionBrief);
        }else {
            ResumeManager.getInstance().applyPositionById(postId);
        }
    }
    
    /**
     * Chooses the apply path from checkPersonalDataStatus. A status of 0 for a normal job, or -1,
     * opens RecruitResumeActivity, with the confirm extra true only in the first case. A status of
     * -2 retries after 300 ms while retryCounter is positive, then shows a server-error alert. A
     * status of 0 for a crawled job shows the phone dialog.
     */
    private void applyJob2(boolean isCrawlerJob) {
        AppLog.info(TAG, "applyJob(),isCrawlerJob =" + isCrawlerJob);
        // When the status comes out as -2, this call has already run checkResumeAndNavigate, which
        // may pull the resume or update the profile flag.
        byte status = checkPersonalDataStatus();
        AppLog.info(TAG, "applyJob(),status =" + status);
        boolean applyWithConfirm = (status == 0 && !isCrawlerJob);
        if (applyWithConfirm || status <= -1) {
            if (status == -1 || applyWithConfirm) {
                hideProgress();
                appliedButton.setClickable(true);
                Intent intent = new Intent();
                intent.setClass(RecruitPositionDetailInfoActivity.this, RecruitResumeActivity.class);
                intent.putExtra("EXTRA_OPERATION", 63);
                Bundle extra = new Bundle();
                // The position travels as a parcelable when it is known; otherwise only the id is
                // passed.
                if(positionBrief != null){
                    extra.putParcelable("position", positionBrief);
                }else {
                    intent.putExtra("postId", postId);
                }
                intent.putExtra("EXTRA_COMFIRM", applyWithConfirm);
                intent.putExtras(extra);
                startActivityForResult(intent, 63);
            } else {
                // Each retry consumes one count. With the count at zero, the apply stops with a
                // server-error alert and the button is re-enabled.
                if (retryCounter.get() > 0) {
                    uiHandler.postDelayed(retryRunnable, 300);
                    retryCounter.decrementAndGet();
                } else {
                    hideProgress();
                    showCommonAlert(R.string.recruit_my_enroll_fail,
                            R.string.recruit_my_enroll_server_error, actionClickListener);
                    appliedButton.setClickable(true);
                }
            }
        } else {
            if(isCrawlerJob){
                hideProgress();
                strangerDialog = showCrawlerApplyDialog(RecruitPositionDetailInfoActivity.this, contactPhone);
                if (strangerDialog != null) {
                    strangerDialog.show();
                }
            }else {
                if(positionBrief != null){
                    ResumeManager.getInstance().applyPosition(positionBrief);
                }else {
                    ResumeManager.getInstance().applyPositionById(postId);
                }
            }
        }
    }
    
    /**
     * Builds the contact dialog for a poster's phone without showing it. It returns null for an
     * empty phone, a null activity or a finishing activity, and the finishing check is repeated
     * before returning. The dial button is added in every built dialog. An SMS button is added
     * when isZhaopinshi is set and the number type is MOBILE.
     */
    public static Dialog buildStrangerDialog(final Activity context, final String phone, final boolean isZhaopinshi, final boolean isVideoChatVisible) {
        if (TextUtils.isEmpty(phone)) {
            AppLog.warn(TAG, "buildStrangerDialog#cannot build stranger dialog, phone is empty");
            return null;
        }
        if (context == null) {
            AppLog.warn(TAG, "buildStrangerDialog#cannot build stranger dialog, activity is empty");
            return null;
        }
        if (context.isFinishing()) {
            AppLog.warn(TAG, "buildStrangerDialog#cannot build stranger dialog, activity is finishing");
            return null;
        }
        final ContactDialog contactDialog = new ContactDialog(context);
        contactDialog.addButton(R.string.dial_call, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallUtil.startFreeCall(context, 0, phone, phone, 0, null);
            }
        });
        // supportPhone and hasNetwork choose one of three states: free call enabled with an empty
        // tip, free call off with a no-network tip, or free call off with an unsupported-number
        // tip.
        boolean supportPhone = PhoneNumUtil.isSupportedNumber(context.getApplicationContext(), phone);
        boolean hasNetwork = NetworkUtil.isNetworkAvailable(context);
        contactDialog.setHeadline(context.getResources().getString(R.string.recruit_my_enroll_success));
        contactDialog.setContent(context.getResources().getString(R.string.recruit_my_enroll_contact));

        PhoneNumUtil.YYPhoneNumberType type = PhoneNumUtil.getNumberType(context, phone);

        if (isZhaopinshi && type == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
            contactDialog.addButton(R.string.sms, new View.OnClickListener() {
                            
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    // The smsto: scheme opens a message composer addressed to the phone; the
                    // dialog closes after the launch.
                    sendIntent.setData(Uri.parse("smsto:" + phone));
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(sendIntent);
                    contactDialog.dismiss();
                }
            });
        }
        if (supportPhone) {
            if (hasNetwork) {
                contactDialog.setFreeCallListener(new com.yy.iheima.calllog.dialog.ContactInfoDialog.OnFreeCallClickListener() {

                    @Override
                    public void onFreeCallClick(View v) {
                        CallUtil.startFreeCall(context, 0, phone, phone, 0, null);
                        contactDialog.dismiss();
                    }
                });
                contactDialog.setTip("");
            } else {
                contactDialog.setFreeCallListener((com.yy.iheima.calllog.dialog.ContactInfoDialog.OnFreeCallClickListener) null);
                contactDialog.setTip(context.getString(R.string.dial_without_network_tip));
            }
        } else {
            contactDialog.setFreeCallListener((com.yy.iheima.calllog.dialog.ContactInfoDialog.OnFreeCallClickListener) null);
            contactDialog.setTip(context.getString(R.string.dial_contact_with_no_support_phone_tip));
        }
        // The activity may have begun finishing while the dialog was built, so the check is
        // repeated and null is returned in that case.
        if (context.isFinishing()) {
            AppLog.warn(TAG, "showStrangerDialog#cannot show stranger dialog, activity is isFinishing");
            return null;
        }
        return contactDialog;
    }

    /**
     * Restyles the inherited contact dialog: larger green name text, a multi-line phone, extra top
     * margins on the button row, free-call button and message. It also appends a red warning line
     * and a grey hint to the layout that holds the name.
     */
    private static class ContactDialog extends com.yy.iheima.calllog.dialog.ContactInfoDialog {
        public ContactDialog(Context context) {
            super(context);
            TextView contactName = (TextView) super.findViewById(R.id.contact_tv_name);
            TextView contactPhone = (TextView) super.findViewById(R.id.contact_tv_phone);
            contactName.setTextSize(21);
            contactName.setTextColor(context.getResources().getColor(R.color.green_text));
            contactPhone.setTextSize(17);
            contactPhone.setSingleLine(false);
            LinearLayout ll = (LinearLayout) super.findViewById(R.id.layout_contact_btns);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll.getLayoutParams();
            // A view may not have layout params yet, so defaults are created before the margin is
            // set.
            if (lp == null)
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are given in dp and converted to pixels for the screen density.
            lp.topMargin = DisplayUtil.dip2px(context, 16);
            ll.setLayoutParams(lp);

            Button btn = (Button) super.findViewById(R.id.contact_free_call_btn);
            lp = (LinearLayout.LayoutParams) btn.getLayoutParams();
            if (lp == null)
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = DisplayUtil.dip2px(context, 9);
            btn.setLayoutParams(lp);

            TextView tvMsg = (TextView) super.findViewById(R.id.contact_tv_message);
            tvMsg.setPadding(0, DisplayUtil.dip2px(context, 8), 0, 0);
            
            LinearLayout nameLayOut = (LinearLayout) contactName.getParent();
            TextView warTextView = new TextView(context);
            warTextView.setText(R.string.recruit_my_enroll_warn);
            lp = (LinearLayout.LayoutParams) warTextView.getLayoutParams();
            if (lp == null)
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            warTextView.setPadding(0, DisplayUtil.dip2px(context, 9), 0, 0);
            lp.gravity = Gravity.LEFT;
            warTextView.setLayoutParams(lp);
            warTextView.setGravity(Gravity.CENTER_VERTICAL);
            warTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recruit_enroll_warn, 0, 0, 0);
            warTextView.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 3));
            warTextView.setTextColor(context.getResources().getColor(R.color.red));
            warTextView.setTextSize(17);
            nameLayOut.addView(warTextView, lp);
            
            TextView warHint = new TextView(context);
            lp = (LinearLayout.LayoutParams) warTextView.getLayoutParams();
            if (lp == null)
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = DisplayUtil.dip2px(context, 3);
            warHint.setText(R.string.recruit_my_enroll_warn_hint);
            warHint.setTextColor(context.getResources().getColor(R.color.color999999));
            warHint.setLineSpacing(0, 1.3f);
            warHint.setTextSize(15);
            warHint.setLayoutParams(lp);
            nameLayOut.addView(warHint, lp);
        }
    }

    /**
     * Adds the share and favorite icons to the top bar. The star starts unfavorited and is
     * switched by setSelected in onFavorResult. Tapping it adds or deletes the favorite depending
     * on isFavorited, and the left area of the bar finishes the activity.
     */
    private void initTopbarWidgets() {
        View v = LayoutInflater.from(this).inflate(R.layout.recruit_topbar_right_mutil_widget, null);
        topbar.addRightView(v, false);
        rightLayout = (RelativeLayout) v.findViewById(R.id.rl_img_right);
        leftLayout = (RelativeLayout) v.findViewById(R.id.rl_img_left);
        rightImage = (ImageView) v.findViewById(R.id.img_right2);
        leftImage = (ImageView) v.findViewById(R.id.img_left);
        leftImage.setBackgroundResource(R.drawable.share);
        leftImage.setVisibility(View.VISIBLE);
        rightImage.setBackgroundResource(R.drawable.ic_recruit_job_unfavorite);
        rightImage.setVisibility(View.VISIBLE);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFavorited) {
                    performDeleteJob2();
                } else {
                    performAddFavorJob2();
                }
            }
        });
        topbar.findViewById(R.id.layout_left).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }
    
    @Override
    protected void showShareDialog() {
        if(shareDialog == null){
            shareDialog = new ActionSheetDialog(this);
            int[] icons = new int[]{
                    R.drawable.share_icon_weihui_friend_2x,
                    R.drawable.share_icon_qq_2x,
                    R.drawable.share_icon_qzone_2x,
                    R.drawable.share_icon_weixin_2x,
                    R.drawable.share_icon_circle_2x,
            };
            int[] titles = new int[]{
                    R.string.share_send_to_friend,
                    R.string.share_to_qq_friend,
                    R.string.share_send_to_qzone,
                    R.string.share_to_weixin_friend,
                    R.string.share_send_to_weixin_circle
            };
            shareDialog.setItems(this, icons, titles, null, new ActionSheetDialog.OnItemClickListener() {

                @Override
                public void onItemClick(int id) {
                    switch(id){
                    case 1:
                        shareQQMsg(shareUrl, getString(R.string.recruit_app_title),
                                getString(R.string.share_yymeet_content), buildShareImage());
                        break;

                    case 2:
                        shareQzone(shareUrl, getString(R.string.recruit_app_title),
                                getString(R.string.share_yymeet_content), null);
                        break;
                        
                    case 3:
                        shareWxMsg(shareUrl, getString(R.string.recruit_app_title),
                                getString(R.string.share_yymeet_content), null);
                        break;
                        
                    case 4:
                        shareWxMoments(shareUrl, getString(R.string.share_yymeet_content), null);
                        break;
                    }
                }
            });
            shareDialog.build();
        }
        shareDialog.show();
    }
    
    @Override
    protected void onRightButtonClick() {
    }
    
    
    /**
     * Removes a "&token=" argument from a URL and keeps the arguments after it. For
     * "a?x=1&token=t&y=2" the token runs up to the next "&", giving "a?x=1&y=2". With no later "&"
     * the URL is cut at the token, so "a?x=1&token=t" becomes "a?x=1". A null URL is returned as
     * null.
     */
    final String stripTokenFromUrl(String url) {
        if (url != null) {
            try {
                int tokenIndex = url.indexOf("&token=");
                int nextArgIndex = tokenIndex == -1 ? -1 : url.indexOf("&", tokenIndex + 1);
                if ((-1 != tokenIndex) && (-1 != nextArgIndex)) {
                    url = url.substring(0, tokenIndex) + url.substring(nextArgIndex);
                } else if (-1 != tokenIndex) {
                    url = url.substring(0, tokenIndex);
                }
            } catch (NullPointerException nullExp) {
                nullExp.printStackTrace();
            }
        }
        return url;
    }
    
    /**
     * Image attached to the QQ message share, loaded by the share library from a fixed remote
     * address.
     */
    public UMImage buildShareImage() {
        UMImage img = new UMImage(this.getApplicationContext(),
                "http://jobs.example/res/img/share_logo.jpg");
        return img;
    }
    
    /**
     * Asks the server for the detail page base URL; onServiceBound calls it when prUrl is empty.
     */
    private void pullDetailPreUrl() {
        AppLog.info(TAG, "pullJobsDetailPreUrl");
        HandlerUtils.getWorkHandler().post(new Runnable() {
            public void run() {
                ResumeManager.getInstance().pullDetailPreUrl();
            }
        });
    }
    
    /**
     * Shows progress and sends a one-element id array. onFavorResult hides the progress for this
     * post and updates the star when the server answers 200.
     */
    void performAddFavorJob2() {
        AppLog.info(TAG, "performAddFavorJob(),mPostId =" + postId);
        showProgress(R.string.recruit_add_favor_job_progress);
        ResumeManager.getInstance().addFavorJobs(new long[]{postId});
    }
    
    /**
     * Follows the same flow as adding, but removes the post from the favorites.
     */
    void performDeleteJob2() {
        AppLog.info(TAG, "performDeleteJob(),mPostId =" + postId);
        showProgress(R.string.recruit_delete_favor_job_progress);
        ResumeManager.getInstance().deleteFavorJobs(new long[]{postId});
    }
    
    final void refreshState() {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                ResumeManager.getInstance().pullFavorState(postId);
            }
        });
    }
    
    /**
     * Builds the page URL as prUrl plus the encrypted id plus "/version/2" and loads it; shareUrl
     * and exShareUrl append "/do/share" and "/do/exshare". For example, prUrl "P/" and encrypted
     * id "E" give "P/E/version/2". If encryption throws or returns empty, nothing is loaded and
     * the share URLs keep their old values. The parameters shadow the fields of the same names.
     */
    private void loadWebPage2(String prUrl, long postId, boolean hasComment){
        AppLog.info(TAG, "loadWebPage(),prUrl = " + prUrl + ",postId = " + postId +",isComment =" + hasComment);
        String encrurl = null;
        try {
            encrurl = encryptWithDes(""+postId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (encrurl != null && !encrurl.isEmpty()) {
            encrurl = prUrl+encrurl+"/version/2";
            shareUrl = encrurl+"/do/share";
            exShareUrl = encrurl+"/do/exshare";
            AppLog.info(TAG, "loadWebPage(),after encrurl = " + encrurl);
            if (!hasComment) {
                webView.loadUrl(encrurl);
            }else {
                // The comment position starts a new query string or extends an existing one. In
                // the example above this gives "P/E/version/2?position=comment".
                if (encrurl.contains("?")) {
                    encrurl = encrurl+"&position=comment";
                }else{
                    encrurl = encrurl+"?position=comment";
                }
                webView.loadUrl(encrurl);
            }
        }
    }
    
    /**
     * Encrypts the text with Triple DES in CBC mode with PKCS5 padding, using a fixed key and a
     * fixed IV, then encodes the bytes with StringUtils.encode. The same input therefore gives the
     * same output on each call, which keeps the page URL of a post stable. Padding rounds up to
     * whole 8-byte blocks: a 5-digit id gives 8 bytes, and an 8-digit id gives 16.
     */
    public static String encryptWithDes(String data)
            throws InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeySpecException, IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        
        IvParameterSpec zeroIv = new IvParameterSpec(new byte[8]);  
        // DESedeKeySpec takes the first 24 bytes of the key material, and getBytes here uses the
        // platform default charset.
        DESedeKeySpec spec = new DESedeKeySpec(new String("REPLACE_WITH_24BYTE_KEY!").getBytes());
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DESede");
        SecretKey secretKey = secretKeyFactory.generateSecret(spec);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, zeroIv);
        // getBytes also uses the default charset; decimal ids encode the same in the common
        // charsets.
        byte[] bytes = cipher.doFinal(data.getBytes());
        return StringUtils.encode(bytes);
    }
    
    /**
     * Builds the phone dialog shown for crawled jobs instead of a server apply. It has the same
     * null returns and free-call states as buildStrangerDialog, but has no SMS button, and a
     * free-call tap does not dismiss it.
     */
    private Dialog showCrawlerApplyDialog(final Activity context, final String phone) {
        if (TextUtils.isEmpty(phone)) {
            AppLog.warn(TAG, "showCrawlerJobApplyDialog#cannot build stranger dialog, phone is empty");
            return null;
        }
        if (context == null) {
            AppLog.warn(TAG, "showCrawlerJobApplyDialog#cannot build stranger dialog, activity is empty");
            return null;
        }
        if (isFinishing()) {
            AppLog.warn(TAG, "showCrawlerJobApplyDialog#cannot build stranger dialog, activity is finishing");
            return null;
        }
        AlertInfoDialog contactDialog = new AlertInfoDialog(context);
        contactDialog.setButton(R.string.dial_call, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallUtil.startFreeCall(context, 0, phone, phone, 0, null);
            }

        });

        boolean supportPhone = PhoneNumUtil.isSupportedNumber(context.getApplicationContext(), phone);
        boolean hasNetwork = NetworkUtil.isNetworkAvailable(context);
        
        // Unlike buildStrangerDialog, the texts and color are taken from this activity rather than
        // from the context argument.
        contactDialog.setHeadline(getString(R.string.recruit_my_enroll_crawler_dialog_title));
        contactDialog.setHeadlineColor(getResources().getColor(R.color.green_text));
        contactDialog.setContent(getString(R.string.recruit_my_enroll_crawler_dialog_msg));
        
        if (supportPhone) {
            if (hasNetwork) {
                contactDialog.setFreeCallListener(new AlertInfoDialog.OnFreeCallClickListener() {
                    
                    @Override
                    public void onFreeCallClick(View v) {
                        CallUtil.startFreeCall(context, 0, phone, phone, 0, null);
                    }
                });
                contactDialog.setTip("");
            } else {
                contactDialog.setFreeCallListener((AlertInfoDialog.OnFreeCallClickListener) null);
                contactDialog.setTip(context.getString(R.string.dial_without_network_tip));
            }
        } else {
            contactDialog.setFreeCallListener((AlertInfoDialog.OnFreeCallClickListener) null);
            contactDialog.setTip(context.getString(R.string.dial_contact_with_no_support_phone_tip));
        }
        if (context.isFinishing()) {
            AppLog.warn(TAG, "showCrawlerJobApplyDialog#cannot show stranger dialog, activity is isFinishing");
            return null;
        }
        return contactDialog;
        }

    /**
     * A new dialog is created on each call, and its confirm button is given no listener.
     */
    final void showEnrollSuccessDialog() {
        enrollSuccessDialog = new AlertInfoDialog(this);
        enrollSuccessDialog.setHeadline(getString(R.string.recruit_my_enroll_success));
        enrollSuccessDialog.setHeadlineColor(getResources().getColor(R.color.green_text));
        enrollSuccessDialog.setContent(getString(R.string.recruit_my_enroll_success_msg));
        enrollSuccessDialog.setButton(R.string.recruit_my_enroll_success_msg_confirm, null);
        enrollSuccessDialog.show();
    }
    
    /**
     * Decodes ProfileFlagStore flag 10 into -2, -1 or 0. reportStatus is the flag divided by 16; a
     * value of 12 or more gives 0. Below 12, reportStatus % 4 under 3 gives -2 and calls
     * checkResumeAndNavigate with reportStatus / 4 as the name and avatar bits, while 3 gives -1.
     * Flag 80 gives reportStatus 5 and low part 1, so -2 with truckStatus 1: no full name, has
     * avatar. Flag 112 gives 7, so -1; flag 192 gives 12, so 0.
     */
    public byte checkPersonalDataStatus() {
        
        byte status = -1;
        int atomicStatus = ProfileFlagStore.getFlag(this, (byte) 10);
        AppLog.info(TAG, "checkPersonalDataReady(), mark = " + atomicStatus);  
        // the flag is decoded from its bits above the lowest four
        int reportStatus = atomicStatus/16;
        int resumeStatus = reportStatus%4;
        if(reportStatus < 12){
            if (resumeStatus < 3) {
                status = -2;
                int truckStatus = reportStatus/4;
                // For non-negative flags truckStatus is 0 to 2 here, so hasFullName holds for 2
                // and hasAvatar for 1.
                boolean hasFullName = (truckStatus / 2 > 0);
                boolean hasAvatar = (truckStatus % 2 > 0);
                checkResumeAndNavigate(hasFullName, hasAvatar);
            }else {
                status = -1;
            }
        }else {
            status = 0;
        }
        return status;
    }
    
    /**
     * Settles the name part of the profile from the cached resume. Without a cached resume it
     * pulls one and spends one maxRetry. An invalid name (empty, "null", not 2 to 5 characters, or
     * failing isChineseString) marks the profile flag false. A valid name starting with a known
     * family name marks it true; an unknown first character re-pulls the personal data status
     * instead. With the full-name bit already set, it only reports the resume as ready.
     */
    private void checkResumeAndNavigate(boolean hasFullName, boolean hasAvatar) {
        if (hasAvatar && hasFullName) {
            return;
        }
        if(selfResume == null){
            selfResume = ProfileFlagStore.getSelfResume(getApplicationContext());
        }
        if(selfResume == null){
            AppLog.info("RecruitSelfResume", "去网络加载个人求职信息");
            maxRetry = maxRetry-1;
            workHandler.post(new Runnable() {
                public void run() {
                    ResumeManager.getInstance().pullSelfResume();
                }
            });
        }else {
            if (!hasFullName) {
                boolean nameValid;
                nameValid = !TextUtils.isEmpty(selfResume.name)
                        && !selfResume.name.equalsIgnoreCase("null")
                        && selfResume.name.length() >= 2 && selfResume.name.length() <= 5
                        && RecruitUtil.isChineseString(selfResume.name);
                if (!nameValid) {
                    RecruitResumeActivity.updateProfileFlag(RecruitPositionDetailInfoActivity.this, false);
                    RecruitResumeActivity.isSelfResumeReady2(RecruitPositionDetailInfoActivity.this, selfResume, false);
                }else {
                    Character familyName = selfResume.name.charAt(0);
                    // The first character is checked against the family-name list that
                    // LoadNameTask loaded into the parser.
                    if (!mChineseNameParser.isFamilyName(familyName)) {
                        workHandler.post(new Runnable() {
                            public void run() {
                                ResumeManager.getInstance().pullPersonalDataStatus();
                            }
                        });
                    }else {
                        RecruitResumeActivity.updateProfileFlag(RecruitPositionDetailInfoActivity.this, true);
                        RecruitResumeActivity.isSelfResumeReady2(RecruitPositionDetailInfoActivity.this, selfResume, true);
                    }
                }
            }else {
                RecruitResumeActivity.isSelfResumeReady2(RecruitPositionDetailInfoActivity.this, selfResume, true);
            }
        }
    }
    
    /**
     * Loads the family-name list from a raw resource into the parser off the UI thread. A failed
     * load is logged, and the returned value is 0 in every case. Being static, it holds no
     * reference to the activity.
     */
    static class LoadNameTask extends AsyncTask<com.yy.iheima.util.ChineseNameParser, Void, Integer>{
        
        @Override
        protected String getTaskName() {
            return "RecruitPositionDetailInfoActivity##LoadNameTask";
        }

        @Override
        protected Integer doInBackground(final com.yy.iheima.util.ChineseNameParser... params) {
            if(params.length<1){
                AppLog.error("yymeet-app",
                        "ChineseNameParser load, wrong");
            }
            boolean result = false;
            result = params[0].load(com.yy.iheima.R.raw.chinese_first_name);
            if (!result) {
               AppLog.error("yymeet-app", "ChineseNameParser load failed");
            }
            return 0;
        }
        
    }

    /**
     * Uses time since boot, so a stored value larger than now, as after a reboot, gives a negative
     * gap and also triggers a report. A report is sent when the gap is negative or above 3,600,000
     * ms, one hour. For example, stored 1,000,000 and now 4,700,001 gives a gap of 3,700,001 and
     * reports.
     */
    final void reportLoginTimeIfStale() {
        long lastReportLoginTime = (Long)RecruitUtil.getRecruitInfo(
                "last_report_login_time", Long.valueOf(0L));
        long currentTime = SystemClock.elapsedRealtime();
        if ((currentTime - lastReportLoginTime) < 0 || (currentTime - lastReportLoginTime) > 3600000L) {
            reportRetryCount = 3;
            reportLoginTime();
        }
    }

    /**
     * The time is saved before the request, so a failing report does not make
     * reportLoginTimeIfStale send another within the hour; retries come from the callback instead.
     */
    final void reportLoginTime() {
        RecruitUtil.saveRecruitInfo("last_report_login_time", Long.valueOf(SystemClock.elapsedRealtime()));
        try {
            OutletServiceManager.getInstance().reportLogin(new OutletServiceManager.ResultListener() {
                @Override
                public void onResult(boolean success) {
                    // retry a limited number of times on failure
                    if (!success && reportRetryCount-- > 0) {
                        // The post-decrement in the check allows retries while the count is 3, 2
                        // and 1, so up to four attempts in all, each saving the time again.
                        reportLoginTime();
                    }
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initWebViewClient();   
        // The page is requested with this user agent string in place of the web view's default.
        webView.getSettings().setUserAgentString("appname/YYMeet"); 
        handleIntent();
        topbar = (MutilWidgetRightTopbar)findViewById(R.id.tb_topbar_post);
        topbar.setTitle(R.string.recruit_job_detail_info);
        initTopbarWidgets();
        appliedLayout = (LinearLayout)findViewById(R.id.ll_recruit_job_applied);
        appliedSuccessLayout = (LinearLayout)findViewById(R.id.ll_applied_success);        
        appliedButton = (Button)appliedLayout.findViewById(R.id.btn_recruit_job_applied);
        callButton = (Button)appliedSuccessLayout.findViewById(R.id.btn_bottom_call);
        bottomBtnSpace = appliedSuccessLayout.findViewById(R.id.bottom_btn_space);
        btnCheckStatus = (Button)appliedSuccessLayout.findViewById(R.id.btn_bottom_check_status);

        if(isCrawlerJob){
            appliedButton.setText(R.string.recruit_job_detail_call_applied);                
        }else {
            appliedButton.setText(R.string.recruit_job_detail_resume_applied);  
        }
        
        prUrl = (String)RecruitUtil.getRecruitInfo("recuirt_job_detail_baseurl", "");
        ResumeManager.getInstance().addListener(personalDataListener);
        mChineseNameParser = com.yy.iheima.util.ChineseNameParser.getInstance(this);
        // LoadNameTask fills the parser off the UI thread; the name check in
        // checkResumeAndNavigate reads it later.
        new LoadNameTask().execute(new com.yy.iheima.util.ChineseNameParser[]{mChineseNameParser});
    }
    
    /**
     * 解析intent参数
     */
    private void handleIntent() {
        // A brief overrides the id and phone from the extras. Without a brief, or with type 1, the
        // full detail must be pulled, so needPullInfo is forced on.
        final Intent intent = getIntent();

        positionBrief = (RecruitPositionInfoBrief_v2)intent.getParcelableExtra("position");
        contactPhone = intent.getStringExtra("telphone");
        // -1 marks a missing id.
        postId = intent.getLongExtra("postId", -1);
        fromType = intent.getIntExtra("type", -1);
        needPullInfo = intent.getBooleanExtra("pull_info", false);
        
        AppLog.info(TAG, "handleIntent(),mFromType = " + fromType + ",mIsNeedPullInfo =" + needPullInfo);
        noHighlight = intent.getBooleanExtra("recruit_no_hightlight", false);
        if (positionBrief != null ) {
            postId = positionBrief.brief_v1.postId;
            contactPhone = positionBrief.brief_v1.contactTel;
            isCrawlerJob = isCrawlerJob(positionBrief);
        }else {
            needPullInfo = true;
        }
        applyContactPhone(contactPhone);
        if(fromType == 1)
            needPullInfo = true;
    }
    
    /**
     * Keeps the number part of the parsed phone when parsing yields a non-empty one, otherwise the
     * phone as given. It shows the bottom spacer only when a phone exists. A NumberFormatException
     * from parsing is logged, and the raw phone is kept.
     */
    private void applyContactPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            Pair<String, String> phoneInsect = null;
            try {
                phoneInsect = PhoneNumUtil.parsePhone(this, contactPhone);
            } catch (NumberFormatException e) {
                AppLog.warn(TAG, "position detail parse phone fail:" + contactPhone);
            }
            contactPhone = phone;
            if (phoneInsect != null && !TextUtils.isEmpty(phoneInsect.second))
                contactPhone = phoneInsect.second;

            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    bottomBtnSpace.setVisibility(View.VISIBLE);
                }
            });
        }else {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    bottomBtnSpace.setVisibility(View.GONE);
                }
            });
        }
    }
    
    /**
     * A brief marks a crawled job with the value 1 under key 16 of extend_int. A null map, a
     * missing key or any other value counts as not crawled.
     */
    private boolean isCrawlerJob(RecruitPositionInfoBrief_v2 positionBrief2) {
        AppLog.info(TAG, "judgeJobIsClawler()");
        boolean isClawler = false;
        if(positionBrief2 != null && positionBrief2.extend_int != null){
            Integer result = positionBrief2.extend_int.get(16);
            isClawler = (result != null && result == 1);
            AppLog.info(TAG, "judgeJobIsClawler(), isClawler="+isClawler);
        }
        return isClawler;
    }
    
    private void initWebViewClient() {
        // Sets hasLoadedPage when any page in the web view finishes loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hasLoadedPage = true;
            }
        });
    }

    private ResumeManager.Listener personalDataListener = new ResumeManager.Listener() {
        @Override
        public void onApplyResult(int result) {
            hideProgress();
            // 0 means the application was accepted, so the success bar and the success dialog are
            // shown. Any other code restores the apply bar, shows an error alert and re-enables
            // the apply button.
            if (result == 0) {
                setActionButtonsEnabled(true);
                showEnrollSuccessDialog();
            } else {
                setActionButtonsEnabled(false);
                showCommonAlert(R.string.recruit_my_enroll_fail, R.string.recruit_my_enroll_error, actionClickListener);
                appliedButton.setClickable(true);
            }
        }

        @Override
        public void onFavorResult(int resCode, long id, boolean favored) {
            // Results for other posts are ignored and leave the progress untouched. Only code 200
            // changes isFavorited and the star.
            if (id != postId) {
                return;
            }
            hideProgress();
            if (resCode == 200) {
                isFavorited = favored;
                rightImage.setSelected(favored);
            }
        }
    };
}
