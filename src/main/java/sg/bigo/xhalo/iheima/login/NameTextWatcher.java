package sg.bigo.xhalo.iheima.login;

import android.text.Editable;
import android.text.TextWatcher;

/** "Next" works once a nick name (not only spaces) is typed. */
final class NameTextWatcher implements TextWatcher {
    final FillNameAndAvatorActivity activity;

    NameTextWatcher(FillNameAndAvatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only this callback acts; the button state is worked out again from the name on each edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        activity.updateNextButtonState();
    }
}
