/*
 * Defines a Binder callback that delivers four int counts and a byte status code for a user's
 * brief relation data, or else a bare result code. Stub decodes incoming transactions and invokes
 * the implementation. Proxy encodes calls into Parcels and sends them through the remote binder.
 * Both sides rely on the same descriptor, the same transaction codes and the same field order.
 */
package sg.bigo.drarimex.sdk.module.follows;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GetUserBriefRelationListener extends IInterface {

	void onBriefRelation(int newBeFollowedCount, int newFollowCount,
			int blackRelBeSeted, int blackRelSetCount, byte succCode) throws RemoteException;

	void onResult(int resCode) throws RemoteException;

	static abstract class Stub extends Binder implements
			GetUserBriefRelationListener {

		public Stub() {
			this.attachInterface(this,
					"sg.bigo.drarimex.sdk.module.follows.IGetUserBriefRelationListener");
		}

		/**
		 * Cast an IBinder object into an
		 * sg.bigo.drarimex.sdk.module.follows.IGetUserBriefRelationListener
		 * interface, generating a proxy if needed.
		 */
		public static GetUserBriefRelationListener asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// When the binder is local, the Stub is returned directly and calls stay in-process;
			// otherwise a Proxy marshals every call.
			IInterface iin = obj
					.queryLocalInterface("sg.bigo.drarimex.sdk.module.follows.IGetUserBriefRelationListener");
			if (((iin != null) && (iin instanceof GetUserBriefRelationListener))) {
				return ((GetUserBriefRelationListener) iin);
			}
			return new Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString("sg.bigo.drarimex.sdk.module.follows.IGetUserBriefRelationListener");
				return true;
			}
			case TRANSACTION_onBriefRelation: {
				// This rejects the transaction if the sender's interface token names a different
				// descriptor.
				data.enforceInterface("sg.bigo.drarimex.sdk.module.follows.IGetUserBriefRelationListener");
				final int _arg0;
				// The reads must mirror the Proxy's writes exactly: first the four ints in the
				// order newBeFollowedCount, newFollowCount, blackRelBeSeted and blackRelSetCount,
				// then one byte. Swapping any two would silently mix up the counts.
				_arg0 = data.readInt();
				final int _arg1;
				_arg1 = data.readInt();
				final int _arg2;
				_arg2 = data.readInt();
				final int _arg3;
				_arg3 = data.readInt();
				final byte _arg4;
				_arg4 = data.readByte();
				this.onBriefRelation(_arg0, _arg1, _arg2, _arg3, _arg4);
				// This marks a normal return, so the Proxy's readException finds no error to
				// rethrow.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResult: {
				data.enforceInterface("sg.bigo.drarimex.sdk.module.follows.IGetUserBriefRelationListener");
				final int _arg0;
				_arg0 = data.readInt();
				this.onResult(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements GetUserBriefRelationListener {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public void onBriefRelation(int newBeFollowedCount,
					int newFollowCount, int blackRelBeSeted,
					int blackRelSetCount, byte succCode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.follows.IGetUserBriefRelationListener");
					_data.writeInt(newBeFollowedCount);
					_data.writeInt(newFollowCount);
					_data.writeInt(blackRelBeSeted);
					_data.writeInt(blackRelSetCount);
					_data.writeByte(succCode);
					// The call is sent with flag 0, so it blocks until the receiving Stub has
					// handled it; a transport failure surfaces as a RemoteException.
					this.remote.transact(
							Stub.TRANSACTION_onBriefRelation, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					// The Parcels are recycled in finally, so they return to the pool even when an
					// exception is thrown.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResult(int resCode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.follows.IGetUserBriefRelationListener");
					_data.writeInt(resCode);
					this.remote.transact(Stub.TRANSACTION_onResult, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}
		}

		/**
		 * These codes identify each method on the wire. Stub and Proxy share them, so changing one
		 * breaks any peer that still uses the old value.
		 */
		static final int TRANSACTION_onBriefRelation = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 1);
	}
}
