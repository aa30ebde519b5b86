/*
 * Handles the service reply to adding one album photo. On success it hides the progress indicator
 * and raises the locally stored album photo count by one. For the user's own profile it then
 * rebuilds the grid with the new photo appended. Otherwise it resets the grid and opens
 * RandomRoomContactActivity from the fragment's activity. On failure it only hides the progress
 * indicator.
 */
package com.yy.iheima.chatroom.random.callbacks;

import static com.yy.iheima.chatroom.random.callbacks.RandomProfileModel.TAG;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chatroom.random.RandomRoomContactActivity;
import com.yy.iheima.chatroom.random.callbacks.RandomProfileModel.PhotoItem;
import com.yy.iheima.community.SnsPrefs;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.gridview.DragPhotoGridView;
import com.yy.sdk.service.ServiceCallback;

import java.util.ArrayList;
import java.util.List;

class AlbumAddCallback implements ServiceCallback {

    final RandomProfileModel owner;
    final BaseActivity activity;
    final DragPhotoGridView photoGrid;
    /**
     * Picks the PhotoItem constructor used to rebuild the first grid entry in onSuccess: the
     * two-argument form when true, the form with a trailing true when false.
     */
    final boolean primary;
    final String url;
    final String thumbUrl;
    final Fragment fragment;

    AlbumAddCallback(RandomProfileModel owner, BaseActivity activity, DragPhotoGridView photoGrid, boolean primary, String url, String thumbUrl,
            Fragment fragment) {
        super();
        this.owner = owner;
        this.activity = activity;
        this.photoGrid = photoGrid;
        this.primary = primary;
        this.url = url;
        this.thumbUrl = thumbUrl;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int data) throws RemoteException {
        BaseLogger.debug(TAG, "onGetIntSuccess data" + data);
        if (activity != null) {
            activity.hideProgress();
        }

        // Read, add one, write back. With the stored default of 0, the first add stores 1.
        int albumPhotoCount = SnsPrefs.getAlbumPhotoCount(0);
        albumPhotoCount += 1;
        SnsPrefs.setAlbumPhotoCount(albumPhotoCount);

        if (owner.isMyself()) {
            List<PhotoItem> newPhotos = new ArrayList<PhotoItem>();
            List<PhotoItem> failedPhotos = new ArrayList<PhotoItem>();

            // Every old entry is cast to PhotoItem, so the grid must hold only PhotoItem entries
            // or a ClassCastException is thrown. Positions come from indexOf, which returns the
            // first entry equal to p.
            List<DragPhotoGridView.PhotoEntry> oldPhotos = photoGrid.getPhotos();
            for (DragPhotoGridView.PhotoEntry p : oldPhotos) {
                if (oldPhotos.indexOf(p) == 0) {
                    if (primary) {
                        newPhotos.add(new PhotoItem(p.getUrl(), ((PhotoItem) p).thumbUrl));
                    } else {
                        newPhotos.add(new PhotoItem(p.getUrl(), ((PhotoItem) p).thumbUrl, true));
                    }
                } else {
                    // Entries that report failure keep that state through the five-argument form.
                    if (p.isFailed()) {
                        newPhotos.add(new PhotoItem(p.getUrl(), ((PhotoItem) p).thumbUrl, false, true, ((PhotoItem) p).index));
                    } else {
                        newPhotos.add(new PhotoItem(p.getUrl(), ((PhotoItem) p).thumbUrl, ((PhotoItem) p).index));
                    }
                }
            }

            // The new photo always goes after all existing entries.
            newPhotos.add(new PhotoItem(url, thumbUrl, data));
            photoGrid.setPhotos(newPhotos);
        } else {
            photoGrid.resetPhotos();
            Intent intent = new Intent();
            // Falls back to randomRoomType only when the channel lookup throws because the service
            // is unbound.
            int uid = owner.randomRoomType;
            try {
                uid = ConfigOutlet.getChannel();
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
            }
            // The fragment must be attached here. If getActivity() returned null, setClass and
            // startActivity would throw.
            intent.setClass(fragment.getActivity(), RandomRoomContactActivity.class);
            intent.putExtra("uid", uid);
            intent.putExtra("member_name", owner.getMemberName());
            intent.putExtra("my_name", owner.getMemberName());
            intent.putExtra("room_id", owner.getRoomId());
            intent.putExtra("my_info", true);
            intent.putExtra("from_other", true);
            fragment.getActivity().startActivity(intent);
        }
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
