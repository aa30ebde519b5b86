/*
 * Rebuilds the photo grid after the service confirms that the album photo at replaceIndex was
 * replaced. Old entries are copied in order. The first is always rebuilt in the form with a
 * trailing true, and the one at replaceIndex is swapped for the new url and thumbUrl. The rest
 * keep their index and failed state. Failure only hides the progress indicator.
 */
package com.yy.iheima.chatroom.random.callbacks;

import static com.yy.iheima.chatroom.random.callbacks.RandomProfileModel.TAG;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chatroom.random.callbacks.RandomProfileModel.PhotoItem;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.gridview.DragPhotoGridView;
import com.yy.sdk.service.ServiceCallback3;

import java.util.ArrayList;
import java.util.List;

class AlbumReplaceCallback implements ServiceCallback3 {

    final RandomProfileModel owner;
    final BaseActivity activity;
    final DragPhotoGridView photoGrid;
    /**
     * Position 0 never matches because the first-entry branch is checked first. Example: with
     * replaceIndex 2 and four entries, entries 0, 1 and 3 are copied and entry 2 gets url and
     * thumbUrl.
     */
    final int replaceIndex;
    final String url;
    final String thumbUrl;

    AlbumReplaceCallback(RandomProfileModel owner, BaseActivity activity, DragPhotoGridView photoGrid, int replaceIndex, String url, String thumbUrl) {
        super();
        this.owner = owner;
        this.activity = activity;
        this.photoGrid = photoGrid;
        this.replaceIndex = replaceIndex;
        this.url = url;
        this.thumbUrl = thumbUrl;
    }

    @Override
    public void onSuccess() throws RemoteException {
        BaseLogger.debug(TAG, "updateRandomRoomUserAlbum onOpSuccess");
        if (activity != null) {
            activity.hideProgress();
        }
        List<PhotoItem> newPhotos = new ArrayList<PhotoItem>();
        List<PhotoItem> failedPhotos = new ArrayList<PhotoItem>();

        List<DragPhotoGridView.PhotoEntry> oldPhotos = photoGrid.getPhotos();
        for (DragPhotoGridView.PhotoEntry p : oldPhotos) {
            // Positions come from indexOf, so entries that are equal all map to the first match.
            if (oldPhotos.indexOf(p) == 0) {
                newPhotos.add(new PhotoItem(p.getUrl(), ((PhotoItem) p).thumbUrl, true));
            } else if (oldPhotos.indexOf(p) == replaceIndex) {
                // The replaced slot keeps the old entry's index but not any failed state.
                newPhotos.add(new PhotoItem(url, thumbUrl, ((PhotoItem) p).index));
            } else {
                if (p.isFailed()) {
                    newPhotos.add(new PhotoItem(p.getUrl(), ((PhotoItem) p).thumbUrl, false, true, ((PhotoItem) p).index));
                } else {
                    newPhotos.add(new PhotoItem(p.getUrl(), ((PhotoItem) p).thumbUrl, ((PhotoItem) p).index));
                }
            }
        }
        photoGrid.setPhotos(newPhotos);
    }

    @Override
    public void onFailure(int res) throws RemoteException {
        if (activity != null) {
            activity.hideProgress();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
};
