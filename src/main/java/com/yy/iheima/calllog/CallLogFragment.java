/*
 * Runs the call-log tab: it lists records from the CallLogManager singleton in a ListView with a
 * room header and an optional footer tip, and it adds a T9 dial keypad that is inflated the first
 * time it is shown and bound to the phone input field. onCreateView builds the views;
 * onActivityCreated registers listeners, either fills the list or starts a load, and shows the
 * keypad; later CallLogManager callbacks refill the adapter through fillCalllogs. A tap on a
 * record picks one of three dialogs from the record's fields, and a long press opens an item menu.
 * Only one dialog is tracked, in activeDialog, and the two animation fields stop keypad show and
 * hide from overlapping. A room-list refresh task and an offer-wall SDK, switched by a preference,
 * are also driven from the lifecycle callbacks.
 */
package com.yy.iheima.calllog;

import aga.fdf.grd.os.OffersManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.MyApplication;
import com.yy.iheima.calllog.dialog.ContactDetailDialog;
import com.yy.iheima.chat.PopupMenuAdapter;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.CallStateManager;
import com.yy.iheima.chatroom.EntryInfoUtils;
import com.yy.iheima.contact.filter.FilterContactHelper;
import com.yy.iheima.contactinfo.KnownPhoneManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.impeach.MarkTelephoneActivity;
import com.yy.iheima.incallfloatwindow.InCallFloatService;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.ConnectionStatus;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.search.overall.SearchBarController;
import com.yy.iheima.settings.ShieldListActivity;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.startup.TransparentInfoActivity;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.HarassShieldUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.SystemUtils;
import com.yy.iheima.widget.PhoneEditText;
import com.yy.iheima.widget.ScrollDirectionDetector;
import com.yy.iheima.widget.dialog.MenuDialog;
import com.yy.iheima.widget.keypad.T9PanelView;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.connection.NetworkStateListener;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.outlet.RoomOutlet;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.AppOpsUtil;
import com.yy.sdk.util.StartupTracer;
import com.yy.sdk.util.ThreadUtil;
import com.yy.sdk.velroto.VelrotoManager;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.ShieldSyncListener;

public class CallLogFragment extends BaseFragment implements
																	View.OnClickListener,
																	View.OnTouchListener,
																	AdapterView.OnItemClickListener,
																	AdapterView.OnItemLongClickListener,
			TabHost.OnTabChangeListener,
			CallLogManager.CallLogListener,
			FilterContactHelper.ScrollStateListener,
			HarassShieldUtils.ResultCallback,
     PhoneEditText.OnClipDataListener, ScrollDirectionDetector.DirectionListener, NetworkStateListener,
    ShieldSyncListener{
	ListView listView;
	private MutilWidgetRightTopbar topbar;
	private EditText phoneInput;
	ImageButton multiCallButton;
	LinearLayout footerView;
	private TextView didNotDisplayText, resolveText;
	private TextView keypadLabel;
	private Button switchKeypadButton;
	private ViewGroup tabsContainer;
	View tipsView;
	private TextView phoneInputTitle;
	T9PanelView t9Panel;
	/**
	 * The one dialog this fragment tracks; every path that opens a new dialog first dismisses the
	 * one held here, then replaces it.
	 */
	Dialog activeDialog;
	private View headerView;
	/**
	 * Non-null while the hide animation runs; finishHideKeypad clears it, and neither hideKeypad
	 * nor showKeypad starts a transition while it or pushUpAnimation is set.
	 */
	private Animation pushDownAnimation;
	Animation pushUpAnimation;
	private View loadingView;
	private Drawable tabCloseIcon, tabOpenIcon, tabOtherIcon;
	private ViewPager viewPager;
	/**
	 * Built with this fragment as its DirectionListener, so its answers come back through
	 * checkDirection and onDirectionChanged below.
	 */
	ScrollDirectionDetector hintPopup;
	private TextView locationText;
	private FilterContactHelper contactFilter;
	private AudioManager audioManager;
	private ViewStub micTestStub;
	private ViewStub noAudioPermissionStub;
	CallLogAdapter adapter;
	private List<CallLogRecord> callLogs;
	/**
	 * Defaults to true and is overwritten from preferences in onCreateView; when false, the next
	 * finishHideKeypad shows the first-use keypad tips once and saves the flag.
	 */
	private boolean hasSeenKeypadTip = true;
	/**
	 * Remembers whether the keypad tips were visible, so onHiddenChanged can bring them back when
	 * the tab is shown again.
	 */
	boolean tipShown = false;
	boolean resumed = false;
	/**
	 * Set only in onActivityCreated; showKeypad does not build contactFilter, and so does not show
	 * the panel, until this is true.
	 */
	private boolean activityReady = false;
	boolean tabIsKeypad = false;
	/**
	 * One-shot guard: the first of onServiceBound or onConnectionStateChanged to see a connection
	 * schedules the delayed room refresh, and later calls do nothing.
	 */
	private boolean roomsFetched = false;
	PopupWindow popupMenu = null;
	/**
	 * -1 until set; fillCalllogs treats 1 as the system-log tip (footer status 0) and, on MIUI
	 * only, 0 as the settings tip (footer status 1).
	 */
	int callLogStatus = -1;
	int pendingStatus = -1;
	private Runnable roomRefreshTask = new RefreshIntervalCheckTask(this);
	private int scrollPosition = 0;
	private Runnable fragmentRefreshTask = new FragmentRefreshTask(this);
	private SearchBarController searchView;

	/**
	 * The three T9 listeners are built with this fragment and attached only when the panel is
	 * first inflated in showKeypad.
	 */
	private T9PanelView.OnAfterTextChangedListener t9TextListener = new T9InputListener(this);

	private T9PanelView.OnPhoneInputLongClickListener t9LongClickListener = new T9ChangeListener(this);

	private T9PanelView.OnPhoneInputTouchListener t9TouchListener = new T9ClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		BaseLogger.debug("yymeet-lifecycle", "Enter CallLogFragment#onCreateView");
		// Builds only this fragment's own views; registration with CallLogManager and the network
		// receiver waits for onActivityCreated.
		View root = inflater.inflate(R.layout.fragment_calllog, container, false);
		topbar = (MutilWidgetRightTopbar) root.findViewById(R.id.topbar_calllog);
		topbar.setOnTouchListener(this);
		topbar.setBackBtnVisibility(View.GONE);
		phoneInput = (EditText) root.findViewById(R.id.phone_input_et);
		// Clipboard-change callbacks, which refresh the paste button, are hooked up only when the
		// layout really supplies a PhoneEditText.
		if( phoneInput instanceof PhoneEditText ){
			((PhoneEditText)phoneInput).setmOnClipDataListener(this);
		}
			
		locationText = (TextView) root.findViewById(R.id.text_num_location);
		phoneInputTitle = (TextView) root.findViewById(R.id.phone_input_title);
		phoneInputTitle.setOnTouchListener(new ExperienceHandler(this));

		// Inflated without a parent so it can be handed to the top bar as a right-side widget; its
		// click opens the options popup through onClick.
		multiCallButton = (ImageButton) View.inflate(getActivity(), R.layout.topbar_right_multi_call_widget, null);
		multiCallButton.setOnClickListener(this);
		topbar.addRightView(multiCallButton, true);
		listView = (ListView) root.findViewById(R.id.listView_calllog);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The header is added before setAdapter, which older Android versions require; it also
		// hosts the view stubs for the mic-test and audio-permission tips.
		View header = inflater.inflate(R.layout.fragment_calllog_roomheader, null, false);
		listView.addHeaderView(header);
		headerView = header;
		loadingView = root.findViewById(R.id.pg_loading);
		loadingView.setVisibility(View.GONE);
		hintPopup = new ScrollDirectionDetector(this);
		adapter = new CallLogListAdapter(getActivity());
		scrollPosition = 0;
		adapter.setListView(listView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new WorkDeleteCallback(this));
		adapter.setOnItemClickListener((AdapterView.OnItemClickListener) this);
		adapter.setOnItemLongClickListener((AdapterView.OnItemLongClickListener) this);

		// Looked up in the activity, not in this fragment's root, so it can be null;
		// setKeypadContainerVisibility checks for that.
		tabsContainer = (ViewGroup) getActivity().findViewById(R.id.tabs_for_dail);

		listView.setOnTouchListener(this);
		// setCompoundDrawables draws a drawable at its own bounds, so each tab icon gets bounds
		// set to its minimum size here or it would be drawn with no size.
		tabOpenIcon = getResources().getDrawable(R.drawable.tab_chat_open);
		tabOpenIcon.setBounds(0, 0, tabOpenIcon.getMinimumWidth(), tabOpenIcon.getMinimumHeight());
		tabCloseIcon = getResources().getDrawable(R.drawable.tab_chat_close);
		tabCloseIcon.setBounds(0, 0, tabCloseIcon.getMinimumWidth(), tabCloseIcon.getMinimumHeight());
		tabOtherIcon = getResources().getDrawable(R.drawable.tab_chat_other);
		tabOtherIcon.setBounds(0, 0, tabOtherIcon.getMinimumWidth(), tabOtherIcon.getMinimumHeight());
		hasSeenKeypadTip = AppPreferences.getT9PanelDialogTips(getActivity());
		// Entry info is fetched at view creation; the result goes to EducationDeleteCallback.
		EntryInfoUtils.fetchEntryInfo(getActivity(), new EducationDeleteCallback(this));
		StartupTracer.getInstance().mark("calllog_create_done");
		return root;
	}
	
	/**
	 * Enables paste only when the number extracted from the clipboard is non-empty and made of
	 * digits alone; for example, an extracted "+123" or "" turns the button off. It needs t9Panel
	 * to exist already.
	 */
	private void updatePasteButton() {
		String clip = ( SystemUtils.extractDialNumber( SystemUtils.getClipboardText( getActivity() ) ) );
		if (TextUtils.isEmpty(clip) || !TextUtils.isDigitsOnly(clip)) {
			t9Panel.setPasteButtonEnabled(false);
		} else {
			t9Panel.setPasteButtonEnabled(true);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		BaseLogger.debug("yymeet-lifecycle", "Enter CallLogFragment#onActivityCreated");
		Activity activity = getActivity();
		// Setup is skipped when the activity is gone or finishing, so activityReady stays false
		// and the keypad cannot build its contact filter.
		if (activity != null && !activity.isFinishing()) {

			activityReady = true;
			// The footer is inflated once and reused when the view is recreated; the two text
			// views are looked up again from it each time.
			if (footerView == null) {
				footerView=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_footer_click_to_resolve_tips, null);
				footerView.setClickable(false);
			}
			didNotDisplayText = (TextView) footerView.findViewById(R.id.tv_did_not_display);
			resolveText = (TextView) footerView.findViewById(R.id.tv_click_to_resolve);

			
			keypadLabel = (TextView) activity.findViewById(R.id.tv_keypad);
			switchKeypadButton = (Button) activity.findViewById(R.id.btn_switch_keypad);
			switchKeypadButton.setVisibility(View.VISIBLE);
			switchKeypadButton.setOnClickListener(new ContactInfoCallback(this));

			NetworkReceiver.getInstance().addListener(this); // Destroy at #onDestroy.
			CallLogManager.getInstance().registerListener(this); // Destroy at
										// #onDestroyView.
			if (!CallLogManager.getInstance().needsLoad()) {
				fillCalllogs();
			} else {
				CallLogManager.getInstance().reload();
				loadingView.setVisibility(View.VISIBLE);
			}
			CallLogManager.getInstance().refresh();
			// The keypad is shown without animation before the dial intent is handled, so any
			// number in the intent lands in an existing panel.
			showKeypad(false);
			audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			initSearchView();
			handleDialIntent();
			setupYoumiOffer();
			aga.fdf.grd.AdManager.getInstance(getActivity().getApplicationContext()).
			init("YOUR_APP_ID", "YOUR_APP_SECRET");
		} else {
			BaseLogger.error("yymeet-lifecycle", "Enter CallLogFragment#onActivityCreated activity finished");
		}
	}
	
	/**
	 * When a header or footer is present, ListView wraps the adapter in a WrapperListAdapter, so
	 * the wrapper is unwrapped before comparing identity with this fragment's adapter.
	 */
	final boolean isCallLogListShown() {
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			if (adapter instanceof WrapperListAdapter) {
				adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
			}
			return adapter == this.adapter;
		}
		return false;
	}

	/**
	 * A missing "show_call_count" extra reads as 0, so all records are marked read only when the
	 * launching intent carried a positive count.
	 */
	final void clearCallCountExtra() {
		Intent intent = getActivity().getIntent();
		int callCount = intent.getIntExtra("show_call_count", 0);
		if (callCount > 0) {
			CallRecordUtils.markAllRead(getActivity());
		}
	}
	
	/**
	 * Safe to call again: it does nothing once the controller exists, and it waits until both the
	 * fragment view and the list are present. It is called from onActivityCreated and
	 * onViewStateRestored.
	 */
	private void initSearchView() {
		if(searchView == null) {
			View view = getView();
			if(view != null && listView != null) {
				searchView = new SearchBarController(getActivity(), view, topbar);
				searchView.setStateListener(new SearchStateListener(this));
			}
		}
	}
	
	/**
	 * Restores the keypad state and input text saved by onSaveInstanceState; the text is skipped
	 * if the panel was never inflated.
	 */
	@Override
    public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		initSearchView();
		if(savedInstanceState != null) {
			boolean isKeypadShow = savedInstanceState.getBoolean("CallLog:KeyPad", false);
			String curT9String = savedInstanceState.getString("CallLog:T9Panel");
			if(isKeypadShow) {
				showKeypad(false);
			} else {
				hideKeypad(false);
			}
			
			if(t9Panel != null) {
				t9Panel.setInputString(curT9String);
			}
		}
    }

	/**
	 * Takes the manager's current list and hands it to the adapter, then picks the footer. For
	 * example, with callLogStatus 1 the system-log tip shows; with 0 on MIUI, the settings tip
	 * shows unless the "AlreadyShowAutoStartSettingTip" preference is set; in every other case the
	 * footer is removed.
	 */
	final void fillCalllogs() {
	    
	    Activity activity = getActivity();
	    if(activity == null) {
			BaseLogger.error("CallLog", "Enter CallLogFragment#fillCalllogs,but activity is null");
	    } else {
	        callLogs = CallLogManager.getInstance().getCallLogs();
	        adapter.setRecords(callLogs);
	        BaseLogger.debug("CallLog", "fillAllLogs() :mCallLogStatus=" + callLogStatus);
	        if (callLogStatus == 1) {
	            showFooterTip(0);
	        } else if ( 
	                MyApplication.isMiuiRom() 
	                && callLogStatus == 0) {
	            
	            boolean alreadyShowWhitelistTip = false;
	            if (activity != null) {
	                alreadyShowWhitelistTip = activity
                            .getSharedPreferences("setting_pref", Context.MODE_PRIVATE)
                            .getBoolean("AlreadyShowAutoStartSettingTip", false);
	            }
	            if (!alreadyShowWhitelistTip) {
	                showFooterTip(1);
	            } else if (footerView != null) {
	                listView.removeFooterView(footerView);
	            }
	        } else if (footerView != null) {
	            listView.removeFooterView(footerView);
	        }
	    }
	}

	/**
	 * Saves the input text only if the panel exists, but always saves whether the keypad is
	 * visible; onViewStateRestored reads both back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    if(t9Panel != null) {
	    	outState.putString("CallLog:T9Panel", t9Panel.getCurrentInput());
	    }
	    
	    boolean isKeypadShow = isKeypadShown();
	    outState.putBoolean("CallLog:KeyPad", isKeypadShow);
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Exactly one of the two header tips is left visible: the permission tip when audio
	    // recording is blocked, otherwise the mic-test tip.
	    if (needsAudioPermission()) {
	        hideMicTestTip();
	        showNoAudioPermissionTip();
	    } else {
	        hideNoAudioPermissionTip();
	        showMicTestTip();
	    }
	}

	@Override
	public void onResume() {
        super.onResume();
        resumed = true;
        updatePasteButton();
        if (searchView != null) {
            // The search bar is shown only while the fragment is visible, so a hidden tab resumes
            // without it.
            searchView.showSearchBar(isVisible());
        }
        // Posts the room refresh task straight away on each resume, unlike the 5-second delay used
        // when the connection first comes up.
        scheduleRoomRefresh();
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

	@Override
	public void onDestroyView() {
	    BaseLogger.debug("yymeet-lifecycle", "Enter CallLogFragment#onDestroyView");
	    // The listener registered in onActivityCreated is removed here; the network listener is
	    // removed later, in onDestroy.
	    CallLogManager.getInstance().unregisterListener(this); // unregister from
					// here.
	    if (contactFilter != null) {
			// The filter helper holds the old root view, so it is destroyed and cleared;
			// showKeypad builds a new one against the next view.
			contactFilter.destroy();
			contactFilter = null;
	    }
	    if (viewPager != null) {
			viewPager.setAdapter(null);
			viewPager = null;
	    }
	    super.onDestroyView();
	}

	/**
	 * Closes the tracked dialog, the dialogs kept by CallLogDialogHelper, and the filter helper's
	 * dialog.
	 */
	public void dismissDialogs() {
	    if (activeDialog != null) {
			activeDialog.dismiss();
	    }

	    CallLogDialogHelper.dismissDialogs();
	    if (contactFilter != null) {
			contactFilter.dismissDialog();
	    }
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
	    super.onHiddenChanged(hidden);
	    if (hidden) {
			dismissDialogs();
	    }
		// tips
		if( tipsView != null ){
			if (hidden) {
				tipsView.setVisibility(View.GONE);
			} else if (tipShown) {
				tipsView.setVisibility(View.VISIBLE);
			}
		}
	    if (switchKeypadButton != null) {
			if (hidden) {
				switchKeypadButton.setVisibility(View.GONE);
			} else {
				switchKeypadButton.setVisibility(View.VISIBLE);
			}
	    }
 
	    if (keypadLabel != null) {
			if (!hidden) {
				if (isKeypadShown()) {
			        keypadLabel.setCompoundDrawables(null, tabCloseIcon, null, null);
				} else {
				keypadLabel.setCompoundDrawables(null, tabOpenIcon, null, null);
				}
			} else {
				keypadLabel.setCompoundDrawables(null, tabOtherIcon, null, null);
			}
	    }
	    if (!hidden) {
			NotificationHelper.cancelNotification(getActivity(), 1002);
			applyKeypadTone();
			if (t9Panel != null && !t9Panel.getCurrentInput().isEmpty()) {
				showKeypad(true);
			}
			setKeypadContainerVisibility(false, View.VISIBLE);
	    } else {
			setKeypadContainerVisibility(true, View.GONE);
	    }
	}

	/**
	 * A panel that was never inflated counts as hidden, as does one in any state other than
	 * VISIBLE.
	 */
	final boolean isKeypadShown() {
	    return t9Panel != null && t9Panel.getVisibility() == View.VISIBLE;
	}

/**
 * Does nothing while any transition runs or before the panel exists. The animated path does not
 * call finishHideKeypad itself; that step is left to the PushDownAnimationListener attached here.
 */
final void hideKeypad(boolean animate) {
	    if (t9Panel != null && pushDownAnimation == null && pushUpAnimation == null) {
			//hide keypad animation
			if (animate) {
				pushDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_push_down);
				pushDownAnimation.setInterpolator(getActivity(), android.R.anim.decelerate_interpolator);
				pushDownAnimation.setAnimationListener(new PushDownAnimationListener(this));
				t9Panel.startAnimation(pushDownAnimation);
			} else {
		        setKeypadContainerVisibility(false, View.GONE);
		        finishHideKeypad();
	        }

			if (keypadLabel != null) {
		        keypadLabel.setCompoundDrawables(null, tabOpenIcon, null, null);
	        }
	    }
	}

	/**
	 * Clearing pushDownAnimation first lets the next show or hide start. With empty input, the
	 * multi-call button takes the input field's place again.
	 */
	final void finishHideKeypad() {
	    pushDownAnimation = null;
	    t9Panel.setVisibility(View.GONE);
	    if (TextUtils.isEmpty(t9Panel.getCurrentInput())) {
			if (multiCallButton != null) {		    
				multiCallButton.setVisibility(View.VISIBLE);    
				phoneInput.setVisibility(View.GONE);
			}
	    }
	    // The first-use tips are inflated from the activity's stub on the first hide and saved to
	    // preferences, so they show once across launches.
	    if (!hasSeenKeypadTip) {
			if (tipsView == null) {
				tipsView = ((ViewStub) getActivity().findViewById(R.id.t9panel_tips_vstub)).inflate();
				tipsView.findViewById(R.id.tips_gotit).setOnClickListener(new EducationItemClickListener(this));
			}
			tipsView.setVisibility(View.VISIBLE);
			AppPreferences.setT9PanelDialogTips(getActivity(), true);
			hasSeenKeypadTip = true;
			tipShown = true;
	    }
	    updateInputHint();
	}

/**
 * Swaps in the input field at once, then does nothing more while the search bar is shown. The
 * panel is inflated on first use; if the contact filter cannot be built yet (activity not ready),
 * the method returns and the panel stays hidden.
 */
final void showKeypad(boolean animate) {
     
		if (multiCallButton != null) {
			multiCallButton.setVisibility(View.GONE);
			phoneInput.setVisibility(View.VISIBLE); 
		}
		if (searchView == null || !searchView.isSearchShown()) {
			if (tipsView != null) {
				tipsView.setVisibility(View.GONE);
				tipShown = false;
			}
		    
		    View parentView = getView();
		    if (parentView != null) {
				// A ViewStub can be inflated only once, so the null check on t9Panel keeps this
				// block to one run per view.
				if (t9Panel == null) {

					ViewStub searchStub = (ViewStub) parentView.findViewById(R.id.vs_t9pannel);
					searchStub.inflate();
					t9Panel = (T9PanelView) parentView.findViewById(R.id.t9pannel);
					t9Panel.bindInput(phoneInput, null, true, true);
					
					t9Panel.setNumberLocTextView(locationText);
					t9Panel.setOnAfterTextChangedListener(t9TextListener);
					t9Panel.setOnPhoneInputLongClickListener(t9LongClickListener);
					t9Panel.setOnPhoneInputTouchListener(t9TouchListener);
					applyKeypadTone();
				}
				//更新粘贴按钮
			    updatePasteButton();
				if (contactFilter == null) {
					if (parentView == null || getActivity() == null || !activityReady) {
					    return;
					}
				    contactFilter = new FilterContactHelper();
				    contactFilter.setFragment((BaseFragment) this);
				    contactFilter.setRootView(parentView);
				    contactFilter.setOnTouchListener((View.OnTouchListener) this);
				    contactFilter.setScrollStateListener((FilterContactHelper.ScrollStateListener)this);
				}
				// Like hideKeypad, it will not start while a transition runs or while the fragment
				// is hidden.
				if (t9Panel != null && pushDownAnimation == null && pushUpAnimation == null && !isHidden()) {
					// The offer-wall flag is read only while the service is bound; otherwise the
					// panel keeps its earlier setting.
					if(ServiceStatus.isBound()) {
						t9Panel.setOfferWallEnabled(AppPreferences.getBoolean(getActivity(), "youmi_offer_wall", false));
					}
				    t9Panel.setVisibility(View.VISIBLE);
				    // Only the non-animated path updates the tabs container and input hint here;
				    // the animated path leaves that to CallLogAnimationListener.
				    if ( animate ) {
						//show keypad animation
						pushUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_push_up);
						pushUpAnimation.setInterpolator(getActivity(), android.R.anim.decelerate_interpolator);
						pushUpAnimation.setAnimationListener(new CallLogAnimationListener(this));
						t9Panel.startAnimation(pushUpAnimation);
				    } else {
						setKeypadContainerVisibility(false, View.VISIBLE);
						updateInputHint();
				    }

				    if (keypadLabel != null) {
						keypadLabel.setCompoundDrawables(null, tabCloseIcon, null, null);
				    }
					// During an active call, showing the keypad also sends a resume command to the
					// in-call float service.
					if (CallStateManager.getInstance().isInCall()) {
						InCallFloatService.sendResumeCommand(MyApplication.getContext());
					}
				}
		    }
		}
	}

	private void applyKeypadTone() {
		if (t9Panel != null) {
			SharedPreferences pref = getActivity().getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
			// The keypad tone is on unless the "enable_keypad_tone" setting was turned off.
			boolean enableTone = pref.getBoolean("enable_keypad_tone", true);
			t9Panel.setKeypadToneEnabled(enableTone);
		}
	}

	private void hideSearchBar() {
		if (topbar != null && topbar.getSearchBarView() != null) {
			topbar.getSearchBarView().setVisibility(View.GONE);
		}
	}
    
	private void handleDialIntent() {
		Activity activity = getActivity();
		if (activity != null) {
		    Intent intent = activity.getIntent();
		    if (intent != null) {
				String phone = intent.getStringExtra("phone_number");
				// Runs even when the intent has no "phone_number" extra; setPhoneInput still opens
				// the keypad and just skips setting text.
				setPhoneInput(phone);
		    }
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back closes a visible keypad with animation and consumes the key; otherwise it goes to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isKeypadShown()) {
                hideKeypad(true);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            Activity activity = getActivity();
            // Grouping is (activity present and a call active) or MyApplication.isInCall(), so the
            // last check alone passes volume keys to the base class even without an activity.
            if (activity != null && (CallStateManager.getInstance().isInCall() ||
                    CallManager.getInstance(activity.getApplicationContext()).isCallActive())
                    || MyApplication.isInCall()) {
                return super.onKeyDown(keyCode, event);
            }
            // Outside calls, volume keys adjust the music stream with the system volume UI and a
            // feedback sound, and are consumed.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            } else {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onServiceBound() {
        super.onServiceBound();
        // notify the title we are online
        topbar.setShowConnectionEnabled(true);

        // Room refresh is scheduled only once, 5000 ms after the first bind with a live
        // connection; the earlier removeCallbacks keeps a second copy from queuing.
        if (!roomsFetched && ConnectionStatus.isConnected()) {
            roomsFetched = true;
            uiHandler.removeCallbacks(roomRefreshTask);
            uiHandler.postDelayed(roomRefreshTask, 5 * 1000);
        }
        try {
            boolean offerWallEnabled = AppPreferences.getBoolean(getActivity(), "youmi_offer_wall", false);
            if( t9Panel != null ){
                t9Panel.setOfferWallEnabled(offerWallEnabled);
            }
            if (!offerWallEnabled) {
                return;
            }
            // Offer-wall user setup is skipped when no uid is set yet.
            int myUid = ConfigOutlet.getUid();
            if (myUid == 0) {
                BaseLogger.warn("CallLog", "escape without uid");
                return;
            }
            // Masking with 0xFFFFFFFFL reads the signed int uid as unsigned; for example, -1
            // becomes 4294967295 before it is turned into a string.
            long uid=myUid&0xFFFFFFFFL;
            OffersManager.getInstance(getActivity().getApplicationContext()).onAppLaunch();
            OffersManager.getInstance(getActivity().getApplicationContext()).setUsingServerCallBack(true);
            OffersManager.getInstance(getActivity().getApplicationContext()).setCustomUserId(String.valueOf(uid));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn("CallLog", "odd " + e.getMessage());
            return;
        }
	}
	
	@Override
	public void onCallLogLoaded(List<CallLogRecord> callLogs) {
		loadingView.setVisibility(View.GONE);
		fillCalllogs();
	}
	
	@Override
	public void onCallLogChanged(final int scrollDirection, final boolean removed) {
		BaseLogger.debug("calllog", "onCallLogChanged ");
		loadingView.setVisibility(View.GONE);
		fillCalllogs();
		// The scroll is posted so it runs after the list has laid out the new records.
		listView.post(new ScrollToPositionTask(this, scrollDirection, removed));
	}
	
	/**
	 * Returns the on-screen row when the position is visible, else a new, unattached view from the
	 * adapter. For example, with first visible 10 and 5 children, position 12 maps to child 2, and
	 * position 20 is built fresh. Positions count the header row.
	 */
	public View getChildView(int position, ListView listView) {
		View view = null;
		int startPosition = listView.getFirstVisiblePosition();
		int endPosition = startPosition + listView.getChildCount() - 1;
		if (position >= startPosition && position <= endPosition) {
		    view = listView.getChildAt(position - startPosition);
		} else {
		    view = listView.getAdapter().getView(position, null, listView);
		}
		return view;
	}
	
	@Override
	public void onConnectionStateChanged(int roomCount) {
		// Only a reported value of 2 schedules the room refresh, and only before the first fetch.
		if (!roomsFetched && roomCount == 2) {
	        roomsFetched = true;
	        uiHandler.removeCallbacks(roomRefreshTask);
	        uiHandler.postDelayed(roomRefreshTask, 5 * 1000);
		}
	}

	/**
	 * Always opens the keypad without animation; empty or null text leaves the current input as it
	 * is.
	 */
	public void setPhoneInput(String phone) {
	    if (!isKeypadShown()) {
			showKeypad(false);
	    }
	    if (!TextUtils.isEmpty(phone) && t9Panel != null) {
			t9Panel.setInputString(phone);
	    }
	}

	/**
	 * Looks up the contact by uid and does nothing if none is found. The chat id is looked up by
	 * raw phone first and by normalized phone when that gives 0.
	 */
	public void dialContact(int uid) {
		Activity activity = getActivity();
		ContactInfoStruct contact = ContactInfoUtils.contactInfoByUid(activity, uid);
		if (contact != null) {
			hideSearchBar();
			if (isKeypadShown()) {
				hideKeypad(true);
			}
			long callRecordId = ChatUtils.toUnsignedLong(uid);
			long chatId = ContactPool.getInstance().getContactIdByRawPhone(contact.phone);
			if (chatId == 0L) {
			    chatId = ContactPool.getInstance().getContactIdByPhone(contact.phone);
			}
			String name = contact.name;
			// Argument order maps the unsigned uid to destId and chatId to callRecordId in
			// showCallDialog.
			showCallDialog(uid, callRecordId, name, 0, chatId);
		}
	}

	/**
	 * A composite destId is only logged. Otherwise the phone number is shown if the contact allows
	 * it, or if KnownPhoneManager already caches it. The name passed in wins over the stored name
	 * unless it is empty.
	 */
	private void showCallDialog(int uid, long destId, String name, int gender, long callRecordId) {
		Activity activity = getActivity();
		ContactInfoStruct contact = ContactInfoUtils.contactInfoByUid(activity, uid);
		if (contact != null) {
		    String displayName = TextUtils.isEmpty(name) ? contact.name: name;

		    if (ChatUtils.isCompositeId(destId)) {
		    	BaseLogger.warn("", "group call is not handled yet");
		    } else {
				if (activeDialog != null) {
			        activeDialog.dismiss();
				}

				boolean canShowPhone = contact.isShowPhoneAllowed();
				if (!canShowPhone) {
				    canShowPhone = KnownPhoneManager.getInstance().isPhoneCached(contact.phone);
				    if (canShowPhone) {
				    	BaseLogger.info("mark", "show friend phone as cached.");
				    }
				}
				activeDialog = contactFilter.showContactDialog(
					contact.uid, contact.phone, displayName, 
					contact.headIconUrl, contact.gender, callRecordId, canShowPhone);
		    }

		}
	}

	/**
	 * Fields of ChatMessageInfo are reused as extras: endTime as the chat id, nickname as the
	 * phone, index as the uid. The predicted name is left out only when it equals "0"; a null name
	 * is still put.
	 */
	final void startCallLogDetail(CallLogRecord log) {
		ChatMessageInfo info = (ChatMessageInfo) log.tag;
		Intent intent = new Intent(getActivity(), CallLogActivity.class);
		intent.putExtra("extra_chat_id", info.endTime);
		intent.putExtra("extra_phone", info.nickname);
		intent.putExtra("extra_uid", info.index);
		if (info.name == null || !info.name.equals("0")) {
			intent.putExtra("extra_predict_name", info.name);
		}
		startActivity(intent);
	}
	
	
	final void removeAdapterItem(int position) {
	    adapter.deleteRecord(position);
	}
	
	
	/**
	 * The label reverses the current state, so a shielded contact shows the unshield text.
	 */
	private int getShieldMenuText(final ChatMessageInfo info) {
		Activity activity = getActivity();
		if (activity != null
				&& HarassShieldUtils.isShieldContact(activity, info.index,
						info.nickname)) {
			return R.string.un_shield_contact;
		}
		return R.string.shield_contact;
	}

	/**
	 * Unshielding happens here and reports back through onComplete; shielding opens
	 * ShieldListActivity with a one-item list to confirm.
	 */
	final void toggleShield(final ChatMessageInfo info) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (HarassShieldUtils.isShieldContact(activity, info.index, info.nickname)) {
			HarassShieldUtils.unShieldContact(activity, info.index, info.nickname, CallLogFragment.this);
		} else {
			SimpleContactStruct contact = new SimpleContactStruct();
			contact.uid = info.index;
			contact.phone = info.nickname;
			List<SimpleContactStruct> contacts = new ArrayList<SimpleContactStruct>();
			contacts.add(contact);
			Intent intent = new Intent();
			intent.setClass(getActivity(), ShieldListActivity.class);
			intent.putExtra("is_shield_contact", true);
			intent.putExtra("open_and_shield", true);
			intent.putParcelableArrayListExtra("select_from", (ArrayList<? extends Parcelable>) contacts);
			startActivity(intent);
		}
	}

	/**
	 * The uid is sent as unsigned text and startTime is divided by 1000; for example, 1500000
	 * becomes "1500".
	 */
	public static void startMarkTelephone(Context context, ChatMessageInfo info ) {
		Intent intent = new Intent(context, MarkTelephoneActivity.class);
		intent.putExtra("extra_peer_uid", String.valueOf(info.index&0xFFFFFFFFL));
		intent.putExtra("extra_call_type", String.valueOf(info.sendState));
		intent.putExtra("extra_phone_number", info.nickname);
		intent.putExtra("extra_time", String.valueOf(info.startTime / 1000));
		intent.putExtra("extra_phone_name", NameAndAvatarUtils.getDisplayName(context, info));
		context.startActivity(intent);
	}

	/**
	 * The label is prefixed only when it is non-empty and differs from the address; for example,
	 * label "Home" with address "123" copies "Home:123", while label "123" copies just "123".
	 */
	final void copyLabeledText(String label, String address) {
	    StringBuilder builder = new StringBuilder();
	    if (!TextUtils.isEmpty(label) && !label.equals(address)) {
			builder.append(label).append(":");
	    }
	    builder.append(address);
	    SystemUtils.copyToClipboard(getActivity(), builder.toString());
	}

	@Override
	public void onItemClick(AdapterView<?> view, View itemView, int position, long id) {
		hideSearchBar();
		if (view == listView) {
			handleCallLogClick((CallLogRecord)adapter.getItem(position), position);
		}
	}
	
	/**
	 * Chooses the dialog by record fields: index 0 with expireTime 0 or -1 gets the stranger
	 * dialog; any non-zero index gets the user dialog; index 0 with any other expireTime gets the
	 * contact dialog. The avatar hook and read marking run after every branch.
	 */
	private void handleCallLogClick(CallLogRecord clickedRecord, int position) {
		if (clickedRecord != null) {
			ChatMessageInfo record = (ChatMessageInfo) clickedRecord.tag;
			String phone = formatDialNumber(record.nickname);
			if (record.index == 0 && (record.expireTime == 0 || record.expireTime == -1)) {
			    if (activeDialog != null) {
			        activeDialog.dismiss();
			    }

			    ContactDetailDialog dlg = CallLogDialogHelper.showStrangerDialog(getActivity(), phone, record.name, record.summary, position, true,
					    new DelayedCallback(CallLogFragment.this), null);
			    // The mark button appears only for numbers with no known name or tag and an empty
			    // summary.
			    if (isUnknownNumber(record.nickname, record.name)
					    && TextUtils.isEmpty(record.summary)) {// 陌生号码且yulore没有给出标记结果
					Button markBtn = dlg.getMarkPhoneButton();
					markBtn.setVisibility(View.VISIBLE);
					markBtn.setOnClickListener(new MarkPhoneClickListener(CallLogFragment.this, record, dlg));
			    }
			    activeDialog = dlg;
			} else if (record.index != 0) {
			    if (activeDialog != null) {
			        activeDialog.dismiss();
			    }
			    activeDialog = CallLogDialogHelper.showHuanjuUserDialog(getActivity(), record, position, new UserDialogRefreshCallback(
					    CallLogFragment.this));
			} else if (record.expireTime != 0 && record.expireTime != -1) {
			    if (activeDialog != null) {
			        activeDialog.dismiss();
			    }
			    activeDialog = CallLogDialogHelper.showContactDialog(getActivity(), record, position, new ContactDialogRefreshCallback(
					    CallLogFragment.this));
			}
			attachMarkPhoneClick(clickedRecord);
			markRecordRead(clickedRecord);
		}
	}
	
	/**
	 * Strips the local calling code when the number starts with it; for example, with local code
	 * 1, a number split as ("+1", "5551234") returns "5551234". A parse failure or another country
	 * code returns the input unchanged.
	 */
	private String formatDialNumber(String phone) {
		Pair<String, String> contact = null;
		try {
            contact = PhoneNumUtil
                    .splitPhone(getActivity(), phone);
		} catch (NumberFormatException e) {
		    BaseLogger.warn("yymeet-contact","profile setting.onPullDone parse phone fail:" +phone);
		}
		if (contact != null) {
			String localCountryNo = "+"
					+ PhoneNumUtil.getCountryCallingCode(getActivity()
							.getApplicationContext());
			if (!TextUtils.isEmpty(localCountryNo)
					&& localCountryNo.equalsIgnoreCase(contact.first)) {
				phone = contact.second;
			}
		}
		return phone;
	}
	
	/**
	 * Marks by uid and phone for a known user with a phone, by chat id (endTime) for a user
	 * without one, and by phone for everyone else. Notification 1002 is cancelled afterwards.
	 */
	final void markRecordRead(CallLogRecord record) {
		FragmentActivity activity = getActivity();
		if (activity != null && record != null) {

			ChatMessageInfo callRecord = (ChatMessageInfo) record.tag;
			if (record.timestamp > 0) { // 如果未读，更新所有未读为已读
				if (callRecord.index != 0) {
					if (!TextUtils.isEmpty(callRecord.nickname)) {
						CallRecordUtils.markReadByUid(activity, callRecord.index,
								callRecord.nickname);
					} else {
						// 更新所选的未读
						CallRecordUtils.markReadByChatId(activity, callRecord.endTime);
					}
				} else {
					// 更新所选的未读
					CallRecordUtils.markReadByPhone(activity, callRecord.nickname);
				}
				NotificationHelper.cancelNotification(getActivity(), 1002);
			}
		}
	}
	
	/**
	 * Counts a number as unknown only when VelrotoManager has no entry, name or mark tag for it,
	 * and the record name is empty or "0".
	 */
	private boolean isUnknownNumber(String phone, String name) {
		String formatPhone = formatDialNumber(phone);
		String strangeNumber = PhoneNumUtil
				.formatFullPhone(getActivity(), formatPhone);
		VelrotoManager velroto = VelrotoManager
				.getInstance();
		String telephone = velroto.getTelephoneName(strangeNumber);
		String tag = velroto.getTagName(velroto
				.getMarkTag(strangeNumber));
		boolean isUnknownNumber = !velroto.isVelrotoNumber(phone)
				&& TextUtils.isEmpty(telephone)
				&& TextUtils.isEmpty(tag);
		boolean result = isUnknownNumber && (TextUtils.isEmpty(name) || name != null && name.equals("0"));// 手机朋友里面找不到
		return result;
	}

	/**
	 * Works only when the tracked dialog is a ContactDetailDialog with an avatar view; the avatar
	 * then gets an OpenCallLogClickListener for the record.
	 */
	private void attachMarkPhoneClick(final CallLogRecord record) {
		if (activeDialog instanceof ContactDetailDialog) {

			final ContactDetailDialog dlg = (ContactDetailDialog) activeDialog;
			if (dlg.getAvatarView() != null) {
				View.OnClickListener listener = new OpenCallLogClickListener(CallLogFragment.this, record);
				dlg.getAvatarView().setOnClickListener(listener);
				}
			}
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, View itemView, int position, long id) {
		hideSearchBar();
		if (isKeypadShown()) {
			hideKeypad(true);
		}
		if (parent == listView) {
			CallLogRecord record = (CallLogRecord) adapter.getItem(position);
			if (activeDialog != null) {
			    activeDialog.dismiss();
			}
			activeDialog = showItemMenu(record, position);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Adds seven items, then hides some by position, so the addItem order and the indices passed
	 * to setItemVisibility must be changed together. type goes from 1 to 2 only for a user record
	 * with neither number nor content, and is sent with the usage event.
	 */
	private MenuDialog showItemMenu(final CallLogRecord record, final int position) {
		if (record == null) {
		    return null;
		}
		
		ChatMessageInfo info = (ChatMessageInfo) record.tag;
		if (info == null) {
		    return null;
		}
		
		MenuDialog menu = new MenuDialog(getActivity());
		MenuDialog.OnMenuItemClickListener itemClickListener = buildMenuListener(record, position);
		menu.setOnMenuItemClickListener(itemClickListener);
		String name = NameAndAvatarUtils.getDisplayName(getActivity(), info)
				+ NameAndAvatarUtils.getTagSuffix(getActivity(), info);
		menu.setMenuTitle(name);
		menu.addItem(R.string.menu_call_history);
		menu.addItem(R.string.menu_add_contact);
		menu.addItem(R.string.menu_copy_phone_number);
		menu.addItem(getShieldMenuText(info));
		menu.addItem(R.string.menu_call_mark_telephone);
		menu.addItem(R.string.call_log_menu_correct_yellow_page);
		menu.addItem(R.string.menu_contact_delete);
		int type = 1;

		// Here "unknown" means expireTime is neither 0 nor -1, which is the same test the click
		// handler uses to pick the contact dialog.
		boolean isUnknownNumber = info.expireTime != 0 && info.expireTime != -1;
		if (info.index != 0) {// 手机朋友
			if (TextUtils.isEmpty(info.nickname)&& TextUtils.isEmpty(info.content)) {// 没有号码
				menu.setItemVisibility(1, View.GONE);
				menu.setItemVisibility(2, View.GONE);
				menu.setItemVisibility(4, View.GONE);
				menu.setItemVisibility(5, View.GONE);
				type = 2;
			} else {// 有号码
				if (isUnknownNumber) {
					menu.setItemVisibility(1, View.GONE);
					menu.setItemVisibility(5, View.GONE);
				} else {

					menu.setItemVisibility(5, View.GONE);
				}
			}
		} else {
			if (isUnknownNumber) {
				menu.setItemVisibility(1, View.GONE);
				menu.setItemVisibility(5, View.GONE);
			} else {
				VelrotoManager velroto = VelrotoManager
						.getInstance();
				if (velroto.isVelrotoNumber(info.nickname)// 来自yulore
						&& !velroto.isShielded(info.nickname)) { // 没屏蔽该号码--可以求纠错
					if (TextUtils.isEmpty(velroto.getVendor(
							null, info.nickname))) { // 错误的信息找不到开发商--无需求纠错
						menu.setItemVisibility(5, View.GONE);
			}
			} else {
					menu.setItemVisibility(5, View.GONE);
				}
			}
		}

		HiidoSDK.getInstance()
				.reportEvent(UsagePrefs
						.EVENT_APP_ID,
						"LabelMarkPhoneFromCalllog",
						String.valueOf(type));
		menu.show();
		return menu;
	}
	
	/**
	 * Returns null for a missing record or info, matching the checks in showItemMenu; the title
	 * name is computed the same way as the menu title.
	 */
	private MenuDialog.OnMenuItemClickListener buildMenuListener(final CallLogRecord record, final int position) {
		if (record == null) {
		    return null;
		}

		final ChatMessageInfo info = (ChatMessageInfo) record.tag;
		if (info == null) {
		    return null;
		}

		final String name = NameAndAvatarUtils.getDisplayName(getActivity(), info) + NameAndAvatarUtils.getTagSuffix(getActivity(), info);
		boolean isUid = ContactPool.getInstance().isUserUid(info.index);
		return new CallLogItemMenuListener(CallLogFragment.this, record, info, isUid, name, position);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on the list, top bar or any filter view close the search bar; returning false
		// lets each view still handle the touch.
		if (v == listView || v == topbar || v.getId() == R.id.listView_filter || v.getId()==R.id.filter_container || v.getId()==R.id.listView_stranger_filter||v.getId()==R.id.list_filter_emptyView) {
			hideSearchBar();
		}
		return false;
	}

	@Override
	public void onFilterScroll(boolean context) {
		// The boolean is passed straight on as the animate flag for hiding the keypad.
		if (isKeypadShown()) {
			hideKeypad(context);
		}
	}
	
	@Override
	public void onTabChanged(String tabId) {
		tabIsKeypad = "keypad".equals(tabId);
	}
	@Override
	public void onClipDataChanged() {
		updatePasteButton();
	}

	@Override
	public void onComplete(boolean success) {
		// Runs after an unshield finishes, and refreshes only when it succeeded and the adapter
		// reports it needs it.
		if (success && adapter != null && adapter.needsRefresh()) {
			adapter.refresh();
		}
	}
	@Override
	public void onNetworkStateChanged(boolean syncing) {
		// Shows the shield-sync progress while the flag is true and hides it otherwise.
		BaseActivity activity = (BaseActivity) getActivity();
		if (syncing) {
			activity.showProgress(R.string.shield_sync_ing);
		} else {
			activity.hideProgress();
		}
	}
	@Override
	public void onDirectionChanged(boolean direction) {
		// true expands the top bar and false collapses it.
		if (topbar != null) {
			if (direction)
				topbar.expand();
			else
				topbar.collapse();
		}
	}
	@Override
	public int checkDirection(AbsListView view, int firstVisible) {
		// Returns 1 while the first row is at the top and 0 once it has scrolled past; for
		// example, firstVisible 3 gives 0.
		return firstVisible > 0 ? 0 : 1;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_right_mutil_call_btn:
			showOptionsMenu(v);
			HiidoSDK.getInstance().reportEvent(UsagePrefs.EVENT_APP_ID, "CallTabTopbarMenu");
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onDestroy() {
		// The network listener from onActivityCreated and any pending room refresh on uiHandler
		// are removed here.
		NetworkReceiver.getInstance().removeListener(this);
        uiHandler.removeCallbacks(roomRefreshTask);
		super.onDestroy();
		// The offer-wall SDK is told the app is exiting only when its preference is on.
		if ( AppPreferences.getBoolean(getActivity(), "youmi_offer_wall", false)) {
			OffersManager.getInstance(
					getActivity().getApplicationContext()).onAppExit();
		}
	}

	/**
	 * Nothing is shown once the "isShowMicTestTip" preference is set. The stub is inflated only
	 * once, and the stored stub reference also marks that inflation happened.
	 */
	private void showMicTestTip() {
	    if (getActivity() == null || getActivity().isFinishing()) {
	        return;
	    }
	    
	    SharedPreferences pref = getActivity().getSharedPreferences("TutorialBarPref", Context.MODE_PRIVATE);
	    if (pref.getBoolean("isShowMicTestTip", false)) {
	        hideMicTestTip();
	        return;
	    }
	    
	    if( micTestStub == null ){
	        micTestStub = (ViewStub) headerView.findViewById(R.id.vs_mic_test_splash_view);
	        View mainView = micTestStub.inflate();
	        mainView.setVisibility(View.VISIBLE);
	        mainView.findViewById(R.id.mic_test_splash_view).setOnClickListener(new VoiceTestClickListener(this, pref));
	    }
	}
	
	private void hideMicTestTip(){	    
	    // A null stub means the tip was never inflated, so there is nothing to hide.
	    if( micTestStub == null ){
	        return;
	    }
	    
	    View mainView = getView().findViewById(R.id.mic_test_splash_view);
	    if( mainView != null ){
	        mainView.setVisibility(View.GONE);
	    }
	}
	
    /**
     * An app-op result other than 0 (MODE_ALLOWED) counts as blocked, and this is checked only on
     * MIUI.
     */
    private boolean needsAudioPermission() {
        // 27: record audio app op
        return MyApplication.isMiuiRom()
                && AppOpsUtil.checkOp(
                        getActivity().getApplication(),
                        27) != 0;
    }

    private void showNoAudioPermissionTip() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Inflated once from the header, like the mic-test tip.
        if (noAudioPermissionStub == null) {
            noAudioPermissionStub = (ViewStub) headerView
                    .findViewById(R.id.vs_no_record_audio_permission_splash_view);
            View mainView = noAudioPermissionStub.inflate();
            mainView.setVisibility(View.VISIBLE);
            mainView.findViewById(R.id.no_record_audio_permission_splash_view).setOnClickListener(new NoRecordAudioClickListener(this));
        }
    }
	    
    private void hideNoAudioPermissionTip(){	    
        if( noAudioPermissionStub == null ){
            return;
        }
        
        View mainView = getView().findViewById(R.id.no_record_audio_permission_splash_view);
        if( mainView != null ){
            mainView.setVisibility(View.GONE);
        }
    }
	
	
	/**
	 * The result arrives at RoomQueryCallback; if the service is unbound, only the stack trace is
	 * printed.
	 */
	final void fetchRoomList() {
        try {
        	RoomOutlet.queryRoomInfo(1,
        			0, 0L, 100,
        			new RoomQueryCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Each room id not found by a substring search of the stored string is prepended as "#id". For
	 * example, stored "#12" with rooms 12 and 34 becomes "#34#12". Nothing is written when no new
	 * id is found.
	 */
	final void saveNewRooms(List<RoomInfo> rooms) {
		StringBuilder newRoomUids = new StringBuilder();
		if (rooms == null || rooms.isEmpty()) return;

		Context context = MyApplication.getContext();
		String preRooms = AppPreferences.getRecommendRoomListId(context);
		BaseLogger.debug("CallLog", "pre save room uid:" + preRooms);
		for(RoomInfo room : rooms) {
			if(!preRooms.contains(String.valueOf(room.roomId)))
				newRoomUids.append("#").append(String.valueOf(room.roomId));
	    }
		BaseLogger.debug("CallLog", "new room uid:" + newRoomUids.toString());
		if(newRoomUids.length() > 0){
			newRoomUids.append(preRooms);
			AppPreferences.setRecommendRoomListId(context, newRoomUids.toString());
		}
	}

	/**
	 * The popup is built once at 160 scaled pixels wide. A background drawable is set so that
	 * touches outside it can dismiss it. Each call toggles it, and the button switches to the
	 * shrink icon while it is open.
	 */
	private void showOptionsMenu(View view) {
	    if (popupMenu == null) {
			ListView popupListView = new ListView(getActivity());
			

			int width = (int)(160 * getActivity().getResources().getDisplayMetrics().scaledDensity);
			popupMenu = new PopupWindow(popupListView, width, LinearLayout.LayoutParams.WRAP_CONTENT, true);

			PopupMenuAdapter adapter = new PopupMenuAdapter(getActivity(), new PopupItemSelectListener(CallLogFragment.this));
			popupListView.setAdapter(adapter);
			popupListView.setOnItemClickListener(adapter);
			popupListView.setBackgroundResource(R.drawable.bg_popup_menu);
			popupMenu.setOutsideTouchable(true);
			popupMenu.setBackgroundDrawable(new BitmapDrawable());
			popupMenu.setTouchInterceptor(new PopupTouchInterceptor(CallLogFragment.this));
			popupMenu.setOnDismissListener(new PopupDismissListener(CallLogFragment.this));
	    }
	    if (popupMenu.isShowing()) {
			popupMenu.dismiss();
	    } else {
			popupMenu.showAsDropDown(view, 0, 3);
			multiCallButton.setImageResource(R.drawable.btn_can_shrink);
	    }
	}

	/**
	 * With none true, the given visibility is applied as is. Otherwise the argument is ignored and
	 * the container shows only while the input is visible and non-empty; for example, empty input
	 * gives GONE even when VISIBLE is passed.
	 */
	final void setKeypadContainerVisibility(boolean none, int visible) {
		if (tabsContainer != null) {
			if (none) {
				tabsContainer.setVisibility(visible);
			} else {
				boolean hideKeypad = phoneInput != null
						&& phoneInput.getVisibility() == View.VISIBLE
						&& !TextUtils.isEmpty(phoneInput.getText().toString());
				tabsContainer.setVisibility(hideKeypad ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * Hides the title while input text is visible; otherwise shows the dial hint when the keypad
	 * is up, or the call title and the multi-call button when it is not.
	 */
	final void updateInputHint() {
		if (phoneInput != null && phoneInput.getVisibility() == View.VISIBLE
				&& !TextUtils.isEmpty(phoneInput.getText().toString())) {
			phoneInputTitle.setVisibility(View.GONE);
		} else {
			phoneInputTitle.setVisibility(View.VISIBLE);
			if( isKeypadShown() ){
	                phoneInputTitle.setText(R.string.dial_input_hint);
			}else{
	            phoneInputTitle.setText(R.string.title_call);
				multiCallButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Status 0 sets the system-log texts and reports an event, and status 1 sets the settings
	 * texts. Removing the footer before adding it again keeps it from being added twice, and it is
	 * added as non-selectable.
	 */
	private void showFooterTip(int status) {
		if (footerView != null) {
			if (status == 0) {
				didNotDisplayText.setText((R.string.did_not_display_sys_call_log_tips));
				resolveText.setText(R.string.click_to_resolve);
				HiidoSDK.getInstance().reportEvent(UsagePrefs
						.EVENT_APP_ID, "SysCallLogNotShownTip");
			} else if (status == 1) {
				didNotDisplayText.setText(R.string.can_not_receive_free_network_call_tips);
				resolveText.setText(R.string.click_to_set);
			}
			if (resolveText != null) {
				resolveText.setOnClickListener(new FooterClickListener(this, status));
			}
		}
		if (footerView != null) {
			listView.removeFooterView(footerView);
			listView.addFooterView(footerView, null, false);
		}
	}

	private void showTransparentInfo(String msg) {
		Intent intent = new Intent(getActivity(), TransparentInfoActivity.class);
		intent.putExtra("msg", msg);
		startActivity(intent);
	}

    /**
     * Posts without delay to ThreadUtil's handler, not to uiHandler as the delayed schedules do.
     */
    void scheduleRoomRefresh() {
        ThreadUtil.getHandler().post(roomRefreshTask);
    }
    
    /**
     * Configures the offer browser's title text and color, and hides its points layout.
     */
    private void setupYoumiOffer() {
       aga.fdf.grd.os.OffersBrowserConfig.setBrowserTitleText(getResources().getString(R.string.dialback_call_suggest_gain_youmi_content));
       aga.fdf.grd.os.OffersBrowserConfig.setBrowserTitleBackgroundColor(getResources().getColor(R.color.color36a0ee));
       aga.fdf.grd.os.OffersBrowserConfig.setPointsLayoutVisibility(false);
    }

    /**
     * Adapter used by this fragment; its empty callback does nothing, so an empty log shows no
     * extra view from here.
     */
    public class CallLogListAdapter extends CallLogAdapter {

        public CallLogListAdapter(Context context) {
            super(context);
        }

        @Override
        public void onEmpty() {

        }
    }

}
