/*
 * Drives the dialer's T9 search screen. Each change to the typed input runs a background SQL query
 * over contacts_info and sub_phonebook. The resulting cursor goes to FilterContactAdapter, and the
 * helper then starts a FilterSearchTask for the stranger list and updates the add/invite bar from
 * the single matched phone. Empty input hides the dial tabs, clears the adapter and brings the
 * call-log container back. Clicks and long clicks on either list open detail dialogs or option
 * menus built from ContactPool lookups, and the call key opens a confirm dialog. setFragment must
 * come before setRootView, because building the views reads the fragment's activity; detach
 * removes the listeners and drops the cursor.
 */
package sg.bigo.xhalo.iheima.contact.filter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.toast.ToastCallback;
import sg.bigo.xhalo.iheima.calllog.CallLogActivity;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;
import sg.bigo.xhalo.iheima.calllog.dialog.ContactDetailDialog;
import sg.bigo.xhalo.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.iheima.contact.filter.FilterContactAdapter.ContactRow;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.xhalo.iheima.util.http.ShareContentProvider;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.dialog.DialogHelper;
import sg.bigo.xhalo.iheima.widget.dialog.ItemOptionsDialog;
import sg.bigo.xhalo.iheima.widget.dialog.TipDialog;
import sg.bigo.xhalo.iheima.widget.keypad.T9PanelView;
import sg.bigo.xhalo.iheima.widget.textview.CallBtnTextView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.iheima.CallStateMonitor;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.NetworkUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.util.AsyncTask;

/**
 * One instance is the click, item-click, long-click, T9 input, create-contact, stranger-helper and
 * ContactPool listener at once, so both the filter list and the stranger list report to the same
 * onItemClick and onItemLongClick, which tell them apart by adapter identity.
 */
public final class FilterContactHelper implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, StrangerFilterHelper.Listener,
        T9PanelView.OnPhoneInputChangedListener,
        T9PanelView.OnCreateContactListener, ContactPool.ChangeListener {

    /**
     * Shared task held by currentTask before any search and returned by createSearchTask for an
     * empty keyword, so currentTask is never null when cancelTask or pauseTask call into it.
     */
    private static final FilterContactHelper.FilterSearchTask EMPTY_TASK = new EmptyFilterSearchTask();

    private View                               rootView;
    BaseFragment                               fragment;
    FilterContactAdapter                       filterAdapter;
    private ListView                           filterListView;
    private ViewGroup                          filterContainer;
    private ViewGroup                          callLogContainer;
    StrangerAdapter                            strangerAdapter;
    private View                               strangerFilterContainer;
    private ListView                           strangerListView;
    T9PanelView                                t9Panel;
    private View                               addOrInviteLayout;
    private CallBtnTextView                    callButton;
    private TipDialog                          callDialog;
    private View                               dialTabsView;
    private View.OnTouchListener               touchListener;
    StrangerFilterHelper                       strangerHelper;
    DialogButtonIds                            menuDialog;
    ItemOptionsDialog                          dialog;
    private Dialog                             actionDialog;
    /**
     * Latest database query task; startQuery cancels it while it is unfinished before replacing
     * it, so only the newest input's cursor reaches the adapter.
     */
    private FilterQueryTask                    searchTask;
    private FilterContactHelper.FilterSearchTask currentTask = EMPTY_TASK;
    /**
     * One callback object handed to the stranger and friend search tasks, to
     * PhoneCallUtil.startP2pCall and to the call confirm dialog.
     */
    ToastCallback                              taskCallback = new FilterTaskCallback(this);
    private DefaultRightTopBar                 topBar;
    FilterContactHelper.FilterVisibilityListener visibilityListener;
    boolean                                    isLoading = false;
    /**
     * Set to true again by dialPhone right before each P2P call is started.
     */
    boolean                                    isCallPending = true;
    CallStateMonitor.CallStateListener         callStateListener = new FilterCallStateListener(this);
    /**
     * Posts work to the main looper; onInputChanged uses it for the delayed re-show of the search
     * tabs.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * With a non-null view this builds the views and registers with ContactPool; with null it only
     * stores the field, so a later detach would fail on the unset filterAdapter.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
        if (this.rootView != null) {
            this.initViews();
            ContactPool.getInstance().addListener(this);
        }

    }

    /**
     * Reverses setRootView's ContactPool registration and the CallStateMonitor registration from
     * registerContactsObserver, gives the adapter a null cursor and clears fragment; after this,
     * methods that read fragment must not run.
     */
    public void detach() {
        ContactPool.getInstance().removeListener(this);
        this.unregisterContactsObserver();
        this.filterAdapter.changeCursor((Cursor)null);
        this.fragment = null;
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setVisibilityListener(FilterContactHelper.FilterVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * The dial tabs are looked up in the activity rather than in rootView, so the host activity
     * layout must contain tabs_for_dail. The call button starts hidden and its clicks are taken by
     * the linked background view, not by the text view itself.
     */
    private void initViews() {
        this.topBar = ((DefaultRightTopBar)this.rootView.findViewById(R.id.topbar_calllog));
        this.strangerAdapter = new StrangerAdapter(this.fragment.getActivity());
        this.filterAdapter = new FilterContactAdapter(this.fragment.getActivity());
        this.callLogContainer = (ViewGroup)this.rootView.findViewById(R.id.calllog_container);
        this.t9Panel = (T9PanelView)this.rootView.findViewById(R.id.t9pannel);
        this.t9Panel.setOnPhoneInputChangedListener(this);
        this.t9Panel.setOnCreateContactListener(this);
        this.t9Panel.setClickable(true);
        this.dialTabsView = (ViewGroup)this.fragment.getActivity().findViewById(R.id.tabs_for_dail);
        ImageButton delButton = (ImageButton)this.dialTabsView.findViewById(R.id.btn_dial_delete);
        delButton.setOnClickListener(new DeleteClickListener(this));
        delButton.setOnLongClickListener(new DeleteLongClickListener(this));
        this.callButton = (CallBtnTextView)this.dialTabsView.findViewById(R.id.tv_dial_call);
        View linkBgView = this.dialTabsView.findViewById(R.id.dial_call_button);
        this.callButton.setLinkBgView(linkBgView);
        this.callButton.setVisibility(View.GONE);
        linkBgView.setOnClickListener(new CallClickListener(this));
    }

    /**
     * filterContainer is null until initFilterList first inflates its stub, hence the check.
     */
    public void showContactList() {
        this.callLogContainer.setVisibility(View.VISIBLE);
        if(this.filterContainer != null) {
            this.filterContainer.setVisibility(View.GONE);
        }

    }

    /**
     * initFilterList runs before the container is shown so the first switch to the filter view
     * inflates the stub.
     */
    public void showFilterContainer() {
        this.callLogContainer.setVisibility(View.GONE);
        this.initFilterList();
        if(this.filterContainer != null) {
            this.filterContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the stranger list lazily once the friend query finds nothing. The filter list must
     * exist first because the stranger container becomes its empty view, so the stranger results
     * appear exactly when the filter cursor has no rows.
     */
    private void initStrangerList() {
        if(this.filterListView == null) {
            this.initFilterList();
        }

        // After inflation the stub is replaced in the hierarchy and findViewById returns null for
        // it, which the inner check allows for.
        if(this.strangerFilterContainer == null) {
            ViewStub inflatedView = (ViewStub)this.rootView.findViewById(R.id.viewstub_stranger_filter_container);
            if(inflatedView != null) {
                inflatedView.inflate();
            }
        }

        // Every call re-binds the stranger list and creates a fresh StrangerFilterHelper, even
        // when the container already existed.
        this.strangerFilterContainer = this.rootView.findViewById(R.id.stranger_filter_container);
        this.filterListView.setEmptyView(this.strangerFilterContainer);
        this.strangerListView = (ListView)this.rootView.findViewById(R.id.listView_stranger_filter);
        this.strangerListView.setAdapter(this.strangerAdapter);
        this.strangerListView.setOnItemClickListener(this);
        this.strangerListView.setOnItemLongClickListener(this);
        this.strangerListView.setOnTouchListener(this.touchListener);
        this.strangerHelper = new StrangerFilterHelper();
        this.strangerHelper.init(this.fragment.getActivity(), this.rootView);
        this.strangerHelper.setListener(this);
        this.strangerHelper.setCallback(new StrangerHelperCallback(this));
    }

    /**
     * Inflates the filter stub only once, guarded by filterContainer; the touch listener is copied
     * at that moment, so setTouchListener must have been called earlier for it to reach the
     * container and list.
     */
    private void initFilterList() {
        if(this.rootView != null && this.filterContainer == null) {
            ViewStub inflatedView = (ViewStub)this.rootView.findViewById(R.id.viewstub_filter_container);
            if(inflatedView != null) {
                inflatedView.inflate();
            }

            this.filterContainer = (ViewGroup)this.rootView.findViewById(R.id.filter_container);
            this.filterContainer.setOnTouchListener(this.touchListener);
            this.filterListView = (ListView)this.rootView.findViewById(R.id.listView_filter);
            this.filterListView.setOnTouchListener(this.touchListener);
            this.filterListView.setAdapter(this.filterAdapter);
            this.filterListView.setOnItemClickListener(this);
            this.filterListView.setOnItemLongClickListener(this);
            this.filterListView.setOnScrollListener(new FilterScrollListener(this));
            // The add/invite bar lives inside the inflated filter layout, so addOrInviteLayout
            // stays null until this runs.
            this.addOrInviteLayout = this.rootView.findViewById(R.id.include_addOrInvite);
            this.addOrInviteLayout.findViewById(R.id.tv_addOrInvite).setOnClickListener(this);
            this.addOrInviteLayout.findViewById(R.id.tv_messageOrsms).setOnClickListener(this);
        }

    }

    /**
     * For non-empty input only the database query starts here; the stranger search and the
     * add/invite bar follow from FilterQueryTask.applyResult once the cursor is ready.
     */
    @Override
    public void onInputChanged(String input) {
        if(input != null && input.length() != 0) {
            // The dial tabs are made visible only while the fragment is shown, though the query
            // runs either way.
            if(this.fragment != null && !this.fragment.isHidden()) {
                this.dialTabsView.setVisibility(View.VISIBLE);
            }

            this.startQuery(input);
        } else {
            // Emptied input, such as deleting the last digit, takes this branch.
            this.dialTabsView.setVisibility(View.GONE);
            if(this.fragment != null) {
                // The host activity is cast to FragmentTabs, so this helper only works inside that
                // activity.
                FragmentTabs activity = (FragmentTabs)this.fragment.getActivity();
                if(activity != null) {
                    activity.setSearchVisible(false);
                    // Search is hidden at once, and ShowSearchTabsRunnable is posted to run 500 ms
                    // later on the main looper.
                    mainHandler.postDelayed(new ShowSearchTabsRunnable(this,activity), 500L);
                }
            }
            this.topBar.setSearcBoxVisibility(View.VISIBLE);
            // Keyword and cursor are cleared before startStrangerSearch; with empty input that
            // call only switches back to the call-log container and starts no task.
            this.filterAdapter.setKeyword(input);
            this.filterAdapter.changeCursor((Cursor)null);
            this.startStrangerSearch(input);
        }

    }

    /**
     * Passing true to cancel lets the running query be interrupted; a cancelled task then closes
     * its own cursor in onCancelled instead of handing it to the adapter.
     */
    private void startQuery(String inputString) {
        if(this.searchTask != null && this.searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.searchTask.cancel(true);
        }

        this.searchTask = new FilterContactHelper.FilterQueryTask();
        this.searchTask.execute(inputString);
    }

    /**
     * Dismisses and clears the item-options, action and menu dialogs; each field is reset to null
     * even when nothing was showing.
     */
    public void dismissDialogs() {
        if(this.dialog != null) {
            this.dialog.dismiss();
        }

        this.dialog = null;
        if(this.actionDialog != null) {
            this.actionDialog.dismiss();
        }

        this.actionDialog = null;
        if(this.menuDialog != null) {
            this.menuDialog.dismiss();
        }

        this.menuDialog = null;
    }

    /**
     * Replaces any open options dialog with a two-item one: creating a new contact comes first and
     * adding to an existing contact second, and AddPhoneCallback receives the number and profile
     * fields to act on the choice.
     */
    public void showAddPhoneDialog(final String phone, final String name, final String headIconUrl, final String gender, final String tag, boolean showPhone) {
        if(this.dialog != null) {
            this.dialog.dismiss();
        }

        this.dialog = new ItemOptionsDialog(this.fragment.getActivity());
        this.dialog.setOnItemClickListener(new AddPhoneCallback(this,name,headIconUrl,phone,gender,tag));
        this.dialog.setTitle(this.fragment.getResources().getString(R.string.xhalo_contact_add_phone_title));
        this.dialog.addItem(R.string.xhalo_contact_new_phone);
        this.dialog.addItem(R.string.xhalo_contact_add_phone);
        this.dialog.show();
    }

    // Shows the add-friend / invite bar for a single matched phone, depending on its owner
    private void updateAddOrInviteButton(String matchedPhone) {
        // Empty matchedPhone means zero or several rows, as set by FilterQueryTask, so the bar is
        // hidden.
        if(TextUtils.isEmpty(matchedPhone)) {
            LevelLogUtil.info("FilterContact","handleAdd gone");
            if(this.addOrInviteLayout != null) {
                this.addOrInviteLayout.setVisibility(View.GONE);
            }
        } else {
            // ContactPool maps the formatted phone to an account id; 0 and -1 are both treated
            // below as no account.
            int uid = ContactPool.getInstance().getRankByFormatPhone(matchedPhone);
            // addOrInviteLayout must already exist here; applyResult ensures it by calling
            // startStrangerSearch, which inflates the filter list, before this method.
            TextView addOrInvite = (TextView)this.addOrInviteLayout.findViewById(R.id.tv_addOrInvite);
            TextView addOrMessage = (TextView)this.addOrInviteLayout.findViewById(R.id.tv_messageOrsms);
            // Not taken only for a real account that fails isFlagB and is not getMyUid; that case
            // falls to the add-friend branch below.
            if(uid == 0 || uid == -1 || (ContactPool.getInstance()).isFlagB(uid) || uid == this.getMyUid()) {
                // Not taken when the id is a real account that passes isFlagB and is not getMyUid;
                // that case falls to the send-message branch.
                if(uid == 0 || uid == -1 || !(ContactPool.getInstance()).isFlagB(uid) || uid == this.getMyUid()) {
                    // By Java precedence this reads uid == -1 or (uid == 0 and mobile). Example:
                    // uid 0 with a landline goes to the hidden branch, while uid -1 shows invite
                    // and SMS whatever the phone type.
                    if(uid == -1 || uid == 0 && PhoneNumUtil.getPhoneType(AppContext.getContext(), matchedPhone) == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
                        this.initFilterList();
                        this.addOrInviteLayout.setVisibility(View.VISIBLE);
                        addOrInvite.setTextColor(-16086286);
                        addOrInvite.setText(R.string.xhalo_invite_friends);
                        addOrInvite.setBackgroundResource(R.drawable.xhalo_common_dashed_blue);
                        addOrInvite.setVisibility(View.VISIBLE);
                        addOrMessage.setTextColor(-11480809);
                        addOrMessage.setText(R.string.xhalo_send_sms);
                        addOrMessage.setBackgroundResource(R.drawable.xhalo_common_dashed_gray);
                        addOrMessage.setVisibility(View.VISIBLE);
                        // The tip line shows the invite text with the share URL filled into the
                        // string resource.
                        String shareBody = ShareContentProvider.getInstance().getShareUrl();
                        String sms = AppContext.getContext().getResources().getString(R.string.xhalo_invite_friend_earn_call_charge, new Object[]{shareBody});
                        TextView freeChargeTv = (TextView)this.addOrInviteLayout.findViewById(R.id.tv_tips);
                        freeChargeTv.setText(sms);
                    } else {
                        LevelLogUtil.info("FilterContact","handleAdd gone");
                        if(this.addOrInviteLayout != null) {
                            this.addOrInviteLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Only the message button stays; its label is what onClick later matches to
                    // pick action 4.
                    LevelLogUtil.info("FilterContact","handleAdd a friend");
                    this.initFilterList();
                    this.addOrInviteLayout.setVisibility(View.VISIBLE);
                    addOrInvite.setVisibility(View.GONE);
                    addOrMessage.setTextColor(-11480809);
                    addOrMessage.setText(R.string.xhalo_friend_profile_send_message);
                    addOrMessage.setBackgroundResource(R.drawable.xhalo_common_dashed_gray);
                    addOrMessage.setVisibility(View.VISIBLE);
                }
            } else {
                // The labels are set for add friend and SMS, but the whole bar is set to GONE
                // here.
                LevelLogUtil.info("FilterContact","handleAdd not friend");
                this.initFilterList();
                this.addOrInviteLayout.setVisibility(View.GONE);
                addOrInvite.setTextColor(-11480809);
                addOrInvite.setText(R.string.xhalo_add_friend);
                addOrInvite.setBackgroundResource(R.drawable.xhalo_common_dashed_green);
                addOrInvite.setVisibility(View.VISIBLE);
                addOrMessage.setTextColor(-11480809);
                addOrMessage.setText(R.string.xhalo_send_sms);
                addOrMessage.setBackgroundResource(R.drawable.xhalo_common_dashed_gray);
                addOrMessage.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * With non-empty input, filterAdapter.getCount() is passed as the real count, so
     * createSearchTask picks FriendSearchTask when the query found rows and StrangerSearchTask
     * when it found none.
     */
    private void startStrangerSearch(String inputString) {
        if(this.fragment != null) {
            Activity activity = this.fragment.getActivity();
            // A finishing activity gets neither the view switch nor a new task.
            if(activity != null && !activity.isFinishing()) {
                if(TextUtils.isEmpty(inputString)) {
                    this.showContactList();
                } else {
                    this.showFilterContainer();
                    // The new task replaces currentTask without cancelling the previous one.
                    this.currentTask = this.createSearchTask(activity, inputString, this.filterAdapter.getCount(), this.taskCallback);
                    this.currentTask.start();
                }

            }
        }
    }

    /**
     * Forwards to whatever task is current; before any search that is EMPTY_TASK.
     */
    @Override
    public void cancelTask() {
        this.currentTask.cancel();
    }

    @Override
    public void onCreateContact(String number) {
        // The T9 panel's current input is used, not the number argument, and nothing happens when
        // it is empty or the fragment is detached.
        String input = this.t9Panel.getCurrentInput();
        if(input != null && input.length() != 0 && this.fragment != null) {
            this.showAddPhoneDialog(input, "", "", "", "", false);
        }

    }

    public void pauseTask() {
        this.currentTask.pause();
    }

    /**
     * Adds callStateListener to CallStateMonitor; detach undoes it through
     * unregisterContactsObserver.
     */
    final void registerContactsObserver() {
        (CallStateMonitor.getInstance()).addListener(this.callStateListener);
    }

    private void unregisterContactsObserver() {
        (CallStateMonitor.getInstance()).removeListener(this.callStateListener);
    }

    /**
     * The bar's buttons carry no separate state: their current label, set by
     * updateAddOrInviteButton, decides the action. Add friend gives 2 and invite gives 1 on the
     * left button; send SMS gives 3 and send message gives 4 on the right.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        String text;
        if(R.id.tv_addOrInvite == id) {
            text = this.fragment.getString(R.string.xhalo_add_friend);
            if(TextUtils.equals(text, ((TextView)view).getText())) {
                this.handleAddOrInvite(2);
            } else {
                text = this.fragment.getString(R.string.xhalo_invite_friends);
                if(TextUtils.equals(text, ((TextView)view).getText())) {
                    this.handleAddOrInvite(1);
                }
            }
        } else if(R.id.tv_messageOrsms == id) {
            text = this.fragment.getString(R.string.xhalo_send_sms);
            if(TextUtils.equals(text, ((TextView)view).getText())) {
                this.handleMessageAction(3);
            } else {
                text = this.fragment.getString(R.string.xhalo_friend_profile_send_message);
                if(TextUtils.equals(text, ((TextView)view).getText())) {
                    this.handleMessageAction(4);
                }
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The two lists are told apart by their adapter, because both register this object as
        // their item listener.
        Adapter adapter = adapterView.getAdapter();
        if(adapter == this.filterAdapter) {
            Cursor contactInfo = (Cursor)this.filterAdapter.getItem(position);
            if(contactInfo != null) {
                ContactRow contactRow = new ContactRow(contactInfo);
                // formatPhone comes from the row, and the raw phone is formatted here only when
                // the row has none; the formatted value is used for the ContactPool lookups, while
                // the dialogs get the raw phone.
                String phone = contactRow.formatPhone;
                if(TextUtils.isEmpty(phone)) {
                    phone = PhoneNumUtil.formatPhone(this.fragment.getActivity(), contactRow.phone);
                }

                int uid = contactRow.uid;
                long contactId = contactRow.contactId;
                String headIconUrl = contactRow.headIconUrl;
                String gender = contactRow.gender;
                boolean showPhone = true;
                // A uid of 0 in the row is filled from ContactPool by formatted phone.
                if(uid == 0) {
                    uid = ContactPool.getInstance().getRankByFormatPhone(phone);
                }

                // Stored profile data for the uid overrides the row's head icon and gender and
                // sets showPhone from the profile's permission.
                ContactInfoStruct info = ContactInfoUtils.getContactInfoByUid(this.fragment.getActivity(), uid);
                if(info != null) {
                    headIconUrl = info.headIconUrl;
                    gender = info.gender;
                    showPhone = info.isShowPhoneAllowed();
                }

                // A contactId of 0 is filled by phone lookup.
                if(contactId == 0L) {
                    contactId = ContactPool.getInstance().getContactIdByFormatPhone(phone);
                }

                // Any phonebook entry (id neither 0 nor -1) forces the number to be shown,
                // whatever the profile says. Example: a profile that hides its phone but has
                // contact id 57 still shows it.
                if(contactId != 0L && contactId != -1L) {
                    showPhone = true;
                }

                // isFlagB decides between the contact dialog and the phone dialog.
                boolean isFriend = ContactPool.getInstance().isFlagB(uid);
                // Only one action dialog is kept; the old one is dismissed before the field is
                // overwritten.
                if(this.actionDialog != null) {
                    this.actionDialog.dismiss();
                }

                if(isFriend) {
                    this.actionDialog = this.showContactDialog(uid, contactRow.phone, contactRow.name, headIconUrl, gender, contactId, showPhone);
                } else {
                    this.actionDialog = this.showPhoneDialog(uid, contactRow.phone, contactRow.name, headIconUrl, gender, false, contactId, false, showPhone);
                }
            }
        } else if(adapter == this.strangerAdapter) {
            // Stranger rows are ContactInfoStruct objects, not cursor rows.
            ContactInfoStruct contactInfo1 = (ContactInfoStruct)this.strangerAdapter.getItem(position);
            if(contactInfo1 != null) {
                if(this.actionDialog != null) {
                    this.actionDialog.dismiss();
                }

                if(ContactPool.getInstance().isFlagB(contactInfo1.uid)) {
                    // Stranger results that pass isFlagB get their phonebook id looked up and are
                    // always shown with their phone.
                    long contactId = ContactPool.getInstance().getContactIdByFormatPhone(contactInfo1.phone);
                    this.actionDialog = this.showContactDialog(contactInfo1.uid, contactInfo1.phone, contactInfo1.name, contactInfo1.headIconUrl, contactInfo1.gender, contactId, true);
                } else {
                    // Other strangers open the phone dialog with contact id -1 and the struct's
                    // own showPhone flag.
                    this.actionDialog = this.showPhoneDialog(contactInfo1.uid, contactInfo1.phone, contactInfo1.name, contactInfo1.headIconUrl, contactInfo1.gender, true, -1L, false, contactInfo1.showPhone);
                }
            }
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        Adapter adapter = adapterView.getAdapter();
        if(adapter == this.filterAdapter) {
            Cursor contactInfo = (Cursor)adapter.getItem(position);
            if(contactInfo != null) {
                ContactRow contactRow = new ContactRow(contactInfo);
                // Unlike onItemClick, the raw phone is always reformatted here and the row's
                // formatPhone is used only as a test.
                String phone = PhoneNumUtil.formatPhone(this.fragment.getActivity(), contactRow.phone);
                int uid = contactRow.uid;
                if(uid == 0) {
                    uid = ContactPool.getInstance().getRankByFormatPhone(phone);
                }

                // Accounts that pass isFlagB get the call-history-only menu when the row has no
                // formatted phone, the copy menu when the phone is marked in ContactPool, and
                // otherwise the menu that offers adding a contact. Other rows get the recent menu
                // when no account is found, else the add-friend menu.
                if((ContactPool.getInstance()).isFlagB(uid)) {
                    if(TextUtils.isEmpty(contactRow.formatPhone)) {
                        this.showCallHistoryMenu(contactRow);
                    } else if(ContactPool.getInstance().isPhoneMarked(phone)){
                        this.showCopyMenu(contactRow);
                    } else {
                        this.showNewContactMenu(contactRow);
                    }
                } else if(uid == 0) {
                    this.showRecentMenu(contactRow);
                } else {
                    this.showAddFriendMenu(contactRow);
                }
            }
        } else if(adapter == this.strangerAdapter) {
            // The stranger adapter's item is passed unchecked; showStrangerMenu ignores null.
            this.showStrangerMenu((ContactInfoStruct)this.strangerAdapter.getItem(position));
        }

        return true;
    }

    /**
     * Builds "label:text", or just the text when the label is empty. Example: label "Mobile" and
     * text "12345" copy "Mobile:12345".
     */
    final void copyText(String label, String text) {
        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(label)) {
            builder.append(label).append(":");
        }

        builder.append(text);
        DisplayUtils.copyToClipboard(this.fragment.getActivity(), builder.toString());
    }


    /**
     * The previous menu dialog is dismissed only if it is still showing; the new dialog offers
     * cancel or a normal dial of the given number.
     */
    private void showNoNetworkDialog(String number) {
        if(this.menuDialog != null && this.menuDialog.isShowing()) {
            this.menuDialog.dismiss();
        }

        this.menuDialog = new DialogButtonIds(this.fragment.getActivity());
        this.menuDialog.setMessage(R.string.xhalo_no_network_when_free_phone_call);
        this.menuDialog.setNegativeButton(this.fragment.getString(R.string.xhalo_cancel), new CancelNoNetworkListener(this));
        this.menuDialog.setPositiveButton(this.fragment.getString(R.string.xhalo_dial_call), new DialNoNetworkListener(this,number));
        this.menuDialog.show();
    }

    /**
     * With no network the no-network dialog is shown instead of the call; otherwise the same
     * number is passed to startP2pCall in both number slots.
     */
    final void dialPhone(int uid, String phoneNumber, long contactId, String requestId) {
        Activity activity = this.fragment.getActivity();
        if(!NetworkUtil.isNetworkConnected(activity)) {
            this.showNoNetworkDialog(phoneNumber);
        } else {
            this.isCallPending = true;
            PhoneCallUtil.startP2pCall(this.fragment.getActivity(), uid, phoneNumber, phoneNumber, this.taskCallback);
        }

    }

    /**
     * Builds and shows a detail dialog and returns it so the caller can store it as actionDialog.
     */
    public Dialog showContactDialog(int uid, String phoneNumber, String name, String headIconUrl, String gender, long contactId, boolean showPhone) {
        boolean isNetWorkOK = NetworkUtil.isNetworkConnected(this.fragment.getActivity());
        ContactDetailDialog dialog = new ContactDetailDialog(this.fragment.getActivity());
        dialog.setTitle(name);
        // The phone line is blank only when showing is not allowed and there is no phonebook
        // entry. Example: showPhone false with contactId 0 blanks it, while contactId 12 shows it.
        if(!showPhone && (contactId == 0L || contactId == -1L)) {
            dialog.setPhone("");
        } else {
            dialog.setPhone(phoneNumber);
        }

        // The dial button needs both a number and permission to show it.
        if(!TextUtils.isEmpty(phoneNumber) && showPhone) {
            dialog.addButton(R.string.xhalo_dial_call, new DialListener(this, phoneNumber));
        }

        // The message button and free-call action exist only online; offline the free call is
        // removed and a tip replaces the message.
        if(isNetWorkOK) {
            dialog.addButton(R.string.xhalo_message, new MessageListener(this,uid, phoneNumber));
            dialog.setFreeCallAction(new FreeCallListener(this, uid, phoneNumber, contactId, headIconUrl));
            dialog.setMessage("");
        } else {
            dialog.setFreeCallAction((ContactDetailDialog.FreeCallCallback)null);
            dialog.setMessage(this.fragment.getString(R.string.xhalo_dial_without_network_tip));
        }

        dialog.show();
        return dialog;
    }

    /**
     * The title falls back to the phone when there is no name, and the phone line is then left
     * empty so the number is not shown twice.
     */
    public Dialog showPhoneDialog(int uid, String phoneNumber, String name, String headIconUrl, String gender, boolean showMessage, long contactId, boolean isContactPhone, boolean showPhone) {
        ContactDetailDialog dialog = new ContactDetailDialog(this.fragment.getActivity());
        String title = TextUtils.isEmpty(name) ? phoneNumber : name;
        dialog.setTitle(title);
        dialog.setPhone(title.equals(phoneNumber) ? "" : phoneNumber);
        // A real account uses the friend layout with the given showPhone. No account with a mobile
        // number also uses it, but with showPhone forced true. Any other number gets the stranger
        // layout.
        if(uid != 0 && uid != -1) {
            this.configureFriendDialog(dialog, uid, phoneNumber, name, headIconUrl, gender, contactId, isContactPhone, showPhone);
        } else if(PhoneNumUtil.getPhoneType(this.fragment.getActivity(), phoneNumber) == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
            this.configureFriendDialog(dialog, uid, phoneNumber, name, headIconUrl, gender, contactId, isContactPhone, true);
        } else {
            this.configureStrangerDialog(dialog, phoneNumber, contactId, isContactPhone);
        }

        dialog.show();
        return dialog;
    }

    /**
     * The dial button is always added; the free call needs both a supported number and a network,
     * and each missing condition sets its own tip.
     */
    private void configureStrangerDialog(ContactDetailDialog dialog, String phoneNumber, long contactId, boolean isContactPhone) {
        Context context = this.fragment.getActivity().getApplicationContext();
        boolean isSupportedPhone = PhoneNumUtil.isSupportedPhone(context, phoneNumber);
        boolean isNetWorkOK = NetworkUtil.isNetworkConnected(this.fragment.getActivity());
        // StrangerDialListener receives the number for the dial button.
        dialog.addButton(R.string.xhalo_dial_call, new StrangerDialListener(this, phoneNumber));
        if(isSupportedPhone) {
            if(isNetWorkOK) {
                dialog.setFreeCallAction(new StrangerFreeCallListener(this, phoneNumber, contactId));
            } else {
                dialog.setFreeCallAction((ContactDetailDialog.FreeCallCallback)null);
                dialog.setMessage(this.fragment.getString(R.string.xhalo_dial_without_network_tip));
            }
        } else {
            dialog.setFreeCallAction((ContactDetailDialog.FreeCallCallback)null);
            dialog.setMessage(this.fragment.getString(R.string.xhalo_dial_contact_with_no_support_phone_tip));
        }

    }

    /**
     * Same free-call gating as the stranger layout, but the dial button depends on showPhone and
     * an add-friend button for the uid is always added.
     */
    private void configureFriendDialog(ContactDetailDialog dialog, int uid, String phoneNumber, String name, String headIconUrl, String gender, long contactId, boolean isContactPhone, boolean showPhone) {
        Context context = this.fragment.getActivity().getApplicationContext();
        boolean isSupportedPhone = PhoneNumUtil.isSupportedPhone(context, phoneNumber);
        boolean isNetWorkOK = NetworkUtil.isNetworkConnected(this.fragment.getActivity());
        if(showPhone) {
            dialog.addButton(R.string.xhalo_dial_call, new FriendDialListener(this, phoneNumber));
        }

        dialog.addButton(R.string.xhalo_menu_plus_friend, new PlusFriendListener(this,uid, name));
        if(isSupportedPhone) {
            if(isNetWorkOK) {
                dialog.setFreeCallAction(new FriendFreeCallListener(this, phoneNumber, uid, headIconUrl));
                dialog.setMessage("");
            } else {
                dialog.setFreeCallAction((ContactDetailDialog.FreeCallCallback)null);
                dialog.setMessage(this.fragment.getString(R.string.xhalo_dial_without_network_tip));
            }
        } else {
            dialog.setFreeCallAction((ContactDetailDialog.FreeCallCallback)null);
            dialog.setMessage(this.fragment.getString(R.string.xhalo_dial_contact_with_no_support_phone_tip));
        }

    }

    /**
     * Acts only when the filter has exactly one row, the same case in which
     * updateAddOrInviteButton shows the bar. Action 1 sends the invite SMS and 2 opens the
     * add-friend dialog; any other value does nothing.
     */
    private void handleAddOrInvite(int action) {
        if(this.filterAdapter != null && this.filterAdapter.getCount() == 1) {
            Cursor contactInfo = (Cursor)this.filterAdapter.getItem(0);
            ContactRow contactRow = new ContactRow(contactInfo);
            String phone = contactRow.formatPhone;
            if(TextUtils.isEmpty(phone)) {
                phone = PhoneNumUtil.formatPhone(AppContext.getContext(), contactRow.phone);
            }

            int uid = contactRow.uid;
            // A uid of 0 in the row is resolved by formatted phone, as in onItemClick.
            if(uid == 0) {
                uid = ContactPool.getInstance().getRankByFormatPhone(phone);
            }

            switch(action) {
            case 1:
                CallLogDialogHelper.sendInviteSms(this.fragment.getActivity(), phone, new InviteSmsCallback(this));
                break;
            case 2:
                DialogHelper.showAddFriendDialog(this.fragment.getActivity(), new AddFriendCallback(this,uid,contactRow));
            }
        }

    }

    /**
     * Also limited to a single filter row. Action 3 opens the SMS app with the number converted by
     * toSmsNumber; action 4 opens TimelineActivity with the uid converted to an unsigned chat id.
     */
    private void handleMessageAction(int action) {
        if(this.filterAdapter != null && this.filterAdapter.getCount() == 1) {
            LevelLogUtil.info("jdoe","type:" + action);
            Cursor contactInfo = (Cursor)this.filterAdapter.getItem(0);
            ContactRow contactRow = new ContactRow(contactInfo);
            String phone = contactRow.formatPhone;
            if(TextUtils.isEmpty(phone)) {
                phone = PhoneNumUtil.formatPhone(AppContext.getContext(), contactRow.phone);
            }

            int uid = contactRow.uid;
            if(uid == 0) {
                uid = ContactPool.getInstance().getRankByFormatPhone(phone);
            }

            switch(action) {
            case 3:
                String smsNumber = PhoneNumUtil.toSmsNumber(this.fragment.getActivity(), phone);
                PhoneCallUtil.sendSms(this.fragment.getActivity(), smsNumber, "");
                break;
            case 4:
                long chatId = ChatUtils.toUnsignedLong(uid);
                Intent intent = new Intent(this.fragment.getActivity(), TimelineActivity.class);
                intent.putExtra("extra_chat_id", chatId);
                this.fragment.getActivity().startActivity(intent);
                // After opening the chat the typed digits are cleared, which through
                // onInputChanged resets the search view.
                if(this.t9Panel != null) {
                    this.t9Panel.clearInput();
                }
            }
        }

    }


    /**
     * The call key: asks how to call the typed number (free call or phone call), with the name
     * of the single matching row when there is one.
     */
    final void callTypedNumber() {
        // Silently returns when the helper is detached or the views were never built.
        if (this.fragment == null || this.t9Panel == null) {
            return;
        }
        Activity activity = this.fragment.getActivity();
        String input = this.t9Panel.getCurrentInput();
        if (activity == null || TextUtils.isEmpty(input)) {
            return;
        }
        // When formatPhone gives null, the raw input is used as the formatted number.
        String formatNumber = PhoneNumUtil.formatPhone(activity, input);
        if (formatNumber == null) {
            formatNumber = input;
        }
        String name = null;
        int uid = 0;
        long contactId = 0L;
        // Name, uid and contact id come from the single result row only when that row's formatted
        // phone equals the typed number; a partial match such as a prefix leaves them empty.
        if (this.filterAdapter != null && this.filterAdapter.getCount() == 1) {
            Cursor c = (Cursor) this.filterAdapter.getItem(0);
            if (c != null) {
                ContactRow row = new ContactRow(c);
                if (formatNumber.equals(row.formatPhone)) {
                    name = row.name;
                    uid = row.uid;
                    contactId = row.contactId;
                }
            }
        }
        // Without a matching row the phonebook id is still looked up from the formatted number.
        if (contactId == 0L) {
            contactId = ContactPool.getInstance().getContactIdByFormatPhone(formatNumber);
        }
        // Support is judged on the raw input, while the formatted number is passed on separately
        // for comparison.
        boolean supported = PhoneNumUtil.isSupportedPhone(activity.getApplicationContext(), input);
        this.showCallConfirmDialog(activity, supported, input, uid, contactId, formatNumber, name, this.taskCallback);
    }

    /** Asks for the words of a friend request to the account, then sends it. */
    final void askAddFriend(int uid, String phone) {
        // Without a live activity or a real account id (not 0 or -1) no dialog opens.
        if (this.fragment == null || this.fragment.getActivity() == null || uid == 0 || uid == -1) {
            return;
        }
        DialogHelper.showAddFriendDialog(this.fragment.getActivity(), new AddFriendCallback(this, uid, phone));
    }

    /**
     * Returns the value of ConfigServiceProxy.getRegionCode(), or 0 when the service is unbound;
     * updateAddOrInviteButton compares account ids against this result.
     */
    final int getMyUid() {
        int uid = 0;

        try {
            uid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        return uid;
    }

    /**
     * True only for a non-zero uid whose stored profile exists and disallows showing the phone;
     * unknown uids count as not blocked.
     */
    private boolean isShowPhoneBlocked(int uid) {
        boolean isBlocked = false;
        if(uid != 0) {
            ContactInfoStruct contactInfo = ContactInfoUtils.getContactInfoByUid(this.fragment.getActivity(), uid);
            if(contactInfo != null && !contactInfo.isShowPhoneAllowed()) {
                isBlocked = true;
            }
        }

        return isBlocked;
    }

    /**
     * Items appear in the order added, call history then copy number, and CopyMenuListener gets
     * the row to act on.
     */
    private void showCopyMenu(ContactRow contactRow) {
        if(contactRow != null) {
            if(this.dialog != null) {
                this.dialog.dismiss();
            }

            this.dialog = new ItemOptionsDialog(this.fragment.getActivity());
            this.dialog.setOnItemClickListener(new CopyMenuListener(this, contactRow));
            this.dialog.setTitle(contactRow.name);
            this.dialog.addItem(R.string.xhalo_menu_call_history);
            this.dialog.addItem(R.string.xhalo_menu_copy_phone_number);
            this.dialog.show();
        }

    }

    /**
     * Offers only the call history item.
     */
    private void showCallHistoryMenu(ContactRow contactRow) {
        if(contactRow != null) {
            if(this.dialog != null) {
                this.dialog.dismiss();
            }

            String phoneForDisplay = PhoneNumUtil.formatPhoneForDisplay(this.fragment.getActivity(), contactRow.phone);
            this.dialog = new ItemOptionsDialog(this.fragment.getActivity());
            this.dialog.setOnItemClickListener(new CallHistoryMenuListener(this,contactRow));
            this.dialog.setTitle(contactRow.name);
            this.dialog.addItem(R.string.xhalo_menu_call_history);
            this.dialog.show();
        }

    }

    /**
     * Three items in order: call history, add contact, copy number; the display-formatted phone
     * goes to NewContactMenuListener.
     */
    private void showNewContactMenu(ContactRow contactRow) {
        if(contactRow != null) {
            if(this.dialog != null) {
                this.dialog.dismiss();
            }

            String phoneForDisplay = PhoneNumUtil.formatPhoneForDisplay(this.fragment.getActivity(), contactRow.phone);
            this.dialog = new ItemOptionsDialog(this.fragment.getActivity());
            this.dialog.setOnItemClickListener(new NewContactMenuListener(this, contactRow, phoneForDisplay));
            this.dialog.setTitle(contactRow.name);
            this.dialog.addItem(R.string.xhalo_menu_call_history);
            this.dialog.addItem(R.string.xhalo_menu_add_contact);
            this.dialog.addItem(R.string.xhalo_menu_copy_phone_number);
            this.dialog.show();
        }

    }

    /**
     * Same two items as the copy menu but handled by RecentMenuListener.
     */
    private void showRecentMenu(ContactRow contactRow) {
        if(contactRow != null) {
            if(this.dialog != null) {
                this.dialog.dismiss();
            }

            this.dialog = new ItemOptionsDialog(this.fragment.getActivity());
            this.dialog.setOnItemClickListener(new RecentMenuListener(this,contactRow));
            this.dialog.setTitle(contactRow.name);
            this.dialog.addItem(R.string.xhalo_menu_call_history);
            this.dialog.addItem(R.string.xhalo_menu_copy_phone_number);
            this.dialog.show();
        }

    }

    /**
     * Call history, add friend, copy number, in that order.
     */
    private void showAddFriendMenu(ContactRow contactRow) {
        if(contactRow != null) {
            if(this.dialog != null) {
                this.dialog.dismiss();
            }

            this.dialog = new ItemOptionsDialog(this.fragment.getActivity());
            this.dialog.setOnItemClickListener(new AddFriendMenuListener(this, contactRow));
            this.dialog.setTitle(contactRow.name);
            this.dialog.addItem(R.string.xhalo_menu_call_history);
            this.dialog.addItem(R.string.xhalo_menu_add_friend);
            this.dialog.addItem(R.string.xhalo_menu_copy_phone_number);
            this.dialog.show();
        }

    }

    /**
     * The title falls back to the display phone when the stranger has no name.
     */
    private void showStrangerMenu(ContactInfoStruct contactInfo) {
        if(contactInfo != null) {
            if(this.dialog != null) {
                this.dialog.dismiss();
            }

            final String phoneForDisplay = PhoneNumUtil.formatPhoneForDisplay(this.fragment.getActivity(), contactInfo.phone);
            this.dialog = new ItemOptionsDialog(this.fragment.getActivity());
            this.dialog.setOnItemClickListener(new StrangerMenuListener(this, contactInfo, phoneForDisplay));
            if(TextUtils.isEmpty(contactInfo.name)) {
                this.dialog.setTitle(phoneForDisplay);
            } else {
                this.dialog.setTitle(contactInfo.name);
            }

            this.dialog.addItem(R.string.xhalo_menu_call_history);
            // The add-friend item appears only for a non-zero uid, so with uid 0 the menu has
            // three items instead of four and the later ones move up one place.
            if(contactInfo.uid != 0) {
                this.dialog.addItem(R.string.xhalo_menu_add_friend);
            }

            this.dialog.addItem(R.string.xhalo_menu_add_contact);
            this.dialog.addItem(R.string.xhalo_menu_copy_phone_number);
            this.dialog.show();
        }

    }

    /**
     * Opens CallLogActivity with the phone, chat id and uid as extras, started from the fragment.
     */
    final void openCallLog(long chatId, String phone, int uid) {
        Intent callLogIntent = new Intent(this.fragment.getActivity(), CallLogActivity.class);
        callLogIntent.putExtra("extra_phone", phone);
        callLogIntent.putExtra("extra_chat_id", chatId);
        callLogIntent.putExtra("extra_uid", uid);
        this.fragment.startActivity(callLogIntent);
    }

    /**
     * Compares the ContactPool-normalized number with the self phone; a number that normalizes to
     * null is never counted as self.
     */
    final boolean isSelfNumber(String number) {
        number = (ContactPool.getInstance()).normalizePhone(number);
        return number != null && number.equals((ContactPool.getInstance()).getSelfPhone());
    }

    /**
     * Empty keywords get EMPTY_TASK and leave the stranger adapter untouched. Otherwise old
     * stranger rows are cleared first, and the task type follows the filter row count: any rows
     * choose FriendSearchTask, none choose StrangerSearchTask.
     */
    private FilterContactHelper.FilterSearchTask createSearchTask(Activity activity, String keyword, int filterRealCount, ToastCallback callback) {
        FilterContactHelper.FilterSearchTask task;
        if(TextUtils.isEmpty(keyword)) {
            task = EMPTY_TASK;
        }
        else {
            this.strangerAdapter.clearData();
            if(filterRealCount > 0) {
                // Support is computed from the keyword in the same way for either task type.
                boolean supported = PhoneNumUtil.isSupportedPhone(activity.getApplicationContext(), keyword);
                task = new FriendSearchTask(this, keyword, activity, supported, callback);
            } else {
                boolean supported = PhoneNumUtil.isSupportedPhone(activity.getApplicationContext(), keyword);
                task = new StrangerSearchTask(this, keyword, activity, supported, callback);
            }
        }
        return task;

    }

    /**
     * Shows the call confirm dialog. The button mode is set only when the number is supported and
     * the device is online. Title and subtitle depend on whether the typed number equals
     * formatNumber and whether an account or phonebook entry exists. The chosen action is handled
     * by CallConfirmListener when the dialog is dismissed.
     */
    final void showCallConfirmDialog(Activity activity, boolean isSupportedPhone, String rawNumber, int uid, long contactId, String formatNumber, String name, ToastCallback callback) {
        String number;
        // Only a dialog that is still showing is dismissed before the field is replaced.
        if(this.callDialog != null && this.callDialog.isShowing()) {
            this.callDialog.dismiss();
        }

        this.callDialog = new TipDialog(activity);
        this.callDialog.setStyle(0);
        boolean isNetWorkOK = NetworkUtil.isNetworkConnected(this.fragment.getActivity());
        if(isSupportedPhone && isNetWorkOK) {
            this.callDialog.setButtonMode(0);
        }

        // Formats the raw number the same way callTypedNumber derives formatNumber, so from that
        // caller the two always match and the first branch runs.
        number = PhoneNumUtil.formatPhone(activity, rawNumber);
        if(number == null) {
            number = rawNumber;
        }

        // A missing account id is looked up again by formatted phone before choosing the subtitle.
        if(uid == 0 || uid == -1) {
            uid = ContactPool.getInstance().getRankByFormatPhone(formatNumber);
        }

        // When a real account id is known, this branch sets only the title and leaves subtitle and
        // message unset.
        if(number != null && number.equals(formatNumber)) {
            if(!TextUtils.isEmpty(name)) {
                this.callDialog.setTitle(name);
            } else {
                this.callDialog.setTitle(rawNumber);
            }

            if(uid == 0 || uid == -1) {
                // With a phonebook entry but no account, a mobile number gets the invite subtitle
                // with the share URL; otherwise a supported number gets an empty subtitle and an
                // unsupported one gets the unsupported tip.
                if(contactId != 0L && contactId != -1L) {
                    PhoneNumUtil.YYPhoneNumberType type = PhoneNumUtil.getPhoneType(activity, formatNumber);
                    if(PhoneNumUtil.YYPhoneNumberType.MOBILE == type) {
                        this.callDialog.setSubtitle(activity.getString(R.string.xhalo_dial_contact_with_mobile_phone_tip, new Object[]{ShareContentProvider.getInstance().getShareUrl()}));
                    } else if(isSupportedPhone) {
                        this.callDialog.setSubtitle("");
                    } else {
                        this.callDialog.setMessage(R.string.xhalo_dial_contact_with_no_support_phone_tip);
                    }
                } else if(isSupportedPhone) {
                    this.callDialog.setSubtitle("");
                } else {
                    this.callDialog.setMessage(R.string.xhalo_dial_contact_with_no_support_phone_tip);
                }
            }
        } else {
            // A number whose formatting differs from formatNumber is titled with the raw digits.
            this.callDialog.setTitle(rawNumber);
            if(isSupportedPhone) {
                this.callDialog.setSubtitle("");
            } else {
                this.callDialog.setMessage(R.string.xhalo_dial_contact_with_no_support_phone_tip);
            }
        }

        // Being offline overrides any earlier message for supported numbers.
        if(!isNetWorkOK && isSupportedPhone) {
            this.callDialog.setMessage(R.string.xhalo_dial_without_network_tip);
        }

        // The call or free call is driven from the dismiss listener, which receives the number,
        // the support flag and the callback.
        this.callDialog.setOnDismissListener(new CallConfirmListener(this, isSupportedPhone,activity,rawNumber,callback));
        // The dialog is created in every case but shown only for a live activity.
        if(activity != null && !activity.isFinishing()) {
            this.callDialog.show();
        }

    }


    /**
     * Runs the T9 query on a worker thread and applies the cursor on the main thread. The keyword,
     * matched phone and no-result flag are written during the background step and read in
     * applyResult.
     */
    private class FilterQueryTask extends AsyncTask {
        private long startTime;
        private String keyword;
        private String matchedPhone;
        private boolean hasNoResults;

        /**
         * The start time feeds only the cost log in applyResult.
         */
        private FilterQueryTask() {
            this.startTime = System.currentTimeMillis();
        }

        /**
         * A cancelled query closes its cursor, so the adapter never gets it, and restores the
         * search box.
         */
        @Override
        protected void onCancelled(Object obj) {
            this.releaseCursor((Cursor)obj);
        }

        @Override
        protected String getTag() {
            return "FilterContactHelper##QueryTask";
        }

        /**
         * The single argument passed to execute is the T9 input.
         */
        @Override
        protected Object doInBackground(Object[] obj) {
            return this.queryCursor((String) obj[0]);
        }

        @Override
        protected void onPostExecute(Object obj) {
            this.applyResult((Cursor)obj);
        }

        protected Cursor queryCursor(String... params) {
            // params[0] is the T9 input handed to execute. It is stored so applyResult can give
            // the adapter the keyword this cursor was built from, not the latest input.
            this.keyword = params[0];
            // The keyword is wrapped in % and escaped by sqlEscapeString into a quoted substring
            // pattern; for example input 26 becomes '%26%' and matches any column containing 26.
            Cursor cursor = null;
            // The caller's own number is excluded from both halves of the query; when ContactPool
            // has none, an empty quoted SQL literal keeps the statement valid.
            String selfPhone = (ContactPool.getInstance()).getSelfPhone();
            if(selfPhone == null) {
                selfPhone = "\'\'";
            } else {
                selfPhone = DatabaseUtils.sqlEscapeString(selfPhone);
            }

            // Friends matched by remark, name or visible phone, united with phonebook entries that are not already shown as friends
            String sql = String.format(" select * from ( select t1._id as _id, t2.contact_id as contact_id, t1.uid as uid, t1.name as name, t1.pinyin1 as pinyin, name_t91 as n_t91, name_t92 as n_t92,  t1.phone as phone, t1.phone as format_phone, remark, remark_pinyin1 as remark_pinyin, remark_t91, remark_t92, 0 as type, t1.head_icon_url as head_icon_url, t1.gender as gender,  t2.name as contact_name, t2.t91 as c_t91, t2.t92 as c_t92, t2.pinyin1 as contact_pinyin,  (case  when remark_t92 like %1$s then 0  when t2.t92 like %1$s then 1  when name_t92 like %1$s then 2  when remark_t91 like %1$s then 3  when t2.t91 like %1$s then 4  when name_t91 like %1$s then 5   when t1.phone like %1$s then 6   end) as match_type  from contacts_info as t1 left join sub_phonebook as t2 on t1.phone = t2.format_phone where t1.friend=1 and  t1.phone not null and t1.phone <> \'0\' and t1.phone <> %2$s and t1.type <> 1  and (remark_t92 like %1$s   or t2.t92 like %1$s   or name_t92 like %1$s   or remark_t91 like %1$s  or t2.t91 like %1$s  or name_t91 like %1$s  or (t1.phone like %1$s and t1.show_phone = 1))   group by t1.uid  union   select t1._id, t1.contact_id, t2.uid as uid, t1.name, t1.pinyin1 as pinyin,  t1.t91 as n_t91, t1.t92 as n_t92, t1.phone as phone, t1.format_phone as format_phone,  null as remark, null as remark_pinyin, null as remark_t91, null as remark_t92, 1 as type, t2.head_icon_url as head_icon_url, t2.gender as gender,  t1.name as contact_name, t1.t91 as c_t91, t1.t92 as c_t92, t1.pinyin1 as contact_pinyin,  (case    when t1.t92 like %1$s then 1  when t1.t91 like %1$s then 4  when t1.phone like %1$s then 6   when t1.format_phone like %1$s then 7  end) as match_type from sub_phonebook as t1 left join contacts_info as t2 on t1.format_phone = t2.phone where t1.raw_contact_id = t1.linked_raw_contact_id and t1.format_phone <> %2$s and t1.format_phone not in  (select table1.phone from contacts_info as table1 where table1.friend=1 AND table1.show_phone=1 AND table1.phone IS NOT NULL) and (t1.t92 like %1$s   or t1.t91 like %1$s  or t1.phone like %1$s   or t1.format_phone like %1$s ) )  GROUP BY format_phone HAVING (format_phone <> \'0\' AND format_phone not null)  order by type, match_type, pinyin ", new Object[]{DatabaseUtils.sqlEscapeString("%" + this.keyword + "%"), selfPhone});
            // In the query, match_type ranks where the keyword hit, from 0 for remark_t92 up to 7
            // for a formatted phonebook number. Rows sort by type (friends 0 before phonebook 1),
            // then match_type, then pinyin, and GROUP BY format_phone keeps one row per number.
            // The query runs only while the fragment still has an activity; otherwise null is
            // returned.
            if(FilterContactHelper.this.fragment != null && FilterContactHelper.this.fragment.getActivity() != null) {
                DatabaseHelper.init(FilterContactHelper.this.fragment.getActivity());
                SQLiteDatabase filterDatabase = DatabaseHelper.getDatabase();
                // A missing database also gives a null cursor.
                if(filterDatabase == null) {
                    return cursor;
                }

                cursor = filterDatabase.rawQuery(sql, (String[])null);
                if(cursor != null && cursor.moveToFirst()) {
                    // Column 8 of the select list is format_phone (after _id, contact_id, uid,
                    // name, pinyin, n_t91, n_t92 and phone).
                    this.matchedPhone = cursor.getString(8);
                    this.hasNoResults = false;
                } else {
                    this.matchedPhone = "";
                    this.hasNoResults = true;
                }

                // Only a single result keeps its phone for the add/invite bar
                if(cursor.moveToNext()) {
                    this.matchedPhone = "";
                }
            }

            return cursor;
        }

        /**
         * Used on cancellation: closes the cursor if there is one and shows the search box again.
         */
        protected void releaseCursor(Cursor cursor) {
            if(cursor != null) {
                cursor.close();
            }

            FilterContactHelper.this.topBar.setSearcBoxVisibility(View.VISIBLE);
        }

        /**
         * Applies the cursor only if the fragment still has a live activity, the task was not
         * cancelled and the T9 panel still holds input. In every other case the cursor is closed,
         * the adapter is emptied and the search box returns.
         */
        protected void applyResult(Cursor cursor) {
            LevelLogUtil.info("FilterContactHelper","Filter query cost : " + (System.currentTimeMillis() - this.startTime));
            if(FilterContactHelper.this.fragment != null && FilterContactHelper.this.fragment.getActivity() != null && !FilterContactHelper.this.fragment.getActivity().isFinishing() && !this.isCancelled()) {
                if(!this.isCancelled() && FilterContactHelper.this.t9Panel != null && !TextUtils.isEmpty(FilterContactHelper.this.t9Panel.getCurrentInput())) {
                    // The keyword stored by this task is used, not the panel's current text, so
                    // highlighting matches this cursor.
                    FilterContactHelper.this.filterAdapter.setKeyword(this.keyword);
                    // The cursor is set before startStrangerSearch, because createSearchTask reads
                    // the adapter's row count to choose the friend or stranger task.
                    FilterContactHelper.this.filterAdapter.changeCursor(cursor);
                    if(this.hasNoResults) {
                        // An empty result builds the stranger list, which is the filter list's
                        // empty view, before the stranger search fills it.
                        FilterContactHelper.this.initStrangerList();
                    }

                    FilterContactHelper.this.startStrangerSearch(this.keyword);
                    // The bar is updated after startStrangerSearch has inflated the filter layout
                    // that contains it.
                    FilterContactHelper.this.updateAddOrInviteButton(this.matchedPhone);
                    FilterContactHelper.this.topBar.setSearcBoxVisibility(View.GONE);
                } else {
                    if(cursor != null) {
                        cursor.close();
                    }

                    FilterContactHelper.this.filterAdapter.changeCursor((Cursor)null);
                    FilterContactHelper.this.topBar.setSearcBoxVisibility(View.VISIBLE);
                }

            } else {
                if(cursor != null) {
                    cursor.close();
                }

                FilterContactHelper.this.filterAdapter.changeCursor((Cursor)null);
                FilterContactHelper.this.topBar.setSearcBoxVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receiver stored in visibilityListener through setVisibilityListener; it takes a single
     * visible flag.
     */
    public interface FilterVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Contract for the stranger and friend searches: startStrangerSearch calls start on each new
     * task, and pauseTask and cancelTask forward to the current one.
     */
    public interface FilterSearchTask {
        void start();

        void pause();

        void cancel();
    }
}
