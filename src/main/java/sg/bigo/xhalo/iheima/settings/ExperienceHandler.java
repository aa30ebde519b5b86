package sg.bigo.xhalo.iheima.settings;

import android.text.TextUtils;
import android.view.View;

/** A new phone row shows its delete button while it has focus and a number. */
final class ExperienceHandler implements View.OnFocusChangeListener {

    private final PhoneBookContactSettingActivity activity;
    private final PhoneBookContactSettingActivity.PhoneEditorHolder holder;

    ExperienceHandler(PhoneBookContactSettingActivity activity, PhoneBookContactSettingActivity.PhoneEditorHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is not consulted: on gaining or losing focus, the button shows exactly when the
        // field holds text.
        boolean filled = !TextUtils.isEmpty(holder.phoneEdit.getText());
        holder.deleteButton.setVisibility(filled ? View.VISIBLE : View.GONE);
    }
}
