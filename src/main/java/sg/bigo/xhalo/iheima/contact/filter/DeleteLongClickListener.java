package sg.bigo.xhalo.iheima.contact.filter;

import android.view.View;

/** A long press on the dial pad's delete key clears the number. */
final class DeleteLongClickListener implements View.OnLongClickListener {
    final FilterContactHelper helper;

    DeleteLongClickListener(FilterContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onLongClick(View v) {
        if (helper.t9Panel != null) {
            helper.t9Panel.clearInput();
        }
        // Returning true consumes the press, so no normal click (a single backspace) follows it.
        return true;
    }
}
