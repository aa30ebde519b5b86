/*
 * Handles a tap on a row of the country list. A row whose data is the loader's lock marker starts
 * a new country load instead of choosing anything. Any other row's country is stored on the
 * activity and returned as the activity result, carrying its ISO code, and then the screen closes.
 */
package com.yy.iheima.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.yy.iheima.util.Country;

class CountryItemClickListener implements AdapterView.OnItemClickListener {
    final CountrySelectionActivity activity;
    CountryItemClickListener(CountrySelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        final Object o = ((CountryListItem) parent.getAdapter().getItem(pos)).data;
        // This is an identity comparison against the shared marker object, not an equals check.
        if (o == LoadCountryTask.LOCK) {
            new LoadCountryTask(activity, activity.adapter, activity.allItems).execute(new Boolean[]{false});
        } else {
            activity.selectedCountry = (Country) o;
            // A row with null data chooses nothing, and the screen stays open.
            if (activity.selectedCountry != null) {
                Intent i = new Intent();
                // The mode picks the target class; for a mode other than 1 or 2 the intent has no
                // class but still returns the ISO code.
                if (activity.mode == 1)
                    i.setClass(activity, FillPhoneNumberActivity.class);
                else if (activity.mode == 2) {
                    i.setClass(activity, ReloginActivity.class);
                }
                i.putExtra("extra_country_iso", activity.selectedCountry.isoCode);
                activity.setResult(Activity.RESULT_OK, i);
                activity.finish();
            }
        }
    }
}
