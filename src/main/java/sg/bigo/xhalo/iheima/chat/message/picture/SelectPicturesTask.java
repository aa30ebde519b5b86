/*
 * Queries picture messages around a given message and passes them to a PictureLoadCallback on the
 * thread that runs this task. Direction 0 uses queryNewerPictures with a limit of 10, direction 1
 * uses queryOlderPictures with 10, and direction 2 uses both with 5 each. collectPictures fills
 * one shared list and returns the id that is passed to the callback with it.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class SelectPicturesTask implements Runnable {
    final PictureViewerActivityV2 activity;
    final int direction;
    final Context context;
    final long messageTime;
    final long messageId;
    final PictureViewerActivityV2.PictureLoadCallback callback;

    SelectPicturesTask(PictureViewerActivityV2 activity, int direction, Context context, long messageId, long messageTime, PictureViewerActivityV2.PictureLoadCallback callback) {
        this.activity = activity;
        this.direction = direction;
        this.context = context;
        this.messageId = messageId;
        this.messageTime = messageTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList pictures = new ArrayList();
        // Any other direction value leaves the id at -1 and the list empty; the callbacks shown
        // here check for -1 before they look at the list.
        long resultId = -1L;
        switch(this.direction) {
        case 0:
            resultId = this.activity.collectPictures(this.activity.queryNewerPictures(this.context, this.messageId, this.messageTime, 10), pictures, this.direction, this.messageId);
            break;
        case 1:
            resultId = this.activity.collectPictures(this.activity.queryOlderPictures(this.context, this.messageId, this.messageTime, 10), pictures, this.direction, this.messageId);
            break;
        case 2:
            long olderId = this.activity.collectPictures(this.activity.queryOlderPictures(this.context, this.messageId, this.messageTime, 5), pictures, this.direction, this.messageId);
            resultId = this.activity.collectPictures(this.activity.queryNewerPictures(this.context, this.messageId, this.messageTime, 5), pictures, this.direction, this.messageId);
            // In direction 2 the id from the newer query wins, and the older query's id is used
            // only when the newer one is -1; for example, older 42 and newer -1 gives 42.
            if(resultId == -1L) {
                resultId = olderId;
            }
        }

        LevelLogUtil.debug(PictureViewerActivityV2.TAG, "selectPictureMessage direction=" + this.direction + "; pictureMessages.size()=" + pictures.size());
        // Only the list from direction 1 is reversed, so PreLoadAddRunnable prepends it in the
        // flipped order.
        if(this.direction == 1) {
            Collections.reverse(pictures);
        }

        // With a null callback the query still runs, but nothing is delivered.
        if(this.callback != null) {
            this.callback.onPicturesLoaded(pictures, resultId);
        }

    }
}
