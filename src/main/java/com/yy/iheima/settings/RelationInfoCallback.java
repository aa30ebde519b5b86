/*
 * Receives a user's extra relation info and hands the first entry to ExtraInfoSaveTask, which
 * stores it in the relation table. Errors and empty results are only logged.
 */
package com.yy.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.relationship.GetUserExtraInfoListener;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;
import com.yy.sdk.util.ThreadUtil;

import java.util.List;

class RelationInfoCallback implements GetUserExtraInfoListener {

    final PersonalProfileSettingFragment fragment;

    RelationInfoCallback(PersonalProfileSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExtraInfo(List<RelationSnsContactStruct> list) throws RemoteException {
        BaseLogger.debug("yymeet-app", "PersonalProfileSettingFragment # loadpersonalstatus getUserExtraInfo onOpSuccess:");
        // Null and empty lists are treated alike; entries after the first are ignored.
        if (list == null || list.size() < 1) {
            BaseLogger.error("yymeet-app", "SocialFragment # loadpersonalstatus getUserExtraInfo onOpSuccess but uinfos is empty");
        } else {
            RelationSnsContactStruct struct = list.get(0);
            // Posting to the main handler runs the database write later on the main thread instead
            // of inside this callback.
            ThreadUtil.getMainHandler()
                    .post(new ExtraInfoSaveTask(this, struct));
        }
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        BaseLogger.debug("yymeet-app", "PersonalProfileSettingFragment # loadpersonalstatus getUserExtraInfo fail:" + errorCode);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
