package com.yy.iheima.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.yy.yymeet.R;

/**
 * A dialog fragment that pops up from the bottom of the screen; subclasses fill the dialog in
 * the setup hook (under the name each one overrides: setupDialog, initDialog or
 * setupContentView).
 */
public class PopupDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_Popup);
        // Requested before the setup hook, which may set the content view; after that the window
        // cannot take feature requests.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The hook runs before the window gets its gravity and size below.
        setupDialog(dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and only as tall as the content, so the dialog shows as a strip along the
            // bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /** Sets the content of the dialog; by default hands over to {@link #initDialog}. */
    protected void setupDialog(Dialog dialog) {
        initDialog(dialog);
    }

    /**
     * Each hook only calls the next one, so a subclass that overrides one of them without calling
     * super skips the ones after it.
     */
    protected void initDialog(Dialog dialog) {
        setupContentView(dialog);
    }

    protected void setupContentView(Dialog dialog) {
    }
}
