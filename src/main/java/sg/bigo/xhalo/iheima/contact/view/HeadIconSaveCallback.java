/*
 * Completes a head-icon save. On success it stores the fragment's contactInfo locally and rebuilds
 * the photo grid with a new head entry first, then clears the user cache entry and sends the
 * avatar URL to the config service. It then sends a basic-info update, deletes the temporary photo
 * file, hands the URL to the profile post sender and reports an analytics event. On failure it
 * shows a retry dialog whose positive button resends the same URL through
 * HeadIconRetryClickListener.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.SnsProfilePostSender;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.cache.UserCacheManager;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

class HeadIconSaveCallback implements ServiceCallback {
    final ContactEditFragment fragment;
    /**
     * The saved URL, kept so that a retry and the profile post sender both use the same value.
     */
    final String url;

    HeadIconSaveCallback(ContactEditFragment contactEditFragment, String url) {
        this.fragment = contactEditFragment;
        this.url = url;
    }

    @Override
    public void onSuccess() throws RemoteException {
        if (this.fragment.getHostActivity() != null) {
            this.fragment.getHostActivity().dismissLoading();
        }
        // Persists fragment.contactInfo as it is in memory; the new head item and the avatar URL
        // below are read from this same object.
        ContactInfoUtils.saveContactInfos(this.fragment.getActivity(), new ContactInfoStruct[]{this.fragment.contactInfo});
        List newPhotos = new ArrayList();
        List<String> path = new ArrayList();
        List<DragPhotoGridView.PhotoGridItem> list = this.fragment.photoGrid.getPhotos();
        // The first grid item is replaced the same way as in BasicInfoUpdateCallback, and an empty
        // grid is left as is.
        if (list.size() > 0) {
            list.remove(0);
        }
        newPhotos.add(this.fragment.new PhotoItem(this.fragment.contactInfo.headIconUrl, this.fragment.contactInfo.headIconUrlBig, true));
        for (DragPhotoGridView.PhotoGridItem item : list) {
            // Deleted photos keep their state through the four-argument form (false, true). Any
            // grid item that is not a ContactEditFragment.PhotoItem makes the cast throw.
            if (((ContactEditFragment.PhotoItem) item).isDeleted()) {
                newPhotos.add(this.fragment.new PhotoItem(item.getSmallUrl(), ((ContactEditFragment.PhotoItem) item).bigUrl, false, true));
            } else {
                newPhotos.add(this.fragment.new PhotoItem(item.getSmallUrl(), ((ContactEditFragment.PhotoItem) item).bigUrl));
            }
        }
        this.fragment.photoGrid.setPhotos(newPhotos);
        UserCacheManager.getInstance().removeUserCache(this.fragment.myUid);
        try {
            // If the config service is unbound, only this step is skipped; the basic-info update
            // and the later steps still run.
            ConfigServiceProxy.setAvatarUrl(this.fragment.contactInfo.headIconUrl);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // The whole contactInfo is sent as a basic-info update once the local save and grid
        // rebuild are done.
        this.fragment.updateBasicInfo(this.fragment.contactInfo);
        // The boolean result of delete is ignored; a file that is already gone just makes it
        // return false.
        this.fragment.tempPhotoFile.delete();
        SnsProfilePostSender.getInstance().setHeadIcon(this.url);
        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "ProfileSetHeadIcon");
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        if (this.fragment.getHostActivity() != null) {
            this.fragment.getHostActivity().dismissLoading();
        }
        HeadIconRetryClickListener listener = new HeadIconRetryClickListener(this);
        if (this.fragment.getHostActivity() != null) {
            // The retry dialog is passed 0 as its title, and it appears only while a host activity
            // exists; otherwise the failure has no visible effect.
            this.fragment.getHostActivity().showConfirmDialog(0, R.string.xhalo_uploading_avatar_failure, R.string.xhalo_retry, R.string.xhalo_cancel, listener);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
