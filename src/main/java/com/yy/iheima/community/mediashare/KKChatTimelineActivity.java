/*
 * Shows a one-to-one chat timeline. On creation it builds the top bar, asks the name cache for the
 * peer's name, avatar and gender for the title and the embedded fragment, sends the user to a
 * relogin screen when login state requires it, and registers for link connection changes. Once the
 * service is bound, the chat id is read from the intent and the chat is entered. onResume and
 * onPause enter and exit the chat again while the network is ready, and a new intent re-reads the
 * id and refreshes the fragment. The chatId field is shared by these lifecycle paths and stays 0
 * until handleIntent assigns it.
 */
package com.yy.iheima.community.mediashare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.mediashare.util.NickNameCache;
import com.yy.iheima.login.ReloginActivity;
import com.yy.iheima.outlets.ChatSubscription;
import com.yy.iheima.outlets.NetworkState;
import com.yy.iheima.outlets.NetworkStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.config.LoginState;
import com.yy.sdk.service.LinkdConnStatListener;
import com.yy.sdk.util.SdkLogger;
import com.yy.yymeet.R;

public class KKChatTimelineActivity extends BaseActivity implements LinkdConnStatListener {
    private long chatId;
    KKChatTimelineFragment chatFragment;
    String chatName;
    private RelativeLayout rightMutilLayout;
    MutilWidgetRightTopbar topbar;
    private long chatUid;
    private static final String TAG = KKChatTimelineActivity.class.getSimpleName();

    /**
     * Reads the current intent on every call, so after onNewIntent swaps the intent it returns the
     * new uid; 0 when the extra is absent.
     */
    public long getChatUid() {
        return getIntent().getLongExtra("extra_chat_uid", 0);
    }

    /**
     * Gives -1 when no message id was passed.
     */
    public int getMessageId() {
        return getIntent().getIntExtra("extra_message_id", -1);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kkchattimeline);
        // The fragment is looked up before initTopbar because initTopbar hands it the peer's
        // avatar and gender.
        this.chatFragment = (KKChatTimelineFragment) getSupportFragmentManager().findFragmentById(R.id.text_chat_fragment);
        initTopbar();
        // finish() does not end onCreate, so the network listener below is still registered on the
        // relogin path and is removed again in onDestroy.
        if (LoginState.needRelogin(this)) {
            Intent intent = new Intent();
            intent.setClass(this, ReloginActivity.class);
            startActivity(intent);
            finish();
        }
        NetworkState.register(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before handleIntent, because getChatUid reads getIntent(); without
        // it the previous chat id would be kept.
        setIntent(intent);
        if (NetworkStatus.isReady()) {
            try {
                handleIntent();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        // Runs even when the network is not ready and the chat id was left unchanged.
        this.chatFragment.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (NetworkStatus.isReady()) {
            try {
                // Undoes the enterChat made in onResume or onServiceBound; skipped when the
                // network is not ready, and an unbound service is only logged.
                ChatSubscription.exitChat(this.chatId);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SdkLogger.debug(TAG, "[KKTimelineActivity] onResume");
        if (NetworkStatus.isReady()) {
            try {
                ChatSubscription.enterChat(this.chatId);
            } catch (YYServiceUnboundException e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        try {
            handleIntent();
        } catch (YYServiceUnboundException e3) {
            e3.printStackTrace();
        }
        // The connection indicator is switched on only once the service is bound.
        this.topbar.setShowConnectionEnabled(true);
        this.topbar.updateConnectionState();
        try {
            // handleIntent already calls enterChat, so a normal bind enters the same chat twice;
            // this second attempt still runs if the first one threw.
            ChatSubscription.enterChat(this.chatId);
        } catch (YYServiceUnboundException e32) {
            e32.printStackTrace();
        }
    }

    public void setChatTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            // Empty or null titles fall back to chatName, which stays null if the name cache
            // returned nothing in initTopbar.
            this.topbar.setTitle(this.chatName);
        } else {
            this.topbar.setTitle(title);
        }
    }

    private void handleIntent() throws YYServiceUnboundException {
        // A chat here is keyed by the peer's uid, the only extra the chat lists and the personal
        // page send. Defaults to 0 when the extra is missing.
        this.chatId = getChatUid();
        ChatSubscription.enterChat(this.chatId);
        SdkLogger.info(TAG, "handleIntent mChatid:" + this.chatId);
    }

    private void initTopbar() {
        View titlebarRight = LayoutInflater.from(this).inflate(R.layout.topbar_right_mutil_widget, null);
        this.topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        this.topbar.setLeftClickListener(new BackClickListener(this));
        this.topbar.addRightView(titlebarRight, true);
        this.rightMutilLayout = (RelativeLayout) titlebarRight.findViewById(R.id.right_mutil_layout);
        this.rightMutilLayout.setVisibility(View.VISIBLE);
        this.chatUid = getIntent().getLongExtra("extra_chat_uid", 0);
        // The uid is narrowed to int for the cache lookup, so only its low 32 bits are used; a
        // null result leaves chatName, the title and the fragment's peer info unset here.
        NickNameCache.ChatInfo chatInfo = NickNameCache.getInstance().fetchName((int) this.chatUid, new ChatInfoCallback(this));
        if (chatInfo != null) {
            this.chatName = chatInfo.name;
            this.topbar.setTitle(chatInfo.name);
            this.chatFragment.setPeerInfo(chatInfo.avatarUrl, chatInfo.gender);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back reports RESULT_OK to the caller and is consumed, so the default back
                // handling does not run.
                setResult(Activity.RESULT_OK);
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onLinkdConnStat(int stat) {
        SdkLogger.info(TAG, "onLinkdConnStat stat:" + stat + ", isRunning:" + isRunning());
        // Chats are synced only while the activity is running and only for state 2; every other
        // state is just logged.
        if (isRunning() && stat == 2) {
            try {
                ChatSubscription.syncChats((byte) 2);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkState.unregister(this);
    }
}
