/*
 * Sends the images chosen in the picker. A missing or empty selection shows a toast; up to three
 * paths are sent one by one, and larger selections go out as one list. The fragment's pending
 * result is cleared afterwards.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;

import sg.bigo.xhalo.R;

class PickedImagesRunnable implements Runnable {
    final TimelineFragment fragment;
    final Intent intent;

    PickedImagesRunnable(TimelineFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            ArrayList<String> paths = this.intent.getStringArrayListExtra("key_selected_path");
            if (paths == null || paths.isEmpty()) {
                Toast.makeText(this.fragment.getActivity(), R.string.xhalo_chat_send_pic_unselected, Toast.LENGTH_SHORT).show();
                // This early return skips the clearing of the pending result at the end.
                return;
            }
            // For example, three paths give three single sends, while four paths give one list
            // send.
            if (paths.size() <= 3) {
                for (String path : paths) {
                    TimelineFragment.sendImagePath(this.fragment, path);
                }
            } else {
                TimelineFragment.sendImageList(this.fragment, paths);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.fragment.pendingResult = null;
    }
}
