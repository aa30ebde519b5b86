/*
 * Backs a contact detail page for one target, known by any mix of account uid, phone number and
 * device contact id, by joining the app's account data with the phone book. LoadContactTask
 * resolves the missing identifiers in the background, builds a ContactGroupItem from the
 * sub_phonebook table and ContactPool, and wraps it in InternalContactData with relation flags.
 * Its onPostExecute then stores the result in internalData and notifies listeners.
 * QueryLatestContactInfoTask starts four remote requests, and once all four have reported it may
 * load relation experience and trigger a local reload. Content observers and the stranger, contact
 * and friend-request listeners start these reloads again. Most public getters derive menu,
 * visibility and emptiness rules from internalData, sourceType and the count read by
 * refreshRecentCount.
 */
package com.yy.iheima.contact;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.ContactProfile;
import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactExecutors;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.ContactSplitter;
import com.yy.iheima.contacts.cache.FriendRequestCache;
import com.yy.iheima.contacts.cache.PhoneBookCache;
import com.yy.iheima.contacts.cache.PhoneContacts;
import com.yy.iheima.contacts.cache.PhonebookSyncher;
import com.yy.iheima.contacts.cache.StrangerPuller;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contactinfo.KnownPhoneManager;
import com.yy.iheima.content.AppUserUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.RelationContactDao;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.fgservice.VipFetcher;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.iheima.util.PhoneLabelUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.PinyinUtil;
import com.yy.iheima.util.ShortcutHelper;
import com.yy.iheima.util.StepTimer;
import com.yy.iheima.util.StringUtils;
import com.yy.sdk.module.relationship.data.ExperienceHolder;
import com.yy.sdk.outlet.RelationLet;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.DebugFlags;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;
import com.yy.yymeet.content.CallLogProvider;
import com.yy.yymeet.content.ContactProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.svcapi.util.RomInfo;

public class ContactInfoModel implements StrangerPuller.StrangerListener, ContactPool.ChangeListener,
        FriendRequestCache.FriendRequestListener {

    private static final String TAG = "ContactInfoModel";

    /**
     * Picks the formatted phone of the most recent call row. That phone is the call's
     * cb_format_phone, or the contacts_info phone of the call's uid when cb_format_phone is null.
     * Only call rows whose sub_phonebook or contacts_info phone is in the list are considered.
     * Both %1$s slots take the same comma-separated list of quoted phones built by
     * queryRecentFormatPhone2. ORDER BY date DESC LIMIT 1 keeps the newest match only.
     */
    private static final String FORMAT_SQL_QUERY_CONTACT_FORMAT_PHONE = "SELECT (CASE WHEN cb_format_phone is null " +
            "THEN t3.phone ELSE cb_format_phone END) AS format_phone FROM calls AS t1 " +
            "LEFT JOIN sub_phonebook AS t2 ON (t2.linked_raw_contact_id = t2.raw_contact_id " +
            "AND t1.cb_format_phone = t2.format_phone) " +
            "LEFT JOIN contacts_info AS t3 ON t1.uid = t3.uid " +
            "WHERE t2.format_phone IN (%1$s) OR t3.phone IN (%1$s) " +
            "ORDER BY t1.date DESC LIMIT 1;";

    /**
     * Listeners are added through addListener without duplicates, and every notification walks a
     * copy of the list, so a listener may remove itself inside its callback.
     */
    public interface ContactInfoListener {
        /** The contact was (re)loaded; false when only part of it could be found. */
        void onContactLoaded(boolean success);
        /** The user's own profile-completion rate changed, which decides what may be shown. */
        void onInfoCompletedRateChange();
    }

    /**
     * The overflow-menu entries; buildMoreItems chooses which appear and in what order, so
     * declaration order here has no effect on the menu.
     */
    public enum MoreItemType {
        MODIFY_REMOARK, EDIT_CONTACT, RECOMMEND, SEND_CONTACT, SAVE_CONTACT, ADD_TO_DESKTOP, ADD_BLACK, SHIELD_CONTACT, AUTHMANAGER, IMPEACH, DELETE_CONTACT, DELETE_FRIEND, DELETE_CONTACT_AND_FRIEND, ADD_STARRED, DEL_STARRED,
    }

    /**
     * getRelationDegree maps contactDistance to these: 1 gives ONE, 2 gives SECOND, 9 gives OTHER,
     * and any other value, or no info struct at all, gives NOT_REGISTED.
     */
    public enum RelationDegree {
        NOT_REGISTED, ONE, SECOND, OTHER
    }

    /**
     * Classification of a single ContactItem, set only by setFromPhoneItem and setFromStruct; a
     * fresh ContactItem has no type until one of them runs.
     */
    private enum SimpleStructType {
        NO_REGISTED, WEIHUI_FRIEND, WEIHUI_USER
    }

    /**
     * One phone number shown on the page, built either from a phone-book data row
     * (setFromPhoneItem) or from the account's info struct (setFromStruct); the package-private
     * fields are the source of the public ones.
     */
    public class ContactItem {
        String phone;
        int phoneType;
        String formatPhone;
        long linkedPrimaryId;
        int uid;
        String gender;
        SimpleStructType structType;

        /**
         * Starts true and only setFromStruct can clear it, from the account's show-phone
         * permission; phone-book rows always keep it true.
         */
        private boolean showPhone = true;

        // The same values under the names the phone rows and dialogs read: the number as stored
        // (phoneNumber, displayNumber), the number to dial (dialNumber), its phone-book label
        // type, and the name shown with it.
        public String phoneNumber;
        public String displayNumber;
        public String dialNumber;
        public int labelType;
        public String name;
        public String displayName;

        public boolean isFriend() {
            return isWeihuiFriend();
        }

        public boolean isRegistered() {
            return !isNoRegisted();
        }

        /** A number of the phone book (not only of the user's account). */
        public boolean isLocalPhone() {
            return hasLinkedId();
        }

        /** Whether the number to dial differs from the number as stored. */
        public boolean isPhoneFormatted() {
            return formatPhone != null && !formatPhone.equals(phone);
        }

        public boolean isPhoneVisible() {
            return canShowPhone();
        }

        /**
         * Copies the package-private values into the public names, so it must run after phone,
         * formatPhone and phoneType are set; both setters call it only then.
         */
        private void fillNames() {
            phoneNumber = phone;
            displayNumber = phone;
            dialNumber = formatPhone;
            labelType = phoneType;
        }

        public boolean isWeihuiUser() {
            return structType == SimpleStructType.WEIHUI_USER;
        }

        public boolean hasLinkedId() {
            return linkedPrimaryId != 0;
        }

        public boolean isWeihuiFriend() {
            return structType == SimpleStructType.WEIHUI_FRIEND;
        }

        public boolean isNoRegisted() {
            return structType == SimpleStructType.NO_REGISTED;
        }

        /**
         * A number may be shown when its owner allows it, when it belongs to a phone-book row
         * (non-zero linkedPrimaryId), or when KnownPhoneManager already holds it.
         */
        public boolean canShowPhone() {
            return showPhone || hasLinkedId() || KnownPhoneManager.getInstance().hasPhone(this.phone);
        }

        /**
         * Fills the item from a phone-book data row: rawId becomes the link id, sourceName the
         * stored number, category the label type and the normalized accountName the number to
         * dial; the uid is looked up from the stored number in ContactPool.
         */
        public void setFromPhoneItem(PinyinContact item) {
            this.linkedPrimaryId = item.rawId;
            this.phone = item.sourceName;
            this.showPhone = true;
            this.phoneType = item.category;
            this.formatPhone = normalizePhone(item.accountName);
            this.uid = ContactPool.getInstance().getUidOfPhone(this.phone);
            this.name = this.displayName = item.name;
            fillNames();
            // The checks run in order: a uid that ContactPool reports as a user uid makes a
            // friend; a zero uid whose phone is not a friend phone makes an unregistered number;
            // everything else, such as a known non-friend uid, counts as a registered user.
            if (ContactPool.getInstance().isUserUid(this.uid)) {
                this.structType = SimpleStructType.WEIHUI_FRIEND;
            } else if (this.uid == 0 && ! ContactPool.getInstance().isFriendPhone(phone)) {
                this.structType = SimpleStructType.NO_REGISTED;
            } else {
                this.structType = SimpleStructType.WEIHUI_USER;
            }
        }

        /**
         * Fills the item from the account's info struct; linkedPrimaryId is reset to 0 so the item
         * counts as an account number, and loadInfo sets it afterwards when a phone-book contact
         * exists.
         */
        public void setFromStruct(ContactInfoStruct infoStruct) {
            this.uid = infoStruct.uid;
            this.gender = infoStruct.gender;
            this.linkedPrimaryId = 0;
            this.phone = infoStruct.phone;
            this.showPhone = infoStruct.isShowPhoneAllowed();
            this.formatPhone = normalizePhone(this.phone);
            // Account numbers always get label type 2 here, whatever the struct holds.
            this.phoneType = 2;
            this.name = infoStruct.name;
            // The remark, when set, wins over the account name for display; name keeps the account
            // name.
            this.displayName = TextUtils.isEmpty(infoStruct.remark) ? infoStruct.name : infoStruct.remark;
            fillNames();
            if (ContactPool.getInstance().isUserUid(this.uid)) {
                this.structType = SimpleStructType.WEIHUI_FRIEND;
            } else if (this.uid == 0 && ! ContactPool.getInstance().isFriendPhone(this.phone)) {
                this.structType = SimpleStructType.NO_REGISTED;
            } else {
                this.structType = SimpleStructType.WEIHUI_USER;
            }
        }
    }

    /**
     * The merged view of one phone-book contact and the account behind it: currentItem is the
     * account number, items are the extra unregistered numbers, and profile is the phone-book
     * entry, all filled by queryContactGroup and loadInfo.
     */
    private class ContactGroupItem {
        List<ContactItem> items;
        ContactInfoStruct infoStruct;
        ContactItem currentItem;

        ContactProfile profile;
        List<String> emails;
        List<String> addresses;
        /**
         * 1 means starred; isStarred compares against exactly 1, and setStarred writes 1 or 0 here
         * only after the cache update succeeds.
         */
        int starred;
        /**
         * Phones of the contact's rows with a null uid in sub_phonebook; loadInfo only turns
         * phone-book numbers found in this set into items, so items exists only when this set
         * does.
         */
        Set<String> notRegistPhones;
        long linkedPrimaryDataId;
        long contactId;
        int uid;
        /**
         * The phone of the registered row of the contact, or the target phone when no group row
         * was found; loadInfo skips this number when building the extra items.
         */
        String weihuiFormatPhone;
        String recentFormatPhone; // query  recent phone format from call history

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ContactGroupItem(")
                    .append("uid=").append(uid)
                    .append(",contactId=").append(contactId)
                    .append(",linkedPrimaryDataId=").append(linkedPrimaryDataId)
                    .append(",weihuiFormatPhone=").append(weihuiFormatPhone)
                    .append(",recentFormatPhone=").append(recentFormatPhone)
                    .append(",recentFormatPhone=").append(recentFormatPhone)
                    .append(",notRegistPhones=").append(notRegistPhones)
                    .append(",weihuiContactInfoStruct=").append(infoStruct)
                    .append(")");
            return sb.toString();
        }

        /**
         * items stays null until the first add, which is why readers such as hasGroupItems test
         * for null before size.
         */
        void addGroupItem(ContactItem item) {
            if (items == null) {
                items = new ArrayList<ContactItem>();
            }
            items.add(item);
        }

        /**
         * Reads through the enclosing model rather than this object's own fields: the current item
         * comes first when it has a phone, then the group phones, so the result reflects whatever
         * internalData holds at call time.
         */
        List<ContactItem> getGroupItems() {
            List<ContactItem> contactItems = new ArrayList<ContactItem>();
            if (ContactInfoModel.this.getCurrentItem() != null &&
                    ! TextUtils.isEmpty(ContactInfoModel.this.getCurrentItem().phone))
                contactItems.add(ContactInfoModel.this.getCurrentItem());

            if (ContactInfoModel.this.hasGroupItems()) {
                contactItems.addAll(ContactInfoModel.this.getGroupPhones());
            }
            return contactItems;
        }

        /**
         * Collects the account phone and every extra number, then asks the call log which of them
         * was used most recently; with no phones at all, recentFormatPhone stays null and no query
         * runs.
         */
        private void loadRecentFormatPhone() {
            List<String> formatPhones = new ArrayList<String>();
            if (! TextUtils.isEmpty(weihuiFormatPhone)) {
                formatPhones.add(weihuiFormatPhone);
            }
            if (items != null && items.size() > 0) {
                for (ContactItem item : items) {
                    formatPhones.add(item.phone);
                }
            }
            // Skipping the query on an empty list keeps the IN clause of the SQL from being built
            // with nothing inside it.
            if (formatPhones.size() > 0) {
                recentFormatPhone = queryRecentFormatPhone2(formatPhones);
            }
        }
    }

    public interface ContactInfoModelProvider {
        ContactInfoModel getContactInfoModel();
    }

    /**
     * Set to null by detachContext; background code copies it to a local first and returns early
     * when it is null, so a detach while a task runs stops the task without further use of the
     * context.
     */
    Context context;
    /**
     * Fallback info struct from setContactInfo; loadInfo uses it to build the current item when
     * the target uid is known but ContactInfoManager has no struct for it, and getContactInfo
     * returns it when no loaded struct exists.
     */
    ContactInfoStruct contactInfo;
    ExperienceHolder relationData;
    private int sourceType;
    /**
     * Non-zero only when given to a constructor or resolved by LoadContactTask through
     * AppUserUtils; isMiuiUser and hasSourceUid read it.
     */
    int sourceUid;
    /**
     * 0 and -1 both mean unknown; ensureContactId replaces them with the id ContactPool maps to
     * the phone, and ReloadTask may later move it to a new id.
     */
    long targetContactId;
    int targetUid;
    String targetPhone;
    String targetName;
    /**
     * When set, isPhoneVisibleFor shows the account's own number regardless of relation.
     */
    private boolean remarkFlag;
    /**
     * Compared against the current time in seconds by isVipValid; loadInfo copies it and isVip
     * from the info struct.
     */
    int vipExpireDate;
    boolean isVip;
    private boolean flagO;
    private boolean allowAddFriend;
    private int myUid;
    private boolean flagR;
    /**
     * The loaded state; null until the first LoadContactTask finishes, and refreshContact sets it
     * back to null to force a full reload, because LoadContactTask does nothing while it is set.
     */
    InternalContactData internalData;
    /**
     * At most one remote query runs at a time; starting a new one cancels the previous task.
     */
    private QueryLatestContactInfoTask latestTask;
    /**
     * At most one local load runs at a time; queryContactInfoFromLocal cancels and replaces it.
     */
    private LoadContactTask localTask;
    boolean dataLoaded = false;
    private List<ContactInfoListener> listeners = new ArrayList<ContactInfoModel.ContactInfoListener>();
    /**
     * True from the moment QueryLatestContactInfoTask starts its requests until all four have
     * reported.
     */
    AtomicBoolean loadingFlag = new AtomicBoolean(false);
    /**
     * Set once the remote query is over, either after all four reports or at once when there was
     * no context or no uid to query.
     */
    AtomicBoolean finishedFlag = new AtomicBoolean(false);
    /**
     * -1 means not read yet; getRecentCount reads it lazily and it stays -1 while the service is
     * unbound, so the next call tries again.
     */
    private int recentCount = -1;
    /**
     * Makes LoadContactTask run findUidAndContactId only once per load cycle; refreshContact
     * clears it.
     */
    AtomicBoolean structLoaded = new AtomicBoolean(false);
    /**
     * Set by updateContactInfo so LoadContactTask schedules the pinyin check at most once after a
     * remote-triggered reload.
     */
    boolean pinyinChecked = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single observer shared by all four registrations in registerObservers, so one
     * unregisterObservers call removes it from every URI.
     */
    private ContentObserver contactObserver = new ContactInfoObserver(this, mainHandler);

    /**
     * For a target reached through a source uid; the source uid must be non-zero, as passed to
     * FileUtil2.check. The target uid is resolved later from the phone.
     */
    public ContactInfoModel(Context context, int sourceUid, long contactId, String phone, String name) {
        FileUtil2.check(sourceUid != 0);
        this.context = context;
        this.sourceUid = sourceUid;
        this.targetContactId = contactId;
        this.targetPhone = phone;
        this.targetName = name;
        getMyUid();
    }

    /**
     * For a target known by account uid, which must be non-zero; phone and contact id are filled
     * in by findUidAndContactId during the first load.
     */
    public ContactInfoModel(Context context, long contactId, int targetUid) {
        FileUtil2.check(targetUid != 0);
        this.context = context;
        this.targetContactId = contactId;
        this.targetUid = targetUid;
        getMyUid();
    }

    public ContactInfoModel(Context context, long contactId, int targetUid, int sourceUid) {
        FileUtil2.check(targetUid != 0);
        this.context = context;
        this.targetContactId = contactId;
        this.targetUid = targetUid;
        this.sourceUid = sourceUid;
        getMyUid();
    }

    /**
     * For a target known by phone, which must be non-empty; the uid is looked up from this phone
     * in ContactPool on the first load.
     */
    public ContactInfoModel(Context context, long contactId, String formatPhone, String sourceName) {
        FileUtil2.check(!TextUtils.isEmpty(formatPhone));
        this.context = context;
        this.targetContactId = contactId;
        this.targetPhone = formatPhone;
        this.targetName = sourceName;
        getMyUid();
    }

    /**
     * Must be called before the first load for the fallback to apply, because loadInfo reads this
     * field only while building the group.
     */
    public void setContactInfo(ContactInfoStruct info) {
        this.contactInfo = info;
    }

    /**
     * Fills in whatever identifiers the constructor did not give. It first resolves the uid from
     * the phone, then the contact id, then the phone from the info struct. It returns a struct
     * only when one had to be fetched to find the phone, and null otherwise, in which case
     * loadInfo looks the struct up itself.
     */
    ContactInfoStruct findUidAndContactId() {
        ContactInfoStruct struct = null;
        BaseLogger.info(TAG, "findUidAndContactId enter mTargetFormatPhone=" + targetPhone + ", mTargetUid="
                + targetUid + ", mTargetContactId=" + targetContactId);
        // The uid must be resolved first, because ensureContactId falls back to the uid to find a
        // phone when none was given.
        int uid = resolveTargetUid();
        ensureContactId();
        String phone = targetPhone;
        // Only a missing phone triggers the info-struct lookup; when the uid is also 0 the phone
        // stays empty.
        if (TextUtils.isEmpty(phone)) {
            if (uid != 0) {
                struct = ContactInfoManager.getInstance().getByUid(uid);
                if (struct != null) {
                    phone = struct.phone;
                }
            }
            targetPhone = phone;
        }
        BaseLogger.info(TAG, "findUidAndContactId exit mTargetFormatPhone=" + targetPhone + ", mTargetUid="
                + targetUid + ", mTargetContactId=" + targetContactId);
        // Marks the lookup done even when nothing was found, so later loads in the same cycle
        // reuse the fields as they are.
        structLoaded.set(true);
        return struct;
    }

    /**
     * Caches the looked-up uid in targetUid; a phone with no known uid yields 0, and the next call
     * looks it up again.
     */
    private int resolveTargetUid() {
        if (targetUid != 0) {
            return targetUid;
        }
        targetUid = ContactPool.getInstance().getUidOfPhone(targetPhone);
        return targetUid;
    }

    /**
     * Runs only with a context. An unknown id (0 or -1) is looked up from the phone, and a missing
     * phone is first taken from the uid through ContactPool. The returned id is 0 when there is no
     * context.
     */
    private long ensureContactId() {
        long contactId = 0;
        if (context != null) {
            if (targetContactId == 0 || targetContactId == -1) {
                String formatPhone = targetPhone;
                if (TextUtils.isEmpty(formatPhone) && targetUid != 0) {
                    formatPhone = ContactPool.getInstance().getPhoneByUid(targetUid);
                    targetPhone = formatPhone;
                }
                targetContactId = ContactPool.getInstance().getContactIdByPhone(targetPhone);
            }

            // A resolved positive id posts ContactInfoReloadRunnable to the main looper; this
            // method itself runs inside LoadContactTask's background work.
            if (targetContactId > 0) {
                this.mainHandler.post(new ContactInfoReloadRunnable(this));
            }
            contactId = targetContactId;
        }
        return contactId;
    }

    /**
     * The observer is registered on the phone-book, contacts, contacts-info and call-log URIs,
     * each without descendants; it must be unregistered with the same context's resolver.
     */
    public void registerObservers(Context context) {
        context.getContentResolver().registerContentObserver(PhonebookSyncher.phonebookUri, false, contactObserver);
        context.getContentResolver().registerContentObserver(ContactProvider.ContactUris.contacts, false,
                contactObserver);
        context.getContentResolver().registerContentObserver(ContactProvider.ContactInfoUris.contactsInfo, false,
                contactObserver);
        context.getContentResolver().registerContentObserver(CallLogProvider.callLogUri, false, contactObserver);
    }

    public void unregisterObservers(Context context) {
        context.getContentResolver().unregisterContentObserver(contactObserver);
    }

    /**
     * Pair with unregisterListeners; the singletons keep a reference to this model until then.
     */
    public void registerListeners() {
        StrangerPuller.getInstance().addListener(this);
        FriendRequestCache.getInstance().addListener(this);
    }

    public void unregisterListeners() {
        StrangerPuller.getInstance().removeListener(this);
        FriendRequestCache.getInstance().removeListener(this);
    }

    public void setRemarkFlag(boolean flag) {
        remarkFlag = flag;
    }

    public void addListener(ContactInfoListener listener) {
        if (! listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ContactInfoListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void setSourceType(int type) {
        this.sourceType = type;
    }

    public void setFlagO(boolean value) {
        this.flagO = value;
    }

    public void setAllowAddFriend(boolean value) {
        this.allowAddFriend = value;
    }

    public void setFlagR(boolean value) {
        this.flagR = value;
    }

    /**
     * The task receives targetUid as it is at call time, so changing the uid afterwards needs
     * another call.
     */
    public void queryLatestContactInfoFromRemote() {
        if (latestTask != null) {
            latestTask.cancel(true);
        }

        BaseLogger.info(TAG, "queryLatestContactInfoFromRemote mTargetUid=" + targetUid);

        latestTask = new QueryLatestContactInfoTask();
        latestTask.executeOnExecutor(ContactExecutors.getInstance().getCachedPool(), new Integer[] { targetUid });
    }

    /**
     * Stops every later context use: running tasks return early, and share, edit and permission
     * methods do nothing or return false.
     */
    public void detachContext() {
        this.context = null;
    }

    /**
     * The menu is hidden only for strangers, unless the stranger is the user viewing their own
     * page.
     */
    public boolean canShowMoreMenu() {
        return ! isStranger() || isSelf();
    }

    /**
     * The order of additions is the menu order. Example: a registered friend who is also a phone
     * contact, not blocked and not starred, gets MODIFY_REMOARK, EDIT_CONTACT, ADD_STARRED,
     * RECOMMEND, ADD_TO_DESKTOP, ADD_BLACK, SHIELD_CONTACT, AUTHMANAGER, IMPEACH and
     * DELETE_CONTACT_AND_FRIEND. That makes ten entries, and SAVE_CONTACT is skipped because the
     * target is already a contact.
     */
    public List<MoreItemType> buildMoreItems() {
        List<MoreItemType> result = new ArrayList<MoreItemType>();
        // A stranger page offers only IMPEACH, and only when the target is the user.
        if (isStranger()) {
            if (isSelf()) {
                result.add(MoreItemType.IMPEACH);
            }
        } else {
            if (isWeihuiFriend()) {
                result.add(MoreItemType.MODIFY_REMOARK);
            }
            if (isContactUser()) {
                result.add(MoreItemType.EDIT_CONTACT);
            }
            // Starring needs either relation and an unblocked target; the entry toggles on the
            // current starred state.
            if (!isBlocked() && (isWeihuiFriend() || isContactUser())) {
                result.add(isStarred() ? MoreItemType.DEL_STARRED : MoreItemType.ADD_STARRED);
            }
            // Registered users are recommended and phone-only contacts are sent as cards; a
            // registered user who is neither friend nor contact gets neither.
            if (isWeihuiUser()) {
                if (isWeihuiFriend() || isContactUser()) {
                    result.add(MoreItemType.RECOMMEND);
                }
            } else if (isContactUser()) {
                result.add(MoreItemType.SEND_CONTACT);
            }

            // Saving to the phone book is offered only to registered non-contacts whose number may
            // be shown.
            if (isWeihuiUser() && !isContactUser()) {
                if (shouldForceShowPhone()) {
                    result.add(MoreItemType.SAVE_CONTACT);
                }
            }
            // A desktop shortcut needs a phone-book entry, or a registered friend.
            if (isContactUser()) {
                result.add(MoreItemType.ADD_TO_DESKTOP);
            } else if (isWeihuiUser() && isWeihuiFriend()) {
                result.add(MoreItemType.ADD_TO_DESKTOP);
            }
            if (isWeihuiUser() && !isBlocked()) {
                result.add(MoreItemType.ADD_BLACK);
            }
            result.add(MoreItemType.SHIELD_CONTACT);
            result.add(MoreItemType.AUTHMANAGER);
            if (isWeihuiUser()) {
                result.add(MoreItemType.IMPEACH);
            }
            // The delete entry matches what exists: both relations, only the contact, or only the
            // friendship; a registered non-friend who is not a contact gets none.
            if (isContactUser()) {
                if (isWeihuiFriend()) {
                    result.add(MoreItemType.DELETE_CONTACT_AND_FRIEND);
                } else {
                    result.add(MoreItemType.DELETE_CONTACT);
                }
            } else if (isWeihuiFriend()) {
                result.add(MoreItemType.DELETE_FRIEND);
            }
        }

        return result;
    }

    /**
     * The value comes from ConfigOutlet.getSdkVersion; listeners hear about a change only once
     * data has loaded, because their handlers read the loaded state. When the service is unbound
     * the stack trace is printed and the old value is kept.
     */
    public void refreshRecentCount() {
        try {
            int newCount = ConfigOutlet.getSdkVersion();
            if (recentCount != newCount) {
                recentCount = newCount;
                if (hasInternalData()) {
                    notifyRecentCountChanged();
                }
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void notifyRecentCountChanged() {
        for (ContactInfoListener l : new ArrayList<ContactInfoListener>(listeners)) {
            l.onInfoCompletedRateChange();
        }
    }

    public void notifyDataChanged(boolean hasData) {
        for (ContactInfoListener l : new ArrayList<ContactInfoListener>(listeners)) {
            l.onContactLoaded(hasData);
        }
    }

    private boolean hasInternalData() {
        return internalData != null;
    }

    /**
     * Reads lazily on first use; while the service stays unbound the result is still -1.
     */
    public int getRecentCount() {
        if (recentCount == -1) {
            refreshRecentCount();
        }
        return recentCount;
    }

    /**
     * 60 is the threshold: a count of 59 gives false and 60 gives true; several visibility rules
     * such as business email and work experience depend on it.
     */
    public boolean isRecentCountHigh() {
        return getRecentCount() >= 60;
    }

    /**
     * Not for strangers, not when the profile shows nothing, and not once the count has reached
     * 60.
     */
    public boolean canAddFriend() {
        return !isStranger() && !isProfileEmpty() && !isRecentCountHigh();
    }

    /**
     * Only educations count here; a holder with work experience but no education is still treated
     * as having no relation data.
     */
    public boolean hasNoRelationData() {
        return relationData == null || relationData.educations.size() == 0;
    }

    public void queryContactInfoFromLocal() {
        queryContactInfoFromLocal(false);
    }

    /**
     * The flag tells LoadContactTask whether the load follows a remote query: false schedules
     * relation loading, true schedules the pinyin check instead.
     */
    private void queryContactInfoFromLocal(boolean cancells) {
        BaseLogger.info(TAG, "queryContactInfoFromLocal fromRemoteTask=" + cancells);
        // The old task is cancelled before a new one starts, so only the latest load normally
        // publishes its result.
        if (localTask != null) {
            localTask.cancel(true);
            localTask = null;
        }
        localTask = new LoadContactTask();
        localTask.executeOnExecutor(ContactExecutors.getInstance().getCachedPool(), new Boolean[]{cancells});
    }

    public ExperienceHolder getRelationData() {
        return relationData;
    }

    /**
     * Null before loading and also when the contact has no extra unregistered numbers.
     */
    public List<ContactItem> getGroupPhones() {
        return internalData == null ? null : internalData.groupItem.items;
    }

    /**
     * Narrower than getCurrentItem: the account number is returned only when the target is a
     * friend.
     */
    public ContactItem getCurrentItemOrNull() {
        return isWeihuiFriend() ? getCurrentItem() : null;
    }

    /**
     * The account number exists only for registered users; for a phone-only contact this is null
     * even after loading.
     */
    public ContactItem getCurrentItem() {
        return isWeihuiUser() && internalData != null ? internalData.groupItem.currentItem : null;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public boolean isFlagO() {
        return this.flagO;
    }

    public boolean isAllowAddFriend() {
        return this.allowAddFriend;
    }

    public boolean isFlagR() {
        return this.flagR;
    }

    /**
     * Without an info struct, which also means the target is not a registered user or nothing has
     * loaded, the degree is NOT_REGISTED.
     */
    public RelationDegree getRelationDegree() {
        RelationDegree relationDegree;
        ContactInfoStruct contactInfoStruct = getContactInfoStruct();
        if (contactInfoStruct == null) {
            relationDegree = RelationDegree.NOT_REGISTED;
        } else {
            BaseLogger.debug(TAG, "getRelation : infoStruct.contactDistance = " + contactInfoStruct.contactDistance);
            switch (contactInfoStruct.contactDistance) {
                case 1:
                    relationDegree = RelationDegree.ONE;
                    break;
                case 2:
                    relationDegree = RelationDegree.SECOND;
                    break;
                case 9:
                    relationDegree = RelationDegree.OTHER;
                    break;
                default:
                    relationDegree = RelationDegree.NOT_REGISTED;
                    break;
            }
        }
        return relationDegree;
    }

    public boolean canSendMessage() {
        return ! isStranger() && (isContactUser() || isFlagR() || isWeihuiFriend());
    }

    /**
     * Decided by the model's relation alone: true unless the target is a registered non-friend and
     * allowAddFriend is set.
     */
    public boolean canShowItemPhone(ContactItem item) {
        return ! isWeihuiUser() || isWeihuiFriend() || !isAllowAddFriend();
    }

    public boolean isLoading() {
        return finishedFlag.get();
    }

    /**
     * The account's own number is always visible when remarkFlag is set. Contacts, friends and
     * first-degree relations follow the item's own rule. Anyone else sees only numbers
     * KnownPhoneManager already holds.
     */
    public boolean isPhoneVisibleFor(ContactItem item) {
        String ownerPhone = internalData == null ? null : internalData.groupItem.weihuiFormatPhone;
        if (! TextUtils.isEmpty(ownerPhone) && TextUtils.equals(ownerPhone, item.phone) && remarkFlag) {
            return true;
        }

        if (isContactUser() || isWeihuiFriend() || getRelationDegree() == RelationDegree.ONE) {
            return item.canShowPhone();
        }
        return KnownPhoneManager.getInstance().hasPhone(item.phone);
    }

    /**
     * Shown only for registered users and only once the count reaches 60; otherwise null even when
     * the card has an email.
     */
    public String getBusinessEmail() {
        String result = null;
        if (internalData != null && internalData.hasWeihuiUser() && isRecentCountHigh()) {
            ContactInfoStruct struct = internalData.groupItem.infoStruct;
            if (struct != null && struct.businessCard != null) {
                result = struct.businessCard.displayEmail;
            }
        }
        return result;
    }

    /**
     * First-degree relations see the card's location, everyone else its site; null when the target
     * is not registered or has no business card.
     */
    public String getBusinessAddress() {
        String result = null;
        if (internalData != null && internalData.hasWeihuiUser()) {
            ContactInfoStruct struct = internalData.groupItem.infoStruct;
            if (struct != null && struct.businessCard != null) {
                result = getRelationDegree() == RelationDegree.ONE ? struct.businessCard.location : struct.businessCard.site;
            }
        }
        return result;
    }

    /**
     * Strangers show something when they have detail fields or education data; for everyone else
     * the profile is empty exactly when the target is not a registered user.
     */
    public boolean isProfileEmpty() {
        boolean gone = true;

        if (isStranger()) {
            if (!isDetailEmpty() || !hasNoRelationData()) {
                gone = false;
            }
        } else if (isWeihuiUser()) {
            gone = false;
        }

        return gone;
    }

    /**
     * Strangers are judged on hometown, business address and industry. Everyone else is judged on
     * email, address, hometown and birthday. Registered users use the business-card values for
     * email and address and others use the phone-book lists. It returns true only when every field
     * considered is empty.
     */
    public boolean isDetailEmpty() {
        boolean gone = true;
        boolean weihuiUser = isWeihuiUser();
        if (isStranger()) {
            boolean companyEmpty = StringUtils.isBlank(getIndustryText());
            if (!(isHometownEmpty() && StringUtils.isBlank(getBusinessAddress()) && companyEmpty)) {
                gone = false;
            }
        } else {
            // For non-registered targets the hometown and birthday checks see no info struct and
            // count as empty, so only the phone-book email and address lists decide.
            if ((weihuiUser ? TextUtils.isEmpty(getBusinessEmail()) : isEmailEmpty())
                    && (weihuiUser ? TextUtils.isEmpty(getBusinessAddress()) : isAddressEmpty())
                    && isHometownEmpty() && isBirthdayEmpty()) {
                gone = true;
            } else {
                gone = false;
            }
        }
        return gone;
    }

    public boolean isEmailEmpty() {
        List<String> emailList = getEmailList();
        return emailList == null || emailList.size() == 0;
    }

    public boolean isAddressEmpty() {
        List<String> addressList = getAddressList();
        return addressList == null || addressList.size() == 0;
    }

    /**
     * Empty also when there is no business card, which is always so for targets that are not
     * registered users.
     */
    public boolean isHometownEmpty() {
        BusinessCard card = getBusinessCard();
        return card == null || TextUtils.isEmpty(card.hometown);
    }

    public boolean isBirthdayEmpty() {
        ContactInfoStruct infoStruct = getContactInfoStruct();
        return infoStruct == null || TextUtils.isEmpty(infoStruct.birthday);
    }

    /**
     * Registered users share at most the one business email, which itself needs a count of 60;
     * phone-only contacts share their whole phone-book list; anyone else shares nothing (null).
     */
    public List<String> getShareEmails() {
        List<String> emails = null;
        if (isWeihuiUser()) {
            String bizEmail = getBusinessEmail();
            if (! TextUtils.isEmpty(bizEmail)) {
                emails = new ArrayList<String>();
                emails.add(bizEmail);
            }
        } else if (isContactUser()) {
            emails = getEmailList();
        }
        return emails;
    }

    /**
     * Same rule as getShareEmails applied to addresses, except the business address has no count
     * threshold.
     */
    public List<String> getShareAddresses() {
        List<String> addresses = null;
        if (isWeihuiUser()) {
            String bizAddress = getBusinessAddress();
            if (! TextUtils.isEmpty(bizAddress)) {
                addresses = new ArrayList<String>();
                addresses.add(bizAddress);
            }
        } else if (isContactUser()) {
            addresses = getAddressList();
        }
        return addresses;
    }

    /**
     * Never for strangers. The user's own page always has relation info once data is loaded.
     * Others need a count of 60 and at least one work experience.
     */
    public boolean hasRelationInfo() {
        boolean result = false;
        if (! isStranger()) {
            ExperienceHolder data = getRelationData();
            if (data != null) {
                if (isSelf()) {
                    result = true;
                } else if (isRecentCountHigh()) {
                    result = data.workExperiences.size() > 0;
                }
            }
        }
        return result;
    }

    /**
     * Strangers only need education entries; everyone else also needs the count to reach 60.
     */
    public boolean hasRelationEducation() {
        ExperienceHolder data = getRelationData();
        return data != null && (isStranger() || isRecentCountHigh()) && data.educations.size() > 0;
    }

    /**
     * Caches the value from ConfigOutlet.getChannel; 0 means not known, so an unbound service
     * leaves it 0 and the next call tries again.
     */
    private int getMyUid() {
        if (myUid == 0) {
            try {
                myUid = ConfigOutlet.getChannel();
            } catch (YYServiceUnboundException exception) {
            }
        }
        return myUid;
    }

    public boolean canEdit() {
        return !isStranger();
    }

    public boolean canViewDetail() {
        return !isStranger();
    }

    /**
     * Only phone-book contacts who are not strangers; null before loading and for every other
     * target.
     */
    public List<String> getAddressList() {
        return !isStranger() && internalData != null && internalData.hasContactUser()
                ? internalData.groupItem.addresses : null;
    }

    public List<String> getEmailList() {
        return !isStranger() && internalData != null && internalData.hasContactUser()
                ? internalData.groupItem.emails : null;
    }

    /**
     * True before loading. Once loaded, a non-registered target never counts as having no group
     * item, while a registered user needs at least one extra number.
     */
    public boolean isNoGroupItem() {
        boolean result = true;
        if (internalData != null) {
            if (! isWeihuiUser()) {
                result = false;
            } else if (getGroupPhones() != null && getGroupPhones().size() != 0) {
                result = false;
            }
        }
        return result;
    }

    /**
     * The loaded struct is returned only for registered users; getContactInfo also falls back to
     * the struct from setContactInfo.
     */
    public ContactInfoStruct getContactInfoStruct() {
        return isWeihuiUser() && internalData != null
                ? internalData.groupItem.infoStruct : null;
    }

    public BusinessCard getBusinessCard() {
        ContactInfoStruct struct = getContactInfoStruct();
        return struct == null ? null : struct.businessCard;
    }

    public ContactProfile getContactGroupInfo() {
        return internalData == null || internalData.groupItem == null
                ? null : internalData.groupItem.profile;
    }

    /**
     * Uses ContactGroupItem.getGroupItems, so it is true when either the account number has a
     * phone or extra numbers exist.
     */
    public boolean hasGroupContacts() {
        boolean result = false;
        if (internalData != null) {
            List<ContactItem> items = internalData.groupItem.getGroupItems();
            if (items != null && items.size() > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The account number first when it has a phone, then the extra unregistered numbers; empty,
     * never null, before loading.
     */
    public List<ContactItem> getAllContactItems() {
        List<ContactItem> contactItems = new ArrayList<ContactItem>();
        if (getCurrentItem() != null && ! TextUtils.isEmpty(getCurrentItem().phone))
            contactItems.add(getCurrentItem());
        if (hasGroupItems()) {
            contactItems.addAll(getGroupPhones());
        }
        return contactItems;
    }

    public boolean hasGroupItems() {
        return internalData != null && internalData.groupItem != null && internalData.groupItem.items != null
                && internalData.groupItem.items.size() > 0;
    }

    /**
     * Null until a successful load has queried the call log, and also when none of the contact's
     * numbers appear in it.
     */
    public String getRecentFormatPhone() {
        return internalData == null || internalData.groupItem == null ? null : internalData.groupItem.recentFormatPhone;
    }

    public boolean isWeihuiUser() {
        return internalData == null ? false : internalData.hasWeihuiUser();
    }

    public boolean hasSourceUid() {
        return sourceUid != 0;
    }

    public int getSourceUid() {
        return sourceUid;
    }

    public boolean isWeihuiFriend() {
        return internalData == null ? false : internalData.isFriend();
    }

    public boolean isContactUser() {
        return internalData == null ? false : internalData.hasContactUser();
    }

    public boolean isBlocked() {
        return internalData == null ? false : internalData.isBlocked();
    }

    public long getGroupContactId() {
        return internalData == null || internalData.groupItem == null ? 0 : internalData.groupItem.contactId;
    }

    /**
     * Never returns null: an unknown phone comes back as an empty string.
     */
    public String getTargetPhone() {
        return targetPhone == null ? "" : targetPhone;
    }

    public int getTargetUid() {
        return targetUid == 0 ? 0 : targetUid;
    }

    public void setTargetPhone(String phone) {
        targetPhone = phone;
    }

    public void setTargetUid(int uid) {
        targetUid = uid;
    }

    /**
     * The uid from the sub_phonebook rows, or the uid loadInfo used when no row was found; 0
     * before loading.
     */
    public int getContactGroupUid() {
        return internalData == null || internalData.groupItem == null ? 0 : internalData.groupItem.uid;
    }

    public String getRemark() {
        return internalData == null || internalData.groupItem == null || internalData.groupItem.infoStruct == null
                ? null : internalData.groupItem.infoStruct.remark;
    }

    public String getContactName() {
        return internalData == null || internalData.groupItem == null || internalData.groupItem.infoStruct == null
                ? null : internalData.groupItem.infoStruct.name;
    }

    /**
     * Passes the remark, the account name and the phone-book name to NameAndAvatarUtils; any of
     * them may be null before loading.
     */
    public Pair<String, String> getDisplayNamePair() {
        return NameAndAvatarUtils.getNameParts(context, getRemark(), getContactName(), getProfileName(), null);
    }

    public String getProfileName() {
        return internalData == null || internalData.groupItem == null || internalData.groupItem.profile == null
                ? null : internalData.groupItem.profile.name;
    }

    public String getDisplayName() {
        return NameAndAvatarUtils.getContactName(context, getRemark(), getContactName(), getProfileName());
    }

    /**
     * Builds a home-screen shortcut intent and sends it as a broadcast. Registered items with a
     * known info struct use its phone, the combined display name, the head icon and gender. Other
     * items use the dial number and the phone-book name. Nothing is sent for a null item or a
     * detached model.
     */
    public void shareContactIntent(ContactItem item) {
        if (context == null || item == null) {
            return;
        }

        Intent intent = null;
        ContactProfile group = getContactGroupInfo();
        Context appCtx = context;
        // The info struct is looked up again by the item's uid, so a registered item whose struct
        // is missing falls back to the dial number and phone-book name.
        if (item.isWeihuiFriend() || item.isWeihuiUser()) {
            ContactInfoStruct infoStruct = ContactInfoManager.getInstance().getByUid(item.uid);
            if (infoStruct == null) {
                String name = (group == null) ? "" : group.name;
                intent = ShortcutHelper.createShortcutIntent(appCtx.getApplicationContext(), item.formatPhone, name, null,
                        null, item.uid);
            } else {
                String gname = (group == null) ? "" : group.name;
                String name = NameAndAvatarUtils.getContactName(appCtx, infoStruct.remark, infoStruct.name, gname);
                intent = ShortcutHelper.createShortcutIntent(appCtx.getApplicationContext(), infoStruct.phone, name, infoStruct.headIconUrl,
                        infoStruct.gender, item.uid);
            }
        } else if (item.isNoRegisted()) {
            String name = (group == null) ? "" : group.name;
            intent = ShortcutHelper.createShortcutIntent(appCtx.getApplicationContext(), item.formatPhone, name, null, null, item.uid);
        }

        // An item that is neither registered nor unregistered leaves the intent null and no
        // broadcast is sent.
        if (intent != null) {
            appCtx.sendBroadcast(intent);
        }
    }

    /**
     * Opens ShareContactActivity with a SimpleContactStruct copied from the info struct, operation
     * 0 and the force-show-phone flag; nothing happens without a context or for targets that are
     * not registered users.
     */
    public void shareContact() {
        if (context == null) {
            return;
        }
        ContactInfoStruct contactInfoStruct = getContactInfoStruct();
        if (contactInfoStruct == null) {
            return;
        }

        boolean forceShowPhone = shouldForceShowPhone();
        Intent intent = new Intent(context, ShareContactActivity.class);
        SimpleContactStruct contactStruct = new SimpleContactStruct();
        contactStruct.copyFrom(contactInfoStruct, null);
        intent.putExtra("extra_contact", contactStruct);
        intent.putExtra("extra_operation", 0);
        intent.putExtra("force_show_phone", forceShowPhone);
        context.startActivity(intent);
    }

    /**
     * True when the current item is a friend whose account allows showing the phone. Otherwise it
     * is true when the current number also appears among the phone-book data items of the contact.
     */
    private boolean shouldForceShowPhone() {
        boolean forceShow = false;
        ContactInfoStruct contactInfoStruct = getContactInfoStruct();
        ContactItem contactItem = getCurrentItem();
        if (contactInfoStruct != null && contactItem != null && contactItem.isWeihuiFriend()) {
            if (contactInfoStruct.isShowPhoneAllowed()) {
                forceShow = true;
            }
        }
        // Matching compares the stored number with each row's sourceName exactly, without
        // normalizing either side.
        if (!forceShow && !TextUtils.isEmpty(contactItem.phone)) {
            ContactProfile profile = getContactGroupInfo();
            if (profile != null) {
                List<PinyinContact> phoneList = profile.getDataItems();
                if (phoneList != null && phoneList.size() > 0) {
                    for (PinyinContact item : phoneList) {
                        if (TextUtils.equals(contactItem.phone, item.sourceName)) {
                            forceShow = true;
                            break;
                        }
                    }
                }
            }
        }
        return forceShow;
    }

    public boolean allowAddMeFromPubRoom() {
        ContactInfoStruct contactInfoStruct = getContactInfoStruct();
        boolean isAllow = false;
        if (contactInfoStruct != null) {
            isAllow = contactInfoStruct.allowAddMeFromPubRoom;
        }
        return isAllow;
    }

    /**
     * The text is the phone-book name followed by the label and the stored number; the label comes
     * from PhoneLabelUtil for the item's type and is omitted when empty.
     */
    public void shareContactText(ContactItem item) {
        if (context == null) {
            return;
        }

        Context appCtx = context;
        ContactProfile group = getContactGroupInfo();
        String name = group == null ? "" : group.name;
        String phonetype = PhoneLabelUtil.getLabel(appCtx, item.phoneType);
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(item.phone)) {
            if (!TextUtils.isEmpty(phonetype)) {
                sb.append(phonetype).append("").append(item.phone);
            } else {
                sb.append(item.phone);
            }
        }
        sendShareText(name, sb.toString());
    }

    /**
     * The phone part is appended only after a non-empty name, so with no phone-book name the
     * shared text is empty. The text goes to ShareContactActivity as operation 4.
     */
    private void sendShareText(String name, String phone) {
        Context ctx = context;
        if (ctx == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            sb.append(name);
        }
        if (sb.length() > 0 && !TextUtils.isEmpty(phone)) {
            sb.append("\n");
            sb.append(phone);
        }

        Intent sendIntent = new Intent(ctx, ShareContactActivity.class);
        sendIntent.putExtra("extra_text", sb.toString());
        sendIntent.putExtra("extra_operation", 4);
        ctx.startActivity(sendIntent);
    }

    /**
     * Replaces four characters with '*' so that the last four stay visible. Example: "13812345678"
     * has length 11, so maskStart = 11 - 4 - 4 = 3 and characters 3 to 6 are masked, giving
     * "138****5678". For "123456", maskStart is -2 and is clamped to 0, giving "****56". Null or
     * empty input gives "".
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() == 0) {
            return "";
        }
        int maskCount = 4;
        int offset = 4;
        int maskStart = phone.length() - maskCount - offset;
        if (maskStart < 0)
            maskStart = 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phone.length(); ++i) {
            if (i >= maskStart && i < maskStart + maskCount) {
                sb.append("*");
            } else {
                sb.append(phone.substring(i, i + 1));
            }
        }

        return sb.toString();
    }

    /**
     * Without a current item, adding falls back to saving the phone book entry and removing fails
     * at once. With one, the request goes through OutletsApi.deleteBuddy with flag 1 for add and 0
     * for remove, and ContactInfoServiceCallback receives the answer. An unbound service takes the
     * same fallback as having no current item.
     */
    public void addFriendOrRequest(boolean add, ServiceCallback3 listener) throws RemoteException {
        if (getCurrentItem() == null) {
            if (add) {
                notifyAddResult(listener, add, !saveContactToPhonebook(), false);
            } else {
                notifyAddResult(listener, add, false, false);
            }
        } else {
            try {
                int uid = getContactGroupUid();
                // The uid is the group uid, which can differ from the current item's uid when the
                // model fell back to the uid passed in.
                OutletsApi.deleteBuddy(uid, (byte) (add ? 1 : 0),
                        new ContactInfoServiceCallback(this, add, listener, uid));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                if (add) {
                    notifyAddResult(listener, add, !saveContactToPhonebook(), false);
                } else {
                    notifyAddResult(listener, add, false, false);
                }
            }
        }
    }

    /**
     * Maps the outcome to callback codes. An add reports success only when both valid and
     * succeeded hold. A valid add that failed gives -200, an invalid one that succeeded gives
     * -202, and an invalid one that failed gives -201. A removal reports success, or -205 when it
     * failed. A null listener gets nothing.
     */
    void notifyAddResult(ServiceCallback3 listener, boolean add, boolean valid, boolean succeeded)
            throws RemoteException {
        if (listener != null) {
            if (add) {
                if (valid) {
                    if (succeeded) {
                        listener.onOpSuccess();
                    } else {
                        listener.onOpFailed(-200);
                    }
                } else {
                    if (succeeded) {
                        listener.onOpFailed(-202);
                    } else {
                        listener.onOpFailed(-201);
                    }
                }
            } else {
                if (succeeded) {
                    listener.onOpSuccess();
                } else {
                    listener.onOpFailed(-205);
                }
            }
        }
    }

    /**
     * Loads the saved relation details for the current targetUid; a null result, including a
     * detached context, leaves relationData as it was.
     */
    class LoadRelationDataTask extends AsyncTask<Void, Void, ExperienceHolder> {

        @Override
        protected String getTaskName() {
            return "";
        }

        @Override
        protected ExperienceHolder doInBackground(Void... params) {
            Context ctx = context;
            return ctx == null ? null : RelationContactDao.loadRelationDetails(ctx, targetUid);
        }

        @Override
        protected void onPostExecute(ExperienceHolder result) {
            if (result != null) {
                setRelationData(result);
            }
        }
    }

    /**
     * Checks whether the phone-book contact behind targetName now has a different id, for example
     * after the phone book merged or split contacts; on a change it reloads local data.
     */
    class ReloadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected String getTaskName() {
            return "";
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Context ctx = context;
            if (ctx == null)
                return false;
            boolean changed = false;
            // targetName holds the constructor's name until loadInfo replaces it with the
            // contact's lookup key; without either the id is never re-resolved.
            if (targetName != null) {
                long newContactId = PhoneContacts.resolveContactId(ctx, targetContactId, targetName);
                // -1 from resolveContactId means the contact could not be found, and the current
                // id is then kept.
                if (newContactId != -1 && newContactId != targetContactId) {
                    BaseLogger.info(TAG, "contact id changed, from " + targetContactId + "" + newContactId);
                    targetContactId = newContactId;
                    changed = true;
                }
            }
            return changed;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                queryContactInfoFromLocal(false);
            }
        }
    }

    /**
     * Opens the system editor on the primary raw contact; it needs a loaded phone-book profile and
     * a context.
     */
    private void startEditContactActivity() {
        Uri rawContactUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI,
                getContactGroupInfo().getPrimaryId());
        Intent i = new Intent();
        i.setAction(Intent.ACTION_EDIT);
        i.setData(rawContactUri);
        context.startActivity(i);
    }

    /**
     * On MIUI, a contact that ContactSplitter does not report as linked is handed to the system
     * editor. Otherwise the contact's data is removed through ContactSplitter using the primary id
     * and the first data item. Targets that are not phone-book contacts, or a detached model, do
     * nothing.
     */
    public boolean saveContactToPhonebook() {
        boolean succeeded = false;
        if (RomInfo.isMiui() && !ContactSplitter.getInstance().isLinked(getGroupContactId())) {
            startEditContactActivity();
        } else {
            if (context == null || !isContactUser())
                return succeeded;

            boolean errorOccured = false;
            long primaryId = getContactGroupInfo().getPrimaryId();
            // A primary id of -1 means the phone book has no primary raw contact for this entry,
            // which is reported as a failure toast.
            if (primaryId == -1) {
                errorOccured = true;
            } else {
                List<PinyinContact> recommendPhoneList = getContactGroupInfo().getDataItems();
                if (recommendPhoneList == null || recommendPhoneList.size() <= 0) {
                    errorOccured = true;
                } else {
                    // Only the first remaining data item's id is passed, and loadInfo has already
                    // pruned the list down to the kept numbers.
                    PinyinContact recommendPhoneItem = recommendPhoneList.get(0);
                    errorOccured = !ContactSplitter.getInstance().deleteContactData(
                            getContactGroupInfo().contactId, primaryId, recommendPhoneItem.contactId);
                }
            }
            if (errorOccured) {
                Toast.makeText(context, R.string.contact_setting_save_failed, Toast.LENGTH_LONG).show();
            } else {
                // Debug builds log the contact id, name, lookup key and data ids of what was
                // removed.
                if (DebugFlags.enabled) {
                    ContactProfile contactItem = getContactGroupInfo();
                    if (contactItem != null) {
                        StringBuilder sb = new StringBuilder();
                        String dataIds = "";
                        if (contactItem.getDataItems() != null && contactItem.getDataItems().size() > 0) {
                            for (PinyinContact data : contactItem.getDataItems()) {
                                sb.append(data.contactId).append(',');
                            }
                            // Drops the trailing comma. Example: ids 5 and 9 build "5,9," and
                            // become "5,9".
                            dataIds = sb.substring(0, sb.length() - 1);
                        }
                        sb = new StringBuilder();
                        sb.append("delete contact.  contactId:").append(contactItem.contactId)
                                .append(" contactName:").append(contactItem.name)
                                .append(" lookupKey:").append(contactItem.getLookupKey())
                                .append(" dataIds:").append(dataIds);
                        BaseLogger.info("yymeet-phonebook", sb.toString());
                    }
                }
            }
        }
        return succeeded;
    }

    /**
     * Shows a toast when the permission is missing, so callers such as canSaveContact have a
     * visible side effect.
     */
    public boolean checkWriteContactsPermission() {
        if (context == null) {
            return false;
        }
        PackageManager pkgManager = context.getPackageManager();
        boolean canWrite = (pkgManager.checkPermission(Manifest.permission.WRITE_CONTACTS,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        if (!canWrite) {
            Toast.makeText(context, R.string.contact_setting_no_write_permission, Toast.LENGTH_SHORT).show();
        }
        return canWrite;
    }

    /**
     * Recomputes sort keys and compares them with the stored ones, ignoring case. A changed
     * phone-book name updates PhoneBookCache. A changed account name or remark updates
     * ContactInfoUtils with a flag for each, in one call. Blank names are never checked.
     */
    public void updateContactInfo() {
        String pinyin = getProfileName();
        String oldContactPinyin = "";
        ContactProfile group = getContactGroupInfo();
        if (group != null) {
            oldContactPinyin = group.pinyin;
            if (!StringUtils.isBlank(pinyin)) {
                boolean needUpdate = false;
                // The sort key comes from PinyinUtil.getSortKey and is then formatted, the same
                // way for all three comparisons.
                pinyin = PinyinUtil.formatPinyin(PinyinUtil.getSortKey(context, pinyin));
                if (pinyin != null && !pinyin.equalsIgnoreCase(oldContactPinyin)) {
                    needUpdate = true;
                }

                if (needUpdate) {
                    BaseLogger.info(TAG, "Contact pinyin expired, updatePinyin fields. "
                            + "old:" + oldContactPinyin + " new:" + pinyin);
                    PhoneBookCache.getInstance().updatePinyin(group.contactId);
                }
            }
        }

        boolean isNamePinyinExpired = false;
        boolean isRemarkPinyinExpired = false;
        ContactInfoStruct struct = getContactInfoStruct();
        if (struct != null) {
            String act = struct.name;
            if (! StringUtils.isBlank(act)) {
                pinyin = PinyinUtil.formatPinyin(PinyinUtil.getSortKey(context, act));
                if (pinyin != null && !pinyin.equalsIgnoreCase(struct.namePinyin)) {
                    isNamePinyinExpired = true;
                }
                if (isNamePinyinExpired) {
                    BaseLogger.info(TAG, "ContactInfo pinyin expired, updatePinyin fields. "
                            + "old:" + oldContactPinyin + " new:" + pinyin);
                }
            }
            String remark = struct.remark;
            if (! StringUtils.isBlank(remark)) {
                pinyin = PinyinUtil.formatPinyin(PinyinUtil.getSortKey(context, remark));
                if (pinyin != null && !pinyin.equalsIgnoreCase(struct.remarkPinyin)) {
                    isRemarkPinyinExpired = true;
                }
                if (isRemarkPinyinExpired) {
                    BaseLogger.info(TAG, "ContactInfo pinyin expired, updatePinyin fields. "
                            + "old:" + oldContactPinyin + " new:" + pinyin);
                }
            }
            if (isNamePinyinExpired || isRemarkPinyinExpired) {
                ContactInfoUtils.updatePinyin(context, struct.uid, isNamePinyinExpired, isRemarkPinyinExpired);
            }
        }

        // Set even when nothing changed, so the check is not scheduled again by later
        // remote-triggered loads.
        this.pinyinChecked = true;
    }

    /**
     * Needs a registered current item; otherwise the listener gets -1 without a service call.
     */
    public void addToBlackList(ServiceCallback3 listener) throws RemoteException {
        if (getCurrentItem() == null) {
            if (listener != null) {
                listener.onOpFailed(-1);
            }
        } else {
            updateBlackList(getCurrentItem().uid, true, listener);
        }
    }

    public void removeFromBlackList(ServiceCallback3 listener) throws RemoteException {
        if (getCurrentItem() == null) {
            if (listener != null) {
                listener.onOpFailed(-1);
            }
        } else {
            updateBlackList(getCurrentItem().uid, false, listener);
        }
    }

    /**
     * The boolean chooses between adding (true) and removing (false); an unbound service reports
     * 12 to the listener.
     */
    private void updateBlackList(int targetUid, boolean fromUserStranger, ServiceCallback3 listener)
            throws RemoteException {
        try {
            int[] blackListUids = { targetUid };
            OutletsApi.updateBlackList(blackListUids, fromUserStranger, new ContactInfoServiceDelegate(this, listener));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onOpFailed(12);
            }
        }
    }

    /**
     * Reloads with the from-remote flag, which skips relation loading and may schedule the pinyin
     * check; while internalData is set LoadContactTask returns early, so this affects only a model
     * still without data.
     */
    void onQueryContactInfoReturn2() {
        BaseLogger.debug(TAG, "onQueryContactInfoReturn()");
        queryContactInfoFromLocal(true);
    }

    /**
     * Stranger data changed, so the local state is reloaded.
     */
    @Override
    public void onStrangerChanged() {
        BaseLogger.debug(TAG, "onStrangerLoadCompleted()");
        queryContactInfoFromLocal();
    }

    /**
     * A change in friend requests can change the target's relation, so the remote query runs
     * again.
     */
    @Override
    public void onRequestsChanged(List<ContactNotice> data) {
        BaseLogger.debug(TAG, "OnFriendRequestChange() : data.size = " + (data == null ? 0 : data.size()));
        queryLatestContactInfoFromRemote();
    }

    @Override
    public void onContactChanged() {
        BaseLogger.debug(TAG, "onFriendLoaded()");
        queryContactInfoFromLocal();
    }

    /**
     * Relation flags derived from a ContactGroupItem by analyseRelation; everything the model's
     * is* methods report comes from here.
     */
    private class InternalContactData {

        @Override
        public String toString() {
            return "InternalContactData(mIsWeihuiUser=" + weihuiUser + ", mIsContactUser="
                    + contactUser + ", mIsBlocked=" + blocked + "" + friend
                    + ", groupItem=" + groupItem;
        }

        boolean friend;
        boolean blocked;
        boolean contactUser;
        boolean weihuiUser;
        ContactGroupItem groupItem;

        boolean hasWeihuiUser() {
            return weihuiUser;
        }

        boolean isFriend() {
            return friend;
        }

        boolean hasContactUser() {
            return contactUser;
        }

        boolean isBlocked() {
            return blocked;
        }

        /**
         * A registered user is one with an account number. Blocked and friend states are read from
         * the database only then and are false otherwise. Being a contact means the group has a
         * non-zero contact id, and a group built without sub_phonebook rows has contactId 0.
         */
        private void analyseRelation() {
            if (groupItem != null) {
                weihuiUser = groupItem.currentItem != null;
                if (groupItem.currentItem != null) {
                    // weihuiUser must be assigned before these calls, because both queries return
                    // false unless it is set.
                    blocked = queryBlocked();
                    friend = queryFriendState();
                } else {
                    blocked = false;
                    friend = false;
                }
                contactUser = groupItem.contactId != 0;
            }
            BaseLogger.info(TAG, "analyseRelation mIsWeihuiUser= " + weihuiUser + ""
                    + friend + ", mIsBlocked=" + blocked + ", mIsContactUser=" + contactUser);
        }

        private boolean queryBlocked() {
            boolean isBlocked = false;
            if (weihuiUser) {
                Context ctx = context;
                isBlocked = ctx == null ? false : ContactInfoUtils.isBlocked(ctx, groupItem.uid);
            }
            return isBlocked;
        }

        private boolean queryFriendState() {
            boolean isFriend = false;
            if (weihuiUser) {
                Context ctx = context;
                if (ctx == null) {
                    BaseLogger.info(TAG, "updateFriendState return false for context == null");
                } else {
                    BaseLogger.info(TAG, "updateFriendState queryUid=" + groupItem.uid);
                    isFriend = ContactInfoUtils.isFriend(ctx, groupItem.uid);
                }
            }
            return isFriend;
        }
    }

    /**
     * Refreshes the target from the server in four parallel requests: user info, career, education
     * and VIP status. The counter and checkAllDone tie their completions together, so the
     * follow-up runs once, after the fourth.
     */
    class QueryLatestContactInfoTask extends AsyncTask<Integer, Void, Void> {
        final ContactInfoModel model = ContactInfoModel.this;
        int targetUid;
        /** The user's info as the server gave it, once it came. */
        ContactInfoStruct contactInfo;
        /**
         * Counts reports from the four requests; a request that cannot be started counts itself at
         * once so the total can still reach four.
         */
        AtomicInteger doneCount = new AtomicInteger(0);

        // runs the follow-up query once all four remote requests have reported back
        void checkAllDone() {
            if (doneCount.addAndGet(1) == 4) {
                // Loading ends and the query is marked finished before the follow-up, so flag
                // readers see the final state even if the follow-up fails.
                loadingFlag.set(false);
                finishedFlag.set(true);
                // The experience follow-up runs only when no data has loaded yet, since its reload
                // is ignored while internalData is set.
                if (!hasInternalData()) {
                    new QueryContactExperienceTask().executeOnExecutor(ContactExecutors.getInstance().getCachedPool(), new Integer[] { targetUid });
                }
            }
        }

        @Override
        protected String getTaskName() {
            return "";
        }

        @Override
        protected Void doInBackground(Integer... params) {
            int uid = params[0];
            BaseLogger.info(TAG, "" + uid);
            Context ctx = context;
            // Without a context or a uid no request starts; the query is marked finished but
            // loadingFlag is never set.
            if (ctx == null) {
                finishedFlag.set(true);
                return null;
            } else if (uid == 0) {
                finishedFlag.set(true);
                return null;
            }
            targetUid = uid;
            loadingFlag.set(true);

            int[] uids = new int[] { uid };
            try {
                UserInfoPuller.getInstance(ctx.getApplicationContext()).fetchUserInfos(uids, true,
                        new ContactInfoMapCallback(this, uid));
            } catch (YYServiceUnboundException e) {
                BaseLogger.debug(TAG, "", e);
                checkAllDone();
            }

            // The counts stored with the saved relation details are sent along with the career and
            // education requests; with no saved details both counts are 0.
            ExperienceHolder relationData = RelationContactDao.loadRelationDetails(ctx, uid);
            int scity = relationData != null ? relationData.workCount : 0;
            try {
                RelationLet.fetchCareerInfo(uid, scity, new ContactInfoRefreshCallback(this));
            } catch (YYServiceUnboundException e) {
                BaseLogger.debug(TAG, "", e);
                checkAllDone();
            }
            int eduId = relationData != null ? relationData.educationCount : 0;
            try {
                RelationLet.fetchEducationPair(uid, eduId, new ContactInfoRetryCallback(this));
            } catch (YYServiceUnboundException e) {
                BaseLogger.debug(TAG, "", e);
                checkAllDone();
            }

            // fetchVipIfDue returns false when no fetch is started, which is counted here as a
            // completed request.
            boolean hasVip = VipFetcher.getInstance().fetchVipIfDue(uid, new VipInfoCallback(this, uid));
            if (!hasVip) {
                BaseLogger.info(TAG, "");
                checkAllDone();
            }
            return null;
        }
    }

    /**
     * Reloads the saved relation experience for a uid, stores it and then triggers a from-remote
     * local reload.
     */
    private class QueryContactExperienceTask extends AsyncTask<Integer, Void, Void> {
        private ExperienceHolder relation;

        @Override
        protected String getTaskName() {
            return "";
        }

        @Override
        protected Void doInBackground(Integer... params) {
            int uid = params[0];
            Context ctx = context;
            if (ctx != null) {
                // With no context relation stays null, and onPostExecute still replaces
                // relationData with null.
                relation = RelationContactDao.loadRelationDetails(ctx, uid);
                BaseLogger.debug(TAG, "QueryContactInfoEndTask : query experience finished, " +
                        "latestContactRelationDetailStruct.educations.size() = " + relation.workExperiences.size() + ", " +
                        "latestContactRelationDetailStruct.educations.size = " + relation.educations.size());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Assigned directly, bypassing setRelationData, so listeners hear about it only
            // through the reload that follows.
            synchronized (ContactInfoModel.this) {
                relationData = relation;
            }
            onQueryContactInfoReturn2();
        }
    }

    /**
     * What LoadContactTask hands to its onPostExecute; success false means the group was built but
     * the info struct for a known uid was missing.
     */
    static class LoadResult {
        InternalContactData internalData;
        boolean success;
    }

    /**
     * The local load. In the background it resolves identifiers, builds the group and flags and
     * schedules follow-up work. On completion it publishes internalData and notifies listeners. It
     * does nothing while internalData is already set.
     */
    class LoadContactTask extends AsyncTask<Boolean, Void, LoadResult> {

        final ContactInfoModel model = ContactInfoModel.this;

        private final String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone.DATA1 };

        @Override
        protected String getTaskName() {
            return ContactInfoModel.class.getSimpleName() + "#LoadContactTask";
        }

        @Override
        protected LoadResult doInBackground(Boolean... params) {
            // Returning null leaves the existing data untouched, so callers must clear
            // internalData, as refreshContact does, to get a full reload.
            if (hasInternalData()) {
                return null;
            }

            BaseLogger.info(TAG, "" + targetUid + ", mTargetFormatPhone="
                    + targetPhone + ", mTargetContactId=" + targetContactId);
            StepTimer timer = new StepTimer(TAG, "LoadContactTask doInBackground");

            Context localContext = context;
            if (localContext == null) {
                return null;
            }

            boolean fromRemote = false;
            if (params != null && params.length > 0) {
                fromRemote = params[0];
            }

            ContactInfoStruct infoStruct = null;
            // The identifier lookup runs once per cycle; later loads use the fields it filled in.
            if (! structLoaded.get()) {
                infoStruct = findUidAndContactId();
            }
            timer.step("findUidAndContactId," + "uid:" + (0xFFFFFFFFL & targetUid) + "" + targetContactId);

            LoadResult result = loadInfo(localContext, targetUid, targetContactId, targetPhone, infoStruct);
            // A failed load is still returned so the fallback group reaches internalData. Relation
            // flags are computed only when the setContactInfo fallback gave the group a current
            // item.
            if (! result.success) {
                if (ContactInfoModel.this.contactInfo != null) {
                    result.internalData.analyseRelation();
                }
                return result;
            }

            timer.step("loadInfo");
            // Relation flags must be set before the recent-phone lookup and before anything reads
            // isWeihuiUser through the published data.
            result.internalData.analyseRelation();
            if (result.internalData.groupItem != null) {
                result.internalData.groupItem.loadRecentFormatPhone();
            }

            // A missing source uid is looked up from the phone through AppUserUtils with argument
            // 28.
            if (sourceUid == 0) {
                sourceUid = AppUserUtils.getAppUserUid(localContext, 28, targetPhone);
                timer.step("mMiuiUid getAppUserUid");
            }

            // A direct load with a known uid posts ContactInfoRefreshCallbackHolder to the main
            // looper. Without a uid relationData becomes an empty holder. A load after a remote
            // query instead schedules the pinyin check 60 ms later on ThreadUtil's handler, once.
            if (! fromRemote) {
                if (targetUid != 0) {
                    mainHandler.post(new ContactInfoRefreshCallbackHolder(this));
                } else {
                    relationData = new ExperienceHolder();
                }
                timer.step("getContactRelationStruct");
            } else if (! pinyinChecked) {
                ThreadUtil.getHandler().postDelayed(new ContactInfoUpdateRunnable(this), 60);
            }
            if (BaseLogger.debuggable) {
                timer.finish();
            }
            return result;
        }

        /**
         * Builds the LoadResult. The info struct comes from the pre-fetched one when its uid
         * matches, or else from ContactInfoManager, except for strangers. The group comes from
         * queryContactGroup, and the phone-book data is attached when a group row exists.
         */
        private LoadResult loadInfo(Context ctx, int queryUid, long contactId, String formatPhone,
                ContactInfoStruct contactInfoStruct) {
            StepTimer timer = new StepTimer(TAG, "LoadContactTask loadInfo");
            ContactInfoStruct infoStruct = null;
            // With uid 0 no struct is looked up at all, so the target can only be a phone-book
            // contact or an unregistered number.
            if (queryUid != 0) {
                if (contactInfoStruct == null || contactInfoStruct.uid != queryUid) {
                    if (!isStranger()) {
                        infoStruct = ContactInfoManager.getInstance().getByUid(queryUid);
                    }
                } else {
                    infoStruct = contactInfoStruct;
                }
            }
            BaseLogger.info(TAG, "" + infoStruct);
            if (infoStruct != null) {
                ContactInfoModel.this.isVip = infoStruct.isVip;
                ContactInfoModel.this.vipExpireDate = infoStruct.vipExpireDate;
                BaseLogger.info(TAG, "load vip via loadInfo:" + isVip + "," + vipExpireDate);
            }
            timer.step("load infoStruct");
            // Null when the context is detached, when no sub_phonebook row matches, or when the
            // query failed.
            ContactGroupItem contactGroupItem = queryContactGroup(contactId, queryUid, formatPhone);
            BaseLogger.info(TAG, "" + contactGroupItem);
            timer.step("applyContactGroupRule");

            LoadResult result;
            // No phone-book group: a bare group is made with contactId 0, so the target never
            // counts as a contact, keeping the query's uid and phone.
            if (contactGroupItem == null) {
                InternalContactData tmpInternalData = new InternalContactData();
                contactGroupItem = new ContactGroupItem();
                contactGroupItem.contactId = 0;
                contactGroupItem.uid = queryUid;
                contactGroupItem.weihuiFormatPhone = formatPhone;

                tmpInternalData.groupItem = contactGroupItem;
                result = new LoadResult();
                result.internalData = tmpInternalData;

                // A known uid without a struct fails the load; the struct from setContactInfo, if
                // any, still provides the current item and starred state.
                if (infoStruct == null && queryUid != 0) {
                    if (ContactInfoModel.this.contactInfo != null) {
                        ContactItem item = new ContactItem();
                        item.setFromStruct(ContactInfoModel.this.contactInfo);
                        contactGroupItem.currentItem = item;
                        contactGroupItem.infoStruct = ContactInfoModel.this.contactInfo;
                        contactGroupItem.starred = ContactInfoModel.this.contactInfo.starred;
                    }
                    result.success = false;
                    return result;
                }

                if (infoStruct != null) {
                    ContactItem item = new ContactItem();
                    item.setFromStruct(infoStruct);
                    contactGroupItem.currentItem = item;
                    contactGroupItem.infoStruct = infoStruct;
                    contactGroupItem.starred = infoStruct.starred;
                }
                if (BaseLogger.debuggable) {
                    timer.finish();
                }

                result.success = true;
            } else {
                // Group found: starred and the uids were already filled from sub_phonebook, so
                // only the current item and profile are added here.
                InternalContactData tmpInternalData = new InternalContactData();
                tmpInternalData.groupItem = contactGroupItem;

                result = new LoadResult();
                result.internalData = tmpInternalData;

                // Same failure rule as above, but keyed on the group's uid, which the rows or the
                // fallback uid supplied.
                if (infoStruct == null && tmpInternalData.groupItem.uid != 0) {
                    if (ContactInfoModel.this.contactInfo != null) {
                        ContactItem item = new ContactItem();
                        item.setFromStruct(ContactInfoModel.this.contactInfo);
                        // The account item is tied to the contact id so that canShowPhone and
                        // isLocalPhone treat it as a phone-book number.
                        item.linkedPrimaryId = contactId;
                        contactGroupItem.currentItem = item;
                        contactGroupItem.infoStruct = ContactInfoModel.this.contactInfo;
                    }
                    result.success = false;
                    return result;
                }
                if (infoStruct != null) {
                    ContactItem item = new ContactItem();
                    item.setFromStruct(infoStruct);
                    item.linkedPrimaryId = contactId;
                    contactGroupItem.currentItem = item;
                    contactGroupItem.infoStruct = infoStruct;
                }
                // The phone-book entry is taken from ContactPool by contact id; without it the
                // group has no profile and no extra numbers.
                ContactProfile contactProfile = ContactPool.getInstance().getContactByContactId(contactGroupItem.contactId);
                timer.step("getCombinedPhoneStructByContactId");
                if (contactProfile != null) {
                    // Stores the lookup key as targetName so ReloadTask can find the contact again
                    // if its id changes.
                    targetName = contactProfile.getLookupKey();
                    List<PinyinContact> phoneList = contactProfile.getDataItems();
                    if (phoneList != null && phoneList.size() > 0) {
                        Set<String> fPhones = new HashSet<String>();
                        ListIterator<PinyinContact> it = phoneList.listIterator();
                        // Prunes the profile's own data list in place: the account number is
                        // skipped and kept, each unregistered number is kept once and also becomes
                        // a group item, and every other row, including repeats, is removed.
                        while (it.hasNext()) {
                            PinyinContact phoneItem = it.next();
                            // Matching is by exact string, so the same number stored in another
                            // format counts as a different number.
                            if (TextUtils.equals(phoneItem.sourceName, contactGroupItem.weihuiFormatPhone)) {
                                continue;
                            } else if (contactGroupItem.notRegistPhones != null
                                    && contactGroupItem.notRegistPhones.contains(phoneItem.sourceName)
                                    && ! fPhones.contains(phoneItem.sourceName)) {
                                ContactItem item = new ContactItem();
                                item.setFromPhoneItem(phoneItem);
                                contactGroupItem.addGroupItem(item);
                                fPhones.add(phoneItem.sourceName);
                            } else {
                                // ListIterator.remove changes the list returned by getDataItems,
                                // which the checks below then see.
                                it.remove();
                            }

                        }
                        // A profile whose list became empty is dropped, so getContactGroupInfo
                        // returns null for it.
                        if (contactProfile.getDataItems().size() > 0) {
                            contactProfile.fillMissingFields();
                            contactGroupItem.profile = contactProfile;
                        } else {
                            contactGroupItem.profile = null;
                        }
                    }
                }
                // Duplicates of the account number are removed only after all items exist.
                analyseGroupItem(tmpInternalData);
                if (BaseLogger.debuggable) {
                    timer.finish();
                }

                result.success = true;
            }
            return result;
        }

        /**
         * Removes extra items whose number equals the account number, and drops those numbers from
         * notRegistPhones; notRegistPhones cannot be null here because items only exist when it
         * does.
         */
        private void analyseGroupItem(InternalContactData tmpInternalData) {
            if (tmpInternalData.groupItem != null && tmpInternalData.groupItem.currentItem != null
                    && tmpInternalData.groupItem.items != null) {
                List<ContactItem> dupList = new ArrayList<ContactItem>();
                for (ContactItem item : tmpInternalData.groupItem.items) {
                    if (item.phone != null && item.phone.equals(tmpInternalData.groupItem.currentItem.phone)) {
                        dupList.add(item);
                        tmpInternalData.groupItem.notRegistPhones.remove(item.phone);
                    }
                }
                tmpInternalData.groupItem.items.removeAll(dupList);
            }

        }

        /**
         * A null result, meaning a skipped or aborted load, changes nothing and notifies no one.
         */
        @Override
        protected void onPostExecute(LoadResult result) {
            if (result != null) {
                BaseLogger.debug(TAG, "" + result.success
                        + ", internalContactData=" + result.internalData);
                internalData = result.internalData;
                notifyDataChanged(result.internalData != null);
                dataLoaded = true;
                // After a failed load the group's uid may differ from targetUid; the model adopts
                // it and refetches remotely, and the remote query's follow-up may reload once
                // more.
                if (! result.success) {
                    if (internalData.groupItem.uid != targetUid) {
                        targetUid = internalData.groupItem.uid;
                        queryLatestContactInfoFromRemote();
                    }
                }
            }
        }
    }

    /**
     * Reads the rows of the contact's primary raw contact from sub_phonebook. Rows marked
     * registered (non-null uid) come first, then the rest, each group ordered by phone.
     */
    ContactGroupItem queryContactGroup(long contactId, int uid, String formatPhone) {
        if (context == null) {
            return null;
        }
        Cursor cursor = null;
        ContactGroupItem result = null;
        try {
            // The subquery filter. It holds the contact id, plus the uid when non-zero and the
            // escaped phone when non-empty. If the filter finds a row, only rows sharing that
            // row's linked_primary_data_id are read; if not, every row of the contact is read.
            StringBuilder whereEx = new StringBuilder();
            whereEx.append(" contact_id = ").append(contactId);
            if (uid != 0) {
                whereEx.append(" and uid = ").append(uid);
            }
            if (!TextUtils.isEmpty(formatPhone)) {
                whereEx.append(" and format_phone = ").append(DatabaseUtils.sqlEscapeString(formatPhone));
            }
            // Example: contact 7 with uid 0 and phone '123' gives the filter " contact_id = 7 and
            // format_phone = '123'".
            String sqlString = String.format("select format_phone, uid, (CASE WHEN uid IS NOT NULL THEN 1 ELSE 0 END)" +
                    " AS uid_flag, linked_primary_data_id, starred" +
                    " from sub_phonebook" +
                    " where " +
                    " raw_contact_id = linked_raw_contact_id" +
                    " and contact_id=%1$s" +
                    " and " +
                    " case when (select linked_primary_data_id from sub_phonebook where %2$s)" +
                    " is null then 1 else " +
                    " linked_primary_data_id = (select linked_primary_data_id from sub_phonebook where %2$s)" +
                    " end" +
                    " order by uid_flag DESC, format_phone;"
                    , String.valueOf(contactId), whereEx.toString());

            BaseLogger.info(TAG, "applyContactGroupRule : contactId=" + contactId
                    + ", uid=" + uid + ", formatPhone=" + formatPhone + ", sql=" + sqlString);

            // Runs on the calling thread against DatabaseHelper's database; the caller here is
            // LoadContactTask's background work.
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            cursor = db.rawQuery(sqlString, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnCount = cursor.getCount();
                BaseLogger.info(TAG, "applyContactGroupRule cursor.getCount()=" + columnCount);
                do {
                    if (result == null) {
                        result = new ContactGroupItem();
                        result.contactId = contactId;
                    }

                    String phone = cursor.getString(0);
                    int uidValid = cursor.getInt(1);
                    int matched = cursor.getInt(2);
                    // Every row overwrites these two values, so the group keeps those of the last
                    // row read.
                    result.linkedPrimaryDataId = cursor.getLong(3);
                    result.starred = cursor.getInt(4);
                    BaseLogger.info(TAG, "applyContactGroupRule phone=" + phone + ", uid=" + uidValid
                            + ", uid_flag=" + matched + ", linkedPrimaryDataId=" + result.linkedPrimaryDataId
                            + ", starred=" + result.starred);
                    // Registered rows set the group's uid and account phone; with several
                    // registered rows the last one read wins.
                    if (matched == 1) {
                        result.uid = uidValid;
                        result.weihuiFormatPhone = phone;
                    } else {
                        // The set is created only when the first unregistered row appears, so a
                        // fully registered contact leaves it null.
                        if (result.notRegistPhones == null) {
                            result.notRegistPhones = new HashSet<String>();
                        }
                        result.notRegistPhones.add(phone);
                        // An unregistered row sets the group's uid to the passed uid when that is
                        // non-zero, so a group can carry a uid even without any registered row.
                        if (uid != 0) {
                            BaseLogger.info(TAG, "applyContactGroupRule no uid, use backup uid=" + uid);
                            result.uid = uid;
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On any exception the rows read so far are returned, or null if none.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns the number from the most recent call among the given phones, or null for a null
     * list, no match or a failed query.
     */
    String queryRecentFormatPhone2(List<String> formatPhones) {
        String result = null;
        if (formatPhones == null) return result;

        Cursor cursor = null;
        try {
            StringBuilder phones = new StringBuilder();
            Iterator<String> iter = formatPhones.iterator();
            // Each phone is quoted with sqlEscapeString and joined with commas. Example: ["a",
            // "b"] becomes 'a','b'.
            while (iter.hasNext()) {
                phones.append(DatabaseUtils.sqlEscapeString(String.valueOf(iter.next())));
                if (iter.hasNext()) {
                    phones.append(",");
                }
            }
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            String sql = String.format(FORMAT_SQL_QUERY_CONTACT_FORMAT_PHONE, phones.toString());

            BaseLogger.debug(TAG, "queryRecentFormatPhone : sql = " + sql);

            cursor = db.rawQuery(sql, null);

            // Only the first row is read, which the LIMIT 1 already makes the newest call.
            if (cursor != null && cursor.moveToNext()) {
                result = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        BaseLogger.debug(TAG, "queryRecentFormatPhone() : recentFormatPhone = " + result);
        return result;
    }

    /**
     * Strips the country code when it is the device's own. If splitCountryCode gives prefix P and
     * rest R, and P equals getCountryPrefix, then R is returned, else the input. A parse failure
     * keeps the input unchanged. A detached model returns null.
     */
    String normalizePhone(String phone) {
        Context ctx = context;
        if (ctx == null)
            return null;
        Pair<String, String> pair = null;
        String result = phone;
        try {
            pair = PhoneNumUtil.splitCountryCode(ctx, result);
        } catch (NumberFormatException e) {
            BaseLogger.warn("", "profile setting.onPullDone parse phone fail:" + result);
        }
        // An empty rest part is ignored, so the full number is kept rather than returning an empty
        // string.
        if (pair != null) {
            String myPrefix = PhoneNumUtil.getCountryPrefix(ctx);
            if (TextUtils.equals(myPrefix, pair.first)) {
                if (! TextUtils.isEmpty(pair.second)) {
                    result = pair.second;
                }
            }
        }
        return result;
    }

    /**
     * Only contacts and friends can be starred; for anyone else, including before loading, this is
     * false.
     */
    public boolean isStarred() {
        boolean isStarredRet = false;
        isStarredRet = (isContactUser() || isWeihuiFriend()) ? internalData.groupItem.starred == 1 : false;
        return isStarredRet;
    }

    /**
     * Writes through PhoneBookCache with the target uid and group contact id, and updates the
     * local flag only when the write succeeds; others get false without a write.
     */
    public boolean setStarred(boolean starred) {
        boolean result = false;
        if (isContactUser() || isWeihuiFriend()) {
            int s = starred ? 1 : 0;
            result = PhoneBookCache.getInstance().updateStarred(context, targetUid, internalData.groupItem.contactId, s);
            if (result) {
                internalData.groupItem.starred = s;
            }
        }
        return result;
    }

    /**
     * Compares the target uid with the user's own; when both are 0, for instance with an unknown
     * target and an unbound service, this is also true.
     */
    public boolean isSelf() {
        int myUid = getMyUid();
        int targetUid = getTargetUid();
        return targetUid == myUid;
    }

    /**
     * The whole stranger rule set hangs on this one value: a source type of 204.
     */
    public boolean isStranger() {
        return getSourceType() == 204;
    }

    /**
     * Example: industry "A" and domain "B" give "A | B"; only "A" gives "A"; only "B" gives "B";
     * neither, or no card, gives null.
     */
    public String getIndustryText() {
        BusinessCard businessCard = getBusinessCard();
        if (businessCard != null) {
            String company = businessCard.industry;
            String position = businessCard.industryDomain;
            if (! StringUtils.isBlank(company)) {
                if (StringUtils.isBlank(position)) {
                    return company;
                } else {
                    return company + " | " + position;
                }
            } else if (! StringUtils.isBlank(position)) {
                return position;
            }
        }
        return null;
    }

    public boolean isVipValid() {
        // vip is invalid once expired
        long currentTimestamp = System.currentTimeMillis() / 1000;
        // Example: vipExpireDate 2000 and a current time of 1500 seconds give 500, so the VIP is
        // valid when isVip is set; an expiry at or before now is invalid.
        long expire = vipExpireDate - currentTimestamp;
        return isVip && expire > 0;
    }

    /**
     * Listeners are told only when a different object is set; setting the same holder again does
     * nothing.
     */
    public void setRelationData(ExperienceHolder value) {
        if (relationData != value) {
            relationData = value;
            notifyDataChanged(true);
        }
    }

    // ---- The model as the friend-request, chat-room contact, social and phone pages use it.

    public void refresh() {
        // Reads the count before the local load so visibility rules are current when the data
        // arrives; the load itself is skipped while data exists.
        refreshRecentCount();
        queryContactInfoFromLocal();
    }

    /**
     * Clearing internalData and structLoaded makes the next load resolve identifiers again and
     * rebuild everything.
     */
    public void refreshContact() {
        internalData = null;
        structLoaded.set(false);
        queryContactInfoFromLocal();
    }

    public void onServiceReady() {
        refreshRecentCount();
    }


    public boolean isActive() {
        return context != null;
    }

    /**
     * Prefers the uid found in the phone book group, falling back to the target uid; both 0 gives
     * 0.
     */
    public int getUid() {
        int uid = getContactGroupUid();
        return uid != 0 ? uid : getTargetUid();
    }

    public int getPeerUid() {
        return getUid();
    }

    public int getBuddyUid() {
        return getUid();
    }

    public int getChannelId() {
        return getUid();
    }

    /**
     * Only stores the uid; unlike setPhone it does not reload.
     */
    public void setUid(int uid) {
        setTargetUid(uid);
    }

    /**
     * A new phone can point to another contact, so the whole state is cleared and reloaded.
     */
    public void setPhone(String phone) {
        setTargetPhone(phone);
        refreshContact();
    }

    /**
     * The group's contact id once loaded, otherwise the id given or resolved for the target, which
     * may still be 0 or -1.
     */
    public long getContactId() {
        long cid = getGroupContactId();
        return cid != 0 ? cid : targetContactId;
    }

    public long getDeviceContactId() {
        return getContactId();
    }

    /**
     * The phone-book primary id when a profile exists, otherwise the contact id.
     */
    public long getLinkedPrimaryId() {
        ContactProfile profile = getContactGroupInfo();
        return profile == null ? getContactId() : profile.getPrimaryId();
    }

    /**
     * Falls back to the struct given through setContactInfo when the target is not a loaded
     * registered user.
     */
    public ContactInfoStruct getContactInfo() {
        ContactInfoStruct struct = getContactInfoStruct();
        return struct != null ? struct : contactInfo;
    }

    /**
     * Registered users who are not phone-book contacts get the business email; everyone else gets
     * the phone-book list.
     */
    public List<String> getEmails() {
        return isWeihuiUser() && !isContactUser() ? getShareEmails() : getEmailList();
    }

    public List<String> getAddresses() {
        return isWeihuiUser() && !isContactUser() ? getShareAddresses() : getAddressList();
    }

    /**
     * Phone-book contacts always see email; others need the count to reach 60; strangers never.
     */
    public boolean isEmailVisible() {
        return !isStranger() && (isContactUser() || isRecentCountHigh());
    }

    /**
     * Work entries are shown for the user's own page and for strangers, or once the count reaches
     * 60.
     */
    public boolean hasWorkExperience() {
        ExperienceHolder data = getRelationData();
        return data != null && data.workExperiences != null && data.workExperiences.size() > 0
                && (isSelf() || isStranger() || isRecentCountHigh());
    }

    /**
     * Empty only when there are no detail fields and no education entries.
     */
    public boolean isSocialEmpty() {
        return isDetailEmpty() && hasNoRelationData();
    }

    public boolean isQueryInfoFromServerFinished() {
        return finishedFlag.get();
    }

    /**
     * Not on the user's own page and not while no uid is known.
     */
    public boolean shouldLoadCommonFriends() {
        return !isSelf() && getUid() != 0;
    }

    public boolean shouldShowFinishInfoTips() {
        return !isSelf() && !isRecentCountHigh();
    }

    /**
     * Looks up a pending request from the target's uid in FriendRequestCache.
     */
    public boolean hasFriendRequest() {
        return FriendRequestCache.getInstance().getRequestById(getUid()) != null;
    }

    /**
     * Decided only by whether a source uid is known.
     */
    public boolean isMiuiUser() {
        return hasSourceUid();
    }

    public boolean isVideoCallEnabled() {
        return isWeihuiFriend() && !isSelf();
    }

    public boolean isShowPhoneList() {
        return !isStranger();
    }

    public String getContactAccountPhone() {
        return internalData == null || internalData.groupItem == null ? null : internalData.groupItem.weihuiFormatPhone;
    }

    /**
     * The account number when it has one, otherwise the target phone, which may be empty.
     */
    public String getEditPhone() {
        ContactItem item = getCurrentItem();
        return item != null && !TextUtils.isEmpty(item.phone) ? item.phone : getTargetPhone();
    }

    /**
     * A number is clickable when visible under isPhoneVisibleFor, or when it belongs to a friend.
     */
    public boolean isPhoneClickable(ContactItem item) {
        return item != null && (isPhoneVisibleFor(item) || item.isWeihuiFriend());
    }

    /**
     * Changes which number getCurrentItem returns. No listener is notified, and the next load
     * resets the choice.
     */
    public void selectPhone(ContactItem item) {
        if (item != null && internalData != null && internalData.groupItem != null) {
            internalData.groupItem.currentItem = item;
        }
    }

    /**
     * True when the only number is the account's own.
     */
    public boolean isUserPhoneOnly() {
        return getCurrentItem() != null && !hasGroupItems();
    }

    public boolean canOperate() {
        return internalData != null && !isStranger();
    }

    /**
     * Delegates to the permission check, so a missing permission also shows a toast.
     */
    public boolean canSaveContact() {
        return checkWriteContactsPermission();
    }

    /**
     * The permission is checked, and its toast shown, only for phone-book contacts.
     */
    public boolean canDeletePhoneContact() {
        return isContactUser() && checkWriteContactsPermission();
    }

    public boolean shouldShowFreeCallTag() {
        return isWeihuiUser() && !isSelf();
    }

    /**
     * Phone-book numbers without an account are candidates for an SMS invite.
     */
    public boolean needsSmsInvite() {
        return !isWeihuiUser() && isContactUser();
    }

    public boolean shouldHideBottomButtons() {
        return isSelf() || internalData == null;
    }

    public boolean shouldHideSummary() {
        return !isWeihuiUser();
    }

    public boolean shouldShowTabs() {
        return isWeihuiUser() && !isStranger();
    }

    public boolean shouldShowTopTip() {
        return isWeihuiUser() && !isWeihuiFriend() && !isContactUser();
    }

    /**
     * The uid to blacklist, or null when no registered current item or its uid is 0.
     */
    public Integer getBlacklistTarget() {
        ContactItem item = getCurrentItem();
        return item == null || item.uid == 0 ? null : Integer.valueOf(item.uid);
    }

    /**
     * Calls OutletsApi.deleteBuddy with flag 1 when the chat should go too and 0 otherwise; an
     * unbound service reports 12 to the listener.
     */
    public void deleteFriend(boolean deleteChat, ServiceCallback3 listener) throws RemoteException {
        try {
            OutletsApi.deleteBuddy(getUid(), (byte) (deleteChat ? 1 : 0), listener);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onOpFailed(12);
            }
        }
    }

    /**
     * Opens the system insert-or-edit screen with the item's number. When a phone-book profile
     * exists, the existing contact is edited instead.
     */
    public void addPhoneToContact(ContactItem item) {
        if (context == null || item == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        ContactProfile profile = getContactGroupInfo();
        if (profile != null) {
            intent = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                    profile.contactId));
        }
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, item.phone);
        // Required because the context may not be an Activity, and starting an activity from
        // another context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same masking as maskPhone, which keeps the last four characters visible.
     */
    public static String hidePhoneNumber(String phone) {
        return maskPhone(phone);
    }

    public static String formatPhone(String phone) {
        return PhoneNumUtil.formatPhone(phone);
    }
}
