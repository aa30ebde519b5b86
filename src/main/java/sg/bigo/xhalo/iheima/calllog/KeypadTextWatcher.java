package sg.bigo.xhalo.iheima.calllog;

import sg.bigo.xhalo.iheima.widget.keypad.T9PanelView;

/** The number on the keypad changed. */
final class KeypadTextWatcher implements T9PanelView.OnAfterTextChangedListener {
    final CallLogFragment fragment;

    KeypadTextWatcher(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAfterInput(String number) {
        // Input that arrives after the fragment lost its activity is dropped instead of being
        // passed on.
        if (fragment.getActivity() != null) {
            fragment.onKeypadInput(number);
        }
    }
}
