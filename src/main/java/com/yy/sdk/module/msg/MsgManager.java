/*
 * Defines a Binder interface for a message service that may run in another process. Callers use it
 * to insert, update, send, remove and query chat messages, to start and stop syncing, and to
 * register pull-history listeners. asInterface turns an IBinder into either the local
 * implementation or a MsgManagerProxy. The proxy packs each call's arguments into a Parcel behind
 * the DESCRIPTOR token and calls transact with a numeric code; MsgManagerStub.onTransact checks
 * the token, reads the arguments in the same order, calls the abstract method and writes any
 * result back. Proxy and stub must agree on every code, on argument order and on the 1/0 marker
 * written before each message object.
 */
package com.yy.sdk.module.msg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYMediaMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.datatypes.YYUnionMessage;
import com.yy.iheima.datatypes.YYVideoMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;

/**
 * The contract is shared by the local service, which extends MsgManagerStub, and by remote
 * callers, which hold a MsgManagerProxy. Every method declares RemoteException, which a binder
 * call raises when the transaction fails, for example when the hosting process has died.
 */
public interface MsgManager extends IInterface {

    /**
     * Server-side base class: a subclass supplies the message operations, and the binder framework
     * delivers each incoming call to onTransact, which decodes it by transaction code. The
     * constructor registers the stub under DESCRIPTOR, so a caller in the same process gets the
     * object itself from asInterface rather than a proxy.
     */
    public static abstract class MsgManagerStub extends Binder implements MsgManager {
        /**
         * Interface token written first in every request and checked by enforceInterface on
         * arrival. A request carrying a different token is rejected before any argument is read,
         * so proxy and stub must use this exact string.
         */
        private static final String DESCRIPTOR = "com.yy.sdk.module.msg.IMsgManager";
        /**
         * Transaction codes shared by the proxy and onTransact. They run from 1 to 38 with no
         * gaps, one per interface method. Calls are matched by number, not by name, so changing a
         * value on one side only would route calls to a different method and misread their
         * arguments.
         */
        static final int TRANSACTION_addMessage = 7;
        static final int TRANSACTION_cancelTask = 36;
        static final int TRANSACTION_clearMessages = 38;
        static final int TRANSACTION_deleteConversation = 35;
        static final int TRANSACTION_deleteMessageById = 10;
        static final int TRANSACTION_flushMessages = 11;
        static final int TRANSACTION_getMessageCount = 4;
        static final int TRANSACTION_getNextId = 3;
        static final int TRANSACTION_insertExpand = 16;
        static final int TRANSACTION_insertMedia = 15;
        static final int TRANSACTION_insertMessage = 5;
        static final int TRANSACTION_insertPicture = 12;
        static final int TRANSACTION_insertVideo = 14;
        static final int TRANSACTION_insertVoice = 13;
        static final int TRANSACTION_isPending = 37;
        static final int TRANSACTION_markRead = 30;
        static final int TRANSACTION_refreshMessage = 20;
        static final int TRANSACTION_registerCallback = 28;
        static final int TRANSACTION_registerCallbackWithFlag = 27;
        static final int TRANSACTION_removeIds = 33;
        static final int TRANSACTION_removeMessage = 9;
        static final int TRANSACTION_sendMedia = 24;
        static final int TRANSACTION_sendMessageAsync = 8;
        static final int TRANSACTION_sendPicture = 21;
        static final int TRANSACTION_sendUnion = 29;
        static final int TRANSACTION_sendVideo = 23;
        static final int TRANSACTION_sendVoice = 22;
        static final int TRANSACTION_setIdsState = 25;
        static final int TRANSACTION_setMode = 26;
        /**
         * Apart from naming the startSync call, this constant's value 1 is used throughout the
         * file as a plain 1. It serves as the transact flag for calls that want no reply, as the
         * non-null marker before a parcelled message, as the true value of a boolean, and as the
         * writeToParcel flag on replies.
         */
        static final int TRANSACTION_startSync = 1;
        static final int TRANSACTION_stopSync = 2;
        static final int TRANSACTION_updateIds = 34;
        static final int TRANSACTION_updateMessage = 6;
        static final int TRANSACTION_updatePicture = 17;
        static final int TRANSACTION_updateRange = 31;
        static final int TRANSACTION_updateRangeWithTag = 32;
        static final int TRANSACTION_updateVideo = 19;
        static final int TRANSACTION_updateVoice = 18;

        private static class MsgManagerProxy implements MsgManager {
            /**
             * Remote binder that every call goes through; asBinder also returns it, so the proxy
             * can be handed on as an ordinary binder.
             */
            private IBinder mRemote;

            MsgManagerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Sent with flag 1 (IBinder.FLAG_ONEWAY) and a null reply parcel, so the call returns
             * once the transaction is queued. No result and no server-side exception comes back,
             * and only the data parcel has to be recycled.
             */
            @Override
            public void startSync(long chatId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    _data.writeLong(chatId);
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_startSync, _data, null, MsgManagerStub.TRANSACTION_startSync);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Same one-way shape as startSync; the trailing transact argument is again the value 1
             * used as a flag, not a transaction code.
             */
            @Override
            public void stopSync(long chatId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    _data.writeLong(chatId);
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_stopSync, _data, null, MsgManagerStub.TRANSACTION_startSync);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Blocking call. readException must come before readLong because the stub writes the
             * no-exception header ahead of the value; reading in another order would take the
             * header as the id. Both parcels are recycled in finally, even when transact or
             * readException throws.
             */
            @Override
            public long getNextId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_getNextId, _data, _reply, 0);
                    _reply.readException();
                    long _result = _reply.readLong();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same round trip as getNextId under its own code. A server-side exception is rethrown
             * by readException before any count is read.
             */
            @Override
            public long getMessageCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_getMessageCount, _data, _reply, 0);
                    _reply.readException();
                    long _result = _reply.readLong();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * A message goes on the wire as an int marker followed by its fields: 1 and then
             * writeToParcel when the message is non-null, a lone 0 when it is null. The stub turns
             * that 0 back into a null argument. Only the returned long is read back; unlike
             * insertPicture, the caller's object is not refreshed from the reply.
             */
            @Override
            public long insertMessage(YYMessage e) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    if (e != null) {
                        _data.writeInt(MsgManagerStub.TRANSACTION_startSync);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_insertMessage, _data, _reply, 0);
                    _reply.readException();
                    long _result = _reply.readLong();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One-way call, so changes the server makes to the message never come back, and an
             * exception thrown on the server is not reported to this caller.
             */
            @Override
            public void updateMessage(YYMessage e) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    if (e != null) {
                        _data.writeInt(MsgManagerStub.TRANSACTION_startSync);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_updateMessage, _data, null, MsgManagerStub.TRANSACTION_startSync);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Uses the same marker-then-fields encoding and the same blocking long result as
             * insertMessage, but under code 7.
             */
            @Override
            public long addMessage(YYMessage e) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    if (e != null) {
                        _data.writeInt(MsgManagerStub.TRANSACTION_startSync);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_addMessage, _data, _reply, 0);
                    _reply.readException();
                    long _result = _reply.readLong();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One-way send: the call returns without waiting for the server to handle the message,
             * and nothing is written back into the caller's object.
             */
            @Override
            public void sendMessageAsync(YYMessage e) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    if (e != null) {
                        _data.writeInt(MsgManagerStub.TRANSACTION_startSync);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_sendMessageAsync, _data, null, MsgManagerStub.TRANSACTION_startSync);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way call that passes the whole message object rather than an id;
             * deleteMessageById is the variant that sends only a long.
             */
            @Override
            public void removeMessage(YYMessage e) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    if (e != null) {
                        _data.writeInt(MsgManagerStub.TRANSACTION_startSync);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_removeMessage, _data, null, MsgManagerStub.TRANSACTION_startSync);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way call whose only argument is the id, written as a long.
             */
            @Override
            public void deleteMessageById(long msgId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    _data.writeLong(msgId);
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_deleteMessageById, _data, null, MsgManagerStub.TRANSACTION_startSync);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way call that carries nothing beyond the interface token.
             */
            @Override
            public void flushMessages() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_flushMessages, _data, null, MsgManagerStub.TRANSACTION_startSync);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The reply holds, in order, the exception header, the long result, then a marker and
             * possibly the picture as the server left it. readFromParcel copies that state into
             * the caller's object, so any fields the server changed become visible here. The stub
             * writes marker 1 only when it decoded a non-null picture, which happens only when the
             * caller passed a non-null one. _result is declared outside try so it can be returned
             * after the parcels are recycled.
             */
            @Override
            public long insertPicture(YYPictureMessage e) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    if (e != null) {
                        _data.writeInt(MsgManagerStub.TRANSACTION_startSync);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_insertPicture, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                    if (_reply.readInt() != 0) {
                        e.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same in-out pattern as insertPicture for voice messages: the long result comes
             * first, then the refreshed message behind a marker.
             */
            @Override
            public long insertVoice(YYVoiceMessage e) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    if (e != null) {
                        _data.writeInt(MsgManagerStub.TRANSACTION_startSync);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_insertVoice, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                    if (_reply.readInt() != 0) {
                        e.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same in-out pattern as insertPicture for video messages; the read order of result,
             * marker and message matches the write order in the stub's case 14.
             */
            @Override
            public long insertVideo(YYVideoMessage e) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    if (e != null) {
                        _data.writeInt(MsgManagerStub.TRANSACTION_startSync);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_insertVideo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                    if (_reply.readInt() != 0) {
                        e.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same in-out pattern as insertPicture for media messages, under code 15.
             */
            @Override
            public long insertMedia(YYMediaMessage e) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    if (e != null) {
                        _data.writeInt(MsgManagerStub.TRANSACTION_startSync);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_insertMedia, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                    if (_reply.readInt() != 0) {
                        e.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same in-out pattern as insertPicture for expand messages, under code 16.
             */
            @Override
            public long insertExpand(YYExpandMessage e) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    if (e != null) {
                        _data.writeInt(MsgManagerStub.TRANSACTION_startSync);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_insertExpand, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                    if (_reply.readInt() != 0) {
                        e.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Blocking in-out call with no return value. After the exception header the reply
             * holds only the marker and the picture, which is read back into the caller's object.
             * Unlike the one-way updateMessage, this call waits for the server and surfaces its
             * exceptions.
             */
            @Override
            public void updatePicture(YYPictureMessage e) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    if (e != null) {
                        _data.writeInt(MsgManagerStub.TRANSACTION_startSync);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_updatePicture, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        e.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same blocking in-out update as updatePicture, for voice messages.
             */
            @Override
            public void updateVoice(YYVoiceMessage e) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    if (e != null) {
                        _data.writeInt(MsgManagerStub.TRANSACTION_startSync);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_updateVoice, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        e.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same blocking in-out update as updatePicture, for video messages.
             */
            @Override
            public void updateVideo(YYVideoMessage e) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    if (e != null) {
                        _data.writeInt(MsgManagerStub.TRANSACTION_startSync);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_updateVideo, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        e.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Blocking in-out call whose only visible effect for the caller is the copy read back.
             * The message is sent, the server may change it, and its new state overwrites the
             * caller's fields through readFromParcel.
             */
            @Override
            public void refreshMessage(YYMessage e) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    if (e != null) {
                        _data.writeInt(MsgManagerStub.TRANSACTION_startSync);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_refreshMessage, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        e.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Unlike sendMessageAsync, this call blocks until the server returns and then reads
             * the picture back, so any state the server wrote during the send reaches the caller's
             * object.
             */
            @Override
            public void sendPicture(YYPictureMessage e) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    if (e != null) {
                        _data.writeInt(MsgManagerStub.TRANSACTION_startSync);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_sendPicture, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        e.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Blocking in-out send for voice messages, with the same reply layout as sendPicture.
             */
            @Override
            public void sendVoice(YYVoiceMessage e) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    if (e != null) {
                        _data.writeInt(MsgManagerStub.TRANSACTION_startSync);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_sendVoice, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        e.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Blocking in-out send for video messages, with the same reply layout as sendPicture.
             */
            @Override
            public void sendVideo(YYVideoMessage e) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    if (e != null) {
                        _data.writeInt(MsgManagerStub.TRANSACTION_startSync);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_sendVideo, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        e.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The only send method that returns a result. The reply carries the long ahead of the
             * marker and message, and the read order here must match the stub's write order in
             * case 24.
             */
            @Override
            public long sendMedia(YYMediaMessage e) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    if (e != null) {
                        _data.writeInt(MsgManagerStub.TRANSACTION_startSync);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_sendMedia, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                    if (_reply.readInt() != 0) {
                        e.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * writeIntArray stores the length and then the elements, or a length of -1 for a null
             * array; the stub rebuilds the array with createIntArray. Each boolean is sent as 1 or
             * 0, and the call is one-way.
             */
            @Override
            public void setIdsState(int[] ids, boolean userly, boolean succeed) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    _data.writeIntArray(ids);
                    _data.writeInt(userly ? MsgManagerStub.TRANSACTION_startSync : 0);
                    _data.writeInt(succeed ? MsgManagerStub.TRANSACTION_startSync : 0);
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_setIdsState, _data, null, MsgManagerStub.TRANSACTION_startSync);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way call; the mode is passed through as a raw int, and this side does no range
             * check.
             */
            @Override
            public void setMode(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    _data.writeInt(mode);
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_setMode, _data, null, MsgManagerStub.TRANSACTION_startSync);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The listener travels as a strong binder reference. A null listener writes a null
             * binder, which PullHistoryStub.asInterface on the stub side turns back into null. The
             * fields go out as three longs, an int, the boolean as 1/0 and then the binder, which
             * is the order case 27 reads them.
             */
            @Override
            public void registerCallbackWithFlag(long topic, long msgId, long id, int chatMode, boolean reqDb, PullHistoryMsgListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    _data.writeLong(topic);
                    _data.writeLong(msgId);
                    _data.writeLong(id);
                    _data.writeInt(chatMode);
                    _data.writeInt(reqDb ? MsgManagerStub.TRANSACTION_startSync : 0);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_registerCallbackWithFlag, _data, null, MsgManagerStub.TRANSACTION_startSync);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Differs from registerCallbackWithFlag by sending two longs and two ints and no
             * boolean. The stub reads the first int as chatMode and the second as seqId, so the
             * two ints must not be swapped.
             */
            @Override
            public void registerCallback(long topic, long msgId, int chatMode, int seqId, PullHistoryMsgListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    _data.writeLong(topic);
                    _data.writeLong(msgId);
                    _data.writeInt(chatMode);
                    _data.writeInt(seqId);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_registerCallback, _data, null, MsgManagerStub.TRANSACTION_startSync);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends the chat id, the expand id, the union message behind the usual marker, the
             * persist flag as 1/0, and then the listener binder. The call is one-way with a null
             * reply parcel.
             */
            @Override
            public void sendUnion(long chatId, int expandId, YYUnionMessage e, boolean persist, PullHistoryMsgListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    _data.writeLong(chatId);
                    _data.writeInt(expandId);
                    if (e != null) {
                        _data.writeInt(MsgManagerStub.TRANSACTION_startSync);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(persist ? MsgManagerStub.TRANSACTION_startSync : 0);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_sendUnion, _data, null, MsgManagerStub.TRANSACTION_startSync);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way call carrying only the chat type.
             */
            @Override
            public void markRead(int chatType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    _data.writeInt(chatType);
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_markRead, _data, null, MsgManagerStub.TRANSACTION_startSync);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Blocking call with no result. Waiting for the reply lets readException rethrow a
             * server failure here. The four ints are written in the order chatType, chatId,
             * startseq, endsqe.
             */
            @Override
            public void updateRange(int chatType, int chatId, int startseq, int endsqe) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    _data.writeInt(chatType);
                    _data.writeInt(chatId);
                    _data.writeInt(startseq);
                    _data.writeInt(endsqe);
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_updateRange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same as updateRange with a string appended last. writeString accepts null, which
             * arrives on the stub side as null from readString.
             */
            @Override
            public void updateRangeWithTag(int chatType, int chatId, int startseq, int endsqe, String tag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    _data.writeInt(chatType);
                    _data.writeInt(chatId);
                    _data.writeInt(startseq);
                    _data.writeInt(endsqe);
                    _data.writeString(tag);
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_updateRangeWithTag, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One-way call. A null array is sent as length -1 and becomes null again on the stub
             * side.
             */
            @Override
            public void removeIds(int[] ids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    _data.writeIntArray(ids);
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_removeIds, _data, null, MsgManagerStub.TRANSACTION_startSync);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Blocking call. The array sits between the two ints, and case 34 reads them in that
             * same order.
             */
            @Override
            public void updateIds(int chatId, int[] ids, int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    _data.writeInt(chatId);
                    _data.writeIntArray(ids);
                    _data.writeInt(state);
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_updateIds, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Blocking call with a single int argument; the reply carries only the exception
             * header.
             */
            @Override
            public void deleteConversation(int chatId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    _data.writeInt(chatId);
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_deleteConversation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Blocking call, so a server-side failure to cancel the task is rethrown here by
             * readException.
             */
            @Override
            public void cancelTask(int taskId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    _data.writeInt(taskId);
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_cancelTask, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The boolean comes back as an int, and any nonzero value is read as true; the stub
             * writes 1 for true and 0 for false. _result starts as false, so a 0 leaves it
             * unchanged.
             */
            @Override
            public boolean isPending(int taskId) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    _data.writeInt(taskId);
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_isPending, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Blocking call with no arguments; the reply carries only the exception header.
             */
            @Override
            public void clearMessages() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MsgManagerStub.DESCRIPTOR);
                    this.mRemote.transact(MsgManagerStub.TRANSACTION_clearMessages, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * attachInterface records this object under DESCRIPTOR, so queryLocalInterface can later
         * hand it directly to callers in the same process.
         */
        public MsgManagerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder's own process registered a MsgManager
         * under DESCRIPTOR, that object is returned and calls become plain method calls with no
         * parcelling. Otherwise a new proxy wraps the binder, so each call on a remote binder
         * creates a fresh proxy.
         */
        public static MsgManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof MsgManager)) {
                return new MsgManagerProxy(obj);
            }
            return (MsgManager) iin;
        }

        /**
         * The stub is itself the binder, so it returns this rather than a wrapped remote.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the interface token, reads the arguments in the proxy's write order,
         * calls the abstract method, and for blocking calls writes the no-exception header
         * followed by any result and in-out message. One-way cases write nothing to reply.
         * Returning true tells the binder framework the code was handled; unknown codes fall
         * through to Binder.onTransact.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // flag starts as true, and a case only ever clears it when the int it reads is 0. It
            // therefore holds the decoded boolean for the second flag of setIdsState, for reqDb in
            // registerCallbackWithFlag and for persist in sendUnion.
            boolean flag = true;
            long nextId;
            long _result;
            YYMessage msg;
            YYMessage message;
            boolean userly;
            int pendingValue;
            YYPictureMessage picture;
            YYVoiceMessage voice;
            YYVideoMessage video;
            YYMediaMessage media;
            YYExpandMessage expand;
            YYUnionMessage union;
            int intParam;
            switch (code) {
                case TRANSACTION_startSync /*1*/:
                    // Runs before any argument is read, so a request with a different token fails
                    // here instead of being decoded as a chat id.
                    data.enforceInterface(DESCRIPTOR);
                    startSync(data.readLong());
                    return true;
                case TRANSACTION_stopSync /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    stopSync(data.readLong());
                    return true;
                case TRANSACTION_getNextId /*3*/:
                    data.enforceInterface(DESCRIPTOR);
                    // No exception is caught in this method, so one thrown by getNextId propagates
                    // to the binder framework rather than being written with writeNoException.
                    nextId = getNextId();
                    reply.writeNoException();
                    reply.writeLong(nextId);
                    return true;
                case TRANSACTION_getMessageCount /*4*/:
                    data.enforceInterface(DESCRIPTOR);
                    _result = getMessageCount();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                case TRANSACTION_insertMessage /*5*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Marker 0 means the caller passed null. The message is built from the parcel
                    // only when the marker is nonzero; otherwise CREATOR would read fields that
                    // were never written.
                    if (data.readInt() != 0) {
                        msg = YYMessage.CREATOR.createFromParcel(data);
                    } else {
                        msg = null;
                    }
                    _result = insertMessage(msg);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                case TRANSACTION_updateMessage /*6*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        message = YYMessage.CREATOR.createFromParcel(data);
                    } else {
                        message = null;
                    }
                    // One-way case: the proxy passed no reply parcel, so nothing is written back.
                    updateMessage(message);
                    return true;
                case TRANSACTION_addMessage /*7*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        message = YYMessage.CREATOR.createFromParcel(data);
                    } else {
                        message = null;
                    }
                    // Same decoding as insertMessage; the stored message's long result follows the
                    // no-exception header.
                    _result = addMessage(message);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                case TRANSACTION_sendMessageAsync /*8*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        message = YYMessage.CREATOR.createFromParcel(data);
                    } else {
                        message = null;
                    }
                    sendMessageAsync(message);
                    return true;
                case TRANSACTION_removeMessage /*9*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        message = YYMessage.CREATOR.createFromParcel(data);
                    } else {
                        message = null;
                    }
                    removeMessage(message);
                    return true;
                case TRANSACTION_deleteMessageById /*10*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The id is read as a long, matching writeLong in the proxy.
                    deleteMessageById(data.readLong());
                    return true;
                case TRANSACTION_flushMessages /*11*/:
                    data.enforceInterface(DESCRIPTOR);
                    flushMessages();
                    return true;
                case TRANSACTION_insertPicture /*12*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        picture = YYPictureMessage.CREATOR.createFromParcel(data);
                    } else {
                        picture = null;
                    }
                    // The picture object is passed to insertPicture and then serialised again
                    // after the call, so any change the implementation makes to it is sent back to
                    // the caller.
                    _result = insertPicture(picture);
                    // The header must precede the result, because the proxy calls readException
                    // before readLong.
                    reply.writeNoException();
                    reply.writeLong(_result);
                    if (picture != null) {
                        // The write order here is marker, then the picture written with flag 1
                        // (Parcelable.PARCELABLE_WRITE_RETURN_VALUE). The proxy reads them in that
                        // order after the long result. A null argument yields marker 0 and nothing
                        // more.
                        reply.writeInt(TRANSACTION_startSync);
                        picture.writeToParcel(reply, TRANSACTION_startSync);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_insertVoice /*13*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        voice = YYVoiceMessage.CREATOR.createFromParcel(data);
                    } else {
                        voice = null;
                    }
                    // Same sequence as insertPicture: call, header, long result, then the voice
                    // message behind its marker.
                    _result = insertVoice(voice);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    if (voice != null) {
                        reply.writeInt(TRANSACTION_startSync);
                        voice.writeToParcel(reply, TRANSACTION_startSync);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_insertVideo /*14*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        video = YYVideoMessage.CREATOR.createFromParcel(data);
                    } else {
                        video = null;
                    }
                    // Same sequence as insertPicture for video messages.
                    _result = insertVideo(video);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    if (video != null) {
                        reply.writeInt(TRANSACTION_startSync);
                        video.writeToParcel(reply, TRANSACTION_startSync);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_insertMedia /*15*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        media = YYMediaMessage.CREATOR.createFromParcel(data);
                    } else {
                        media = null;
                    }
                    // Same sequence as insertPicture for media messages.
                    _result = insertMedia(media);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    if (media != null) {
                        reply.writeInt(TRANSACTION_startSync);
                        media.writeToParcel(reply, TRANSACTION_startSync);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_insertExpand /*16*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        expand = YYExpandMessage.CREATOR.createFromParcel(data);
                    } else {
                        expand = null;
                    }
                    // Same sequence as insertPicture for expand messages.
                    _result = insertExpand(expand);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    if (expand != null) {
                        reply.writeInt(TRANSACTION_startSync);
                        expand.writeToParcel(reply, TRANSACTION_startSync);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_updatePicture /*17*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        picture = YYPictureMessage.CREATOR.createFromParcel(data);
                    } else {
                        picture = null;
                    }
                    // Update cases write the header and then the message, with no long, which
                    // matches the proxy's update methods reading only the marker after
                    // readException.
                    updatePicture(picture);
                    reply.writeNoException();
                    if (picture != null) {
                        reply.writeInt(TRANSACTION_startSync);
                        picture.writeToParcel(reply, TRANSACTION_startSync);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_updateVoice /*18*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        voice = YYVoiceMessage.CREATOR.createFromParcel(data);
                    } else {
                        voice = null;
                    }
                    // Same write-back as updatePicture, for voice messages.
                    updateVoice(voice);
                    reply.writeNoException();
                    if (voice != null) {
                        reply.writeInt(TRANSACTION_startSync);
                        voice.writeToParcel(reply, TRANSACTION_startSync);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_updateVideo /*19*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        video = YYVideoMessage.CREATOR.createFromParcel(data);
                    } else {
                        video = null;
                    }
                    // Same write-back as updatePicture, for video messages.
                    updateVideo(video);
                    reply.writeNoException();
                    if (video != null) {
                        reply.writeInt(TRANSACTION_startSync);
                        video.writeToParcel(reply, TRANSACTION_startSync);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_refreshMessage /*20*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        msg = YYMessage.CREATOR.createFromParcel(data);
                    } else {
                        msg = null;
                    }
                    // The message is refreshed in place by the implementation and then returned
                    // through the reply.
                    refreshMessage(msg);
                    reply.writeNoException();
                    if (msg != null) {
                        reply.writeInt(TRANSACTION_startSync);
                        msg.writeToParcel(reply, TRANSACTION_startSync);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_sendPicture /*21*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        picture = YYPictureMessage.CREATOR.createFromParcel(data);
                    } else {
                        picture = null;
                    }
                    // Send cases for picture, voice and video have the same reply layout as the
                    // update cases: header, marker, message.
                    sendPicture(picture);
                    reply.writeNoException();
                    if (picture != null) {
                        reply.writeInt(TRANSACTION_startSync);
                        picture.writeToParcel(reply, TRANSACTION_startSync);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_sendVoice /*22*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        voice = YYVoiceMessage.CREATOR.createFromParcel(data);
                    } else {
                        voice = null;
                    }
                    sendVoice(voice);
                    reply.writeNoException();
                    if (voice != null) {
                        reply.writeInt(TRANSACTION_startSync);
                        voice.writeToParcel(reply, TRANSACTION_startSync);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_sendVideo /*23*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        video = YYVideoMessage.CREATOR.createFromParcel(data);
                    } else {
                        video = null;
                    }
                    sendVideo(video);
                    reply.writeNoException();
                    if (video != null) {
                        reply.writeInt(TRANSACTION_startSync);
                        video.writeToParcel(reply, TRANSACTION_startSync);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_sendMedia /*24*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        media = YYMediaMessage.CREATOR.createFromParcel(data);
                    } else {
                        media = null;
                    }
                    // Unlike the other send cases, the reply puts the long result between the
                    // header and the message marker.
                    _result = sendMedia(media);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    if (media != null) {
                        reply.writeInt(TRANSACTION_startSync);
                        media.writeToParcel(reply, TRANSACTION_startSync);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_setIdsState /*25*/:
                    data.enforceInterface(DESCRIPTOR);
                    // createIntArray reads a length and then that many ints, returning null when
                    // the length is -1.
                    int[] ids = data.createIntArray();
                    // The first boolean gets its own variable, while the second one uses the
                    // shared flag.
                    if (data.readInt() != 0) {
                        userly = true;
                    } else {
                        userly = false;
                    }
                    if (data.readInt() == 0) {
                        flag = false;
                    }
                    setIdsState(ids, userly, flag);
                    return true;
                case TRANSACTION_setMode /*26*/:
                    data.enforceInterface(DESCRIPTOR);
                    setMode(data.readInt());
                    return true;
                case TRANSACTION_registerCallbackWithFlag /*27*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The three longs are read into locals in the proxy's order before the int and
                    // the boolean.
                    long topic = data.readLong();
                    long msgId = data.readLong();
                    long id = data.readLong();
                    int chatMode = data.readInt();
                    // reqDb arrives as an int; only 0 makes it false.
                    if (data.readInt() == 0) {
                        flag = false;
                    }
                    // readStrongBinder may return null, and asInterface then yields a null
                    // listener; a listener from another process arrives wrapped in a proxy.
                    registerCallbackWithFlag(topic, msgId, id, chatMode, flag, PullHistoryMsgListener.PullHistoryStub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_registerCallback /*28*/:
                    data.enforceInterface(DESCRIPTOR);
                    long topicId = data.readLong();
                    long fromMsgId = data.readLong();
                    // intParam is reused: here it holds chatMode, and in case 29 it holds
                    // expandId.
                    intParam = data.readInt();
                    int seqId = data.readInt();
                    registerCallback(topicId, fromMsgId, intParam, seqId, PullHistoryMsgListener.PullHistoryStub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_sendUnion /*29*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Fields are read as a long, an int, the union marker and message, the persist
                    // int and then the binder, matching the order sendUnion writes them.
                    long chatId = data.readLong();
                    intParam = data.readInt();
                    if (data.readInt() != 0) {
                        union = YYUnionMessage.CREATOR.createFromParcel(data);
                    } else {
                        union = null;
                    }
                    if (data.readInt() == 0) {
                        flag = false;
                    }
                    sendUnion(chatId, intParam, union, flag, PullHistoryMsgListener.PullHistoryStub.asInterface(data.readStrongBinder()));
                    if (union != null) {
                        reply.writeInt(TRANSACTION_startSync);
                        union.writeToParcel(reply, TRANSACTION_startSync);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_markRead /*30*/:
                    data.enforceInterface(DESCRIPTOR);
                    // One-way; the chat type is read and passed on with no reply.
                    markRead(data.readInt());
                    return true;
                case TRANSACTION_updateRange /*31*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the four readInt calls pick up
                    // chatType, chatId, startseq and endsqe in the order the proxy wrote them.
                    updateRange(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateRangeWithTag /*32*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Same left-to-right reading as updateRange, with the tag string read last.
                    updateRangeWithTag(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeIds /*33*/:
                    data.enforceInterface(DESCRIPTOR);
                    // One-way; a length of -1 on the wire gives removeIds a null array.
                    removeIds(data.createIntArray());
                    return true;
                case TRANSACTION_updateIds /*34*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Left-to-right evaluation reads chatId, then the array, then state, matching
                    // the proxy.
                    updateIds(data.readInt(), data.createIntArray(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_deleteConversation /*35*/:
                    data.enforceInterface(DESCRIPTOR);
                    deleteConversation(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_cancelTask /*36*/:
                    data.enforceInterface(DESCRIPTOR);
                    cancelTask(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isPending /*37*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean result is encoded below as 1 or 0 after the header, which is
                    // what the proxy's isPending decodes.
                    boolean pending = isPending(data.readInt());
                    reply.writeNoException();
                    if (pending) {
                        pendingValue = TRANSACTION_startSync;
                    } else {
                        pendingValue = 0;
                    }
                    reply.writeInt(pendingValue);
                    return true;
                case TRANSACTION_clearMessages /*38*/:
                    data.enforceInterface(DESCRIPTOR);
                    clearMessages();
                    reply.writeNoException();
                    return true;
                // Handled without enforceInterface: this case replies only with the descriptor
                // string, so a caller can learn which interface the binder serves.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not listed above are left to Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Blocking through the proxy, so a failure on the server is rethrown to the caller.
     */
    void cancelTask(int taskId) throws RemoteException;

    void clearMessages() throws RemoteException;

    void deleteConversation(int chatId) throws RemoteException;

    /**
     * Sent one-way by the proxy, so a remote caller gets no report of whether an id matched.
     */
    void deleteMessageById(long msgId) throws RemoteException;

    void flushMessages() throws RemoteException;

    /**
     * Returned as a long and read after the exception header.
     */
    long getMessageCount() throws RemoteException;

    long getNextId() throws RemoteException;

    /**
     * The proxy copies the server's version of e back into the caller's object after the call, as
     * it also does for the other insert methods that take a typed message.
     */
    long insertExpand(YYExpandMessage e) throws RemoteException;

    long insertMedia(YYMediaMessage e) throws RemoteException;

    /**
     * Unlike the typed insert methods, only the long result returns; e is not refreshed.
     */
    long insertMessage(YYMessage e) throws RemoteException;

    long insertPicture(YYPictureMessage e) throws RemoteException;

    long insertVideo(YYVideoMessage e) throws RemoteException;

    long insertVoice(YYVoiceMessage e) throws RemoteException;

    /**
     * Crosses the process boundary as 1 or 0.
     */
    boolean isPending(int taskId) throws RemoteException;

    void markRead(int chatType) throws RemoteException;

    /**
     * The only effect seen by a remote caller is e being overwritten with the server's copy.
     */
    void refreshMessage(YYMessage e) throws RemoteException;

    /**
     * The listener crosses processes as a binder and may be null.
     */
    void registerCallback(long topic, long msgId, int chatMode, int seqId, PullHistoryMsgListener listener) throws RemoteException;

    /**
     * Sent one-way, so registration problems on the server are not reported to a remote caller.
     */
    void registerCallbackWithFlag(long topic, long msgId, long id, int chatMode, boolean reqDb, PullHistoryMsgListener listener) throws RemoteException;

    /**
     * A null array is passed through as null.
     */
    void removeIds(int[] ids) throws RemoteException;

    /**
     * Takes the whole message, sent one-way.
     */
    void removeMessage(YYMessage e) throws RemoteException;

    /**
     * The only send method that returns a value; e is also refreshed from the reply.
     */
    long sendMedia(YYMediaMessage e) throws RemoteException;

    /**
     * One-way through the proxy; e is not updated after the call.
     */
    void sendMessageAsync(YYMessage e) throws RemoteException;

    void sendPicture(YYPictureMessage e) throws RemoteException;

    /**
     * Sent one-way through the proxy.
     */
    void sendUnion(long chatId, int expandId, YYUnionMessage e, boolean persist, PullHistoryMsgListener listener) throws RemoteException;

    void sendVideo(YYVideoMessage e) throws RemoteException;

    void sendVoice(YYVoiceMessage e) throws RemoteException;

    /**
     * Both booleans cross as ints, where 0 means false and any other value true.
     */
    void setIdsState(int[] ids, boolean userly, boolean succeed) throws RemoteException;

    void setMode(int mode) throws RemoteException;

    /**
     * One-way through the proxy; it returns before the server has acted.
     */
    void startSync(long chatId) throws RemoteException;

    void stopSync(long chatId) throws RemoteException;

    /**
     * Blocking, with the array passed between the two ints.
     */
    void updateIds(int chatId, int[] ids, int state) throws RemoteException;

    long addMessage(YYMessage e) throws RemoteException;

    /**
     * Sent one-way by the proxy, so a remote caller never sees the server's changes or its errors.
     */
    void updateMessage(YYMessage e) throws RemoteException;

    /**
     * Blocking, and e is refreshed from the reply.
     */
    void updatePicture(YYPictureMessage e) throws RemoteException;

    /**
     * Blocking, so a server failure reaches the caller even though nothing is returned.
     */
    void updateRange(int chatType, int chatId, int startseq, int endsqe) throws RemoteException;

    /**
     * Same as updateRange, with an extra string that may be null.
     */
    void updateRangeWithTag(int chatType, int chatId, int startseq, int endsqe, String tag) throws RemoteException;

    /**
     * Blocking, and e is refreshed from the reply.
     */
    void updateVideo(YYVideoMessage e) throws RemoteException;

    /**
     * Blocking, and e is refreshed from the reply, as in updateVideo.
     */
    void updateVoice(YYVoiceMessage e) throws RemoteException;
}
