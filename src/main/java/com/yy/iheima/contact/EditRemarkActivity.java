package com.yy.iheima.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.ClearableEditText;
import com.yy.iheima.widget.EditTextLengthIndicate;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * Lets the user set or clear the remark of a friend ("extra_bid"): the new remark goes to the
 * server and back to the caller as "extra_remark".
 */
public class EditRemarkActivity extends BaseActivity implements View.OnClickListener {
    private ClearableEditText remarkInput;
    private String originalRemark;
    int uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impeach_remark);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.friend_profile_set_alias);
        Button finishButton = (Button) topbar.findViewById(R.id.btn_next);
        finishButton.setText(R.string.finish);
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setOnClickListener(this);

        EditTextLengthIndicate lengthIndicator = (EditTextLengthIndicate) findViewById(R.id.tv_indicate);
        remarkInput = (ClearableEditText) findViewById(R.id.et_input);
        // One limit feeds both the counter and the length filter, so they always agree.
        int maxLength = getResources().getInteger(R.integer.length_remark);
        lengthIndicator.bindEditText(remarkInput, maxLength);
        // setFilters replaces the whole filter list. The length cap comes first in the array,
        // before RemarkInputFilter.
        remarkInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength), new RemarkInputFilter(this)});

        // A missing extra gives uid 0.
        uid = getIntent().getIntExtra("extra_bid", 0);
        String remark = getIntent().getStringExtra("extra_remark");
        if (!TextUtils.isEmpty(remark)) {
            remarkInput.setText(remark);
            // Without an incoming remark, originalRemark stays null. The check in onClick treats
            // null and empty alike.
            originalRemark = remark;
        }
    }

    @Override
    public void onClick(View view) {
        // Trimming makes a remark of only spaces count as empty, which clears the remark.
        String remark = remarkInput.getText().toString().trim();
        // Nothing changed: the caller gets CANCELED and nothing is sent.
        if (TextUtils.isEmpty(originalRemark) && TextUtils.isEmpty(remark) || TextUtils.equals(originalRemark, remark)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            // The new remark is handed to the callback, which runs after this activity has
            // finished.
            OutletsApi.updateBuddyRemark(uid, remark, new RemarkUpdateCallback(this, remark));
        } catch (YYServiceUnboundException e) {
            // If the service is unbound, nothing is sent and the caller keeps the old remark.
            BaseLogger.warn("EditRemarkActivity", "remark not sent: service unbound");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // OK is returned as soon as the request is sent, without waiting for the server. The extra
        // may be empty, meaning the remark was cleared.
        Intent data = new Intent();
        data.putExtra("extra_remark", remark);
        setResult(RESULT_OK, data);
        finish();
    }
}
