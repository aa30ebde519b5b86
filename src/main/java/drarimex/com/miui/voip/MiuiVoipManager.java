/*
 * Process-wide singleton that binds to the com.miui.voip remote service and reports its call
 * state. bind must run first. The VoipServiceConnection it registers sets and clears the shared
 * voipService field as the connection comes and goes, and getCallState reads that field.
 */
package drarimex.com.miui.voip;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.miui.voip.remote.IRemoteVoipService;

import sg.bigo.drarimex.sdk.util.AppLog;

public class MiuiVoipManager {
    private static MiuiVoipManager instance = new MiuiVoipManager();
    private Context context;
    private ServiceConnection connection = new VoipServiceConnection(this);
    /**
     * Package-private so VoipServiceConnection can set it; it is null before connection and after
     * disconnection.
     */
    IRemoteVoipService voipService;

    private MiuiVoipManager() {
    }

    public static MiuiVoipManager getInstance() {
        return instance;
    }

    public void bind(Context context) {
        this.context = context;
        try {
            Intent intent = new Intent(
                    "com.miui.voip.REMOTE_SERVICE");
            intent.setPackage("com.miui.voip");
            // 1 == Context.BIND_AUTO_CREATE
            this.context.bindService(intent, connection, 1);
        } catch (Exception e) {
            AppLog.error("MiuiVoipManager", "bind MIUI Voip service failed", e);
        }
    }

    public int getCallState() {
        try {
            if (voipService != null)
                return voipService.getCallState();
        } catch (RemoteException e) {
            AppLog.logThrowable("MiuiVoipManager", "getCallState", e);
        }
        // Zero is returned when there is no connection yet, after a disconnection, or when the
        // remote call throws, so isIdle then reports true.
        return 0;
    }

    public boolean isIdle() {
        return getCallState() == 0;
    }
}
