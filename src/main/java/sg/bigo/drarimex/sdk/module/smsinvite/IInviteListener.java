/*
 * Binder interface through which invite progress and results are delivered across processes. Stub
 * is the receiving side: onTransact checks the interface token, reads the arguments in the order
 * Proxy wrote them and calls the matching method on the subclass. Proxy is the sending side: each
 * call packs its arguments, waits on a synchronous transact and rethrows any exception the
 * receiver wrote into the reply. asInterface picks between the two, so callers in the same process
 * skip parcelling.
 */
package sg.bigo.drarimex.sdk.module.smsinvite;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IInviteListener extends IInterface
{
	public void onResult(int result) throws RemoteException;

	public void onCount(int totalCount, int SentCount) throws RemoteException;

	public void onUidsResult(int result, String[] phones, int[] sendCodes) throws RemoteException;
	public void onPhonesResult(int result, String[] phones) throws RemoteException;
	/**
	 * The two ints travel by position; Stub and Proxy name them errCode and errInfo.
	 */
	public void onErrorMessage(int error, int errCode ,String message) throws RemoteException;

	public static abstract class Stub extends Binder implements IInviteListener
	{
		private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.smsinvite.IInviteListener";

		/**
		 * Codes count up from FIRST_CALL_TRANSACTION. Both sides use these same constants, so
		 * inserting or reordering one changes which method a call lands in.
		 */
		static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onCount = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onUidsResult = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_onPhonesResult = (IBinder.FIRST_CALL_TRANSACTION + 3);
		/**
		 * This code carries onErrorMessage calls.
		 */
		static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 4);

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A binder from this process returns its local IInviteListener as is. Any other non-null
		 * binder is wrapped in a new Proxy, and null gives null.
		 */
		public static IInviteListener asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
			if (((iInterface != null)) && (iInterface instanceof IInviteListener))
			{
				return (IInviteListener) iInterface;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		/**
		 * Returns true for every handled code, and unknown codes go to Binder.onTransact. Each
		 * handled call ends with writeNoException so that the Proxy's readException returns
		 * normally.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			boolean res = true;
			switch (code)
			{
			// Answers the descriptor query without checking a token.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				break;
			case TRANSACTION_onResult:
				data.enforceInterface(DESCRIPTOR);

				int remoteResult = data.readInt();

				this.onResult(remoteResult);
				reply.writeNoException();
				break;
			case TRANSACTION_onCount:
				data.enforceInterface(DESCRIPTOR);

				int total = data.readInt();
				int sentCount = data.readInt();

				this.onCount(total, sentCount);
				reply.writeNoException();
				break;
			case TRANSACTION_onUidsResult:
				data.enforceInterface(DESCRIPTOR);

				int result = data.readInt();
				// createStringArray and createIntArray return null when the sender wrote a null
				// array, so null arrays reach onUidsResult as null.
				String[] phones = data.createStringArray();
				int[] sendCodes = data.createIntArray();

				this.onUidsResult(result, phones, sendCodes);
				reply.writeNoException();
				break;
				
			case TRANSACTION_onPhonesResult:
				data.enforceInterface(DESCRIPTOR);

				int result1 = data.readInt();
				String[] phones1 = data.createStringArray();

				this.onPhonesResult(result1, phones1);
				reply.writeNoException();
				break;
			case TRANSACTION_onError:
				data.enforceInterface(DESCRIPTOR);

				int errCode = data.readInt();
				int errInfo = data.readInt();
				String errMessage = data.readString();

				this.onErrorMessage(errCode ,errInfo ,errMessage);
				reply.writeNoException();
				break;
			default:
				res = super.onTransact(code, data, reply, flags);
			}
			return res;
		}

		/**
		 * Sending side. Flags of 0 make every transact synchronous, so each call blocks until the
		 * receiver's method returns.
		 */
		private static class Proxy implements IInviteListener
		{
			private IBinder remote;

			Proxy(IBinder remote)
			{
				this.remote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				return this.remote;
			}

			@Override
			public void onResult(int result) throws RemoteException
			{

				// Both parcels come from Parcel's pool and are recycled in finally, even when
				// transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);

					data.writeInt(result);

					this.remote.transact(Stub.TRANSACTION_onResult, data, reply, 0);

					// Rethrows an exception recorded by the receiving side, or returns if
					// writeNoException was written.
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}

			}

			@Override
			public void onCount(int total, int count) throws RemoteException
			{

				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);

					data.writeInt(total);
					data.writeInt(count);

					this.remote.transact(Stub.TRANSACTION_onCount, data, reply, 0);

					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}

			}

			@Override
			public void onUidsResult(int result, String[] phoneNumbers, int[] sendCodes) throws RemoteException
			{

				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);

					data.writeInt(result);
					// phoneNumbers is written before sendCodes, the order in which Stub reads
					// them.
					data.writeStringArray(phoneNumbers);
					data.writeIntArray(sendCodes);

					this.remote.transact(Stub.TRANSACTION_onUidsResult, data, reply, 0);

					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}

			}
			
			@Override
			public void onPhonesResult(int result, String[] phones) throws RemoteException
			{

				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);

					data.writeInt(result);
					data.writeStringArray(phones);

					this.remote.transact(Stub.TRANSACTION_onPhonesResult, data, reply, 0);

					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onErrorMessage(int errCode ,int errInfo ,String message) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);

					data.writeInt(errCode);
					data.writeInt(errInfo);
					data.writeString(message);

					this.remote.transact(Stub.TRANSACTION_onError, data, reply, 0);

					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
