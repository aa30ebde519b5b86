package com.yy.iheima.vip;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.util.ShareUtils;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * Tells the VIP time a feedback and a share earn ("feedback_fee", "share_fee" extras) and shares
 * the VIP to WeChat Moments; the share button shows unless "if_show_share_button" is false. A
 * share that went through closes the screen with RESULT_OK.
 */
public class VipShareActivity extends BaseActivity {
    static final String TAG = "VipShareActivity";

    MutilWidgetRightTopbar topbar;
    UMSocialService shareController;

    final SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
            BaseLogger.info(TAG, "share to " + media + " ended with " + code);
            // The share result can arrive after the screen has closed. In that case it is ignored.
            if (isFinishedOrFinishing()) {
                return;
            }
            // Only code 200 counts as a share that went through: the caller gets RESULT_OK and the
            // screen closes. Any other code keeps the screen open so the user can try again.
            if (code == 200) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                Toast.makeText(VipShareActivity.this, R.string.vip_share_fail, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_share);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.vip_share_title);
        // A missing extra shows as 0 in the text.
        int shareFee = getIntent().getIntExtra("share_fee", 0);
        int feedbackFee = getIntent().getIntExtra("feedback_fee", 0);
        ((TextView) findViewById(R.id.tv_vip_share_fee)).setText(getString(R.string.vip_share_fee_tips, feedbackFee, shareFee));
        Button shareButton = (Button) findViewById(R.id.btn_vip_share);
        shareButton.setOnClickListener(new VipShareClickListener(this));
        // A missing extra leaves the button shown. Only an explicit false hides it.
        boolean showShareButton = getIntent().getBooleanExtra("if_show_share_button", true);
        shareButton.setVisibility(showShareButton ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.reload();
    }

    /** Shares the VIP with its picture and text to WeChat Moments. */
    final void share() {
        // The share service is created on the first share and reused after that.
        if (shareController == null) {
            shareController = ShareUtils.initShareService(this);
        }
        // The cast holds only while logo_share_vip_def is a bitmap drawable.
        Bitmap logo = ((BitmapDrawable) getResources().getDrawable(R.drawable.logo_share_vip_def)).getBitmap();
        CircleShareContent content = new CircleShareContent(new UMImage(this, logo));
        content.setTitle(getString(R.string.wx_share_title));
        content.setShareContent(getString(R.string.vip_share_content_to_friend));
        shareController.setShareMedia(content);
        shareController.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, snsPostListener);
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
