/*
 * Focus listener for the topic view: gaining focus closes the fragment's more menu, and losing
 * focus does nothing.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

class TopicFocusListener implements View.OnFocusChangeListener {
    final ChatRoomMainPageFragment fragment;

    TopicFocusListener(ChatRoomMainPageFragment p) {
        this.fragment = p;
    }

    @Override
    public void onFocusChange(View v, boolean gainFocus) {
        if (gainFocus) {
            fragment.hideMoreMenu();
        }
    }
}
