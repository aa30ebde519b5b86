/*
 * Runnable that hands the map built by PlainUserInfoCallback to the caller's onLoaded on the
 * handler's thread. A null callback skips delivery.
 */
package sg.bigo.drarimex.iheima.outlets;

import java.util.HashMap;

class PlainResultTask implements Runnable {
    final PlainUserInfoCallback parent;

    final HashMap map;

    PlainResultTask(PlainUserInfoCallback parent, HashMap map) {
        this.parent = parent;
        this.map = map;
    }

    @Override
    public void run() {
        if (parent.callback != null) {
            parent.callback.onLoaded(map);
        }
    }
}
