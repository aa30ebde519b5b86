package sg.bigo.xhalo.iheima.calllog;

import android.view.View;

/** The keypad tab: shows the keypad, or hides it when it is up. */
final class SwitchKeypadClickListener implements View.OnClickListener {
    final CallLogFragment fragment;

    SwitchKeypadClickListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A toggle, unlike InputTitleTouchListener, which only ever shows the keypad.
        if (fragment.isKeypadShown()) {
            fragment.hideKeypad(true);
        } else {
            fragment.showKeypad(true);
        }
    }
}
