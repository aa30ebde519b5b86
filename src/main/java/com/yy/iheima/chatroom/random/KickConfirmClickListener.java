/*
 * Positive-button handler of the kick confirmation dialog built by MicSeatMenuListener: it closes
 * that dialog, then calls lockMic on the fragment for the uid of the seat the menu was opened for.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;

class KickConfirmClickListener implements View.OnClickListener {
    final MicSeatMenuListener parent;
    final CommonDialog dialog;

    KickConfirmClickListener(MicSeatMenuListener micSeatMenuListener, final CommonDialog commonDialog) {
        this.parent = micSeatMenuListener;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismissDialog();
        this.parent.fragment.lockMic(this.parent.status.uid);
    }
}
