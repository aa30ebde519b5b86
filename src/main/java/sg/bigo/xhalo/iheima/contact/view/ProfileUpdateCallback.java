package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.SnsPrefs;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.drarimex.sdk.service.IIntResultListener;

/**
 * The service's answer to adding an uploaded photo to the album from the edit page: the photo
 * and its id (its creation time) join the grid.
 */
class ProfileUpdateCallback implements IIntResultListener {
    final ContactEditFragment fragment;
    final String smallPath;
    final String localPath;

    ProfileUpdateCallback(ContactEditFragment fragment, String smallPath, String localPath) {
        this.fragment = fragment;
        this.smallPath = smallPath;
        this.localPath = localPath;
    }

    @Override
    public void onSuccess(int createTime) throws RemoteException {
        // The progress closes before the destroyed check, so it never stays open after the page
        // went away.
        if (fragment.getHostActivity() != null) {
            fragment.getHostActivity().hideProgress();
        }
        // The stored album count grows before the destroyed check, so it counts the new photo even
        // when the page is already gone.
        SnsPrefs.setAlbumPhotoCount(SnsPrefs.getAlbumPhotoCount(0) + 1);
        if (fragment.isFragmentDestroyed()) {
            return;
        }
        // The id is appended in the same step as the photo is appended to the grid. Both grow only
        // here, one entry per success.
        fragment.createTimes.add(createTime);
        List<DragPhotoGridView.PhotoGridItem> photos =
                new ArrayList<DragPhotoGridView.PhotoGridItem>(fragment.photoGrid.getPhotos());
        photos.add(fragment.new PhotoItem(smallPath, localPath));
        fragment.photoGrid.setPhotos(photos);
    }

    @Override
    public void onFailure(int code) throws RemoteException {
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
