/*
 * Turns a user's album listing into photo-grid items. Each PhotoInfo holds a JSON string whose
 * turl and url become the thumbnail and full-size URLs of a fragment PhotoItem added to the
 * supplied list, and that list is then handed to the grid. Photos with status 3 are left out when
 * viewing someone else, and are kept but marked deleted when viewing oneself. For one's own
 * profile the album size is also stored in preferences.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.iheima.community.SnsPrefs;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.GetRdUserAlbumListener;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.PhotoInfo;

class ContactPhotosCallback implements GetRdUserAlbumListener {
    final ContactFragment fragment;
    /**
     * Items are appended to this caller-supplied list, and the same list object is given to the
     * grid in both callbacks.
     */
    final List photoList;

    ContactPhotosCallback(ContactFragment fragment, List list) {
        this.fragment = fragment;
        this.photoList = list;
    }

    @Override
    public void onUserAlbum(List list) throws RemoteException {
        if (this.fragment.contactModel.isSelf()) {
            // The stored count is the raw list size, so it also counts status-3 photos and entries
            // whose JSON fails to parse.
            SnsPrefs.setAlbumPhotoCount(list.size());
        }
        LogUtil.d(ContactFragment.TAG, "onGetIntSuccess photos" + list);
        for (PhotoInfo photo : (List<PhotoInfo>) list) {
            try {
                // A photo whose info is not valid JSON, or lacks turl or url, throws JSONException
                // and is skipped; the loop goes on with the next photo.
                JSONObject data = new JSONObject(photo.info);
                String thumbPhotoUri = data.getString("turl");
                String zoomPhotoUri = data.getString("url");
                LogUtil.d(ContactFragment.TAG, "vvv onGetIntSuccess photos turl" + thumbPhotoUri + " url:" + zoomPhotoUri);
                // Example: when viewing another user, a status-3 photo is omitted. When viewing
                // oneself, it is added with (false, true), and any other status is added as a
                // plain item.
                if (!this.fragment.contactModel.isSelf()) {
                    if (photo.status != 3) {
                        this.photoList.add(this.fragment.new PhotoItem(thumbPhotoUri, zoomPhotoUri));
                    }
                } else if (photo.status == 3) {
                    this.photoList.add(this.fragment.new PhotoItem(thumbPhotoUri, zoomPhotoUri, false, true));
                } else {
                    this.photoList.add(this.fragment.new PhotoItem(thumbPhotoUri, zoomPhotoUri));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Stays 0 if the service is unbound, and the comparison below then treats any nonzero
        // target uid as different.
        int uid = 0;
        try {
            uid = ConfigServiceProxy.getMyUid();
        } catch (YYServiceUnboundException e2) {
            e2.printStackTrace();
        }
        // Filtering is enabled whenever the current uid differs from the target uid.
        this.fragment.photoGrid.setFilterEnabled(uid != this.fragment.contactModel.getTargetUid());
        this.fragment.photoGrid.setFilterPhotos(this.photoList);
        // Scrolls the container back to the top once the grid content has been replaced.
        this.fragment.scrollContainer.scrollTo(0, 0);
    }

    @Override
    public void onResultCode(int resCode) throws RemoteException {
        try {
            ConfigServiceProxy.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // No album items are added on this path, so the grid gets only what the list already held.
        this.fragment.photoGrid.setFilterEnabled(this.fragment.contactModel.isSelf());
        this.fragment.photoGrid.setFilterPhotos(this.photoList);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
