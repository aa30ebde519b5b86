/*
 * Click handler that hides the fragment's tips view, marks the tips as not visible, and then asks
 * the fragment to show its chat-room tips.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.view.View;

class FragmentHideListener implements View.OnClickListener {

    final CallLogFragment fragment;

    FragmentHideListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When tipsView is null the flag stays as it is, but showChatRoomTips still runs.
        if (fragment.tipsView != null) {
            fragment.tipsView.setVisibility(View.GONE);
            fragment.tipsVisible = false;
        }

        fragment.showChatRoomTips();
    }
}
