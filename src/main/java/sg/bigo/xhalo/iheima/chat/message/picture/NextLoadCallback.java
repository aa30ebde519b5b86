/*
 * Handles the result of loading newer pictures, doing nothing once the activity is finishing or
 * invalid. A loadedId of -1 posts NextSelectRunnable, which attaches the adapter if that has not
 * happened yet. An empty batch issues another direction-0 preloadPictures from nextTime with this
 * same callback. Otherwise the entry equal to the current message is removed, and
 * NextLoadAddRunnable appends the rest on the UI thread.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import java.util.List;

import sg.bigo.drarimex.iheima.datatypes.YYPictureMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class NextLoadCallback implements PictureViewerActivityV2.PictureLoadCallback {
    final PictureViewerActivityV2 activity;
    /**
     * This is the id passed to preloadPictures when an empty batch triggers a follow-up request.
     */
    final long messageId;

    NextLoadCallback(PictureViewerActivityV2 activity, long messageId) {
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public void onPicturesLoaded(List<YYPictureMessage> messages, long loadedId) {
        if(!this.activity.isFinishing() && !this.activity.isInvalid()) {
            LevelLogUtil.debug(PictureViewerActivityV2.TAG, "load next callback msgid = " + loadedId + "  msgs.size = " + messages.size());
            if(loadedId == -1L) {
                this.activity.runOnUiThread(new NextSelectRunnable(this));
            } else if(messages.isEmpty()) {
                // Because this callback is passed again, the follow-up result goes through the
                // same branches as this one.
                this.activity.preloadPictures(this.activity.getApplicationContext(), 0, this.activity.nextTime, this.messageId, this);
            } else {
                // drop the entry that matches the message currently shown
                int index = -1;

                int i;
                for(i = 0; i < messages.size(); ++i) {
                    // Both id and time must equal the current message's; the loop stops at the
                    // first match, so at most one entry is removed.
                    if(messages.get(i).id == ((PictureViewerActivityV2.PictureDataControl)this.activity.dataControl).getCurrentMessage().id && messages.get(i).time == ((PictureViewerActivityV2.PictureDataControl)this.activity.dataControl).getCurrentMessage().time) {
                        index = i;
                        break;
                    }
                }

                if(index != -1) {
                    messages.remove(index);
                }

                this.activity.runOnUiThread(new NextLoadAddRunnable(this, messages));
            }
        }

    }
}
