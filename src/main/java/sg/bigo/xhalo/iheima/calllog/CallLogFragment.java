/*
 * Runs the call-log tab: a list of call records with a room header, a T9 dial keypad, first-use
 * tips, a top-bar popup menu and per-record dialogs for calling, shielding, reporting, copying and
 * deleting. Records come from the CallLogManager singleton, which calls back through
 * onCallLogLoaded and onCallLogNeedRefresh; loadCallLogs then copies them into the adapter. The
 * keypad is inflated lazily on the first showKeypad. pushUpAnimation and pushDownAnimation act as
 * busy flags, so showKeypad and hideKeypad do nothing while an animation is pending. Listeners,
 * the content observer and the broadcast receiver are added across onCreateView, onActivityCreated
 * and onServiceBound, and removed in onDestroyView and onDestroy.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.LinkdConnStatListener;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chat.CallLogMenuAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomListActivity;
import sg.bigo.xhalo.iheima.chatroom.x.RandomRoomHelper;
import sg.bigo.xhalo.iheima.contact.filter.FilterContactHelper;
import sg.bigo.xhalo.iheima.contact.files.RegionHelper;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.login2.LoginConfig;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.search.overall.SearchTopBarController;
import sg.bigo.xhalo.iheima.settings.ShieldListActivity;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.util.HarassShieldUtils;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.xhalo.iheima.util.TimeFormatUtils;
import sg.bigo.xhalo.iheima.widget.PhoneEditText;
import sg.bigo.xhalo.iheima.widget.dialog.ChatRoomTipsDialog;
import sg.bigo.xhalo.iheima.widget.dialog.ItemOptionsDialog;
import sg.bigo.xhalo.iheima.widget.keypad.T9PanelView;
import sg.bigo.xhalo.iheima.widget.listview.SwipeListAdapter;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.content.ChatRoomProvider;
import sg.bigo.drarimex.iheima.content.CallRecordUtils;
import sg.bigo.drarimex.iheima.content.ChatRoomDb;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPhotoCache;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.stat.RecordInfo;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.linkd.KeypadVisibilityListener;
import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.drarimex.sdk.util.PermissionUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * Implements many listener interfaces, so one instance is handed to the list, the adapter, the
 * contact filter, the shield helper, the keypad input and the network receiver. Each callback
 * below is reached from one of those sources.
 */
public class CallLogFragment extends BaseFragment implements
		View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		TabHost.OnTabChangeListener, LinkdConnStatListener, CallLogManager.CallLogListener,
		FilterContactHelper.FilterVisibilityListener, HarassShieldUtils.ShieldResultListener,
		PhoneEditText.OnClipDataListener, KeypadVisibilityListener {

	/**
	 * Only one dialog is tracked at a time. Each method that opens a dialog first dismisses the
	 * one held here, so opening menus quickly never stacks two of them.
	 */
	Dialog currentDialog;
	private static final int CHAT_ROOM_TIPS_DELAY = 5000;

    ListView callLogList;
	private View loadingView;
	CallLogAdapter callLogAdapter;
	private MutilWidgetRightTopbar topbar;

	private AudioManager audioManager;

	private EditText phoneInput;
	private TextView numberLocation;

    private TextView phoneInputTitle;

	T9PanelView keypadPanel;
	private ViewGroup tabsForDial;
	Animation pushUpAnimation;
	private Animation pushDownAnimation;
	private Drawable chatOpenIcon;
	private Drawable chatCloseIcon;
	private Drawable chatOtherIcon;
	private Button switchKeypadButton;

	private ViewStub micTestStub;
	private ViewStub noRecordStub;

	/**
	 * Loaded from AppPrefs in onCreateView. When it is false, the first keypad hide inflates the
	 * tips view and saves the flag, so the tips appear only once per install.
	 */
	private boolean tipShown = true;
	View tipsView;
	/**
	 * Remembers whether the tips view should come back when the fragment is shown again after
	 * onHiddenChanged hid it.
	 */
	boolean tipsVisible = false;

	private TextView keypadTitle;

	private FilterContactHelper contactFilter;

	/**
	 * True between onResume and onPause.
	 */
	boolean resumed = false;
	/**
	 * Set only when onActivityCreated runs for a live activity. showKeypad builds the contact
	 * filter only after this is true.
	 */
	private boolean activityReady = false;

	/**
	 * True while the tab id given to onTabChanged is "rooms".
	 */
	boolean inRoomsTab = false;
	private RelativeLayout chatRoomEntry;
	private RelativeLayout randomRoomEntry;
	private RelativeLayout historyEntry;
	private ImageView chatRoomRecommend;
	ImageView randomRoomToast;
	ImageView randomRoomRecommend;
	TextView randomRoomTip;
	/**
	 * Becomes true once linkd reports connected, either in onServiceBound or through state 2 in
	 * onLinkdConnStat. No code here sets it back to false.
	 */
	private boolean randomRoomEnabled = false;

	TextView chatRoomUnread;

	RelativeLayout addMenuLayout;
	private LinearLayout addMenuContainer;
	private View addMask;
	private View tabsMask;
	ImageButton rightMenuButton;

	/**
	 * Built lazily by toggleAddMenu and reused for every later toggle.
	 */
	PopupWindow menuPopup = null;

	private ViewPager viewPager;
	private SearchTopBarController overallSearch;

	private List<RecordInfo> callLogs;
	/**
	 * Set when updateReceiver is registered in onServiceBound, so onDestroy unregisters only a
	 * receiver that was actually registered.
	 */
	private boolean receiverRegistered = false;

	private Runnable delayedTask = new CallLogTask(this);
	View.OnClickListener clickListener = new CallLogClickListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The start time is kept only to log how long view creation took.
		long start = SystemClock.uptimeMillis();
		LevelLogUtil.debug("xhalo-lifecycle", "Enter CallLogFragment#onCreateView");
		View view = inflater.inflate(R.layout.xhalo_fragment_calllog, container, false);
		
		topbar = (MutilWidgetRightTopbar) view.findViewById(R.id.topbar_calllog);
		topbar.setOnTouchListener(this);
		topbar.setBackBtnVisibility(View.GONE);

		// The clipboard listener exists only on the PhoneEditText subclass, so a plain EditText
		// from the layout skips it.
		phoneInput = (EditText) view.findViewById(R.id.phone_input_et);
		if(phoneInput instanceof PhoneEditText){
			((PhoneEditText)phoneInput).setmOnClipDataListener(this);
		}
		numberLocation = (TextView) view.findViewById(R.id.text_num_location);
        phoneInputTitle = (TextView) view.findViewById(R.id.phone_input_title);
        phoneInputTitle.setOnTouchListener(new InputTitleTouchListener(this));

        // The right-hand button is inflated on its own and added to the top bar. It toggles the
        // popup menu through onClick, and the keypad swaps it with phoneInput.
        rightMenuButton = (ImageButton) View.inflate(getActivity(), R.layout.xhalo_topbar_right_multi_call_widget, null);
		rightMenuButton.setOnClickListener(this);
		topbar.addRightWidget(rightMenuButton, true);

		callLogList = (ListView) view.findViewById(R.id.listView_calllog);
		callLogList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // The room header is added as a list header. It holds the chat-room, random-room and
        // history entries that loadCallLogs and updateRandomRoomEntry show and hide.
        View chatRoomView = inflater.inflate(R.layout.xhalo_fragment_calllog_roomheader, null, false);
        chatRoomEntry = (RelativeLayout) chatRoomView.findViewById(R.id.calllog_enter_chatroom);
        randomRoomEntry = (RelativeLayout) chatRoomView.findViewById(R.id.calllog_enter_randomroom);
        historyEntry = (RelativeLayout) chatRoomView.findViewById(R.id.calllog_history);
        chatRoomRecommend = (ImageView) chatRoomView.findViewById(R.id.iv_chat_room_recommond);
        randomRoomToast = (ImageView) chatRoomView.findViewById(R.id.random_chat_room_avatar_toast);
        randomRoomRecommend = (ImageView) chatRoomView.findViewById(R.id.iv_random_chat_room_recommond);
        randomRoomTip = (TextView) chatRoomView.findViewById(R.id.tv_random_chat_room_tip);
        // Once a header is added, ListView wraps the adapter it is given. isCallLogShown unwraps
        // it for this reason.
        callLogList.addHeaderView(chatRoomView);

        loadingView = view.findViewById(R.id.pg_loading);
		// Starts hidden. onActivityCreated shows it only when the manager is still loading.
		loadingView.setVisibility(View.GONE);


		// The inner subclass is used so that emptying the list can also hide historyEntry, a field
		// of this fragment.
		callLogAdapter = new NoHistoryCallLogAdapter(getActivity());
		initialPosition = 0;
		callLogAdapter.setListView(callLogList);
		callLogList.setAdapter(callLogAdapter);
		callLogList.setOnScrollListener(new CallLogScrollListener(this));
		callLogAdapter.setOnItemClickListener((AdapterView.OnItemClickListener) this);
		callLogAdapter.setOnItemLongClickListener((AdapterView.OnItemLongClickListener) this);

		// tabsForDial lives in the host activity, not in this fragment's view, so it is looked up
		// through getActivity().
		tabsForDial = (ViewGroup) getActivity().findViewById(R.id.tabs_for_dail);
		callLogList.setOnTouchListener(this);

		// Each tab icon gets explicit bounds because setCompoundDrawables draws nothing for a
		// drawable without bounds.
		chatOpenIcon = getResources().getDrawable(R.drawable.xhalo_tab_chat_open);
		chatOpenIcon.setBounds(0, 0, chatOpenIcon.getMinimumWidth(), chatOpenIcon.getMinimumHeight());
		chatCloseIcon = getResources().getDrawable(R.drawable.xhalo_tab_chat_close);
		chatCloseIcon.setBounds(0, 0, chatCloseIcon.getMinimumWidth(), chatCloseIcon.getMinimumHeight());
		chatOtherIcon = getResources().getDrawable(R.drawable.xhalo_tab_chat_other);
		chatOtherIcon.setBounds(0, 0, chatOtherIcon.getMinimumWidth(), chatOtherIcon.getMinimumHeight());

		// A true value means the keypad tips were already shown.
		tipShown = AppPrefs.getT9PanelDialogTips(getActivity());
		chatRoomEntry.setOnClickListener(this);
		randomRoomEntry.setOnClickListener(this);

		chatRoomUnread = (TextView) chatRoomEntry.findViewById(R.id.chat_room_invited_unread);

		// Registered here and unregistered in onDestroy. Changes to the chat-room content reach
		// chatRoomObserver on uiHandler.
		getActivity().getContentResolver().registerContentObserver(ChatRoomProvider.CONTENT_URI, false, chatRoomObserver);

		// Runs the first unread-count update right away instead of waiting for the observer.
		postRefresh();
        
        initAddMenu(view);

		LevelLogUtil.debug("CallLog", "CallLogFragment  onCreateView   spead time = " + (SystemClock.uptimeMillis()-start));
		return view;
	}

	/**
	 * Sends UnreadCountUpdater to the database worker thread, so the count is never queried on the
	 * UI thread.
	 */
	final void postRefresh() {
		ThreadHandlers.getDbWorkHandler().post(new UnreadCountUpdater(this));
	}

	private ContentObserver chatRoomObserver = new ChatRoomObserver(this, uiHandler);
	private int initialPosition = 0;

	/**
	 * Enables paste only for clipboard text made only of digits. For example, "12345" enables it,
	 * while "+8612" or an empty clipboard disables it.
	 */
	private void updatePasteButton() {
		String content = DisplayUtils.toPlainText(DisplayUtils.getClipboardText(getActivity()));
		if (!TextUtils.isEmpty(content) && TextUtils.isDigitsOnly(content)) {
			keypadPanel.setPasteButtonEnabled(true);
		} else {
			keypadPanel.setPasteButtonEnabled(false);
		}
	}

	/**
	 * Returns early when the activity is gone or finishing. activityReady then stays false and the
	 * listeners are not added.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LevelLogUtil.debug("xhalo-lifecycle", "Enter CallLogFragment#onActivityCreated");
	    Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            LevelLogUtil.error("xhalo-lifecycle", "Enter CallLogFragment#onActivityCreated activity finished");
            return;
        }

		// Checked by showKeypad before it builds the contact filter.
		activityReady = true;
        keypadTitle = (TextView) getActivity().findViewById(R.id.tv_keypad);
        switchKeypadButton = (Button) getActivity().findViewById(R.id.btn_switch_keypad);
        switchKeypadButton.setVisibility(View.VISIBLE);
        switchKeypadButton.setOnClickListener(new SwitchKeypadClickListener(this));

		// Both listeners are added here; the linkd listener is removed in onDestroy and the
		// manager listener in onDestroyView.
		NetworkReceiver.getInstance().addLinkdConnStatListener(this);
		CallLogManager.getInstance().addListener(this);
        // If the manager is still loading, a reload is requested and the spinner stays visible
        // until onCallLogLoaded or onCallLogNeedRefresh hides it.
        if (!CallLogManager.getInstance().isLoading()) {
            loadCallLogs();
        } else {
            CallLogManager.getInstance().reload();
            loadingView.setVisibility(View.VISIBLE);
        }
        // The keypad opens without animation each time the activity is created, which also
        // inflates keypadPanel for handleIntentNumber below.
        showKeypad(false);

		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		initSearch();
		// Runs after showKeypad so the keypad already exists when the passed number is typed in.
		handleIntentNumber();
    }

	/**
	 * The list's adapter is a wrapper once a header view exists, so it is unwrapped before being
	 * compared by identity with callLogAdapter.
	 */
	final boolean isCallLogShown() {
		ListAdapter adapter = callLogList.getAdapter();
		if(adapter == null ) {
			return false;
		}
		if( adapter instanceof WrapperListAdapter ) {
			adapter = ((WrapperListAdapter)adapter).getWrappedAdapter();
		}
		return (callLogAdapter == adapter);
	}

	/**
	 * Marks every call record as shown only when the launching intent carries a positive
	 * "show_call_count" extra.
	 */
	final void clearCallCount() {
		Intent intent = getActivity().getIntent();
		int newIncomingCallCount = intent.getIntExtra("show_call_count", 0);
		if (newIncomingCallCount > 0) {
			CallRecordUtils.markAllShown(getActivity());
		}
	}

	final int getMissedCallCount() {
		return ChatRoomDb.countPendingInvites(getActivity());
	}

	/**
	 * Builds the search controller once, and only when both the root view and the list exist. It
	 * is called from onActivityCreated and onViewStateRestored, so whichever runs first with a
	 * view creates it.
	 */
	private void initSearch() {
	    if (overallSearch == null) {
            View view = getView();
            if (view != null && callLogList != null) {
                overallSearch = new SearchTopBarController(getActivity(), view, topbar);
                overallSearch.setListener(new SearchOverallListener(this));
            }
        }
	}

    /**
     * Restores the popup-menu, keypad and typed-number state stored by onSaveInstanceState under
     * the KEY_ constants.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        initSearch();
        if (savedInstanceState != null) {
            boolean hasKeypad = savedInstanceState.getBoolean(KEY_KEYPAD, false);
            String t9Input = savedInstanceState.getString(KEY_T9PANEL);
            boolean menuShown = savedInstanceState.getBoolean(KEY_MENU, false);
            // showAddMenu has an empty body, so the saved menu state has no visible effect.
            if (menuShown) {
                showAddMenu();
            }
            // Neither branch animates, so a restored keypad appears in its final state at once.
            if (hasKeypad) {
                showKeypad(false);
            } else {
                hideKeypad(false);
            }
            if (keypadPanel != null) {
                keypadPanel.setInputString(t9Input);
            }
        }
    }

    /**
     * The header entries follow the records: the history entry appears only when at least one
     * record exists. A null list counts as empty.
     */
    final void loadCallLogs() {
		callLogs = CallLogManager.getInstance().getRecords();

        chatRoomEntry.setVisibility(View.VISIBLE);
		if (callLogs == null || callLogs.size() == 0) {
			historyEntry.setVisibility(View.GONE);
		} else {
			historyEntry.setVisibility(View.VISIBLE);
		}

		// The adapter copies the records into its own list, so later changes to callLogs do not
		// reach the rows.
		callLogAdapter.setCallLogs(callLogs);
	}

	/**
	 * Keys for the saved instance state written by onSaveInstanceState and read back by
	 * onViewStateRestored.
	 */
	private static final String KEY_T9PANEL = "CallLog:T9Panel";
	private static final String KEY_KEYPAD = "CallLog:KeyPad";
	private static final String KEY_MENU = "CallLog:menu";

	/**
	 * The typed number is stored only if the keypad was ever inflated. The menu flag is stored
	 * only if the menu layout was found.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (keypadPanel != null) {
			outState.putString(KEY_T9PANEL, keypadPanel.getCurrentInput());
		}
        outState.putBoolean(KEY_KEYPAD, isKeypadShown());
		if (addMenuLayout != null) {
			outState.putBoolean(KEY_MENU, addMenuLayout.getVisibility() == View.VISIBLE);
		}
	}

	/**
	 * Depends on permission 27: while logged in without it, the no-record tip replaces the
	 * mic-test tip. Otherwise the mic-test tip is shown once, until its preference is set.
	 */
	@Override
	public void onStart() {
        super.onStart();
		if (needsRecordPermission()) {
            hideMicTestTip();
            showNoRecordTip();
        } else {
            hideNoRecordTip();
            updateMicTestTip();
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		// The clipboard may have changed while the fragment was paused, so the paste state is
		// checked again.
		updatePasteButton();

        if (overallSearch != null) {
            overallSearch.scheduleTopBarAnim(isVisible());
        }
		// The random-room entry is refreshed on each resume, because its frozen time and online
		// count live in preferences.
		updateRandomRoomEntry();
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	

	/**
	 * Removes the manager listener and detaches the filter before the views are gone. The pager
	 * adapter is cleared so it stops holding pages.
	 */
	@Override
	public void onDestroyView() {
	    LevelLogUtil.debug("xhalo-lifecycle", "Enter CallLogFragment#onDestroyView");
	    CallLogManager.getInstance().removeListener(this);
		if (contactFilter != null) {
			contactFilter.detach();
			contactFilter = null;
		}
		if(viewPager != null){
			viewPager.setAdapter(null);
			viewPager = null;
		}
		super.onDestroyView();
	}

	/**
	 * Dismisses the tracked dialog, the dialogs of CallLogDialogHelper and any dialog of the
	 * contact filter.
	 */
	public void dismissDialogs() {
		if(currentDialog != null) {
			currentDialog.dismiss();
		}
		CallLogDialogHelper.dismissDialogs();
		if (contactFilter != null) {
			contactFilter.dismissDialogs();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Dialogs are dismissed whenever the tab is hidden, so none remains over another tab.
		if (hidden) {
			dismissDialogs();
		}

        // When hidden, the tips view is hidden without changing tipsVisible, so it comes back when
        // the tab is shown again.
        if (tipsView != null) {
			if (hidden) {
				tipsView.setVisibility(View.GONE);
			} else {
				if (tipsVisible) {
					tipsView.setVisibility(View.VISIBLE);
				}
			}
		}
        if (switchKeypadButton != null) {
            if (hidden) {
                switchKeypadButton.setVisibility(View.GONE);
            } else {
                switchKeypadButton.setVisibility(View.VISIBLE);
            }
        }
        // The keypad tab icon has three states: close while the keypad is open, open while it is
        // closed, and the other icon while this fragment is hidden.
        if (keypadTitle != null) {
			if (!hidden) {
				if (isKeypadShown()) {
					keypadTitle.setCompoundDrawables(null, chatCloseIcon, null, null);
				} else {
					keypadTitle.setCompoundDrawables(null, chatOpenIcon, null, null);
				}
			} else {
				keypadTitle.setCompoundDrawables(null, chatOtherIcon, null, null);
			}
		}
		// On being shown, notification 21002 is cancelled and the keypad tone preference is read
		// again.
		if (!hidden) {
			NotifyUtil.cancelNotification(getActivity(), 21002);
			updateKeypadTone();
			// popup keypad.
			if (keypadPanel != null && !keypadPanel.getCurrentInput()
                .isEmpty()) {
				// If a number was left in the keypad, the keypad slides back up with animation.
				showKeypad(true);
			}
		}
		// With mustHide false, the passed visibility is not used; the tabs follow whether a number
		// is typed.
		updateTabsVisibility(false, View.VISIBLE);
	}

    /**
     * A keypad that was never inflated counts as hidden.
     */
    final boolean isKeypadShown() {
        return keypadPanel != null && keypadPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing while either animation field is set, which prevents overlapping slide
     * animations.
     */
    final void hideKeypad(boolean withAnim) {
        if (keypadPanel != null && pushDownAnimation == null && pushUpAnimation == null) {
            // With animation, the hiding finishes from the animation listener. Until
            // onKeypadHidden clears pushDownAnimation, showKeypad and hideKeypad both stay inert.
            if (withAnim) {
                pushDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.xhalo_dialog_push_down);
                pushDownAnimation.setInterpolator(getActivity(), android.R.anim.decelerate_interpolator);
                pushDownAnimation.setAnimationListener(new CallLogFragmentAnimListener(this));
                keypadPanel.startAnimation(pushDownAnimation);
            } else {
                updateTabsVisibility(false, View.GONE);
                onKeypadHidden();
            }
            if (keypadTitle != null) {
                keypadTitle.setCompoundDrawables(null, chatOpenIcon, null, null);
            }
        }
    }

    /**
     * Finishes a hide. It clears the animation guard first, so the keypad can be shown again.
     */
    final void onKeypadHidden() {
        pushDownAnimation = null;
        keypadPanel.setVisibility(View.GONE);
        // Only an empty input gives the top-bar slot back to the menu button; a typed number keeps
        // phoneInput visible.
        if (TextUtils.isEmpty(keypadPanel.getCurrentInput())) {
            if (rightMenuButton != null) {
                rightMenuButton.setVisibility(View.VISIBLE);
                phoneInput.setVisibility(View.GONE);
            }

        }
        // The tips stub is inflated once. The preference is written at once, so the tips appear on
        // the first keypad hide only.
        if (!tipShown) {
            if (tipsView == null) {
                ViewStub tipsVStub = (ViewStub) getActivity().findViewById(R.id.t9panel_tips_vstub);
                tipsView = tipsVStub.inflate();
                View gotIt = tipsView.findViewById(R.id.tips_gotit);
                gotIt.setOnClickListener(new FragmentHideListener(this));
            }
            tipsView.setVisibility(View.VISIBLE);
            AppPrefs.setT9PanelDialogTips(getActivity(), true);
            tipShown = true;
            tipsVisible = true;
        }
        // The hint text is updated last, after the visibility changes above it.
        updateHintText();
    }

    /**
     * The tips dialog is shown, and a task that receives it is posted to run CHAT_ROOM_TIPS_DELAY
     * (5000 ms) later.
     */
    final void showChatRoomTips() {
		if (getActivity() == null) {
			return;
		}
		ChatRoomTipsDialog chatRoomTips = new ChatRoomTipsDialog(getActivity(), R.layout.xhalo_layout_chatroom_tips,
				R.id.tips_gotit);
		chatRoomTips.show();
		uiHandler.postDelayed(new ChatRoomTipDismissTask(this, chatRoomTips), CHAT_ROOM_TIPS_DELAY);
	}

    /**
     * Several early returns decide whether the keypad appears: an open search, a missing root
     * view, a contact filter that cannot be built yet, a running animation or a hidden fragment.
     */
    final void showKeypad(boolean withAnim) {
        // phoneInput is swapped in before any early return, so it becomes visible even when the
        // keypad itself does not.
        if (rightMenuButton != null) {
            rightMenuButton.setVisibility(View.GONE);
            phoneInput.setVisibility(View.VISIBLE);
        }
        if (overallSearch != null && overallSearch.isSearchShown()) {
            return;
        }
        if (tipsView != null) {
            tipsView.setVisibility(View.GONE);
            tipsVisible = false;
        }
        View view = getView();
        if (view == null) {
            return;
        }
		// First call only: the stub is inflated and the panel is wired to the input, the location
		// label and the three listener fields.
		if (keypadPanel == null) {
			((ViewStub) view.findViewById(R.id.vs_t9pannel)).inflate();
			keypadPanel = ((T9PanelView) view.findViewById(R.id.t9pannel));
			keypadPanel.updateInputViews(phoneInput, null, true, true);
			keypadPanel.setNumberLocTextView(numberLocation);
            keypadPanel.setOnAfterTextChangedListener(afterTextChangedListener);
            keypadPanel.setOnPhoneInputLongClickListener(longPressListener);
            keypadPanel.setOnPhoneInputTouchListener(touchListener);
			updateKeypadTone();
		}

        updatePasteButton();

		// The filter needs the root view, a live activity and activityReady. Without them the
		// method returns before showing the keypad.
		if (contactFilter == null) {
            if (view != null && getActivity() != null && activityReady) {
                contactFilter = new FilterContactHelper();
                contactFilter.setFragment((BaseFragment) this);
                contactFilter.setRootView(view);
                contactFilter.setTouchListener((View.OnTouchListener) this);
                contactFilter.setVisibilityListener((FilterContactHelper.FilterVisibilityListener) this);
            } else {
                return;
            }
        }
		// keypadPanel can still be null here if the stub inflation did not produce the panel, so
		// it is checked again.
		if (keypadPanel == null || pushDownAnimation != null || pushUpAnimation != null || isHidden()) {
			return;
		}
		keypadPanel.setVisibility(View.VISIBLE);
		// With animation, the tabs and hint are updated by the animation listener. Without it,
		// they are updated immediately.
		if (withAnim) {
			pushUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.xhalo_dialog_push_up);
			pushUpAnimation.setInterpolator(getActivity(), android.R.anim.decelerate_interpolator);
			pushUpAnimation.setAnimationListener(new FragmentAnimationListener(this));
			keypadPanel.startAnimation(pushUpAnimation);
		} else {
			updateTabsVisibility(false, View.VISIBLE);
            updateHintText();
		}
		if (keypadTitle != null) {
			keypadTitle.setCompoundDrawables(null, chatCloseIcon, null, null);
		}
		// hideAddMenu has an empty body, so this call has no effect.
		hideAddMenu();
    }

	/**
	 * The three keypad callbacks are made once per fragment and handed to the panel when it is
	 * inflated.
	 */
	private T9PanelView.OnAfterTextChangedListener afterTextChangedListener = new KeypadTextWatcher(this);

	private T9PanelView.OnPhoneInputLongClickListener longPressListener = new KeypadLongClickListener(this);

	private T9PanelView.OnPhoneInputTouchListener touchListener = new KeypadTouchListener(this);

    /**
     * The tone preference defaults to enabled when it was never stored.
     */
    private void updateKeypadTone() {
        if (keypadPanel != null) {
            SharedPreferences sp = getActivity().getSharedPreferences(
                    "xhalo_setting_pref", Context.MODE_PRIVATE);
            boolean isKeypadTone = sp.getBoolean("enable_keypad_tone", true);
            keypadPanel.setToneEnabled(isKeypadTone);
        }
    }

    /**
     * Empties the top-bar search text. It runs before every list click or long press and on
     * touches of the list and filter views.
     */
    private void clearSearch() {
        if (topbar != null && topbar.getSearchBarView() != null) {
            topbar.getSearchBarView().setSearchText("");
        }
    }

	/**
	 * Puts the "phone_number" extra of the launching intent into the keypad. A missing extra only
	 * opens the keypad, because setInputNumber ignores empty numbers.
	 */
	private void handleIntentNumber() {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		Intent intent = activity.getIntent();
		if (intent == null) {
			return;
		}
		String numberFromOutside = intent.getStringExtra("phone_number");
		setInputNumber(numberFromOutside);
	}

	/**
	 * Back closes an open keypad with animation and consumes the key. Otherwise the key goes to
	 * the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isKeypadShown()) {
                hideKeypad(true);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
        	// Because && binds tighter than ||, the host-ready check alone is enough to pass the
        	// key on. Otherwise the activity must exist and a call must be active or ready.
        	Activity activity = getActivity();
        	if (activity != null 
        			&& (P2pCallManager.getInstance(activity.getApplicationContext()).isEngineReady()
        					|| GroupCallManager.getInstance(activity.getApplicationContext()).isGroupCallAlive())
        			|| LoginConfig.getInstance().isHostReady()) {
        		return super.onKeyDown(keyCode, event);
        	} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
					// With no call active, the volume keys change the music stream directly and
					// the event is consumed.
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        		return true;
        	} else {
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        		return true;
        	}
        }
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs once the service is bound: it turns on the connection indicator, registers the
	 * random-room receiver and refreshes the entry.
	 */
	@Override
	public void onServiceBound() {
		super.onServiceBound();
		topbar.setShowConnectionEnabled(true);
		topbar.refreshConnectionState();
		if (!randomRoomEnabled && LinkdHelper.isLinkdConnected()) {
			randomRoomEnabled = true;
		}

		// The three random-room actions (frozen, online total, entry state) all reach
		// updateReceiver. It is unregistered in onDestroy only if receiverRegistered is set.
		IntentFilter filter = new IntentFilter();
		filter.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_UPDATE_RDCHATROOM_FROZEN");
		filter.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_RANDOM_ROOM_ONLINE_TOTAL_UPDATED");
		filter.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_RANDOM_ROOM_ENTRY_STATE_CHANGED");
		getActivity().registerReceiver(updateReceiver, filter);
        receiverRegistered = true;

		updateRandomRoomEntry();
	}

	/**
	 * The expiry is stored in seconds, so the current time is divided by 1000. For example, expiry
	 * 1000 and now 999 means frozen; expiry 0 means never frozen.
	 */
	final boolean isRandomRoomFrozen() {
		long mFrozenExpireTime = AppContext.getAppContext().getSharedPreferences("xhalo_SP_IVITE",
				Context.MODE_PRIVATE).getInt("RDCHATROOM_FROZEN_TIME", 0);
		long mCurrentTime = System.currentTimeMillis() / 1000;
		LevelLogUtil.debug("CallLog", "mFrozenExpireTime = " + mFrozenExpireTime + "mCurrentTime = " + mCurrentTime);
		return mFrozenExpireTime != 0 && mCurrentTime < mFrozenExpireTime;
	}

	/**
	 * Shows one of three tips. Unavailable shows the not-available text; available and frozen
	 * shows the frozen subtitle and the toast icon; available and not frozen shows the online
	 * count.
	 */
	private void updateRandomRoomEntry() {

		SharedPreferences sp = AppContext.getAppContext().getSharedPreferences("xhalo_SP_IVITE",
				Context.MODE_PRIVATE);
		long mFrozenExpireTime = sp.getInt("RDCHATROOM_FROZEN_TIME", 0);
		long mCurrentTime = System.currentTimeMillis() / 1000;
		boolean hasEnter = sp.getBoolean("HAD_ENTER_RDCHATROOM", false);
		boolean isAvailable = RandomRoomHelper.isEntryAvailable();

		LevelLogUtil.debug("CallLog", "mFrozenExpireTime = " + mFrozenExpireTime + "mCurrentTime = " + mCurrentTime);
		if (isAvailable) {
			if (mFrozenExpireTime != 0 && mCurrentTime < mFrozenExpireTime) {
				randomRoomToast.setVisibility(View.VISIBLE);
				randomRoomTip.setText(getString(R.string.xhalo_random_chatroom_frozen_subtitle));
			} else {
				randomRoomToast.setVisibility(View.GONE);
				int onlineCount = RandomRoomHelper.getOnlineCount();
				randomRoomTip.setText(getString(R.string.xhalo_call_log_enter_random_room_content, onlineCount));
			}
		} else {
			randomRoomToast.setVisibility(View.GONE);
			randomRoomTip.setText(R.string.xhalo_random_room_not_available);
		}

		// The recommend dot appears only while the room is available and HAD_ENTER_RDCHATROOM is
		// still false.
		if (isAvailable && !hasEnter) {
			randomRoomRecommend.setVisibility(View.VISIBLE);
		} else {
			randomRoomRecommend.setVisibility(View.GONE);
		}
	}

	/**
	 * Receives the three random-room broadcasts registered in onServiceBound.
	 */
	private BroadcastReceiver updateReceiver = new RandomRoomReceiver(this);

	/**
	 * Hides the spinner that onActivityCreated showed while the manager was still loading, then
	 * reloads the rows.
	 */
	@Override
	public void onCallLogLoaded(List<RecordInfo> records) {
		loadingView.setVisibility(View.GONE);
		loadCallLogs();
	}

	@Override
	public void onCallLogNeedRefresh(int reason) {
		LevelLogUtil.debug("calllog", "onCallLogNeedRefresh ");
		loadingView.setVisibility(View.GONE);
		loadCallLogs();
		// The scroll step is posted to the list, so it runs on a later turn of the UI thread,
		// after loadCallLogs has handed over the new rows.
		callLogList.post(new CallLogFragmentScrollRunnable(this, reason));
	}

	/**
	 * Once randomRoomEnabled is true, later state changes are ignored; only state 2 sets it.
	 */
	@Override
	public void onLinkdConnStat(int stat) {
		if(randomRoomEnabled) {
			return ;
		}
		if(stat == 2) {
			randomRoomEnabled = true;
		}
	}

	/**
	 * Shows the keypad first so that keypadPanel is inflated. If it is still null, or the number
	 * is empty, nothing is typed.
	 */
	public void setInputNumber(String number) {
		if (!isKeypadShown()) {
			showKeypad(false);
		}
		if (TextUtils.isEmpty(number) || keypadPanel == null) {
			return;
		}
		keypadPanel.setInputString(number);
	}

	/**
	 * Opens CallLogActivity. The record's updateTime, title and count go in as the chat-id, phone
	 * and uid extras.
	 */
	private void openCallLogDetail(RecordInfo record) {
		final MessageTypeResolver mtr = (MessageTypeResolver) record.payload;
		Intent intent = new Intent(getActivity(), CallLogActivity.class);
		intent.putExtra("extra_chat_id", mtr.updateTime);
		intent.putExtra("extra_phone", mtr.title);
		intent.putExtra("extra_uid", mtr.count);
		startActivity(intent);
	}

	/**
	 * Removes the row and also deletes the stored records, through the adapter.
	 */
	private void deleteRecord(int position) {
		callLogAdapter.deleteRecord(position);
	}

	/** Deletes the stored call records of the record's chat (and number). */
	final void deleteCallRecord(RecordInfo record) {
		if (record == null || !(record.payload instanceof MessageTypeResolver) || getActivity() == null) {
			return;
		}
		MessageTypeResolver mtr = (MessageTypeResolver) record.payload;
		CallRecordUtils.deleteCallLogs(getActivity(), mtr.updateTime, mtr.title);
	}

	/** Takes the record out of the shown list (the stored records are left alone). */
	final void removeCallRecordFromList(RecordInfo record) {
		if (callLogAdapter == null || record == null) {
			return;
		}
		for (int i = 0; i < callLogAdapter.getCount(); i++) {
			if (callLogAdapter.getItem(i) == record) {
				callLogAdapter.removeAt(i);
				return;
			}
		}
	}

	/**
	 * Opens the same detail screen as openCallLogDetail, starting from the payload instead of the
	 * record.
	 */
	final void showRecordDetail(MessageTypeResolver mtr) {
		if (mtr == null || getActivity() == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), CallLogActivity.class);
		intent.putExtra("extra_chat_id", mtr.updateTime);
		intent.putExtra("extra_phone", mtr.title);
		intent.putExtra("extra_uid", mtr.count);
		startActivity(intent);
	}

	final void deleteRecordAt(int position) {
		deleteRecord(position);
	}

	final void openRecordDetail(RecordInfo record) {
		openCallLogDetail(record);
	}

	final void copyRecordNumber(String name, String phone) {
		copyNumber(name, phone);
	}

	final void toggleRecordShield(MessageTypeResolver mtr) {
		toggleShield(mtr);
	}

	/** Reports the record's user or number (ImpeachActivity, scene 1 for a call). */
	final void impeachRecord(MessageTypeResolver mtr) {
		if (mtr == null || getActivity() == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), sg.bigo.xhalo.iheima.impeach.ImpeachActivity.class);
		intent.putExtra("extra_type", 1);
		if (mtr.count != 0) {
			intent.putExtra("extra_peer_uid", String.valueOf(mtr.count & 0xFFFFFFFFL));
		}
		if (!TextUtils.isEmpty(mtr.title)) {
			intent.putExtra("extra_phone_number", mtr.title);
		}
		intent.putExtra("extra_chat_id", String.valueOf(mtr.updateTime));
		startActivity(intent);
	}

	/** Offers to put the record's number into the phone book (new or existing contact). */
	final void addRecordToContacts(MessageTypeResolver mtr) {
		if (mtr == null || getActivity() == null || TextUtils.isEmpty(mtr.title)) {
			return;
		}
		if (currentDialog != null) {
			currentDialog.dismiss();
		}
		currentDialog = CallLogDialogHelper.showCreateContactTypeDialog(getActivity(), mtr.title, "", "", "", null, null);
	}

	/** A number typed on the keypad: the contact filter searches it and the hints follow. */
	final void onKeypadInput(String number) {
		if (contactFilter != null) {
			contactFilter.onInputChanged(number);
		}
		updateTabsVisibility(false, View.VISIBLE);
		updateHintText();
	}

	/** The number input was touched: the first-use tips go away. */
	final void onKeypadInputTouched() {
		if (tipsView != null && tipsVisible) {
			tipsView.setVisibility(View.GONE);
			tipsVisible = false;
		}
	}

	/** Shows the number of room invitations not read yet on the chat-room entry. */
	final void updateChatRoomUnread() {
		final android.content.Context context = getActivity() == null ? null : getActivity().getApplicationContext();
		if (context == null || chatRoomUnread == null) {
			return;
		}
		ThreadHandlers.getDbWorkHandler().post(new Runnable() {
			@Override
			public void run() {
				// The database count runs on the worker thread; the views are then updated back on
				// uiHandler.
				final int count = sg.bigo.drarimex.iheima.content.ChatRoomDb.countPendingInvites(context);
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// The fragment may have been detached while the count was running, so the
						// views are checked again.
						if (chatRoomUnread == null || getActivity() == null) {
							return;
						}
						// Counts above 99 show "99+", for example 120 shows "99+". A count of zero
						// hides the badge.
						chatRoomUnread.setText(count > 99 ? "99+" : String.valueOf(count));
						chatRoomUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
					}
				});
			}
		});
	}

	/**
	 * Menu for a user whose record has neither a title nor a url. Its items are history, shield or
	 * unshield, and delete.
	 */
	private Dialog showStrangerMenu(RecordInfo record, int position) {
		ItemOptionsDialog menu = null;
		if (record == null) {
			return menu;
		}
		MessageTypeResolver mtr = (MessageTypeResolver) record.payload;
		if (mtr == null) {
			return menu;
		}
		menu = new ItemOptionsDialog(getActivity());
		String displayName = NameAndAvatarUtils.getDisplayName(getActivity(), mtr);
		String nickName = NameAndAvatarUtils.getNickSuffix(getActivity(), mtr);
		// When the name and nickname together are empty, the record's title is used as the dialog
		// title.
		final String fullName = displayName + nickName;

		// A UserMenuAction is given the record and its position when the menu is built.
		menu.addAction(new UserMenuAction(this, record, mtr, position));
		if (TextUtils.isEmpty(fullName)) {
			menu.setTitle(mtr.title);
		} else {
			menu.setTitle(fullName);
		}
		// The shield item's label shows the current shield state when the menu is built.
		menu.addItem(R.string.xhalo_menu_call_history);
		menu.addItem(getShieldLabelRes(mtr));
		menu.addItem(R.string.xhalo_menu_contact_delete);
		menu.show();
		return menu;
	}

	/**
	 * Menu for a user with a title or url. hasSeq picks the callback, and the add-contact item
	 * appears only without hasSeq, which moves every later item down by one.
	 */
	private Dialog showCallMenu(RecordInfo record, int position,
			boolean hasSeq) {
		ItemOptionsDialog menu = null;
		if (record == null) {
			return menu;
		}
		MessageTypeResolver mtr = (MessageTypeResolver) record.payload;
		if (mtr == null) {
			return menu;
		}
		menu = new ItemOptionsDialog(getActivity());
		String displayName = NameAndAvatarUtils.getDisplayName(getActivity(), mtr);
		String nickName = NameAndAvatarUtils.getNickSuffix(getActivity(), mtr);
		final String fullName = displayName + nickName;

		if (hasSeq) {
			menu.addAction(createCallAction(record, position));
		} else {
			menu.addAction(createContactAction(record, position));
		}
		if (TextUtils.isEmpty(fullName)) {
			menu.setTitle(mtr.title);
		} else {
			menu.setTitle(fullName);
		}
		menu.addItem(R.string.xhalo_menu_call_history);
		if (!hasSeq) {
			menu.addItem(R.string.xhalo_menu_add_contact);
		}
		menu.addItem(R.string.xhalo_menu_copy_phone_number);
		menu.addItem(getShieldLabelRes(mtr));
		menu.addItem(R.string.xhalo_menu_call_impeach);
		menu.addItem(R.string.xhalo_menu_contact_delete);
		menu.show();
		return menu;
	}

	/**
	 * Menu for records whose count is zero. Unlike the other two menus, its title never falls back
	 * to the record's title.
	 */
	private Dialog showContactMenu(RecordInfo record, int position,
								   boolean hasSeq) {
		ItemOptionsDialog menu = null;
		if (record == null) {
			return menu;
		}
		MessageTypeResolver mtr = (MessageTypeResolver) record.payload;
		if (mtr == null) {
			return menu;
		}
		menu = new ItemOptionsDialog(getActivity());
		if (hasSeq) {
			menu.addAction(createRecordAction(record, position));
		} else {
			menu.addAction(createStrangerAction(record, position));
		}

		String name = NameAndAvatarUtils.getDisplayName(getActivity(), mtr);
		String nickName = NameAndAvatarUtils.getNickSuffix(getActivity(), mtr);
		menu.setTitle(name + nickName);
		menu.addItem(R.string.xhalo_menu_call_history);
		if (!hasSeq) {
			menu.addItem(R.string.xhalo_menu_add_contact);
		}
		menu.addItem(R.string.xhalo_menu_copy_phone_number);
		menu.addItem(getShieldLabelRes(mtr));
		menu.addItem(R.string.xhalo_menu_call_impeach);
		menu.addItem(R.string.xhalo_menu_contact_delete);

		menu.show();
		return menu;
	}

	/**
	 * When the activity is gone, the label defaults to shield.
	 */
	private int getShieldLabelRes(MessageTypeResolver mtr) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return R.string.xhalo_shield_contact;
		}
		return HarassShieldUtils.isContactShielded(activity, mtr.count, mtr.title) ? R.string.xhalo_un_shield_contact
				: R.string.xhalo_shield_contact;
	}

	/**
	 * Unshielding runs directly and reports back through onResult. Shielding opens
	 * ShieldListActivity with a one-item list already selected.
	 */
	private void toggleShield(MessageTypeResolver mtr) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if(HarassShieldUtils.isContactShielded(activity, mtr.count, mtr.title)) {
			HarassShieldUtils.unshieldContact(activity, mtr.count, mtr.title, this);
		} else {

			// The uid comes from count and the phone from title, the same fields that
			// isContactShielded checks.
			SimpleContactStruct contactInfo = new SimpleContactStruct();
			contactInfo.uid = mtr.count;
			contactInfo.phone = mtr.title;

			List<SimpleContactStruct> list = new ArrayList<SimpleContactStruct>();
			list.add(contactInfo);
			Intent shie = new Intent();
			shie.setClass(getActivity(), ShieldListActivity.class);
			shie.putExtra("is_shield_contact", true);
			shie.putExtra("open_and_shield", true);
			shie.putParcelableArrayListExtra("select_from", (ArrayList<? extends Parcelable>) list);
			startActivity(shie);
		}
		
	}

	/**
	 * The four factories below each return null for a missing record or payload. Each builds the
	 * display name as name plus nickname suffix, as the menus do.
	 */
	private ItemOptionsDialog.ItemCallback createRecordAction(RecordInfo record, int position) {
		if (record == null) {
			return null;
		}

		MessageTypeResolver mtr = (MessageTypeResolver) record.payload;
		if (mtr == null) {
			return null;
		}

        final String name = NameAndAvatarUtils.getDisplayName(getActivity(), mtr)
            + NameAndAvatarUtils.getNickSuffix(getActivity(), mtr);

		return new RecordAction(this, record, mtr, name, position);
	}

	private ItemOptionsDialog.ItemCallback createCallAction(RecordInfo record, int position) {
		if (record == null) {
			return null;
		}

		MessageTypeResolver mtr = (MessageTypeResolver) record.payload;
		if (mtr == null) {
			return null;
		}

		final String name = NameAndAvatarUtils.getDisplayName(getActivity(), mtr)
				+ NameAndAvatarUtils.getNickSuffix(getActivity(), mtr);

		return new CallAction(this, record, mtr, name, position);
	}

	private ItemOptionsDialog.ItemCallback createContactAction(RecordInfo record, int position) {
		if (record == null) {
			return null;
		}
		MessageTypeResolver mtr = (MessageTypeResolver) record.payload;
		if (mtr == null) {
			return null;
		}

		final String name = NameAndAvatarUtils.getDisplayName(getActivity(), mtr)
				+ NameAndAvatarUtils.getNickSuffix(getActivity(), mtr);
		// ContactAction is also told whether the uid is already in ContactPool.
		final boolean inContacts = ContactPool.getInstance().isInContacts(mtr.count);

		return new ContactAction(this, record, mtr, inContacts, name, position);
	}

	private ItemOptionsDialog.ItemCallback createStrangerAction(RecordInfo record, int position) {
		if (record == null) {
			return null;
		}
		MessageTypeResolver mtr = (MessageTypeResolver) record.payload;
		if (mtr == null) {
			return null;
		}
		final String name = NameAndAvatarUtils.getDisplayName(getActivity(), mtr)
				+ NameAndAvatarUtils.getNickSuffix(getActivity(), mtr);

		return new StrangerAction(this, record, mtr, name, position);
	}

	/**
	 * Joins the name and number with a colon unless the name is empty or equal to the number. For
	 * example, name "Home" and "5550100" gives "Home:5550100", while name "5550100" gives
	 * "5550100".
	 */
	private void copyNumber(String name, String phone) {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(name) && !name.equals(phone)) {
			sb.append(name).append(":");
		}
		sb.append(phone);
		DisplayUtils.copyText(getActivity(), sb.toString());
	}

	/**
	 * Only clicks from callLogList are handled, and the item is looked up by the position given.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		clearSearch();

		if (parent == callLogList) {
			RecordInfo record = (RecordInfo) callLogAdapter.getItem(position);
			onRecordClicked(record);
		}
	}

	/**
	 * Picks the dialog by identity. A count of zero with seqId 0 or -1 gets the stranger dialog; a
	 * non-zero count gets the user dialog; any other seqId gets the system-contact dialog.
	 */
	private void onRecordClicked(RecordInfo record) {
		if (record != null) {
			MessageTypeResolver mtr = (MessageTypeResolver) record.payload;

			String phoneNumber = mtr.title;
			// A parse result with an empty second element, or a NumberFormatException, falls back
			// to the raw title.
			try {
				Pair result = PhoneNumUtil.parsePhone(getActivity(), mtr.title);
				if ((result != null) && (!TextUtils.isEmpty((CharSequence) result.second))) {
					phoneNumber = (String) result.second;
				} else {
					phoneNumber = mtr.title;
				}
			} catch (NumberFormatException e) {
				phoneNumber = mtr.title;
				LevelLogUtil.warn("xhalo-contact", "profile setting.onPullDone parse phone fail:" + mtr.title);
			}
			if (mtr.count == 0 && (mtr.seqId == 0 || mtr.seqId == -1)) {
				if(currentDialog != null) {
					currentDialog.dismiss();
				}
                currentDialog = CallLogDialogHelper.showStrangerDialogWithCallback(getActivity(), phoneNumber, true, new StrangerDialogCallback(this));
			} else if (mtr.count != 0 ) {
				if(currentDialog != null) {
					currentDialog.dismiss();
				}
                currentDialog = CallLogDialogHelper.showHuanjuUserDialogWithCallback(getActivity(), mtr, new ContactDialogCallback(this));
			} else if (mtr.seqId != 0 && mtr.seqId != -1) {// system contacts.
				if(currentDialog != null) {
					currentDialog.dismiss();
				}
				currentDialog = CallLogDialogHelper.showContactDialogWithCallback(getActivity(), mtr, new NumberDialogCallback(this));
			}

			// Runs whichever dialog was chosen, so opening a record also marks it read.
			openRecordTarget(record);
		}
	}

	/**
	 * Only records with a positive type are marked read, and notification 21002 is cancelled. The
	 * read mark is chosen by uid and phone, by chat id when there is no title, or by phone when
	 * there is no uid.
	 */
	private void openRecordTarget(RecordInfo record) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (record == null) {
			return;
		}
	    MessageTypeResolver mtr = (MessageTypeResolver) record.payload;
		if (record.type > 0) {
			if (mtr.count != 0) {
				if (!TextUtils.isEmpty(mtr.title)) {
					CallRecordUtils.markReadByUid(activity, mtr.count, mtr.title);
				} else {
					CallRecordUtils.markReadByChatId(activity, mtr.updateTime);
				}
			} else {
				CallRecordUtils.markReadByPhone(activity, mtr.title);
			}
			NotifyUtil.cancelNotification(getActivity(), 21002);
		}
	}

	/**
	 * The keypad is closed before the menu opens, so the menu is not covered by it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		clearSearch();
		if (isKeypadShown()) {
			hideKeypad(true);
		}

		if (parent == callLogList) {
			RecordInfo record = (RecordInfo) callLogAdapter.getItem(position);
			onRecordLongPressed(record, position);
			return true;
		}
		return false;
	}

	private void onRecordLongPressed(RecordInfo record, int position) {
		if (record != null) {
			MessageTypeResolver mtr = (MessageTypeResolver) record.payload;
			// seqId 0 and -1 both count as having no contact sequence.
			boolean hasSeq = mtr.seqId != 0 && mtr.seqId != -1;
			if (mtr.count != 0) {
				if(currentDialog != null) {
					currentDialog.dismiss();
				}
				// A user with neither title nor url gets the short stranger menu.
				if (TextUtils.isEmpty(mtr.title) && TextUtils.isEmpty(mtr.url)) {
					currentDialog = showStrangerMenu(record, position);
				} else {
					currentDialog = showCallMenu(record, position, hasSeq);
				}
			} else {
				// Records with a zero count go to showRecordMenu, which shows the contact menu.
				showRecordMenu(record, mtr, position, hasSeq);
			}
		}
	}

	private void showRecordMenu(RecordInfo record, MessageTypeResolver mtr, int position, boolean hasSeq) {
		if(currentDialog != null) {
			currentDialog.dismiss();
		}
		// system contacts.
		currentDialog = showContactMenu(record, position, hasSeq);
	}

	/**
	 * Touches on the list, the top bar or the filter views clear the search and return false, so
	 * scrolling and clicks continue. Touches on either mask consume the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == callLogList || v == topbar 
				|| v.getId() == R.id.listView_filter
				|| v.getId() == R.id.filter_container
				|| v.getId() == R.id.listView_stranger_filter
				|| v.getId() == R.id.list_filter_emptyView) {
			clearSearch();
		} else if (v == addMask || v == tabsMask) {
            hideAddMenu();
			return true;
		}
		return false;
	}

	/**
	 * Called when the contact filter's visibility changes. An open keypad is closed, with
	 * animation only when the filter becomes visible.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		if (isKeypadShown()) {
			hideKeypad(visible);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		inRoomsTab = "rooms".equals(tabId);
	}

	@Override
	public void onClipDataChanged() {
		updatePasteButton();
	}

	/**
	 * Asks for a debounced row refresh only when the keypad becomes visible and the list is not
	 * scrolling.
	 */
	@Override
	public void onKeypadVisibilityChanged(boolean visible) {
		if (visible && callLogAdapter != null) {
			if (callLogAdapter.isScrollIdle()) {
				callLogAdapter.scheduleRefresh();
			}
		}
	}

    /**
     * Called by the shield helper. Success shows the sync progress on the host BaseActivity, and
     * failure hides it.
     */
    @Override
    public void onResult(boolean success) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (success) {
            activity.showProgress(R.string.xhalo_shield_sync_ing);
        } else {
            activity.hideProgress();
        }
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Opening the room list hides the recommend dot first, if it is visible.
		if (R.id.calllog_enter_chatroom == id) {
			if (chatRoomRecommend != null && chatRoomRecommend.getVisibility() == View.VISIBLE) {
				chatRoomRecommend.setVisibility(View.GONE);
			}
			startActivity(new Intent(getActivity(), ChatRoomListActivity.class));
		} else if (R.id.topbar_right_mutil_call_btn == id) {
			toggleAddMenu(v);
		}
	}

	/**
	 * Static adapter that keeps its own copy of the records and debounces row refreshes. Scroll
	 * state, photo loads and the keypad all call scheduleRefresh or setScrollState to queue one
	 * refresh 400 ms later.
	 */
	public static class CallLogAdapter extends SwipeListAdapter implements ContactPhotoCache.PhotoListener {

		Context context;
		ListView listView;

		/**
		 * Starts as idle, so a refresh can be scheduled before any scroll event arrives.
		 */
		private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
		private int refreshDelayMs = 400;
		/**
		 * The adapter's own list. setCallLogs copies into it instead of keeping the caller's list.
		 */
		private List<RecordInfo> callLogs = new ArrayList<RecordInfo>();

		private Handler mainHandler;

		public volatile boolean pendingRefresh = false;
		private Runnable refreshRunnable = new CallLogFragmentRefreshRunnable(this);

		/**
		 * Visible range reported by the scroll listener. While lastVisible is zero or below,
		 * getLastVisible treats the whole list as visible.
		 */
		private int firstVisible = 0;
		private int lastVisible = 0;

		/**
		 * The handler is on the main looper, so refreshes run on the UI thread whatever thread
		 * loads the photos.
		 */
		public CallLogAdapter(Context context) {
			this.context = context;
			mainHandler = new Handler(Looper.getMainLooper());
		}

		/**
		 * Clears before copying, so a null argument leaves the list empty rather than stale.
		 */
		public void setCallLogs(List<RecordInfo> records) {
			this.callLogs.clear();
			if (records != null) {
				this.callLogs.addAll(records);
			}
			LevelLogUtil.debug("calllog", "insertRecordFirst setCallLogs "+ SystemClock.uptimeMillis());
			notifyDataSetChanged();
		}

		/**
		 * Empty by default. NoHistoryCallLogAdapter overrides it.
		 */
		public void onListEmpty() {

		}

		/**
		 * Set list view to this view.
		 */
		public void setListView(ListView listView) {
		    this.listView = listView;
		}

		/**
		 * Get record count.
		 * 
		 * @return record count.
		 */
		@Override
		public int getCount() {
			return callLogs.size();
		}

		/**
		 * Get specific record by ind.
		 * 
		 * @param position position.
		 * @return record.
		 */
		@Override
		public Object getItem(int position) {
			// Out-of-range positions return null instead of throwing, and callers check for null.
			if (position < 0 || position >= callLogs.size()) {
				return null;
			}
			return callLogs.get(position);
		}

		/**
		 * Get record id by ind.
		 * 
		 * @param position position.
		 * @return record id.
		 */
		@Override
		public long getItemId(int position) {
			// The id is the position, so ids change whenever rows are removed.
			return position;
		}

		@Override
		public boolean isSwipeEnabled(int position) {
			return true;
		}

		/**
		 * Builds the delete button shown when a row is swiped, reusing convertView when one is
		 * given.
		 */
		@Override
		public View getRightView(Context context, int position, View convertView, ViewGroup parent) {
			Button deleteBtn = (Button) convertView;

			if (deleteBtn == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				deleteBtn = (Button) inflater.inflate(R.layout.xhalo_layout_right_delete, parent, false);
			}

			// A new listener is set on every bind because a recycled button can belong to a
			// different row.
			deleteBtn.setOnClickListener(new CallLogFragmentItemClickListener(this, position));
			return deleteBtn;
		}

		/**
		 * Return view for list view show.
		 * 
		 * @return record view.
		 */
		@Override
		public View getContentView(Context context, int position, View convertView, ViewGroup parent) {
			// A holder is created and stored as the tag only for a newly inflated row. Recycled
			// rows reuse their tag.
			CallLogViewHolder holder = null;
			if (convertView == null) {
				// New view, inflate view.
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.xhalo_item_calllog, parent, false);
				holder = new CallLogViewHolder();
				holder.bindViews(convertView);
				convertView.setTag(holder);
			} else {
				holder = (CallLogViewHolder) convertView.getTag();
			}

			RecordInfo call = callLogs.get(position);
			holder.bind(this, (MessageTypeResolver) call.payload, call.type, position);

			// Tags carry the record and payload so the shared click listeners can tell which row
			// was tapped.
			holder.detailIcon.setTag(call);
			holder.detailIcon.setOnClickListener(new CallLogFragmentOpenChatClickListener(this));
			holder.avatar.setTag(call.payload);
			holder.avatar.setOnClickListener(new CallLogFragmentContactClickListener(this));

			return convertView;
		}

		/**
		 * Delete current record.
		 * 
		 * @param position position of the record to be deleted.
		 */
		public void deleteRecord(int position) {
			// Deletes the stored records for the row's chat and title first, then removes the row,
			// resets the swipe state and redraws.
			if (callLogs == null || position < 0 || position >= callLogs.size()) {
				return;
			}
			MessageTypeResolver mtr = (MessageTypeResolver) callLogs.get(position).payload;
			CallRecordUtils.deleteCallLogs(context, mtr.updateTime, mtr.title);

			callLogs.remove(position);
			if (callLogs != null && callLogs.size() == 0) {
				onListEmpty();
			}

			resetSwipeState();

			notifyDataSetChanged();
		}

		/** Takes the row at position out of the list only (nothing stored is deleted). */
		public void removeAt(int position) {
			if (callLogs == null || position < 0 || position >= callLogs.size()) {
				return;
			}
			callLogs.remove(position);
			if (callLogs.size() == 0) {
				onListEmpty();
			}
			resetSwipeState();
			notifyDataSetChanged();
		}

		/**
		 * About refresh & lazy loading.
		 */
		public boolean isScrollIdle() {
			return (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}

		public int getFirstVisible() {
			return firstVisible;
		}

		public int getLastVisible() {
			// Before any range is reported, the last row counts as the last visible one. For
			// example, with 5 rows and lastVisible 0, it returns 4.
			if (lastVisible <= 0 && getCount() != 0) {
				lastVisible = getCount() - 1;
			}
			return lastVisible;
		}

		public void setVisibleRange(int firstVisible, int lastVisible) {
			this.firstVisible = firstVisible;
			this.lastVisible = lastVisible;
		}

		/**
		 * Used by bindContent to decide whether an avatar is loaded asynchronously.
		 */
		public boolean isPositionVisible(int position) {
			return (position >= getFirstVisible() && position <= getLastVisible());
		}

		/**
		 * Each loaded photo cancels the pending refresh and posts a new one. For example, three
		 * photos within 400 ms lead to one refresh, 400 ms after the last photo.
		 */
		@Override
		public void onPhotoLoaded(long seq, BitmapDrawable photo) {
			if (isScrollIdle()) {
				mainHandler.removeCallbacks(refreshRunnable);
				mainHandler.postDelayed(refreshRunnable, refreshDelayMs);
			}
		}

		/**
		 * Becoming idle schedules a refresh. Starting to scroll cancels any refresh that is
		 * pending.
		 */
		public void setScrollState(int state) {
			scrollState = state;
			if (isScrollIdle()) {
				mainHandler.removeCallbacks(refreshRunnable);
				mainHandler.postDelayed(refreshRunnable, refreshDelayMs);
			} else {
				mainHandler.removeCallbacks(refreshRunnable);
			}
		}

		/**
		 * Same debounce as onPhotoLoaded, and nothing happens while scrolling.
		 */
		public void scheduleRefresh() {
			if (isScrollIdle()) {
				mainHandler.removeCallbacks(refreshRunnable);
				mainHandler.postDelayed(refreshRunnable, refreshDelayMs);
			}
		}

		/**
		 * View holder that caches a row's views and renders one record into them.
		 */
		class CallLogViewHolder {
			public MessageTypeResolver record;
			public int position;
			private int maxLength = 15;

			public ImageView detailIcon;
			public YYAvatar avatar;
		    public TextView nameText;
			public TextView contentText;
			public TextView timeText;
			public int missedCount;

			public void bindViews(View view) {
				avatar = (YYAvatar) view.findViewById(R.id.iv_avatar);
				nameText = (TextView) view.findViewById(R.id.tv_name);
		        contentText = (TextView) view.findViewById(R.id.tv_content);
		        timeText = (TextView) view.findViewById(R.id.tv_event_time);
		        detailIcon = (ImageView) view.findViewById(R.id.iv_call_log_detail);
			}

			/**
			 * Returns null except for sub types 2 and 3. Values above 1 MB are shown in MB, others
			 * in KB, with two decimals rounded up.
			 */
			private String formatTraffic(Context context, int subType, long traffic) {

				String trafficString = null;

				// traffic is only shown for the sub types 2 and 3
				if (subType == 2 || subType == 3) {
					String type = context.getResources().getString(R.string.xhalo_network_traffic);
					trafficString = "  " + type;

					BigDecimal bigDecimal = new BigDecimal(traffic);
					// Rounding mode 0 is ROUND_UP. For example, 1572864 bytes gives 1.5, so
					// "1.5MB"; exactly 1048576 gives 1.00, which is not above 1, so "1024.0KB".
					float mtraffic = bigDecimal.divide(new BigDecimal(1024 * 1024), 2, 0).floatValue();
					if (mtraffic > 1.0f) {
						trafficString = trafficString + mtraffic + "MB";
					} else {
						float ktraffic = bigDecimal.divide(new BigDecimal(1024), 2, 0).floatValue();
						trafficString = trafficString + ktraffic + "KB";
					}
				}

				return trafficString;

			}

			/**
			 * The row's record type is passed in as count and becomes the badge count only when
			 * the status is 6; any other status clears it.
			 */
			public void bind(CallLogAdapter adapter, MessageTypeResolver record, int count, int pos) {
				if(record.status == 6) {
					missedCount = count;
				} else {
					missedCount = 0;
				}
				this.record = record;
			    position = pos;
			    bindContent(adapter);
			}

			public void bindContent(CallLogAdapter adapter) {
				// The color index follows the row position, and the async avatar load reads it
				// back.
				if (avatar != null) {
					avatar.setColorIndex(position);
				}

				String displayName = NameAndAvatarUtils.getDisplayName(adapter.context, record);
		        String nickName = NameAndAvatarUtils.getNickSuffix(adapter.context, record);

		        boolean isVipUid = false;
		        // A VIP flag is shown only if the contact info is already cached. Otherwise the
		        // callback given here receives it later.
		        if (record.count != 0) {
			        ContactInfoHelper helper = ContactInfoHelper.getInstance();
			        ContactInfoStruct contactInfo = helper.getContactAsync(
			        		record.count,
			        		new CallLogFragmentVipCallback(this),
			        		String.valueOf(record.count));
			        if (contactInfo != null) {
			        	isVipUid = contactInfo.isVipNow();
			        }
		        }

				// A user record with no name yet triggers a user-info pull for its uid.
				if (record.updateTime != 0 
				        && record.msgType == 2
				        && adapter.context.getString(R.string.xhalo_no_name).equalsIgnoreCase(displayName)) {
                    loadAvatar(adapter.context, record.count);
				}
                // Records with both count and seqId zero are treated as strangers and get their
                // region appended. Everyone else gets the badge and an avatar.
                final String nameTagName = displayName + nickName;
                // Is Stranger?
				if (record.count == 0 && record.seqId == 0) {
				    bindNameWithRegion(adapter, nameTagName, record.title);
                } else {
				    setNameAndBadge(nameTagName, missedCount, isVipUid);


				    // The avatar is loaded asynchronously only for visible rows while the list is
				    // idle. Otherwise cheaper sources are tried in order: url, contact photo,
				    // stranger icon, default.
				    boolean isIdle = adapter.isScrollIdle();
				    boolean isPositionVisible = adapter.isPositionVisible(position);
				    boolean asyncLoadAvatar = isIdle && isPositionVisible;

				    if (asyncLoadAvatar) {
				        NameAndAvatarUtils.getInstance().loadAvatar(
				                adapter.context,
				                record,
				                avatar.getColorIndex(),
				                new CallLogFragmentAvatarCallback(this), record.title);
		            } else if (record.count != 0 && !TextUtils.isEmpty(record.url)) {
						avatar.setAvatarUrlWithGender(record.url, record.extra);
				    } else if (record.seqId != 0 && record.seqId != -1) {
						BitmapDrawable photo = ContactPool.getInstance().loadDefaultAvatar(record.seqId);
						if (photo != null) {
							avatar.setImageDrawable(photo);
						} else {
							avatar.setAvatarUrlWithGender((String)null, record.extra);
						}
		            } else if (record.count == 0) {
				        avatar.setImageResource(R.drawable.xhalo_default_contact_icon_stranger_circle);
		            } else {
				    		avatar.setAvatarUrlWithGender((String) null, record.extra);
				    }
				}
                // A height of zero marks the call as outgoing, which selects the icon and
                // end-reason text.
                boolean isOutgoing = false;
				if (record.height == 0) {
					isOutgoing = true;
				}
				int iconId = CallUiUtil.getCallIconRes(record.msgType, record.status, isOutgoing, record.chatType);
		        Drawable icon = adapter.context.getResources().getDrawable(iconId);
		        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		        contentText.setCompoundDrawables(icon, null, null, null);
                
		        // The traffic text is appended only when chatType is positive and formatTraffic
		        // returned text.
		        String reason = CallUiUtil.getCallEndReason(adapter.context, record.status,
		        		record.chatType, record.msgType, isOutgoing);
		        String trafficStr = formatTraffic(adapter.context, record.subType, record.timestamp);
				if(record.chatType > 0 && trafficStr != null) {
					reason = reason + trafficStr;
				}
		        contentText.setText(reason);
		        // The record's createTime is shown as a relative day.
		        timeText.setText(TimeFormatUtils.formatRelativeDay(adapter.context, record.createTime));
			}

			/**
			 * Mobile numbers get "  |  " plus city and operator. A lookup that throws or finds no
			 * city leaves the name alone.
			 */
			private void bindNameWithRegion(CallLogAdapter adapter, String nameTagName, String phoneNumber) {
                String region = "";
                
				if (PhoneNumUtil.getPhoneType(adapter.context, phoneNumber)
						== PhoneNumUtil.YYPhoneNumberType.MOBILE) {
				    try {
				        String regionKey = String.valueOf(PhoneNumUtil.parseNumber(phoneNumber));
                        RegionHelper.RegionInfo regionInfo =
                                RegionHelper.queryRegion(adapter.context, regionKey);
                        if (regionInfo != null && !TextUtils.isEmpty(regionInfo.city)) {
                            region = "  |  " + regionInfo.city + regionInfo.operator;
                        }
                    } catch (Exception e) {
                        LevelLogUtil.error("CallLog", "queryRegionByPhone error:" + e.getMessage());
                    }
                }
				
				// The name part is black. The region part is gray, and from the fourth index of
				// the five-character separator onward its size is 13 dp.
				SpannableString text = new SpannableString(nameTagName + region);
                text.setSpan(new ForegroundColorSpan(Color.BLACK), 0, nameTagName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(region)) {
                    text.setSpan(new ForegroundColorSpan(Color.GRAY), nameTagName.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setSpan(new AbsoluteSizeSpan(13, true), nameTagName.length() + 4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                setNameText(text);
                avatar.setImageResource(R.drawable.xhalo_default_contact_icon_stranger_circle);
            }

            /**
             * Also removes any VIP flag left over from a recycled row.
             */
            private void setNameText(SpannableString text) {
                if (null != nameText) {
                    nameText.setText(text);
                    nameText.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
                    nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            /**
             * A positive count is shown in red as "name (3)"; otherwise the name is black. The VIP
             * flag goes to the right of the text.
             */
            void setNameAndBadge(String displayName, int count, boolean isVip) {
                if (null != nameText) {
                	if (count > 0) {
						nameText.setText(displayName + " ("+count+")");
						nameText.setTextColor(0xffff0000);
					} else {
						nameText.setText(displayName);
						nameText.setTextColor(0xff000000);
					}
                    nameText.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
                    if (isVip) {
                        nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.xhalo_ico_vip_flag_2, 0);
                    } else {
                        nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            }

            /**
             * Pulls the user only while the service is bound. An unbound error is printed and the
             * row keeps its current name.
             */
            private void loadAvatar(Context context, int uid) {
                boolean isBound = YYGlobals.isBound();
                if (isBound) {
                    ArrayList<Integer> uidList = new ArrayList<Integer>();
                    uidList.add(uid);
                    try {
						UserInfoPuller.getInstance(context).pullUsers(uidList,
                                new CallLogFragmentNameCallback(this, uid));
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
	}

	/**
	 * Non-static so it can reach historyEntry and hide it when the last row is removed.
	 */
	public class NoHistoryCallLogAdapter extends CallLogAdapter {

		public NoHistoryCallLogAdapter(Context context) {
			super(context);
		}

		@Override
		public void onListEmpty() {
			historyEntry.setVisibility(View.GONE);
		}
	}

	/**
	 * Undoes the registrations made in onActivityCreated, onCreateView and onServiceBound.
	 */
	@Override
	public void onDestroy() {
        NetworkReceiver.getInstance().removeLinkdConnStatListener(this);
		getActivity().getContentResolver().unregisterContentObserver(chatRoomObserver);
		if (getActivity() != null && updateReceiver != null && receiverRegistered) {
			getActivity().unregisterReceiver(updateReceiver);
			receiverRegistered = false;
		}
		super.onDestroy();
	}

	/**
	 * 如果还未弹出过提示，弹出提示
	 */
	private void updateMicTestTip() {
        // Does nothing for a finishing activity. Otherwise the tip stub is inflated once and only
        // while the preference flag is false.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
		SharedPreferences sp = getActivity().getSharedPreferences("xhalo_TutorialBarPref", Context.MODE_PRIVATE);
		if (sp.getBoolean("isShowMicTestTip", false)) {
			hideMicTestTip();
		} else {
			// micTestStub doubles as the inflated-once marker; the click listener receives the
			// preferences to record that the tip was seen.
			if (micTestStub == null) {
				micTestStub = (ViewStub) getView().findViewById(R.id.vs_mic_test_splash_view);
				final View view = micTestStub.inflate();
				view.setVisibility(View.VISIBLE);
				view.findViewById(R.id.mic_test_splash_view).setOnClickListener(new MicTestClickListener(this, sp));
			}
		}
	}

	/**
	 * Only a tip that was inflated is hidden.
	 */
	final void hideMicTestTip() {
		if (micTestStub != null) {
			View micTestTipView = getView().findViewById(R.id.mic_test_splash_view);
			if (micTestTipView != null) {
				micTestTipView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * True only while logged in and without permission 27.
	 */
	private boolean needsRecordPermission() {
		return AppContext.isLoggedIn()
				&& PermissionUtil.checkPermission(getActivity().getApplication(), 27)
				!= PackageManager.PERMISSION_GRANTED;
	}
	
	/**
	 * Inflates the no-record tip once per view. A later call leaves it as it is.
	 */
	private void showNoRecordTip() {
	    if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
	    if (noRecordStub == null) {
	        noRecordStub = (ViewStub) getView().findViewById(R.id.vs_no_record_audio_permission_splash_view);
	        final View view = noRecordStub.inflate();
	        view.setVisibility(View.VISIBLE);
	        view.findViewById(R.id.no_record_audio_permission_splash_view).setOnClickListener(new NoRecordClickListener(this));
	        
	    }
	}

    /**
     * Hides the no-record tip only if it was inflated.
     */
    final void hideNoRecordTip() {
        if (noRecordStub != null) {
            View noRecordTipView = getView().findViewById(R.id.no_record_audio_permission_splash_view);
            if (noRecordTipView != null) {
                noRecordTipView.setVisibility(View.GONE);
            }
        }
    }
	    
	/**
	 * Builds the popup on the first call. Every call then closes an open popup or opens a closed
	 * one under the anchor.
	 */
	private void toggleAddMenu(View anchor) {
		if (menuPopup == null) {
			ListView listView = new ListView(getActivity());
			// The width is 160 scaled-density units. For example, with a scaled density of 3.0 it
			// is 480 pixels.
			int width = (int) (getActivity().getResources().getDisplayMetrics().scaledDensity * 160);
			menuPopup = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			final CallLogMenuAdapter menuAdapter = new CallLogMenuAdapter(getActivity(), new AddMenuItemListener(this));
			listView.setAdapter(menuAdapter);
			listView.setOnItemClickListener(menuAdapter);
			listView.setBackgroundResource(R.drawable.xhalo_bg_popup_menu);

			// An outside-touchable popup needs a background drawable before touches outside it can
			// dismiss it.
			menuPopup.setOutsideTouchable(true);
			menuPopup.setBackgroundDrawable(new BitmapDrawable());

			menuPopup.setTouchInterceptor(new TouchDismissListener(this));
			menuPopup.setOnDismissListener(new PopupDismissListener(this));
		}

		if (menuPopup.isShowing()) {
			menuPopup.dismiss();
		} else {
			hideAddMenu();
			menuPopup.showAsDropDown(anchor, 0, 3);
			// The button switches to the shrink icon while the popup is showing.
			rightMenuButton.setImageResource(R.drawable.xhalo_btn_can_shrink);
		}
	}

    /**
     * tabsMask belongs to the host activity, so it is found through getActivity(), unlike the
     * other views.
     */
    private void initAddMenu(View view) {
        addMenuLayout = (RelativeLayout) view.findViewById(R.id.calllog_add_menu_layout);
        addMask = view.findViewById(R.id.calllog_add_mask);
        tabsMask = getActivity().findViewById(R.id.tabs_for_mask);
		addMenuContainer = (LinearLayout) addMenuLayout.findViewById(R.id.calllog_add_menu_container);
	}

	final void showAddMenu() {
	}

	final void hideAddMenu() {
	}

	/**
	 * With mustHide, the given visibility is applied as is. Otherwise the tabs appear only while
	 * phoneInput is visible and not empty.
	 */
	final void updateTabsVisibility(boolean mustHide, int visibility) {
		if(tabsForDial == null) {
			return;
		}
		if (mustHide) {
			tabsForDial.setVisibility(visibility);
		} else {
			boolean isOpacityPhoneNumberBegin = (phoneInput != null)
					&& (phoneInput.getVisibility() == View.VISIBLE)
					&& (!TextUtils.isEmpty(phoneInput.getText().toString()));
			tabsForDial.setVisibility(isOpacityPhoneNumberBegin ? View.VISIBLE : View.GONE);
		}
	}
    /**
     * The title hides while a number is visible in phoneInput. Otherwise it shows the dial hint
     * with the keypad open, or the call title when the keypad is closed.
     */
    final void updateHintText() {
        if (phoneInput != null && phoneInput.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(phoneInput.getText().toString())) {
            phoneInputTitle.setVisibility(View.GONE);
        } else {
            phoneInputTitle.setVisibility(View.VISIBLE);
            if (isKeypadShown()) {
                phoneInputTitle.setText(R.string.xhalo_dial_input_hint);
            } else {
                phoneInputTitle.setText(R.string.xhalo_title_call);
            }
        }
    }
    

}
