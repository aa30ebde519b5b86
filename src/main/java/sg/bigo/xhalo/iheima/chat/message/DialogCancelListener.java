/*
 * Click handler for a dialog button that dismisses the dialog it was built with and leaves the
 * adapter's data untouched.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class DialogCancelListener implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final DialogButtonIds dialog;

    DialogCancelListener(ChatMessageAdapter owner, DialogButtonIds dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
