/*
 * Screen for editing a name. onCreate builds the top bar and a length-limited input.
 * onServiceBound fills the input and uid from ConfigServiceProxy once the service connection
 * exists, and the top bar's confirm action saves the trimmed name. saveName sends the name through
 * ContactModel.updateName, and NameUpdateCallback then either closes the screen or shows an error,
 * depending on the result.
 */
package sg.bigo.xhalo.iheima.settings.contact;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.contact.model.ContactModel;
import sg.bigo.xhalo.iheima.frozen.TextSanitizeWatcher;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.xhalo.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.StringUtils;

public class NameSettingActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = NameSettingActivity.class.getSimpleName();

    /**
     * Filled in by onServiceBound; it stays 0 if the service call throws.
     */
    private int uid;
    private MutilWidgetRightTextTopbar topbar;
    private EditTextLengthIndicate lengthIndicator;
    private ClearableEditText inputView;

    @Override
    public void onClick(View v) {
        if (v.getId() == MutilWidgetRightTextTopbar.getIdRightLayout()) {
            // Leading and trailing spaces are removed before both the check and the save, so input
            // made only of spaces counts as empty.
            String editName = inputView.getEditableText().toString().trim();
            if (StringUtils.isEmpty(editName)) {
                Toast.makeText(this, R.string.xhalo_username_can_not_empty, Toast.LENGTH_SHORT).show();
                inputView.setError(getResources().getString(R.string.xhalo_username_can_not_empty));
            } else {
                saveName(editName);
            }
        }
    }

    private void saveName(final String editName) {
        showProgressDialog(R.string.xhalo_random_chatroom_please_wait);
        // The callback keeps the trimmed name so it can be returned to the caller when the screen
        // closes.
        ContactModel.updateName(this, uid, editName, new NameUpdateCallback(this, editName));
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        try {
            // Both values need the bound service; if the service is unbound, the exception is
            // printed and the input keeps its current text.
            inputView.setText(ConfigServiceProxy.getSessionKey());
            uid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Runs even when loading failed, placing the cursor at the end of whatever text is shown.
        inputView.setSelection(inputView.getText().toString().length());
        topbar.refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_layout_settings_name);
        topbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.xhalo_setting_title_name);
        topbar.setOnClickRightListener(this);
        topbar.setRightText(getString(R.string.xhalo_ok));

        lengthIndicator = (EditTextLengthIndicate) findViewById(R.id.tv_indicate);
        inputView = (ClearableEditText) findViewById(R.id.et_input_name);
        inputView.setVisibility(View.VISIBLE);
        // One resource length drives both the indicator and the input filter, so the count shown
        // matches the limit enforced.
        int nickNameLen = getResources().getInteger(R.integer.xhalo_length_nick_name);

        lengthIndicator.bindEditText(inputView, nickNameLen);

        inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(nickNameLen) });
        inputView.addTextChangedListener(new TextSanitizeWatcher());
    }
}
