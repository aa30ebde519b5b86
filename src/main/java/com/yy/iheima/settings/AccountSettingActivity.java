package com.yy.iheima.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.SettingsOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

/**
 * Edits a name: the user's own nickname from the profile, or the name of a resume (extra_from 1).
 * The name the caller passes ("name", else the user's nickname) is shown; "OK" hands the typed
 * name back as "name" when it is a valid text within the caller's length bounds ("min", "max").
 */
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {

    private MutilWidgetRightTopbar topbar;
    private EditText nameInput;
    private int minLength;
    private int maxLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_settings);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_title_name);
        View right = LayoutInflater.from(this).inflate(R.layout.topbar_right_textview, null);
        topbar.addRightView(right, true);
        right.findViewById(R.id.right_single_layout).setOnClickListener(this);
        ((TextView) right.findViewById(R.id.right_single_txt)).setText(R.string.ok);

        nameInput = (EditText) findViewById(R.id.et_input_nickname);
        Intent intent = getIntent();
        // min defaults to 1; a max of 0 or less means the input has no length cap.
        minLength = intent.getIntExtra("min", 1);
        maxLength = intent.getIntExtra("max", 0);
        if (maxLength > 0) {
            nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        String name = intent.getStringExtra("name");
        // Any passed name, even "", keeps the own nickname from being filled in.
        if (name != null) {
            nameInput.setText(name);
            // Puts the cursor at the end of the text.
            nameInput.setSelection(nameInput.getText().length());
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
        // the own nickname, when the caller named none
        if (getIntent().getStringExtra("name") == null && getIntent().getIntExtra("extra_from", 0) != 1
                && TextUtils.isEmpty(nameInput.getText())) {
            try {
                // Needs the bound service; if unbound, the exception below leaves the field empty.
                String nickname = SettingsOutlet.getNickName();
                if (nickname != null) {
                    nameInput.setText(nickname);
                    nameInput.setSelection(nameInput.getText().length());
                }
            } catch (YYServiceUnboundException e) {
                // the field stays empty
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.right_single_layout) {
            return;
        }
        // Blanks are trimmed before checking, so the minimum applies to the trimmed length and
        // blank input always fails, even with min 0.
        String name = nameInput.getText().toString().trim();
        // The maximum is not checked again here; the input filter already holds typed text to it.
        if (TextUtils.isEmpty(name) || name.length() < minLength) {
            Toast.makeText(this, R.string.hint_input_nickname_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringUtils.isValidText(name)) {
            Toast.makeText(this, R.string.hint_input_nickname_not_valid, Toast.LENGTH_SHORT).show();
            return;
        }
        // The keyboard is hidden before the screen closes.
        hideKeyboard(nameInput);
        Intent result = new Intent();
        result.putExtra("name", name);
        setResult(RESULT_OK, result);
        finish();
    }
}
