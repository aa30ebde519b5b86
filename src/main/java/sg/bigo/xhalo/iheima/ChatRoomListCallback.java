package sg.bigo.xhalo.iheima;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalo.iheima.community.SnsPrefs;
import sg.bigo.drarimex.sdk.module.chatroom.GetRdUserAlbumListener;

/**
 * Stores the album photo count; errors are ignored.
 */
final class ChatRoomListCallback implements GetRdUserAlbumListener {

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onResultCode(int errorCode) throws RemoteException {
	}

	
	@Override
	public void onUserAlbum(List photoIds) throws RemoteException 
	{
		// Throws if photoIds is null.
		SnsPrefs.setAlbumPhotoCount(photoIds.size());
	}

}
