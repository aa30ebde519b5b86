/*
 * Wraps a click listener so the dialog is dismissed after the wrapped listener runs. The delegate
 * therefore handles the click while the dialog is still showing.
 */
package sg.bigo.xhalo.iheima.util;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

final class DialogDelegateClickListener implements View.OnClickListener {
    final View.OnClickListener delegate;
    final DialogButtonIds dialog;
    DialogDelegateClickListener(View.OnClickListener delegate, DialogButtonIds dialog) {
        this.delegate = delegate;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        delegate.onClick(v);
        dialog.dismiss();
    }
}
