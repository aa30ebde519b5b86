package com.yy.iheima.image.avatar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The caller's avatar in the ring of the incoming-call screens.
 */
public class CallInCircleYYAvatar extends YYAvatar {

    /**
     * The constructors pass straight through; this view behaves exactly as YYAvatar, only under
     * its own type.
     */
    public CallInCircleYYAvatar(Context context) {
        super(context);
    }

    public CallInCircleYYAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallInCircleYYAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
