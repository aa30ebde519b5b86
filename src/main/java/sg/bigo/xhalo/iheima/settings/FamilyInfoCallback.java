/*
 * Receives the family group id from the service, stores it on the settings fragment and has the
 * fragment load that family.
 */
package sg.bigo.xhalo.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.LongResultCallback;

class FamilyInfoCallback implements LongResultCallback {

    final SettingFragment fragment;

    FamilyInfoCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(long value) throws RemoteException {
        LevelLogUtil.debug(SettingFragment.TAG, "fetchFamilyInfo onGetLongSuccess family gid:" + value);
        // The id is stored before loadFamily, so the fragment already holds it during the load.
        fragment.familyId = value;
        fragment.loadFamily(fragment.familyId);
    }

    /**
     * Errors are ignored, so familyId keeps its previous value.
     */
    @Override
    public void onError(int errorCode) throws RemoteException {

    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
