/*
 * Handles the result of saving a newly uploaded head icon for the contact fragment. On success it
 * stores contactInfo locally, rebuilds the photo grid with the new head icon first, updates config
 * and basic info, deletes the temporary photo file and reports the change. On failure it offers a
 * retry through RetryUploadClickListener, which reuses this object's fragment and uid.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.SnsProfilePostSender;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

class ContactHeadIconSaveCallback implements ServiceCallback {

    final ContactFragment fragment;
    final String uid;

    ContactHeadIconSaveCallback(final ContactFragment fragment, final String uid) {
        this.fragment = fragment;
        this.uid = uid;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The progress indicator is hidden first on both paths, and the activity may already be
        // gone, so it is checked for null.
        if (this.fragment.getBaseActivity() != null) {
            this.fragment.getBaseActivity().hideProgress();
        }

        ContactInfoUtils.saveContactInfos(this.fragment.getActivity(),
                new ContactInfoStruct[]{this.fragment.contactInfo});
        final List photos = new ArrayList<>();
        new ArrayList<>();

        final List<DragPhotoGridView.PhotoGridItem> oldPhotos = this.fragment.photoGrid.getPhotos();

        // The first grid item is dropped and replaced by the head icon item built next, so the
        // head icon stays at position 0 and the other items keep their order.
        oldPhotos.remove(0);

        // The three-argument form with true is used only for this head icon item.
        photos.add(this.fragment.new PhotoItem(this.fragment.contactInfo.headIconUrl,
                this.fragment.contactInfo.headIconUrlBig, true));

        // Each remaining item is copied as a fresh PhotoItem. Placeholders keep the false/true
        // form so they stay placeholders; all others use the plain two-URL form.
        for (final DragPhotoGridView.PhotoGridItem photoItem : oldPhotos) {
            final ContactFragment.PhotoItem _photoItem = (ContactFragment.PhotoItem) photoItem;
            if (_photoItem.isPlaceholder()) {
                photos.add(this.fragment.new PhotoItem(photoItem.getUrl(), _photoItem.bigUrl, false, true));
            } else {
                photos.add(this.fragment.new PhotoItem(photoItem.getUrl(),
                        _photoItem.bigUrl));
            }
        }

        this.fragment.photoGrid.setFilterPhotos(photos);

        try {
            ConfigServiceProxy.setSecretToken(this.fragment.contactInfo.headIconUrl);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        this.fragment.updateBasicInfo(this.fragment.contactInfo);

        this.fragment.tempPhotoFile.delete();

        SnsProfilePostSender.getInstance().setHeadIcon(this.uid);
        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "ProfileSetHeadIcon");
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        if (this.fragment.getBaseActivity() != null) {
            this.fragment.getBaseActivity().hideProgress();
        }

        // The listener holds this callback so that a retry can reach the same fragment and uid.
        final View.OnClickListener clickListener = new RetryUploadClickListener(this);
        if (this.fragment.getBaseActivity() != null) {
            this.fragment.getBaseActivity().showCommonAlert(0, R.string.xhalo_uploading_avatar_failure,
                    R.string.xhalo_retry, R.string.xhalo_cancel,
                    clickListener);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
