/*
 * Shows a single due reminder passed as the "extra_call_data" CallRemindStruct. bindIntent reads
 * it, fills the title, avatar, name, time and topic, and logs a statistics event. onNewIntent runs
 * the same binding, so a reused instance switches to the newer reminder. The call button starts a
 * free call with the stored uid and phone. Back always opens CallRemindListActivity with
 * extra_from set to 1 and then finishes this screen.
 */
package com.yy.iheima.callRemind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.stat.StatConfig;
import com.yy.iheima.util.CallUtil;
import com.yy.sdk.util.LogUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.CircledAvatarImageView;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.TimeUtil;
import com.yy.yymeet.R;

import java.util.Date;

public class CallRemindDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = CallRemindDetailActivity.class.getSimpleName();
    private MutilWidgetRightTopbar topBar;
    private TextView remindTimeView;
    private TextView nameView;
    private TextView aboutView;
    private TextView callView;
    private CircledAvatarImageView avatarView;

    private CallRemindStruct remindData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_remind_detail_activity);

        topBar = (MutilWidgetRightTopbar) findViewById(R.id.top_bar);
        topBar.setLeftClickListener(new CallRemindDetailBackListener(this));

        bindIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
        bindIntent(intent);
    }

    /**
     * Every intent reaching this activity, first or new, must hold the extra, since
     * remindData.name is read straight away. The views are looked up again on each bind.
     */
    private void bindIntent(Intent intent) {
        remindData = intent.getParcelableExtra("extra_call_data");
        topBar.setTitle(getString(R.string.call_remind_detail_title, remindData.name));

        remindTimeView = (TextView) findViewById(R.id.tv__remind_time);
        nameView = (TextView) findViewById(R.id.tv_name);
        aboutView = (TextView) findViewById(R.id.tv_about_thing);
        callView = (TextView) findViewById(R.id.tv_call);
        callView.setOnClickListener(this);

        avatarView = (CircledAvatarImageView) findViewById(R.id.avatar_circle);
        avatarView.setImageUrl(remindData.headUrl);

        fillViews();

        // Reported on every bind, so a reminder delivered through onNewIntent counts as another
        // notification click.
        HiidoSDK.getInstance().reportEvent(StatConfig.uid, "CallRemindClickNotification");
    }

    private void fillViews() {
        nameView.setText(remindData.name);

        // time is in epoch milliseconds, the same value the alarm was scheduled for.
        String timeString = TimeUtil.formatDateTime(new Date(remindData.time));
        remindTimeView.setText(timeString);

        aboutView.setText(remindData.about);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_call:
            // The phone is passed twice: formatted by PhoneNumUtil for display, and raw for
            // dialing.
            CallUtil.startFreeCall(this, remindData.uid, PhoneNumUtil.formatPhone(this, remindData.phone), remindData.phone, null);
            HiidoSDK.getInstance().reportEvent(StatConfig.uid, "CallRemindCall");
        }
    }

    @Override
    public void onBackPressed() {
        backToList();
    }

     final void backToList() {
        Intent it = new Intent(this, CallRemindListActivity.class);
        // An extra_from of 1 makes the list, on its own back press, also return to the keypad tab
        // of the main screen.
        it.putExtra("extra_from", 1);
        startActivity(it);
        finish();
    }

}
