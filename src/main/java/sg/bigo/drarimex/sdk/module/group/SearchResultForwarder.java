/*
 * Binder-side receiver for search results that posts the first result it gets to a wrapped
 * listener through CallbackPoster. It then drops the listener, so any repeated callback is
 * ignored.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

public class SearchResultForwarder extends SearchGroupListener.Stub {
    private SearchGroupListener mListener;

    public SearchResultForwarder(SearchGroupListener listener) {
        this.mListener = listener;
    }

    public void onSearchResult(byte reason, List<RoomInfo> result) throws RemoteException {
        if (this.mListener != null) {
            CallbackPoster.postGroupRooms(this.mListener, reason, result);
            // Nulling the listener makes delivery happen only once and releases the reference.
            this.mListener = null;
        }
    }
}
