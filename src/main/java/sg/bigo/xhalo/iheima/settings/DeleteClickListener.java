package sg.bigo.xhalo.iheima.settings;

import android.view.View;

import sg.bigo.drarimex.iheima.contacts.ContactRecord;

/** Delete button of an existing phone: the row goes away and the number is deleted (rank 1) on save. */
final class DeleteClickListener implements View.OnClickListener {

    private final PhoneBookContactSettingActivity activity;
    private final ContactRecord phone;
    private final PhoneBookContactSettingActivity.PhoneEditorHolder holder;

    DeleteClickListener(PhoneBookContactSettingActivity activity, ContactRecord phone,
            PhoneBookContactSettingActivity.PhoneEditorHolder holder) {
        this.activity = activity;
        this.phone = phone;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The record is kept and only marked (rank 1), so the save can delete the number.
        phone.rank = 1;
        activity.phoneContainer.removeView(holder.rootView);
        // Dropped from phoneViews too, so the save no longer reads the removed row.
        activity.phoneViews.remove(holder.rootView);
        activity.markChanged();
    }
}
