/*
 * Listener handed to the image loader when the owner's head icon is not in the image cache; both
 * callbacks have empty bodies, so neither outcome changes RoomMenuDialog.
 */
package sg.bigo.xhalo.iheima.chatroom.data;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class HeadIconLoadListener implements ImageLoader.ImageListener {
    final RoomMenuDialog owner;

    HeadIconLoadListener(RoomMenuDialog roomMenuDialog) {
        this.owner = roomMenuDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean immediate) {
    }
}
