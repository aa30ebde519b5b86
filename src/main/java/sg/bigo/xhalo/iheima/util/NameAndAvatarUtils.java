/*
 * Resolves display names and avatars for contacts and message entries, reporting each avatar
 * either as a ready Bitmap or as a URL the caller must fetch. loadAvatar picks a path from a
 * MessageTypeResolver. A nonzero count is treated as a contact rank and looked up in
 * ContactInfoHelper's cache. Otherwise a seqId other than 0 and -1 is loaded through ContactPool,
 * and failing both, a bundled default image is drawn. Each path falls back to the next source when
 * a cache misses, and asynchronous lookups continue in separate callback objects built with the
 * request's AvatarCallback. Name lookups use PhoneBookCache and ContactInfoHelper in the same
 * cache-then-async way, while init stores the application context and passes it to PhoneBookCache.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Pair;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.widget.CircleRippleDrawable;
import sg.bigo.drarimex.iheima.content.ChatSession;
import sg.bigo.drarimex.iheima.contacts.ContactNameResolver;
import sg.bigo.drarimex.iheima.contacts.ContactRecord;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.contacts.sync.PhoneBookCache;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.util.AsyncTask;

public class NameAndAvatarUtils {

    /**
     * Receives a resolved name; fetchName and fetchRemarkOrName call it directly on a cache hit,
     * before they return.
     */
    public static interface NameCallback {
        public void onNameResult(final String name);
    }

    /**
     * A callback for {@link NameAndAvatarUtils}  worker.
     * Avatar is loaded asynchronously, there are three possible results after call {@link NameAndAvatarUtils#loadAvatar(
     *Context,
     * sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver,
     * int,
     * sg.bigo.xhalo.iheima.util.NameAndAvatarUtils.AvatarCallback,
     * Object)}:<p/>
     * 1) returns a valid {@link Bitmap} got from local storage.<p/>
     * 2) returns the avatar image url string, the caller should decide how to load it.<p/>
     * 3) returns a default one calculated from data stored in {@link MessageTypeResolver}.
     */
    public static interface AvatarCallback {
        public void onAvatarLoaded(final Bitmap bitmap, Object tag);
        /**
         * url is null when no image address is known; the second argument is whatever string the
         * calling path carries, which in this class is the resolver's extra, a phone key or a
         * gender value.
         */
        public void onAvatarUrl(final String url, final String contactName, Object tag);
    }

    /**
     * Receives the id found by fetchContactId together with the key it was asked for, so one
     * callback can serve several lookups.
     */
    public static interface ContactIdCallback {
        public void onContactId(long contactId, String contactKey);
    }

    /**
     * Mode values passed through to YYAvatar.resolveAvatarIndex when a bundled default image is
     * chosen.
     */
    public static int MODE_NONE = 0;
    public static int MODE_SINGLE = 1;
    /**
     * Set only by init, to the application context, so the stored reference does not hold on to an
     * activity.
     */
    private Context appContext;

    private static NameAndAvatarUtils instance;
    /**
     * Zero-length array used only as the monitor guarding creation of the instance.
     */
    private static byte[] LOCK = new byte[0];
    private static String TAG = "NameAndAvatarUtils";

    /** Creates the shared instance if it does not exist yet (getNickSuffix reads its caches). */
    public static void ensureInitialized() {
        getInstance();
    }

    /**
     * Double-checked creation: the unlocked test skips locking once the instance exists, and the
     * second test inside the lock keeps two racing threads from each building one.
     */
    public static NameAndAvatarUtils getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new NameAndAvatarUtils();
                }
            }
        }

        return instance;
    }

    public void init(final Context context) {
        appContext = context.getApplicationContext();

        PhoneBookCache.getInstance().setContext(appContext);
    }

    /**
     * Load avatar described by the given resolver.
     *
     * @param context activity context
     * @param msgTypeResolver MessageTypeResolver, where info is stored.
     * @param mode passed on when a default avatar is picked
     * @param callback receives the loaded bitmap or the avatar url
     * @param tag a tag passed to callback, identify request
     */
    public void loadAvatar(final Context context, final MessageTypeResolver msgTypeResolver, final int mode, final AvatarCallback callback, Object tag) {
        // Same as the six-argument overload with groupChat false, so no big-avatar URL is
        // reported.
        loadAvatar(context, msgTypeResolver, mode, callback, tag, false);
    }

    /**
     * Load avatar described by the given resolver.
     *
     * @param context activity context
     * @param msgTypeResolver MessageTypeResolver, where info is stored.
     * @param mode passed on when a default avatar is picked
     * @param callback receives the loaded bitmap or the avatar url
     * @param tag a tag passed to callback, identify request
     * @param groupChat whether the big avatar is requested as well
     */
    public void loadAvatar(final Context context, MessageTypeResolver msgTypeResolver, final int mode, final AvatarCallback callback, Object tag, final boolean groupChat) {
        // A null resolver ends the request without any callback, so a caller waiting on the
        // callback gets nothing.
        if (null == msgTypeResolver) {
            return;
        }
        // Example: count 0 with seqId 42 goes to the ContactPool path; count 0 with seqId 0 or -1
        // draws the default image directly; any nonzero count wins regardless of seqId.
        if (msgTypeResolver.count != 0) {
            loadAvatarInternal(context, msgTypeResolver, mode, callback, tag, groupChat);
        } else if (msgTypeResolver.seqId != 0 && msgTypeResolver.seqId != -1) {
            loadAvatarWithId(context, msgTypeResolver, mode, callback, tag);
        } else {
            applyDefaultAvatar(context, msgTypeResolver, mode, callback, tag);
        }
    }

    /**
     * Reports a fallback when no avatar was found, using the same test as loadAvatar to pick the
     * form. With no rank and no usable seqId it draws the unknown-contact image for mode as a
     * bitmap. Otherwise, as when a lookup failed for a known contact, it reports a null url with
     * the resolver's extra so the caller picks its own placeholder.
     */
    void applyDefaultAvatar(final Context context,
                            final MessageTypeResolver msgTypeResolver,
                            final int mode,
                            final AvatarCallback callback,
                            Object tag) {
        if (msgTypeResolver.count == 0 && (msgTypeResolver.seqId == 0 || msgTypeResolver.seqId == -1)) {
            int avatarIndex = YYAvatar.resolveAvatarIndex(YYAvatar.DefaultContactAvatar.AVATAR_UNKNOW,
                    mode);

            callback.onAvatarLoaded(CircleRippleDrawable.toBitmap(context.getResources().getDrawable(avatarIndex)), tag);
        } else {
            callback.onAvatarUrl(null, msgTypeResolver.extra, tag);
        }
    }

    /**
     * Never delivers a url: a contactId of 0 or -1 yields the bundled male image as a bitmap, and
     * any other value gives onAvatarUrl with a null url and fullKey. Callers here pass a rank as
     * contactId and a gender as fullKey.
     */
    void loadAvatarByUrl(Context context, int contactId, String fullKey, int mode, AvatarCallback callback, Object tag) {
        if (contactId == 0 || contactId == -1) {
            int avatarIndex = YYAvatar.resolveAvatarIndex(YYAvatar.DefaultContactAvatar.AVATAR_MALE,
                                                          mode);
            callback.onAvatarLoaded(CircleRippleDrawable.toBitmap(
                    context.getResources().getDrawable(avatarIndex)
            ), tag);
        } else {
            callback.onAvatarUrl(null, fullKey, tag);
        }
    }

    /**
     * Looks up the phone-book record for fullKey; on a miss the lookup continues in
     * NameAvatarLookupCallback, which ends in loadAvatarByUid just like the hit path.
     */
    public void loadAvatarByName(final Context context,
                                 final String fullKey,
                                 final int mode,
                                 final AvatarCallback callback, Object tag) {
        ContactRecord contactRecord = PhoneBookCache.getInstance().getCachedByPhone(fullKey);
        if (null == contactRecord) {
            PhoneBookCache.getInstance().loadByPhone(
                    fullKey,
                    new NameAvatarLookupCallback(this, context, fullKey, mode, callback));
        } else {
            loadAvatarByUid(context, contactRecord.contactId, fullKey, mode, callback);
        }
    }

    /**
     * gid is the phone-book contact id, used only when the rank from ContactPool is unusable. The
     * contact lookup is keyed by rank, and fullKey doubles as the tag both for the async request
     * and for loadAvatarResolved.
     */
    void loadAvatarByUid(final Context context, long gid, final String fullKey, final int mode, final AvatarCallback callback) {
        int rank = ContactPool.getInstance().getRankByFormatPhone(fullKey);
        ContactInfoStruct contact = ContactInfoHelper.getInstance().getCachedContact(rank);
        if (contact == null) {
            ContactInfoHelper.getInstance().getContactAsync(rank,
                                                            new HeadIconLookupCallback(this,
                                                                                       context,
                                                                                       gid,
                                                                                       rank,
                                                                                       fullKey,
                                                                                       mode,
                                                                                       callback),
                                                            fullKey);
        } else {
            loadAvatarResolved(context, gid, rank, fullKey,
                    contact.headIconUrl, contact.gender,
                    mode, callback, fullKey);
        }
    }

    /**
     * Chooses the source in order: a rank other than 0 and -1 with a head icon URL, such a rank
     * without one, then a usable uid, then the default. Example: rank 0 with uid 7 goes to
     * loadUidAvatar; rank -1 with uid 0 reaches loadAvatarByUrl, which for that rank always draws
     * the male image.
     */
    public void loadAvatarResolved(final Context context,
                                   long uid, int rank,
                                   String fullKey,
                                   String avatarUrl,
                                   String gender,
                                   int mode,
                                   AvatarCallback callback, Object tag) {
        if (rank != 0 && rank != -1) {
            if (!TextUtils.isEmpty(avatarUrl)) {
                // gender is passed where the contact name goes, so a bitmap-cache miss reports the
                // URL with the gender string.
                loadAvatarFromUrl(avatarUrl, gender, callback, tag);
            } else {
                loadAvatarByStruct(context, rank, uid, fullKey, gender, mode,
                                   callback, tag);
            }
        } else if (uid != 0 && uid != -1) {
            loadUidAvatar(context, uid, gender, callback, tag);
        } else {
            loadAvatarByUrl(context, rank, gender, mode,
                            callback, tag);
        }
    }

    /**
     * Tries ContactPool's default avatar for uid, then its regular loader; only a drawable
     * returned right away is delivered as a bitmap, and a null result reports a null url with
     * gender.
     */
    static void loadUidAvatar(Context context, long uid, final String gender, AvatarCallback callback, Object tag) {
        BitmapDrawable drawable = null;

        drawable = ContactPool.getInstance().loadDefaultAvatar(uid);
        if (drawable == null) {
            drawable = ContactPool.getInstance().loadAvatar(uid,
                                                            new AvatarLoadCallback(callback, tag, gender));
        }

        if (drawable != null) {
            callback.onAvatarLoaded(drawable.getBitmap(), tag);
        } else {
            callback.onAvatarUrl(null, gender, tag);
        }
    }

    /**
     * Takes the first non-empty of filePath, fileName and thumbUrl. Only when all are empty and a
     * context is given does it fall back: a nonzero count gives the no-name string, otherwise
     * title is parsed as a phone number and the second element of the pair is used, or title
     * itself if parsing returns null. With a null context and no such field the result is the
     * empty string.
     */
    public static String getDisplayName(final Context context, final MessageTypeResolver msgResolver) {
        if (null == msgResolver) {
            return "";
        }

        String retString = "";
        if (!TextUtils.isEmpty(msgResolver.filePath)) {
            retString = msgResolver.filePath;
        } else if (!TextUtils.isEmpty(msgResolver.fileName)) {
            retString = msgResolver.fileName;
        } else if (!TextUtils.isEmpty(msgResolver.thumbUrl)) {
            retString = msgResolver.thumbUrl;
        }

        if (TextUtils.isEmpty(retString) && null != context) {
            if (msgResolver.count != 0) {
                retString = context.getString(R.string.xhalo_no_name);
            } else {
                Pair<String, String> unformatted = PhoneNumUtil.parsePhoneNumber(context, msgResolver.title);
                if (null != unformatted) {
                    retString = unformatted.second;
                } else
                {
                    retString = msgResolver.title;
                }
            }
        }

        return retString;
    }

    public static String getDisplayName(final Context context, final ChatSession chatSession) {
        return ContactNameResolver.resolveChatName(context, chatSession, false);
    }

    public static String buildName(final Context context, String remark, String contactName, String phoneName) {
        return ContactNameResolver.pickNameOr(context, remark, contactName, phoneName);
    }

    public static String buildFullName(final Context context, String remark, String contactName, String phoneName, String phoneNum) {
        return ContactNameResolver.pickName(context, remark, contactName, phoneName, phoneNum);
    }

    public static Pair<String, String> buildNamePair(final Context context, String remark, String contactName, String phoneName, String phoneNum) {
        return ContactNameResolver.buildNameAndSubtitle(context, remark, contactName, phoneName, phoneNum);
    }

    /**
     * Adds a contact-type label only when title is non-empty, updateTime is 0 and width is above
     * 1; for a label "X" the result is "(X)", and an empty label or any failed test gives "".
     * msgResolver must be non-null, as it is read without a check.
     */
    public static String getNickSuffix(final Context context, final MessageTypeResolver msgResolver) {
        if (!TextUtils.isEmpty(msgResolver.title) && 0 == msgResolver.updateTime
                && msgResolver.width > 1) {
            String subfix = ContactTypeUtil.getContactTypeLabel(context, msgResolver.level);
            if (!TextUtils.isEmpty(subfix)) {
                return "(" + subfix + ")";
            }
        }

        return "";
    }

    /**
     * For group chats with an image URL the callback may be called twice: once for the small
     * avatar and again from loadBigAvatar with the big-avatar URL. Without an image URL the
     * contact is looked up by rank, which here is count, through ContactInfoHelper.
     */
    private void loadAvatarInternal(final Context context, final MessageTypeResolver msgTypeResolver, final int mode, final AvatarCallback callback, Object tag, final boolean groupChat) {
        if (null == msgTypeResolver) {
            return;
        }

        if (!groupChat) {
            if (!TextUtils.isEmpty(msgTypeResolver.imageUrl)) {
                loadAvatarFromUrl(msgTypeResolver.imageUrl, msgTypeResolver.extra, callback, tag);
            } else {
                loadAvatarFromServer(context, msgTypeResolver, msgTypeResolver.extra, mode, callback, tag);
            }
        } else {
            if (!TextUtils.isEmpty(msgTypeResolver.imageUrl)) {
                loadAvatarFromUrl(msgTypeResolver.imageUrl, msgTypeResolver.extra, callback, tag);
                loadBigAvatar(msgTypeResolver, msgTypeResolver.extra, callback, tag);
            } else {
                loadBigAvatarFromServer(context, msgTypeResolver, msgTypeResolver.extra, mode, callback, tag);
            }
        }
    }

    /**
     * Passes extra as the key; seqId decides what ContactPool loads.
     */
    final void loadAvatarWithId(final Context context, final MessageTypeResolver msgTypeResolver, final int mode, final AvatarCallback callback, Object tag) {
        if (null == msgTypeResolver) {
            return;
        }

        loadAvatarFromCache(context, msgTypeResolver, msgTypeResolver.extra, mode, callback, tag);
    }

    /**
     * Three outcomes: an empty URL reports a null url, a hit in the avatar bitmap cache is
     * delivered as a bitmap, and a miss passes the URL back so the caller downloads it; uriKey
     * rides along as the second callback argument.
     */
    static void loadAvatarFromUrl(String avatarUrl, String uriKey, AvatarCallback callback, Object tag) {
        if (TextUtils.isEmpty(avatarUrl)) {
            callback.onAvatarUrl(null, uriKey, tag);
        } else {
            Bitmap bitmap = ImageCacheManager.getInstance()
                    .getAvatarCache().getBitmap(avatarUrl);
            if (bitmap != null) {
                callback.onAvatarLoaded(bitmap, tag);
            } else {
                callback.onAvatarUrl(avatarUrl, uriKey, tag);
            }
        }
    }

    /**
     * ContactPool is tried for a default avatar, then its regular loader with a
     * DatatypeAvatarCallback. When both return null it falls to applyDefaultAvatar, which, because
     * seqId is usable on every path into here, reports a null url with extra rather than drawing
     * an image. Example: count 0, seqId 5, nothing cached gives onAvatarUrl(null, extra, tag).
     */
    private void loadAvatarFromCache(final Context context, final MessageTypeResolver msgTypeResolver, final String uriKey, final int mode, final AvatarCallback callback, Object tag) {
        BitmapDrawable drawable = null;

        drawable = ContactPool.getInstance().loadDefaultAvatar(msgTypeResolver.seqId);
        if (drawable == null) {
            drawable = ContactPool.getInstance().loadAvatar(msgTypeResolver.seqId,
                                                new DatatypeAvatarCallback(this, callback, tag, context, msgTypeResolver, mode));
        }

        if (drawable != null) {
            callback.onAvatarLoaded(drawable.getBitmap(), tag);
        } else {
            applyDefaultAvatar(context, msgTypeResolver, mode, callback, tag);
        }
    }

    /**
     * Rechecks the contact cache for rank. tag is cast to String for the async request, so it must
     * be a String or null here. If the async call returns null, the rank-based fallback runs at
     * once; a non-null return makes no callback here.
     */
    private void loadAvatarByStruct(final Context context,
                                    final int rank,
                                    final long uid,
                                    final String fullKey,
                                    final String gender,
                                    final int mode,
                                    final AvatarCallback callback, Object tag) {
        ContactInfoStruct contact = ContactInfoHelper.getInstance().getCachedContact(rank);
        if (null == contact) {
            ContactInfoStruct struct = ContactInfoHelper.getInstance().getContactAsync(
                    rank,
                    new ContactIdAvatarCallback(this, callback, uid, context, gender, rank, mode),
                    (String)tag);
            if (null == struct) {
                loadAvatarByUrl(context, rank, gender, mode, callback, tag);
            }
        } else if (null != contact && !TextUtils.isEmpty(contact.headIconUrl)) {
            // The cached contact's own gender, not the parameter, becomes the second callback
            // argument.
            loadAvatarFromUrl(contact.headIconUrl, contact.gender, callback, tag);
        } else if (uid != 0 && uid != -1) {
            // Reached when the cached contact has no head icon URL.
            loadUidAvatar(context, uid, gender, callback, tag);
        } else {
            loadAvatarByUrl(context, rank, gender, mode, callback, tag);
        }
    }

    private void loadAvatarFromServer(final Context context,
                                      final MessageTypeResolver msgTypeResolver,
                                      final String uriKey,
                                      final int mode,
                                      final AvatarCallback callback, Object tag) {
        // count is the rank key. A tag that is not a String is passed as null to the async lookup.
        // When the lookup returns null, applyDefaultAvatar reports a null url, because count is
        // nonzero on the only path into here.
        ContactInfoStruct contact = ContactInfoHelper.getInstance().getCachedContact(msgTypeResolver.count);
        if (null == contact) {
            ContactInfoStruct info = ContactInfoHelper.getInstance().getContactAsync(msgTypeResolver.count,
                    new ServerAvatarCallback(this, callback, msgTypeResolver, context, mode),
                    tag instanceof String ? (String) tag : null);
            if (null == info) {
                applyDefaultAvatar(context, msgTypeResolver, mode, callback, tag);
            }
        } else if (null != contact && !TextUtils.isEmpty(contact.headIconUrl)) {
            loadAvatarFromUrl(contact.headIconUrl, contact.gender, callback, tag);
        } else {
            // A cached contact without a head icon falls back to ContactPool by seqId when it is
            // neither 0 nor -1, else to the default report.
            if (msgTypeResolver.seqId != 0 && msgTypeResolver.seqId != -1) {
                loadAvatarWithId(context, msgTypeResolver, mode, callback, tag);
            } else {
                applyDefaultAvatar(context, msgTypeResolver, mode, callback, tag);
            }
        }
    }

    /**
     * Reports only the big head icon URL, never a bitmap; a cached contact with no big URL gets no
     * call at all. Runs right after loadAvatarFromUrl for group chats.
     */
    private void loadBigAvatar(final MessageTypeResolver msgTypeResolver,
                               final String uriKey,
                               final AvatarCallback callback, Object tag) {
        ContactInfoStruct contact = ContactInfoHelper.getInstance().getCachedContact(msgTypeResolver.count);
        if (null == contact) {
            ContactInfoHelper.getInstance().getContactAsync(msgTypeResolver.count,
                    new ContactAvatarCallbackSimple(this, callback, uriKey),
                    tag instanceof String ? (String) tag : null);
        } else if (null != contact && !TextUtils.isEmpty(contact.headIconUrlBig)) {
            callback.onAvatarUrl(contact.headIconUrlBig, uriKey, tag);
        }
    }

    /**
     * Prefers the big head icon URL, then the small one through loadAvatarFromUrl, then the seqId
     * path, then the default; as in loadAvatarFromServer, a null async return triggers the default
     * at once.
     */
    private void loadBigAvatarFromServer(final Context context,
                                         final MessageTypeResolver msgTypeResolver,
                                         final String uriKey,
                                         final int mode,
                                         final AvatarCallback callback, Object tag) {
        ContactInfoStruct contact = ContactInfoHelper.getInstance().getCachedContact(msgTypeResolver.count);
        if (null == contact) {
            ContactInfoStruct info = ContactInfoHelper.getInstance().getContactAsync(
                    msgTypeResolver.count,
                    new ContactAvatarCallback(this, callback, uriKey, msgTypeResolver, context, mode),
                    tag instanceof String ? (String) tag : null);
            if (null == info) {
                applyDefaultAvatar(context, msgTypeResolver, mode, callback, tag);
            }
        } else if (null != contact && !TextUtils.isEmpty(contact.headIconUrlBig)) {
            callback.onAvatarUrl(contact.headIconUrlBig, uriKey, tag);
        } else if (null != contact && !TextUtils.isEmpty(contact.headIconUrl)) {
            loadAvatarFromUrl(contact.headIconUrl, contact.gender, callback, tag);
        } else {
            if (msgTypeResolver.seqId != 0 && msgTypeResolver.seqId != -1) {
                loadAvatarWithId(context, msgTypeResolver, mode, callback, tag);
            } else {
                applyDefaultAvatar(context, msgTypeResolver, mode, callback, tag);
            }
        }
    }

    /**
     * The name arrives only through nameCallback: on a cache hit it is called with the record's
     * name before this returns, and on a miss the phone-book lookup continues in
     * NameLookupCallback. The returned value is always null.
     */
    public String fetchName(String fullKey, final NameCallback nameCallback) {
        ContactRecord contactRecord = PhoneBookCache.getInstance().getCachedByPhone(fullKey);
        String retString = null;
        if (null == contactRecord) {
            PhoneBookCache.getInstance().loadByPhoneWithTag(
                    fullKey,
                    new NameLookupCallback(this, nameCallback, fullKey),
                    null);
        } else {
            nameCallback.onNameResult(contactRecord.name);
        }

        return retString;
    }

    /**
     * Prefers the contact's remark over its name when the remark is non-empty; the contact is
     * found by the rank ContactPool gives for the formatted phone key.
     */
    void fetchRemarkOrName(String fullKey, final NameCallback nameCallback) {
        int rank = ContactPool.getInstance().getRankByFormatPhone(fullKey);
        ContactInfoStruct contactInfo = ContactInfoHelper.getInstance().getCachedContact(rank);
        if (null == contactInfo) {
            ContactInfoHelper.getInstance().getContactAsync(rank,
                    new RemarkLookupCallback(this, nameCallback), null);
        } else {
            if (!TextUtils.isEmpty(contactInfo.remark)) {
                nameCallback.onNameResult(contactInfo.remark);
            } else {
                nameCallback.onNameResult(contactInfo.name);
            }
        }
    }

    /**
     * The key goes in through the constructor, so the empty parameter array passed to execute
     * carries nothing.
     */
    public void fetchContactId(final String phoneNumber, final ContactIdCallback contactIdCallback) {
        GetContactIdTask contactIdTask = new GetContactIdTask(phoneNumber, contactIdCallback);
        contactIdTask.execute(new String[0]);
    }

    /**
     * doInBackground runs the ContactPool lookup via queryContactId, and onPostExecute passes the
     * result to deliverResult, which hands it to the callback along with the key.
     */
    private class GetContactIdTask extends AsyncTask<String, Void, Long> {
        private String contactKey;
        private ContactIdCallback callback;

        protected Long queryContactId(String... params) {
            return ContactPool.getInstance().getContactIdByFormatPhone(contactKey);
        }

        protected void deliverResult(Long contactId) {
            callback.onContactId(contactId, contactKey);
        }

        public GetContactIdTask(String key, ContactIdCallback contactIdCallback) {
            contactKey = key;
            callback = contactIdCallback;
        }

        @Override
        protected String getTag() {
            return "NameAndAvatarUtils#GetContactIdTask";
        }

        @Override
        protected Long doInBackground(String... params) {
            return queryContactId(params);
        }

        @Override
        protected void onPostExecute(Long aLong) {
            deliverResult(aLong);
        }
    }
}
