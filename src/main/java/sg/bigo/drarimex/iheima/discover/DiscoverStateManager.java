package sg.bigo.drarimex.iheima.discover;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per source of the discover tab ("advert", ...), whether the user has seen everything it
 * offers.
 */
public class DiscoverStateManager {
    private static final DiscoverStateManager instance = new DiscoverStateManager();

    /**
     * Guarded by this object's lock, since HashMap is not thread-safe by itself.
     */
    private final Map<String, Boolean> states = new HashMap<String, Boolean>();

    private DiscoverStateManager() {
    }

    public static DiscoverStateManager getInstance() {
        return instance;
    }

    /** Stores the state of one source: its key and whether all of it has been seen. */
    public synchronized void setState(Pair<String, Boolean> state) {
        // A null pair or null key is ignored.
        if (state != null && state.first != null) {
            // A null flag is stored as false. A repeated key replaces the earlier state.
            states.put(state.first, state.second != null && state.second);
        }
    }
}
