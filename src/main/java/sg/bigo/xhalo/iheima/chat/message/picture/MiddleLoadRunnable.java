/*
 * Merges a batch of pictures loaded around the current message into the activity's picture list on
 * the UI thread, then shows the right page. Messages newer than the current one are appended.
 * Others are inserted at the front, and each insertion at the front moves the target pager
 * position one place later. The adapter is then attached or notified, and the pager jumps to that
 * position without animation.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import java.util.Iterator;
import java.util.List;

import sg.bigo.drarimex.iheima.datatypes.YYPictureMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class MiddleLoadRunnable implements Runnable {
    final MiddleLoadCallback callback;
    final List messages;

    MiddleLoadRunnable(MiddleLoadCallback callback, List messages) {
        this.callback = callback;
        this.messages = messages;
    }

    @Override
    public void run() {
        // With no adapter there is nothing to display, so the batch is dropped without touching
        // the list.
        if(this.callback.activity.pagerAdapter != null) {
            int position = this.callback.direction;
            List pictures = ((PictureViewerActivityV2.PictureDataControl)this.callback.activity.dataControl).getPictures();
            boolean addedBefore = false;
            Iterator iterator = this.messages.iterator();

            while(iterator.hasNext()) {
                YYPictureMessage message = (YYPictureMessage)iterator.next();
                LevelLogUtil.debug(PictureViewerActivityV2.TAG, "loading middle callback msd id = " + message.id);
                // Messages with a time equal to the current one's go to the front. Each insertion
                // at index 0 reverses the batch order of the older messages. For example, a start
                // of 0 with messages at times 5 and 20 around a current time of 10 puts 5 first
                // and 20 last, giving position 1.
                if(message.time > ((PictureViewerActivityV2.PictureDataControl)this.callback.activity.dataControl).getCurrentMessage().time) {
                    pictures.add(message);
                } else {
                    pictures.add(0, message);
                    ++position;
                    addedBefore = true;
                }
            }

            // loadAdjacent(0) is called only when every message in the batch was newer than the
            // current one; after any insertion at the front it is skipped.
            if(!addedBefore) {
                this.callback.activity.loadAdjacent(0);
            }

            // The adapter is attached only once; later batches notify the already-set adapter.
            if(!this.callback.activity.adapterSet) {
                this.callback.activity.adapterSet = true;
                this.callback.activity.viewPager.setAdapter(this.callback.activity.pagerAdapter);
            } else {
                this.callback.activity.pagerAdapter.notifyDataSetChanged();
            }

            this.callback.activity.viewPager.setCurrentItem(position, false);
        }
    }
}
