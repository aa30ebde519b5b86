/*
 * Runnable that shows the given text as a short toast on the fragment's activity whenever it is
 * run.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.widget.Toast;

class ToastTextTask implements Runnable {
    final ChatRoomMemberFragmentInMoreFragment fragment;
    final String text;

    ToastTextTask(ChatRoomMemberFragmentInMoreFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
