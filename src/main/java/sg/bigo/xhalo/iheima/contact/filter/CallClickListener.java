package sg.bigo.xhalo.iheima.contact.filter;

import android.view.View;

/** The dial pad's call key: asks how to call the typed number. */
final class CallClickListener implements View.OnClickListener {
    final FilterContactHelper helper;

    CallClickListener(FilterContactHelper helper) {
        this.helper = helper;
    }

    /**
     * Every click goes to the helper; nothing here checks whether a number was typed.
     */
    @Override
    public void onClick(View v) {
        helper.callTypedNumber();
    }
}
