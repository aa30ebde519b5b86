package com.yy.iheima.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.controller.UMSocialService;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.share.ShareHelper;
import com.yy.iheima.util.ShareUtils;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

/**
 * The user's own invite code (the account's number), which a friend enters when signing up, and
 * the way to share it with the invitation page.
 */
public class MyInviteCodeActivity extends BaseActivity implements View.OnClickListener {

    private MutilWidgetRightTopbar topbar;
    private TextView codeText;
    private UMSocialService shareService;
    private MyInviteCodeShareListener shareListener;
    private String inviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invite_code);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.my_invite_code);
        codeText = (TextView) findViewById(R.id.tv_invite_code);
        findViewById(R.id.btn_share).setOnClickListener(this);
        shareService = ShareUtils.initShareService(this);
        shareListener = new MyInviteCodeShareListener(this);
        shareService.registerListener(shareListener);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
        try {
            // getUid is masked to its unsigned 32-bit value, so a negative uid such as -1 shows as
            // 4294967295, not with a minus sign.
            inviteCode = String.valueOf(ConfigOutlet.getUid() & 0xffffffffL);
        } catch (YYServiceUnboundException e) {
            // With no code the text stays empty and the share button does nothing until the
            // service binds.
            inviteCode = null;
        }
        codeText.setText(inviteCode == null ? "" : inviteCode);
    }

    @Override
    protected void onDestroy() {
        // This undoes the registration made in onCreate, before the activity goes away.
        shareService.unregisterListener(shareListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The code is only known once the service is bound. Clicks before that are ignored.
        if (inviteCode == null) {
            return;
        }
        ShareHelper.share(this, shareService, getString(R.string.my_invite_code_share, inviteCode)
                + " " + getString(R.string.invite_code_url));
    }
}
