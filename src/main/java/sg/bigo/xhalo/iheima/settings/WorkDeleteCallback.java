package sg.bigo.xhalo.iheima.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import sg.bigo.drarimex.iheima.contacts.ContactRecord;

/**
 * Typing in a new phone row: the number is kept for the save (rows left empty are dropped), the
 * delete button shows, and once the last row gets a number a further empty row is added.
 */
final class WorkDeleteCallback implements TextWatcher {

    private final PhoneBookContactSettingActivity activity;
    private final ContactRecord phone;
    private final PhoneBookContactSettingActivity.PhoneEditorHolder holder;

    WorkDeleteCallback(PhoneBookContactSettingActivity activity, ContactRecord phone,
            PhoneBookContactSettingActivity.PhoneEditorHolder holder) {
        this.activity = activity;
        this.phone = phone;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed so a row of only spaces counts as empty and is dropped on save like an untouched
        // row.
        String text = s == null ? "" : s.toString().trim();
        // Read before the number is overwritten: only the change from empty to filled adds a row,
        // not every keystroke.
        boolean wasEmpty = phone.phone == null || phone.phone.length() == 0;
        phone.phone = text;
        holder.deleteButton.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        activity.markChanged();
        // Only the last row grows the list, so filling an earlier empty row adds nothing.
        boolean isLastRow = activity.phoneContainer.indexOfChild(holder.rootView)
                == activity.phoneContainer.getChildCount() - 1;
        if (wasEmpty && text.length() > 0 && isLastRow) {
            activity.addEmptyPhone();
        }
    }
}
