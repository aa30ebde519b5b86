package com.yy.iheima.image.avatar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The contact's avatar at the head of the contact dialog.
 */
public class ContactDialogCircleYYAvatar extends YYAvatar {

    /**
     * Adds nothing to YYAvatar: every constructor passes straight through, so its behaviour and
     * defaults are the same.
     */
    public ContactDialogCircleYYAvatar(Context context) {
        super(context);
    }

    public ContactDialogCircleYYAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactDialogCircleYYAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
