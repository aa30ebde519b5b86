package com.yy.iheima.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.outlet.MsgSwitchHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page of the app's official account: its avatar, name and place, a button that opens its
 * chat, and the switch that lets its messages in. The switch's state is kept by the server and
 * remembered on the device.
 */
public class OfficialAccountDetailActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = "OfficialAccountDetail";

    int uid;
    ContactInfoStruct accountInfo;
    Button msgSwitchButton;
    private boolean msgSwitchOn;
    private MutilWidgetRightTopbar topbar;
    private YYAvatar avatarView;
    private TextView nameText;
    private TextView locationText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_contact_info);
        // A missing extra gives uid 0.
        uid = getIntent().getIntExtra("uid", 0);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        avatarView = (YYAvatar) findViewById(R.id.image_avatar);
        nameText = (TextView) findViewById(R.id.tv_name);
        locationText = (TextView) findViewById(R.id.tv_post_depart);

        Button chatButton = (Button) findViewById(R.id.bottom_btn);
        chatButton.setText(R.string.message);
        chatButton.setOnClickListener(this);
        msgSwitchButton = (Button) findViewById(R.id.bottom_btn1);
        msgSwitchButton.setOnClickListener(this);
        // The switch first shows the value remembered on the device. The server's answer may
        // change it later.
        showMsgSwitch(AppPreferences.getUserInfoBooleanById(getApplicationContext(), uid));

        // Account details are loaded on the IO thread, off the main thread.
        ThreadUtil.getIoHandler().post(new LoadOfficialAccountRunnable(this));
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        List<Integer> uids = new ArrayList<Integer>();
        uids.add(uid);
        try {
            MsgSwitchHelper.queryMsgSwitches(uids, new FetchMsgSwitchCallback(this));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "message switch not fetched: service unbound");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the chat button and the switch have this listener, so any other view here is the
        // chat button.
        if (v == msgSwitchButton) {
            toggleMsgSwitch();
        } else {
            CallUtil.openChatById(this, uid);
        }
    }

    /** Asks the server to turn the account's messages on or off; the switch follows its answer. */
    private void toggleMsgSwitch() {
        // Asks for the opposite of what is shown (1 on, 0 off). msgSwitchOn itself is not changed
        // here.
        boolean checked = !msgSwitchOn;
        Map<Integer, Integer> switches = new HashMap<Integer, Integer>();
        switches.put(uid, checked ? 1 : 0);
        showProgress(R.string.loading);
        try {
            // A nonzero result hides the progress at once. On zero it stays up while the request
            // is pending.
            if (MsgSwitchHelper.saveMsgSwitches(switches, new UpdateMsgSwitchCallback(this, checked)) != 0) {
                hideProgress();
            }
        } catch (YYServiceUnboundException e) {
            hideProgress();
        }
    }

    /** Shows whether the account's messages are let in. */
    final void showMsgSwitch(boolean on) {
        // The field is set on the calling thread, but the button is redrawn on the UI thread. So
        // this can be called from the IO thread or a callback.
        msgSwitchOn = on;
        runOnUiThread(new SwitchBackgroundRunnable(this, on));
    }

    final void setName(String name) {
        nameText.setText(name);
        // A null name leaves the title empty.
        topbar.setTitle(name == null ? "" : name);
    }

    final void setLocation(String location) {
        locationText.setText(location == null ? "" : location);
    }

    final void setHeadIcon(String url) {
        avatarView.setImageUrl(url);
    }
}
