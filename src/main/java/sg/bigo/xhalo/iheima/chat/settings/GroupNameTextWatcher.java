package sg.bigo.xhalo.iheima.chat.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows how much of the 10 characters of the group name is used, once the user types.
 */
class GroupNameTextWatcher implements TextWatcher {
    static final int MAX = 10;

    final GroupCardActivityForGroupAdmin activity;

    GroupNameTextWatcher(GroupCardActivityForGroupAdmin activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.nameLimitView.setVisibility(View.VISIBLE);
        activity.nameLimitView.setText(s.length() + "/" + MAX);
    }
}
