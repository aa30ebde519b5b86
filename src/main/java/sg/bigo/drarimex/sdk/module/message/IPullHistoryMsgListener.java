/*
 * Binder interface that lets a history pull listener live in another process. Stub unpacks
 * incoming transactions into calls on the local methods, and Proxy2 packs calls into parcels for a
 * remote binder. Transaction 1 carries onHistoryPulled as two longs then two ints, and transaction
 * 2 carries onError's int. Both sides must keep that field order and the same descriptor string.
 */
package sg.bigo.drarimex.sdk.module.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPullHistoryMsgListener extends IInterface {
	void onHistoryPulled(long gid, long fromTs, int sid, int msgType) throws RemoteException;
	void onError(int errorCode) throws RemoteException;
	
	static abstract class Stub extends Binder implements IPullHistoryMsgListener {
		
		public Stub() {
			this.attachInterface(this, "sg.bigo.drarimex.sdk.module.msg.IPullHistoryMsgListener");
		}

		/**
		 * Returns the local object when the binder lives in this process, otherwise wraps it in
		 * Proxy2; null in gives null out.
		 */
		public static IPullHistoryMsgListener asInterface(IBinder obj) {
			if (obj == null) return null;
			IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.module.msg.IPullHistoryMsgListener");
			if (iin != null && iin instanceof IPullHistoryMsgListener)
				return (IPullHistoryMsgListener) iin;
			return new Stub.Proxy2(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// Answers with the descriptor so a caller can check which interface the binder serves.
			case INTERFACE_TRANSACTION:
				reply.writeString("sg.bigo.drarimex.sdk.module.msg.IPullHistoryMsgListener");
				return true;
			case 1:
				// Throws if the parcel's interface token differs from this descriptor.
				data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IPullHistoryMsgListener");
				onHistoryPulled(data.readLong(), data.readLong(), data.readInt(), data.readInt());
				reply.writeNoException();
				return true;
			case 2:
				data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IPullHistoryMsgListener");
				onError(data.readInt());
				reply.writeNoException();
				return true;
			}
			// Unknown codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		
		private static class Proxy2 implements IPullHistoryMsgListener {
			private IBinder remote;
			
			Proxy2(IBinder r) {
				remote = r;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onHistoryPulled(long gid, long fromTs, int sid,
					int msgType) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IPullHistoryMsgListener");
					data.writeLong(gid);
					data.writeLong(fromTs);
					data.writeInt(sid);
					data.writeInt(msgType);
					// Flags 0 makes the call wait for the reply; readException rethrows an
					// exception the remote side wrote.
					remote.transact(1, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onError(int errorCode) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IPullHistoryMsgListener");
					data.writeInt(errorCode);
					remote.transact(2, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
		}
	}
}
