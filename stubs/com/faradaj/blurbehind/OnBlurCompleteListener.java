// Stand-in for the BlurBehind library (com.faradaj.blurbehind), which no registry serves: told when a blur is done.
package com.faradaj.blurbehind;

import android.graphics.Bitmap;

/**
 * Receives the blurred bitmap when a blur is done.
 */
public interface OnBlurCompleteListener {

    void onBlurComplete(Bitmap bitmap);
}
