/*
 * Callback pair for a comments request: results arrive as untyped maps, failures as an int code.
 */
package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface KKGetCommentsListener extends IInterface {
    void onCommentsError(int error) throws RemoteException;

    void onCommentsReceived(byte reason, Map commentMap, Map users, Map replyUsers) throws RemoteException;
}
