package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.callback.DataCallback;
import sg.bigo.drarimex.sdk.module.callback.ItemCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.callback.GetPostAbstractInfoCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.callback.SetNotifyStatusCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.callback.UnreadNotifyCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.callback.UnreadNotifyCountCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelatedUserInfoListener;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelationListener;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * Binder interface of the video community: follows, user infos, posts, comments, likes, feeds and notices.
 */
public interface VideoCommunityManager extends IInterface {
    /**
     * Every method here is a blocking binder call. Only getCount and getTimestamp return a value;
     * the others can answer only through the callback passed in.
     */
    void fetchMedia(int[] uids, ServiceCallback callback) throws RemoteException;

    void queryStatus(int[] uids, ServiceCallback callback) throws RemoteException;

    /**
     * timestamp travels as an int here, while fetchCommunityList sends a long. The Proxy and the
     * stub must change together if its width changes.
     */
    void syncFollows(int myuid, int begin, int timestamp, int count, byte option, List<String> otherAttrs, IGetRelatedUserInfoListener callback) throws RemoteException;

    void fetchFollowList(int[] uids, IGetRelationListener callback) throws RemoteException;

    void fetchUserBasicInfo(int[] uids, KKUserBasicInfoListener callback) throws RemoteException;

    void fetchTags(int[] uids, String[] otherAttrs, KKUserInfoListener callback) throws RemoteException;

    void subscribe(String[] key, String[] value, ServiceCallback callback) throws RemoteException;

    /**
     * atUids is sent with writeList, so each element must be a type Parcel.writeValue supports.
     * The stub reads it back with readArrayList.
     */
    void submitEntry(byte kind, String text, long postId, long responseId, List atUids, ItemCallback callback) throws RemoteException;

    void setFlags(byte flagType, byte value, long postId, DataCallback callback) throws RemoteException;

    void updateRange(byte objType, long postId, long objId, DataCallback callback) throws RemoteException;

    /**
     * reqType and mode travel as bytes, and first, last and pid as ints, in the order the stub
     * reads them.
     */
    void setOptions(byte reqType, int first, int last, byte mode, int pid, FeedCallback callback) throws RemoteException;

    void sendPostEvent(int count, long postId, long resCode, KKGetLikesListener callback) throws RemoteException;

    void sendCommentEvent(int count, long postId, long resCode, CommentCallback callback) throws RemoteException;

    /**
     * topics and atUids are untyped lists sent by writeList. A null imgs array is allowed and
     * arrives as null.
     */
    void publishPost(byte pubType, String videoText, String text, int width, int height, String[] imgs, String videoId, List topics, List atUids, DataCallback callback) throws RemoteException;

    void requestUser(UserCallback callback) throws RemoteException;

    void fetchTopics(String[] label, TopicCallback callback) throws RemoteException;

    void fetchCommunityList(long timestamp, SetNotifyStatusCallback callback) throws RemoteException;

    void getUnreadNotifyCount(UnreadNotifyCountCallback callback) throws RemoteException;

    void fetchCommunity(int count, UnreadNotifyCallback callback) throws RemoteException;

    void fetchMembers(long[] postIds, GetPostAbstractInfoCallback callback) throws RemoteException;

    void fetchCommunityPage(long scookie, int count, UnreadNotifyCallback callback) throws RemoteException;

    /**
     * release and clearAll carry nothing back, yet the caller still blocks until the remote side
     * finishes them.
     */
    void release() throws RemoteException;

    /**
     * Together with getTimestamp, this is the only call whose result travels in the reply parcel.
     */
    int getCount() throws RemoteException;

    long getTimestamp() throws RemoteException;

    void clearAll() throws RemoteException;

    void sendLike(int uid, byte tabType, int count, long lastPostId, LikeCallback callback) throws RemoteException;

    void sendLikes(List postIds, LikeCallback callback) throws RemoteException;

    void fetchData(long postId, DataCallback callback) throws RemoteException;

    void fetchReports(long postId, KKGetShareUrlListener callback) throws RemoteException;

    /**
     * Implemented in the serving process. Each incoming call is decoded in onTransact and
     * dispatched to the matching abstract method, and remote calls arrive on a binder thread.
     */
    abstract class Stub extends Binder implements VideoCommunityManager {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.videocommunity.VideoCommunityManager";
        /**
         * The codes run from 1, which is IBinder.FIRST_CALL_TRANSACTION, up to 29 in declaration
         * order. They are the wire contract: give a new method a new number, because renumbering
         * sends an older peer's calls to the wrong method.
         */
        static final int TRANSACTION_fetchMedia = 1;
        static final int TRANSACTION_queryStatus = 2;
        static final int TRANSACTION_syncFollows = 3;
        static final int TRANSACTION_fetchFollowList = 4;
        static final int TRANSACTION_fetchUserBasicInfo = 5;
        static final int TRANSACTION_fetchTags = 6;
        static final int TRANSACTION_subscribe = 7;
        static final int TRANSACTION_submitEntry = 8;
        static final int TRANSACTION_setFlags = 9;
        static final int TRANSACTION_updateRange = 10;
        static final int TRANSACTION_setOptions = 11;
        static final int TRANSACTION_sendPostEvent = 12;
        static final int TRANSACTION_sendCommentEvent = 13;
        static final int TRANSACTION_publishPost = 14;
        static final int TRANSACTION_requestUser = 15;
        static final int TRANSACTION_fetchTopics = 16;
        static final int TRANSACTION_fetchCommunityList = 17;
        static final int TRANSACTION_getUnreadNotifyCount = 18;
        static final int TRANSACTION_fetchCommunity = 19;
        static final int TRANSACTION_fetchMembers = 20;
        static final int TRANSACTION_fetchCommunityPage = 21;
        static final int TRANSACTION_release = 22;
        static final int TRANSACTION_getCount = 23;
        static final int TRANSACTION_getTimestamp = 24;
        static final int TRANSACTION_clearAll = 25;
        static final int TRANSACTION_sendLike = 26;
        static final int TRANSACTION_sendLikes = 27;
        static final int TRANSACTION_fetchData = 28;
        static final int TRANSACTION_fetchReports = 29;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the in-process Stub itself when one is attached, so its methods are called
         * directly with no parceling. Otherwise it returns a Proxy. Null gives null.
         */
        public static VideoCommunityManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof VideoCommunityManager) {
                return (VideoCommunityManager) iin;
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
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query. No interface token is checked for
                    // this code.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_fetchMedia: {
                    // Every case checks the token first. A parcel built for another interface
                    // throws SecurityException before its arguments are read.
                    data.enforceInterface(DESCRIPTOR);
                    int[] _uids = data.createIntArray();
                    // The callback binder is always the last field of a request, after all plain
                    // arguments.
                    ServiceCallback _callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    fetchMedia(_uids, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _uids = data.createIntArray();
                    ServiceCallback _callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    queryStatus(_uids, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncFollows: {
                    data.enforceInterface(DESCRIPTOR);
                    // The read order is int, int, int, int, byte, string list, then binder,
                    // exactly as the Proxy writes them. One field out of step shifts every later
                    // read.
                    int _myuid = data.readInt();
                    int _begin = data.readInt();
                    int _timestamp = data.readInt();
                    int _count = data.readInt();
                    byte _option = data.readByte();
                    // Pairs with writeStringList. A null list written by the Proxy comes back as
                    // null.
                    List<String> _otherAttrs = data.createStringArrayList();
                    IGetRelatedUserInfoListener _callback = IGetRelatedUserInfoListener.Stub.asInterface(data.readStrongBinder());
                    syncFollows(_myuid, _begin, _timestamp, _count, _option, _otherAttrs, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchFollowList: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _uids = data.createIntArray();
                    IGetRelationListener _callback = IGetRelationListener.Stub.asInterface(data.readStrongBinder());
                    fetchFollowList(_uids, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchUserBasicInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _uids = data.createIntArray();
                    KKUserBasicInfoListener _callback = KKUserBasicInfoListener.Stub.asInterface(data.readStrongBinder());
                    fetchUserBasicInfo(_uids, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchTags: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _uids = data.createIntArray();
                    String[] _otherAttrs = data.createStringArray();
                    KKUserInfoListener _callback = KKUserInfoListener.Stub.asInterface(data.readStrongBinder());
                    fetchTags(_uids, _otherAttrs, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribe: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _key = data.createStringArray();
                    String[] _value = data.createStringArray();
                    ServiceCallback _callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    subscribe(_key, _value, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_submitEntry: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _kind = data.readByte();
                    String _text = data.readString();
                    long _postId = data.readLong();
                    long _responseId = data.readLong();
                    // The class loader lets readArrayList rebuild elements of app-defined
                    // Parcelable or Serializable types. It must pair with writeList on the sending
                    // side.
                    List _atUids = data.readArrayList(getClass().getClassLoader());
                    ItemCallback _callback = ItemCallback.Stub.asInterface(data.readStrongBinder());
                    submitEntry(_kind, _text, _postId, _responseId, _atUids, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFlags: {
                    data.enforceInterface(DESCRIPTOR);
                    // Two bytes come before the long, in the same order as the Proxy's writes.
                    byte _flagType = data.readByte();
                    byte _value = data.readByte();
                    long _postId = data.readLong();
                    DataCallback _callback = DataCallback.Stub.asInterface(data.readStrongBinder());
                    setFlags(_flagType, _value, _postId, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateRange: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _objType = data.readByte();
                    long _postId = data.readLong();
                    long _objId = data.readLong();
                    DataCallback _callback = DataCallback.Stub.asInterface(data.readStrongBinder());
                    updateRange(_objType, _postId, _objId, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOptions: {
                    data.enforceInterface(DESCRIPTOR);
                    // The order is byte, int, int, byte, int. first and last share a type, so
                    // swapping them on one side would go unnoticed and silently exchange their
                    // values.
                    byte _reqType = data.readByte();
                    int _first = data.readInt();
                    int _last = data.readInt();
                    byte _mode = data.readByte();
                    int _pid = data.readInt();
                    FeedCallback _callback = FeedCallback.Stub.asInterface(data.readStrongBinder());
                    setOptions(_reqType, _first, _last, _mode, _pid, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendPostEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // sendPostEvent and sendCommentEvent share the layout int, long, long and
                    // differ only in the callback type.
                    int _count = data.readInt();
                    long _postId = data.readLong();
                    long _resCode = data.readLong();
                    KKGetLikesListener _callback = KKGetLikesListener.Stub.asInterface(data.readStrongBinder());
                    sendPostEvent(_count, _postId, _resCode, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCommentEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int _count = data.readInt();
                    long _postId = data.readLong();
                    long _resCode = data.readLong();
                    CommentCallback _callback = CommentCallback.Stub.asInterface(data.readStrongBinder());
                    sendCommentEvent(_count, _postId, _resCode, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_publishPost: {
                    data.enforceInterface(DESCRIPTOR);
                    // Ten fields come in a fixed order. width and height sit between the two
                    // strings and the image array, and the two untyped lists are read back to
                    // back.
                    byte _pubType = data.readByte();
                    String _videoText = data.readString();
                    String _text = data.readString();
                    int _width = data.readInt();
                    int _height = data.readInt();
                    String[] _imgs = data.createStringArray();
                    String _videoId = data.readString();
                    // topics is read before atUids. Each list carries its own length, so neither
                    // can be skipped or reordered.
                    List _topics = data.readArrayList(getClass().getClassLoader());
                    List _atUids = data.readArrayList(getClass().getClassLoader());
                    DataCallback _callback = DataCallback.Stub.asInterface(data.readStrongBinder());
                    publishPost(_pubType, _videoText, _text, _width, _height, _imgs, _videoId, _topics, _atUids, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestUser: {
                    data.enforceInterface(DESCRIPTOR);
                    UserCallback _callback = UserCallback.Stub.asInterface(data.readStrongBinder());
                    requestUser(_callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchTopics: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _label = data.createStringArray();
                    TopicCallback _callback = TopicCallback.Stub.asInterface(data.readStrongBinder());
                    fetchTopics(_label, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchCommunityList: {
                    data.enforceInterface(DESCRIPTOR);
                    long _timestamp = data.readLong();
                    // This callback's stub class is named SetNotifyStatusCallbackStub, not Stub.
                    SetNotifyStatusCallback _callback = SetNotifyStatusCallback.SetNotifyStatusCallbackStub.asInterface(data.readStrongBinder());
                    fetchCommunityList(_timestamp, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUnreadNotifyCount: {
                    data.enforceInterface(DESCRIPTOR);
                    UnreadNotifyCountCallback _callback = UnreadNotifyCountCallback.Stub.asInterface(data.readStrongBinder());
                    getUnreadNotifyCount(_callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchCommunity: {
                    data.enforceInterface(DESCRIPTOR);
                    int _count = data.readInt();
                    // fetchCommunity and fetchCommunityPage take the same callback type. The page
                    // call reads a long scookie before the count.
                    UnreadNotifyCallback _callback = UnreadNotifyCallback.UnreadNotifyCallbackStub.asInterface(data.readStrongBinder());
                    fetchCommunity(_count, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchMembers: {
                    data.enforceInterface(DESCRIPTOR);
                    long[] _postIds = data.createLongArray();
                    GetPostAbstractInfoCallback _callback = GetPostAbstractInfoCallback.Stub.asInterface(data.readStrongBinder());
                    fetchMembers(_postIds, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchCommunityPage: {
                    data.enforceInterface(DESCRIPTOR);
                    long _scookie = data.readLong();
                    int _count = data.readInt();
                    UnreadNotifyCallback _callback = UnreadNotifyCallback.UnreadNotifyCallbackStub.asInterface(data.readStrongBinder());
                    fetchCommunityPage(_scookie, _count, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_release: {
                    data.enforceInterface(DESCRIPTOR);
                    release();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCount: {
                    data.enforceInterface(DESCRIPTOR);
                    // The result is written after writeNoException, because the Proxy calls
                    // readException before it reads the int.
                    int _result = getCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getTimestamp: {
                    data.enforceInterface(DESCRIPTOR);
                    // The layout matches getCount, but the result is an 8-byte long that the Proxy
                    // must read with readLong.
                    long _result = getTimestamp();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_clearAll: {
                    data.enforceInterface(DESCRIPTOR);
                    clearAll();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendLike: {
                    data.enforceInterface(DESCRIPTOR);
                    int _uid = data.readInt();
                    byte _tabType = data.readByte();
                    int _count = data.readInt();
                    long _lastPostId = data.readLong();
                    LikeCallback _callback = LikeCallback.Stub.asInterface(data.readStrongBinder());
                    sendLike(_uid, _tabType, _count, _lastPostId, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendLikes: {
                    data.enforceInterface(DESCRIPTOR);
                    // An untyped list read with this class's loader, matching writeList in the
                    // Proxy.
                    List _postIds = data.readArrayList(getClass().getClassLoader());
                    LikeCallback _callback = LikeCallback.Stub.asInterface(data.readStrongBinder());
                    sendLikes(_postIds, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchData: {
                    data.enforceInterface(DESCRIPTOR);
                    long _postId = data.readLong();
                    DataCallback _callback = DataCallback.Stub.asInterface(data.readStrongBinder());
                    fetchData(_postId, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchReports: {
                    data.enforceInterface(DESCRIPTOR);
                    long _postId = data.readLong();
                    KKGetShareUrlListener _callback = KKGetShareUrlListener.Stub.asInterface(data.readStrongBinder());
                    fetchReports(_postId, _callback);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not listed go to Binder, which answers its own standard codes and
                    // returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side, created by asInterface when no local implementation is found. It turns each
         * call into a parcel, sends it to the remote Stub and waits for the reply.
         */
        private static class Proxy implements VideoCommunityManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void fetchMedia(int[] uids, ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come first, because the stub's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    // A null callback is written as a null binder, which avoids calling asBinder
                    // on null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 make this a blocking two-way call: the thread waits until the remote
                    // onTransact returns.
                    mRemote.transact(TRANSACTION_fetchMedia, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote into the reply. If the remote
                    // process is gone, transact throws a DeadObjectException instead.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, on success and failure alike.
                    // They must not be used after this.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryStatus(int[] uids, ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_queryStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncFollows(int myuid, int begin, int timestamp, int count, byte option, List<String> otherAttrs, IGetRelatedUserInfoListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(myuid);
                    _data.writeInt(begin);
                    // Written as an int to match readInt in the stub.
                    _data.writeInt(timestamp);
                    _data.writeInt(count);
                    _data.writeByte(option);
                    // Writes a length and then each string. A null list is written as length -1.
                    _data.writeStringList(otherAttrs);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_syncFollows, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchFollowList(int[] uids, IGetRelationListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_fetchFollowList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchUserBasicInfo(int[] uids, KKUserBasicInfoListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_fetchUserBasicInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchTags(int[] uids, String[] otherAttrs, KKUserInfoListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStringArray(otherAttrs);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_fetchTags, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void subscribe(String[] key, String[] value, ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(key);
                    _data.writeStringArray(value);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_subscribe, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void submitEntry(byte kind, String text, long postId, long responseId, List atUids, ItemCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(kind);
                    _data.writeString(text);
                    _data.writeLong(postId);
                    _data.writeLong(responseId);
                    // writeList throws at this call if an element is a type writeValue cannot
                    // write.
                    _data.writeList(atUids);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_submitEntry, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFlags(byte flagType, byte value, long postId, DataCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(flagType);
                    _data.writeByte(value);
                    _data.writeLong(postId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_setFlags, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateRange(byte objType, long postId, long objId, DataCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(objType);
                    _data.writeLong(postId);
                    _data.writeLong(objId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_updateRange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOptions(byte reqType, int first, int last, byte mode, int pid, FeedCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(reqType);
                    // first is written before last, and the stub reads them in this order.
                    _data.writeInt(first);
                    _data.writeInt(last);
                    _data.writeByte(mode);
                    _data.writeInt(pid);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_setOptions, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendPostEvent(int count, long postId, long resCode, KKGetLikesListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(count);
                    _data.writeLong(postId);
                    _data.writeLong(resCode);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_sendPostEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendCommentEvent(int count, long postId, long resCode, CommentCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(count);
                    _data.writeLong(postId);
                    _data.writeLong(resCode);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_sendCommentEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void publishPost(byte pubType, String videoText, String text, int width, int height, String[] imgs, String videoId, List topics, List atUids, DataCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(pubType);
                    _data.writeString(videoText);
                    _data.writeString(text);
                    _data.writeInt(width);
                    _data.writeInt(height);
                    _data.writeStringArray(imgs);
                    _data.writeString(videoId);
                    // topics is written before atUids, in the same order as the stub's reads.
                    _data.writeList(topics);
                    _data.writeList(atUids);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_publishPost, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestUser(UserCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_requestUser, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchTopics(String[] label, TopicCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(label);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_fetchTopics, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchCommunityList(long timestamp, SetNotifyStatusCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timestamp);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_fetchCommunityList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getUnreadNotifyCount(UnreadNotifyCountCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_getUnreadNotifyCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchCommunity(int count, UnreadNotifyCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(count);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_fetchCommunity, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchMembers(long[] postIds, GetPostAbstractInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLongArray(postIds);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_fetchMembers, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchCommunityPage(long scookie, int count, UnreadNotifyCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scookie);
                    _data.writeInt(count);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_fetchCommunityPage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_release, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getCount, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, so a remote failure throws instead of
                    // returning a meaningless value.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getTimestamp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getTimestamp, _data, _reply, 0);
                    _reply.readException();
                    // readLong matches the writeLong in the stub. A readInt here would take only
                    // half of the value.
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_clearAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendLike(int uid, byte tabType, int count, long lastPostId, LikeCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeByte(tabType);
                    _data.writeInt(count);
                    _data.writeLong(lastPostId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_sendLike, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendLikes(List postIds, LikeCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // postIds is an untyped list, so each element must be a writeValue type. The
                    // stub reads it with readArrayList.
                    _data.writeList(postIds);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_sendLikes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchData(long postId, DataCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(postId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_fetchData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchReports(long postId, KKGetShareUrlListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(postId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_fetchReports, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
