/*
 * Long-press handler that inserts a plus sign at the cursor through the panel's formatter and
 * consumes the press.
 */
package sg.bigo.xhalo.iheima.widget.keypad;

import android.view.View;

class PlusLongClickHandler implements View.OnLongClickListener {
    final T9PanelView panel;

    PlusLongClickHandler(T9PanelView t9panel) {
        panel = t9panel;
    }

    @Override
    public boolean onLongClick(View v) {
        panel.insertText("+");
        return true;
    }
}
