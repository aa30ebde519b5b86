package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/**
 * "Leave the mic" on the prompt about music playing: the user leaves the own seat, which stops
 * the music; a ticked "don't remind" box is remembered.
 */
class MusicTipConfirmListener implements View.OnClickListener {
    final ChatRoomOnMicFragment fragment;
    final DialogButtonIds dialog;

    MusicTipConfirmListener(ChatRoomOnMicFragment fragment, DialogButtonIds dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog closes even when the fragment is no longer usable.
        dialog.dismiss();
        if (fragment.isUnavailable()) {
            return;
        }
        // The ticked preference is saved before leaving the seat.
        if (dialog.isChecked()) {
            fragment.musicPlayingOffMic = Boolean.FALSE;
            fragment.resetMusicPrompt();
        }
        fragment.moveUserToSeat(fragment.getSelfMicSeat(), (short) 2);
    }
}
