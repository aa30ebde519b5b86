/*
 * Receives the result map for AppModuleManager's request and stores the two module switches in
 * AppPrefs. It marks the owner fetched only on success; a failure is just logged.
 */
package sg.bigo.xhalo.iheima.fgservice;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import org.json.JSONObject;

import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.MapResultListener;

class ModuleEntryCallback implements MapResultListener {
    final AppModuleManager owner;
    final JSONObject request;
    ModuleEntryCallback(AppModuleManager owner, JSONObject request) {
        this.owner = owner;
        this.request = request;
    }
    @Override
    public void onMapResult(Map srcmap) throws RemoteException {
        LevelLogUtil.info(AppModuleManager.TAG, "pullAppModuleEntry " + request.toString() + " onGetSuccess data=" + srcmap);
        // parse data
        Byte keyEnableRedPacket = (Byte) srcmap.get(101);
        AppPrefs.setModuleEnableRedPacket(owner.context, (keyEnableRedPacket != null && keyEnableRedPacket == 1));
        
        Byte keyEnableKankan = (Byte) srcmap.get(102);
        AppPrefs.setModuleEnableKankan(owner.context, (keyEnableKankan != null && keyEnableKankan == 1));
        
        // Set last, after both switches are stored, so an exception while storing leaves the owner
        // free to fetch again.
        owner.fetched = true;
    }

    @Override
    public void onFailure(int reson) throws RemoteException {
        LevelLogUtil.info(AppModuleManager.TAG, "pullAppModuleEntry onGetFailed reason=" + reson);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
