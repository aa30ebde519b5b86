/*
 * Click handler for the new-contact button that passes the panel's formatted input to its
 * create-contact listener, and does nothing when no listener is set or the input is empty.
 */
package sg.bigo.xhalo.iheima.widget.keypad;

import android.text.TextUtils;
import android.view.View;

class CreateContactClickHandler implements View.OnClickListener {
    final T9PanelView panel;

    CreateContactClickHandler(T9PanelView t9panel) {
        panel = t9panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.createContactListener != null && !TextUtils.isEmpty(panel.getCurrentInput())) {
            panel.createContactListener.onCreateContact(panel.getCurrentInput());
        }
    }
}
