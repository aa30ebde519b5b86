/*
 * Pager item-change listener for PictureViewerActivityV2. It selects the new page on every
 * callback. It calls loadAdjacent and records the new pageIndex only when the position differs
 * from the stored one.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget.BasePagerAdapter;
import sg.bigo.xhalo.iheima.widget.touchimagepager.touchview.FileTouchImageView;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ItemChangeListener implements BasePagerAdapter.OnItemChangeListener {
    final PictureViewerActivityV2 activity;

    ItemChangeListener(PictureViewerActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(FileTouchImageView view, int position) {
        this.activity.choosePage(position);
        LevelLogUtil.debug(PictureViewerActivityV2.TAG, "onItemChange =" + position);
        // Checking pageIndex before it is updated means repeated callbacks for the same position
        // call loadAdjacent only once; for example, pageIndex 3 and position 4 calls
        // loadAdjacent(4) and stores 4.
        if(this.activity.pageIndex != position) {
            this.activity.loadAdjacent(position);
            this.activity.pageIndex = position;
        }

    }
}
