/*
 * Handles the result of loading older pictures, ignoring it once the activity is finishing or
 * invalid. On -1, if isLoaded is set, it starts a direction-0 load from nextTime using the
 * activity's nextLoader. On an empty list it repeats the direction-1 load from preTime with
 * itself. Otherwise it clears isLoaded and posts PreLoadAddRunnable to prepend the batch.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import java.util.List;

import sg.bigo.drarimex.iheima.datatypes.YYPictureMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class PreLoadCallback implements PictureViewerActivityV2.PictureLoadCallback {
    final PictureViewerActivityV2 activity;
    final long messageId;

    PreLoadCallback(PictureViewerActivityV2 activity, long messageId) {
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public void onPicturesLoaded(List<YYPictureMessage> messages, long loadedId) {
        if(!this.activity.isFinishing() && !this.activity.isInvalid()) {
            LevelLogUtil.debug(PictureViewerActivityV2.TAG, "load pre callback msgid = " + loadedId + "  msgs.size = " + messages.size());
            if(loadedId == -1L) {
                if(this.activity.isLoaded) {
                    this.activity.preloadPictures(this.activity.getApplicationContext(), 0, this.activity.nextTime, this.messageId, this.activity.nextLoader);
                }
            } else if(messages.isEmpty()) {
                this.activity.preloadPictures(this.activity.getApplicationContext(), 1, this.activity.preTime, this.messageId, this);
            } else {
                if(this.activity.isLoaded) {
                    this.activity.isLoaded = false;
                }

                this.activity.runOnUiThread(new PreLoadAddRunnable(this, messages));
            }
        }

    }
}
