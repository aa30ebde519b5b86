package com.yy.iheima.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.util.EmailValidator;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

/**
 * Edits the business card: the fields come preset from the card ("extra_preset_..."), and "OK"
 * hands the edited fields back ("extra_result_..."). The name may not be empty, and an email
 * must be a valid address.
 */
public class InputBusinessCardActivity extends BaseActivity implements View.OnClickListener {

    private MutilWidgetRightTopbar topbar;
    private EditText nameInput;
    private EditText englishNameInput;
    private EditText postInput;
    private EditText emailInput;
    private EditText companyInput;
    private EditText departmentInput;
    private EditText locationInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_input_business_card);
        Intent intent = getIntent();
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        String title = intent.getStringExtra("extra_title");
        // Without "extra_title" the business-card title is shown.
        topbar.setTitle(title != null ? title : getString(R.string.setting_business_card));
        Button save = (Button) topbar.findViewById(R.id.btn_next);
        save.setVisibility(View.VISIBLE);
        save.setText(R.string.ok);
        save.setOnClickListener(this);

        // Each field is preset from its extra. A missing extra leaves the field empty.
        nameInput = preset(R.id.et_name, intent.getStringExtra("extra_preset_name"));
        englishNameInput = preset(R.id.et_english_name, intent.getStringExtra("extra_preset_english_name"));
        postInput = preset(R.id.et_position, intent.getStringExtra("extra_preset_post"));
        emailInput = preset(R.id.et_email, intent.getStringExtra("extra_preset_mail"));
        companyInput = preset(R.id.et_company, intent.getStringExtra("extra_preset_company"));
        departmentInput = preset(R.id.et_department, intent.getStringExtra("extra_preset_department"));
        locationInput = preset(R.id.et_location, intent.getStringExtra("extra_preset_location"));
    }

    private EditText preset(int id, String value) {
        EditText input = (EditText) findViewById(id);
        if (value != null) {
            input.setText(value);
        }
        return input;
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
    }

    @Override
    public void onClick(View v) {
        // Every field is trimmed, and only the name is required.
        String name = textOf(nameInput);
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.setting_input_business_card_name_is_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        String email = textOf(emailInput);
        // An empty email is allowed. A non-empty one must be a valid address.
        if (!TextUtils.isEmpty(email) && !EmailValidator.isValidEmail(email)) {
            Toast.makeText(this, R.string.invalid_email_address, Toast.LENGTH_SHORT).show();
            return;
        }
        // Every field is handed back, empty ones as empty strings, so the caller gets the whole
        // card.
        Intent data = new Intent();
        data.putExtra("extra_result_name", name);
        data.putExtra("extra_result_english_name", textOf(englishNameInput));
        data.putExtra("extra_result-post", textOf(postInput));
        data.putExtra("extra_result_email", email);
        data.putExtra("extra_result_company", textOf(companyInput));
        data.putExtra("extra_result_department", textOf(departmentInput));
        data.putExtra("extra_result_location", textOf(locationInput));
        hideKeyboard(nameInput);
        setResult(RESULT_OK, data);
        finish();
    }

    private static String textOf(EditText input) {
        // Fields are trimmed, so text of spaces only counts as empty.
        return input.getText().toString().trim();
    }
}
