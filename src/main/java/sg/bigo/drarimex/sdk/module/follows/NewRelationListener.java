/*
 * Defines a Binder callback that reports a single relation change as a uid plus a relation byte,
 * or else a bare result code. Stub turns incoming transactions back into calls on the implementing
 * object. Proxy packs each call into a Parcel and sends it synchronously to the remote binder. The
 * descriptor string, the transaction codes and the argument order form the contract that both
 * sides share.
 */
package sg.bigo.drarimex.sdk.module.follows;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NewRelationListener extends IInterface {

	void onNewRelation(int uid, byte relation) throws RemoteException;

	void onResult(int resCode) throws RemoteException;

	static abstract class Stub extends Binder implements NewRelationListener {

		public Stub() {
			this.attachInterface(this,
					"sg.bigo.drarimex.sdk.module.follows.INewRelationListener");
		}

		/**
		 * Cast an IBinder object into an
		 * sg.bigo.drarimex.sdk.module.follows.INewRelationListener interface,
		 * generating a proxy if needed.
		 */
		public static NewRelationListener asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A binder from this process yields its own Stub, so no marshalling happens; a binder
			// from any other process gets a Proxy.
			IInterface iin = obj
					.queryLocalInterface("sg.bigo.drarimex.sdk.module.follows.INewRelationListener");
			if (((iin != null) && (iin instanceof NewRelationListener))) {
				return ((NewRelationListener) iin);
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
			// Replies to the framework's descriptor query with the same string the constructor
			// attached.
			case INTERFACE_TRANSACTION: {
				reply.writeString("sg.bigo.drarimex.sdk.module.follows.INewRelationListener");
				return true;
			}
			case TRANSACTION_onNewRelation: {
				data.enforceInterface("sg.bigo.drarimex.sdk.module.follows.INewRelationListener");
				final int _arg0;
				// The uid is read before the relation byte, which matches the order in which the
				// Proxy writes them.
				_arg0 = data.readInt();
				final byte _arg1;
				_arg1 = data.readByte();
				this.onNewRelation(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResult: {
				data.enforceInterface("sg.bigo.drarimex.sdk.module.follows.INewRelationListener");
				final int _arg0;
				_arg0 = data.readInt();
				this.onResult(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			// Any code not handled above falls back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements NewRelationListener {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public void onNewRelation(int uid, byte relation)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.follows.INewRelationListener");
					_data.writeInt(uid);
					_data.writeByte(relation);
					// Flag 0 means the caller waits for the remote onNewRelation to finish before
					// this method returns.
					this.remote.transact(Stub.TRANSACTION_onNewRelation, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResult(int resCode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.follows.INewRelationListener");
					_data.writeInt(resCode);
					this.remote.transact(Stub.TRANSACTION_onResult, _data,
							_reply, 0);
					// Rethrows any exception that the receiving side wrote into the reply in place
					// of writeNoException.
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
		 * Both codes are offsets from FIRST_CALL_TRANSACTION, and Stub and Proxy must use the same
		 * values.
		 */
		static final int TRANSACTION_onNewRelation = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 1);
	}
}
