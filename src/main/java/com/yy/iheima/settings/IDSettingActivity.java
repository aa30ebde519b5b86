package com.yy.iheima.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

import java.util.regex.Pattern;

/**
 * Sets the user's ID, by which others find him: an ID of letters, digits and underscores,
 * beginning with a letter, 6 to 20 long. An ID another user has already is refused (409). Once
 * set, the ID is handed back to the caller as "id".
 */
public class IDSettingActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = IDSettingActivity.class.getSimpleName();

    /**
     * A letter, then 5 to 19 letters, digits or underscores, 6 to 20 in all. For example "a_1234"
     * is the shortest shape.
     */
    static final Pattern ID_PATTERN = Pattern.compile("[A-Za-z][A-Za-z0-9_]{5,19}");

    private MutilWidgetRightTopbar topbar;
    EditText idInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_setting);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_id);
        Button save = (Button) topbar.findViewById(R.id.btn_next);
        save.setVisibility(View.VISIBLE);
        save.setText(R.string.ok);
        save.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_id_tip)).setText(R.string.setting_id_edit_tip);
        idInput = (EditText) findViewById(R.id.et_id);
        // The current ID, if any, is preset with the cursor after it.
        String id = getIntent().getStringExtra("huanju_id");
        if (!TextUtils.isEmpty(id)) {
            idInput.setText(id);
            idInput.setSelection(id.length());
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
    }

    @Override
    public void onClick(View v) {
        // Spaces around the ID are trimmed before it is checked.
        String id = idInput.getText().toString().trim();
        // An empty ID gets its own message before the format is checked.
        if (TextUtils.isEmpty(id)) {
            idInput.setError(getString(R.string.setting_nicemeet_id_not_empty));
            return;
        }
        if (!ID_PATTERN.matcher(id).matches()) {
            idInput.setError(getString(R.string.setting_nicemeet_id_format));
            return;
        }
        // Nothing is sent without a network.
        if (!checkNetworkAvailable()) {
            return;
        }
        hideKeyboard(idInput);
        showProgress(R.string.setting_nicemeet_id_progress);
        try {
            // The result arrives on IDSettingBindCallback, which carries the ID so it can be
            // handed back.
            OutletsApi.bindHuanjuId(id, new IDSettingBindCallback(this, id));
        } catch (YYServiceUnboundException e) {
            // No callback will come, so the progress shown above must be closed here.
            hideProgress();
        }
    }

    /** The ID is the user's now: it goes back to the profile. */
    final void onIdBound(String id) {
        Intent data = new Intent();
        data.putExtra("id", id);
        setResult(RESULT_OK, data);
        finish();
    }
}
