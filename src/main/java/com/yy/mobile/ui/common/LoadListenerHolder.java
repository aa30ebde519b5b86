package com.yy.mobile.ui.common;

import android.view.View;

/**
 * A status page whose tap reloads: the screen gives it the reload action again after a restore.
 */
public interface LoadListenerHolder {
    /**
     * The reload action for a restored page arrives through this call.
     */
    void setLoadListener(View.OnClickListener listener);
}
