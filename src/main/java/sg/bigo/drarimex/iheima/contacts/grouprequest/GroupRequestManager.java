package sg.bigo.drarimex.iheima.contacts.grouprequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.drarimex.iheima.group.GroupRequestData;

/**
 * Tells the screens that keep a chat list when new group join requests have been saved.
 */
public class GroupRequestManager {
    /** Hears of join requests as they are saved. */
    public interface GroupRequestListener {
        void onGroupRequestsChanged(List<GroupRequestData> requests);
    }

    private static final GroupRequestManager INSTANCE = new GroupRequestManager();

    private final List<GroupRequestListener> listeners = new CopyOnWriteArrayList<GroupRequestListener>();

    public static GroupRequestManager getInstance() {
        return INSTANCE;
    }

    public void addListener(GroupRequestListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void notifyRequestsChanged(List<GroupRequestData> requests) {
        for (GroupRequestListener l : listeners) {
            l.onGroupRequestsChanged(requests);
        }
    }
}
