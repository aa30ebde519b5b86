/*
 * Shows the profile of a chat room member and the actions a viewer can take on it. onCreate reads
 * the intent extras and builds one ContactInfoModel, keyed by uid or by phone, with this activity
 * as its listener. Every view, dialog and callback reads that model. The views are a header, a
 * two-page pager (phone page at index 0, social page at index 1) with its tab row, and bottom
 * action buttons. Model callbacks are posted to the UI thread, and updateUi5 redraws the header,
 * pages, QR button, bottom buttons and top bar in that order. Room types 3 and 4 lock the pager to
 * the social page, and room type 4 also hides the name, shows an age badge and caps friend
 * requests.
 */
package com.yy.iheima.contact;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.RelationInfoHelper;
import com.yy.iheima.contact.ContactInfoModel.ContactItem;
import com.yy.iheima.contact.ContactInfoModel.MoreItemType;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactProfile;
import com.yy.iheima.contacts.ContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.AccountState;
import com.yy.iheima.outlets.MyUserInfo;
import com.yy.iheima.outlets.NetworkState;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.PhoneBookContactSettingActivity;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.DensityUtil;
import com.yy.iheima.util.FriendRequest;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.iheima.util.NetworkUtils;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.widget.dialog.AddFriendDialog;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.iheima.widget.dialog.ListMenuDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.iheima.widget.viewpager.ImagePageIndicator;
import com.yy.iheima.widget.viewpager.WrapContentViewPager;
import com.yy.sdk.module.chatroom.random.RandomChatPrefs;
import com.yy.sdk.module.friend.FriendSource;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.util.CheckUtils;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the model's listener and provider and as the avatar host, so the model, its pages and
 * avatar callbacks all talk back to this one instance.
 */
public class ChatRoomContactDetailActivity extends BaseActivity implements
        View.OnClickListener, ContactInfoModel.ContactInfoListener, ContactInfoModel.ContactInfoModelProvider,
        AvatarHost {
    /**
     * Log tag for every BaseLogger call in this class.
     */
    public static final String TAG = ChatRoomContactDetailActivity.class.getSimpleName();

    /**
     * Holds the header views looked up once in initViews; loadAvatar, updateNameAndGender,
     * updateRelationSummary and updateQrCode write to them.
     */
    public final class ContactViews {
        public YYAvatar avatarView;
        public TextView nameText;
        public TextView genderAgeText;
        public TextView postDepartText;
        public ImageButton qrcodeButton;
    }

    /**
     * Each value is stored as the tag of bottomButton by updateBottomButtons and read back by
     * handleButtonClick, so the one button performs whichever action was last assigned.
     */
    enum ClickType {
        SMS_INVITE, ADD_FRIEND, REMOVE_BLACK, CHAT
    }

    /**
     * Created in onCreate and null only when onCreate finished early for lack of a uid and phone,
     * which is why onDestroy checks it.
     */
    ContactInfoModel contactInfoModel;

    private View contentView;

    MutilWidgetRightTopbar topBar;
    WrapContentViewPager viewPager;
    private ImagePageIndicator pageIndicator;
    private InfoPageAdapter pageAdapter;
    /**
     * Index of the shown page: 0 phone, 1 social, or -1 before any page was chosen; updateFragment
     * relies on -1 to pick the first page only once.
     */
    int currentTag = -1;

    private Button phoneButton;
    private Button socialButton;
    private RelativeLayout tabLayout;

    private View tagDivider;

    private StickyScrollView scrollContainer;

    private TextView tipsText;
    private LinearLayout bottomLayout;
    private Button bottomButton;
    private Button bottomButton1;
    private View bottomButtonSpace;

    ContactViews contactViews;

    /**
     * Each dialog field keeps the last instance so a still-showing one can be dismissed before a
     * replacement is built.
     */
    ListMenuDialog dialPhoneDialog;

    CommonDialog deleteFriendDialog;

    CommonDialog deleteContactDialog;

    ListMenuDialog addPhoneDialog;

    ListMenuDialog moreDialog;

    /**
     * Read from the "room_type" extra with -1 when absent; values 3 and 4 switch the layout, pager
     * and actions as described in the methods below.
     */
    private Byte roomType;
    private boolean isOwner;
    private String myName;
    private String memberName;

    /**
     * Stays 0 until onResumeRefresh reads it; addFriend uses it to key the request counter and
     * updateTopBarActions compares it with the shown uid to detect the viewer's own profile.
     */
    int myUid = 0;
    @Override
    public ContactInfoModel getContactInfoModel() {
        return contactInfoModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        BaseLogger.d(TAG, "onCreate()");

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_contact_info);

        Intent intent = this.getIntent();
        // A missing contact id or uid falls back to 0, and isOwner, memberName and myName are kept
        // in fields for the lifetime of the page.
        long cid = intent.getLongExtra("contact_id", 0);
        String lookupKey = intent.getStringExtra("lookup_key");
        int uid = intent.getIntExtra("extra_uid", 0);
        roomType = intent.getByteExtra("room_type", (byte) -1);
        isOwner = intent.getBooleanExtra("is_owner", false);
        memberName = intent.getStringExtra("member_name");
        myName = intent.getStringExtra("my_name");
        boolean forceShowPhone = intent.getBooleanExtra("force_show_phone", false);
        boolean isComeFrom2 = ContactUtils.isComeFrom2(intent);

        String inputPhone = intent.getStringExtra("format_phone");
        // The raw phone from the extra is formatted before use, so the check below and the model
        // see the formatted form.
        String phone = PhoneNumUtil.formatPhone(this, inputPhone);
        BaseLogger.d(TAG, "onCreate() : inputPhone = " + inputPhone + ", formatPhone = " + phone);
        // Without a uid and without a usable phone there is nothing to look up; for example uid 0
        // with an empty phone closes the page before any model exists.
        if (uid == 0 && TextUtils.isEmpty(phone)) {
            BaseLogger.w(TAG, "Passin contact id invalid and uid invalid");
            this.finish();
            return;
        }

        // A non-zero uid wins over the phone, so the lookup key is passed to the model only on the
        // phone path.
        if (uid != 0) {
            contactInfoModel = new ContactInfoModel(this, cid, uid);
        } else {
            contactInfoModel = new ContactInfoModel(this, cid, phone, lookupKey);
        }

        // Registered before any query starts, so the first load result can reach onContactLoaded.
        ContactInfoModel.ContactInfoListener listener = this;
        contactInfoModel.addListener(listener);

        // forceShowPhone becomes the model's remark flag, and allowing friend requests depends on
        // ContactUtils.isComeFrom2 for this intent.
        contactInfoModel.setRemarkFlag(forceShowPhone);
        contactInfoModel.setAllowAddFriend(isComeFrom2);

        int fromType = ContactUtils.getComeFromTypeExtra(intent);
        contactInfoModel.setSourceType(fromType);
        // The views are built before the model registers observers and starts its local query, so
        // the updates those trigger find the views already in place.
        this.initViews();
        contactInfoModel.registerObservers(this);
        contactInfoModel.registerListeners();
        contactInfoModel.queryContactInfoFromLocal();
    }

    @Override
    protected void onDestroy() {
        BaseLogger.d(TAG, "onDestroy()");
        // Undoes onCreate's registrations in reverse and detaches the context last, after which
        // the model must not reach this activity.
        if (contactInfoModel != null) {
            ContactInfoModel.ContactInfoListener listener = this;
            contactInfoModel.removeListener(listener);
            contactInfoModel.unregisterObservers(this);
            contactInfoModel.unregisterListeners();
            contactInfoModel.detachContext();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeRefresh();
    }

    /**
     * Runs on every resume so the top bar and data reflect changes made on other screens.
     */
    protected void onResumeRefresh() {
        try {
            // If the service is unbound the exception is only printed and myUid keeps its previous
            // value, which is 0 on the first resume.
            myUid = MyUserInfo.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // Must follow the uid read, because updateTopBarActions compares the shown uid with myUid.
        updateTopBarActions();

        topBar.setShowConnectionEnabled(false);

        contactInfoModel.refresh();
    }

    @Override
    public void onClick(View v) {
        // bottomButton dispatches by its ClickType tag; bottomButton1 is only made visible as the
        // free-call button, so it always dials.
        if (v == bottomButton) {
            handleButtonClick(v);
        } else if (v == bottomButton1) {
            dialPhone();
        }
    }

    @Override
    public void onContactLoaded(boolean succeed) {
        BaseLogger.d(TAG, "onContactLoaded() : success = " + succeed);

        if (!isActivityDestroyed() && !this.isFinishing()) {
            runOnUiThread(new ContactLoadedTask(this, succeed));
        }

    }

    @Override
    public void onInfoCompletedRateChange() {
        BaseLogger.d(TAG, "onInfoCompletedRateChange()");
        if (!isActivityDestroyed() && !this.isFinishing()) {
            runOnUiThread(new InfoRateChangedTask(this));
        }
    }

    /**
     * Looks up and wires every view once; data-driven visibility is left to the update methods, so
     * most parts start hidden.
     */
    protected void initViews() {

        this.contentView = this.findViewById(R.id.content);
        this.initTopBar();

        // init scrollContainer and its tabLayout
        this.scrollContainer = (StickyScrollView) this.findViewById(R.id.scroll_container);
        this.scrollContainer.setOnStickListener(new StickyListener(this));

        this.tabLayout = (RelativeLayout) this.findViewById(R.id.tab_parent);
        // The tab row starts collapsed to zero height; updateIndicator2 opens it only when the
        // model says the free-call tab should show.
        this.setTabVisibility(View.GONE);

        // init viewpage
        this.pageIndicator = (ImagePageIndicator) findViewById(R.id.vp_indicator);
        this.viewPager = (WrapContentViewPager) findViewById(R.id.viewpage);
        this.pageAdapter = new InfoPageAdapter(this.getSupportFragmentManager());
        this.viewPager.setAdapter(this.pageAdapter);
        // Starts on the social page, index 1; updateFragment may switch to the phone page once
        // data arrives.
        this.viewPager.setCurrentItem(1);

        // room types 3 and 4 only show the social page
        if (roomType == 3 ||
                roomType == 4)
        {
            // Room types 3 and 4 keep the pager from being swiped, so only the social page can be
            // reached.
            viewPager.setScrollable(false);
        }

        this.pageIndicator
                .setSelectedDrawable(this.getResources().getDrawable(R.drawable.icon_indicatior));
        this.pageIndicator.setViewPager(viewPager);
        // Swipes update currentTag and repaint the page, keeping swipe and tab clicks in step.
        this.pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                BaseLogger.d(TAG, "onPageSelected() : i = " + position);
                currentTag = position;
                updatePage2(position);
            }

            @Override
            public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int scrollState) {
            }
        });
        this.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

        this.bottomLayout = (LinearLayout) this.findViewById(R.id.ll_bottom_parent);
        // Hidden until updateBottomButtons decides which action applies.
        this.bottomLayout.setVisibility(View.GONE);

        this.bottomButton = (Button) this.findViewById(R.id.bottom_btn);
        this.bottomButton1 = (Button) this.findViewById(R.id.bottom_btn1);
        this.tipsText = (TextView) this.findViewById(R.id.tv_bottom_tips);
        this.bottomButton.setOnClickListener(this);
        this.bottomButton1.setOnClickListener(this);
        this.bottomButtonSpace = findViewById(R.id.bottom_btn_space);

        this.phoneButton = (Button) findViewById(R.id.btn_phone);
        this.tagDivider = findViewById(R.id.tag_divider);
        this.socialButton = (Button) findViewById(R.id.btn_social);
        this.phoneButton.setOnClickListener(new PhoneTabClickListener(this));
        this.socialButton.setOnClickListener(new SocialTabClickListener(this));

        // In room types 3 and 4 the phone tab becomes a plain title for the social info, both tabs
        // stop reacting to clicks, the social label is blanked and the indicator is hidden.
        if (roomType == 3 ||
                roomType == 4)
        {
            phoneButton.setText(getString(R.string.person_btn_social_info));
            pageIndicator.setVisibility(View.GONE);
            tagDivider.setBackgroundColor(getResources().getColor(R.color.white));
            phoneButton.setOnClickListener(null);
            socialButton.setOnClickListener(null);
            socialButton.setText("");
        }

        // init header views
        this.contactViews = new ContactViews();
        this.contactViews.avatarView = (YYAvatar) this.findViewById(R.id.image_avatar);
        this.contactViews.nameText = (TextView) this.findViewById(R.id.tv_name);
        this.contactViews.genderAgeText = (TextView) this.findViewById(R.id.tv_gender_age);
        this.contactViews.postDepartText = (TextView) this.findViewById(R.id.tv_post_depart);
        this.contactViews.qrcodeButton = (ImageButton) this.findViewById(R.id.btn_show_qrcode);
        this.contactViews.qrcodeButton.setVisibility(View.GONE);

        // Room type 4 hides the name, so the badge and summary margins are tightened; the casts
        // assume LinearLayout parents, and any failure is only logged, leaving the layout as
        // inflated.
        if (roomType == 4) {
            this.contactViews.nameText.setVisibility(View.GONE);
            try {
                ((LinearLayout.LayoutParams) contactViews.genderAgeText.getLayoutParams()).setMargins(0, 0, 0, 0);
                ((LinearLayout.LayoutParams) contactViews.postDepartText.getLayoutParams()).setMargins(0, DensityUtil.dpToPx(this, 5.0F), 0, 0);
            } catch (Exception e) {
                BaseLogger.w(TAG, "", e);
            }
        }
    }

    /**
     * Minimum pager height is content height minus the header dimension, tab row height and, only
     * when visible, the bottom bar; for example 1600 minus 500 minus 100 minus 150 gives 850, so a
     * short page still fills the space down to the buttons.
     */
    final void fitViewPagerMinHeight2() {
        int contentHeight = this.contentView.getHeight();
        int headerHeight = getResources().getDimensionPixelSize(R.dimen.contact_detail_header_height);
        headerHeight += this.tabLayout.getHeight();
        int bottomHeight = bottomLayout.getVisibility() == View.VISIBLE ? bottomLayout.getHeight() : 0;
        int minHeight = contentHeight - headerHeight - bottomHeight;
        this.viewPager.setMinHeight(minHeight);
        BaseLogger.d(TAG, "fitViewPagerMinHeight() : contentHieght = " + contentHeight
                + ", headerHeight = " + headerHeight + ", minHeight = " + minHeight);
    }

    /**
     * All style setters run before applyStyle so it applies them together.
     */
    private void initTopBar() {
        this.topBar = (MutilWidgetRightTopbar) this.findViewById(R.id.tb_topbar);
        this.topBar.setTitle(R.string.title_person_info);
        this.topBar.setTopBarBackground(R.drawable.bg_person_info_top);
        topBar.setTitleColor(Color.WHITE);
        this.topBar.setBackBtnResource(R.drawable.topbar_back_white_btn);
        this.topBar.setBackBtnBackground(R.color.transparent);
        this.topBar.applyStyle();
    }

    /**
     * Switches to page 0 (phone) or 1 (social); any other index throws, and asking for the current
     * page returns at once without repainting.
     */
    void setCurrentTag3(int index) {
        BaseLogger.d(TAG, "setCurrentTag() : index = " + index);

        if (this.currentTag == index) {
            return;
        }
        if (index == 0) { // phone tag
            this.viewPager.setCurrentItem(0);
        } else if (index == 1) { // social
            this.viewPager.setCurrentItem(1);
        } else {
            throw new IllegalArgumentException();
        }
        this.updatePage2(index);
        // Recorded after the repaint, so currentTag still holds the previous page while
        // updatePage2 runs.
        this.currentTag = index;
    }

    /**
     * The phone page sits on white, any other page on the activity background; the height is
     * refitted before the indicator, which may refit again if the tab row changes.
     */
    private void updatePage2(int index) {
        BaseLogger.d(TAG, "updatePage() : index = " + index);
        if (index == 0) { // phone tag
            this.scrollContainer.setBackgroundColor(this.getResources().getColor(R.color.white));
        } else {
            this.scrollContainer.setBackgroundColor(this.getResources().getColor(R.color.activity_bg));
        }
        this.fitViewPagerMinHeight2();
        this.updateIndicator2(index);
    }

    /**
     * Tab row visibility follows shouldShowFreeCallTag, the selected tab is shown by text color,
     * and swiping is allowed only while both pages are reachable; indexes other than 0 and 1
     * throw.
     */
    private void updateIndicator2(int tagIndex) {
        BaseLogger.d(TAG, "updateIndicator() : tagIndex = " + tagIndex);
        final boolean showFreeCall = contactInfoModel.shouldShowFreeCallTag();
        final int tabViewVisibility = showFreeCall ? View.VISIBLE : View.GONE;
        BaseLogger.d(TAG, "updateIndicator() : shouldShowFreeCallTag = " + showFreeCall);
        // A zero height stands for hidden, so the row is resized and the pager refitted only on a
        // real change; for example height 0 with showFreeCall true gives true != false and opens
        // the row.
        if ((this.tabLayout.getLayoutParams().height == 0) != (tabViewVisibility == View.GONE)) {
            // tabViewVisibility changed, re-adjust viewPager min height
            this.setTabVisibility(tabViewVisibility);
            this.fitViewPagerMinHeight2();
        }

        if (tagIndex == 0) { // phone tag
            this.phoneButton.setTextColor(this.getResources().getColor(R.color.color_3a93e5));
            this.socialButton.setTextColor(this.getResources().getColor(R.color.color_3e4046));
        } else if (tagIndex == 1) {
            this.phoneButton.setTextColor(this.getResources().getColor(R.color.color_3e4046));
            this.socialButton.setTextColor(this.getResources().getColor(R.color.color_3a93e5));
        } else {
            throw new IllegalArgumentException();
        }
        // In room types 3 and 4 the phone button serves as the title, so it keeps the highlight
        // color whatever page is selected.
        if (roomType == 3 ||
                roomType == 4)
        {
            phoneButton.setTextColor(this.getResources().getColor(R.color.color_3a93e5));
        }
        if (!showFreeCall) {
            viewPager.setScrollable(false);
        } else {
            viewPager.setScrollable(true);
        }
        // Applied after the free-call rule so room types 3 and 4 stay locked even when the
        // free-call tab would show.
        if (roomType == 3 ||
                roomType == 4)
        {
            viewPager.setScrollable(false);
        }
    }

    /**
     * Hides by collapsing the height instead of changing View visibility, which is the state
     * updateIndicator2 reads back from the layout params.
     */
    private void setTabVisibility(int tabViewVisibility) {
        if (this.tabLayout != null) {
            ViewGroup.LayoutParams lp = this.tabLayout.getLayoutParams();
            if (tabViewVisibility == View.GONE) {
                lp.height = 0;
            } else {
                lp.height = getResources().getDimensionPixelSize(R.dimen.contact_detail_tab_height);
            }
            this.tabLayout.setLayoutParams(lp);
        }
    }

    /**
     * The action comes from the tag set in updateBottomButtons; when the cast yields null, nothing
     * happens.
     */
    void handleButtonClick(View v) {
        ClickType type = CheckUtils.cast(v.getTag(), ClickType.class);
        if (type != null) {
            switch (type) {
            case SMS_INVITE:
                this.showDialPhoneList();
                break;

            case ADD_FRIEND:
                this.addFriend();
                break;

            case REMOVE_BLACK:
                this.removeFromBlacklist();
                break;

            case CHAT:
                this.startChat();
                break;

            default:
                break;
            }
        }
    }

    /**
     * Opens a chat only with a friend, using the uid of the model's current item.
     */
    private void startChat() {
        if (contactInfoModel.isWeihuiFriend()) {
            CallUtil.openChatById(this, contactInfoModel.getCurrentItemOrNull().uid);
        }

    }

    /**
     * Starts a free call to the current item, with a toast and no call when no network is
     * connected.
     */
    private void dialPhone() {
        ContactItem item = contactInfoModel.getCurrentItemOrNull();
        if (item != null) {
            if (!NetworkUtils.isAnyNetworkConnected(this)) {
                Toast.makeText(this, R.string.dial_without_network_tip, Toast.LENGTH_SHORT).show();
                return;
            }

            CallUtil.startFreeCall(this, item.uid, item.displayName, item.phone, null);
        }
    }

    /**
     * Sends an invite SMS: with one number it goes straight out, with several the user picks one
     * from a list whose order matches phoneList; an empty list does nothing.
     */
    private void showDialPhoneList() {
        List<ContactItem> phoneList = contactInfoModel.getAllContactItems();
        if (phoneList == null || phoneList.size() == 0) {
            return;
        }

        if (phoneList.size() == 1) {
            this.sendInviteSms(phoneList.get(0).phone);
            return;
        }

        // A still-showing chooser is dismissed so only one is ever on screen.
        if (this.dialPhoneDialog != null && this.dialPhoneDialog.isShowing()) {
            this.dialPhoneDialog.dismiss();
            this.dialPhoneDialog = null;
        }

        this.dialPhoneDialog = new ListMenuDialog(this);
        this.dialPhoneDialog.setListTitle(R.string.s_select_phone);
        for (ContactItem item : phoneList) {
            this.dialPhoneDialog.addItem(item.phone);
        }

        this.dialPhoneDialog.setCancelText(this.getResources().getString(R.string.cancel));
        this.dialPhoneDialog.setOnItemClickListener(new DialPhoneSelectListener(this, phoneList));
        this.dialPhoneDialog.show();
    }

    /**
     * Checks the model's permission first, then the room type 4 cap, and only then opens the
     * confirm dialog for the current item.
     */
    private void addFriend() {

        if (!contactInfoModel.canAddFriend()) {
            Toast.makeText(this, R.string.cannot_add_friend_from_pub_room, Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // in room type 4 the number of friend requests is limited
        if (roomType == 4) {
            int count = RandomChatPrefs.getAddFriendCount(this, myUid);
            if (count >= 20) {
                Toast.makeText(this, getString(R.string.str_random_room_add_friend_times_error, 20), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        ContactItem item = contactInfoModel.getCurrentItem();
        CheckUtils.check(item != null);
        this.showConfirmDialog(item.uid, item.name);
    }

    /**
     * Request code 0 ties the result to the branch in onActivityResult that may close this page or
     * update the phone.
     */
    final void openContactSettings() {
        Intent intent = new Intent();
        intent.setClass(this, PhoneBookContactSettingActivity.class);
        intent.putExtra("contact_id", contactInfoModel.getContactId());
        intent.putExtra("edit_phone", contactInfoModel.getEditPhone());
        this.startActivityForResult(intent, 0);
    }

    /**
     * Adds a number to the phone book: an existing contact is updated directly, otherwise a list
     * offers the current item first, marked with the registered icon, then all contact items.
     */
    final void showAddPhoneDialog() {
        if (!contactInfoModel.canSaveContact()) {
            return;
        }

        // 如果联系人本身就已有Contact, 与系统管理界面交互更新即可
        if (contactInfoModel.isContactUser()) {
            contactInfoModel.addPhoneToContact(contactInfoModel.getCurrentItem());
            return;
        }

        if (this.addPhoneDialog != null && this.addPhoneDialog.isShowing()) {
            this.addPhoneDialog.dismiss();
        }

        this.addPhoneDialog = new ListMenuDialog(this);
        this.addPhoneDialog.setListTitle(R.string.s_select_phone);
        // phoneList is filled in the same order as the dialog items, so the listener can map a
        // clicked position straight to its item.
        List<ContactItem> phoneList = new ArrayList<ContactInfoModel.ContactItem>();
        ContactItem contactItem = contactInfoModel.getCurrentItem();
        if (contactItem != null && !TextUtils.isEmpty(contactItem.phone)) {
            String phone = contactItem.phone;
            // Unformatted numbers are formatted for display only; the items in phoneList keep
            // their stored phone.
            if (!contactItem.isPhoneFormatted()) {
                phone = ContactInfoModel.formatPhone(phone);
            }
            this.addPhoneDialog.addItem(phone,
                    this.getResources().getDrawable(R.drawable.ic_registered));
            phoneList.add(contactItem);
        }

        List<ContactItem> contacts = contactInfoModel.getAllContactItems();
        if (contacts != null && contacts.size() > 0) {
            for (ContactItem item : contacts) {
                String phone = item.phone;
                if (!item.isPhoneFormatted()) {
                    phone = ContactInfoModel.formatPhone(phone);
                }
                this.addPhoneDialog.addItem(phone);
            }
            phoneList.addAll(contacts);
        }

        this.addPhoneDialog.setCancelText(this.getResources().getString(R.string.cancel));
        this.addPhoneDialog.setOnItemClickListener(new AddPhoneSelectListener(this, phoneList));
        this.addPhoneDialog.show();
    }

    /**
     * Requires a user who is not yet a phone contact; a single number is selected directly,
     * several open a chooser whose item order matches phoneList.
     */
    final void showPhoneChooser() {
        CheckUtils.check(contactInfoModel.isWeihuiUser() && !contactInfoModel.isContactUser());
        List<ContactItem> contactItemList = contactInfoModel.getAllContactItems();

        if (contactItemList == null || contactItemList.size() == 0) {
            return;
        }

        if (contactItemList.size() == 1) {
            this.contactInfoModel.selectPhone(contactItemList.get(0));
            return;
        }

        if (this.addPhoneDialog != null && this.addPhoneDialog.isShowing()) {
            this.addPhoneDialog.dismiss();
        }

        this.addPhoneDialog = new ListMenuDialog(this);
        this.addPhoneDialog.setListTitle(R.string.s_select_phone);

        List<ContactItem> phoneList = new ArrayList<ContactInfoModel.ContactItem>();
        for (ContactItem contactItem : contactItemList) {
            String phone = contactItem.phone;
            if (!contactItem.isPhoneFormatted()) {
                phone = ContactInfoModel.formatPhone(phone);
            }
            this.addPhoneDialog.addItem(phone);
        }

        phoneList.addAll(contactItemList);
        this.addPhoneDialog.setCancelText(this.getResources().getString(R.string.cancel));
        this.addPhoneDialog.setOnItemClickListener(new ChatRoomMemberDialogListener(this, phoneList));
        this.addPhoneDialog.show();
    }

    /**
     * Opens the new-contact screen prefilled from the loaded info; nothing happens unless saving
     * is allowed and the info has a phone.
     */
    final void saveAsNewContact() {
        if (!this.contactInfoModel.canSaveContact()) {
            return;
        }

        ContactInfoStruct contactInfo = this.contactInfoModel.getContactInfo();
        if (contactInfo != null && !StringUtils.isEmpty(contactInfo.phone)) {

            Intent intent = new Intent(this, PhoneBookContactSettingActivity.class);
            // The name passed is what NameAndAvatarUtils derives from remark and name, and the
            // company is added only when a business card exists.
            intent.putExtra("new_contact_name",
                    NameAndAvatarUtils.getContactName(this, contactInfo.remark, contactInfo.name, null));

            if (contactInfo.businessCard != null) {
                intent.putExtra("new_contact_campany",
                        contactInfo.businessCard.company);
            }

            intent.putExtra("new_phone_num", contactInfo.phone);
            intent.putExtra("new_contact_header", contactInfo.headIconUrl);
            intent.putExtra("new_contact_gender", contactInfo.gender);
            this.startActivity(intent);
        }
    }

    /**
     * Only ADD_BLACK and IMPEACH become menu entries, and menuTypes is filled in step with the
     * items so a clicked index maps to its type; with no matching type no dialog is shown.
     */
    final void showMoreMenu() {
        if (this.moreDialog != null && this.moreDialog.isShowing()) {
            this.moreDialog.dismiss();
        }

        this.moreDialog = new ListMenuDialog(this);
        List<MoreItemType> types = this.contactInfoModel.buildMoreItems();
        if (types == null || types.size() == 0) {
            return;
        }

        List<MoreItemType> menuTypes = new ArrayList<ContactInfoModel.MoreItemType>();
        for (MoreItemType type : types) {
            switch (type) {
            case ADD_BLACK:
                menuTypes.add(type);
                this.moreDialog.addItem(this.getString(R.string.friend_profile_block));
                break;

            case IMPEACH:
                menuTypes.add(type);
                this.moreDialog.addItem(this.getString(R.string.friend_profile_impeach));
                break;

            default:
                break;
            }
        }

        if (!menuTypes.isEmpty()) {
            this.moreDialog.setCancelText(this.getResources().getString(R.string.cancel));
            this.moreDialog.setOnItemClickListener(new MoreMenuListener(this, menuTypes));
            this.moreDialog.show();
        }
    }

    final void requestContactRefresh() {
        // Asks the model to reload the contact; results arrive through the listener callbacks.
        this.contactInfoModel.refreshContact();
    }

    /**
     * 二次确认是否删除联系人
     */
    final void confirmDeletePhoneContact() {
        // Runs only when the model allows deleting the phone contact; the display name is
        // formatted into the confirmation text.
        if (contactInfoModel.canDeletePhoneContact()) {
            this.showCommonAlert(R.string.info,
                    String.format(getString(R.string.delete_phone_contact_confirm), contactInfoModel.getDisplayName()),
                    R.string.ok, R.string.cancel, new DeletePhoneListener(this));
        }
    }

    /**
     * Opens the remark editor with request code 1000 for a known buddy uid, passing the stored
     * remark when a contact record exists; uid 0 does nothing.
     */
    final void editRemark() {
        int uid = contactInfoModel.getBuddyUid();
        if (uid != 0) {
            Intent intent = new Intent(this, EditRemarkActivity.class);
            intent.putExtra("extra_bid", uid);
            ContactStruct contact = ContactDao.getContact(this, uid);
            if (contact != null) {
                intent.putExtra("extra_remark", contact.remark);
            }
            this.startActivityForResult(intent, 1000);
        }
    }

    /**
     * 二次确认是否删除好友
     */
    final void confirmDeleteFriend() {
        // Only a registered user who is a friend can be deleted; the same listener serves both
        // buttons and the dialog cannot be cancelled, so the user must choose one.
        if (contactInfoModel.isWeihuiUser() && contactInfoModel.isWeihuiFriend()) {
            ChatRoomDetailClickListener listener = new ChatRoomDetailClickListener(this);
            if (this.deleteContactDialog != null && this.deleteContactDialog.isDialogShowing()) {
                this.deleteContactDialog.dismissDialog();
            }

            this.deleteContactDialog = new CommonDialog(this);
            this.deleteContactDialog.setTitleRes(R.string.friend_profile_delete_contact);
            this.deleteContactDialog.setMessageRes(R.string.str_delete_friend_msg);
            this.deleteContactDialog.setNegativeButton(this.getString(R.string.cancel), listener);
            this.deleteContactDialog.setPositiveButton(this.getString(R.string.ok), listener);
            this.deleteContactDialog.setCancelable(false);
            this.deleteContactDialog.setCheckBoxText(R.string.str_delete_contact_msg);
            this.deleteContactDialog.showDialog();
        }
    }

    /**
     * Shows progress before the remote call; on RemoteException progress is hidden and a failure
     * toast shown, otherwise the callback receives the outcome.
     */
    void deleteFriend(boolean deleteChat) {
        this.showProgress(R.string.deleting_friend);
        try {
            this.contactInfoModel.deleteFriend(deleteChat, new ChatRoomDeleteFriendCallback(this));
        } catch (RemoteException e) {
            this.hideProgress();
            Toast.makeText(this, getString(R.string.str_delete_contact_friend_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The buddy uid is captured when the dialog is built, so a later change in the model does not
     * alter which friend the listener acts on.
     */
    final void confirmDeleteFriendAndChat() {
        if (this.contactInfoModel.getCurrentItemOrNull() != null) {
            final int bid = this.contactInfoModel.getBuddyUid();

            this.deleteFriendDialog = showCheckBoxAlert(R.string.friend_profile_delete_contact, String
                    .format(this.getString(R.string.delete_friend_and_chat_history),
                            this.contactInfoModel.getDisplayName()), R.string.ok, R.string.cancel,
                            R.string.del_both_friend, new DeleteFriendChatListener(this, bid));
        }
    }

    /** A confirm dialog with an unticked check box under the message. */
    private CommonDialog showCheckBoxAlert(int titleResId, String message, int positiveResId, int negativeResId,
            int checkTextResId, View.OnClickListener listener) {
        // The dialog is returned so the caller can keep it in a field.
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleRes(titleResId);
        dialog.setMessage(message);
        dialog.setCheckBoxText(checkTextResId);
        dialog.setNegativeButton(getString(negativeResId), null);
        dialog.setPositiveButton(getString(positiveResId), listener);
        dialog.showDialog();
        return dialog;
    }

    /**
     * Shows progress and asks the service to delete the buddy; only an unbound service hides the
     * progress here, otherwise the callback gets the result.
     */
    public void deleteContactRemote(int contactId, byte tableId) {
        showProgress(R.string.deleting_friend);
        try {
            OutletsApi.deleteBuddy(contactId, tableId, new ChatRoomJoinCallback(this, contactId));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == RESULT_CANCELED) {
                // finish the current contact info page
                this.finish();
            } else if (resultCode == 1) { // check add edit phone number
                if (data != null && data.getStringExtra("edit_phone") != null) {
                    String phone = PhoneNumUtil.normalizePhone(this, data.getStringExtra("edit_phone"));

                    int uid = data.getIntExtra("edit_uid", 0);
                    // A uid of 0 in the result means none was returned, so the model keeps its
                    // current uid.
                    if (uid != 0) {
                        contactInfoModel.setUid(uid);
                    }
                    contactInfoModel.setPhone(phone);
                }
            }
        }
    }

    /**
     * Tells the user the contact is gone and closes the page.
     */
    final void showContactNotExist() {
        Toast.makeText(this, R.string.contact_no_exist, Toast.LENGTH_SHORT).show();
        this.finish();
    }

    /**
     * Refreshes avatar, name and gender, then the relation summary.
     */
    private void updateHeader() {
        this.loadAvatar();
        this.updateNameAndGender();
        this.updateRelationSummary();
    }

    /**
     * Picks the first avatar source that exists: the profile URL, then the local contact photo
     * from ContactPool, then the stranger icon when no info is loaded, else the gender default
     * from a null URL.
     */
    private void loadAvatar() {
        ContactProfile finalContact = contactInfoModel.getContactGroupInfo();
        ContactInfoStruct contactStruct = contactInfoModel.getContactInfo();
        if (contactStruct != null && !TextUtils.isEmpty(contactStruct.headIconUrl)) {
            this.contactViews.avatarView.setAvatarUrl(contactStruct.headIconUrl, contactStruct.gender);
            this.contactViews.avatarView.setOnClickListener(new AvatarClickListener(this, null));
        } else if (finalContact != null && finalContact.contactId != 0) {
            // A null drawable from the pool is passed on as well, so setAvatarDrawable falls back
            // to the URL or the default icon.
            BitmapDrawable bd = ContactPool.getInstance().loadAvatar(finalContact.contactId,
                    new ContactAvatarLoadListener(this));
            setAvatarDrawable(bd);
        } else if (contactStruct == null) {
            this.contactViews.avatarView
                    .setImageResource(R.drawable.default_contact_icon_stranger);
        } else {
            this.contactViews.avatarView.setAvatarUrl(null, contactStruct.gender);
        }
    }

    /**
     * Room type 4 shows a gender and age badge instead of the name; other rooms put a gender ring
     * beside the name and hide the badge.
     */
    protected void updateNameAndGender() {
        String age = null;
        ContactInfoStruct contactStruct = this.contactInfoModel.getContactInfo();
        if (roomType != 4)
            this.contactViews.nameText.setText(this.contactInfoModel.getDisplayName());
        if (contactStruct != null) {

            if (roomType == 4) {
                // Only "1" counts as female here; any other value, including unknown, gets the
                // male icon.
                if ("1".equals(contactStruct.gender)) {
                    this.contactViews.genderAgeText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_contact_info_gender_age_female, 0, 0, 0);
                    this.contactViews.genderAgeText.setBackgroundResource(R.drawable.ic_contact_info_gender_age_bg);
                } else {
                    this.contactViews.genderAgeText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_contact_info_gender_age_male, 0, 0, 0);
                    this.contactViews.genderAgeText.setBackgroundResource(R.drawable.ic_contact_info_gender_age_bg);
                }

                String birthday = contactStruct.birthday;
                // At least five characters are required before the first four are taken as the
                // year; for a birthday starting "1990" the age is the current year minus 1990, and
                // a parse failure leaves it empty.
                if (!TextUtils.isEmpty(birthday) && birthday.length() > 4) {
                    try {
                        // the birthday starts with the year
                        int year = Integer.parseInt(contactStruct.birthday.substring(0, 4));
                        Calendar ca = Calendar.getInstance();
                        age = String.valueOf(ca.get(Calendar.YEAR) - year);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                this.contactViews.genderAgeText.setVisibility(View.VISIBLE);
                this.contactViews.genderAgeText.setText(age == null ? "" : age);
            } else {
                Drawable genderIcon = null;
                // "0" gives the male ring and "1" the female ring; any other value clears the
                // icon.
                if ("0".equals(contactStruct.gender)) {
                    genderIcon = this.getResources().getDrawable(R.drawable.ic_male_ring);
                } else if ("1".equals(contactStruct.gender)) {
                    genderIcon = this.getResources().getDrawable(R.drawable.ic_female_ring);
                }
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first.
                if (genderIcon != null) {
                    genderIcon.setBounds(0, 0, genderIcon.getMinimumWidth(),
                            genderIcon.getMinimumHeight());
                }
                this.contactViews.nameText.setCompoundDrawables(null, null, genderIcon, null);

                if (this.contactViews.genderAgeText != null) {
                    this.contactViews.genderAgeText.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * When the model allows a summary, it is built from business card and relation data, cached by
     * buddy uid, and shown only if non-empty.
     */
    private void updateRelationSummary() {
        if (!this.contactInfoModel.shouldHideSummary()) {
            String relationInfoSummary = RelationInfoHelper.buildSummaryFromInfo(this,
                    contactInfoModel.getBusinessCard(),
                    this.contactInfoModel.getRelationData());
            RelationInfoHelper.getInstance().updateSum(this.contactInfoModel.getBuddyUid(),
                    relationInfoSummary);
            if (!StringUtils.isEmpty(relationInfoSummary)) {
                this.contactViews.postDepartText.setVisibility(View.VISIBLE);
                this.contactViews.postDepartText.setText(relationInfoSummary);
            } else {
                this.contactViews.postDepartText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新二维码
     */
    private void updateQrCode() {
        // Room type 4 always hides the button and friends show it; for a user who needs an SMS
        // invite it is hidden, and in other cases it keeps its last state.
        if (roomType == 4)
            contactViews.qrcodeButton.setVisibility(View.GONE);
        else if (contactInfoModel.isWeihuiFriend()) {
            contactViews.qrcodeButton.setOnClickListener(new QrcodeClickListener(this));
            contactViews.qrcodeButton.setImageResource(R.drawable.icon_qrcode);
            contactViews.qrcodeButton.setVisibility(View.VISIBLE);
        } else if (contactInfoModel.needsSmsInvite()) {
            contactViews.qrcodeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBigAvatar(BitmapDrawable bdDefaultBitmap) {
        try {
            ContactInfoStruct contactStruct = contactInfoModel.getContactInfo();

            if (MyUserInfo.getHeadIconUrl() != null) {
                ContactProfile cp = contactInfoModel.getContactGroupInfo();
                // An empty key stands in when no local contact record exists.
                String localContactKey = cp != null ? cp.getLookupKey() : "";
                Intent intent = new Intent(this, ShowBigAvatarActivity.class);
                String urlThumbnail = null;
                // A local bitmap means the photo came from the phone book, so the contact key is
                // sent; otherwise the uid and big URL are sent when both exist, else the key.
                if (bdDefaultBitmap != null) {
                    intent.putExtra("extra_big_avatar_contactkey", localContactKey);
                } else if (contactStruct != null) {
                    urlThumbnail = contactStruct.headIconUrl;
                    if (contactStruct.uid != 0 && !TextUtils
                            .isEmpty(contactStruct.headIconUrlBig)) {
                        intent.putExtra("extra_big_avatar_uid", contactStruct.uid);
                        intent.putExtra(
                                "extra_big_avatar_url",
                                contactStruct.headIconUrlBig);
                    } else {
                        intent.putExtra("extra_big_avatar_contactkey", localContactKey);
                    }
                }

                if (contactStruct != null) {
                    intent.putExtra("extra_big_avatar_gender", contactStruct.gender);
                } else {
                    // "2" is sent as the gender when no profile info is loaded.
                    intent.putExtra("extra_big_avatar_gender", "2");
                }
                intent.putExtra("extra_big_avatar_thumbnail_url", urlThumbnail);
                this.startActivity(intent);
                this.overridePendingTransition(R.anim.show_avatar_animation_in,
                        R.anim.show_avatar_animation_exit);

            } else {
                this.showAlert(R.string.avatar_not_set_dialog_tip,
                        R.string.avatar_not_set_dialog_content, R.string.avatar_not_set_dialog_btn,
                        true, new AvatarNotSetDialogListener(this));
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAvatarDrawable(BitmapDrawable bdDefaultBitmap) {
        ContactInfoStruct contactStruct = contactInfoModel.getContactInfo();
        if (bdDefaultBitmap != null) {
            contactViews.avatarView.setImageDrawable(bdDefaultBitmap);
        } else {
            if (contactStruct != null && !TextUtils.isEmpty(contactStruct.headIconUrl)) {
                contactViews.avatarView.setAvatarUrl(contactStruct.headIconUrl,
                        contactStruct.gender);
            } else {
                this.setDefaultAvatar();
            }
        }

        contactViews.avatarView
                .setOnClickListener(new BigAvatarClickListener(this, bdDefaultBitmap));
    }

    private void setDefaultAvatar() {
        contactViews.avatarView.setImageResource(R.drawable.default_contact_icon_stranger);
    }

    /**
     * Header first, then pages, QR button, bottom buttons and top bar, so the bottom bar is set
     * after the page fitting it affects.
     */
    protected void updateUi5() {
        BaseLogger.d(TAG, "updateUi()");
        this.updateHeader();
        this.updateFragment();

        this.updateQrCode();
        this.updateBottomButtons();
        this.updateTopBarActions();
    }

    private void updateFragment() {
        // Does nothing until the pager has created the phone page at index 0.
        PhoneFragment fragment = (PhoneFragment) this.viewPager.getItemAt(0);
        if (fragment != null) {
            // With the free-call tab shown outside room types 3 and 4, the first pass selects the
            // phone page and later passes only repaint the current one; otherwise the social page
            // is forced.
            if (this.contactInfoModel.shouldShowFreeCallTag()
                    && roomType != 3
                    && roomType != 4) {
                if (this.currentTag == -1) {
                    this.setCurrentTag3(0);
                    fragment.updateUi();
                } else {
                    this.updatePage2(this.currentTag);
                    fragment.updateUi();
                }
            } else {
                this.setCurrentTag3(1);
            }

            this.onFragmentUpdated();
        }
    }

    /**
     * Called after each updateFragment pass that found the phone page; its body is empty here.
     */
    final void onFragmentUpdated() {
    }

    /** Whether the member is seen in a random room (room type 4). */
    final boolean isRandomRoom() {
        // Room type 4 is the case that hides the name, caps friend requests and reports the friend
        // source as 12.
        return roomType == 4;
    }

    final void updateBottomButtons() {
        // Everything is reset to hidden first, so each call starts from the same state and leaves
        // nothing from an earlier one.
        this.bottomLayout.setVisibility(View.GONE);
        this.bottomButtonSpace.setVisibility(View.GONE);
        this.bottomButton1.setVisibility(View.GONE);
        // Room type 4 or the model's hide flag leaves the bar hidden.
        if (this.contactInfoModel.shouldHideBottomButtons()
                || roomType == 4) {
            return;
        }

        // 黑名单用户
        if (contactInfoModel.isBlocked()) {
            this.bottomLayout.setVisibility(View.VISIBLE);
            this.tipsText.setText(R.string.str_black_tips);

            this.bottomButton.setText(R.string.remove_from_black);
            this.bottomButton.setTextColor(this.getResources().getColor(R.color.color_e4322d));
            this.bottomButton.setBackgroundResource(R.drawable.btn_border_white);
            this.bottomButton.setTag(ClickType.REMOVE_BLACK);
        } else {
            if (contactInfoModel.isWeihuiFriend()) {
                // A friend who still needs an SMS invite gets the invite button; other friends get
                // chat plus the green free-call button in bottomButton1.
                if (contactInfoModel.needsSmsInvite()) {
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    this.tipsText.setVisibility(View.GONE);
                    this.bottomButton.setText(R.string.str_sms_invite);
                    this.bottomButton.setTextColor(this.getResources().getColor(R.color.white));
                    this.bottomButton.setBackgroundResource(R.drawable.btn_common_blue);
                    this.bottomButton.setTag(ClickType.SMS_INVITE);
                } else { // 好友
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    this.tipsText.setVisibility(View.GONE);

                    this.bottomButton.setText(R.string.str_send_message);
                    this.bottomButton.setTextColor(this.getResources().getColor(R.color.white));
                    this.bottomButton.setBackgroundResource(R.drawable.btn_common_blue);
                    this.bottomButton.setTag(ClickType.CHAT);

                    this.bottomButtonSpace.setVisibility(View.VISIBLE);
                    this.bottomButton1.setVisibility(View.VISIBLE);
                    this.bottomButton1
                            .setTextColor(this.getResources().getColor(R.color.white));
                    this.bottomButton1.setBackgroundResource(R.drawable.btn_common_green);
                    this.bottomButton1.setText(R.string.str_free_call);
                }
            } else {
                // A non-friend gets the add-friend button, whose click passes the model's
                // permission check and the room type 4 cap in addFriend.
                this.bottomLayout.setVisibility(View.VISIBLE);

                this.bottomButton.setText(R.string.add_friend);
                this.bottomButton.setTextColor(this.getResources().getColor(R.color.white));
                this.bottomButton.setBackgroundResource(R.drawable.btn_common_blue);
                this.bottomButton.setTag(ClickType.ADD_FRIEND);

                if (this.contactInfoModel.hasFriendRequest()) {
                    this.tipsText.setVisibility(View.GONE);
                } else {
                    this.tipsText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The friend source is 12 for room type 4 and 11 otherwise, the same codes sendFriendRequest
     * sends.
     */
    protected void showConfirmDialog(int uid, String name) {
        AddFriendDialog.showDialog(this, name, FriendSource.of(roomType == 4 ? 12 : 11),
                new ConfirmCallback(this, uid));
    }

    /**
     * Runs only when a current item exists; progress stays up until the callback, and is hidden
     * here only on RemoteException.
     */
    final void addToBlacklist() {
        if (contactInfoModel.getCurrentItem() != null) {
            this.showProgress(R.string.setting_privacy_blacklist_update);
            try {
                contactInfoModel.addToBlackList(new BlacklistChangeCallback(this));
            } catch (RemoteException e) {
                e.printStackTrace();
                this.hideProgress();
            }
        }
    }

    /**
     * Same progress handling as addToBlacklist, without the current-item check.
     */
    private void removeFromBlacklist() {
        this.showProgress(R.string.setting_privacy_blacklist_update);
        try {
            this.contactInfoModel.removeFromBlackList(new BlacklistChangeCallback(this));
        } catch (RemoteException e) {
            e.printStackTrace();
            this.hideProgress();
        }
    }

    /**
     * Does nothing when logged out; without a network only a toast shows, otherwise a "sms"
     * dialback message is requested and the callback sends it to the phone.
     */
    void sendInviteSms(String phone) {
        if (AccountState.isLoggedIn()) {
            if (!NetworkState.isConnected()) {
                Toast.makeText(this, this.getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
            } else {
                showProgress(R.string.dialback_generating_invite_msg);
                try {
                    DialbackOutlet.requestDialback("sms", new SmsInviteMessageCallback(this, phone));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    hideProgress();
                }
            }
        }
    }

    /**
     * Shows progress and sends the request with the stored name of the uid, or "" when none is
     * stored, plus the viewer's nickname and the apply text.
     */
    protected void sendFriendRequest(int uid, String apply, int comefrom) {
        ContactInfoStruct contactInfo = ContactInfoUtils
                .contactInfoByUid(this, uid);

        showProgress(R.string.loading);
        try {

            if (roomType == 4) {
                Property pro = new Property();
                // the uid is reported as an unsigned value
                pro.putString("uid", String.valueOf(uid & 0xffffffffL));
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RandomRoomAddFriend", null, pro);
            }

            int addFrd = roomType == 4 ? 12 : 11;
            FriendRequest.sendRequest(uid,
            contactInfo != null ? contactInfo.name : "", MyUserInfo.getNickName(),
            apply, (byte) addFrd, comefrom, new FriendRequestCallback(this, uid));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * 更新top btn 动作: 编辑或更多按键
     */
    private void updateTopBarActions() {
        // Room type 3 shows no top-right action; room type 4 shows Edit on the viewer's own
        // profile and otherwise a more button when the model has menu items; other room types
        // leave the bar unchanged.
        if (this.roomType == 3) {
            this.topBar.clearRightViews();
        } else if (this.roomType == 4) {
            if (contactInfoModel.getUid() == myUid) {
                View editView = View.inflate(this, R.layout.topbar_right_textview, null);
                editView.setBackgroundResource(R.color.transparent);
                TextView edit = (TextView) editView.findViewById(R.id.right_single_txt);
                edit.setTextColor(Color.WHITE);
                edit.setBackgroundResource(R.color.transparent);
                topBar.addRightView(editView, true);
                edit.setText(R.string.contact_setting_title_edit);

                editView.setOnClickListener(new EditClickListener(this));

            } else if (this.topBar != null) {
                List<MoreItemType> items = this.contactInfoModel
                        .buildMoreItems();
                if (items == null || items.size() == 0) {
                    this.topBar.clearRightViews();
                } else {
                    ImageButton moreBtn = new ImageButton(this);
                    moreBtn.setImageResource(R.drawable.btn_more_white);
                    moreBtn.setBackgroundResource(R.color.transparent);
                    moreBtn.setOnClickListener(new MoreClickListener(this));

                    if (moreBtn != null) {
                        this.topBar.addRightView(moreBtn, true);
                    } else {
                        this.topBar.clearRightViews();
                    }
                }
            }
        }
    }

    /**
     * Holds two fixed pages created once: the phone page at index 0 and the social page at index
     * 1.
     */
    public static class InfoPageAdapter extends
            FragmentStatePagerAdapter {

        private Fragment[] pages;

        public InfoPageAdapter(FragmentManager fm) {
            super(fm);
            this.pages = new Fragment[] { new PhoneFragment(), new SocialFragment() };
        }

        @Override
        public Fragment getItem(int position) {
            // Positions wrap around by modulo, so index 2 would return the phone page again.
            return this.pages[position % this.pages.length];
        }

        @Override
        public int getCount() {
            return this.pages.length;
        }
    }
}
