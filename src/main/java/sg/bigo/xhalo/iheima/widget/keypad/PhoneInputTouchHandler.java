/*
 * Touch handler for the input field that notifies the panel's touch listener and returns true,
 * which consumes every touch so the field's own touch handling never runs.
 */
package sg.bigo.xhalo.iheima.widget.keypad;

import android.view.MotionEvent;
import android.view.View;

class PhoneInputTouchHandler implements View.OnTouchListener {
    final T9PanelView panel;

    PhoneInputTouchHandler(T9PanelView t9panel) {
        panel = t9panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (panel.touchListener != null) {
            panel.touchListener.onTouch(v);
        }
        return true;
    }
}
