/*
 * ServiceConnection callback that keeps MiuiVoipManager.voipService in step with the binding to
 * the remote VoIP service.
 */
package drarimex.com.miui.voip;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.miui.voip.remote.IRemoteVoipService;

import sg.bigo.drarimex.sdk.util.AppLog;

class VoipServiceConnection implements ServiceConnection {
    final MiuiVoipManager manager;

    VoipServiceConnection(MiuiVoipManager miuivoipmanager) {
        manager = miuivoipmanager;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // Wraps the raw binder in the AIDL interface proxy so that getCallState can call through
        // it.
        manager.voipService = IRemoteVoipService.Stub
                .asInterface(ibinder);
        AppLog.info("MiuiVoipManager", " onServiceConnected");
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        // Clearing the field makes getCallState fall back to returning zero.
        manager.voipService = null;
        AppLog.info("MiuiVoipManager", " onServiceDisconnected");
    }
}
