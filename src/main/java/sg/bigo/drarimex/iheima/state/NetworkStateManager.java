package sg.bigo.drarimex.iheima.state;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton that merges per-key network flags into one boolean and reports it to a
 * single listener.
 */
public class NetworkStateManager {
    
    private static NetworkStateManager instance;
    private static HashMap<String, Boolean> stateMap = new HashMap<String, Boolean>();
    
    public static NetworkStateManager getInstance() {
        if (instance == null) {
            instance = new NetworkStateManager();
        }
        
        return instance;
    }
    
    /**
     * Any true value reports true; a false value reports true only if some other key is still
     * true, so the listener sees the OR of all keys.
     */
    public synchronized void setState(Pair<String, Boolean> pair) {
        stateMap.put(pair.first, pair.second);
        if (!pair.second) {
            boolean res = false;
            for (Map.Entry<String, Boolean> item : stateMap.entrySet()) {
                if (item.getValue()) {
                    res = true;
                    notifyListener(res);
                    return;
                }
            }
            notifyListener(res);
        } else {
            notifyListener(true);
        }
    }
    
    private NetworkStateManager() {}
    
    private StateListener listener;
    
    /**
     * A null argument is ignored, so clearListener is the only way to drop the listener.
     */
    public void setListener(StateListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }
    
    public void clearListener() {
        listener = null;
    }
    
    private void notifyListener(boolean state) {
        if (listener != null) {
            listener.onState(state);
        }
    }
    
    public interface StateListener {
        public void onState(boolean state);
    }

}
