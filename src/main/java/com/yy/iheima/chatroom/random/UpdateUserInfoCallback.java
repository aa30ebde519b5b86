/*
 * Result callback for saving the user's basic info during the setup guide. On success, it hides
 * the progress dialog when dismissOnFinish is set. If the fragment is still attached, it stores
 * gender and the big head icon URL in the contacts row for the uid and shows the new avatar. It
 * starts an avatar load when there is no small icon URL, tells the activity the guide finished,
 * and sets account flags to 1 when notifyServer is set. On error, it hides the dialog the same
 * way, logs the code and shows a toast.
 */
package com.yy.iheima.chatroom.random;

import android.content.ContentValues;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chatroom.random.SetupGuideInformationFragment.GuideFinishListener;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.image.avatar.AvatarLoader;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.content.ContactProvider;

class UpdateUserInfoCallback implements ServiceCallback3 {
    final SetupGuideInformationFragment fragment;
    final boolean dismissOnFinish;
    final boolean notifyServer;
    final ContactInfoStruct contactInfo;

    UpdateUserInfoCallback(SetupGuideInformationFragment fragment, boolean dismissOnFinish, ContactInfoStruct contactInfo, boolean notifyServer) {
        this.fragment = fragment;
        this.dismissOnFinish = dismissOnFinish;
        this.contactInfo = contactInfo;
        this.notifyServer = notifyServer;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        BaseLogger.info("SetupGuideInformationFragment", "updateUserBasicInfo success!");
        if(dismissOnFinish) {
            fragment.hideProgressDialog();
        }
        // getActivity is null once the fragment is detached; the local row, avatar and guide
        // finish are then all skipped, though the dialog is already hidden.
        if(fragment.getActivity() != null) {
            ContentValues cv = new ContentValues();
            cv.put("gender", contactInfo.gender);
            cv.put("head_icon_url_big", contactInfo.headIconUrlBig);
            MyApplication.getContext().getContentResolver().update(ContactProvider.ContactInfoUris.contactsInfo,
                    cv, "uid=\"" + contactInfo.uid + "\"", null);

            fragment.avatarView.setImageUrl(contactInfo.headIconUrlBig, 1);
            fragment.onHeadIconChanged(contactInfo.headIconUrlBig);
            if (contactInfo.headIconUrl == null) {
                AvatarLoader avatarLoader = new AvatarLoader();
                avatarLoader.startLoad(new Context[]{fragment.getActivity()});
            }
            // The cast needs the host activity to implement GuideFinishListener.
            if(dismissOnFinish) {
                ((GuideFinishListener)fragment.getActivity()).onGuideFinished();
            }

            if(notifyServer) {
                try {
                    ConfigOutlet.setAccountFlags(1);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(int errCode) throws RemoteException {
        if(dismissOnFinish) {
            fragment.hideProgressDialog();
        }
        BaseLogger.error("SetupGuideInformationFragment", "updateUserBasicInfo failed, error:" + errCode);
        // The application context lets the toast show even when the fragment is detached.
        Toast.makeText(MyApplication.getContext(), "设置失败，请检查网络", Toast.LENGTH_SHORT).show();
    }
}
