/*
 * Remark editor started by ImpeachActivity. The title comes from the extra_title extra or the
 * default string, and the existing remark is preloaded. Input is limited by a LengthFilter and an
 * ImpeachRemarkFilter. Tapping the top-bar right view returns the trimmed text as extra_remark
 * with RESULT_OK if it differs from the original, otherwise RESULT_CANCELED.
 */
package com.yy.iheima.impeach;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.ClearableEditText;
import com.yy.iheima.widget.EditTextLengthIndicate;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

/**
 * 举报其他人（备注）
 */
public class ImpeachRemarkActivity extends BaseActivity implements View.OnClickListener {
    private MutilWidgetRightTopbar topbar;
    private EditTextLengthIndicate lengthIndicator;
    private ClearableEditText      input;

    /**
     * Null when the caller passed no remark or an empty one; used in onClick to detect a change.
     */
    private String                 originalRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impeach_remark);
        getWindow().setBackgroundDrawable(null);

        View right = View.inflate(this, R.layout.topbar_right_textview, null);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        String title = null;
        Intent intent = getIntent();
        if (intent != null)
            title = intent.getStringExtra("extra_title");
        if (TextUtils.isEmpty(title)) {
            topbar.setTitle(getString(R.string.impeach_remark));
        } else {
            topbar.setTitle(title);
        }
        topbar.addRightView(right, true);
        TextView submit = (TextView) right.findViewById(R.id.right_single_txt);
        submit.setText(R.string.finish);
        // The inflated right view is the only view wired to onClick, so every click there means
        // "finish".
        right.setOnClickListener(this);

        lengthIndicator = (EditTextLengthIndicate) findViewById(R.id.tv_indicate);
        input = (ClearableEditText) findViewById(R.id.et_input);
        int max_length = getResources().getInteger(R.integer.length_remark);
        lengthIndicator.bindEditText(input, max_length);
        ImpeachRemarkFilter replyFilter = new ImpeachRemarkFilter(this);
        // The LengthFilter caps input at the length_remark resource value; ImpeachRemarkFilter
        // runs after it on the same text.
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max_length),
                replyFilter });
        // set initial remark string if given
        String remark = getIntent().getStringExtra("extra_remark");
        if (!TextUtils.isEmpty(remark)) {
            input.setText(remark);
            originalRemark = remark;
        }
    }

    @Override
    public void onClick(View v) {
        String currentRemark = input.getText().toString().trim();
        // Only an actual change is returned. Original "abc" and typed "abc " trim to equal, so the
        // result is cancelled. No original and blank input is cancelled too. Clearing "abc" to ""
        // returns OK with an empty string, which the caller stores as its remark.
        if ((TextUtils.isEmpty(originalRemark) && TextUtils.isEmpty(currentRemark))
                || TextUtils.equals(originalRemark, currentRemark)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("extra_remark", currentRemark);
        setResult(RESULT_OK, intent);
        finish();
    }
}
