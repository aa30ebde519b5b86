package sg.bigo.xhalo.iheima.contact.filter;

import android.view.View;

/** The dial pad's delete key: removes the last digit. */
final class DeleteClickListener implements View.OnClickListener {
    final FilterContactHelper helper;

    DeleteClickListener(FilterContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        // The dial pad may not exist yet, and then a click does nothing.
        if (helper.t9Panel != null) {
            helper.t9Panel.backspace();
        }
    }
}
