/*
 * IInviteListener whose callbacks all do nothing. asBinder returns null, so a Proxy that sends it
 * writes a null binder, and the receiving Stub's asInterface turns that back into a null listener.
 */
package sg.bigo.drarimex.sdk.module.smsinvite;

import android.os.IBinder;
import android.os.RemoteException;

public class DefaultInviteListener implements IInviteListener
{

	@Override
	public void onResult(int result) throws RemoteException
	{
	}

	@Override
	public void onCount(int totalCount, int sentCount) throws RemoteException
	{
	}

	@Override
	public void onUidsResult(int result,  String[] phoneNumbers, int[] sendCodes) throws RemoteException
	{
	}
	
	@Override
	public void onPhonesResult(int result, String[] phones) throws RemoteException
	{
	}

	@Override
	public IBinder asBinder()
	{
		return null;
	}

	@Override
	public void onErrorMessage(int errCode, int errInfo, String message) throws RemoteException
	{
		
	}

}
