/*
 * Handles the result of a basic-info update for one contact. On success it writes gender and the
 * big head-icon URL into that uid's row in the contacts provider. It then rebuilds the fragment's
 * photo grid with a new head item first, followed by the other photos with their deleted state
 * kept, and evicts the user cache entry so later reads pick up the change. A failure only logs the
 * error code.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.content.ContentValues;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.drarimex.cache.UserCacheManager;
import sg.bigo.drarimex.content.ContactProvider;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.util.LogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

class BasicInfoUpdateCallback implements ServiceCallback {
    final ContactEditFragment fragment;
    /**
     * The struct whose values were sent; its gender, big icon URL and uid drive the local write
     * and the cache eviction.
     */
    final ContactInfoStruct contactToSave;

    BasicInfoUpdateCallback(ContactEditFragment contactEditFragment, ContactInfoStruct contactInfoStruct) {
        this.fragment = contactEditFragment;
        this.contactToSave = contactInfoStruct;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LogUtil.i(ContactEditFragment.TAG, "updateUserBasicInfo success!");
        ContentValues contentVal = new ContentValues();
        contentVal.put("gender", this.contactToSave.gender);
        contentVal.put("head_icon_url_big", this.contactToSave.headIconUrlBig);
        // The uid is embedded in double quotes in the selection, so uid 123 gives uid="123", and
        // no selection args are used; matching rows are updated and none is inserted.
        AppContext.getInstance().getContentResolver().update(ContactProvider.Contacts.CONTENT_URI, contentVal, "uid=\"" + this.contactToSave.uid + "\"", null);
        List newPhotos = new ArrayList();
        List<String> path = new ArrayList();
        List<DragPhotoGridView.PhotoGridItem> list = this.fragment.photoGrid.getPhotos();
        // Drops the current first grid item so a fresh head item can take its place; an empty grid
        // is left as is.
        if (list.size() > 0) {
            list.remove(0);
        }
        // The new head item is built from fragment.contactInfo, not from contactToSave, so the
        // grid shows whatever icon URLs the fragment holds at this moment.
        newPhotos.add(this.fragment.new PhotoItem(this.fragment.contactInfo.headIconUrl, this.fragment.contactInfo.headIconUrlBig, true));
        for (DragPhotoGridView.PhotoGridItem item : list) {
            // Each remaining item is rebuilt from its small and big URLs. Deleted ones use the
            // four-argument form with false, true, so their deleted state survives the rebuild.
            // Every grid item must be a ContactEditFragment.PhotoItem, or the cast throws
            // ClassCastException.
            if (((ContactEditFragment.PhotoItem) item).isDeleted()) {
                newPhotos.add(this.fragment.new PhotoItem(item.getSmallUrl(), ((ContactEditFragment.PhotoItem) item).bigUrl, false, true));
            } else {
                newPhotos.add(this.fragment.new PhotoItem(item.getSmallUrl(), ((ContactEditFragment.PhotoItem) item).bigUrl));
            }
        }
        this.fragment.photoGrid.setPhotos(newPhotos);
        // Eviction comes after the provider write, so the next cache lookup for this uid reloads
        // the updated data.
        UserCacheManager.getInstance().removeUserCache(this.contactToSave.uid);
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        LogUtil.e(ContactEditFragment.TAG, "updateUserBasicInfo failed, error:" + errCode);
    }
}
