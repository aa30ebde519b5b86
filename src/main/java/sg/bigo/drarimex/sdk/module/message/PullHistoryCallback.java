/*
 * Binder stub that forwards a single history-pull result or error to a wrapped
 * PullHistoryMsgListener through CallbackPoster, and then drops its reference to that listener.
 */
package sg.bigo.drarimex.sdk.module.message;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class PullHistoryCallback extends PullHistoryMsgListener.Stub {
   private PullHistoryMsgListener listener;

   public PullHistoryCallback(PullHistoryMsgListener listener) {
      this.listener = listener;
   }

   @Override
   public void onHistoryPulled(long max, long min, int count, int remaining) throws RemoteException {
      LevelLogUtil.debug("TimelineFragment", "onPullHistoryMsgSuccess count(" + count + ") remain("+ remaining +")");
      CallbackPoster.postUtLongs(listener, max, min, count, remaining);
      // The reference is cleared after the first result, so a later callback would pass null to
      // CallbackPoster.
      listener = null;
   }

   @Override
   public void onError(int code) throws RemoteException {
      CallbackPoster.postUtCode(listener, code);
      listener = null;
   }
}
