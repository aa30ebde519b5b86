package sg.bigo.xhalo.iheima.chat;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import sg.bigo.xhalo.iheima.FragmentTabs;

/**
 * The left button of the chat list's top bar: handed to the host when it is the module's tabs
 * screen (which leaves the module).
 */
class FragmentTabsClickListener implements View.OnClickListener {
    final ChatHistoryFragment fragment;

    FragmentTabsClickListener(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof FragmentTabs) {
            ((FragmentTabs) activity).onTopBarLeftClicked();
        }
    }
}
