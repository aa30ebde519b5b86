/*
 * Defines a message-store interface that callers reach across processes through Binder: add,
 * update, load, delete, recall, forward and mark messages, clear a session, and log events.
 * Stub.asInterface returns either the service's own object or a Proxy2 that turns each call into a
 * Parcel tagged with one of 23 transaction codes. Stub.onTransact reads the same fields in the
 * same order and calls the real implementation. Messages travel behind an int presence flag, and
 * for every typed call except addMessage(YYMessage) and updateMessage(YYMessage) the service's
 * copy is written back into the caller's object. Some calls are one-way and return before the
 * service runs them; the rest block and rethrow service-side exceptions.
 */
package sg.bigo.drarimex.sdk.module.message;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMediaMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.datatypes.YYPictureMessage;
import sg.bigo.drarimex.iheima.datatypes.YYVideoMessage;
import sg.bigo.drarimex.iheima.datatypes.YYVoiceMessage;

/**
 * Every method declares RemoteException because Proxy2 forwards it over Binder. The Stub subclass
 * in the service process receives the same calls as plain local method calls.
 */
public interface MsgManager
        extends IInterface {



    /**
     * Sent as one-way transaction 1. The proxy returns as soon as Binder accepts the call, so the
     * caller gets neither confirmation nor any exception raised inside the service.
     */
    void deleteMessage(long msgId)
            throws RemoteException;


    /**
     * Sent as one-way transaction 2, with the same fire-and-forget behaviour as deleteMessage: no
     * result and no service-side error reaches the caller.
     */
    void recallMessage(long msgId)
            throws RemoteException;


    /**
     * Sent as blocking transaction 3, and the returned long is exactly what the service's
     * addMessage returned. Unlike the typed overloads, changes the service makes to the message
     * are not copied back into the caller's object.
     */
    long addMessage(YYMessage msg)
            throws RemoteException;


    /**
     * Sent as one-way transaction 4. Nothing comes back, so the caller's object is not refreshed
     * and service errors are not reported, unlike the picture, voice, video and media updates.
     */
    void updateMessage(YYMessage msg)
            throws RemoteException;


    /**
     * Sent as blocking transaction 5. After the service returns, its copy of the message is sent
     * back and read into this argument, so fields the service changed become visible to the caller
     * along with the returned long.
     */
    long addMessage(YYPictureMessage msg)
            throws RemoteException;


    /**
     * Sent as blocking transaction 6, with the same copy-back of the service's message into this
     * argument as the picture overload.
     */
    long addMessage(YYVoiceMessage msg)
            throws RemoteException;


    /**
     * Sent as blocking transaction 7, with the returned long plus copy-back of the service's
     * message into this argument.
     */
    long addMessage(YYVideoMessage msg)
            throws RemoteException;


    /**
     * Sent as blocking transaction 8, with the returned long plus copy-back of the service's
     * message into this argument.
     */
    long addMessage(YYMediaMessage msg)
            throws RemoteException;


    /**
     * Sent as blocking transaction 9. It is the only addMessage overload without a matching
     * updateMessage or loadMessage, and it also copies the service's message back into the
     * argument.
     */
    long addMessage(YYExpandMessage msg)
            throws RemoteException;


    /**
     * Sent as blocking transaction 10. The argument acts as both input and output: the service's
     * version after the update is read back into it.
     */
    void updateMessage(YYPictureMessage msg)
            throws RemoteException;


    /**
     * Sent as blocking transaction 11, with the same in/out treatment of the argument as the
     * picture update.
     */
    void updateMessage(YYVoiceMessage msg)
            throws RemoteException;


    /**
     * Sent as blocking transaction 12, with the same in/out treatment of the argument as the
     * picture update.
     */
    void updateMessage(YYVideoMessage msg)
            throws RemoteException;


    /**
     * Sent as blocking transaction 13. The service receives a copy of this message, and whatever
     * state that copy holds after loadMessage is read back into this same object, so the caller
     * sees the loaded fields in place.
     */
    void loadMessage(YYMessage msg)
            throws RemoteException;


    /**
     * Sent as blocking transaction 14, with the same in/out loading into the caller's object as
     * the YYMessage overload.
     */
    void loadMessage(YYPictureMessage msg)
            throws RemoteException;


    /**
     * Sent as blocking transaction 15, with the same in/out loading into the caller's object.
     */
    void loadMessage(YYVoiceMessage msg)
            throws RemoteException;


    /**
     * Sent as blocking transaction 16, with the same in/out loading into the caller's object.
     */
    void loadMessage(YYVideoMessage msg)
            throws RemoteException;


    /**
     * Sent as blocking transaction 17. Its code comes after the loads, not next to the other
     * updates, and it copies the service's message back into the argument like them.
     */
    void updateMessage(YYMediaMessage msg)
            throws RemoteException;




    /**
     * Sent as one-way transaction 18. Both booleans travel as ints, 1 for true and 0 for false,
     * after the array.
     */
    void markRead(int[] seqList, boolean isRead, boolean isNotify)
            throws RemoteException;


    /**
     * Sent as one-way transaction 19; only the int session id is sent.
     */
    void clearSession(int sessionId)
            throws RemoteException;




    /**
     * Sent as one-way transaction 20. The listener travels as a binder, which lets the service
     * call back into the caller's process after this method has already returned.
     */
    void forwardMessage(long msgId, long aEndMsgId, long destSessionId, int chatType, boolean asNewMsg, PullHistoryMsgListener listener)
            throws RemoteException;



    /**
     * Sent as blocking transaction 21. Although nothing is returned, the caller waits until the
     * service has run the call, and exceptions thrown there are rethrown here.
     */
    public void logEvent(int sessionId, int chatType, int msgType, int event) throws RemoteException;



    /**
     * Sent as blocking transaction 22. It carries the same four ints as logEvent followed by the
     * detail string.
     */
    public void logEventDetail(int sessionId, int chatType, int msgType, int event, String detail) throws RemoteException;



    /**
     * Sent as blocking transaction 23 with no arguments beyond the interface token. When it
     * returns, the service has finished its flush method.
     */
    public void flush() throws RemoteException;
    /**
     * Service-side base class: a Binder whose onTransact unpacks each incoming Parcel and calls
     * the abstract methods a subclass implements. Proxy2 is the matching client side, so any
     * change to a code or field order here has to be made in both places.
     */
    abstract class Stub
            extends android.os.Binder
            implements MsgManager
    {

        public Stub()
        {
            // Registering the descriptor makes queryLocalInterface on this binder return this
            // object, which lets asInterface skip marshalling when caller and service share a
            // process. The same string is what Proxy2 writes as its interface token, and
            // enforceInterface rejects any call whose token differs.
            attachInterface(this, "sg.bigo.drarimex.sdk.module.msg.IMsgManager");
        }


        /**
         * Converts a binder received from a service connection into a usable MsgManager, either
         * the object itself or a Proxy2 wrapper.
         */
        public static MsgManager asInterface(IBinder ibinder)
        {
            // A null binder yields null rather than a proxy, so callers have to check the result.
            if(ibinder == null)
                return null;
            // Non-null only when the binder lives in this process and was registered with this
            // descriptor in the Stub constructor. In that case calls go straight to the
            // implementation without Parcels.
            android.os.IInterface iinterface = ibinder.queryLocalInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
            // Any other binder belongs to another process (or another interface), so calls to it
            // are marshalled through Proxy2.
            if(iinterface != null && (iinterface instanceof MsgManager))
                return (MsgManager)iinterface;
            else
                return new Proxy2(ibinder);
        }

        public IBinder asBinder()
        {
            // The stub is itself the Binder, so it hands out this object, whereas Proxy2 hands out
            // the remote binder it wraps.
            return this;
        }

        /**
         * Runs in the service process for each incoming call and returns true when the code was
         * handled. Each numbered case first checks the interface token, then reads arguments in
         * exactly the order the matching Proxy2 method wrote them; reading in any other order
         * would misinterpret the bytes.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws android.os.RemoteException
        {
            // Stays true for every code handled here; only the default branch can change it.
            boolean result = true;
            switch(code)
            {
                default:
                    // Codes this interface does not define go to Binder, which handles its own
                    // system codes and reports the rest as not handled.
                    result = super.onTransact(code, data, reply, flags);
                    break;

                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query with the same string used for the
                    // token checks.
                    reply.writeString("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    break;



                case 1:
                    // enforceInterface throws SecurityException when the token at the front of the
                    // Parcel is not this descriptor, so mismatched callers never reach the
                    // implementation.
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    // One-way call: the proxy passes no reply Parcel and never reads one, so
                    // nothing is written back here.
                    deleteMessage(data.readLong());
                    break;


                case 2:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    recallMessage(data.readLong());
                    break;


                case 3:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    YYMessage yymsg;
                    // The proxy writes 1 before a message and 0 for null, so a 0 here reconstructs
                    // null without reading any message fields.
                    if(data.readInt() != 0)
                        yymsg = YYMessage.CREATOR.createFromParcel(data);
                    else
                        yymsg = null;
                    long _result = addMessage(yymsg);
                    // The exception header has to precede the result because Proxy2 calls
                    // readException before readLong.
                    reply.writeNoException();
                    reply.writeLong(_result);
                    break;


                case 4:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    YYMessage yymsg1;
                    if(data.readInt() != 0)
                        yymsg1 = YYMessage.CREATOR.createFromParcel(data);
                    else
                        yymsg1 = null;
                    // One-way like deleteMessage: the updated message is not written back and
                    // there is no exception header.
                    updateMessage(yymsg1);
                    break;


                case 5:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    YYPictureMessage yypicturemessage;
                    if(data.readInt() != 0)
                        yypicturemessage = YYPictureMessage.CREATOR.createFromParcel(data);
                    else
                        yypicturemessage = null;
                    // The typed add returns its long, and then the message itself is written back
                    // below.
                    long _result1 = addMessage(yypicturemessage);
                    reply.writeNoException();
                    reply.writeLong(_result1);
                    // Reply layout is exception header, long, presence int, message, matching
                    // Proxy2's read order. If the caller sent null, the 0 written here makes the
                    // proxy skip readFromParcel.
                    if(yypicturemessage != null)
                    {
                        reply.writeInt(1);
                        // Flag 1 marks the write as a return value, the direction opposite to the
                        // proxy's request-side write with flag 0.
                        yypicturemessage.writeToParcel(reply, 1);
                    } else
                    {
                        reply.writeInt(0);
                    }
                    break;


                case 6:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    YYVoiceMessage yyvoicemessage;
                    if(data.readInt() != 0)
                        yyvoicemessage = YYVoiceMessage.CREATOR.createFromParcel(data);
                    else
                        yyvoicemessage = null;
                    // Same layout as case 5: exception header, returned long, presence int, then
                    // the voice message.
                    long _result2 = addMessage(yyvoicemessage);
                    reply.writeNoException();
                    reply.writeLong(_result2);
                    if(yyvoicemessage != null)
                    {
                        reply.writeInt(1);
                        yyvoicemessage.writeToParcel(reply, 1);
                    } else
                    {
                        reply.writeInt(0);
                    }
                    break;


                case 7:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    YYVideoMessage yyvideomessage;
                    if(data.readInt() != 0)
                        yyvideomessage = YYVideoMessage.CREATOR.createFromParcel(data);
                    else
                        yyvideomessage = null;
                    // Same layout as case 5: exception header, returned long, presence int, then
                    // the video message.
                    long _result3 = addMessage(yyvideomessage);
                    reply.writeNoException();
                    reply.writeLong(_result3);
                    if(yyvideomessage != null)
                    {
                        reply.writeInt(1);
                        yyvideomessage.writeToParcel(reply, 1);
                    } else
                    {
                        reply.writeInt(0);
                    }
                    break;


                case 8:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    YYMediaMessage yymediamessage;
                    if(data.readInt() != 0)
                        yymediamessage = YYMediaMessage.CREATOR.createFromParcel(data);
                    else
                        yymediamessage = null;
                    // Same layout as case 5: exception header, returned long, presence int, then
                    // the media message.
                    long _result4 = addMessage(yymediamessage);
                    reply.writeNoException();
                    reply.writeLong(_result4);
                    if(yymediamessage != null)
                    {
                        reply.writeInt(1);
                        yymediamessage.writeToParcel(reply, 1);
                    } else
                    {
                        reply.writeInt(0);
                    }
                    break;


                case 9:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    YYExpandMessage yyexpandmessage;
                    if(data.readInt() != 0)
                        yyexpandmessage = YYExpandMessage.CREATOR.createFromParcel(data);
                    else
                        yyexpandmessage = null;
                    // Same layout as case 5: exception header, returned long, presence int, then
                    // the expand message.
                    long _result5 = addMessage(yyexpandmessage);
                    reply.writeNoException();
                    reply.writeLong(_result5);
                    if(yyexpandmessage != null)
                    {
                        reply.writeInt(1);
                        yyexpandmessage.writeToParcel(reply, 1);
                    } else
                    {
                        reply.writeInt(0);
                    }
                    break;


                case 10:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    YYPictureMessage yypicturemessage1;
                    if(data.readInt() != 0)
                        yypicturemessage1 = YYPictureMessage.CREATOR.createFromParcel(data);
                    else
                        yypicturemessage1 = null;
                    // Updates return nothing, so the reply holds only the exception header,
                    // presence int and message, with no long in between.
                    updateMessage(yypicturemessage1);
                    // Written after updateMessage returns, so a RuntimeException thrown by the
                    // implementation skips this write and Binder returns that exception to the
                    // proxy instead.
                    reply.writeNoException();
                    if(yypicturemessage1 != null)
                    {
                        reply.writeInt(1);
                        yypicturemessage1.writeToParcel(reply, 1);
                    } else
                    {
                        reply.writeInt(0);
                    }
                    break;


                case 11:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    YYVoiceMessage yyvoicemessage1;
                    if(data.readInt() != 0)
                        yyvoicemessage1 = YYVoiceMessage.CREATOR.createFromParcel(data);
                    else
                        yyvoicemessage1 = null;
                    // Same reply layout as case 10, without a long.
                    updateMessage(yyvoicemessage1);
                    reply.writeNoException();
                    if(yyvoicemessage1 != null)
                    {
                        reply.writeInt(1);
                        yyvoicemessage1.writeToParcel(reply, 1);
                    } else
                    {
                        reply.writeInt(0);
                    }
                    break;


                case 12:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    YYVideoMessage yyvideomessage1;
                    if(data.readInt() != 0)
                        yyvideomessage1 = YYVideoMessage.CREATOR.createFromParcel(data);
                    else
                        yyvideomessage1 = null;
                    // Same reply layout as case 10, without a long.
                    updateMessage(yyvideomessage1);
                    reply.writeNoException();
                    if(yyvideomessage1 != null)
                    {
                        reply.writeInt(1);
                        yyvideomessage1.writeToParcel(reply, 1);
                    } else
                    {
                        reply.writeInt(0);
                    }
                    break;


                case 13:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    YYMessage yymsg2;
                    if(data.readInt() != 0)
                        yymsg2 = YYMessage.CREATOR.createFromParcel(data);
                    else
                        yymsg2 = null;
                    // The implementation fills the message object it was given; writing that same
                    // object below is how the loaded state reaches the caller.
                    loadMessage(yymsg2);
                    reply.writeNoException();
                    if(yymsg2 != null)
                    {
                        reply.writeInt(1);
                        yymsg2.writeToParcel(reply, 1);
                    } else
                    {
                        reply.writeInt(0);
                    }
                    break;


                case 14:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    YYPictureMessage yypicturemessage2;
                    if(data.readInt() != 0)
                        yypicturemessage2 = YYPictureMessage.CREATOR.createFromParcel(data);
                    else
                        yypicturemessage2 = null;
                    // Same load-and-write-back pattern as case 13.
                    loadMessage(yypicturemessage2);
                    reply.writeNoException();
                    if(yypicturemessage2 != null)
                    {
                        reply.writeInt(1);
                        yypicturemessage2.writeToParcel(reply, 1);
                    } else
                    {
                        reply.writeInt(0);
                    }
                    break;


                case 15:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    YYVoiceMessage yyvoicemessage2;
                    if(data.readInt() != 0)
                        yyvoicemessage2 = YYVoiceMessage.CREATOR.createFromParcel(data);
                    else
                        yyvoicemessage2 = null;
                    // Same load-and-write-back pattern as case 13.
                    loadMessage(yyvoicemessage2);
                    reply.writeNoException();
                    if(yyvoicemessage2 != null)
                    {
                        reply.writeInt(1);
                        yyvoicemessage2.writeToParcel(reply, 1);
                    } else
                    {
                        reply.writeInt(0);
                    }
                    break;


                case 16:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    YYVideoMessage yyvideomessage2;
                    if(data.readInt() != 0)
                        yyvideomessage2 = YYVideoMessage.CREATOR.createFromParcel(data);
                    else
                        yyvideomessage2 = null;
                    // Same load-and-write-back pattern as case 13.
                    loadMessage(yyvideomessage2);
                    reply.writeNoException();
                    if(yyvideomessage2 != null)
                    {
                        reply.writeInt(1);
                        yyvideomessage2.writeToParcel(reply, 1);
                    } else
                    {
                        reply.writeInt(0);
                    }
                    break;


                case 17:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    YYMediaMessage yymediamessage1;
                    if(data.readInt() != 0)
                        yymediamessage1 = YYMediaMessage.CREATOR.createFromParcel(data);
                    else
                        yymediamessage1 = null;
                    // Same write-back layout as cases 10 to 12, despite its later code.
                    updateMessage(yymediamessage1);
                    reply.writeNoException();
                    if(yymediamessage1 != null)
                    {
                        reply.writeInt(1);
                        yymediamessage1.writeToParcel(reply, 1);
                    } else
                    {
                        reply.writeInt(0);
                    }
                    break;




                case 18:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    // Java evaluates arguments left to right, which keeps the reads in the order
                    // Proxy2 wrote them. For example, markRead([3, 5], true, false) arrives as
                    // length 2, 3, 5, then 1 and 0, and comes out as the array [3, 5], true and
                    // false.
                    markRead(data.createIntArray(), data.readInt() != 0, data.readInt() != 0);
                    break;

                case 19:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    // One-way: the session id is read and nothing is written back.
                    clearSession(data.readInt());
                    break;

                case 20:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    // Reads three longs, one int, the boolean as an int, and finally the listener
                    // binder. This matches Proxy2's write order and again depends on left-to-right
                    // argument evaluation.
                    forwardMessage(data.readLong(), data.readLong(), data.readLong(), data.readInt(), data.readInt()!=0,PullHistoryMsgListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 21:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    logEvent(data.readInt(),data.readInt(),data.readInt(),data.readInt());
                    // Although nothing is returned, the blocking caller still expects an exception
                    // header, so it is written after logEvent completes.
                    reply.writeNoException();
                    break;
                case 22:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    // The string is read last because Proxy2 writes it after the four ints.
                    logEventDetail(data.readInt(),data.readInt(),data.readInt(),data.readInt(),data.readString());
                    reply.writeNoException();
                    break;
                case 23:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    // Only the token arrives; the reply carries just the exception header.
                    flush();
                    reply.writeNoException();
                    break;



            }
            // False only when the default branch's Binder handling did not recognise the code.
            return result;
        }


        /**
         * Client-side implementation that serialises each call into a Parcel and sends it to the
         * wrapped binder with the transaction code the Stub expects.
         */
        private static class Proxy2
                implements MsgManager
        {

            Proxy2(IBinder ibinder)
            {
                // The binder comes from Stub.asInterface and stays fixed for the life of the
                // proxy.
                remote = ibinder;
            }

            public IBinder asBinder()
            {
                // Returns the wrapped remote binder, so passing this proxy back through Binder
                // refers to the same service object.
                return remote;
            }


            public void deleteMessage(long msgId)
                    throws RemoteException
            {
                // Parcels come from a pool, and the finally block returns this one on every path,
                // including when transact throws RemoteException.
                android.os.Parcel data = android.os.Parcel.obtain();
                try
                {
                    // The token must come first because the stub's enforceInterface reads it
                    // before any argument.
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    data.writeLong(msgId);
                    // Flag 1 makes the call one-way with no reply Parcel, so this returns without
                    // waiting for the service to run deleteMessage.
                    remote.transact(1, data, null, 1);


                }
                finally
                {
                    data.recycle();
                }
            }


            public void recallMessage(long msgId)
                    throws RemoteException
            {
                android.os.Parcel data = android.os.Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    data.writeLong(msgId);
                    // One-way like deleteMessage, so any failure of the recall on the service side
                    // is not visible here.
                    remote.transact(2, data, null, 1);

                }
                finally
                {
                    data.recycle();
                }
            }


            public long addMessage(YYMessage yymsg)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                // A reply Parcel is needed because this call blocks and reads back both an
                // exception header and a long.
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    // Presence flag first: 1 followed by the message fields, or 0 alone for null,
                    // which the stub turns back into a null argument.
                    if(yymsg != null)
                    {
                        data.writeInt(1);
                        // Flag 0 is a plain request-direction write.
                        yymsg.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    // Flag 0 makes this a blocking call: transact returns only after the stub has
                    // filled the reply.
                    remote.transact(3, data, reply, 0);
                    // Rethrows an exception the service reported; it has to run before readLong
                    // because the header comes first in the reply.
                    reply.readException();
                    long r = reply.readLong();

                    return r;
                }
                finally
                {
                    // Both Parcels are recycled in finally so they return to the pool even when
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }


            public void updateMessage(YYMessage yymsg)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    if(yymsg != null)
                    {
                        data.writeInt(1);
                        yymsg.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    // Only one-way method to carry a message: no reply Parcel is obtained and the
                    // caller's object is never updated from the service.
                    remote.transact(4, data, null, 1);

                }
                finally
                {
                    data.recycle();
                }
            }


            public long addMessage(YYPictureMessage yypicturemessage)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    if(yypicturemessage != null)
                    {
                        data.writeInt(1);
                        yypicturemessage.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    // The long comes right after the exception header, ahead of the written-back
                    // message.
                    long r = reply.readLong();
                    // The stub writes 1 only when it received a non-null message, which requires
                    // this argument to have been non-null. A 1 therefore means the service's
                    // version is about to be read into the caller's object.
                    if(reply.readInt() != 0)
                        yypicturemessage.readFromParcel(reply);

                    return r;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }


            public long addMessage(YYVoiceMessage yyvoicemessage)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    if(yyvoicemessage != null)
                    {
                        data.writeInt(1);
                        yyvoicemessage.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    // Reply read order matches case 6 on the stub: exception header, long,
                    // presence int, voice message.
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                    long r = reply.readLong();
                    if(reply.readInt() != 0)
                        yyvoicemessage.readFromParcel(reply);

                    return r;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }


            public long addMessage(YYVideoMessage yyvideomessage)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    if(yyvideomessage != null)
                    {
                        data.writeInt(1);
                        yyvideomessage.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    // Reply read order matches case 7 on the stub: exception header, long,
                    // presence int, video message.
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                    long r = reply.readLong();
                    if(reply.readInt() != 0)
                        yyvideomessage.readFromParcel(reply);

                    return r;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }


            public long addMessage(YYMediaMessage yymediamessage)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    if(yymediamessage != null)
                    {
                        data.writeInt(1);
                        yymediamessage.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    // Reply read order matches case 8 on the stub: exception header, long,
                    // presence int, media message.
                    remote.transact(8, data, reply, 0);
                    reply.readException();
                    long r = reply.readLong();
                    if(reply.readInt() != 0)
                        yymediamessage.readFromParcel(reply);

                    return r;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }


            public long addMessage(YYExpandMessage yyexpandmessage)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    if(yyexpandmessage != null)
                    {
                        data.writeInt(1);
                        yyexpandmessage.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    // Reply read order matches case 9 on the stub: exception header, long,
                    // presence int, expand message.
                    remote.transact(9, data, reply, 0);
                    reply.readException();
                    long r = reply.readLong();
                    if(reply.readInt() != 0)
                        yyexpandmessage.readFromParcel(reply);

                    return r;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }


            public void updateMessage(YYPictureMessage yypicturemessage)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    if(yypicturemessage != null)
                    {
                        data.writeInt(1);
                        yypicturemessage.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    remote.transact(10, data, reply, 0);
                    reply.readException();
                    // No long precedes the presence int for updates, matching case 10 on the stub.
                    if(reply.readInt() != 0)
                        yypicturemessage.readFromParcel(reply);

                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }


            public void updateMessage(YYVoiceMessage yyvoicemessage)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    if(yyvoicemessage != null)
                    {
                        data.writeInt(1);
                        yyvoicemessage.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    remote.transact(11, data, reply, 0);
                    reply.readException();
                    // Reads the service's updated voice message back into the argument when the
                    // stub sent one.
                    if(reply.readInt() != 0)
                        yyvoicemessage.readFromParcel(reply);

                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }


            public void updateMessage(YYVideoMessage yyvideomessage)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    if(yyvideomessage != null)
                    {
                        data.writeInt(1);
                        yyvideomessage.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    remote.transact(12, data, reply, 0);
                    reply.readException();
                    // Reads the service's updated video message back into the argument when the
                    // stub sent one.
                    if(reply.readInt() != 0)
                        yyvideomessage.readFromParcel(reply);

                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }


            public void loadMessage(YYMessage yymsg)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    if(yymsg != null)
                    {
                        data.writeInt(1);
                        yymsg.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    remote.transact(13, data, reply, 0);
                    reply.readException();
                    // The loaded state arrives here: a 1 is followed by the fields of the message
                    // the service filled in, which replace this object's fields.
                    if(reply.readInt() != 0)
                        yymsg.readFromParcel(reply);

                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }


            public void loadMessage(YYPictureMessage yypicturemessage)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    if(yypicturemessage != null)
                    {
                        data.writeInt(1);
                        yypicturemessage.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    remote.transact(14, data, reply, 0);
                    reply.readException();
                    // Reads the service's loaded picture message back into the argument when the
                    // stub sent one.
                    if(reply.readInt() != 0)
                        yypicturemessage.readFromParcel(reply);

                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }


            public void loadMessage(YYVoiceMessage yyvoicemessage)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    if(yyvoicemessage != null)
                    {
                        data.writeInt(1);
                        yyvoicemessage.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    remote.transact(15, data, reply, 0);
                    reply.readException();
                    // Reads the service's loaded voice message back into the argument when the
                    // stub sent one.
                    if(reply.readInt() != 0)
                        yyvoicemessage.readFromParcel(reply);

                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }


            public void loadMessage(YYVideoMessage yyvideomessage)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    if(yyvideomessage != null)
                    {
                        data.writeInt(1);
                        yyvideomessage.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    remote.transact(16, data, reply, 0);
                    reply.readException();
                    // Reads the service's loaded video message back into the argument when the
                    // stub sent one.
                    if(reply.readInt() != 0)
                        yyvideomessage.readFromParcel(reply);

                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }


            public void updateMessage(YYMediaMessage yymediamessage)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    if(yymediamessage != null)
                    {
                        data.writeInt(1);
                        yymediamessage.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    // Uses code 17, which must match the stub's case for the media update, not the
                    // code next to the other updates.
                    remote.transact(17, data, reply, 0);
                    reply.readException();
                    if(reply.readInt() != 0)
                        yymediamessage.readFromParcel(reply);

                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }




            public void markRead(int[] seqList, boolean isRead, boolean isNotify)
                    throws RemoteException
            {
                android.os.Parcel data = android.os.Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    // The array is written as its length followed by the elements. A null array is
                    // written as length -1 and comes out of createIntArray as null on the stub
                    // side.
                    data.writeIntArray(seqList);
                    data.writeInt(isRead?1:0);
                    data.writeInt(isNotify?1:0);
                    // One-way, so the caller is not told whether the marks were applied.
                    remote.transact(18, data, null, 1);

                }
                finally
                {
                    data.recycle();
                }
            }

            public void clearSession(int sessionId) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    data.writeInt(sessionId);
                    // One-way; clearSession returns before the service acts on the session.
                    remote.transact(19, data, null, 1);

                }
                finally
                {
                    data.recycle();
                }
            }



            public void forwardMessage(long msgId, long aEndMsgId, long destSessionId, int chatType, boolean asNewMsg, PullHistoryMsgListener listener)
                    throws RemoteException
            {
                android.os.Parcel data = android.os.Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    data.writeLong(msgId);
                    data.writeLong(aEndMsgId);
                    data.writeLong(destSessionId);
                    data.writeInt(chatType);
                    data.writeInt(asNewMsg?1:0);
                    // The listener is sent as its binder so the service can call it from its own
                    // process; a null listener is sent as a null binder.
                    data.writeStrongBinder(listener!=null?listener.asBinder():null);
                    // One-way, so any results reach the caller only through the listener, never
                    // through this method.
                    remote.transact(20, data, null, 1);


                }
                finally
                {
                    data.recycle();
                }
            }

            public void logEvent(int sessionId, int chatType, int msgType, int event) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    data.writeInt(sessionId);
                    data.writeInt(chatType);
                    data.writeInt(msgType);
                    data.writeInt(event);
                    // Blocking despite the void return, so the caller waits for the service to
                    // finish logging.
                    remote.transact(21, data, reply, 0);
                    // Turns an exception the service hit while logging into one thrown here.
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void logEventDetail(int sessionId, int chatType, int msgType, int event, String detail) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    data.writeInt(sessionId);
                    data.writeInt(chatType);
                    data.writeInt(msgType);
                    data.writeInt(event);
                    // Written last to match the stub's readString after the four ints.
                    data.writeString(detail);
                    remote.transact(22, data, reply, 0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void flush() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.IMsgManager");
                    // Blocking, so when flush returns the service's flush has completed or its
                    // exception has been rethrown below.
                    remote.transact(23, data, reply, 0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            /**
             * Binder of the service-side Stub; every transaction in this proxy is sent to it.
             */
            private IBinder remote;
        }

    }
}
