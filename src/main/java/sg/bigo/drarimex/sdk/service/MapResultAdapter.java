/*
 * Receives a map result or failure code as a Binder stub and forwards it with the wrapped listener
 * to CallbackPoster.
 */
package sg.bigo.drarimex.sdk.service;

import java.util.Map;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

public class MapResultAdapter extends MapResultListener.MapResultListenerStub {
    private MapResultListener listener;

    public MapResultAdapter(MapResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMapResult(Map map) {
        CallbackPoster.postMapResult(this.listener, map);
        // Cleared after one delivery so the adapter no longer holds the listener.
        this.listener = null;
    }

    @Override
    public void onFailure(int res) {
        CallbackPoster.postMapResultFailure(this.listener, res);
        this.listener = null;
    }
}
