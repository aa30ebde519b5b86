package com.yy.iheima.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.yymeet.R;

/**
 * The settings list of the profile tab: general, call and chat settings, privacy, the blacklist,
 * the harassment shield, auto start, help and feedback, and about.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    static final String HELP_URL = "http://help.example/help_and_feedback2/index.html";

    private DefaultRightTopBar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        topbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting);
        // Every entry uses this listener; onClick maps the entry's id to a screen.
        int[] entries = {R.id.tv_general, R.id.tv_message_call, R.id.tv_message_chat, R.id.tv_privacy,
                R.id.tv_blacklist, R.id.tv_shield, R.id.tv_auto_start, R.id.tv_feedback, R.id.tv_about};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // The top bar is refreshed only once the service is bound.
        topbar.refresh();
    }

    @Override
    public void onClick(View v) {
        // The class is set per case; the intent carries no target until then.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_general:
                intent.setClass(this, GeneralSettingActivity.class);
                break;
            case R.id.tv_message_call:
                intent.setClass(this, GeneralCallSettingActivity.class);
                break;
            case R.id.tv_message_chat:
                intent.setClass(this, GeneralChatSettingActivity.class);
                break;
            case R.id.tv_privacy:
                intent.setClass(this, PrivacySettingActivity.class);
                break;
            case R.id.tv_blacklist:
                intent.setClass(this, BlacklistActivity.class);
                break;
            case R.id.tv_shield:
                intent.setClass(this, ShieldListActivity.class);
                break;
            case R.id.tv_auto_start:
                intent.setClass(this, AutoStartSettingActivity.class);
                break;
            case R.id.tv_feedback:
                intent.setClass(this, HelpAndFeedbackWebActivity.class);
                // The help screen is given the page address and its title as extras.
                intent.putExtra("tutorial_url", HELP_URL);
                intent.putExtra("tutorial_title", getString(R.string.help_and_feedback));
                break;
            case R.id.tv_about:
                intent.setClass(this, AboutActivity.class);
                break;
            default:
                // An id that is not in the list starts nothing.
                return;
        }
        startActivity(intent);
    }
}
