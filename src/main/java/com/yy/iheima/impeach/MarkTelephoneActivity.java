/*
 * Lets the user label a phone number with one of seven preset categories or with custom text,
 * optionally toggle blocking, and send the result. onCreate reads the number and call details from
 * the intent and loads any existing local remark and block state, and initViews preselects the
 * matching category. Selection and the block toggle keep the confirm label in step: with an
 * existing remark and no change, confirm reads as removing the mark. Confirm, or the custom
 * dialog's answer, leads to submitMark, which stores the mark locally, tags it remotely and
 * reports it to the server before closing.
 */
package com.yy.iheima.impeach;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.HarassShieldUtils;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.protocol.userinfo.UserNameInfo;
import com.yy.sdk.util.DebugFlags;
import com.yy.sdk.velroto.VelrotoManager;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

public class MarkTelephoneActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String  LOG_TAG                     = MarkTelephoneActivity.class.getSimpleName();

    /**
     * Category selected when the screen opened; it is compared with selectedType to tell whether
     * the remark changed.
     */
    private int originalType = 0;

    private View                 outsideView;
    private TextView             numberView;

    private TextView             remarkView;

    private TextView             advertiseView;

    private TextView             harassView;

    private TextView             cheatView;

    private TextView             expressView;

    private TextView             takeoutView;

    private TextView             houseSaleView;

    private TextView             insuranceView;

    private TextView             selfDefineView;

    private ToggleButton         shieldToggle;

    private TextView             cancelView;

    private TextView             confirmView;

    private String               phoneNumber;
    private String               phoneName;
    private String               formattedPhone;
    private int peerId = 0;
    private String               peerUid;

    /**
     * Current category: 0 is none, 1 to 7 are the preset categories in the order of their views,
     * and 8 is custom text.
     */
    private int                  selectedType        = 0;
    /**
     * Set by initViews when a non-expired local remark exists for the number.
     */
    private boolean              hasExistingRemark = false;
    /**
     * Block state when the screen opened; isShieldChanged compares the toggle with it.
     */
    private boolean              isBlocked = false;
    private String               existingRemark;
    /**
     * Custom remark text. It is package-visible so the dialog callback can set it before calling
     * submitMark.
     */
    String                       customRemark;
    /**
     * Extra key/value entries sent with the report, filled in onCreate from whichever intent
     * extras are present.
     */
    private List<UserNameInfo>   extraInfos          = new ArrayList<UserNameInfo>();

    /**
     * Reason code chosen by submitMark for the report; 0 means custom text or nothing chosen.
     */
    private int                  reasonCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_telephone);

        phoneNumber = getIntent().getStringExtra("extra_phone_number");
        // The number is normalized first and then formatted. The formatted form is the key for the
        // local remark lookup and for the block state.
        phoneNumber = PhoneNumUtil.normalizePhoneNumber(this, phoneNumber);
        formattedPhone = PhoneNumUtil.formatPhoneNumber(this, phoneNumber);
        phoneName = getIntent().getStringExtra("extra_phone_name");
        // Without a name, the number itself is shown as the title.
        if (TextUtils.isEmpty(phoneName)) {
            phoneName = phoneNumber;
        }
        peerUid = getIntent().getStringExtra("extra_peer_uid");
        try {
            // A missing or non-numeric uid throws here, and the catch leaves peerId at 0. A long
            // value is cut down to int.
            peerId = (int)Long.parseLong(peerUid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        existingRemark = PhoneMarkManager.getInstance(this).queryRemark(formattedPhone);

        // This entry is added whenever the uid extra is non-empty, even if parsing failed and
        // peerId is still 0.
        if(!TextUtils.isEmpty(peerUid)) {
            extraInfos.add(new UserNameInfo(1, peerId));
        }
        String callType = getIntent().getStringExtra("extra_call_type");
        if (!TextUtils.isEmpty(callType)) {
            extraInfos.add(new UserNameInfo(10, callType));
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            extraInfos.add(new UserNameInfo(11, phoneNumber));
        }
        String callRecordTime = getIntent().getStringExtra("extra_time");
        if (!TextUtils.isEmpty(callRecordTime)) {
            extraInfos.add(new UserNameInfo(12, callRecordTime));
        }
        // Must be known before initViews, which sets the toggle from it.
        isBlocked = HarassShieldUtils.isShieldContact(this, peerId, formattedPhone);

        // initViews sets hasExistingRemark and the initial selectedType, so both are read only
        // after this call.
        initViews();

        originalType = selectedType;
        // Same label rule as updateConfirmButton, with nothing changed yet.
        if (hasExistingRemark) {
            confirmView.setText(R.string.cancel_mark_phone);
        } else {
            confirmView.setText(R.string.ok);
        }
    }

    private void initViews() {

        outsideView = findViewById(R.id.view_outside);

        numberView = (TextView) findViewById(R.id.tv_number);
        remarkView = (TextView) findViewById(R.id.tv_remark);

        advertiseView = (TextView) findViewById(R.id.tv_advertise);
        harassView = (TextView) findViewById(R.id.tv_harass);
        cheatView = (TextView) findViewById(R.id.tv_cheat);
        expressView = (TextView) findViewById(R.id.tv_express);
        takeoutView = (TextView) findViewById(R.id.tv_takeout);
        houseSaleView = (TextView) findViewById(R.id.tv_house_sale);
        insuranceView = (TextView) findViewById(R.id.tv_insurance);
        selfDefineView = (TextView) findViewById(R.id.tv_self_define);

        shieldToggle = (ToggleButton) findViewById(R.id.tb_shield_phone);
        // The state is set before the listener is attached, so this initial value does not trigger
        // updateConfirmButton, which needs confirmView.
        shieldToggle.setChecked(isBlocked);
        shieldToggle.setOnCheckedChangeListener(this);

        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_comfirm);

        // Tapping outside the panel closes the screen
        outsideView.setOnClickListener(this);

        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        advertiseView.setOnClickListener(this);
        harassView.setOnClickListener(this);
        cheatView.setOnClickListener(this);
        expressView.setOnClickListener(this);
        takeoutView.setOnClickListener(this);
        houseSaleView.setOnClickListener(this);
        insuranceView.setOnClickListener(this);
        selfDefineView.setOnClickListener(this);

        VelrotoManager velrotoManager = VelrotoManager.getInstance();
        RecognitionTelephone recoTelephone = velrotoManager.getCachedTelephone(formattedPhone);

        numberView.setText(phoneName);
        // The user's own remark comes first, then a tag and count from the cached lookup of the
        // formatted number, then a plain prompt. Only the user's own remark preselects a category.
        if (!TextUtils.isEmpty(existingRemark)) {
            hasExistingRemark = true;
            String fullRemark = getString(R.string.remark_by_user_as_xxx, existingRemark);
            SpannableString ss = buildRemarkSpan(fullRemark, existingRemark);
            remarkView.setText(ss);
            applyExistingRemark();
        } else if (velrotoManager.hasFlagType(recoTelephone)) {
            // The count and the normalized tag fill the format string, and the same tag is passed
            // on to be colored.
            String fullRemark = getString(R.string.remark_by_xx_people_as_xxx
                    , String.valueOf(velrotoManager.getFlagNum(recoTelephone)), velrotoManager.normalizeFlagType(recoTelephone));
            SpannableString ss = buildRemarkSpan(fullRemark, velrotoManager.normalizeFlagType(recoTelephone));
            remarkView.setText(ss);
        } else {
            remarkView.setText(R.string.mark_this_phone);
        }
    }

    /**
     * Colors only the last suffix.length() characters, so the suffix is highlighted only when full
     * ends with it. For example, a 14-character full string with a 4-character suffix gets
     * characters 10 to 13 colored. Two literal labels get their own colors, and any other suffix
     * stays black.
     */
    private SpannableString buildRemarkSpan(String full, String suffix) {
        SpannableString ss = new SpannableString(full);
        int color = getResources().getColor(R.color.black);
        if (suffix.equals("诈骗电话")) {
            color = getResources().getColor(R.color.coloree3f3f);
        } else if (suffix.equals("骚扰电话")) {
            color = getResources().getColor(R.color.color_f0b25f);
        }
        ss.setSpan(new ForegroundColorSpan(color), full.length() - suffix.length(), full.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Maps the remark back to a category by comparing it with each preset label string. Anything
     * else counts as custom text and is kept in customRemark.
     */
    private void applyExistingRemark() {
        if (getString(R.string.mark_telephone_advertise).equals(existingRemark)) {
            selectedType = 1;
        } else if (getString(R.string.mark_telephone_harass).equals(existingRemark)) {
            selectedType = 2;
        } else if (getString(R.string.mark_telephone_cheat).equals(existingRemark)) {
            selectedType = 3;
        } else if (getString(R.string.mark_telephone_courier).equals(existingRemark)) {
            selectedType = 4;
        } else if (getString(R.string.mark_telephone_takeout).equals(existingRemark)) {
            selectedType = 5;
        } else if (getString(R.string.mark_telephone_house_sales).equals(existingRemark)) {
            selectedType = 6;
        } else if (getString(R.string.mark_telephone_insurance).equals(existingRemark)) {
            selectedType = 7;
        } else {
            selectedType = 8;
            customRemark = existingRemark;
        }
        // Passing false leaves the confirm label for onCreate to set, since originalType is not
        // recorded yet.
        setSelectedType(selectedType, false);
    }

    private void selectType(int type) {
        setSelectedType(type, true);
    }

    /**
     * The old highlight is cleared using selectedType before that field is overwritten, so this
     * order must stay. A type of 0, or any value outside 1 to 8, only clears.
     */
    private void setSelectedType(int type, boolean updateConfirm) {
        switch (selectedType) { // 恢复上次选中项为unselected状态图标
        case 1:
            advertiseView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mark_phone_advertise, 0, 0);
            advertiseView.setTextColor(getResources().getColor(R.color.color_848383));
            break;
        case 2:
            harassView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mark_phone_harass, 0, 0);
            harassView.setTextColor(getResources().getColor(R.color.color_848383));
            break;
        case 3:
            cheatView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mark_phone_cheat, 0, 0);
            cheatView.setTextColor(getResources().getColor(R.color.color_848383));
            break;
        case 4:
            expressView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mark_phone_express, 0, 0);
            expressView.setTextColor(getResources().getColor(R.color.color_848383));

            break;
        case 5:
            takeoutView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mark_phone_takeout, 0, 0);
            takeoutView.setTextColor(getResources().getColor(R.color.color_848383));
            break;
        case 6:
            houseSaleView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mark_phone_house_sale, 0, 0);
            houseSaleView.setTextColor(getResources().getColor(R.color.color_848383));
            break;
        case 7:
            insuranceView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mark_phone_insurance, 0, 0);
            insuranceView.setTextColor(getResources().getColor(R.color.color_848383));
            break;
        case 8:
            selfDefineView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mark_phone_self_define, 0, 0);
            selfDefineView.setTextColor(getResources().getColor(R.color.color_848383));
            break;
        default:
            break;
        }
        switch (type) { // 设置当前选中项为selected状态图标
        case 1:
            advertiseView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mark_phone_advertise_pressed, 0, 0);
            advertiseView.setTextColor(getResources().getColor(R.color.black));
            break;
        case 2:
            harassView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mark_phone_harass_pressed, 0, 0);
            harassView.setTextColor(getResources().getColor(R.color.black));
            break;
        case 3:
            cheatView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mark_phone_cheat_pressed, 0, 0);
            cheatView.setTextColor(getResources().getColor(R.color.black));
            break;
        case 4:
            expressView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mark_phone_express_pressed, 0, 0);
            expressView.setTextColor(getResources().getColor(R.color.black));
            break;
        case 5:
            takeoutView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mark_phone_takeout_pressed, 0, 0);
            takeoutView.setTextColor(getResources().getColor(R.color.black));
            break;
        case 6:
            houseSaleView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mark_phone_house_sale_pressed, 0, 0);
            houseSaleView.setTextColor(getResources().getColor(R.color.black));
            break;
        case 7:
            insuranceView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mark_phone_insurance_pressed, 0, 0);
            insuranceView.setTextColor(getResources().getColor(R.color.black));
            break;
        case 8:
            selfDefineView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mark_phone_self_define_pressed, 0, 0);
            selfDefineView.setTextColor(getResources().getColor(R.color.black));
            break;
        default:
            break;
        }
        selectedType = type;
        // Only user actions refresh the label; the initial call from applyExistingRemark passes
        // false.
        if (updateConfirm) {
            updateConfirmButton();
        }
    }

    private void updateConfirmButton() {
        // With an existing remark and nothing changed, confirm reads as removing the mark. Any
        // change to category, custom text or block state turns it back to OK.
        if (hasExistingRemark) {
            if (isRemarkChanged() || isShieldChanged()) {
                confirmView.setText(R.string.ok);
            } else {
                confirmView.setText(R.string.cancel_mark_phone);
            }
        } else {
            confirmView.setText(R.string.ok);
        }
    }

    private boolean isShieldChanged() {
        return isBlocked != shieldToggle.isChecked();
    }

    /**
     * Without an existing remark this is always false. Otherwise the remark is unchanged only when
     * the category is the same as at start and, if that start category was custom, the custom text
     * is the same too. For example, starting from custom "A", picking 8 with the text still "A" is
     * unchanged, while picking 2 is changed.
     */
    private boolean isRemarkChanged() {
        if (hasExistingRemark) {
            if ((originalType != 8 || TextUtils.equals(customRemark, existingRemark)) && originalType == selectedType) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each preset view only changes the selection; nothing is saved until confirm.
        switch (v.getId()) {
        case R.id.view_outside:
            finish();
            break;
        case R.id.tv_advertise:
            selectType(1);
            break;
        case R.id.tv_harass:
            selectType(2);
            break;
        case R.id.tv_cheat:
            selectType(3);
            break;
        case R.id.tv_express:
            selectType(4);
            break;
        case R.id.tv_takeout:
            selectType(5);
            break;
        case R.id.tv_house_sale:
            selectType(6);
            break;
        case R.id.tv_insurance:
            selectType(7);
            break;
        case R.id.tv_self_define:
            // The dialog does not block. Category 8 is selected and the block setting applied
            // right away, and the dialog's answer later either submits or closes the screen
            // through SelfDefineRemarkCallback.
            showSelfDefineDialog(this, phoneName, customRemark, new SelfDefineRemarkCallback(this));
            selectType(8);
            applyShieldSetting();
            break;
        // Cancel closes the screen without saving anything.
        case R.id.tv_cancel:
            finish();
            break;
        case R.id.tv_comfirm:
            // The block change is written first on every confirm path.
            applyShieldSetting();
            if (hasExistingRemark) {
                // A changed category or changed text replaces the mark.
                if(isRemarkChanged()) {
                    submitMark();
                } else {
                    // If nothing changed at all, the label read as removing the mark, so the local
                    // mark is deleted. If only the block state changed, the mark is kept.
                    if(!isShieldChanged()) {
                        PhoneMarkManager.getInstance(this).removeMark(phoneNumber);
                    }
                    finish();
                }
            } else {
                // With no earlier remark, submitMark itself rejects an empty choice.
                submitMark();
            }
            break;
        }
    }

    private void applyShieldSetting() {
        // Skipped when no category is chosen, so a toggle change without a category writes
        // nothing.
        if(isShieldChanged() && selectedType != 0) {
            if(shieldToggle.isChecked()) {
                HarassShieldUtils.shieldContact(this, peerId, formattedPhone, null);
            } else {
                HarassShieldUtils.unShieldContact(this, peerId, formattedPhone, null);
            }
        }
    }

    final void submitMark() {
        String remark = "";
        reasonCode = 0;
        // Each preset category maps to its label and a distinct power of two, from 32 for type 1
        // doubling up to 2048 for type 7. Types 0 and 8 keep code 0 and an empty label.
        switch (selectedType) {
        case 1:
            reasonCode = 32;
            remark = getString(R.string.mark_telephone_advertise);
            break;
        case 2:
            reasonCode = 64;
            remark = getString(R.string.mark_telephone_harass);
            break;
        case 3:
            reasonCode = 128;
            remark = getString(R.string.mark_telephone_cheat);
            break;
        case 4:
            reasonCode = 256;
            remark = getString(R.string.mark_telephone_courier);
            break;
        case 5:
            reasonCode = 512;
            remark = getString(R.string.mark_telephone_takeout);
            break;
        case 6:
            reasonCode = 1024;
            remark = getString(R.string.mark_telephone_house_sales);
            break;
        case 7:
            reasonCode = 2048;
            remark = getString(R.string.mark_telephone_insurance);
            break;
        default:
            break;
        }

        // Code 0 with no custom text means nothing usable was chosen, so a toast is shown and the
        // screen stays open.
        if(reasonCode == 0 && TextUtils.isEmpty(customRemark)) {
            Toast.makeText(this, R.string.mark_telephone_no_sel_item_tips, Toast.LENGTH_SHORT).show();
        } else {
            if(reasonCode == 0) {
                remark = customRemark;
            }
            // The local store comes first, then the remote tag, then the server report, then
            // closing. The report carries customRemark as its text, not the label.
            PhoneMarkManager.getInstance(this).addMark(phoneNumber, remark);
            Log.i(LOG_TAG, "tagPhoneNumber mTelephone: " + phoneNumber + "; tag=" + remark);
            VelrotoManager.getInstance().tagPhoneNumber(phoneNumber, remark, new TagCommitCallback(this));

            reportMark(4, reasonCode, customRemark, extraInfos);
            finish();
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1000 that carries data updates the custom text.
        if(resultCode == RESULT_OK && requestCode == 1000) {
            if(data != null) {
                customRemark = data.getStringExtra("extra_remark");
            }
        }
    }

    /**
     * Without a connection, only a toast is shown and nothing is sent. An unbound service
     * exception is printed and otherwise ignored.
     */
    public void reportMark(int type, int reason, String remark, List<UserNameInfo> others) {
        if (!LinkdHelper.isConnected()) {
            Toast.makeText(this, R.string.community_no_network, Toast.LENGTH_SHORT).show();
        } else {
            if (DebugFlags.DEBUG) {
                // In debug builds, every extra entry is logged as (uid:name) before sending.
                String log = "";
                for (UserNameInfo info : others) {
                    log = log + "(" + info.uid + ":" + info.name + ");";
                }
                Log.e(LOG_TAG, "markTelephone: " + log + " remark=" + remark + "; reason=" + reason);
            }
            try {
                OutletsApi.impeach(type, reason, remark, others, new MarkResultCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the custom dialog's result: the typed text on OK, or null on the negative button or
     * on cancel.
     */
    public static interface RemarkCallback {
        void onRemark(String remark);
    }

    /**
     * Builds the custom-remark dialog, titled with the number and prefilled with the remark, and
     * returns it. The listener may be null.
     */
    public static Dialog showSelfDefineDialog(Context context, String number, String remark, final RemarkCallback listener) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialog);
        dialog.setContentView(R.layout.layout_dialog_mark_phone_self_define);

        TextView titleView = (TextView) dialog.findViewById(R.id.tv_title);
        titleView.setText(number);

        EditText editText = (EditText) dialog.findViewById(R.id.edit_content);
        editText.setText(remark);

        editText.setOnFocusChangeListener(new SoftInputFocusListener(dialog));

        DialogButtonListener buttonListener = new DialogButtonListener(editText, context, listener, dialog);
        dialog.setOnCancelListener(new DialogCancelListener(listener));

        Button okBtn = (Button) dialog.findViewById(R.id.btn_positive);
        Button cancelBtn = (Button) dialog.findViewById(R.id.btn_negative);
        okBtn.setOnClickListener(buttonListener);
        cancelBtn.setOnClickListener(buttonListener);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The window width is the screen width less 28 dp on each side. For example, at density 2
        // and 720 px wide, the padding is 56 px and the width 608 px.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, dm);
        float dialogWidth = dm.widthPixels - 2*padding;
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams mParams = dialogWindow.getAttributes();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = (int) dialogWidth;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(mParams);
        // The dialog is shown before it is returned, so callers need not call show.
        dialog.show();
        return dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateConfirmButton();
    }
}
