/*
 * Receives the result of the first load around the current picture. Results are ignored once the
 * activity is invalid or finishing. A loadedId of -1 posts a LazyAdapter to the UI thread. An
 * empty list sets isLoaded and calls loadAdjacent(0) directly on the calling thread. Any other
 * list goes to MiddleLoadRunnable on the UI thread for merging.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import java.util.List;

import sg.bigo.drarimex.iheima.datatypes.YYPictureMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class MiddleLoadCallback implements PictureViewerActivityV2.PictureLoadCallback {
    final PictureViewerActivityV2 activity;
    /**
     * MiddleLoadRunnable uses this value as the starting pager position before it counts the
     * pictures inserted at the front.
     */
    final int direction;

    MiddleLoadCallback(PictureViewerActivityV2 activity, int direction) {
        this.activity = activity;
        this.direction = direction;
    }

    @Override
    public void onPicturesLoaded(List<YYPictureMessage> messages, long loadedId) {
        if(!this.activity.isInvalid() && !this.activity.isFinishing()) {
            if(loadedId == -1L) {
                this.activity.runOnUiThread(new LazyAdapter(this));
            } else {
                LevelLogUtil.debug(PictureViewerActivityV2.TAG, "loading middle callback msgid = " + loadedId + "   size = " + messages.size());
                if(messages.isEmpty()) {
                    this.activity.isLoaded = true;
                    this.activity.loadAdjacent(0);
                } else {
                    this.activity.runOnUiThread(new MiddleLoadRunnable(this, messages));
                }
            }
        }

    }
}
