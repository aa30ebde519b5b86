package sg.bigo.xhalo.iheima.calllog;

import android.text.TextUtils;

import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.widget.keypad.T9PanelView;

/** A long press on the typed number copies it. */
final class KeypadLongClickListener implements T9PanelView.OnPhoneInputLongClickListener {
    final CallLogFragment fragment;

    KeypadLongClickListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInputLongClick(String input) {
        // Nothing is copied for an empty input, or once the fragment has lost the activity that
        // copyText takes as context.
        if (fragment.getActivity() != null && !TextUtils.isEmpty(input)) {
            DisplayUtils.copyText(fragment.getActivity(), input);
        }
    }
}
