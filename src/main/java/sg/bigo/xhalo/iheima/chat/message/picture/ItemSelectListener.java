/*
 * Pager item-change listener that selects the page and refreshes the title for the new position on
 * every page change. Unlike ItemChangeListener, it neither tracks pageIndex nor calls
 * loadAdjacent.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget.BasePagerAdapter;
import sg.bigo.xhalo.iheima.widget.touchimagepager.touchview.FileTouchImageView;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ItemSelectListener implements BasePagerAdapter.OnItemChangeListener {
    final PictureViewerActivityV2 activity;

    ItemSelectListener(PictureViewerActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(FileTouchImageView view, int position) {
        this.activity.choosePage(position);
        this.activity.updateTitle(position);
        LevelLogUtil.debug(PictureViewerActivityV2.TAG, "onItemChange =" + position);
    }
}
