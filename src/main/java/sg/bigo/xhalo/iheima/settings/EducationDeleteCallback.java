package sg.bigo.xhalo.iheima.settings;

import android.view.View;

import sg.bigo.drarimex.iheima.contacts.ContactRecord;

/** Delete button of a phone row added on this screen: the row and its number are dropped. */
final class EducationDeleteCallback implements View.OnClickListener {

    private final PhoneBookContactSettingActivity activity;
    private final ContactRecord phone;
    private final PhoneBookContactSettingActivity.PhoneEditorHolder holder;

    EducationDeleteCallback(PhoneBookContactSettingActivity activity, ContactRecord phone,
            PhoneBookContactSettingActivity.PhoneEditorHolder holder) {
        this.activity = activity;
        this.phone = phone;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A number added on this screen was never saved, so it is removed outright rather than
        // marked for deletion.
        activity.newPhones.remove(phone);
        activity.phoneContainer.removeView(holder.rootView);
        activity.markChanged();
        // The container is never left empty: removing the last row adds a blank one.
        if (activity.phoneContainer.getChildCount() == 0) {
            activity.addEmptyPhone();
        }
    }
}
