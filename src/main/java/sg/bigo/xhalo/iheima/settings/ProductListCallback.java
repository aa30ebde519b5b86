package sg.bigo.xhalo.iheima.settings;

import android.view.View;

/** The web page's top-bar back button: the same as the back key. */
final class ProductListCallback implements View.OnClickListener {
    final BaseWebPageActivity activity;

    ProductListCallback(BaseWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack(false);
    }
}
