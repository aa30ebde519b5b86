package sg.bigo.xhalo.iheima.calllog;

import android.view.View;

import sg.bigo.xhalo.iheima.FragmentTabs;

class FragmentTabClickListener implements View.OnClickListener {
    final CallLogFragment fragment;

    FragmentTabClickListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When this tab is not active, the click only switches to the rooms tab and leaves the
        // keypad alone.
        if (fragment.isHidden() || fragment.isDetached()) {
            FragmentTabs.switchToTab(fragment.getActivity(), "rooms");
            return;
        }
        // The call count is cleared on every click before the keypad is toggled.
        fragment.clearCallCount();
        if (fragment.isKeypadShown()) {
            fragment.hideKeypad(true);
        } else {
            fragment.showKeypad(true);
        }
    }
}
