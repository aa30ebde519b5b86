package com.yy.iheima.widget.dialog;

import android.content.Context;

/**
 * A titled list of choices (phones to dial or save): the action sheet
 * ({@link ActionSheetDialog}) with a list title.
 */
public class ListMenuDialog extends ActionSheetDialog {

    public ListMenuDialog(Context context) {
        super(context);
    }

    /**
     * The title comes from a string resource.
     */
    public void setListTitle(int resId) {
        setTitle(resId);
    }
}
