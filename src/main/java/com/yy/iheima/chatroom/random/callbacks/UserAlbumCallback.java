/*
 * Turns the album list returned by the service into grid entries. For the user's own profile it
 * stores the full album size as the album count, marks status 3 photos as failed and uses their
 * createtime as index. For other profiles it skips status 3 photos. At most the first seven photos
 * are used, each parsed from its JSON info. The shared photoList, which may already hold the head
 * icon, is then set on the grid; failure sets it unchanged.
 */
package com.yy.iheima.chatroom.random.callbacks;

import static com.yy.iheima.chatroom.random.callbacks.RandomProfileModel.TAG;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.chatroom.random.callbacks.RandomProfileModel.PhotoItem;
import com.yy.iheima.community.SnsPrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.gridview.DragPhotoGridView;
import com.yy.sdk.module.chatroom.GetRdUserAlbumListener;
import com.yy.sdk.protocol.chatroom.random.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class UserAlbumCallback implements GetRdUserAlbumListener {

    final RandomProfileModel owner;
    final List<PhotoItem> photoList;
    final DragPhotoGridView photoGrid;

    UserAlbumCallback(RandomProfileModel owner, List<PhotoItem> photoList, DragPhotoGridView photoGrid) {
        super();
        this.owner = owner;
        this.photoList = photoList;
        this.photoGrid = photoGrid;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onAlbum(List photos) throws RemoteException {
        if (owner.isMyself()) {
            // Stores the full size even though at most seven photos are added, so the count can
            // exceed what the grid shows.
            SnsPrefs.setAlbumPhotoCount(photos.size());
        }
        BaseLogger.debug(TAG, "onGetUserAlbumReturn photos" + photos);
        List<PhotoInfo> subPhotoInfos;
        JSONObject obj;

        // With more than seven, only PhotoInfo items among the first seven are copied, so the
        // result can be shorter. Example: ten photos give at most seven entries.
        if (photos.size() > 7) {
            subPhotoInfos = new ArrayList<PhotoInfo>();
            Object photo = null;
            for (int i = 0; i < 7; ++i) {
                photo = photos.get(i);
                if (photo instanceof PhotoInfo) {
                    subPhotoInfos.add((PhotoInfo) photo);
                }
            }
        } else {
            // Seven or fewer are used as is, so each element must be a PhotoInfo or the loop's
            // cast throws.
            subPhotoInfos = photos;
        }

        for (PhotoInfo info : subPhotoInfos) {
            try {
                // A photo whose info lacks turl or url throws JSONException and only that photo is
                // skipped.
                obj = new JSONObject(info.info);
                String tUrl = obj.getString("turl");
                String url = obj.getString("url");
                BaseLogger.debug(TAG, "onGetIntSuccess photos turl" + tUrl + " url:" + url);

                if (!owner.isMyself()) {
                    if (info.status != 3) {
                        photoList.add(new PhotoItem(tUrl, url));
                    }
                    continue;
                }
                if (info.status == 3) {
                    // This is the same five-argument failed form the other callbacks use when
                    // rebuilding failed entries, with createtime as the index.
                    photoList.add(new PhotoItem(tUrl, url, false, true, info.createtime));
                } else {
                    photoList.add(new PhotoItem(tUrl, url, info.createtime));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        photoGrid.setPhotos(photoList);
    }

    @Override
    public void onFailure(int res) throws RemoteException {
        photoGrid.setPhotos(photoList);
    }
};
