package com.yy.iheima.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.HarassShieldUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.protocol.userinfo.BuddyPrivacyMap;
import com.yy.yymeet.R;

public class AuthManagerActivity extends BaseActivity implements View.OnClickListener, HarassShieldUtils.ResultCallback {

    private MutilWidgetRightTopbar topbar;
    private Button addBlackButton;
    boolean blocked;
    private Button checkPhoneButton;
    private Button shieldContactButton;
    private RelativeLayout addBlackLayout;
    private RelativeLayout shieldPhoneLayout;
    private View divider1;
    private View divider2;
    private boolean weihuiUser;
    int simpleContactUid;
    private String targetPhone;
    private int contactInfoUid;
    private int privacyState = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_manager);
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            blocked = intent.getBooleanExtra("key_extra_isblocked", false);
            weihuiUser = intent.getBooleanExtra("key_extra_isWeihuiUser", true);
            if (weihuiUser) {
                simpleContactUid = intent.getIntExtra("key_extra_simpleContactItem_uid", 0);
            }
            contactInfoUid = intent.getIntExtra("key_extra_contactInfoModel_uid", 0);
            targetPhone = intent.getStringExtra("key_extra_targetFormatPhone");
            BaseLogger.d("AuthManagerActivity", "isBlocked:" + blocked + "" + weihuiUser + ",mSimpleContactItem_uid" + simpleContactUid + ",mContactInfoModel_uid" + contactInfoUid + ",mTargetFormatPhone" + targetPhone);
        }
    }

    private void initViews() {

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(getString(R.string.friend_profile_auth_manager));

        addBlackButton = (Button) findViewById(R.id.btn_add_black);
        shieldContactButton = (Button) findViewById(R.id.btn_shield_contact);
        checkPhoneButton = (Button) findViewById(R.id.btn_un_check_my_phone_number);
        addBlackLayout = (RelativeLayout) findViewById(R.id.rl_add_black);
        shieldPhoneLayout = (RelativeLayout) findViewById(R.id.rl_shield_phone_number);
        findViewById(R.id.iv_shield_phone_number_hint).setOnClickListener(this);
        divider1 = findViewById(R.id.divider_1);
        divider2 = findViewById(R.id.divider_2);
        addBlackButton.setOnClickListener(this);
        shieldContactButton.setOnClickListener(this);
        checkPhoneButton.setOnClickListener(this);

        updateBlacklistView();
        updateShieldView();
        resetPhoneCheck();
        if (weihuiUser && ContactPool.getInstance().isUserUid(simpleContactUid)) {
            shieldPhoneLayout.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        } else {
            shieldPhoneLayout.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        if (weihuiUser) {
            fetchPrivacy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_black:
                if (!blocked) {
                    addToBlacklist();
                } else {
                    removeFromBlacklist();
                }
                updateBlacklistView();
                break;
            case R.id.btn_shield_contact:
                toggleShield();
                updateShieldView();
                break;
            case R.id.iv_shield_phone_number_hint:
                showAlert(0, R.string.str_friendreq_add_request_hide_phone_hint, R.string.chat_room_tips_gotit, true, null);
                break;
            case R.id.btn_un_check_my_phone_number:
                toggleUncheckPhone();
                break;
        }

    }

    private void toggleUncheckPhone() {
        if (simpleContactUid != 0) {
            if (privacyState == -1) {
                // 关闭状态没加载回来，给个toast，提示退出重进。
                Toast.makeText(AuthManagerActivity.this, "开关状态未成功加载，请退出再试", Toast.LENGTH_SHORT).show();
                return;
            }
            final int setValue = 0 == privacyState ? 1 : 0;
            int[] uids = {simpleContactUid};
            BuddyPrivacyMap prv = new BuddyPrivacyMap();
            prv.privacy.put((byte) 0, (byte) (1 == setValue ? 0 : 1));
            BuddyPrivacyMap[] prvs = { prv };

            showProgress(R.string.please_wait);
            try {
                OutletsApi.setBuddyPrivacy(uids, prvs, new PrivacyCallback(this, setValue));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                hideProgress();
            }
        }
    }

    void setPhoneCheck(int value) {
        privacyState = value;
        if (value == 1) {
            checkPhoneButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        } else {
            checkPhoneButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        }
    }

    final void updateBlacklistView() {
        if (weihuiUser) {
            addBlackLayout.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            if (blocked) {
                addBlackButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
            } else {

                addBlackButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
            }
        } else {
            addBlackLayout.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        }
    }

    private void updateShieldView() {
        if (HarassShieldUtils.isShieldContact(this, contactInfoUid, targetPhone)) {
            shieldContactButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        } else {
            shieldContactButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        }
    }

    private void resetPhoneCheck() {
        checkPhoneButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
    }

    protected void addToBlacklist() {
        if (weihuiUser) {
            showProgress(R.string.setting_privacy_blacklist_update);
            try {
                ContactServiceHelper.requestContacts(weihuiUser, simpleContactUid, new AddBlackCallback(this));
            } catch (RemoteException e) {
                hideProgress();
                e.printStackTrace();
            }
        }
    }

    private void removeFromBlacklist() {
        if (weihuiUser) {
            showProgress(R.string.setting_privacy_blacklist_update);
            try {
                ContactServiceHelper.requestContactsOnce(weihuiUser, simpleContactUid, new AuthManagerCallback(this));
            } catch (RemoteException e) {
                hideProgress();
                e.printStackTrace();
            }
        }
    }

    private void fetchPrivacy() {
        try {
            OutletsApi.fetchPrivacySetting(new int[] {simpleContactUid}, new AuthInitCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    protected void toggleShield() {
        if (HarassShieldUtils.isShieldContact(this, contactInfoUid, targetPhone)) {
            HarassShieldUtils.unShieldContact(this, contactInfoUid, targetPhone, this);
        } else {
            HarassShieldUtils.shieldContact(this, contactInfoUid, targetPhone, this);
        }
    }

    @Override
    public void onComplete(boolean succeeded) {
        if (succeeded) {
            showProgress(R.string.shield_sync_ing);
        } else {
            hideProgress();
        }
        updateShieldView();
    }
}
