/*
 * Inserts a batch of older pictures at the front of the picture list on the UI thread. It then
 * refreshes the thumbnails, attaches or notifies the pager adapter, and moves the pager forward by
 * the batch size.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import java.util.List;

class PreLoadAddRunnable implements Runnable {
    final PreLoadCallback owner;
    final List messages;

    PreLoadAddRunnable(PreLoadCallback owner, List messages) {
        this.owner = owner;
        this.messages = messages;
    }

    @Override
    public void run() {
        List pictures = ((PictureViewerActivityV2.PictureDataControl)this.owner.activity.dataControl).getPictures();
        pictures.addAll(0, this.messages);
        this.owner.activity.refreshThumbs(this.owner.activity.viewPager);
        if(!this.owner.activity.adapterSet) {
            this.owner.activity.adapterSet = true;
            this.owner.activity.viewPager.setAdapter(this.owner.activity.pagerAdapter);
        } else {
            this.owner.activity.pagerAdapter.notifyDataSetChanged();
        }

        int position = this.owner.activity.pagerAdapter.getCurrentPosition();
        // Prepending n items moves every existing item n places later; for example, position 2
        // with 3 new pictures becomes 5.
        this.owner.activity.viewPager.setCurrentItem(position + this.messages.size(), false);
    }
}
