package sg.bigo.xhalo.iheima.chat.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows how much of the 200 characters of the group intro is used, once the user types.
 */
class GroupInfoTextWatcher implements TextWatcher {
    static final int MAX = 200;

    final GroupCardActivityForGroupAdmin activity;

    GroupInfoTextWatcher(GroupCardActivityForGroupAdmin activity) {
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
        activity.infoLimitView.setVisibility(View.VISIBLE);
        activity.infoLimitView.setText(s.length() + "/" + MAX);
    }
}
