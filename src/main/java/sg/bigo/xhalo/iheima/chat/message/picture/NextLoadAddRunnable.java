/*
 * Runs on the UI thread after NextLoadCallback has filtered a batch. It appends the messages to
 * the end of the picture list, attaches the pager adapter on first use or notifies it otherwise,
 * and re-selects the adapter's current position without animation. Appending leaves the indexes of
 * the existing items unchanged.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import java.util.List;

class NextLoadAddRunnable implements Runnable {
    final NextLoadCallback owner;
    final List messages;

    NextLoadAddRunnable(NextLoadCallback owner, List messages) {
        this.owner = owner;
        this.messages = messages;
    }

    @Override
    public void run() {
        ((PictureViewerActivityV2.PictureDataControl)this.owner.activity.dataControl).getPictures().addAll(this.messages);
        if(!this.owner.activity.adapterSet) {
            this.owner.activity.adapterSet = true;
            this.owner.activity.viewPager.setAdapter(this.owner.activity.pagerAdapter);
        } else {
            this.owner.activity.pagerAdapter.notifyDataSetChanged();
        }

        this.owner.activity.viewPager.setCurrentItem(this.owner.activity.pagerAdapter.getCurrentPosition(), false);
    }
}
