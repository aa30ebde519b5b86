/*
 * Answers boolean queries through the patch manager from YYGlobals by passing one or three string
 * keys to installPatch. A null manager and a RemoteException both give false.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.patch.IPatchManager;

public class QueryOutlet {
    
    public static boolean queryFlag(String flagName) throws YYServiceUnboundException {
        boolean result = false;
        IPatchManager mgr = YYGlobals.getPatchManager();
        if(mgr == null) {
            return result;
        }
        // The exception is swallowed without logging, so a failed call cannot be told apart from a
        // false answer.
        try {
            result = mgr.installPatch(flagName);
        } catch (RemoteException e) {
        }
        return result;
    }
    
    public static boolean queryFlagTriple(String flagKey, String flagKey2, String flagKey3)
            throws YYServiceUnboundException {
        boolean result =  false;
        IPatchManager mgr = YYGlobals.getPatchManager();
        if(mgr == null)
            return result;
        try {
            result =  mgr.installPatch(flagKey, flagKey2, flagKey3);
        } catch (RemoteException e) {
            
        }
        return result;
    }
}
