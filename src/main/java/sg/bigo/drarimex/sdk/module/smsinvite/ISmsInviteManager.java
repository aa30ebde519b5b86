/*
 * Binder interface for asking a service to send invites, either to contact uids or by SMS text,
 * and for registering listeners for the results. Unlike IInviteListener, every call here is
 * one-way: Proxy sends with FLAG_ONEWAY and no reply parcel, so the caller does not wait, gets no
 * return value and sees no exception thrown by the receiver. Results therefore come back only
 * through an IInviteListener passed with a call or registered. Its binder travels inside the
 * request and is turned back into a listener by IInviteListener.Stub.asInterface.
 */
package sg.bigo.drarimex.sdk.module.smsinvite;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISmsInviteManager extends IInterface
{
	public void inviteUids(long[] contactUids, IInviteListener listener) throws RemoteException;

	public void registerListener(IInviteListener listener) throws RemoteException;

	public void unregisterListener(IInviteListener listener) throws RemoteException;

	public void inviteBySms(String message, IInviteListener listener) throws RemoteException;

	public static abstract class Stub extends Binder implements ISmsInviteManager
	{
		private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.smsinvite.ISmsInviteManager";

		/**
		 * Transaction codes shared by Stub and Proxy; their order defines the protocol.
		 */
		static final int TRANSACTION_inviteUids = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_unregisterListener = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_InviteBySms = (IBinder.FIRST_CALL_TRANSACTION + 3);

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A binder from this process yields the local object, any other binder gets a Proxy, and
		 * null gives null.
		 */
		public static ISmsInviteManager asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
			if (((iInterface != null)) && (iInterface instanceof ISmsInviteManager))
			{
				return (ISmsInviteManager) iInterface;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		/**
		 * No case writes to reply, since one-way calls carry no reply. Unknown codes go to
		 * Binder.onTransact.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			boolean res = true;
			switch (code)
			{
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				break;
			case TRANSACTION_inviteUids:
				data.enforceInterface(DESCRIPTOR);

				long[] contactUids = data.createLongArray();

				// The listener binder is read after the uid array, matching the Proxy's write
				// order.
				this.inviteUids(contactUids, IInviteListener.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_registerListener:
				data.enforceInterface(DESCRIPTOR);

				IInviteListener listener = IInviteListener.Stub.asInterface(data.readStrongBinder());

				this.registerListener(listener);
				break;
			case TRANSACTION_unregisterListener:
				data.enforceInterface(DESCRIPTOR);

				IInviteListener listener2 = IInviteListener.Stub.asInterface(data.readStrongBinder());

				this.unregisterListener(listener2);
				break;
			case TRANSACTION_InviteBySms:
				data.enforceInterface(DESCRIPTOR);

				String massage = data.readString();

				this.inviteBySms(massage, IInviteListener.Stub.asInterface(data.readStrongBinder()));
				break;
			default:
				res = super.onTransact(code, data, reply, flags);
			}
			return res;
		}

		private static class Proxy implements ISmsInviteManager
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
			public void inviteUids(long[] contactUids, IInviteListener listner) throws RemoteException
			{

				Parcel data = Parcel.obtain();
				// reply stays null because a FLAG_ONEWAY transact returns as soon as the call is
				// dispatched, and no reply is ever read.
				Parcel reply = null;
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);

					data.writeLongArray(contactUids);
					// A null listener is sent as a null binder, which the receiving Stub turns
					// back into a null listener.
					data.writeStrongBinder((listner != null) ? listner.asBinder() : null);

					this.remote.transact(Stub.TRANSACTION_inviteUids, data, reply, FLAG_ONEWAY);

				}
				finally
				{
					// Only data needs recycling, as no reply parcel was obtained.
					data.recycle();
				}
			}

			@Override
			public void registerListener(IInviteListener listener) throws RemoteException
			{

				Parcel data = Parcel.obtain();
				Parcel reply = null;
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);

					data.writeStrongBinder((listener != null) ? listener.asBinder() : null);

					// registerListener and unregisterListener send only the listener's binder; the
					// receiver gets the listener back through asInterface.
					this.remote.transact(Stub.TRANSACTION_registerListener, data, reply, FLAG_ONEWAY);

				}
				finally
				{
					data.recycle();
				}
			}

			@Override
			public void unregisterListener(IInviteListener listener) throws RemoteException
			{

				Parcel data = Parcel.obtain();
				Parcel reply = null;
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);

					data.writeStrongBinder((listener != null) ? listener.asBinder() : null);

					this.remote.transact(Stub.TRANSACTION_unregisterListener, data, reply, FLAG_ONEWAY);

				}
				finally
				{
					data.recycle();
				}
			}

			@Override
			public void inviteBySms(String message, IInviteListener listner) throws RemoteException
			{

				Parcel data = Parcel.obtain();
				Parcel reply = null;
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);

					// The message is written before the listener binder, the order in which Stub
					// reads them.
					data.writeString(message);
					data.writeStrongBinder((listner != null) ? listner.asBinder() : null);

					this.remote.transact(Stub.TRANSACTION_InviteBySms, data, reply, FLAG_ONEWAY);

				}
				finally
				{
					data.recycle();
				}

			}
		}
	}
}
