package sg.bigo.xhalo.iheima.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;

import sg.bigo.xhalo.R;

/**
 * A dialog fragment that pops up at the foot of the screen; the subclass fills the dialog in
 * initDialog. It closes with a touch outside.
 */
public abstract class PopupDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.XhaloAlertDialog);
        // This must come before initDialog sets any content, because Android throws when a window
        // feature is requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initDialog(dialog);
        Window window = dialog.getWindow();
        // getWindow can return null, so gravity is set only when a window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /** Sets the dialog's content and its listeners. */
    protected abstract void initDialog(Dialog dialog);
}
