/*
 * Runnable that shows a short toast of the given string resource on the fragment's activity
 * whenever it is run.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.widget.Toast;

class ToastResIdTask implements Runnable {
    final ChatRoomMemberFragmentInMoreFragment fragment;
    final int resId;

    ToastResIdTask(ChatRoomMemberFragmentInMoreFragment fragment, int resId) {
        this.fragment = fragment;
        this.resId = resId;
    }

    @Override
    public void run() {
        Toast.makeText(fragment.getActivity(), resId, Toast.LENGTH_SHORT).show();
    }
}
