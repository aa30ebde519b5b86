package sg.bigo.xhalo.iheima;

import android.content.Intent;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.sdk.module.genera.SelfReceptionistInfo;
import sg.bigo.drarimex.sdk.module.genera.SelfReceptionistListener;

/**
 * On any non-null info, makes sure chat 20009 exists, adds a notice and broadcasts an update for
 * that chat.
 */
final class ReceptionistInfoCallback extends SelfReceptionistListener.Stub {

	@Override
	public void onInfo(SelfReceptionistInfo info) throws RemoteException {
		if ( info != null ) {
			// The chat id 20009 here must equal the "key_chat_id" extra sent below.
			ChatUtils.getOrCreateChat(AppContext.getContext(), 20009L, 20009);
			MessageUtils.createSpecialNotice(AppContext.getContext(), "");
			
			Intent updateIntent = new Intent("sg.bigo.xhalo.weihui.action.NOTIFY_UPDATE_MSG");
			updateIntent.putExtra("key_chat_id", 20009);
			// Errors are ignored, and a null info does nothing.
			AppContext.getContext().sendBroadcast(updateIntent);				
		}
	}

	@Override
	public void onError(int errCode) throws RemoteException {		
	}

}
