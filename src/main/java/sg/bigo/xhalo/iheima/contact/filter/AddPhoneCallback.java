package sg.bigo.xhalo.iheima.contact.filter;

import android.app.Activity;
import android.content.Intent;

import sg.bigo.xhalo.iheima.contact.add.AddContactSelectActivity;
import sg.bigo.xhalo.iheima.settings.PhoneBookContactSettingActivity;
import sg.bigo.xhalo.iheima.widget.dialog.ItemChoiceListener;

/** "Add the number": the first item makes a new contact, the second adds it to one. */
final class AddPhoneCallback implements ItemChoiceListener {
    final FilterContactHelper helper;
    final String name;
    final String headIconUrl;
    final String phone;
    final String gender;
    final String tag;

    /**
     * tag is sent as the company of the new contact.
     */
    AddPhoneCallback(FilterContactHelper helper, String name, String headIconUrl, String phone,
            String gender, String tag) {
        this.helper = helper;
        this.name = name;
        this.headIconUrl = headIconUrl;
        this.phone = phone;
        this.gender = gender;
        this.tag = tag;
    }

    @Override
    public void onChoice(int index) {
        Activity activity = helper.fragment == null ? null : helper.fragment.getActivity();
        if (activity == null) {
            return;
        }
        // The extra keys, including the spelling "new_contact_campany", must match what the
        // started activities read, so they cannot be renamed here alone.
        if (index == 0) {
            Intent it = new Intent(activity, PhoneBookContactSettingActivity.class);
            it.putExtra("new_contact_name", name);
            it.putExtra("new_contact_campany", tag);
            it.putExtra("new_phone_num", phone);
            it.putExtra("new_contact_header", headIconUrl);
            it.putExtra("new_contact_gender", gender);
            activity.startActivity(it);
        } else if (index == 1) {
            // Adding to an existing contact passes only the phone number. Other indexes do
            // nothing.
            Intent it = new Intent(activity, AddContactSelectActivity.class);
            it.putExtra("new_phone_num", phone);
            activity.startActivity(it);
        }
    }
}
