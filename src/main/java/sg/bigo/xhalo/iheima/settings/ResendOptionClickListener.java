package sg.bigo.xhalo.iheima.settings;

import android.view.View;

/** Back button on the city page of the region picker: back to the provinces. */
final class ResendOptionClickListener implements View.OnClickListener {

    private final CountryActivity activity;

    ResendOptionClickListener(CountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedCity = null;
        activity.showPage(1);
    }
}
