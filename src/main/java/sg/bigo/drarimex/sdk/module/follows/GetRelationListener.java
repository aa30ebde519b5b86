/*
 * Defines a Binder callback for relation lookups, which delivers either a map of relations or a
 * bare result code across processes. Stub is the receiving side: it decodes incoming transactions
 * and calls the implementing object. Proxy is the sending side: it writes the interface token and
 * arguments into a Parcel and makes a blocking transact call. Both sides must agree on the
 * descriptor, the transaction codes and the argument order.
 */
package sg.bigo.drarimex.sdk.module.follows;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface GetRelationListener extends IInterface {

	void onRelations(Map relation) throws RemoteException;

	void onResult(int resCode) throws RemoteException;

	static abstract class Stub extends Binder implements GetRelationListener {

		public Stub() {
			this.attachInterface(this,
					"sg.bigo.drarimex.sdk.module.follows.IGetRelationListener");
		}

		/**
		 * Cast an IBinder object into an
		 * sg.bigo.drarimex.sdk.module.follows.IGetRelationListener interface,
		 * generating a proxy if needed.
		 */
		public static GetRelationListener asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A binder in this process returns the Stub itself, so calls skip marshalling; any
			// other binder is wrapped in a Proxy.
			IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.module.follows.IGetRelationListener");
			if (((iin != null) && (iin instanceof GetRelationListener))) {
				return ((GetRelationListener) iin);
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
			// Answers the framework's descriptor query with the same string that the constructor
			// attached.
			case INTERFACE_TRANSACTION: {
				reply.writeString("sg.bigo.drarimex.sdk.module.follows.IGetRelationListener");
				return true;
			}
			case TRANSACTION_onRelations: {
				// Throws if the token written by the sender's writeInterfaceToken does not match
				// this descriptor.
				data.enforceInterface("sg.bigo.drarimex.sdk.module.follows.IGetRelationListener");
				final Map _arg0;
				// The map values are unmarshalled with this class's loader, so any custom
				// Parcelable values must be loadable by it.
				_arg0 = data.readHashMap(this.getClass().getClassLoader());
				this.onRelations(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResult: {
				data.enforceInterface("sg.bigo.drarimex.sdk.module.follows.IGetRelationListener");
				final int _arg0;
				_arg0 = data.readInt();
				this.onResult(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements GetRelationListener {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public void onRelations(Map relation) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.follows.IGetRelationListener");
					_data.writeMap(relation);
					// Flag 0 makes the call synchronous: the caller blocks until the other side
					// has run onRelations and replied.
					this.remote.transact(Stub.TRANSACTION_onRelations, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					// The Parcels are recycled in finally, so they go back to the pool even when
					// transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResult(int resCode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.follows.IGetRelationListener");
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

		static final int TRANSACTION_onRelations = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 1);
	}
}
