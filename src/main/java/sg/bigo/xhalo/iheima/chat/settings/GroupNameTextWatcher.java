package sg.bigo.xhalo.iheima.chat.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Shows how much of the allowed length of a group card field is used, once the user types: the
 * name allows 10 characters (GroupInfoTextWatcher does the same for the 200 of the intro).
 */
class GroupNameTextWatcher implements TextWatcher {
    final TextView limitView;
    final int max;

    GroupNameTextWatcher(GroupCardActivityForGroupAdmin activity) {
        // Group names allow 10 characters, shown e.g. as "4/10".
        this(activity.nameLimitView, 10);
    }

    GroupNameTextWatcher(TextView limitView, int max) {
        this.limitView = limitView;
        this.max = max;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter stays hidden until the first edit and stays visible after that.
        limitView.setVisibility(View.VISIBLE);
        // This only shows the count and does not cut the text, so 12 characters show "12/10".
        limitView.setText(s.length() + "/" + max);
    }
}
