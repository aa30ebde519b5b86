/*
 * Long-press handler for the input field that passes the formatted input to the panel's long-click
 * listener, and always consumes the press, even when no listener is set.
 */
package sg.bigo.xhalo.iheima.widget.keypad;

import android.view.View;

class PhoneInputLongClickHandler implements View.OnLongClickListener {
    final T9PanelView panel;

    PhoneInputLongClickHandler(T9PanelView t9panel) {
        panel = t9panel;
    }

    @Override
    public boolean onLongClick(View v) {
        if (panel.longClickListener != null) {
            panel.longClickListener.onInputLongClick(panel.getCurrentInput());
        }
        return true;
    }

}
