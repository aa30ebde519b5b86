package sg.bigo.xhalo.iheima.musicplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the chat room music player service; the player screens and the room reach the service through it.
 */
public interface IMediaPlaybackService extends IInterface {
    /** Whether a track is playing now. */
    boolean isPlaying() throws RemoteException;

    /** Whether a track is open but not playing. */
    boolean isPaused() throws RemoteException;

    /** Stops playback and closes the current track. */
    void stop() throws RemoteException;

    /** Pauses the current track. */
    void pause() throws RemoteException;

    /** Starts or resumes the current track. */
    void play() throws RemoteException;

    /** Goes to the previous track of the queue. */
    void prev() throws RemoteException;

    /** Goes to the next track of the queue. */
    void next() throws RemoteException;

    /** Length of the current track in ms, or -1. */
    long getDuration() throws RemoteException;

    /** Play position of the current track in ms, or -1. */
    long getPosition() throws RemoteException;

    /** Moves to the given position in ms and returns it. */
    long seek(long position) throws RemoteException;

    /** Title of the current track. */
    String getTrackName() throws RemoteException;

    /** Artist of the current track. */
    String getArtistName() throws RemoteException;

    /** File of the current track, or null when none is open. */
    String getPath() throws RemoteException;

    /** Track ids of the play queue. */
    long[] getQueue() throws RemoteException;

    /** Index of the current track in the queue, or -1. */
    int getQueuePosition() throws RemoteException;

    /** Opens the queue entry at position, and starts it when play is set. */
    void setOption(int position, boolean play) throws RemoteException;

    /** Replaces the queue with list and starts the entry at position. */
    void open(long[] list, int position) throws RemoteException;

    /** Shuffle mode: 0 none, 1 shuffle. */
    int getShuffleMode() throws RemoteException;

    /** Sets the shuffle mode. */
    void setShuffleMode(int mode) throws RemoteException;

    /** Repeat mode: 0 none, 1 current track, 2 all. */
    int getRepeatMode() throws RemoteException;

    /** Sets the repeat mode. */
    void setRepeatMode(int mode) throws RemoteException;

    /** Player volume, 0 to 100. */
    int getVolume() throws RemoteException;

    /** Sets the player volume, 0 to 100. */
    void setVolume(int volume) throws RemoteException;

    /** Track id of the current track, or -1. */
    long getAudioId() throws RemoteException;

    /**
     * The service-side half: the service subclasses Stub and hands it out as its binder.
     * onTransact unpacks each call and packs the answer.
     */
    abstract class Stub extends Binder implements IMediaPlaybackService {
        /**
         * This token starts every call and is checked by enforceInterface. Both sides must use the
         * same string, so renaming the interface breaks calls between builds that differ.
         */
        private static final String DESCRIPTOR = "sg.bigo.xhalo.iheima.musicplayer.IMediaPlaybackService";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in method order, and client and service must
         * agree on them. A new method goes at the end: inserting one shifts every later code, and
         * the other side would run the wrong method.
         */
        static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_isPaused = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_play = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_prev = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_next = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getDuration = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getPosition = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_seek = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getTrackName = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getArtistName = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getPath = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getQueue = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getQueuePosition = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setOption = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getShuffleMode = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_setShuffleMode = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getRepeatMode = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_setRepeatMode = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_getVolume = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_setVolume = IBinder.FIRST_CALL_TRANSACTION + 22;
        /**
         * The last code is FIRST_CALL_TRANSACTION + 23; a new method would take + 24.
         */
        static final int TRANSACTION_getAudioId = IBinder.FIRST_CALL_TRANSACTION + 23;

        public Stub() {
            // attachInterface is what lets queryLocalInterface find this object from a caller in
            // the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. In the service's own process the Stub itself is returned and
         * calls skip parceling; otherwise the binder is wrapped in a Proxy.
         */
        public static IMediaPlaybackService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check guards against a local object that registered the same
            // descriptor under another type.
            if (iin != null && iin instanceof IMediaPlaybackService) {
                return (IMediaPlaybackService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This is the system's interface query. It is answered with the descriptor and,
                // unlike the calls below, has no token to check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isPlaying: {
                    // enforceInterface throws SecurityException when the token read is not
                    // DESCRIPTOR, so a call built for another interface never reaches isPlaying.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isPlaying();
                    // The exception slot is written before the result because the Proxy reads
                    // readException first. Reply order must match the Proxy's reads exactly.
                    reply.writeNoException();
                    // Booleans travel as an int: 1 or 0 here, with any non-zero read back as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isPaused: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isPaused();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    // Calls without a result still write the exception slot, which the Proxy
                    // reads.
                    stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_play: {
                    data.enforceInterface(DESCRIPTOR);
                    play();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_prev: {
                    data.enforceInterface(DESCRIPTOR);
                    prev();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_next: {
                    data.enforceInterface(DESCRIPTOR);
                    next();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = getDuration();
                    reply.writeNoException();
                    // Duration and position travel as longs, so -1 passes through unchanged.
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = getPosition();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_seek: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the Proxy wrote them, after the token.
                    long _position = data.readLong();
                    long _result = seek(_position);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getTrackName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getTrackName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getArtistName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getArtistName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPath: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getPath();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getQueue: {
                    data.enforceInterface(DESCRIPTOR);
                    long[] _result = getQueue();
                    reply.writeNoException();
                    // A null queue is written as length -1 and comes back as null from
                    // createLongArray, so callers of getQueue must allow null.
                    reply.writeLongArray(_result);
                    return true;
                }
                case TRANSACTION_getQueuePosition: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getQueuePosition();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setOption: {
                    data.enforceInterface(DESCRIPTOR);
                    int _position = data.readInt();
                    // play arrives as an int; any non-zero value means start playback.
                    boolean _play = data.readInt() != 0;
                    setOption(_position, _play);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_open: {
                    data.enforceInterface(DESCRIPTOR);
                    // The list comes first and the position second, matching Proxy.open. Swapping
                    // either side alone misreads both.
                    long[] _list = data.createLongArray();
                    int _position = data.readInt();
                    open(_list, _position);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getShuffleMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getShuffleMode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setShuffleMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _mode = data.readInt();
                    setShuffleMode(_mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRepeatMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getRepeatMode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setRepeatMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _mode = data.readInt();
                    setRepeatMode(_mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getVolume();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    int _volume = data.readInt();
                    setVolume(_volume);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAudioId: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = getAudioId();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                default:
                    // Unknown codes go to Binder.onTransact, which answers system codes and
                    // returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The client-side half. With flags 0 each transact blocks until the service answers, so
         * calls from the UI thread wait on the service.
         */
        private static class Proxy implements IMediaPlaybackService {
            /**
             * This is the service's binder. asBinder returns it so callers can compare or watch
             * the connection.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                // Both parcels come from the shared pool. The finally returns them even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    // The token goes first; the service checks it with enforceInterface.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // If the service process is gone, transact throws a RemoteException
                    // (DeadObjectException).
                    remote.transact(TRANSACTION_isPlaying, _data, _reply, 0);
                    // This rethrows an exception the service wrote into the reply, before any
                    // result is read.
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // The result is returned only after the parcels are recycled, because it was
                // copied out first.
                return _result;
            }

            @Override
            public boolean isPaused() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isPaused, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void stop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_stop, _data, _reply, 0);
                    // Even with no result, readException surfaces a failure raised inside the
                    // service.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_pause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void play() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_play, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void prev() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_prev, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void next() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_next, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getDuration() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDuration, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getPosition() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPosition, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long seek(long position) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The argument is written after the token and read by the service in the same
                    // order.
                    _data.writeLong(position);
                    remote.transact(TRANSACTION_seek, _data, _reply, 0);
                    _reply.readException();
                    // The service answers with the position it actually moved to, which may differ
                    // from the one asked for.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getTrackName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getTrackName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getArtistName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getArtistName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getPath() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPath, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long[] getQueue() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getQueue, _data, _reply, 0);
                    _reply.readException();
                    // This may be null when the service wrote a null queue.
                    _result = _reply.createLongArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getQueuePosition() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getQueuePosition, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setOption(int position, boolean play) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Position first, then play as 1 or 0, the order onTransact reads them.
                    _data.writeInt(position);
                    _data.writeInt(play ? 1 : 0);
                    remote.transact(TRANSACTION_setOption, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void open(long[] list, int position) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null list is written as length -1 and reaches open on the service as null.
                    _data.writeLongArray(list);
                    _data.writeInt(position);
                    remote.transact(TRANSACTION_open, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getShuffleMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getShuffleMode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setShuffleMode(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The mode is sent as given; the service alone decides what happens with
                    // values outside 0 and 1.
                    _data.writeInt(mode);
                    remote.transact(TRANSACTION_setShuffleMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getRepeatMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getRepeatMode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setRepeatMode(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Repeat mode is sent as given; the service alone decides what happens with
                    // values outside 0 to 2.
                    _data.writeInt(mode);
                    remote.transact(TRANSACTION_setRepeatMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getVolume() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getVolume, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setVolume(int volume) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The volume is sent as given, with no clamping to 0 to 100 on this side.
                    _data.writeInt(volume);
                    remote.transact(TRANSACTION_setVolume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getAudioId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAudioId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }
    }
}
