package com.yy.iheima.settings;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.content.RelationContactDao;
import com.yy.sdk.module.relationship.data.EducationStruct;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * Answer to an education delete: on success the entry leaves the local store and the card; on a
 * failure (or no answer) the entry stays and a toast says so.
 */
class EducationDeleteCallback implements ServiceCallback {
    final ExperienceProfileFragment fragment;
    final EducationStruct education;

    EducationDeleteCallback(ExperienceProfileFragment fragment, EducationStruct education) {
        this.fragment = fragment;
        this.education = education;
    }

    @Override
    public void onSuccess(int seqId) throws RemoteException {
        BaseLogger.debug("ExperienceProfile", "delete education ok, dataId = " + education.dataId);
        // A detached fragment skips the local delete, but onEducationDeleted is still told the
        // outcome.
        if (fragment.getActivity() != null) {
            RelationContactDao.deleteEducation(fragment.getActivity(), education.dataId);
        }
        // The third argument is the seqId here and the failure reason in onFailed.
        fragment.onEducationDeleted(education, true, seqId);
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        BaseLogger.debug("ExperienceProfile", "delete education failed: " + reason);
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), R.string.relation_delete_experience_failed, Toast.LENGTH_SHORT).show();
        }
        // The entry stays in the local store; only the fragment is told of the failure.
        fragment.onEducationDeleted(education, false, reason);
    }
}
