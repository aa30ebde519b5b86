/*
 * Album listener that recomputes the reward activity's photo count from an album result and then
 * refreshes its task status. The count is one for a non-empty display name plus one per album
 * image. Error codes are ignored.
 */
package sg.bigo.xhalo.iheima.settings.dialbackfee;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.List;

import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.chatroom.GetRdUserAlbumListener;

class RewardListCallback implements GetRdUserAlbumListener {
    
    final GainCompleteRewardActivity activity;
    
    RewardListCallback(GainCompleteRewardActivity activity) { this.activity = activity; }
    
    @Override
    public IBinder asBinder() { return null; }
    
    @Override
    public void onResultCode(int code) throws RemoteException { }
    
    @Override
    public void onUserAlbum(List imgs) throws RemoteException {
        // Once every task is completed, later album results are ignored and the count stays as it
        // was.
        if (activity.allCompleted) {
            return;
        }
        // A null list leaves both the count and the task status untouched.
        if (imgs != null) {
            // Reset first so repeated results replace the count instead of adding to it; a display
            // name plus 3 images gives 4.
            activity.photoCount = 0;
            try { // 昵称
                if (!TextUtils.isEmpty(ConfigServiceProxy.getDisplayName())) activity.photoCount++;
            } catch (YYServiceUnboundException e) { e.printStackTrace(); }                    
            activity.photoCount += imgs.size();
            activity.refreshTaskStatus();
        }
    }
}
