/*
 * Receives the extra profile fields asked for by loadPersonalStatus and passes the first user's
 * personal status to the profile, which then redraws. An empty or null list and any error are only
 * logged, so the status shown stays as it was.
 */
package com.yy.iheima.chatroom.random.callbacks;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.relationship.GetUserExtraInfoListener;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;

import java.util.List;

class RelationStatusCallback implements GetUserExtraInfoListener {
    final RandomProfileModel profile;

    RelationStatusCallback(RandomProfileModel profile) {
        this.profile = profile;
    }

    @Override
    public void onExtraInfo(List<RelationSnsContactStruct> uinfos) throws RemoteException {
        BaseLogger.debug(RandomProfileModel.TAG, "loadPersonalStatus# RelationLet getUserExtraInfo onOpSuccess:");
        if (uinfos == null || uinfos.size() < 1) {
            BaseLogger.error(RandomProfileModel.TAG, "loadPersonalStatus# RelationLet getUserExtraInfo onOpSuccess but uinfos is empty");
            return;
        }

        // Only the first entry is read, since the request names a single uid.
        RelationSnsContactStruct info = uinfos.get(0);
        profile.setPersonalStatus(info.personal_status);
    }

    @Override
    public void onError(int error) throws RemoteException {
        BaseLogger.debug(RandomProfileModel.TAG, "loadPersonalStatus# RelationLet getUserExtraInfo fail:" + error);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
