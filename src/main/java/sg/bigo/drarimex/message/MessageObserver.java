package sg.bigo.drarimex.message;

import java.util.List;

import sg.bigo.drarimex.iheima.datatypes.YYMessage;

/**
 * Receives message lists and fans them out to registered callbacks.
 */
public interface MessageObserver {
    public interface Callback {
        /**
         * flush is passed through unchanged from the source call.
         */
        public void onMessages(final boolean flush, final List<YYMessage> messages);
    }
    
    public void registerObserver(Callback callback);
    
    public void onMessages(final boolean flush, final List<YYMessage> messages);
}
