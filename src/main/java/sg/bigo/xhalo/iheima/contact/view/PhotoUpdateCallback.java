package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * The service's answer to replacing the album photo picked on the edit page: the new photo takes
 * its place in the grid.
 */
class PhotoUpdateCallback implements ServiceCallback {
    final ContactEditFragment fragment;
    final String smallPath;
    final String localPath;

    PhotoUpdateCallback(ContactEditFragment fragment, String smallPath, String localPath) {
        this.fragment = fragment;
        this.smallPath = smallPath;
        this.localPath = localPath;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The progress closes before the destroyed check, so it never stays open after the page
        // went away.
        if (fragment.getHostActivity() != null) {
            fragment.getHostActivity().hideProgress();
        }
        if (fragment.isFragmentDestroyed()) {
            return;
        }
        // A copy is edited and handed back whole, so the grid's own list is not changed in place.
        List<DragPhotoGridView.PhotoGridItem> photos =
                new ArrayList<DragPhotoGridView.PhotoGridItem>(fragment.photoGrid.getPhotos());
        // Only positions from 1 up to the last one are replaced. Position 0, or a position past
        // the end (as after the grid shrank), leaves the grid unchanged and drops the new photo.
        if (fragment.clickPos > 0 && fragment.clickPos < photos.size()) {
            photos.set(fragment.clickPos, fragment.new PhotoItem(smallPath, localPath));
            fragment.photoGrid.setPhotos(photos);
        }
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        if (fragment.getHostActivity() != null) {
            fragment.getHostActivity().hideProgress();
            fragment.getHostActivity().showCommonAlert(0, R.string.xhalo_uploading_avatar_failure, null);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
