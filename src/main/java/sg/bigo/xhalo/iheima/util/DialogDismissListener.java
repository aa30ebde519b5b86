/*
 * Click listener that only dismisses the dialog it holds; TextLinkHelper uses it for the download
 * dialog's cancel button.
 */
package sg.bigo.xhalo.iheima.util;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

final class DialogDismissListener implements android.view.View.OnClickListener {
    final DialogButtonIds dialog;

    DialogDismissListener(DialogButtonIds dialogbuttonids) {
        dialog = dialogbuttonids;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
