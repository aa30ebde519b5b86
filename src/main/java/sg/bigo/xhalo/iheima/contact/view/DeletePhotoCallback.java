package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.SnsPrefs;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * The service's answer to deleting an album photo on the edit page: the photo leaves the grid,
 * with its id, and the stored album count goes down by one.
 */
class DeletePhotoCallback implements ServiceCallback {
    final ContactEditFragment fragment;
    final int position;

    DeletePhotoCallback(ContactEditFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The stored count drops even when the fragment is gone, and never goes below 0: a count
        // of 0 stays 0.
        SnsPrefs.setAlbumPhotoCount(Math.max(0, SnsPrefs.getAlbumPhotoCount(0) - 1));
        if (fragment.isFragmentDestroyed()) {
            return;
        }
        // The grid's list is copied, so only setPhotos changes what the grid shows.
        List<DragPhotoGridView.PhotoGridItem> photos =
                new ArrayList<DragPhotoGridView.PhotoGridItem>(fragment.photoGrid.getPhotos());
        // A position past the end leaves the photos unchanged.
        if (position < photos.size()) {
            photos.remove(position);
        }
        // createTimes holds the album photos only, after the avatar at position 0.
        if (position - 1 < fragment.createTimes.size()) {
            // For example, the photo at grid position 3 is entry 2 here.
            fragment.createTimes.remove(position - 1);
        }
        fragment.photoGrid.setPhotos(photos);
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        LevelLogUtil.warn(ContactEditFragment.TAG, "delete photo failed:" + errCode);
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), R.string.xhalo_contact_setting_save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
