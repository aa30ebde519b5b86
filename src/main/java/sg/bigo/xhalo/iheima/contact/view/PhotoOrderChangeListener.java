/*
 * Logs each photo's new position in the drag photo grid with its small URL, counting from 1; the
 * second list is not read.
 */
package sg.bigo.xhalo.iheima.contact.view;

import java.util.List;

import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.drarimex.iheima.util.LogUtil;

class PhotoOrderChangeListener implements DragPhotoGridView.OnOrderChangeListener {
    final ContactEditFragment fragment;

    PhotoOrderChangeListener(ContactEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOrderChanged(List<DragPhotoGridView.PhotoGridItem> photos, List<DragPhotoGridView.PhotoGridItem> photos2) {
        // Example: after a drag, three photos log seq 1, 2 and 3 in their new order.
        int i = 1;
        for (DragPhotoGridView.PhotoGridItem item : photos) {
            LogUtil.d(ContactEditFragment.TAG, "new seq " + i + " " + item.getSmallUrl());
            i++;
        }
    }
}
