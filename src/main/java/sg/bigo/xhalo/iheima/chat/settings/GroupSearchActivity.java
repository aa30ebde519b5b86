package sg.bigo.xhalo.iheima.chat.settings;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.drarimex.sdk.module.group.GroupController;

/**
 * Finds a group by its public number: the number typed is searched on the server; a group found
 * opens its card (with the join button), otherwise the user is told.
 */
public class GroupSearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText idInput;
    private final GroupSearchOutletCallback searchCallback = new GroupSearchOutletCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = (LinearLayout) View.inflate(this, R.layout.xhalo_activity_group_search, null);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.HORIZONTAL);
        idInput = new EditText(this);
        idInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        idInput.setHint(R.string.xhalo_group_input_id_notice);
        Button searchButton = new Button(this);
        searchButton.setText(R.string.xhalo_str_search_group);
        searchButton.setOnClickListener(this);
        // Zero width with weight 1 gives the input all the width the button leaves.
        form.addView(idInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        form.addView(searchButton);
        root.addView(form);
        setContentView(root);
        // Added here and removed in onDestroy, so search answers reach this screen only while it
        // exists.
        GroupController.getInstance(this).addListener(searchCallback);
    }

    @Override
    protected void onDestroy() {
        GroupController.getInstance(this).removeListener(searchCallback);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        String id = idInput.getText().toString().trim();
        // Input of only spaces counts as empty after trim.
        if (TextUtils.isEmpty(id)) {
            Toast.makeText(this, R.string.xhalo_group_input_id_notice, Toast.LENGTH_SHORT).show();
            return;
        }
        // Signs and other characters are refused here, e.g. "-5", before parsing.
        if (!TextUtils.isDigitsOnly(id)) {
            Toast.makeText(this, R.string.xhalo_group_input_num_only, Toast.LENGTH_SHORT).show();
            return;
        }
        int groupId;
        try {
            // Digits beyond the int range, e.g. "99999999999", throw and are reported as not
            // found.
            groupId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            showErrorView(0, R.string.xhalo_group_search_not_found, new GroupSearchClickListener(this));
            return;
        }
        // Id 0 is never searched, and no request goes out without network.
        if (groupId != 0 && checkNetworkAvailable()) {
            // The keyboard goes first so it does not cover the progress.
            hideKeyboard(idInput);
            showProgress(R.string.xhalo_group_search_text);
            // The server answers through GroupSearchOutletCallback.
            GroupController.getInstance(this).setRoomType(groupId);
        }
    }

    /** Tells the user the search failed; the button closes the notice. */
    final void showErrorView(int titleResId, int msgResId, View.OnClickListener listener) {
        showCommonAlert(titleResId, msgResId, listener);
    }
}
