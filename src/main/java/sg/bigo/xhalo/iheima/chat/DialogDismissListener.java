/*
 * Hook run before the input dialog on a GroupChooseActivity closes: it hides the soft keyboard
 * tied to the dialog's input view and always returns false.
 */
package sg.bigo.xhalo.iheima.chat;

import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;

class DialogDismissListener implements InputDialog.DialogConfirmListener {

    final GroupChooseActivity activity;
    final InputDialog         dialog;


    DialogDismissListener(GroupChooseActivity act, InputDialog dialog) {
        this.activity = act;
        this.dialog = dialog;
    }

    @Override public boolean onBeforeDismiss() {
        this.activity.hideKeyboard(this.dialog.getInputView());
        return false;
    }
}
