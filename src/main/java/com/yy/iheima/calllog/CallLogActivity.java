/*
 * Shows one party's call history together with a header about that party, which may be a
 * registered user, a phone-book contact or an unknown number. A CursorLoader picks the query from
 * the extras passed in at launch. LoadTask then reads at most six rows off the main thread and
 * groups them by relative day for the expandable list. After loading, either the newest row or a
 * record built by bindRecord becomes currentRecord, the shared model that the avatar, header,
 * yellow-page rows, topbar button, operate button and MoreDialogFragment all read. Content
 * observers and the PhoneMarkManager listener call back to refresh the screen, and the more
 * dialog's actions write starred, blocked and shielded back before re-running updateUiState2.
 */
package com.yy.iheima.calllog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.RelationInfoHelper;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.contact.ContactInfoModel;
import com.yy.iheima.contact.ContactUtils;
import com.yy.iheima.contact.region.RegionHelper;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contactinfo.KnownPhoneManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.cache.ContactPhotoCache;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.PhoneBookCache;
import com.yy.iheima.contacts.cache.PhonebookSyncher;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.impeach.MarkTelephoneActivity;
import com.yy.iheima.impeach.PhoneMarkManager;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.WebPageActivity;
import com.yy.iheima.sharepreference.CallBlockPrefs;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.CallTextUtil;
import com.yy.iheima.util.DateTimeUtils;
import com.yy.iheima.util.HarassShieldUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.iheima.util.NetworkUtils;
import com.yy.iheima.util.PhoneLabelUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.dialog.CallChoiceDialog;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.iheima.widget.dialog.PopupDialogFragment;
import com.yy.iheima.widget.textview.EllipsizeTextView;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.ThreadUtil;
import com.yy.sdk.velroto.VelrotoManager;
import com.yy.yymeet.R;
import com.yy.yymeet.content.CallLogProvider;
import com.yy.yymeet.content.ContactProvider;
import com.yy.yymeet.content.HarassShieldProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Acts as its own loader callback, click handler, photo callback, mark-change listener and
 * shield-result callback, so all of these paths update the same fields on the main thread.
 */
public class CallLogActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks, View.OnClickListener, ContactPhotoCache.PhotoCallback, PhoneMarkManager.MarkChangeListener,
        HarassShieldUtils.ResultCallback {
    /**
     * Log tag shared by the debug and error calls below.
     */
    static final String TAG = CallLogActivity.class.getSimpleName();
    /**
     * Every action the more dialog can offer; updateMoreItems fills moreItems from these values,
     * and initDialog shows one button for each value present.
     */
    enum MoreItemType {
        add_friend, add_contact, invite_register, starred, delete_logs,
        blacklist, shield_contact, mark_telephone, correct_yellow_page
    }
    /**
     * Observes call-log, phone-book and contact-info changes; registered in onCreate.
     */
    private ContentObserver contentObserver;
    /**
     * Observes the shield table separately so that shield changes go to HarassObserver.
     */
    private ContentObserver harassObserver;
    /**
     * Loader id checked in onCreateLoader; a call with any other id gets null.
     */
    private final int LOCALCALLHISTORY_LOADER = 18975;

    /**
     * A nonzero value selects the chat call-log query in onCreateLoader; zero selects the
     * phone-only query.
     */
    private long chatId;
    String phone;
    int uid;
    ChatMessageInfo currentRecord;
    /**
     * Predicted name from the launch intent; the string "0" is treated as absent wherever it is
     * tested.
     */
    String predictName;
    /**
     * Starts true and is recomputed by updateShowPhoneFlag; when false, the number is masked and
     * the phone-call option is hidden in the dial dialog.
     */
    boolean canShowPhone = true;
    ContactInfoStruct contactInfo;
    /**
     * 0 means not starred and 1 means starred; updateStarredButton and updateMoreOperateButton
     * treat any other value as "hide the star action".
     */
    int starred;
    Dialog dialog;
    /**
     * The newest day group from the last load, shared with the more dialog so that it can delete
     * logs and decide whether to offer deletion.
     */
    private List<ChatMessageInfo> records;
    private ArrayList<String> groupTitles;
    private ArrayList<ArrayList<ChatMessageInfo>> groupedRecords;
    /**
     * Set from HarassShieldUtils whenever the topbar or UI state is refreshed; read by
     * updateStarIcon and the operate button.
     */
    boolean shielded = false;
    boolean blocked = false;
    /**
     * Created lazily by showMoreDialog and reused afterwards, so refreshMoreDialog can update its
     * blacklist label while it exists.
     */
    private MoreDialogFragment moreDialog;
    PhoneMarkManager spamManager;

    private CursorLoader cursorLoader;
    private RelativeLayout personInfoLayout;
    private MutilWidgetRightTopbar topbar;
    ExpandableListView callLogList;
    YYAvatar avatarView;
    private ImageView yellowPageVIcon;
    private EllipsizeTextView nameView;
    private TextView postDepartView;
    private Button markPhoneButton;
    private ImageView arrowView;
    /**
     * Set by LoadTask when any loaded row is hidden; updateShowPhoneFlag then forces the number to
     * be shown.
     */
    private boolean hasSpecialRecord;
    private CallLogAdapter adapter;
    private View emptyLayout;
    private View moreLogLayout;
    private ProgressBar loadingProgress;

    ImageButton relationButton;
    private CallChoiceDialog popupDialog;
    private LinearLayout addressLayout;
    LinearLayout shopAuthLayout;
    private LinearLayout companyDetailLayout;
    private RelativeLayout addressClickLayout;
    private RelativeLayout companyDetailClickLayout;
    RelativeLayout shopAuthClickLayout;
    LinearLayout dianhuabangLayout;
    private TextView shopAddressView;
    private TextView dianhuabangView;

    /**
     * Becomes true only once a starred value has been read for a contact or user, which is what
     * enables the star icon and the star button.
     */
    private boolean starredShown = false;
    /**
     * Limits the first-time initialisation of blocked in setupTopbarRight2 to a single run.
     */
    private boolean topbarRightInited = false;
    /**
     * URL for the correct-yellow-page item; updateMoreItems offers that item only when this is
     * non-empty.
     */
    String correctUrl;
    /**
     * Rebuilt from scratch by updateMoreItems on each refresh; a HashSet is enough because each
     * type maps to its own button and order does not matter.
     */
    HashSet<MoreItemType> moreItems = new HashSet<>();
    /**
     * Full row count of the last cursor, set in LoadTask; a value above six reveals the "more log"
     * entry, because the list only ever holds six rows.
     */
    private int totalCount = 0;

    long lastLoadTime = 0;

    /**
     * Main-looper handler, so the observers deliver their callbacks on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static, so the guard is shared by every instance of this activity; set by showMoreDialog and
     * cleared in onDismiss to stop the fragment being shown twice.
     */
    private static volatile boolean moreDialogShowing = false;

    /**
     * Forwards to onCursorLoaded, which ignores any loader other than the one this activity
     * created.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded(loader, (Cursor)data);
    }

    /**
     * Binds every view first, because the header and list code assumes these fields are non-null.
     * It then reads the extras, which must be set before initLoader because onCreateLoader picks
     * its query from them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        BaseLogger.debug(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calllog);
        personInfoLayout = (RelativeLayout)findViewById(R.id.rl_call_person_info);
        personInfoLayout.setOnClickListener(this);
        topbar = (MutilWidgetRightTopbar)findViewById(R.id.topbar_calllog);
        callLogList = (ExpandableListView)findViewById(R.id.listView_calllog);
        avatarView = (YYAvatar)findViewById(R.id.image_avatar);
        yellowPageVIcon = (ImageView)findViewById(R.id.iv_yellow_page_v);
        nameView = (EllipsizeTextView)findViewById(R.id.tv_name);
        arrowView = (ImageView)findViewById(R.id.iv_arrow);
        postDepartView = (TextView)findViewById(R.id.tv_post_depart);
        markPhoneButton = (Button)findViewById(R.id.btn_mark_phone);
        markPhoneButton.setOnClickListener(this);
        emptyLayout = findViewById(R.id.layout_empty);
        moreLogLayout = findViewById(R.id.layout_more_log);
        moreLogLayout.setOnClickListener(this);
        loadingProgress = (ProgressBar)findViewById(R.id.pg_loading);
        relationButton = (ImageButton)findViewById(R.id.btn_show_relation);

        addressLayout = (LinearLayout)findViewById(R.id.layout_yellow_page_address);
        shopAuthLayout = (LinearLayout)findViewById(R.id.layout_yellow_page_shop_auth);
        companyDetailLayout = (LinearLayout)findViewById(R.id.layout_yellow_page_company_detail);
        addressClickLayout = (RelativeLayout)findViewById(R.id.layout_yellow_page_address_click);
        shopAuthClickLayout = (RelativeLayout)findViewById(R.id.layout_yellow_page_shop_auth_click);
        companyDetailClickLayout = (RelativeLayout)findViewById(R.id.layout_yellow_page_company_detail_click);
        dianhuabangLayout = (LinearLayout)findViewById(R.id.layout_by_dianhuabang);
        shopAddressView = (TextView)findViewById(R.id.tv_shop_address);
        dianhuabangView = (TextView)findViewById(R.id.tv_by_dianhuabang);

        // The extras are read with defaults of 0 or null; openCallLogDetail writes the same keys
        // when it opens the detail screen.
        chatId = getIntent().getLongExtra("extra_chat_id", 0);
        phone = getIntent().getStringExtra("extra_phone");
        uid = getIntent().getIntExtra("extra_uid", 0);
        predictName = getIntent().getStringExtra("extra_predict_name");
        adapter = new CallLogAdapter();
        callLogList.setAdapter(adapter);
        topbar.setTitle(getString(R.string.recents));
        topbar.hideRightLayout();
        // Starts the query; the progress bar stays visible until LoadTask's onPostExecute hides
        // it.
        getSupportLoaderManager().initLoader(LOCALCALLHISTORY_LOADER, null, this);
        this.loadingProgress.setVisibility(View.VISIBLE);
        // All three data URIs share one observer, and shield changes use their own.
        contentObserver = new CallLogObserver(this, handler);
        harassObserver = new HarassObserver(this, handler);
        getContentResolver().registerContentObserver(CallLogProvider.CALL_LOG_URI, true, contentObserver);
        getContentResolver().registerContentObserver(PhonebookSyncher.phonebookUri, true, contentObserver);
        getContentResolver().registerContentObserver(ContactProvider.ContactInfoUris.contactsInfo, true, contentObserver);
        getContentResolver().registerContentObserver(HarassShieldProvider.CONTENT_URI, true, harassObserver);
        spamManager = PhoneMarkManager.getInstance(this);
    }
    @Override
    public void onResume() {
        BaseLogger.debug(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(contentObserver);
    }

    /**
     * Enables the topbar connection indicator once the background service is bound.
     */
    @Override
    public void onServiceBound() {
        super.onServiceBound();
        topbar.setShowConnectionEnabled(true);
    }

    /**
     * Called from updateHeader on every header refresh with isVisible true. Each call adds a new
     * more button to the topbar and recomputes starred and shielded from the caches before
     * refreshing the icon and the more-item set.
     */
    void setupTopbarRight2(boolean isVisible, boolean isOnShow) {
        BaseLogger.debug(TAG, "setupTopbarRight()");
        if (isVisible) {
            boolean isFriend = ContactPool.getInstance().isFriendUid(currentRecord.index);
            // On the first call only, blocked is seeded from the isFriendUid result for
            // currentRecord.index; after that, blocked changes only through the dialog and the
            // blacklist callback.
            if (!topbarRightInited) {
                topbarRightInited = true;
                blocked = isFriend;
                refreshMoreDialog();
            }
            ImageButton imageButton = new ImageButton(this);
            imageButton.setImageResource(R.drawable.btn_more_normal);
            imageButton.setBackgroundResource(R.drawable.topbar_btn);
            topbar.addRightView(imageButton, true);
            // The starred value comes from the phone book by lookup key when expireTime is
            // positive. Otherwise, for a user, it comes from contactInfo, which leaves starred
            // unchanged if contactInfo is null.
            if (currentRecord != null && !isFriend) {
                if (currentRecord.expireTime > 0) {
                    starredShown = true;
                    starred = PhoneBookCache.getStarredByLookupKey(currentRecord.remark);
                } else if (currentRecord.isEncrypted) {
                    starredShown = true;
                    if (contactInfo != null) {
                        starred = contactInfo.starred;
                    }
                }
            }
            // Shield state is re-read here rather than trusted from earlier, because the dialog
            // and the observers can change it in between.
            if (HarassShieldUtils.isShieldContact(this, uid, phone)) {
                shielded = true;
            } else {
                shielded = false;
            }
            // Must run after starred and shielded are set, because the icon priority depends on
            // both of them.
            updateStarIcon();
            updateMoreItems(blocked, shielded);
            // isOnShow is passed through to the click listener, which receives this activity.
            imageButton.setOnClickListener(new CallToggleClickListener(this, isOnShow));
        } else {
            topbar.hideRightLayout();
        }
    }

    /**
     * Refreshes everything that depends on starred, blocked and shielded; the more dialog calls it
     * after each action and after a shield operation completes.
     */
    final void updateUiState2() {
        refreshMoreDialog();
        // Same starred lookup as setupTopbarRight2, but gated on !blocked instead of the friend
        // check.
        if (currentRecord != null && !blocked) {
            if (currentRecord.expireTime > 0) {
                starredShown = true;
                starred = PhoneBookCache.getStarredByLookupKey(currentRecord.remark);
            } else if (currentRecord.isEncrypted) {
                starredShown = true;
                if (contactInfo != null) {
                    starred = contactInfo.starred;
                }
            }
        }
        if (HarassShieldUtils.isShieldContact(this, uid, phone)) {
            shielded = true;
        } else {
            shielded = false;
        }
        BaseLogger.debug(TAG, "updateUiState() mShowBlock = " + blocked + " isShield=" + shielded);
        // Items are rebuilt before the operate button and star icon, so all three reflect the same
        // blocked and shielded values.
        updateMoreItems(blocked, shielded);
        updateMoreOperateButton();
        updateStarIcon();
    }

    /**
     * Chooses the query from the launch extras: a chat id with a phone filters on chat_id and
     * cb_format_phone; a chat id alone filters on chat_id and uid; no chat id filters the phone
     * call log on format_phone. If neither a chat id nor a phone is set, cursorLoader keeps its
     * previous value, which is null on first creation.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == LOCALCALLHISTORY_LOADER) {
            if (chatId != 0) {
                if (!TextUtils.isEmpty(phone)) {
                    cursorLoader = new CursorLoader(this, CallLogProvider.CHAT_CALL_LOG_URI,
                            null, "chat_id = ? AND cb_format_phone =? ", new String[]{String.valueOf(chatId), String.valueOf(phone)}, null);
                } else {
                    // chatId & 0xffffffffL keeps only the low 32 bits as an unsigned value; for
                    // example, a chatId of -1 becomes 4294967295 in the selection argument.
                    cursorLoader = new CursorLoader(this, CallLogProvider.CHAT_CALL_LOG_URI,
                            null, "chat_id = ? and uid = ? ", new String[]{String.valueOf(chatId&0xffffffffL), String.valueOf(uid), ""}, null);
                }
            } else {
                if (!TextUtils.isEmpty(phone)) {
                    cursorLoader = new CursorLoader(this, CallLogProvider.PHONE_CALL_LOG_URI,
                            null, "format_phone = ?", new String[]{String.valueOf(phone)}, null);
                }
            }
            // Records when this query was set up, using uptime so that wall-clock changes do not
            // affect it.
            lastLoadTime = SystemClock.uptimeMillis();
            return cursorLoader;
        }
        return  null;
    }

    /**
     * Photo callback from ContactPhotoCache; it replaces the header avatar with the loaded bitmap.
     */
    @Override
    public void onPhotoLoaded(long id, BitmapDrawable bd) {
        avatarView.setImageDrawable(bd);
    }

    /**
     * PhoneMarkManager reports a change here, which may arrive off the UI thread, so the refresh
     * is posted with runOnUiThread.
     */
    @Override
    public void onChanged() {
        runOnUiThread(new RefreshRunnable(this));
    }

    private String getCommunityText() {
        return RelationInfoHelper.buildSummaryForContact(CallLogActivity.this, contactInfo);
    }

    /**
     * The parameter shadows the uid field, and callers pass that field. The VIP flag shows only
     * for a nonzero uid whose contactInfo reports isVipNow; otherwise any right-hand drawable is
     * cleared.
     */
    private void updateVipIcon(int uid) {
        boolean hasVip = false;
        if (uid != 0 && contactInfo != null) {
            hasVip = contactInfo.isVipNow();
        }
        if (hasVip) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_vip_flag_2, 0);
        } else {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Builds currentRecord when no rows were loaded, using only the launch extras and the caches.
     * The record's fields are reused as a header model: nickname holds the phone, index the uid,
     * url the display name, extra the head icon URL, path the gender, isEncrypted the isUserUid
     * flag, expireTime the value from getContactIdByPhone and remark the phone-book lookup key.
     */
    private void bindRecord() {
        String tail = null;
        currentRecord = new ChatMessageInfo();
        int index;
        boolean isUser;
        String nickName;
        String extra = null;
        // With a phone, the uid, contact id and name come from ContactPool; without one, the uid
        // extra is used directly and there is no nickname.
        if (!TextUtils.isEmpty(phone)) {
            index = ContactPool.getInstance().getUidOfPhone(phone);
            currentRecord.expireTime = ContactPool.getInstance().getContactIdByPhone(phone);
            // The asynchronous call can also return a cached contact at once. Only that immediate
            // result sets remark here, and a later answer goes to ContactPickedCallback.
            PinyinContact contact = PhoneBookCache.getInstance().getByContactIdAsync(
                    currentRecord.expireTime, new ContactPickedCallback(this));
            if (contact != null) {
                currentRecord.remark = contact.lookupKey;
            }
            nickName = ContactPool.getInstance().getNameByPhone(phone);
            isUser = ContactPool.getInstance().isUserUid(index);
        } else {
            index = uid;
            isUser = ContactPool.getInstance().isUserUid(index);
            nickName = null;
        }
        // Must follow the creation of currentRecord, because loadContactInfo does nothing while
        // currentRecord is null.
        loadContactInfo(index);
        // The cached profile supplies the avatar URL and gender, and supplies the name only when
        // ContactPool had none.
        if (index != 0 && contactInfo != null) {
            extra = contactInfo.headIconUrl;
            tail = contactInfo.gender;
            if (TextUtils.isEmpty(nickName)) {
                nickName = contactInfo.name;
            }
        }
        // All fields are filled before the update calls, because each of them reads currentRecord.
        currentRecord.nickname = phone;
        currentRecord.index = index;
        currentRecord.url = nickName;
        currentRecord.extra = extra;
        currentRecord.path = tail;
        currentRecord.isEncrypted = isUser;
        updateShowPhoneFlag();
        updateAvatar();
        updateHeader();
        // An index of 0 with expireTime 0 or -1 means neither a uid nor a contact matched, so the
        // profile arrow is hidden and the yellow-page rows are tried; updateYellowPageLayout may
        // show the arrow again.
        if (currentRecord.index == 0 && (currentRecord.expireTime == 0 || currentRecord.expireTime == -1)) {
            arrowView.setVisibility(View.INVISIBLE);
            updateYellowPageLayout();
        } else {
            arrowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills contactInfo from ContactInfoManager's cache, or else loads it and caches it so that
     * later calls skip the load. contactInfo keeps its previous value when currentRecord is null,
     * and becomes null when neither source has the uid.
     */
    private void loadContactInfo(int uid) {
        if (currentRecord != null) {
            contactInfo = ContactInfoManager.getInstance().getCachedInfo(uid);
            if (contactInfo == null) {
                contactInfo = ContactInfoUtils.contactInfoByUid(CallLogActivity.this,
                        uid);
                if (contactInfo != null) {
                    ContactInfoManager.getInstance().cacheInfo(contactInfo);
                }
            }
        }
    }


    /**
     * Later rules override earlier ones, starting from the current canShowPhone value. Does
     * nothing when contactInfo is null. Example: a registered uid whose profile disallows showing
     * the phone becomes false, but a positive expireTime or a hidden row turns it back to true.
     */
    private void updateShowPhoneFlag() {
        if (currentRecord != null && contactInfo != null) {
            boolean isVisible = ContactPool.getInstance().isUserUid(currentRecord.index);
            if (currentRecord.index != 0) {
                canShowPhone = contactInfo.isShowPhoneAllowed();
            }
            // A uid that isUserUid does not recognise always hides the number, whatever the
            // profile says.
            if (!isVisible) {
                canShowPhone = false;
            }
            // A hidden row loaded by LoadTask forces the number to be shown.
            if (hasSpecialRecord) {
                canShowPhone = true;
            }
            // Any expireTime other than 0 or -1 forces the number to be shown.
            if (currentRecord.expireTime != 0 && currentRecord.expireTime != -1) {
                canShowPhone = true;
            }
            // The last chance to show a number is KnownPhoneManager holding info for the profile's
            // phone.
            if (!canShowPhone) {
                if (KnownPhoneManager.getInstance().hasPhoneInfo(contactInfo.phone)) {
                    canShowPhone = true;
                }
            }
        }
    }
    /**
     * Makes the newest loaded row the header record, so the header describes the row shown first
     * in the list; the record is the list's own object, so later edits to currentRecord also
     * change that row. Does nothing when records is null or empty.
     */
    private void showFirstRecord() {
        if (records != null && records.size() > 0) {
            currentRecord = records.get(0);
            loadContactInfo(currentRecord.index);
            updateShowPhoneFlag();
            updateAvatar();
            updateHeader();
            if (currentRecord.index == 0 && (currentRecord.expireTime == 0 || currentRecord.expireTime == -1)) {
                arrowView.setVisibility(View.INVISIBLE);
                updateYellowPageLayout();
            } else {
                arrowView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chooses the header avatar. For a number with no uid and no contact (index 0, expireTime <=
     * 0), the cached RecognitionTelephone is consulted first: a local remark wins when there is no
     * basic info, then a logo URL, then a flag-type icon, then the predicted-name icon, then the
     * stranger icon. Records with a uid or contact show the stranger placeholder while
     * NameAndAvatarUtils loads the real avatar.
     */
    final void updateAvatar() {
        String shopUrl = null;
        String logo = null;
        String sloganImage = null;
        boolean hasBasicInfo = false;
        boolean hasFlagType = false;


        // The blacklist is checked against the formatted phone; a blacklisted number never gets a
        // flag-type or predicted-name icon.
        boolean inBlacklist = CallBlockPrefs.isInBlacklist(PhoneNumUtil.getFormattedPhone(this, currentRecord.nickname));

        // The cached telephone is read only for unmatched numbers; otherwise logo and shopUrl stay
        // null and the later stranger branches cannot match.
        if (currentRecord.index == 0 && currentRecord.expireTime <= 0) {
            VelrotoManager manager = VelrotoManager.getInstance();
            RecognitionTelephone telephone = manager.getCachedTelephone(currentRecord.nickname);
            shopUrl = manager.normalizeFlagType(telephone);
            hasBasicInfo = manager.hasBasicInfo(telephone);
            hasFlagType = manager.hasFlagType(telephone);

            logo = telephone == null ? null : telephone.getLogo();
            sloganImage = telephone == null ? null : telephone.getSloganImg();
        }
        String localText = spamManager.queryRemark(currentRecord.nickname);
        // The user's own remark takes priority unless the recognition data has basic info.
        if (!TextUtils.isEmpty(localText) && currentRecord.index == 0 && currentRecord.expireTime <= 0 && !hasBasicInfo) {
            if (avatarView != null) {
                // Three specific remark strings each have their own icon; any other remark text
                // gets the default unknown avatar.
                switch (localText) {
                    case "\u5e7f\u544a\u63a8\u9500":
                        avatarView.setImageResource(R.drawable.icon_calllog_advert);
                        break;
                    case "\u8bc8\u9a97\u7535\u8bdd":
                        avatarView.setImageResource(R.drawable.icon_calllog_cheat);
                        break;
                    case "\u9a9a\u6270\u7535\u8bdd":
                        avatarView.setImageResource(R.drawable.icon_calllog_abuse);
                        break;
                    default:
                        avatarView.setImageResource(R.drawable.default_contact_avatar_unknow_0);
                        break;
                }
            }
        } else if (currentRecord.index == 0 && currentRecord.expireTime <= 0 && (!TextUtils.isEmpty(logo) || !TextUtils.isEmpty(shopUrl)
                || (!TextUtils.isEmpty(currentRecord.predictedName) && !"0".equals(currentRecord.predictedName))
                || (!TextUtils.isEmpty(predictName) && !"0".equals(predictName)))) {
            // The slogan image is loaded into the small badge view only when basic info, a logo
            // and a slogan image are all present, with transparent placeholders for loading and
            // error.
            if (hasBasicInfo && !TextUtils.isEmpty(logo) && !TextUtils.isEmpty(sloganImage)) {
                ImageCacheManager.getInstance().getImageLoader().get(sloganImage, com.android.volley.toolbox.ImageLoader.getImageListener(
                        yellowPageVIcon, android.R.color.transparent, android.R.color.transparent));
            }
            if (!TextUtils.isEmpty(logo)) {
                if (avatarView != null) {
                    avatarView.setImageUrl(logo, (String) null);
                }
            } else if (!inBlacklist && !TextUtils.isEmpty(shopUrl)) {
                if (avatarView != null) {
                    // The flag type is matched against the same three strings as the remark switch
                    // above.
                    switch (shopUrl) {
                        case "\u5e7f\u544a\u63a8\u9500":
                            avatarView.setImageResource(R.drawable.icon_calllog_advert);
                            break;
                        case "\u8bc8\u9a97\u7535\u8bdd":
                            avatarView.setImageResource(R.drawable.icon_calllog_cheat);
                            break;
                        case "\u9a9a\u6270\u7535\u8bdd":
                            avatarView.setImageResource(R.drawable.icon_calllog_abuse);
                            break;
                        default:
                            avatarView.setImageResource(R.drawable.default_contact_avatar_unknow_0);
                            break;
                    }
                }
            } else if (!inBlacklist && !hasBasicInfo && !hasFlagType
                    && ((!TextUtils.isEmpty(currentRecord.predictedName) && !"0".equals(currentRecord.predictedName))
                    || (!TextUtils.isEmpty(predictName) && !"0".equals(predictName)))) {
                if (avatarView != null) {
                    avatarView.setImageResource(R.drawable.icon_stranger_predicted);
                }
            } else {
                if (avatarView != null) {
                    avatarView.setImageResource(R.drawable.default_contact_icon_stranger);
                }
            }
        } else {
            // The placeholder shows until ImageLoadCallback receives the result of the
            // asynchronous avatar load.
            if (avatarView != null) {
                avatarView.setImageResource(R.drawable.default_contact_icon_stranger);
            }
            NameAndAvatarUtils.getInstance().loadAvatar(this, currentRecord, 0, new ImageLoadCallback(this), null);
        }
    }

    /**
     * Builds the single phone row below the header. It shows the number without the local country
     * prefix and masks it when canShowPhone is false. The secondary line is the phone label plus
     * the region for mobiles, or a city looked up later for other numbers. Which icons show and
     * which listener the message icon gets depend on whether the record has a uid and isUserUid.
     */
    private View createPhoneItemView() {
        View linearLayout = getLayoutInflater().inflate(R.layout.item_person_info_phone, null);
        // getDisplayPhone drops the country code only when it equals the device's own calling
        // code.
        String displayPhone = getDisplayPhone(currentRecord.nickname);
        ImageView phoneImageView = (ImageView) linearLayout.findViewById(R.id.iv_phone);
        TextView phoneTextView = (TextView) linearLayout.findViewById(R.id.tv_phone);
        final TextView descView = (TextView) linearLayout.findViewById(R.id.tv_description);
        ImageView phoneRelationImageView = (ImageView) linearLayout.findViewById(R.id.iv_phone_relationship);
        ImageView dottedLineImageView = (ImageView) linearLayout.findViewById(R.id.iv_dotted_line);
        ImageView msgImageView = (ImageView) linearLayout.findViewById(R.id.iv_msg);
        phoneImageView.setVisibility(View.VISIBLE);
        PhoneNumUtil.YYPhoneNumberType phoneType = PhoneNumUtil.getPhoneNumberType(this, displayPhone);
        // For an unmatched number, the message icon and divider appear for mobiles only, and the
        // relation icon never appears; a uid record also needs canShowPhone.
        if (currentRecord.index == 0) {
            if (phoneType == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
                dottedLineImageView.setVisibility(View.VISIBLE);
                msgImageView.setVisibility(View.VISIBLE);
            } else {
                dottedLineImageView.setVisibility(View.GONE);
                msgImageView.setVisibility(View.GONE);
            }
            phoneRelationImageView.setVisibility(View.GONE);
        } else if (phoneType == PhoneNumUtil.YYPhoneNumberType.MOBILE && canShowPhone) {
            msgImageView.setVisibility(View.VISIBLE);
            phoneRelationImageView.setVisibility(View.VISIBLE);
            dottedLineImageView.setVisibility(View.VISIBLE);
        } else {
            msgImageView.setVisibility(View.GONE);
            phoneRelationImageView.setVisibility(View.GONE);
            dottedLineImageView.setVisibility(View.GONE);
        }

        // hidePhoneNumber supplies the masked form used when the number must not be shown in full.
        if (canShowPhone) {
            phoneTextView.setText(displayPhone);
        } else {
            phoneTextView.setText(ContactInfoModel.hidePhoneNumber(displayPhone));
        }

        String formatPhone;
        // Falls back to the raw number if parsing the national number throws.
        try {
            formatPhone =  String.valueOf(PhoneNumUtil.parseNationalNumber(currentRecord.nickname));
        } catch (Exception e) {
            formatPhone = currentRecord.nickname;
        }
        // The phone label comes from the record's version field.
        String description = PhoneLabelUtil.getLabel(this, currentRecord.version);
        String numberLabel = "";
        // Mobile numbers get their region synchronously here, and a failure leaves the label
        // empty. Other numbers post LookupCityRunnable with the view and base description so that
        // the text can be filled in later.
        if (PhoneNumUtil.getPhoneNumberType(this, currentRecord.nickname) == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
            try {
                RegionHelper.RegionInfo regionInfo = RegionHelper.findRegion(this, formatPhone);
                numberLabel = (regionInfo == null || TextUtils.isEmpty(regionInfo.getLocation())) ? "" : regionInfo.getLocation();
            } catch (Exception e) {
                BaseLogger.error(TAG, "queryRegionByPhone error:" + e.getMessage());
            }
        } else {
            ThreadUtil.getMainHandler().post(new LookupCityRunnable(this, this, displayPhone, descView, description));
        }
        // Runs straight away so the row shows the label without waiting for the posted city
        // lookup.
        setDescriptionText(descView, description, numberLabel, false);

        View.OnClickListener dialOrSmsListener = null;
        // A user with a uid gets the registered colour and a CopyNumberClickListener on the
        // message icon. A user without a uid gets no listener. A non-user gets a
        // CallNumberClickListener.
        if (currentRecord.isEncrypted) {
            if (currentRecord.index != 0) {
                phoneTextView.setTextColor(getResources().getColor(R.color.phone_color_registered));
                msgImageView.setImageResource(R.drawable.ic_sms_2);
                phoneRelationImageView.setImageResource(R.drawable.ic_friend);
                dialOrSmsListener = new CopyNumberClickListener(this, displayPhone);
            }
        } else {
            msgImageView.setImageResource(R.drawable.ic_sms_2);
            dialOrSmsListener = new CallNumberClickListener(this, displayPhone);
        }
        msgImageView.setOnClickListener(dialOrSmsListener);
        // Taps on the whole row go to RefreshClickListener and long presses to
        // CopyNumberLongClickListener, both given this activity.
        linearLayout.setOnClickListener(new RefreshClickListener(this));
        linearLayout.setOnLongClickListener(new CopyNumberLongClickListener(this, displayPhone));
        return linearLayout;
    }

    /**
     * Appends a new phone row to rl_phone_or_sms each time it is called, with MATCH_PARENT width
     * (-1) and WRAP_CONTENT height (-2).
     */
    private void addPhoneItemView() {
        RelativeLayout rl_phone_or_sms = (RelativeLayout) findViewById(R.id.rl_phone_or_sms);
        rl_phone_or_sms.addView(createPhoneItemView(), -1, -2);
    }

    /**
     * Sets the single operate button below the header and stores its action code in the view tag
     * for MoreItemClickListener. The codes are 4 for leaving the blacklist, 3 for unshielding, 2
     * for special focus, 5 for an invite, 1 for adding a friend and 0 for adding a contact; -1
     * hides the button. Blocked takes priority over shielded, which takes priority over the
     * starred-based choice.
     */
    private void updateMoreOperateButton() {
        boolean isShielded = HarassShieldUtils.isShieldContact(this, uid, phone);
        BaseLogger.debug(TAG, "initMoreOperateBtn() currentStarred = " + starred + "mShowBlock = " + blocked + " isShielded = " + isShielded);
        TextView operate = (TextView) findViewById(R.id.tv_more_operate);
        // The blacklist state takes priority over all other states.
        if (blocked) {
            operate.setText(getString(R.string.call_log_menu_drag_out_from_blacklist));
            operate.setTag(4);
            operate.setVisibility(View.VISIBLE);
        } else if (shielded) {
            operate.setText(getString(R.string.un_shield_contact));
            operate.setTag(3);
            operate.setVisibility(View.VISIBLE);
        } else if (currentRecord.expireTime != 0 && currentRecord.expireTime != -1 || !canShowPhone || currentRecord.index != 0) {
            // Reached when the record has a contact (expireTime not 0 or -1), a hidden number or a
            // uid. With starred 0 the action depends on what the record is; with starred 1 only an
            // invite is possible; any other value hides the button.
            switch (starred) {
                case 0:
                    if (currentRecord.expireTime != 0 && currentRecord.expireTime != -1 || !canShowPhone || currentRecord.index != 0) {
                        // A user gets special focus. A contact without a uid gets an SMS invite on
                        // a mobile and special focus otherwise. A uid that is not a user gets add
                        // friend. Anything else hides the button.
                        if (currentRecord.isEncrypted) {
                            operate.setTag(2);
                            operate.setText(getString(R.string.call_log_menu_special_focus));
                            operate.setVisibility(View.VISIBLE);
                        } else if (currentRecord.expireTime > 0 && currentRecord.index == 0) {
                            PhoneNumUtil.YYPhoneNumberType phoneType = PhoneNumUtil.getPhoneNumberType(this, currentRecord.nickname);
                            if (phoneType == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
                                operate.setTag(5);
                                operate.setText(getString(R.string.str_sms_invite));
                            } else {
                                operate.setTag(2);
                                operate.setText(getString(R.string.call_log_menu_special_focus));
                            }
                            operate.setVisibility(View.VISIBLE);
                        } else if (currentRecord.index != 0) {
                            operate.setTag(1);
                            operate.setText(getString(R.string.add_friend));
                            operate.setVisibility(View.VISIBLE);
                        } else {
                            operate.setTag(-1);
                            operate.setVisibility(View.GONE);
                        }
                    } else {
                        operate.setText(getString(R.string.add_contact));
                        operate.setTag(0);
                        operate.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    // A starred contact without a uid gets the register invite only for mobile
                    // numbers.
                    PhoneNumUtil.YYPhoneNumberType phoneType = PhoneNumUtil.getPhoneNumberType(this, currentRecord.nickname);
                    if (currentRecord.expireTime > 0 && currentRecord.index == 0 && phoneType == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
                        operate.setTag(5);
                        operate.setText(getString(R.string.invite_register));
                        operate.setVisibility(View.VISIBLE);
                    } else {
                        operate.setTag(-1);
                        operate.setVisibility(View.GONE);
                    }
                    break;
                default:
                    operate.setTag(-1);
                    operate.setVisibility(View.GONE);
                    break;
            }
        } else {
            operate.setText(getString(R.string.add_contact));
            operate.setTag(0);
            operate.setVisibility(View.VISIBLE);
        }
        // The listener is rebuilt on each call and reads the tag set above.
        operate.setOnClickListener(new MoreItemClickListener(this));
    }

    /**
     * Opens the call-choice dialog, closing any previous one first so that only one dialog is
     * tracked. If the number is hidden and the device is offline, a toast is shown instead and no
     * dialog appears, because neither call type could be placed.
     */
    final void showDialDialog() {
        if (popupDialog != null) {
            popupDialog.dismiss();
        }

        // Network state is sampled once and used both for the early return and for the
        // network-call row.
        boolean isNetworkOn = NetworkUtils.isAnyNetworkConnected(this);
        popupDialog = new CallChoiceDialog(this);
        // A hidden number cannot be dialled directly, so the phone-call row is removed.
        if (!canShowPhone) {
            popupDialog.setPhoneCallVisibility(View.GONE);
            if (!isNetworkOn) {
                Toast.makeText(this, R.string.dial_without_network_tip, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            popupDialog.setPhoneCallVisibility(View.VISIBLE);
        }
        // The network call is offered for supported numbers and for any user, whatever the number;
        // otherwise only the unsupported-number hint is shown.
        boolean attachExtra = PhoneNumUtil.isSupportedPhone(getApplicationContext(), currentRecord.nickname);
        if (currentRecord.isEncrypted) {
            popupDialog.setHint(R.string.dial_option);
            attachExtra = true;
        }
        // Offline, the network-call row is hidden and its tip explains why.
        if (attachExtra) {
            if (isNetworkOn) {
                popupDialog.setNetworkCallVisibility(View.VISIBLE);
            } else {
                popupDialog.setNetworkCallVisibility(View.GONE);
                popupDialog.setNetworkCallTip(getString(R.string.dial_without_network_tip));
            }
        } else {
            popupDialog.setHint(R.string.dial_contact_with_no_support_phone_tip);
        }
        popupDialog.setOnActionListener(new ContactActionDialogListener(this, this));
        popupDialog.show();
    }


    /**
     * Joins the description, region and "recent" text with "  |  ". The later parts are appended
     * only when something is already present, so there is never a leading separator. Example:
     * description "Label" and numberLabel "Region" give "Label  |  Region"; an empty description
     * drops the region and the recent marker, giving "". Does nothing when descView is null.
     */
    void setDescriptionText(TextView descView, String description, String numberLabel, boolean lastDialed) {
        if (descView != null) {
            StringBuilder descBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(description)) {
                descBuilder.append(description);
            }
            if (!TextUtils.isEmpty(numberLabel) && descBuilder.length() > 0) {
                descBuilder.append("  |  ");
                descBuilder.append(numberLabel);
            }
            if (lastDialed && descBuilder.length() > 0) {
                descBuilder.append("  |  ");
                descBuilder.append(getString(R.string.recent));
            }
            descView.setText(descBuilder.toString());
        }
    }

    /**
     * Keeps an existing more dialog's blacklist button text in line with blocked; does nothing
     * before the dialog is first created.
     */
    public void refreshMoreDialog() {
        if (moreDialog != null) {
            moreDialog.updateBlacklistText(blocked);
        }
    }

    /**
     * Sets the name line, the subtitle, the mark button and the VIP icon, then rebuilds the topbar
     * button. Recognition data (slogan, summary, flag type and count) is used only for numbers
     * with no uid and no contact. The subtitle defaults to the community summary and is then
     * overridden, in priority order, by the user's remark, the slogan, the flag-type count or the
     * predicted name.
     */
    final void updateHeader() {
        String name = NameAndAvatarUtils.getDisplayName(this, currentRecord);
        VelrotoManager manager = VelrotoManager.getInstance();
        String description = null;
        String summaryDesc = null;
        String shopUrl = null;
        int flagNum = -1;
        boolean inBlacklist = CallBlockPrefs.isInBlacklist(PhoneNumUtil.getFormattedPhone(this, currentRecord.nickname));
        RecognitionTelephone telephone = manager.getCachedTelephone(currentRecord.nickname);
        boolean hasBasicInfo = manager.hasBasicInfo(telephone);
        String localText = spamManager.queryRemark(currentRecord.nickname);

        // Only unmatched numbers can show recognition text next to the name.
        if (currentRecord.index == 0 && currentRecord.expireTime <= 0) {
            description = manager.getSlogan(telephone);
            summaryDesc = manager.getTelDesc2(telephone);
            shopUrl = manager.normalizeFlagType(telephone);
            flagNum = manager.getFlagNum(telephone);
            // With a flag type, the name stands alone; otherwise the summary follows after "  |
            // ".
            if (TextUtils.isEmpty(summaryDesc) && TextUtils.isEmpty(shopUrl)) {
                nameView.setText(name);
            } else {
                SpannableString desc;
                if (shopUrl != null && shopUrl.length() > 0) {
                    desc = new SpannableString(name);
                } else {
                    desc = new SpannableString(name + "  |  " + summaryDesc);
                }
                // Spans are applied only when a summary was appended. The size span starts at
                // name.length() + 4: for "Ann" and "Shop" the text "Ann  |  Shop" is 12
                // characters, the whole of it is grey, and indices 7 to 12 (" Shop") are shown at
                // 13dp.
                if (desc.length() > name.length()) {
                    desc.setSpan(new ForegroundColorSpan(Color.GRAY), 0, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    desc.setSpan(new AbsoluteSizeSpan(13, true), name.length() + 4,
                            desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                nameView.setText(desc);
            }
        } else {
            nameView.setText(name);
        }
        // The community summary is the default subtitle; the branches below overwrite it.
        postDepartView.setText(getCommunityText());

        // The remark is shown only when the recognition data has no basic info, the same rule that
        // updateAvatar uses.
        if (!TextUtils.isEmpty(localText) && currentRecord.index == 0 && currentRecord.expireTime <= 0 && !hasBasicInfo) {
            SpannableStringBuilder content = new SpannableStringBuilder(getString(R.string.remark_by_user_as_xxx, localText));
            // The remark is assumed to end the formatted string, so its colour span runs from the
            // end minus its length. The whole text is grey, then two specific remark strings get
            // their own colours and any other remark is black.
            int pos = content.length() - localText.length();
            content.setSpan(new ForegroundColorSpan(Color.GRAY), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            switch (localText) {
                case "\u8bc8\u9a97\u7535\u8bdd":
                    content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coloree3f3f)), pos, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case "\u9a9a\u6270\u7535\u8bdd":
                    content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f0b25f)), pos, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), pos, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
            postDepartView.setText(content);
        } else if (!TextUtils.isEmpty(description) && currentRecord.index == 0 && currentRecord.expireTime <= 0) {
            postDepartView.setText(description);
        } else if (!inBlacklist && !TextUtils.isEmpty(shopUrl) && shopUrl != null && shopUrl.length() > 0) {
            // A flag count below 1 is shown as 1; for example, getFlagNum returning -1 or 0
            // displays "1". The prefix before the flag text is grey and the flag text is coloured
            // as for remarks.
            int num = flagNum < 1 ? 1 : flagNum;
            SpannableStringBuilder content = new SpannableStringBuilder(getString(R.string.remark_by_xx_people_as_xxx, String.valueOf(num), shopUrl));
            int pos = content.length() - shopUrl.length();
            content.setSpan(new ForegroundColorSpan(Color.GRAY), 0, pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            switch (shopUrl) {
                case "\u8bc8\u9a97\u7535\u8bdd":
                    content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coloree3f3f)), pos, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case "\u9a9a\u6270\u7535\u8bdd":
                    content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f0b25f)), pos, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), pos, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
            postDepartView.setText(content);
        } else if (!TextUtils.isEmpty(predictName) && currentRecord.index == 0 && currentRecord.expireTime <= 0 && !hasBasicInfo && !manager.hasFlagType(telephone) && !inBlacklist) {
            // The first three characters are grey and the rest black.
            SpannableString predictNameText = new SpannableString("" + predictName);
            predictNameText.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            predictNameText.setSpan(new ForegroundColorSpan(Color.BLACK), 3, predictNameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            postDepartView.setText(predictNameText);
        }

        // The mark button replaces the subtitle only when nothing is known about an unmatched
        // number; once a remark exists, the subtitle is shown instead.
        if (currentRecord.index == 0 && currentRecord.expireTime <= 0 && !hasBasicInfo && TextUtils.isEmpty(shopUrl) && TextUtils.isEmpty(description) && TextUtils.isEmpty(predictName)) {
            if (TextUtils.isEmpty(localText)) {
                markPhoneButton.setVisibility(View.VISIBLE);
                postDepartView.setVisibility(View.GONE);
            } else {
                markPhoneButton.setVisibility(View.GONE);
                postDepartView.setVisibility(View.VISIBLE);
            }
        } else {
            markPhoneButton.setVisibility(View.GONE);
        }

        // Passes the uid extra, not currentRecord.index, so the VIP flag follows the launch uid.
        updateVipIcon(uid);
        // Every branch passes the same arguments, so the topbar more button is set up on every
        // header refresh.
        if (currentRecord.isEncrypted && currentRecord.expireTime != 0 && currentRecord.expireTime != -1) {
            setupTopbarRight2(true, false);
        } else if (currentRecord.isEncrypted && (TextUtils.isEmpty(currentRecord.nickname) || !currentRecord.isAvailable())) {
            setupTopbarRight2(true, false);
        } else {
            setupTopbarRight2(true, false);
        }
    }

    /**
     * Turns the loader's cursor into day groups on a background thread, then updates the list and
     * header on the main thread. Capped at six rows; totalCount keeps the full count so that the
     * "more log" entry can point to the rest.
     */
    class LoadTask extends AsyncTask<Void, Void, Pair<ArrayList<String>, ArrayList<ArrayList<ChatMessageInfo>>>> {
        final CallLogActivity activity = CallLogActivity.this;
        private Cursor cursor;

        public LoadTask(Cursor cursor) {
            this.cursor = cursor;
        }

        /**
         * Returns an empty task name.
         */
        @Override
        protected String getTaskName() {
            return "";
        }

        /**
         * Reads rows in cursor order and starts a new group whenever the relative-day title
         * changes, so only adjacent rows with the same title merge. Example: titles Today, Today,
         * Yesterday give titles [Today, Yesterday] and entries [[r1, r2], [r3]]. Any exception is
         * logged and whatever was grouped so far is returned.
         */
        @Override
        protected Pair<ArrayList<String>, ArrayList<ArrayList<ChatMessageInfo>>> doInBackground(Void... params) {
            ArrayList<String> titles = new ArrayList<>();
            ArrayList<ArrayList<ChatMessageInfo>> entries = new ArrayList<>();
            try {
                // A null or closed cursor gives empty lists, which onPostExecute handles as the
                // empty state.
                if (cursor != null && !cursor.isClosed()) {
                    totalCount = cursor.getCount();
                    if (cursor.moveToFirst()) {
                        int index =  0;
                        String lastTitle = null;
                        // Stops after six rows even when the cursor has more.
                        while (index < 6 && !cursor.isAfterLast()) {
                            ChatMessageInfo record = CallRecordUtils.readItemByIndex(cursor);
                            // Sets the flag that updateShowPhoneFlag reads; nothing here ever
                            // resets it to false.
                            if (record.isHidden) {
                                hasSpecialRecord = true;
                            }

                            // Rows with the same relative-day title form one group.
                            String title = DateTimeUtils.formatRelativeDay(getBaseContext(), record.startTime);

                            if (lastTitle == null) {
                                titles.add(title);
                                entries.add(new ArrayList<ChatMessageInfo>());
                                entries.get(entries.size()-1).add(record);
                                lastTitle = title;
                            } else if (lastTitle.equals(title)) {
                                entries.get(entries.size()-1).add(record);
                            } else {
                                titles.add(title);
                                ArrayList<ChatMessageInfo> list = new ArrayList<>();
                                list.add(record);
                                entries.add(list);
                                lastTitle = title;
                            }
                            // Both the counter and the cursor must advance, or the loop would
                            // re-read the same row.
                            index++;
                            cursor.moveToNext();
                        }
                    }
                }
            } catch (Exception e) {
                BaseLogger.warnWithThrowable("", "CallLogActivity.LoadTask error", e);
            }

            return new Pair<>(titles, entries);
        }

        /**
         * Hides the spinner, then either shows the empty state with a header built from the
         * extras, or shows the groups with the newest row as the header record. In both cases it
         * may start a cached phone recognition, then adds the phone row and sets the operate
         * button, which need currentRecord to be set first.
         */
        @Override
        protected void onPostExecute(Pair<ArrayList<String>, ArrayList<ArrayList<ChatMessageInfo>>> arrayListArrayListPair) {
            loadingProgress.setVisibility(View.GONE);
            // With no rows there is no record to show, so bindRecord builds one from the launch
            // extras and the caches.
            if (arrayListArrayListPair == null || arrayListArrayListPair.first.isEmpty()) {
                callLogList.setVisibility(View.GONE);
                moreLogLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                callLogList.setDivider(null);
                bindRecord();
            } else {
                callLogList.setVisibility(View.VISIBLE);
                // Six is the row cap in doInBackground; more rows than that reveal the link to the
                // full history.
                if (totalCount > 6) {
                    moreLogLayout.setVisibility(View.VISIBLE);
                } else {
                    moreLogLayout.setVisibility(View.GONE);
                }
                emptyLayout.setVisibility(View.GONE);
                callLogList.setDivider(null);
                groupTitles = arrayListArrayListPair.first;
                groupedRecords = arrayListArrayListPair.second;
                // The first group holds the newest rows, and its first element becomes the header
                // record.
                records =  groupedRecords.get(0);
                showFirstRecord();
                adapter.setData(groupTitles, groupedRecords);
                // Every group is expanded because group taps are blocked and the list never
                // collapses.
                for (int i=0; i<adapter.getGroupCount(); i++) {
                    callLogList.expandGroup(i);
                }
                callLogList.setGroupIndicator(null);
                // Sizes the list to its full content after expansion, so the whole list is
                // measured, not just the visible part.
                fitListHeight(callLogList);

                // GroupClickBlocker handles group taps in place of the list's default expand and
                // collapse.
                callLogList.setOnGroupClickListener(new GroupClickBlocker(this));
            }
            // For an unmatched number, recognition runs only when the cache reports a valid entry,
            // and the result goes to RecognitionListener.
            if (currentRecord.index == 0 && (currentRecord.expireTime == 0 || currentRecord.expireTime == -1)) {
                if (VelrotoManager.getInstance().isCachedTelephoneValid(currentRecord.nickname)) {
                    VelrotoManager.getInstance().recognizePhoneNumberWithCache(currentRecord.nickname,
                            new RecognitionListener(this), true);
                }
            }
            // Must run after currentRecord is set, because both calls read it.
            addPhoneItemView();
            updateMoreOperateButton();
        }
    }

    /**
     * Results from any loader other than the current cursorLoader are dropped; each accepted
     * cursor starts a new LoadTask.
     */
    public void onCursorLoaded(Loader<Cursor> loader, final Cursor data) {
        if (loader == cursorLoader) {
            new LoadTask(data).execute();
        }
    }
    /**
     * No cursor is kept after LoadTask reads it, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Shield-operation callback: true shows the sync progress and false hides it, and the operate
     * button is then refreshed in both cases.
     */
    @Override
    public void onComplete(boolean isOpen) {
        if (isOpen) {
            showProgress(R.string.shield_sync_ing);
        } else {
            hideProgress();
        }
        updateMoreOperateButton();
    }

    /**
     * The more dialog. It shows the actions listed in moreItems, and each button changes the
     * activity's starred, blocked or shielded state or starts another screen. Every click ends
     * with updateUiState2 and dismissal, so the header reflects the change at once.
     */
    class MoreDialogFragment extends PopupDialogFragment implements View.OnClickListener, HarassShieldUtils.ResultCallback {
        private Button addFriendButton;
        private Button addContactButton;
        private Button blacklistButton;
        private Button inviteButton;
        private Button starredButton;
        private Button cancelButton;
        private Button shieldButton;
        private Button markButton;
        private Button deleteButton;
        private Button correctButton;
        private List<ChatMessageInfo> records;
        ChatMessageInfo record;
        private String phone;
        private View contentView;

        /**
         * Before showing, refreshes the outer currentRecord's uid, contact id and user flag from
         * ContactPool, because a contact or friend may have been added since the header was built.
         * The analytics source is 1 when the record has a number and 2 when it does not.
         */
        public void showDialog(FragmentManager manager, ChatMessageInfo record,
                             List<ChatMessageInfo> records, String phone) {
            // The lookups write to the activity's currentRecord, not to the record argument;
            // showMoreDialog passes currentRecord, so they are the same object.
            if (record != null) {
                if (currentRecord.index == 0) {
                    currentRecord.index = ContactPool.getInstance().getUidOfPhone(currentRecord.nickname);
                }
                if (currentRecord.expireTime == 0 || currentRecord.expireTime == -1) {
                    currentRecord.expireTime = ContactPool.getInstance().getContactIdByPhone(currentRecord.nickname);
                }
                currentRecord.isEncrypted = ContactPool.getInstance().isUserUid(currentRecord.index);
            }
            this.record = record;
            this.records = records;
            this.phone = phone;
            int source = 1;
            if (TextUtils.isEmpty(this.record.nickname)) {
                source = 2;
            }
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LabelMarkPhoneFromDetailPage", String.valueOf(source));
            // The fragment tag used for the more dialog.
            super.show(manager, "huanju_friend_more");
        }

        /**
         * Clears the shared guard so that showMoreDialog can open the dialog again.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            moreDialogShowing = false;
        }

        /**
         * Inflates the menu and attaches a listener to every button, then makes visible only the
         * buttons whose type is in moreItems; the other buttons keep the layout's visibility.
         */
        @Override
        protected void initDialog(Dialog dialog) {
            LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.layout_call_log_more_dialog, null);
            dialog.setContentView(contentView);
            addFriendButton = (Button)dialog.findViewById(R.id.btn_add_friend);
            addFriendButton.setOnClickListener(this);
            addContactButton = (Button)dialog.findViewById(R.id.btn_add_contact);
            addContactButton.setOnClickListener(this);
            inviteButton = (Button)dialog.findViewById(R.id.btn_invite_register);
            inviteButton.setOnClickListener(this);
            starredButton = (Button)dialog.findViewById(R.id.btn_starred);
            starredButton.setOnClickListener(this);
            cancelButton = (Button)dialog.findViewById(R.id.btn_cancel);
            cancelButton.setOnClickListener(this);
            shieldButton = (Button)dialog.findViewById(R.id.btn_shield_contact);
            shieldButton.setOnClickListener(this);
            deleteButton = (Button)dialog.findViewById(R.id.btn_delete_logs);
            deleteButton.setOnClickListener(this);
            blacklistButton = (Button)dialog.findViewById(R.id.btn_drag_to_blacklist);
            blacklistButton.setOnClickListener(this);
            markButton = (Button)dialog.findViewById(R.id.btn_mark_telephone);
            markButton.setOnClickListener(this);
            correctButton = (Button)dialog.findViewById(R.id.btn_correct_yellow_page);
            correctButton.setOnClickListener(this);

            for (MoreItemType item : moreItems) {
                switch (item) {
                    case add_friend:
                        // Add friend stays hidden while blocked, even when the item is present.
                        if (!blocked) {
                            addFriendButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case add_contact:
                        addContactButton.setVisibility(View.VISIBLE);
                        break;
                    case invite_register:
                        inviteButton.setVisibility(View.VISIBLE);
                        break;
                    case starred:
                        updateStarredButton();
                        break;
                    case delete_logs:
                        // Delete is offered only when there are loaded logs to delete.
                        if (records != null && !records.isEmpty()) {
                            deleteButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case blacklist:
                        blacklistButton.setVisibility(View.VISIBLE);
                        updateBlacklistText(blocked);
                        break;
                    case shield_contact:
                        updateShieldButton();
                        shieldButton.setVisibility(View.VISIBLE);
                        break;
                    case mark_telephone:
                        // Marking requires a phone number on the record.
                        if (!TextUtils.isEmpty(record.nickname)) {
                            markButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case correct_yellow_page:
                        correctButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        /**
         * Re-reads the shield state, then updates both the shared flag and the button label.
         */
        private void updateShieldButton() {
            if (HarassShieldUtils.isShieldContact(CallLogActivity.this, uid, CallLogActivity.this.phone)) {
                shielded = true;
                shieldButton.setText(R.string.un_shield_contact);
            } else {
                shielded = false;
                shieldButton.setText(R.string.shield_contact);
            }
        }
        /**
         * A null button means the dialog view does not exist yet, and the call does nothing.
         */
        public void updateBlacklistText(boolean back) {
            if (blacklistButton != null) {
                if (back) {
                    blacklistButton.setText(R.string.call_log_menu_drag_out_from_blacklist);
                } else {
                    blacklistButton.setText(R.string.call_log_menu_drag_to_blacklist);
                }
            }
        }

        /**
         * Runs the chosen action. The shield and blacklist actions complete asynchronously through
         * callbacks; the starred change is applied at once if the phone book accepts it; delete
         * removes the logs and closes the activity. updateUiState2 and dismiss run after every
         * case, including delete.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The shield call reports back through this fragment's onComplete, which refreshes
                // the button again once the operation finishes.
                case R.id.btn_shield_contact:
                    if (HarassShieldUtils.isShieldContact(CallLogActivity.this, uid, CallLogActivity.this.phone)) {
                        HarassShieldUtils.unShieldContact(CallLogActivity.this, uid, CallLogActivity.this.phone, this);
                    } else {
                        HarassShieldUtils.shieldContact(CallLogActivity.this, uid, CallLogActivity.this.phone, this);
                    }
                    // Refreshes right away so the label reflects whatever state the call has
                    // reached so far.
                    updateShieldButton();
                    break;
                case R.id.btn_add_contact:
                    // The phone here is the value passed to showDialog.
                    PhoneNumUtil.preparePhoneForContact(getActivity(), phone);
                    String secondName = record.url;
                    // The cached yellow-page logo is used as the icon when present; otherwise the
                    // contact's head icon URL is used.
                    String icon = VelrotoManager.getInstance().getCachedLogo(currentRecord.nickname);
                    String name = VelrotoManager.getInstance().getCachedName(currentRecord.nickname);
                    if (TextUtils.isEmpty(icon)) {
                        icon = currentRecord.extra;
                    }
                    // The hint and input choice follow the name: with no name but a yellow-page
                    // name, that name is used with no input; with no name but a valid predicted
                    // name, that name is used with input; when a name exists, it is the hint with
                    // no input. Example: url empty, cached name empty, predictName "0" falls to
                    // the last branch with an empty hint.
                    boolean showInputDialog = true;
                    String hint = secondName;
                    if (TextUtils.isEmpty(currentRecord.url) && !TextUtils.isEmpty(name)) {
                        hint = name;
                        showInputDialog = false;
                    } else if (TextUtils.isEmpty(currentRecord.url) && !TextUtils.isEmpty(predictName) && !predictName.equals("0")) {
                        hint = predictName;
                    } else {
                        showInputDialog = false;
                    }
                    CallLogDialogHelper.showCreateContactTypeDialog(getActivity(), currentRecord.nickname, hint, showInputDialog, "", icon, record.path, null);
                    break;
                case R.id.btn_add_friend:
                    final FragmentActivity activity = getActivity();
                    // AddBuddyFlags.of(10) is passed as the source flag, and the result goes to
                    // MoreDialogListener.
                    ContactSelectDialog.show(activity, record.path, AddBuddyFlags.of(10),
                            new MoreDialogListener(this, activity));
                    break;
                case R.id.btn_starred:
                    // Toggles between 0 and 1; any starred value other than 0 becomes 0.
                    int currentStar = (starred == 0) ? 1 : 0;
                    // The phone-book write takes the uid and contact id; starred only changes when
                    // the write reports success.
                    if (PhoneBookCache.getInstance().updateStarred(
                            v.getContext(), record.index, record.expireTime, currentStar)) {
                        starred = currentStar;
                        if (contactInfo != null) {
                            contactInfo.starred = starred;
                        }
                        // The relation icon is shown or hidden directly here; updateUiState2 below
                        // then reapplies the full icon priority.
                        relationButton.setVisibility(starred == 0 ? View.INVISIBLE : View.VISIBLE);
                    }
                    break;
                case R.id.btn_invite_register:
                    CallLogDialogHelper.sendInviteSms(getActivity(), record.nickname);
                    break;
                case R.id.btn_drag_to_blacklist:
                    // Requests the opposite of the current blocked state; the result arrives
                    // through ServiceCallback.
                    updateBlacklist(blocked ? false : true);
                    break;
                case R.id.btn_mark_telephone:
                    HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "ClickMarkPhoneNum", "callLogDetail");
                    CallLogFragment.startMarkTelephone(CallLogActivity.this, record);
                    break;
                case R.id.btn_correct_yellow_page:
                    // The correct-yellow-page action opens a page only when a correction URL is
                    // known.
                    if (!TextUtils.isEmpty(correctUrl)) {
                        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "DianhuanRightError");
                        openWebPage(correctUrl);
                    }
                    break;
                case R.id.btn_delete_logs:
                    // The delete uses the first record's endTime and nickname. The activity's list
                    // references are then cleared, so the grouped data no longer holds the deleted
                    // rows while the activity closes.
                    if (records != null && records.size() > 0) {
                        ChatMessageInfo firstRecord = records.get(0);
                        if (firstRecord != null && getActivity() != null) {
                            CallRecordUtils.deleteCallLogs(getActivity(), firstRecord.endTime, firstRecord.nickname);
                        }
                        records.clear();
                        if (groupTitles != null) {
                            groupTitles.clear();
                        }
                        if (groupedRecords != null) {
                            groupedRecords.clear();
                        }
                    }
                    finish();
                    break;
            }
            updateUiState2();
            dismiss();
        }

        /**
         * The star button shows only when not blocked, a starred value has been read and that
         * value is 0 or 1, with its label chosen by the value.
         */
        private void updateStarredButton() {
            if (!blocked && starredShown){
                if (starred == 0 || starred == 1) {
                    starredButton.setVisibility(View.VISIBLE);
                    starredButton.setText(starred == 0 ? R.string.starred_friend : R.string.del_starred_friend);
                } else {
                    starredButton.setVisibility(View.GONE);
                }
            } else {
                starredButton.setVisibility(View.GONE);
            }
        }

        /**
         * Shield-operation callback for actions started from this dialog: progress follows isOpen,
         * and the button and activity state are refreshed afterwards.
         */
        @Override
        public void onComplete(boolean isOpen) {
            if (isOpen) {
                CallLogActivity.this.showProgress(R.string.shield_sync_ing);
            } else {
                CallLogActivity.this.hideProgress();
            }
            updateShieldButton();
            updateUiState2();
        }
    }

    /**
     * Handles taps on header and yellow-page views. Most cases end by dismissing dialog when it is
     * set; the yellow-page header tap returns early and skips that dismissal.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the full history for the current record.
            case R.id.layout_more_log:
                openCallLogDetail(currentRecord);
                break;
            case R.id.layout_yellow_page_address_click:
                // The map intent needs an address or a nonzero coordinate. The URI text is the
                // coordinates followed by the address, and any Exception or Error from
                // startActivity is only logged, for example when no app handles ACTION_VIEW.
                RecognitionTelephone telephone = VelrotoManager.getInstance().getCachedTelephone(currentRecord.nickname);
                String address = telephone == null ? null : telephone.getAddress();
                double lat = telephone == null ? 0 : telephone.getLat();
                double lng = telephone == null ? 0 : telephone.getLng();
                if (!TextUtils.isEmpty(address) || lat != 0 || lng != 0) {
                    Uri mapUri = Uri.parse("" + lat + "," + lng + "" + address);
                    Intent it = new Intent(Intent.ACTION_VIEW, mapUri);
                    try {
                        startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.layout_yellow_page_company_detail_click:
                RecognitionTelephone detail = VelrotoManager.getInstance().getCachedTelephone(currentRecord.nickname);
                String url = detail == null ? null : detail.getUrl();
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "DianhuaCompanyDetailClick");
                if (!TextUtils.isEmpty(url)) {
                    openWebPage(url);
                }
                break;
            case R.id.layout_yellow_page_shop_auth_click:
                // The shop-auth URL is stored as a String in the view's tag; an empty or missing
                // tag does nothing.
                String tag = (String) v.getTag();
                if (!TextUtils.isEmpty(tag)) {
                    HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "DianhuaBusinessEntrance");
                    openWebPage(tag);
                }
                break;
            case R.id.rl_call_person_info:
                // open profile
                if (currentRecord != null) {
                    // An unmatched number opens its yellow-page website, but only when both the
                    // name and the website are known.
                    if (currentRecord.index == 0 && (currentRecord.expireTime == 0 || currentRecord.expireTime == -1)) {
                        // open yellow page
                        RecognitionTelephone cachedTelephone = VelrotoManager.getInstance().getCachedTelephone(currentRecord.nickname);
                        String url2 = VelrotoManager.getInstance().getWebsite(cachedTelephone);
                        if (!TextUtils.isEmpty(VelrotoManager.getInstance().getName2(cachedTelephone))
                                && !TextUtils.isEmpty(url2)) {
                            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "DianhuaHeadOfficialClick");
                            openWebPage(url2);
                        }
                        return;
                    } else {
                        // If the service is unbound, myUid stays 0.
                        int myUid = 0;
                        try {
                            myUid = ConfigOutlet.getChannel();
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                        // A tap on your own record opens your profile settings; any other record
                        // opens contact details built from currentRecord.
                        if (myUid == currentRecord.index) {
                            ContactUtils.openProfileSettings(this);
                        } else {
                            ContactUtils.openContactDetailFromAddFriend(this, currentRecord.index,
                                    currentRecord.expireTime, currentRecord.nickname, currentRecord.remark,
                                    ContactUtils.toContactInfoFromCard(currentRecord));
                        }
                    }
                }

                break;
            case R.id.btn_mark_phone:
                // Falls back to the record's content when the number cannot be formatted.
                String labelPhone = PhoneNumUtil.getFormattedPhone(this, currentRecord.nickname);
                if (TextUtils.isEmpty(labelPhone)) {
                    labelPhone = currentRecord.content;
                }
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "MarkPhoneCallLogDetailRemark");
                MarkTelephoneActivity.showSelfDefineDialog(this, labelPhone, null, new MarkTelephoneListener(this));
                break;
            default:
                break;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Drops the country code when it matches the device's calling code. For example, if
     * splitCountryCode gives ("+44", "7700900123") and the device code is 44, the result is
     * "7700900123"; a different code, or a parse failure that leaves pair null, returns the input
     * unchanged.
     */
    private String getDisplayPhone(String phoneNumber) {
        Pair<String, String> pair = null;
        try {
            pair = PhoneNumUtil.splitCountryCode(this, phoneNumber);
        } catch (NumberFormatException e) {
            BaseLogger.warn("", "profile setting.onPullDone parse phone fail:" + phoneNumber);
        }
        if (pair != null) {
            String s = "+" + PhoneNumUtil.getCountryCallingCode(getApplicationContext());
            if (!TextUtils.isEmpty(s)
                    && s.equalsIgnoreCase(pair.first)) {
                phoneNumber = pair.second;
            }
        }
        return phoneNumber;
    }

    /**
     * Creates the fragment once and shows it only when no instance is showing, it is not already
     * added and a record exists. The static guard also blocks a second show before the first has
     * attached.
     */
    final void showMoreDialog(boolean isOnShow) {
        if (moreDialog == null) {
            moreDialog = new MoreDialogFragment();
        }
        if (!moreDialogShowing && !moreDialog.isAdded() && currentRecord != null) {
            moreDialogShowing = true;
            moreDialog.showDialog(getSupportFragmentManager(), currentRecord, records, phone);
        }
    }

    /**
     * Expandable list adapter over day groups of call rows. setData copies into its own lists, so
     * clearing the activity's lists later does not change what this adapter shows.
     */
    public final class CallLogAdapter extends BaseExpandableListAdapter implements ContactPhotoCache.PhotoCallback {

        /**
         * Only 0 is ever assigned here, so onPhotoLoaded always takes the refresh branch.
         */
        private int selectedIndex = 0;
        private boolean topRecordsShown = false;
        private List<ChatMessageInfo> records = new ArrayList<>();
        private ArrayList<String> groupTitles = new ArrayList<>();
        private ArrayList<ArrayList<ChatMessageInfo>> groupedRecords =
                new ArrayList<>();

        /**
         * Clears, then copies the given lists; null arguments leave the adapter empty, and the
         * list redraws afterwards.
         */
        public void setData(ArrayList<String> groupTitles, ArrayList<ArrayList<ChatMessageInfo>> groupedRecords) {
            records.clear();
            this.groupTitles.clear();
            this.groupedRecords.clear();
            if (groupTitles != null) {
                this.groupTitles.addAll(groupTitles);
            }
            if (groupedRecords != null) {
                this.groupedRecords.addAll(groupedRecords);
            }
            notifyDataSetChanged();
        }

        /**
         * Redraws the rows when a photo arrives while selectedIndex is 0; otherwise it only
         * records that top records are shown.
         */
        @Override
        public void onPhotoLoaded(long expireTime, BitmapDrawable bd) {
            if (selectedIndex == 0) {
                notifyDataSetChanged();
                topRecordsShown = false;
            } else {
                topRecordsShown = true;
            }
        }

        @Override
        public int getGroupCount() {
            return groupTitles.size();
        }

        /**
         * The group position must be below getGroupCount.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            return groupedRecords.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupTitles.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groupedRecords.get(groupPosition).get(childPosition);
        }

        /**
         * Positions are used as ids, so hasStableIds returns false.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Inflates the date header once and reuses it. Headers are made non-clickable because the
         * groups stay expanded.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_date_calllog_detail, null);
            }
            convertView.setClickable(false);
            ((TextView)(convertView.findViewById(R.id.tv_log_date))).setText(groupTitles.get(groupPosition));
            return convertView;
        }

        /**
         * Uses a ViewHolder stored in the view tag to avoid repeated findViewById calls. The
         * selected argument comes from currentRecord.isDeleted, and currentRecord must be non-null
         * when rows are drawn.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_calllog_detail, parent, false);
                holder = new ViewHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ChatMessageInfo record = groupedRecords.get(groupPosition).get(childPosition);
            holder.bind(this, getApplicationContext(), record, !currentRecord.isDeleted);
            return convertView;
        }

        /**
         * No child row can be selected; the list is for display only.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
        /**
         * Holds the three text views of a call row and formats one record into them.
         */
        private class ViewHolder {
            public TextView contentView;
            public TextView timeView;
            public TextView directionView;

            public void bindViews(View root) {
                contentView = (TextView)root.findViewById(R.id.tv_content);
                timeView = (TextView)root.findViewById(R.id.tv_event_time);
                directionView = (TextView)root.findViewById(R.id.tv_call_direction);
            }

            /**
             * Returns null unless callType is 2 or 3. Otherwise the traffic in bytes is divided by
             * 1048576, rounded up to two decimals, and shown in MB when above 1.00, else in KB.
             * Example: 2621440 bytes gives 2.5 and is shown as is; 524288 bytes gives 0.5 MB, so
             * 512.0 KB is shown instead.
             */
            private String formatTraffic(Context context, int callType, long traffic) {
                String content = null;
                if (callType == 2 || callType == 3) {
                    content = "  " + context.getResources().getString(R.string.network_traffic);
                    BigDecimal b = new BigDecimal(traffic);
                    float trafficMb = b.divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_UP).floatValue();

                    if (trafficMb > 1.00f) {  //大于1MB
                        content = content + trafficMb + "";  //显示为MB
                    } else {
                        content = content + b.divide(new BigDecimal(1024), 2, BigDecimal.ROUND_UP).floatValue() + "";  //显示为KB
                    }
                }
                return content;
            }

            /**
             * Fills a row: the direction text with its call icon, the end text with traffic
             * appended for connected calls, and the start time as hour and minute. The record's
             * level is passed as the call type and its timestamp as the traffic.
             */
            public void bind(CallLogAdapter adapter,
                                         Context context,
                                         ChatMessageInfo record,
                                         boolean selected) {
                // A direction of 0 is treated as outgoing.
                boolean isOut = (record.direction == 0);
                int icon = CallTextUtil.getCallIconRes(record.sendState, record.type, isOut, record.count);
                Drawable iconDrawable = context.getResources().getDrawable(icon);
                // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing
                // unless bounds are set, so the drawable's minimum size is applied first.
                iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
                if (isOut) {
                    directionView.setText(context.getResources().getString(R.string.call_log_detail_direcion_out));
                } else {
                    directionView.setText(context.getResources().getString(R.string.call_log_detail_direcion_in));
                }
                directionView.setCompoundDrawables(iconDrawable, null, null, null);
                String msg = CallTextUtil.getCallEndText(context, record.type, record.count, record.sendState, isOut);
                String traffic = formatTraffic(context, record.level, record.timestamp);
                // Traffic is shown only for rows with a positive count and a call type that
                // produces traffic text.
                if (record.count > 0 && traffic != null) {
                    msg += traffic;
                }
                contentView.setText(msg);
                timeView.setText(DateTimeUtils.formatHourMinute(record.startTime));
            }
        }
    }

    /**
     * Opens the full history screen with the same extra keys onCreate reads: endTime as the chat
     * id, nickname as the phone and index as the uid. Does nothing for a null record.
     */
    private void openCallLogDetail(ChatMessageInfo record) {
        if (record != null) {
            Intent intent = new Intent(this, CallLogMoreDetailActivity.class);
            intent.putExtra("extra_chat_id", record.endTime);
            intent.putExtra("extra_phone", record.nickname);
            intent.putExtra("extra_uid", record.index);
            startActivity(intent);
        }
    }
    /**
     * One relation icon with the priority blocked, then shielded, then starred; otherwise the icon
     * is cleared and hidden.
     */
    final void updateStarIcon() {
        if (blocked) {
            relationButton.setImageResource(R.drawable.ic_blocked);
            relationButton.setVisibility(View.VISIBLE);
        } else if (shielded) {
            relationButton.setImageResource(R.drawable.ico_call_shield_dark);
            relationButton.setVisibility(View.VISIBLE);
        } else if (starredShown && starred != 0) {
            relationButton.setImageResource(R.drawable.ic_starred_yellow);
            relationButton.setVisibility(View.VISIBLE);
        } else {
            relationButton.setImageResource(0);
            relationButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the yellow-page rows (address, source and company detail) for an unmatched number from
     * its cached recognition data, and asks for the shop entry URL when a name is known. For any
     * record with a uid or contact, every row is hidden and the arrow becomes invisible.
     */
    final void updateYellowPageLayout() {
        BaseLogger.debug(TAG, "setDianhuabangLayout()");
        boolean hasFlagType = false;
        boolean hasBasicInfo = false;
        String url = null;
        String address = null;
        String id = null;
        String name = null;
        String dianhuabangUrl = null;
        VelrotoManager manager = VelrotoManager.getInstance();
        // All values stay null or false for matched records, so each condition below fails for
        // them.
        if (currentRecord.index == 0 && currentRecord.expireTime <= 0) {
            RecognitionTelephone telephone = manager.getCachedTelephone(currentRecord.nickname);
            url = manager.getWebsite(telephone);
            name = manager.getName2(telephone);
            address = telephone == null ? null : telephone.getAddress();
            id = telephone == null ? null : telephone.getId();
            hasBasicInfo = manager.hasBasicInfo(telephone);
            hasFlagType = manager.hasFlagType(telephone);
            dianhuabangUrl = telephone == null ? null : telephone.getUrl();
        }

        // The address row needs basic info and a non-empty address, and only then is it made
        // clickable.
        if (currentRecord.index == 0 && currentRecord.expireTime <= 0 && hasBasicInfo && !TextUtils.isEmpty(address)) {
            addressLayout.setVisibility(View.VISIBLE);
            shopAddressView.setText(address);
            addressClickLayout.setOnClickListener(this);
        } else {
            addressLayout.setVisibility(View.GONE);
        }

        // The source row shows for basic info or a flag type.
        if (currentRecord.index == 0 && currentRecord.expireTime <= 0 && (hasBasicInfo || hasFlagType)) {
            dianhuabangLayout.setVisibility(View.VISIBLE);
        } else {
            dianhuabangLayout.setVisibility(View.GONE);
        }

        if (currentRecord.index == 0 && currentRecord.expireTime <= 0 && hasBasicInfo && !TextUtils.isEmpty(dianhuabangUrl)) {
            companyDetailLayout.setVisibility(View.VISIBLE);
            companyDetailClickLayout.setOnClickListener(this);
        } else {
            companyDetailLayout.setVisibility(View.GONE);
        }

        // The shop entry URL is fetched with the record's yellow-page id, and the result goes to
        // ShopUrlResultListener.
        if (currentRecord.index == 0 && currentRecord.expireTime <= 0 && !TextUtils.isEmpty(name)) {
            VelrotoManager.getInstance().fetchEnterCentreUrl2("", "", new ShopUrlResultListener(this, id));
        }

        // The profile arrow means the header tap will open a website, so it needs both a name and
        // a website; this overrides the INVISIBLE set by the callers.
        if (currentRecord.index == 0 && currentRecord.expireTime <= 0 && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the URL in WebPageActivity with its top bar and the page's own title.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent();
        intent.setClass(this, WebPageActivity.class);
        intent.putExtra("tutorial_url", url);
        intent.putExtra("need_top_bar", true);
        intent.putExtra("extra_web_title", true);
        startActivity(intent);
    }

    /**
     * The mark listener is active only while the activity is started, so onChanged does not fire
     * for a stopped screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        spamManager.setListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        spamManager.setListener(null);
    }

    /**
     * Shows progress, then asks the service to add or remove the current uid on the blacklist.
     * ServiceCallback receives the result; if the service is unbound, the progress is hidden at
     * once.
     */
    public void updateBlacklist(boolean isChecked) {
        showProgress(R.string.setting_privacy_blacklist_update);
        try {
            OutletsApi.updateBlackList(new int[] {currentRecord.index}, isChecked,
                    new ServiceCallback(this, isChecked));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
        }
    }


    /**
     * Rebuilds the more-dialog actions from blocked, shielded and starred, then from whether the
     * record isUserUid, has a uid and has a contact (expireTime positive, or 0 or -1 for none).
     * Example: not blocked, not shielded, starred 0, a uid and expireTime 0 give mark, add friend,
     * shield, blacklist and delete. A starred value other than 0 or 1 leaves only mark and, when
     * known, correction.
     */
    private void updateMoreItems(boolean blocked, boolean shielded) {
        moreItems.clear();
        // Marking is offered in every state.
        moreItems.add(MoreItemType.mark_telephone);
        // Blocked records offer only the blacklist toggle and delete besides marking.
        if (blocked) {
            moreItems.add(MoreItemType.blacklist);
            moreItems.add(MoreItemType.delete_logs);
        } else if (shielded) {
            // While shielded, the starred and add-friend actions are left out, except add friend
            // for a uid that also has a contact; the shield toggle is always kept.
            if (currentRecord.isEncrypted && currentRecord.expireTime > 0) {
                moreItems.add(MoreItemType.shield_contact);
                moreItems.add(MoreItemType.blacklist);
                moreItems.add(MoreItemType.delete_logs);
            } else if (currentRecord.isEncrypted && (currentRecord.expireTime == -1 || currentRecord.expireTime == 0)) {
                moreItems.add(MoreItemType.shield_contact);
                // Adding a contact needs a number that may be shown.
                if (!TextUtils.isEmpty(currentRecord.nickname) && canShowPhone) {
                    moreItems.add(MoreItemType.add_contact);
                }
                moreItems.add(MoreItemType.blacklist);
                moreItems.add(MoreItemType.delete_logs);
            } else if (currentRecord.index != 0 && currentRecord.expireTime > 0) {
                moreItems.add(MoreItemType.shield_contact);
                moreItems.add(MoreItemType.add_friend);
                moreItems.add(MoreItemType.blacklist);
                moreItems.add(MoreItemType.delete_logs);
            } else if (currentRecord.index != 0 && (currentRecord.expireTime == -1 || currentRecord.expireTime == 0)) {
                moreItems.add(MoreItemType.shield_contact);
                moreItems.add(MoreItemType.blacklist);
                moreItems.add(MoreItemType.delete_logs);
            } else if (currentRecord.index == 0 && currentRecord.expireTime > 0) {
                moreItems.add(MoreItemType.shield_contact);
                moreItems.add(MoreItemType.delete_logs);
            } else if (currentRecord.index == 0 && (currentRecord.expireTime == -1 || currentRecord.expireTime == 0)) {
                moreItems.add(MoreItemType.shield_contact);
                if (!TextUtils.isEmpty(currentRecord.nickname) && canShowPhone) {
                    moreItems.add(MoreItemType.add_contact);
                }
                moreItems.add(MoreItemType.delete_logs);
            }
        } else {
            // Starred records never get the shield or blacklist actions.
            if (starred == 1) {
                if (currentRecord.expireTime > 0 && currentRecord.isEncrypted) {
                    moreItems.add(MoreItemType.starred);
                    moreItems.add(MoreItemType.delete_logs);
                } else if (currentRecord.isEncrypted && currentRecord.expireTime <= 0) {
                    moreItems.add(MoreItemType.starred);
                    if (!TextUtils.isEmpty(currentRecord.nickname) && canShowPhone) {
                        moreItems.add(MoreItemType.add_contact);
                    }
                    moreItems.add(MoreItemType.delete_logs);
                } else if (currentRecord.index != 0 && currentRecord.expireTime > 0) {
                    moreItems.add(MoreItemType.add_friend);
                    moreItems.add(MoreItemType.starred);
                    moreItems.add(MoreItemType.delete_logs);
                } else if (currentRecord.expireTime > 0 && currentRecord.index == 0) {
                    moreItems.add(MoreItemType.starred);
                    moreItems.add(MoreItemType.delete_logs);
                }
            } else if (starred == 0) {
                // Unstarred records get the full set allowed by their uid and contact state.
                if (currentRecord.isEncrypted && currentRecord.expireTime > 0) {
                    moreItems.add(MoreItemType.starred);
                    moreItems.add(MoreItemType.shield_contact);
                    moreItems.add(MoreItemType.blacklist);
                    moreItems.add(MoreItemType.delete_logs);
                } else if (currentRecord.isEncrypted && (currentRecord.expireTime == -1 || currentRecord.expireTime == 0)) {
                    moreItems.add(MoreItemType.starred);
                    if (!TextUtils.isEmpty(currentRecord.nickname) && canShowPhone) {
                        moreItems.add(MoreItemType.add_contact);
                    }
                    moreItems.add(MoreItemType.shield_contact);
                    moreItems.add(MoreItemType.blacklist);
                    moreItems.add(MoreItemType.delete_logs);
                } else if (currentRecord.index != 0 && currentRecord.expireTime > 0) {
                    moreItems.add(MoreItemType.add_friend);
                    moreItems.add(MoreItemType.starred);
                    moreItems.add(MoreItemType.shield_contact);
                    moreItems.add(MoreItemType.blacklist);
                    moreItems.add(MoreItemType.delete_logs);
                } else if (currentRecord.index != 0 && (currentRecord.expireTime == -1 || currentRecord.expireTime == 0)) {
                    moreItems.add(MoreItemType.add_friend);
                    moreItems.add(MoreItemType.shield_contact);
                    moreItems.add(MoreItemType.blacklist);
                    moreItems.add(MoreItemType.delete_logs);
                } else if (currentRecord.index == 0 && currentRecord.expireTime > 0) {
                    moreItems.add(MoreItemType.starred);
                    moreItems.add(MoreItemType.shield_contact);
                    moreItems.add(MoreItemType.delete_logs);
                } else if (currentRecord.index == 0 && (currentRecord.expireTime == -1 || currentRecord.expireTime == 0)) {
                    if (!TextUtils.isEmpty(currentRecord.nickname) && canShowPhone) {
                        moreItems.add(MoreItemType.add_contact);
                    }
                    moreItems.add(MoreItemType.shield_contact);
                    moreItems.add(MoreItemType.delete_logs);
                }
            }
        }

        // Correction applies only to unmatched numbers. Without a known URL, it fetches shop
        // details when the cache is valid but incomplete, and the result goes to
        // YellowPageResultListener; correctUrl is not set here.
        if (currentRecord.index == 0 && currentRecord.expireTime <= 0) {
            RecognitionTelephone telephone = VelrotoManager.getInstance().getCachedTelephone(currentRecord.nickname);
            if (!TextUtils.isEmpty(correctUrl)) {
                moreItems.add(MoreItemType.correct_yellow_page);
            } else {
                String id = telephone == null ? null : telephone.getId();
                VelrotoManager ln = VelrotoManager.getInstance();
                if (ln.isCachedTelephoneValid(currentRecord.nickname) && !ln.hasCompleteCachedInfo(currentRecord.nickname)) {
                    VelrotoManager.getInstance().fetchShopDetail(id, "", new YellowPageResultListener(this));
                }
            }
        }
    }

    /**
     * Sets the list's height to the sum of all group and child heights, so that it shows every row
     * without scrolling inside itself. Views are created through the adapter and measured at the
     * list's exact width.
     */
    private void fitListHeight(ExpandableListView listView) {
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();
        // A height spec of 0 is MeasureSpec.UNSPECIFIED, so each row reports its natural height.
        int w = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            View groupItem = adapter.getGroupView(i, false, null, listView);
            groupItem.measure(w, 0);
            totalHeight += groupItem.getMeasuredHeight();
            for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                View listItem = adapter.getChildView(i, j, false, null, listView);
                listItem.measure(w, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider per gap between groups. Example: two 40px headers and three 60px rows
        // with divider height d give 260 + d.
        int height = totalHeight + (listView.getDividerHeight() * (adapter.getGroupCount() - 1));
        // Any total below 10 pixels becomes 200, for example when the list has no groups.
        if (height < 10) height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
