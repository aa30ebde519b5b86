package com.yy.iheima.settings;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.content.RelationContactDao;
import com.yy.sdk.module.relationship.data.WorkExperienceStruct;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * Answer to a work-entry delete: on success the entry leaves the local store and the card; on a
 * failure (or no answer) the entry stays and a toast says so.
 */
class WorkDeleteCallback implements ServiceCallback {
    /**
     * Held for the lifetime of the request; the answer may come after the fragment has left its
     * activity.
     */
    final ExperienceProfileFragment fragment;
    final WorkExperienceStruct work;

    WorkDeleteCallback(ExperienceProfileFragment fragment, WorkExperienceStruct work) {
        this.fragment = fragment;
        this.work = work;
    }

    @Override
    public void onSuccess(int seqId) throws RemoteException {
        BaseLogger.debug("ExperienceProfile", "delete work experience ok, dataId = " + work.dataId);
        // When the fragment is detached, the local row is not deleted, but the fragment is still
        // told the delete succeeded.
        if (fragment.getActivity() != null) {
            RelationContactDao.deleteWorkExperience(fragment.getActivity(), work.dataId);
        }
        fragment.onWorkExperienceDeleted(work, true, seqId);
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        BaseLogger.debug("ExperienceProfile", "delete work experience failed: " + reason);
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), R.string.relation_delete_experience_failed, Toast.LENGTH_SHORT).show();
        }
        // The fragment is told in both cases; the third argument is the seqId on success and the
        // reason code here.
        fragment.onWorkExperienceDeleted(work, false, reason);
    }
}
