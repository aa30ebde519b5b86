package com.yy.iheima.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The popups the main screen may show when it comes up (dialogs, tips): asked in the order they
 * were added, the first that shows itself ends the round, so at most one shows at a time.
 */
public class PopupChecker {

    /** A popup that shows itself when it may; true when it did. */
    public interface Callback {
        boolean tryShowPopup();
    }

    /**
     * The order of adding is the order of asking.
     */
    private final List<Callback> callbacks = new ArrayList<Callback>();

    public void add(Callback callback) {
        // Null and repeated adds are ignored, so each popup is asked at most once a round.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void remove(Callback callback) {
        callbacks.remove(callback);
    }

    /** Asks the popups in turn; true when one showed. */
    public boolean check() {
        // The loop runs over a copy, so a popup that adds or removes itself while showing cannot
        // break it.
        for (Callback callback : new ArrayList<Callback>(callbacks)) {
            if (callback.tryShowPopup()) {
                return true;
            }
        }
        return false;
    }
}
