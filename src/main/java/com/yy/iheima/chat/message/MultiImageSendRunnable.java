/*
 * Sends the images whose paths arrive in a result Intent under "key_selected_path", then clears
 * the fragment's pendingAction. A small selection goes out as separate picture messages and a
 * larger one as one album message.
 */
package com.yy.iheima.chat.message;

import android.content.Intent;
import android.widget.Toast;

import com.yy.iheima.message.MsgSendUtils;
import com.yy.yymeet.R;

import java.util.ArrayList;

class MultiImageSendRunnable implements Runnable {

    final TimelineFragment fragment;
    final Intent intent;

    MultiImageSendRunnable(final TimelineFragment fragment, final Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            ArrayList<String> paths =
                    intent.getStringArrayListExtra("key_selected_path");
            // A missing or empty selection shows a toast and returns early, which also skips the
            // pendingAction reset at the end.
            if (paths == null || paths.isEmpty()) {
                Toast.makeText(fragment.getActivity(), R.string.chat_send_pic_unselected,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Up to three paths go out as one picture message each. With four or more paths, a
            // single album message is sent and fragment.albumSendCallback is passed along.
            if (paths.size() <= 3) {
                for (String path : paths) {
                    MsgSendUtils.sendPictureMsg(fragment.getChatId(), path);
                }
            } else {
                MsgSendUtils.sendPictureAlbumMsg(fragment.getActivity(),
                        fragment.getChatId(), paths,
                        fragment.albumSendCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached after a caught exception, so pendingAction is cleared even when sending
        // failed.
        fragment.pendingAction = null;
    }

}
