/*
 * Builds and shows the dialogs opened from call-log entries: a contact dialog for a record, a user
 * dialog keyed on a uid, and a stranger dialog for a bare phone number. It also handles the
 * contact-type chooser, the no-network prompt and the add-buddy progress dialog. Each show method
 * checks its inputs and adds buttons whose listener objects carry the activity, the record or
 * phone, and two optional callbacks. It returns null without showing anything when the activity is
 * finishing. The listeners call back into the package-private helpers here, which post a
 * DelayedCallback 500 ms later or an ImmediateCallback at once on the main looper. Two static
 * fields hold the tracked dialogs that dismissDialogs closes and clears.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.calllog.dialog.ContactDetailDialog;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.dialog.ItemOptionsDialog;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.NetworkUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.outlet.DialbackCalls;

public class CallLogDialogHelper {
	/**
	 * Holds the dialog last stored by a listener, currently the contact-type chooser set by
	 * AddContactListener. It is package-visible so that listener can assign it.
	 */
	static Dialog dialog;

	/**
	 * Holds the prompt from addBuddyOrShowNoNetwork, or null when it was not shown because the
	 * activity was finishing.
	 */
	private static DialogButtonIds noNetworkDialog;

	/**
	 * A new Handler on the main looper is made for each post. The listener therefore runs on the
	 * UI thread on a later loop pass, even when this is called from the UI thread. A null listener
	 * is ignored.
	 */
	static void postImmediateCallback(final ImmediateCallback listener) {
		if (listener != null) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new ImmediateCallbackRunnable(listener));
		}
	}

	/**
	 * Works like postImmediateCallback, but the callback runs 500 ms after posting. For example,
	 * DialCallListener posts it right after starting a dial.
	 */
	static void postDelayedCallback(final DelayedCallback callback) {
		if (callback != null) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new DelayedCallbackRunnable(callback), 500L);
		}
	}

	/**
	 * Each field is nulled whether or not it held a dialog. A second call in a row therefore
	 * closes nothing.
	 */
	public static void dismissDialogs() {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = null;

		if (noNetworkDialog != null) {
			noNetworkDialog.dismissDialog();
		}
		noNetworkDialog = null;
	}

	/**
	 * The shorter overloads fill the missing callbacks with null, which the post helpers skip.
	 */
	public static Dialog showContactDialog(Activity activity,
			MessageTypeResolver record) {
		return showContactDialogWithCallback(activity, record, null);
	}

	public static Dialog showContactDialogWithCallback(Activity activity,
			MessageTypeResolver record, DelayedCallback callback) {
		return showContactDialogWithListeners(activity, record, callback, null);
	}

	/**
	 * Returns null, logging the reason, when record or activity is null or the activity is
	 * finishing. Otherwise it returns the shown dialog. record.title serves as the phone number
	 * throughout.
	 */
	public static Dialog showContactDialogWithListeners(Activity activity,
			MessageTypeResolver record, DelayedCallback callback,
			ImmediateCallback listener) {
		ContactDetailDialog dialog = null;
		if (record == null) {
			LevelLogUtil.warn("CallLogDialogHelper",
					"showContactDialog#cannot show stranger dialog, record is null");
			return dialog;
		}
		if (activity == null) {
			LevelLogUtil.warn("CallLogDialogHelper",
					"showContactDialog#cannot show stranger dialog, activity is empty");
			return dialog;
		}

		dialog = new ContactDetailDialog(activity);
		// The title is the display name with the nick suffix appended. ensureInitialized runs
		// before the suffix is looked up.
		String name = NameAndAvatarUtils.getDisplayName(activity, record);
		NameAndAvatarUtils.ensureInitialized();
		name += NameAndAvatarUtils.getNickSuffix(activity, record);
		dialog.setTitle(name);
		// An empty title leaves the phone line unset, but the dial button is still added below.
		if (!TextUtils.isEmpty(record.title)) {
			String numStr = PhoneNumUtil.formatPhone(activity,
					record.title);
			dialog.setPhone(numStr);
		}

		dialog.addButton(R.string.xhalo_dial_call, new DialCallListener(
				activity, record, callback));

		boolean supportFreeCall = PhoneNumUtil.isSupportedPhone(
				activity.getApplicationContext(), record.title);
		boolean hasNetwork = NetworkUtil.isNetworkConnected(activity);

		PhoneNumUtil.YYPhoneNumberType phoneType = PhoneNumUtil.getPhoneNumberType(activity,
				record.title);
		// The SMS button is added only for numbers that PhoneNumUtil classes as MOBILE.
		if (phoneType == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
			dialog.addButton(R.string.xhalo_send_sms, new ContactSendSmsListener(
					activity, record, callback, listener, dialog));
		}

		// The free-call action needs both a supported number and a connection. When either is
		// missing, the action is cleared and the message names the failing condition. The
		// no-network tip takes precedence only when the number is supported. An empty message
		// removes any earlier tip.
		if (supportFreeCall) {
			if (hasNetwork) {
				dialog.setFreeCallAction(new AddBuddyCallbackListener(record,
						activity, callback, listener));
				dialog.setMessage("");
			} else {
				dialog.setFreeCallAction((ContactDetailDialog.FreeCallCallback) null);
				dialog.setMessage(activity
						.getString(R.string.xhalo_dial_without_network_tip));
			}
		} else {
			dialog.setFreeCallAction((ContactDetailDialog.FreeCallCallback) null);
			dialog.setMessage(activity
					.getString(R.string.xhalo_dial_contact_with_no_support_phone_tip));
		}
		// The check comes after the dialog is fully built, so a finishing activity still pays for
		// construction, but show is not called.
		if (activity.isFinishing()) {
			LevelLogUtil.warn("CallLogDialogHelper",
					"showContactDialog#cannot show dialog, activity is isFinishing");
			dialog = null;
			return dialog;
		} else {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Does nothing when the service is not bound. When the link is down it only shows a no-network
	 * toast.
	 */
	public static void sendInviteSms(final Activity activity, String phone,
			DelayedCallback callback) {
		sendInviteSmsWithListener(activity, phone, callback, null);
	}

	public static void sendInviteSmsWithListener(final Activity activity,
			String phone, final DelayedCallback callback,
			final ImmediateCallback listener) {
		if (YYGlobals.isBound()) {
			if (!LinkdHelper.isLinkdConnected()) {
				Toast.makeText(activity,
						activity.getString(R.string.xhalo_nonetwork),
						Toast.LENGTH_SHORT).show();
			} else {
				// The cast requires a BaseActivity; any other Activity throws ClassCastException
				// here.
				final BaseActivity bActivity = (BaseActivity) activity;
				bActivity.showProgress(R.string.xhalo_dialback_generating_invite_msg);
				try {
					// Only the unbound-service failure hides the progress in this method. When the
					// request is sent, the activity, phone and both callbacks go to
					// InviteSmsCallback.
					DialbackCalls.sendRequest("sms", new InviteSmsCallback(activity, phone, callback, listener));
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
					bActivity.hideProgress();
				}
			}
		}
	}

	public static Dialog showHuanjuUserDialog(Activity activity,
			MessageTypeResolver record) {
		return showHuanjuUserDialogWithCallback(activity, record, null);
	}

	public static Dialog showHuanjuUserDialogWithCallback(Activity activity,
			MessageTypeResolver record, DelayedCallback callback) {
		return showHuanjuUserDialogWithListeners(activity, record, callback,
				null);
	}

	/**
	 * Follows the same null and finishing rules as showContactDialogWithListeners. Here
	 * record.count is used as the uid and record.title as the phone.
	 */
	public static Dialog showHuanjuUserDialogWithListeners(Activity activity,
			MessageTypeResolver record, DelayedCallback callback,
			ImmediateCallback listener) {
		ContactDetailDialog dialog = null;
		if (record == null) {
			LevelLogUtil.warn("CallLogDialogHelper",
					"showHuanjuUserDialog#cannot show stranger dialog, record is null");
			return dialog;
		}
		if (activity == null) {
			LevelLogUtil.warn("CallLogDialogHelper",
					"showHuanjuUserDialog#cannot show stranger dialog, activity is empty");
			return dialog;
		}

		dialog = new ContactDetailDialog(activity);
		String name = NameAndAvatarUtils.getDisplayName(activity, record);
		name += NameAndAvatarUtils.getNickSuffix(activity, record);
		dialog.setTitle(name);
		// Checks whether the record's uid is a friend in the contact pool.
		boolean isByYyUser = ContactPool.getInstance().isFriend(record.count);
		boolean allowShowPhone = true;
		// On a cache miss it loads the contact by uid and saves the result to the cache. The
		// result may be null, which the condition below allows, leaving the phone visible.
		ContactInfoStruct contact = ContactInfoHelper.getInstance()
				.getCachedContact(record.count);
		if (contact == null) {
			contact = ContactInfoUtils.getContactInfoByUid(activity,
					record.count);
			ContactInfoHelper.getInstance().saveContact(contact);
		}

		// The phone is hidden only when all three hold: the contact forbids showing it, the number
		// is not in the local pool, and the record is unread. For example, a record with a
		// forbidden, unknown number is hidden while unread and shown once isRead is true.
		if (contact != null && !contact.isShowPhoneAllowed()
				&& !ContactPool.getInstance().hasPhone(record.title)
				&& !record.isRead) {
			allowShowPhone = false;
		}

		// the phone is only shown to friends or for read records
		boolean isFeelingsUser = false;
		// Phone and dial button need a friend or a read record, and also permission from the step
		// above. An unread record from a non-friend never shows them.
		if (isByYyUser || record.isRead) {
			isFeelingsUser = allowShowPhone;
		}

		if (isFeelingsUser) {
			if (!TextUtils.isEmpty(record.title)) {
				if (isFeelingsUser) {
					String numStr = PhoneNumUtil.formatPhone(activity,
							record.title);
					dialog.setPhone(numStr);
				}

				dialog.addButton(R.string.xhalo_dial_call, new HuanjuDialCallListener(activity,
						record, callback));
			}
		}

		PhoneNumUtil.isSupportedPhone(
				activity.getApplicationContext(), record.title);
		boolean hasNetwork = NetworkUtil.isNetworkConnected(activity);

		// The friend flag is written back into the caller's record, so it stays true for later
		// calls. That flag then selects between the message button and the add-friend button.
		if (!record.encrypted) {
			record.encrypted = ContactPool.getInstance()
					.isFriend(record.count);
		}

		if (record.encrypted) {
			dialog.addButton(R.string.xhalo_message, new SendMessageListener(record, activity, callback, listener, dialog));
		} else {
			dialog.addButton(R.string.xhalo_menu_plus_friend, new AddFriendListener(record, activity, callback, listener, dialog));
		}

		// Unlike the other two dialogs, the free-call action here depends only on the connection.
		if (hasNetwork) {
			dialog.setFreeCallAction(new HuanjuFreeCallListener(record, activity, callback, listener));
			dialog.setMessage("");
		} else {
			dialog.setFreeCallAction((ContactDetailDialog.FreeCallCallback) null);
			dialog.setMessage(activity.getString(R.string.xhalo_dial_without_network_tip));
		}
		if (activity.isFinishing()) {
			LevelLogUtil.warn("CallLogDialogHelper",
					"showHuanjuUserDialog#cannot show stranger dialog, activity is isFinishing");
			dialog = null;
			return dialog;
		} else {
			dialog.show();
		}

		return dialog;
	}

	/**
	 * Shows the dialog for a phone number that belongs to no known contact.
	 */
	public static Dialog showStrangerDialog(final Activity activity,
			final String phone, boolean addContactEnable) {
		return showStrangerDialogWithCallback(activity, phone,
				addContactEnable, null);
	}

	public static Dialog showStrangerDialogWithCallback(Activity activity,
			String phone, boolean addContactEnable, DelayedCallback callback) {
		return showStrangerDialogWithListeners(activity, phone,
				addContactEnable, callback, null);
	}

	/**
	 * Rejects an empty phone or a null activity. The raw, unformatted phone becomes the title.
	 */
	public static Dialog showStrangerDialogWithListeners(final Activity activity,
			final String phone, boolean addContactEnable, final DelayedCallback callback,
			final ImmediateCallback listener) {
		ContactDetailDialog dialog = null;
		if (TextUtils.isEmpty(phone)) {
			LevelLogUtil.warn("CallLogDialogHelper",
					"showStrangerDialog#cannot show stranger dialog, phone is empty");
			return dialog;
		}
		if (activity == null) {
			LevelLogUtil.warn("CallLogDialogHelper",
					"showStrangerDialog#cannot show stranger dialog, activity is empty");
			return dialog;
		}

		dialog = new ContactDetailDialog(activity);
		dialog.addButton(R.string.xhalo_dial_call, 
				new DialActionCallback(activity, phone, callback));

		boolean supportFreeCall = PhoneNumUtil.isSupportedPhone(
				activity.getApplicationContext(), phone);
		boolean hasNetwork = NetworkUtil.isNetworkConnected(activity);

		dialog.setTitle(phone);
		PhoneNumUtil.YYPhoneNumberType phoneType = PhoneNumUtil.getPhoneNumberType(activity,
				phone);
		// Only one extra button is added. A mobile number gets SMS; a supported non-mobile number
		// gets add-contact. Any other number gets neither.
		if (phoneType == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
			dialog.addButton(R.string.xhalo_send_sms, new SendSmsListener(
					activity, phone, callback, listener, dialog));
		} else if (supportFreeCall) {
			dialog.addButton(R.string.xhalo_menu_add_contact2, new AddContactListener(
					activity, phone, callback, listener, dialog));
		}

		if (supportFreeCall) {
			if (hasNetwork) {
				dialog.setFreeCallAction(new AddBuddyListener(phone,
						activity, callback, listener));

				dialog.setMessage("");
			} else {
				dialog.setFreeCallAction((ContactDetailDialog.FreeCallCallback) null);
				dialog.setMessage(activity
						.getString(R.string.xhalo_dial_without_network_tip));
			}
		} else {
			dialog.setFreeCallAction((ContactDetailDialog.FreeCallCallback) null);
			dialog.setMessage(activity
					.getString(R.string.xhalo_dial_contact_with_no_support_phone_tip));
		}
		if (activity.isFinishing()) {
			LevelLogUtil.warn("CallLogDialogHelper",
					"showStrangerDialog#cannot show stranger dialog, activity is isFinishing");
			dialog = null;
			return dialog;
		} else {
			dialog.show();
		}

		return dialog;
	}

	/**
	 * Sends an add buddy request for <tt>uid</tt> while showing a progress
	 * dialog; the result is reported by a toast.
	 */
	public static void addBuddy(final Activity activity, 
			String phone, int uid, String addReason, final DelayedCallback callback) {
		// Returns silently for a null or finishing activity, so no progress dialog is created.
		if (activity == null || activity.isFinishing()) {
			LevelLogUtil.warn("CallLogDialogHelper",
					"handleAddBuddy#cannot show stranger dialog, activity is isFinishing");
			return;
		}
		final ProgressDialog dialog = new ProgressDialog(activity);
		// The dialog is not cancelable, so it stays until a toast runnable from AddBuddyCallback
		// or the unbound-service catch below closes it.
		dialog.setCancelable(false);
		dialog.setMessage(phone);
		dialog.show();
		AddBuddyCallback listener = new AddBuddyCallback(activity, callback, dialog, uid);

		try {
			// The request carries the current session key and a fixed byte 0. Its result arrives
			// through AddBuddyCallback.
			UserServiceOutlets.requestAddBuddy(uid, addReason,
					ConfigServiceProxy.getSessionKey(), phone, (byte) 0, listener);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			dialog.dismiss();
		}
	}

	/**
	 * Lets the user choose between creating a new contact and adding the phone
	 * to an existing contact.
	 */
	public static Dialog showCreateContactTypeDialog(Activity activity, String phone,
			String displayName, String company, String headerURL, String gender, 
			DelayedCallback callback) {
		return showCreateContactTypeDialogWithListener(activity, phone,
				displayName, company, headerURL, gender, callback, null);
	}

	/**
	 * Item order is significant. Index 0 is a new contact and index 1 is adding to an existing
	 * contact, matching the which values handled by CreateContactTypeListener. The method returns
	 * null without showing when the activity is finishing.
	 */
	public static Dialog showCreateContactTypeDialogWithListener(Activity activity, String phone, 
			String displayName, String company, String headerURL, String gender,
			final DelayedCallback callback, final ImmediateCallback listener) {
		ItemOptionsDialog createContactTypeDialog = new ItemOptionsDialog(activity);
		createContactTypeDialog.setItemSelectListener(new CreateContactTypeListener(activity, displayName, company,
				phone, headerURL, gender, callback, listener));
		createContactTypeDialog.setDialogTitle(activity.getResources().getString(
				R.string.xhalo_contact_add_phone_title));
		createContactTypeDialog.addItem(R.string.xhalo_contact_new_phone);
		createContactTypeDialog.addItem(R.string.xhalo_contact_add_phone);
		if (activity.isFinishing()) {
			LevelLogUtil.warn("CallLogDialogHelper",
					"showCreatContactTypeDialog#cannot show stranger dialog, activity is isFinishing");
			createContactTypeDialog = null;
			return createContactTypeDialog;
		} else {
			createContactTypeDialog.show();
		}

		return createContactTypeDialog;
	}

	/**
	 * Cancel only closes the prompt, while the dial button formats the phone and dials it. A
	 * finishing activity yields null, so the caller's field stays null.
	 */
	private static DialogButtonIds showNoNetworkDialog(
			final Activity activity, final String phone) {
		DialogButtonIds dialog = new DialogButtonIds(activity);
		dialog.setMessage(R.string.xhalo_no_network_when_free_phone_call);
		dialog.setNegativeButton(
				activity.getString(R.string.xhalo_cancel),
				new DismissDialogListener(
						dialog));
		dialog.setPositiveButton(
				activity.getString(R.string.xhalo_dial_call),
				new DialPhoneClickListener(
						activity, phone, dialog));
		if (activity.isFinishing()) {
			LevelLogUtil.warn("CallLogDialogHelper",
					"CallLogDialogHelper#cannot show stranger dialog, activity is isFinishing");
			dialog = null;
		} else {
			dialog.showDialog();
		}
		return dialog;
	}

	/**
	 * Starts a free call if network is available, otherwise offers the user
	 * to cancel or to dial the phone normally.
	 */
	static void addBuddyOrShowNoNetwork(Activity activity, int uid, String phone,
			long contactId, String description,
			DelayedCallback callback, ImmediateCallback listener) {
		// With no connection, all tracked dialogs are closed before the prompt is stored. With a
		// connection, the call starts using the phone for both number arguments. The immediate
		// listener is posted at once, but the delayed callback depends on the call result reported
		// to InviteResultListener.
		boolean hasNetwork = NetworkUtil.isNetworkConnected(activity);
		if (!hasNetwork) {
			dismissDialogs();
			noNetworkDialog = showNoNetworkDialog(activity, phone);
		} else {
			PhoneCallUtil.startP2pCall(activity, uid, phone, 
					phone, new InviteResultListener(callback));
			postImmediateCallback(listener);
		}
	}

	/**
	 * Returns 0 when the config service is unbound; otherwise it returns the value from
	 * getRegionCode.
	 */
	static int getMyUid() {
		int myUid = 0;
		try {
			final int regionCode = ConfigServiceProxy.getRegionCode();
			myUid = regionCode;
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		return myUid;
	}

	/**
	 * Simple callback interface which is executed with a delay after a dialog
	 * action is triggered.
	 */
	public static interface DelayedCallback {
		/**
		 * Called on the main thread by postDelayedCallback, 500 ms after posting.
		 */
		public void onDelayed();
	}

	/**
	 * Simple listener interface which is executed right after a dialog
	 * action is triggered.
	 */
	public static interface ImmediateCallback {
		/**
		 * Called on the main thread by postImmediateCallback on a later loop pass.
		 */
		public void onImmediate();
	}

}
