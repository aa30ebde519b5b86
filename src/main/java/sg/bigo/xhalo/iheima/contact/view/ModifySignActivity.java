package sg.bigo.xhalo.iheima.contact.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;

/**
 * Edits the user's signature (personal status): it is saved with the basic info, and the saved
 * text goes back to the caller under "sign".
 */
public class ModifySignActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = ModifySignActivity.class.getSimpleName();

    private EditText inputView;
    private ContactInfoStruct contactInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_modify_sign);
        MutilWidgetRightTextTopbar topbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        topbar.setOnClickRightListener(this);
        topbar.setRightText(R.string.xhalo_save);

        // The same maximum feeds both the input filter and the length counter, so they agree.
        int maxLength = getResources().getInteger(R.integer.xhalo_length_relation_sign);
        inputView = (EditText) findViewById(R.id.et_input);
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        EditTextLengthIndicate indicator = (EditTextLengthIndicate) findViewById(R.id.tv_indicate_detail);
        indicator.bindEditText(inputView, maxLength);

        // Any preset text is shown with the cursor placed at its end.
        String sign = getIntent().getStringExtra("input_text");
        if (sign != null) {
            inputView.setText(sign);
            inputView.setSelection(inputView.length());
        }
        // Without contact_info the page finishes, because save() copies all other fields from it.
        contactInfo = getIntent().getParcelableExtra("contact_info");
        if (contactInfo == null) {
            LevelLogUtil.error(TAG, "need contact_info");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MutilWidgetRightTextTopbar.getIdRightLayout()) {
            save();
        }
    }

    private void save() {
        // A copy is edited so that contactInfo keeps the old signature if the save fails.
        ContactInfoStruct changed = new ContactInfoStruct();
        changed.copyFrom(contactInfo);
        // The text is trimmed, so "  hi " is saved as "hi".
        changed.personalStatus = getInputText();
        HashMap<String, String> map = new HashMap<String, String>();
        // The whole basic info is sent under "data2", not only the signature, so the other fields
        // go along unchanged.
        map.put("data2", ContactInfoFactory.toBasicInfoString(changed));
        showLoading(R.string.xhalo_random_chatroom_please_wait);
        try {
            UserServiceOutlets.updateUserInfo(map, new ModifySignCallback(this));
        } catch (YYServiceUnboundException e) {
            dismissLoading();
            onSignSaved(false);
        }
    }

    String getInputText() {
        return inputView.getText().toString().trim();
    }

    /** Ends the page with the new signature, or tells the user that saving failed. */
    void onSignSaved(boolean success) {
        if (success) {
            Intent data = new Intent();
            // The result carries the field's trimmed text as it is when the answer arrives.
            data.putExtra("sign", getInputText());
            setResult(RESULT_OK, data);
            finish();
        } else {
            Toast.makeText(this, R.string.xhalo_contact_setting_save_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
