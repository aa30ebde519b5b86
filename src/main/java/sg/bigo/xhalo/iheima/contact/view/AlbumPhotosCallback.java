/*
 * Receives a user's album from the chat-room service and turns each entry into a grid item on the
 * edit fragment. Each PhotoInfo carries a JSON string whose turl and url fields become the item's
 * two URLs. Items are appended to the given list, which is then pushed to the photo grid, while
 * the fragment's createTimes is rebuilt alongside it.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.iheima.community.SnsPrefs;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.GetRdUserAlbumListener;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.PhotoInfo;

class AlbumPhotosCallback implements GetRdUserAlbumListener {

    final ContactEditFragment fragment;
    final List photos;

    AlbumPhotosCallback(final ContactEditFragment fragment,
            final List photos) {
        this.fragment = fragment;
        this.photos = photos;
    }

    @Override
    public void onUserAlbum(final List photoInfos)
            throws RemoteException {
        LevelLogUtil.debug(ContactEditFragment.TAG, "onGetUserAlbumReturn photos"
                + photoInfos);

        // The stored count is the number of entries received, including any whose JSON fails to
        // parse. With 5 entries and 1 bad one, 5 is stored and 4 items are added.
        SnsPrefs.setAlbumPhotoCount(photoInfos.size());
        this.fragment.createTimes.clear();

        for (final Object object : photoInfos) {
            final PhotoInfo photoInfo = (PhotoInfo) object;
            try {
                final JSONObject jsonObj = new JSONObject(photoInfo.info);
                final String turl = jsonObj.getString("turl");
                final String url = jsonObj.getString("url");

                // Status 3 selects the four-argument item form with the false and true flags; any
                // other status uses the plain two-URL form.
                if (photoInfo.status == 3) {
                    this.photos.add(this.fragment.new PhotoItem(turl, url,
                            false, true));
                } else {
                    this.photos.add(this.fragment.new PhotoItem(turl, url));
                }
                // Added only after the item, so a parse failure skips both, and createTimes gains
                // exactly one entry per item this loop adds.
                this.fragment.createTimes.add(photoInfo.createtime);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
        this.fragment.photoGrid.setPhotos(this.photos);
    }

    @Override
    public void onResultCode(final int resultCode) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
