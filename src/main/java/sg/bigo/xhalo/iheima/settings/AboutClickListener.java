/*
 * Forwards every click on the view it is attached to into the about screen's onVersionTapped
 * handler.
 */
package sg.bigo.xhalo.iheima.settings;

import android.view.View;

class AboutClickListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onVersionTapped();
    }
}
