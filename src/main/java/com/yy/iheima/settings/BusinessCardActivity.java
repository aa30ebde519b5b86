/*
 * Shows the current user's business card, with the name taken from the contact info and the other
 * six fields from its BusinessCard. The user is the uid returned by ConfigOutlet.getChannel().
 * Once the service is bound and connected, loadCurrentUser reads that user's info locally. If none
 * is found, it pulls the info through UserInfoPuller, whose onUsersLoaded callback fills the
 * views. The topbar edit button opens InputBusinessCardActivity with the current values under
 * request code 8. onActivityResult writes the returned values into the views at once, and sends
 * only a changed name or changed card fields to the server through OutletsApi.updateUserInfo. It
 * also sets pendingRefresh so that the next load skips overwriting the edited text.
 */
package com.yy.iheima.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class BusinessCardActivity extends BaseActivity implements View.OnClickListener, UserInfoPuller.UserInfoCallback {

    static final String TAG = BusinessCardActivity.class.getSimpleName();

    private MutilWidgetRightTopbar topbar;
    private RelativeLayout editButtonLayout;
    private RelativeLayout nameRow;
    private RelativeLayout englishNameRow;
    private RelativeLayout positionRow;
    private RelativeLayout emailRow;
    private RelativeLayout companyRow;
    private RelativeLayout departmentRow;
    private RelativeLayout locationRow;
    private TextView editButtonText;
    private TextView nameText;
    private TextView englishNameText;
    private TextView positionText;
    private TextView emailText;
    private TextView companyText;
    private TextView departmentText;
    TextView locationText;
    private BusinessCard businessCard;
    private ContactInfoStruct contactInfo;

    /**
     * Set to true by onActivityResult and consumed by loadCurrentUser, so exactly one load after
     * an edit result is skipped.
     */
    private AtomicBoolean pendingRefresh = new AtomicBoolean(false);
    private Runnable businessCardRunnable = new BusinessCardRunnable(this);

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // Without a connection, nothing is loaded and the views keep their layout defaults.
        if (ServiceStatus.isConnected()) {
            try {
                loadCurrentUser();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_business_card);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_business_card);
        // The edit button lives in an inflated right-side view added to the topbar, so its id is
        // looked up on v and not on the activity layout.
        View v = LayoutInflater.from(BusinessCardActivity.this).inflate(R.layout.topbar_right_textview, null);
        editButtonLayout = (RelativeLayout) v.findViewById(R.id.right_single_layout);
        editButtonLayout.setOnClickListener(this);
        editButtonText = (TextView) v.findViewById(R.id.right_single_txt);
        editButtonText.setText(getString(R.string.btn_edit_contact));
        topbar.addRightView(v, true);

        nameText = (TextView) findViewById(R.id.tv_name);
        englishNameText = (TextView) findViewById(R.id.tv_english_name);
        positionText = (TextView) findViewById(R.id.tv_position);
        emailText = (TextView) findViewById(R.id.tv_email);
        companyText = (TextView) findViewById(R.id.tv_company);
        departmentText = (TextView) findViewById(R.id.tv_department);
        locationText = (TextView) findViewById(R.id.tv_location);

        nameRow = (RelativeLayout) findViewById(R.id.rl_name);
        englishNameRow = (RelativeLayout) findViewById(R.id.rl_english_name);
        positionRow = (RelativeLayout) findViewById(R.id.rl_position);
        emailRow = (RelativeLayout) findViewById(R.id.rl_email);
        companyRow = (RelativeLayout) findViewById(R.id.rl_company);
        departmentRow = (RelativeLayout) findViewById(R.id.rl_department);
        locationRow = (RelativeLayout) findViewById(R.id.rl_location);

        nameRow.setOnClickListener(this);
        englishNameRow.setOnClickListener(this);
        positionRow.setOnClickListener(this);
        emailRow.setOnClickListener(this);
        companyRow.setOnClickListener(this);
        departmentRow.setOnClickListener(this);
        locationRow.setOnClickListener(this);

    }

    private void loadCurrentUser() throws YYServiceUnboundException {
        // getAndSet returns the old value and clears it in one step. After an edit result, the
        // flag is true, so this call skips loading and resets the flag; the following call loads
        // normally.
        if (!pendingRefresh.getAndSet(false)) {
            int uid = ConfigOutlet.getChannel();
            // The local lookup is tried first; a null result starts an asynchronous pull, whose
            // answer arrives in onUsersLoaded or onFailed.
            contactInfo = ContactInfoUtils.contactInfoByUid(BusinessCardActivity.this, uid);
            if (contactInfo != null) {
                businessCard = contactInfo.businessCard;
                updateViews();
            } else {
                UserInfoPuller.getInstance(this).pullUserInfo(new int[] { uid }, this);
            }
        }
    }

    final void updateViews() {
        // The name and card fields are checked separately, so the name can show even when the card
        // is still null.
        if (contactInfo != null) {
            nameText.setText(contactInfo.name);
        }
        if (businessCard != null) {
            englishNameText.setText(businessCard.foreignName);
            positionText.setText(businessCard.post);
            emailText.setText(businessCard.displayEmail);
            companyText.setText(businessCard.company);
            departmentText.setText(businessCard.department);
            locationText.setText(businessCard.location);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(BusinessCardActivity.this, InputBusinessCardActivity.class);
        switch (view.getId()) {
            case R.id.right_single_layout:
                // The edit screen opens only once both the contact info and the card are loaded;
                // before that, the click does nothing.
                if (businessCard != null && contactInfo != null) {
                    intent.putExtra("extra_title", getString(R.string.setting_business_card));
                    intent.putExtra("extra_preset_name", contactInfo.name);
                    intent.putExtra("extra_preset_location", businessCard.location);
                    intent.putExtra("extra_preset_english_name", businessCard.foreignName);
                    intent.putExtra("extra_preset_post", businessCard.post);
                    intent.putExtra("extra_preset_mail", businessCard.displayEmail);
                    intent.putExtra("extra_preset_company", businessCard.company);
                    intent.putExtra("extra_preset_department", businessCard.department);
                    // Request code 8 is the one onActivityResult matches to accept the edited
                    // values.
                    startActivityForResult(intent, 8);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8 && resultCode == RESULT_OK && data != null) {

            // If nothing was loaded yet, the local info is read again so that the change checks
            // below have stored values to compare against.
            if ((contactInfo == null || businessCard == null) && ServiceStatus.isConnected()) {
                try {
                    contactInfo = ContactInfoUtils.contactInfoByUid(BusinessCardActivity.this, ConfigOutlet.getChannel());
                    if (contactInfo != null) {
                        businessCard = contactInfo.businessCard;
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }

            // Set before the views are overwritten, so the next onServiceBound keeps the values
            // just entered.
            pendingRefresh.set(true);

            String name = data.getStringExtra("extra_result_name");
            String englishName = data.getStringExtra("extra_result_english_name");
            String post = data.getStringExtra("extra_result-post");
            String company = data.getStringExtra("extra_result_company");
            String mail = data.getStringExtra("extra_result_email");
            String department = data.getStringExtra("extra_result_department");
            String location = data.getStringExtra("extra_result_location");

            // The views show the returned values even when no server update is sent below.
            nameText.setText(name);
            locationText.setText(location);
            englishNameText.setText(englishName);
            positionText.setText(post);
            emailText.setText(mail);
            companyText.setText(company);
            departmentText.setText(department);

            // A nickname update is sent only if the name differs from the stored one and passes
            // StringUtils.isValidText. TextUtils.equals treats two nulls as equal, so a null name
            // on both sides counts as unchanged. The local name is replaced before the request is
            // made.
            if (contactInfo != null && !TextUtils.equals(name, contactInfo.name) && StringUtils.isValidText(name)) {
                contactInfo.name = name;
                try {
                    updateNickName(contactInfo.uid, name);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }

            // If any one of the six fields differs, all six are overwritten and the whole card is
            // sent. For example, editing only the company still assigns all six fields and sends
            // the full JSON.
            if (businessCard != null
                    && (!TextUtils.equals(location, businessCard.location) || !TextUtils.equals(englishName,
                            businessCard.foreignName) || !TextUtils.equals(post, businessCard.post)
                            || !TextUtils.equals(mail, businessCard.displayEmail) || !TextUtils.equals(
                                company, businessCard.company) || !TextUtils.equals(
                                department, businessCard.department))) {
                businessCard.location = location;
                businessCard.foreignName = englishName;
                businessCard.post = post;
                businessCard.displayEmail = mail;
                businessCard.company = company;
                businessCard.department = department;
                try {
                    updateBusinessCard(contactInfo.uid, businessCard);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void updateNickName(int uid, final String nickName) throws YYServiceUnboundException {
        HashMap<String, String> values = new HashMap<String, String>();
        // Only the nick_name key is sent, so the other profile fields are not part of this
        // request.
        values.put("nick_name", nickName);
        BaseLogger.info(TAG, "updating user nick name:" + nickName);
        OutletsApi.updateUserInfo(values, new NickNameUpdateCallback(this, nickName, uid));
    }

    private void updateBusinessCard(int uid, final BusinessCard businessCard) throws YYServiceUnboundException {
        String json = this.businessCard.toJsonString();
        HashMap<String, String> values = new HashMap<String, String>();
        // The card goes to the server as one JSON string stored under the data6 key.
        values.put("data6", json);
        OutletsApi.updateUserInfo(values, new BusinessCardUpdateCallback(this, businessCard, uid));
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> map) {
        // Results arriving after the activity has finished, or an empty or null map, are ignored.
        if (!isActivityFinished() && map != null && !map.isEmpty()) {
            ContactInfoStruct info = null;
            try {
                // The map is looked up with the same uid that loadCurrentUser pulled.
                info = map.get(ConfigOutlet.getChannel());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }

            if (info != null) {
                businessCard = info.businessCard;
                updateViews();
            } else {
                com.yy.sdk.util.BaseLogger.debug(TAG, "onPullDone can't obtain current user info");
            }
        }
    }

    @Override
    public void onFailed() {
        com.yy.sdk.util.BaseLogger.debug(TAG, "onPullFailed can't obtain current user info");
    }

}
