package sg.bigo.xhalo.iheima.settings;

import android.view.View;

/** Back button on the province page of the region picker: back to the countries. */
final class CallSessionManager implements View.OnClickListener {

    private final CountryActivity activity;

    CallSessionManager(CountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The province is cleared so a later country choice does not carry a stale one.
        activity.selectedProvince = null;
        activity.showPage(0);
    }
}
