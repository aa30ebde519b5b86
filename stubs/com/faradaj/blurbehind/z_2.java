// Stand-in for the BlurBehind library (com.faradaj.blurbehind, bundled under shrunk names), which no registry serves: told the blurred bitmap.
package com.faradaj.blurbehind;

import android.graphics.Bitmap;

/**
 * Receives the blurred bitmap, on the main thread.
 */
public interface z_2 {

    void z(Bitmap blurred);
}
