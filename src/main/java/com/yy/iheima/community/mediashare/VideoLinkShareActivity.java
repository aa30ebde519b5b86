/*
 * Shares a video link through the social sharing service and closes itself once the user returns
 * or touches it. onCreate checks the extras, makes sure the client for the chosen share type is
 * installed, registers a post listener, starts the share and posts ShareDelayTask one second
 * later. Pausing sets a flag so the next onResume finishes the activity, and onDestroy unregisters
 * the listener and releases the service.
 */
package com.yy.iheima.community.mediashare;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Toast;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.mediashare.util.ShareUtils;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.SocialShareUtils;
import com.yy.yymeet.R;

public class VideoLinkShareActivity  extends BaseActivity {

    private SocializeListeners.SnsPostListener shareListener;
    private UMSocialService shareService;
    /**
     * Set in onPause; once the share screen has covered this activity and the user comes back,
     * onResume finishes it.
     */
    boolean paused = false;

    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_link_share);
        findViewById(R.id.ll_container).setOnTouchListener(new ContainerTouchListener(this));
        AppLog.debug("VideoLinkShareActivity", "onCreate");

        Intent intent = getIntent();

        String url = intent.getStringExtra("key_img_url");
        long videoId = intent.getLongExtra("key_video_id", 0L);
        int shareType = intent.getIntExtra("key_share_type", 0);
        String title = intent.getStringExtra("key_title");
        String content = intent.getStringExtra("key_content");

        // A zero video id or an empty image url ends the activity before the service is created,
        // so onDestroy skips its cleanup.
        if (videoId == 0 || TextUtils.isEmpty(url)) {
            // bad argument
            AppLog.warn("VideoLinkShareActivity", "bad argments: " + videoId + " | " + url);
            finish();
            return;
        }

        shareService = SocialShareUtils.createService(this);

        shareListener = new SharePostListener(this);

        // Types 1 to 4 each look up an SSO handler by a fixed id; a missing handler or an
        // uninstalled client shows a toast and finishes. Other types skip this check.
        if (shareType == 1) {
            com.umeng.socialize.sso.UMSsoHandler wechatHandler = shareService.getConfig().getSsoHandler(10085);
            if (wechatHandler == null || !wechatHandler.isClientInstalled()) {
                // 微信不一定安装了
                Toast.makeText(this, "微信未安装", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        } else if (shareType == 2) {
            com.umeng.socialize.sso.UMSsoHandler wechatFriendsHandler = shareService.getConfig().getSsoHandler(10086);
            if (wechatFriendsHandler == null || !wechatFriendsHandler.isClientInstalled()) {
                // 微信不一定安装了
                Toast.makeText(this, "微信未安装", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        } else if (shareType == 3) {
            com.umeng.socialize.sso.UMSsoHandler uMSsoHandler = shareService.getConfig().getSsoHandler(5657);
            if (uMSsoHandler == null || !uMSsoHandler.isClientInstalled()) {
                Toast.makeText(this, "QQ未安装", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        } else if (shareType == 4) {
            com.umeng.socialize.sso.UMSsoHandler qzoneSsoHandler = shareService.getConfig().getSsoHandler(5658);
            if (qzoneSsoHandler == null || !qzoneSsoHandler.isClientInstalled()) {
                Toast.makeText(this, "QQ未安装", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        // The listener is registered before the share starts, so results reach SharePostListener.
        shareService.registerListener(shareListener);
        AppLog.info("VideoLinkShareActivity", "start share " + shareType + " id:" + videoId
                + " title:" + title + " content:" + content + " url:" + url);
        ShareUtils.shareVideoLink(this, shareType, videoId, url, title, content, shareService,
                shareListener);
        handler.postDelayed(new ShareDelayTask(this), 1000L);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        AppLog.debug("VideoLinkShareActivity", "onResume");
        if (paused) {
            finish();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        AppLog.debug("VideoLinkShareActivity", "onPause");
        paused = true;
    }
    
    /**
     * Any touch this activity receives directly closes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early on bad extras.
        if (shareService != null) {
            shareService.unregisterListener(shareListener);
            SocialShareUtils.releaseService(shareService);
        }
        AppLog.debug("VideoLinkShareActivity", "destory");
        super.onDestroy();
    }
}
