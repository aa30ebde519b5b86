/*
 * Key listener given to the single-button mandatory update dialog; it returns false for every key,
 * so it consumes no key event.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BlockBackKeyListener implements DialogInterface.OnKeyListener {
    final VersionChecker owner;
    BlockBackKeyListener(VersionChecker checker) {
        owner = checker;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}
