package sg.bigo.xhalo.iheima.calllog;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.keypad.T9PanelView;

/** The number input of the keypad was touched. */
final class KeypadTouchListener implements T9PanelView.OnPhoneInputTouchListener {
    final CallLogFragment fragment;

    KeypadTouchListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouch(View v) {
        // Passed on without any activity check, unlike the keypad's text and long-click listeners.
        fragment.onKeypadInputTouched();
    }
}
