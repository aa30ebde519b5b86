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
 * The service's answer to adding an uploaded photo to the album from the profile page: the photo
 * is appended to the grid and the stored album count goes up by one.
 */
class AlbumAddCallback implements IIntResultListener {
    final ContactFragment fragment;
    final String thumbUrl;
    final String url;

    AlbumAddCallback(ContactFragment fragment, String thumbUrl, String url) {
        this.fragment = fragment;
        this.thumbUrl = thumbUrl;
        this.url = url;
    }

    @Override
    public void onSuccess(int createTime) throws RemoteException {
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().hideProgress();
        }
        // The count goes up before the finished check, so it is raised even when the page is gone.
        // A missing count counts as 0.
        SnsPrefs.setAlbumPhotoCount(SnsPrefs.getAlbumPhotoCount(0) + 1);
        if (fragment.isFinishedOrFinishing()) {
            return;
        }
        // A copy is changed and handed back, so the grid's own list is never edited in place.
        List<DragPhotoGridView.PhotoGridItem> photos =
                new ArrayList<DragPhotoGridView.PhotoGridItem>(fragment.photoGrid.getPhotos());
        photos.add(fragment.new PhotoItem(thumbUrl, url));
        fragment.photoGrid.setPhotos(photos);
    }

    @Override
    public void onFailure(int code) throws RemoteException {
        // The progress is hidden and the alert shown only while the fragment has its activity.
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().hideProgress();
            fragment.getBaseActivity().showCommonAlert(0, R.string.xhalo_uploading_avatar_failure, null);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
