/*
 * Report screen. It builds a reason bitmask from checkboxes and a target list from intent extras.
 * A remark comes back from ImpeachRemarkActivity (request 1000) and picture paths from
 * AllPicBrowserActivity (request 1001), both through handleActivityResult. On submit, chosen
 * pictures go to a PhotoUploader with an ImageUploadCallback; with none, submitReport sends the
 * report through OutletsApi.impeach. Either way the screen then closes.
 */
package com.yy.iheima.impeach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.message.picture.AllPicBrowserActivity;
import com.yy.iheima.community.upload.PhotoUploader;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.protocol.userinfo.UserNameInfo;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

public class ImpeachActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = ImpeachActivity.class.getSimpleName();
    private FrameLayout outsideLayout;
    private CheckBox pornCheckBox;
    private CheckBox cheatCheckBox;
    private CheckBox abuseCheckBox;
    private CheckBox adCheckBox;
    private CheckBox politicsCheckBox;
    private TextView remarkText;
    private TextView picEvidenceText;
    private Button submitButton;

    // data field
    int reportType;
    /**
     * Bits set on submit: 1, 2, 4, 8 and 0x10 for the five checkboxes in field order; rebuilt from
     * scratch on every tap.
     */
    int reasonMask;
    /**
     * Null until the remark editor returns RESULT_OK; passed back to the editor so it opens with
     * the current text.
     */
    String remark;
    /**
     * Filled once in onCreate, in the fixed order of the extras read there.
     */
    List<UserNameInfo> targets = new ArrayList<>();
    /**
     * Null until the picture browser returns OK with data; a new selection replaces the old list.
     */
    private ArrayList<String> selectedPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impeach);
        outsideLayout = (FrameLayout) findViewById(R.id.ll_impeach_outside);
        pornCheckBox = (CheckBox) findViewById(R.id.item_impeach_porn);
        cheatCheckBox = (CheckBox) findViewById(R.id.item_impeach_cheat);
        abuseCheckBox = (CheckBox) findViewById(R.id.item_impeach_abuse);
        adCheckBox = (CheckBox) findViewById(R.id.item_impeach_ad);
        politicsCheckBox = (CheckBox) findViewById(R.id.item_impeach_politics);
        remarkText = (TextView) findViewById(R.id.item_impeach_remark);
        picEvidenceText = (TextView) findViewById(R.id.item_impeach_pic_evidence);
        submitButton = (Button) findViewById(R.id.item_impeach_summit);

        outsideLayout.setOnClickListener(this);
        remarkText.setOnClickListener(this);
        picEvidenceText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // receive type and id from intent
        reportType = getIntent().getIntExtra("extra_type", 0);
        // For report type 201 the first checkbox gets a different label. The cheat checkbox, its
        // divider and the ll_more block are hidden, so bit 2 cannot be set.
        if (reportType == 201) {
            pornCheckBox.setText("色情欺诈");
            findViewById(R.id.view_divider_impeach_cheat).setVisibility(View.GONE);
            findViewById(R.id.ll_more).setVisibility(View.GONE);
            cheatCheckBox.setVisibility(View.GONE);
        }

        // Each extra that is present and non-empty adds one UserNameInfo tagged with its own fixed
        // code; empty or missing extras add nothing.
        String peerId = getIntent().getStringExtra("extra_peer_uid");
        if (!TextUtils.isEmpty(peerId)) {
            UserNameInfo user = new UserNameInfo(1, peerId);
            targets.add(user);
        }
        String chatId = getIntent().getStringExtra("extra_chat_id");
        if (!TextUtils.isEmpty(chatId)) {
            UserNameInfo user = new UserNameInfo(9, chatId);
            targets.add(user);
        }
        String callType = getIntent().getStringExtra("extra_call_type");
        if (!TextUtils.isEmpty(callType)) {
            UserNameInfo user = new UserNameInfo(10, callType);
            targets.add(user);
        }
        String phone = getIntent().getStringExtra("extra_phone_number");
        if (!TextUtils.isEmpty(phone)) {
            UserNameInfo user = new UserNameInfo(11, phone);
            targets.add(user);
        }
        String time = getIntent().getStringExtra("extra_time");
        if (!TextUtils.isEmpty(time)) {
            UserNameInfo user = new UserNameInfo(12, time);
            targets.add(user);
        }
        String groupId = getIntent().getStringExtra("extra_group_id");
        if (!TextUtils.isEmpty(groupId)) {
            UserNameInfo user = new UserNameInfo(7, groupId);
            targets.add(user);
        }
        String roomId = getIntent().getStringExtra("extra_room_id");
        if (!TextUtils.isEmpty(roomId)) {
            UserNameInfo user = new UserNameInfo(8, roomId);
            targets.add(user);
        }
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_impeach_outside:
                // click outside area to close
                finish();
                break;
            case R.id.item_impeach_remark:
                // The current remark is passed in so the editor can prefill it and tell whether it
                // changed.
                Intent intent = new Intent(this, ImpeachRemarkActivity.class);
                intent.putExtra("extra_remark", remark);
                startActivityForResult(intent, 1000);
                break;
            case R.id.item_impeach_pic_evidence:
                intent = new Intent(this, AllPicBrowserActivity.class);
                intent.setAction("android.intent.action.VIEW");
                // Passes a maximum of 3 under key_max_num; the result comes back under request
                // code 1001.
                intent.putExtra("key_max_num", 3);
                startActivityForResult(intent, 1001);
                break;
            case R.id.item_impeach_summit:
                reasonMask = 0;
                if (pornCheckBox.isChecked()) {
                    reasonMask |= 1;
                }
                if (cheatCheckBox.isChecked()) {
                    reasonMask |= 2;
                }
                if (abuseCheckBox.isChecked()) {
                    reasonMask |= 4;
                }
                if (adCheckBox.isChecked()) {
                    reasonMask |= 8;
                }
                if (politicsCheckBox.isChecked()) {
                    reasonMask |= 0x10;
                }
                // With no reason checked, a tip is shown and the screen stays open; nothing is
                // sent.
                if (reasonMask == 0) {
                    // no reason selected.
                    Toast.makeText(this, R.string.impeach_select_reason_tip, Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                // submit report
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    PhotoUploader uploader = new PhotoUploader(this, selectedPaths,
                            new ImageUploadCallback(this));
                    uploader.start();
                } else {
                    submitReport(reportType, reasonMask, remark, targets);
                }
                // Closes right after starting the upload or the report call, without waiting for
                // either to finish.
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the remark and paths keep their earlier
        // values.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1000) {
            if (data != null) {
                remark = data.getStringExtra("extra_remark");
            }

        } else if (requestCode == 1001 && data != null) {
            selectedPaths = data.getStringArrayListExtra("key_selected_path");
        }
    }

    public void submitReport(int type, int reasons, String remark, List<UserNameInfo> targets) {
        // If offline, a toast is shown and nothing is sent.
        if (!LinkdHelper.isConnected()) {
            Toast.makeText(this, R.string.community_no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            OutletsApi.impeach(type, reasons, remark, targets, new ImpeachActivityCallback(this));
        } catch (YYServiceUnboundException e) {
            // If the service is not bound, the report is dropped and only a stack trace is
            // printed.
            e.printStackTrace();
        }
    }

}
