package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/**
 * "Cancel" on the prompt about music playing while leaving the mic: the user stays on the mic;
 * a ticked "don't remind" box is remembered.
 */
class MusicTipCancelListener implements View.OnClickListener {
    final ChatRoomOnMicFragment fragment;
    final DialogButtonIds dialog;

    MusicTipCancelListener(ChatRoomOnMicFragment fragment, DialogButtonIds dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The choice is saved only when the box is ticked and the fragment is usable. The dialog
        // closes either way.
        if (dialog.isChecked() && !fragment.isUnavailable()) {
            fragment.musicPlayingOffMic = Boolean.FALSE;
            fragment.resetMusicPrompt();
        }
        dialog.dismiss();
    }
}
