/*
 * Hosts the stream news fragment and its share flow. onCreate builds the topbar with a back button
 * and a hidden share button, and registers a share result listener and a network listener. It then
 * loads the stream fragment at once, or shows an error view until a network change reports a
 * connection. The stream callback fills the share fields and shows the share button, and tapping
 * it posts a WebpageShareTask. A one-time entry step waits until the service reports a nonzero
 * channel, and it is retried on bind, resume and destroy.
 */
package com.yy.iheima.extra;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ss.android.sdk.stream.StreamEntry;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.content.ContactSyncHelper;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.util.ShareUtils;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.ShieldSyncListener;

public class SsToutiaoActivity extends BaseActivity implements ShieldSyncListener {
    /**
     * Each entry is matched exactly against the "MANUFACTURER MODEL" string built in
     * isSupportedDevice.
     */
    public static String[] blockedModels = { "OPPO X907" };
    MutilWidgetRightTopbar topbar;

    /**
     * Written by StreamPageCallback on each page load and read by ShareButtonListener.
     */
    String shareTitle;
    String shareContent;
    String shareUrl;
    String shareImageUrl;

    UMSocialService shareService;
    SocializeListeners.SnsPostListener shareListener;
    /**
     * Created by WebpageShareTask on each share and closed by ShareChannelListener.
     */
    ActionSheetDialog shareDialog;

    // for error view
    private View errorView;
    private TextView errorMessageView;

    // state flags
    private boolean pageLoaded = false;
    /**
     * The channel from ConfigOutlet; it stays 0 until the bound service answers, and
     * reportEntryStat does nothing while it is 0.
     */
    private int serviceStatus = 0;
    private boolean statReported = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed when the stream page can step back; otherwise default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && StreamEntry.goBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageLoaded = false;
        // Passing null drops any saved state, so no fragment is restored and loadContentPage
        // builds a fresh one.
        super.onCreate(null);
        // When updateSystemChatTime returns true, the first message of chat 20007 is added to the
        // message manager.
        if (MessageUtils.updateSystemChatTime(MyApplication.getAppContext(), System.currentTimeMillis())) {
            YYMessage msg = MessageUtils.getFirstMessageInChat(MyApplication.getAppContext(), 20007L);
            ChatMsgManager.getInstance().addMsg(msg);
        }
        setContentView(R.layout.activity_sstoutiao);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);

        topbar.setLeftClickListener(new BackButtonListener(this));
        ImageButton btnConfirm = new ImageButton(this);
        btnConfirm.setBackgroundResource(R.drawable.topbar_btn);
        btnConfirm.setImageResource(R.drawable.share);
        topbar.addRightView(btnConfirm, true);
        btnConfirm.setOnClickListener(new ShareButtonListener(this));

        // The share button stays hidden until StreamPageCallback reports a webpage with a share
        // url.
        topbar.hideRightView();
        topbar.setTitle(R.string.sstoutiao_entrance_name);

        errorView = findViewById(R.id.ll_error_view);
        errorMessageView = (TextView) findViewById(R.id.tv_error_msg);
        errorView.setVisibility(View.GONE);

        shareService = ShareUtils.initShareService(this);
        shareListener = new ShareResultListener(this);
        shareService.registerListener(shareListener);

        NetworkReceiver.getInstance().addListener(this);
        
        // An offline start shows only the error view, and onNetworkStateChanged loads the page
        // once a connection comes back.
        if (FileUtil2.isNetworkAvailable(getApplication())) {
            loadContentPage();
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        try {
            // On YYServiceUnboundException serviceStatus keeps its value, and reportEntryStat
            // returns early while it is still 0.
            serviceStatus = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        reportEntryStat();
    }

    private void loadContentPage() {
        errorView.setVisibility(View.GONE);
        // pageLoaded makes the fragment load once per activity. The error view is still hidden on
        // every call, so a reconnect clears it.
        if (pageLoaded) {
            BaseLogger.w("SsToutiaoActivity", "mPageLoaded is true");
            return;
        }
        StreamPageCallback callback = new StreamPageCallback(this);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.fl_mail, StreamEntry.newStreamFragment(false, callback));
        trans.commit();
        pageLoaded = true;
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {
        if (connected) {
            loadContentPage();
        }
    }

    @Override
    protected void onStart() {
        try {
            super.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        NetworkReceiver.getInstance().removeListener(this);
        shareService.unregisterListener(shareListener);
        ShareUtils.configureShareTargets(shareService);

        reportEntryStat();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is also forwarded to the share service through ShareUtils.
        ShareUtils.dispatchActivityResult(shareService, requestCode, resultCode, data);
    }

    public void share(String title, String content, String url, String img) {
        // Posted to uiHandler instead of run inline, so the dialog is built in a later handler
        // task.
        uiHandler.post(new WebpageShareTask(this, title, content, url, img));
    }

    private void reportEntryStat() {
        // Runs at most once, because statReported latches after the first call with a nonzero
        // serviceStatus, from whichever of onServiceBound, onResume or onDestroy gets there first.
        if (statReported || serviceStatus == 0) {
            return;
        }

        ContactSyncHelper.setSyncEnabled(this, 20007L);

        statReported = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportEntryStat();
    }

    public static final boolean isSupportedDevice() {
        boolean shouldActivityInit = false;
        // Returns false below API 14 without consulting the preferences.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            shouldActivityInit = true;

            // block some device
            StringBuilder builder = new StringBuilder();
            // Example: manufacturer "OPPO" and model "X907" give "OPPO X907", which is blocked. An
            // empty manufacturer leaves just the model, which no longer matches.
            if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
                builder.append(Build.MANUFACTURER).append(" ");
            }
            if (!TextUtils.isEmpty(Build.MODEL)) {
                builder.append(Build.MODEL);
            }
            String model = builder.toString();
            if (!TextUtils.isEmpty(model)) {
                for (String s : blockedModels) {
                    if (TextUtils.equals(model, s)) {
                        shouldActivityInit = false;
                        break;
                    }
                }
            }

            // The device check is passed as the second argument to
            // AppPreferences.getEntranceSsToutiao, and its result is what is returned.
            shouldActivityInit = AppPreferences.getEntranceSsToutiao(MyApplication.getAppContext(), shouldActivityInit);
        }

        return shouldActivityInit;
    }
}
