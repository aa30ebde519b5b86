package sg.bigo.xhalo.iheima.settings;

import android.view.View;

/** Back button on the country page of the region picker: closes it without a choice. */
final class RebindCancelListener implements View.OnClickListener {

    private final CountryActivity activity;

    RebindCancelListener(CountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
