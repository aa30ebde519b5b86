/*
 * Rebuilds the photo grid after the service removes the photo at removeIndex. Success lowers the
 * stored album count by one. It then copies every old entry except the one at removeIndex, each
 * with its index and failed state, always rebuilding the first in the trailing-true form. Failure
 * does nothing.
 */
package com.yy.iheima.chatroom.random.callbacks;

import static com.yy.iheima.chatroom.random.callbacks.RandomProfileModel.TAG;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.chatroom.random.callbacks.RandomProfileModel.PhotoItem;
import com.yy.iheima.community.SnsPrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.gridview.DragPhotoGridView;
import com.yy.sdk.service.ServiceCallback3;

import java.util.ArrayList;
import java.util.List;

class PhotoRemoveCallback implements ServiceCallback3 {

    /**
     * Position 0 is never dropped because the first-entry branch is checked first. Example:
     * entries 0 to 3 with removeIndex 2 give a grid of old entries 0, 1 and 3.
     */
    final int removeIndex;
    final RandomProfileModel owner;
    final DragPhotoGridView photoGrid;

    PhotoRemoveCallback(RandomProfileModel owner, DragPhotoGridView photoGrid, int removeIndex) {
        super();
        this.owner = owner;
        this.photoGrid = photoGrid;
        this.removeIndex = removeIndex;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        BaseLogger.debug(TAG, "removeImageByPosition onOpSuccess");
        // The count is read with a default of 0 and lowered by one before the grid changes.
        int albumPhotoCount = SnsPrefs.getAlbumPhotoCount(0);
        albumPhotoCount -= 1;
        SnsPrefs.setAlbumPhotoCount(albumPhotoCount);

        List<PhotoItem> newPhotos = new ArrayList<PhotoItem>();
        List<PhotoItem> failedPhotos = new ArrayList<PhotoItem>();

        List<DragPhotoGridView.PhotoEntry> oldPhotos = photoGrid.getPhotos();
        for (DragPhotoGridView.PhotoEntry p : oldPhotos) {
            // Positions come from indexOf, which returns the first entry equal to p.
            if (oldPhotos.indexOf(p) == 0) {
                newPhotos.add(new PhotoItem(p.getUrl(), ((PhotoItem) p).thumbUrl, true));
            } else if (oldPhotos.indexOf(p) != removeIndex) {
                if (p.isFailed()) {
                    newPhotos.add(new PhotoItem(p.getUrl(), ((PhotoItem) p).thumbUrl, false, true, ((PhotoItem) p).index));
                } else {
                    // Kept entries retain their original index values rather than being
                    // renumbered.
                    newPhotos.add(new PhotoItem(p.getUrl(), ((PhotoItem) p).thumbUrl, ((PhotoItem) p).index));
                }
            }
        }
        photoGrid.setPhotos(newPhotos);
    }

    /**
     * On failure the grid and the stored count stay as they were.
     */
    @Override
    public void onFailure(int res) throws RemoteException {
    }
};
