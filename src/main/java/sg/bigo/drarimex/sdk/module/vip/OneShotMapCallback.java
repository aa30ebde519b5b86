/*
 * Binder callback that hands a VIP query result code and its map to the wrapped listener, then
 * clears its reference to that listener.
 */
package sg.bigo.drarimex.sdk.module.vip;

import android.os.RemoteException;

import java.util.Map;

public class OneShotMapCallback extends OnGetUserVipQueryResult.OnGetUserVipQueryResultStub {

	private OnGetUserVipQueryResult listener;

	public OneShotMapCallback(OnGetUserVipQueryResult listener) {
		this.listener = listener;
	}

	@Override
	public void onGetUserVipQuery(int result, Map facts)
			throws RemoteException {
		listener.onGetUserVipQuery(result, facts);
		listener = null;
	}

}
