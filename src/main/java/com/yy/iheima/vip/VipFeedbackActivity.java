package com.yy.iheima.vip;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.floatwindow.FloatWindowConfig;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.VipFamilyLet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.ShareUtils;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.vip.IVipFeedbackAndShareQueryListener;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * A VIP's feedback: the user (avatar and name) writes it; a feedback the server took opens the
 * share screen and shares the text. The VIP time a feedback and a share earn is asked of the
 * server first.
 */
public class VipFeedbackActivity extends BaseActivity {
    static final String TAG = "VipFeedbackActivity";

    MutilWidgetRightTopbar topbar;
    YYAvatar avatarView;
    TextView infoText;
    TextView feeText;
    EditText contentEdit;
    Button submitButton;
    int shareFee;
    int feedbackFee;
    UMSocialService shareController;

    /**
     * This listener only logs. Whether the share went through changes nothing on this screen.
     */
    final SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
            BaseLogger.info(TAG, "feedback share to " + media + " ended with " + code);
        }
    };

    private final IVipFeedbackAndShareQueryListener feeListener = new IVipFeedbackAndShareQueryListener() {
        @Override
        public void onFeedbackResult(final int resCode, int feedbackStatus, final int feedbackValue,
                final int shareValue) {
            // The answer comes off the main thread, and the fees and their text are UI state.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A closed screen or a non-zero code leaves both fees at their last values (0
                    // until a good answer) and the text unchanged.
                    if (isFinishedOrFinishing() || resCode != 0) {
                        return;
                    }
                    feedbackFee = feedbackValue;
                    shareFee = shareValue;
                    feeText.setText(getString(R.string.vip_share_fee_tips, feedbackFee, shareFee));
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_feedback);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.vip_feedback_title);
        avatarView = (YYAvatar) findViewById(R.id.iv_vip_feedback_avatar);
        infoText = (TextView) findViewById(R.id.tv_vip_feedback_name);
        feeText = (TextView) findViewById(R.id.tv_vip_feedback_fee);
        contentEdit = (EditText) findViewById(R.id.et_vip_feedback_content);
        submitButton = (Button) findViewById(R.id.btn_vip_feedback_submit);
        submitButton.setOnClickListener(new FeedbackClickListener(this));
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.reload();
        try {
            // Both calls run only once the service is bound. If the first one throws, the fee
            // query is skipped, and the error is only logged.
            new FeedbackTokenCallback(this).onConnected();
            VipFamilyLet.queryFeedbackAndShare(feeListener);
        } catch (RemoteException | YYServiceUnboundException e) {
            BaseLogger.warnWithThrowable(TAG, "onServiceBound", e);
        }
    }

    /** Sends the feedback; the answer reaches FeedbackShareCallback. An empty one is refused. */
    final void submitFeedback() {
        // Text made only of whitespace counts as empty. The trimmed text is what gets sent and
        // later shared.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showCommonAlert(0, R.string.feedback_detail_empty, (android.view.View.OnClickListener) null);
            return;
        }
        showProgress(R.string.loading);
        // This starts non-zero so that an unbound service ends in the same failure toast as a
        // refused call.
        int res = 9;
        try {
            res = OutletsApi.registerUser(getString(R.string.feedback_keyword_vip), content,
                    FloatWindowConfig.detectRom(), FloatWindowConfig.getRomVersion(), 0, null,
                    new FeedbackShareCallback(this, content));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "submitFeedback: service unbound");
        }
        // On 0 the progress is left up, and the answer comes through FeedbackShareCallback.
        if (res != 0) {
            hideProgress();
            Toast.makeText(this, R.string.vip_feedback_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shares the feedback text to Weibo. */
    final void shareFeedback(String content) {
        // The share service is created on the first share and reused after that.
        if (shareController == null) {
            shareController = ShareUtils.initShareService(this);
        }
        SinaShareContent media = new SinaShareContent();
        media.setTitle(getString(R.string.wx_share_title));
        media.setShareContent(content);
        shareController.setShareMedia(media);
        shareController.postShare(this, SHARE_MEDIA.SINA, snsPostListener);
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered so the share service no longer holds this activity's
        // callback once it is destroyed.
        if (shareController != null) {
            shareController.unregisterListener(snsPostListener);
            shareController = null;
        }
        super.onDestroy();
    }
}
