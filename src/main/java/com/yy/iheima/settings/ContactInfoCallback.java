package com.yy.iheima.settings;

import android.content.ContentValues;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.content.RelationContactDao;
import com.yy.sdk.module.relationship.GetUserExtraInfoListener;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

/**
 * The user's career extra info from the server: the first entry's status and version go into the
 * local relation row (columns data3, data4). Empty answers and errors are only logged.
 */
class ContactInfoCallback implements GetUserExtraInfoListener {
    final ExperienceProfileFragment fragment;

    ContactInfoCallback(ExperienceProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExtraInfo(List<RelationSnsContactStruct> list) throws RemoteException {
        if (list == null || list.isEmpty()) {
            BaseLogger.error("ExperienceProfile", "getUserExtraInfo ok but the answer is empty");
            return;
        }
        // Only the first entry is used; any further entries are ignored.
        RelationSnsContactStruct struct = list.get(0);
        // The fragment may be detached by the time the answer comes; then nothing is written.
        if (fragment.getActivity() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // personal_status goes to data3 and version to data4.
        values.put("data3", struct.personal_status);
        values.put("data4", struct.version);
        // The row is picked by the struct's uid.
        RelationContactDao.updateRelationRow(fragment.getActivity(), struct.uid, values);
    }

    @Override
    public void onError(int errCode) throws RemoteException {
        BaseLogger.debug("ExperienceProfile", "getUserExtraInfo failed: " + errCode);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
