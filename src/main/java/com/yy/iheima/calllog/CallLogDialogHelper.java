/*
 * Builds and shows the call-log detail dialogs for three kinds of record: a saved contact, an app
 * user and an unknown number. Each button gets a small action object from this package that dials,
 * sends a text, adds a friend or opens a contact screen. Each show method first rejects null input
 * and fills the dialog from caches and phone-number utilities. It then picks the buttons and the
 * free-call listener from network state and number support, and shows the dialog only if the
 * activity is not finishing. The static slots currentDialog and noNetworkDialog hold dialogs that
 * action objects open later; dismissDialogs closes both before a new one takes their place. Action
 * objects report back through DelayedCallback, posted to the main looper after 500 ms, and
 * DialogCallback, posted at once.
 */
package com.yy.iheima.calllog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.calllog.dialog.ContactDetailDialog;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contactinfo.KnownPhoneManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.FriendRequest;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.iheima.util.NetworkUtils;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.dialog.ActionDialog;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.velroto.VelrotoManager;
import com.yy.yymeet.R;

public class CallLogDialogHelper {
    /**
     * Closes the dialog held in currentDialog and the no-network dialog, and clears both slots. A
     * slot that is already null is skipped. Action objects call this before storing a new dialog,
     * so at most one dialog of each kind is held.
     */
    public static void dismissDialogs() {
        CallLogDialogHelper.dismissCommonDialog();
        CallLogDialogHelper.dismissNoNetworkDialog();
    }

    /**
     * The shorter overloads pass null for each callback they omit. Every action object checks for
     * null only through runCallbackDelayed or runCallbackOnMain.
     */
    public static Dialog showContactDialog(Activity activity, ChatMessageInfo data, int sex) {
        return showContactDialog(activity, data, sex, null);
    }

    public static Dialog showContactDialog(Activity activity, ChatMessageInfo data, int sex, DelayedCallback callback) {
        return showContactDialog(activity, data, sex, callback, null);
    }

    /**
     * Shows the detail dialog for a record that belongs to a saved contact, using data.nickname as
     * the phone number. Returns null when data or activity is null, or when the activity is
     * finishing; otherwise returns the shown dialog. Buttons appear in the order they are added:
     * dial always comes first, then SMS for mobile numbers.
     */
    public static Dialog showContactDialog(Activity activity, ChatMessageInfo data, final int sex, DelayedCallback callback, DialogCallback dismissCallback) {
        Dialog dialog = null;
        if (data == null) {
            BaseLogger.warn("CallLogDialogHelper", "showContactDialog#cannot show stranger dialog, record is null");
            return null;
        } else if (activity == null) {
            BaseLogger.warn("CallLogDialogHelper", "showContactDialog#cannot show stranger dialog, activity is empty");
            return null;
        } else {
            final ContactDetailDialog cdDialog = new ContactDetailDialog(activity);
            // A cached avatar, looked up by data.expireTime, wins. Only on a cache miss is the
            // default avatar built from data.path and sex.
            BitmapDrawable bmdAvatar = ContactPool.getInstance().getAvatarCached(data.expireTime);
            if (bmdAvatar != null) {
                cdDialog.setAvatarBitmap(bmdAvatar.getBitmap());
            } else {
                cdDialog.setDefaultAvatar(data.path, sex);
            }
            String display = NameAndAvatarUtils.getDisplayName(activity, data);
            NameAndAvatarUtils.getInstance();
            cdDialog.setNameText(display + NameAndAvatarUtils.getTagSuffix(activity, data));
            // The phone line is set only for a non-empty number; an empty number leaves the dialog
            // without phone text.
            if (!TextUtils.isEmpty(data.nickname)) {
                cdDialog.setPhoneText(PhoneNumUtil.formatPhoneNumber(activity, data.nickname));
            }
            cdDialog.addButton(R.string.dial_call, new ContactDialCallback(activity, data, callback));
            boolean phoneSupport = PhoneNumUtil.isCallSupported(activity.getApplicationContext(), data.nickname);
            boolean networkAvailable = NetworkUtils.isAnyNetworkConnected(activity);
            // The SMS button appears only when the number utility types the number as MOBILE, so
            // landlines and unknown types get just the dial button.
            if (PhoneNumUtil.getPhoneNumberType(activity, data.nickname) == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
                cdDialog.addButton(R.string.send_sms, new ContactSmsDialogAction(activity, data, callback, dismissCallback, cdDialog));
            }
            // Three cases decide the free-call area. If the number is supported and a network is
            // up, the listener is set and the message is cleared. If the number is supported but
            // there is no network, there is no listener and the no-network tip is shown. If the
            // number is not supported, there is no listener and the unsupported-number tip is
            // shown, whatever the network state.
            if (phoneSupport) {
                if (networkAvailable) {
                    cdDialog.setFreeCallListener(new ContactFreeCallDialogAction(data, activity, callback, dismissCallback));
                    cdDialog.setMessageText("");
                } else {
                    cdDialog.setFreeCallListener(null);
                    cdDialog.setMessageText(activity.getString(R.string.dial_without_network_tip));
                }
            } else {
                cdDialog.setFreeCallListener(null);
                cdDialog.setMessageText(activity.getString(R.string.dial_contact_with_no_support_phone_tip));
            }
            // Android cannot show a dialog in the window of a finishing activity. The dialog is
            // fully built but left unshown, and the method returns null.
            if (activity.isFinishing()) {
                BaseLogger.warn("CallLogDialogHelper", "showContactDialog#cannot show dialog, activity is isFinishing");
            } else {
                cdDialog.show();
                dialog = cdDialog;
            }
        }
        return dialog;
    }

    public static void sendInviteSms(Activity activity, String name) {
        sendInviteSms(activity, name, null);
    }

    public static void sendInviteSms(Activity activity, String name, DelayedCallback callback) {
        sendInviteSms(activity, name, callback, null);
    }

    /**
     * Does nothing when the service is not ready. When the service is ready but the link is down,
     * it only shows the no-network toast. Otherwise it shows a progress indicator and requests an
     * SMS dialback, with SendSmsShareCallback receiving the result. The activity is cast to
     * BaseActivity, so a caller must pass a BaseActivity subclass or the cast throws
     * ClassCastException.
     */
    public static void sendInviteSms(Activity activity, String name, DelayedCallback callback, DialogCallback dismissCallback) {
        if (ServiceStatus.isServiceReady()) {
            if (LinkdHelper.isConnected()) {
                ((BaseActivity) activity).showProgress(R.string.dialback_generating_invite_msg);
                try {
                    DialbackOutlet.requestDialback("sms", new SendSmsShareCallback(activity, name, callback, dismissCallback));
                    // Returning here skips the no-network toast below. The progress indicator
                    // stays up; only the unbound-service path hides it in this method.
                    return;
                } catch (YYServiceUnboundException e) {
                    // If the service is unbound, the progress indicator is hidden and no toast is
                    // shown.
                    e.printStackTrace();
                    ((BaseActivity) activity).hideProgress();
                    return;
                }
            }
            // Reached only when the service is ready but LinkdHelper reports no connection.
            Toast.makeText(activity, activity.getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
        }
    }

    public static Dialog showHuanjuUserDialog(Activity activity, ChatMessageInfo data, int sex) {
        return showHuanjuUserDialog(activity, data, sex, null);
    }

    public static Dialog showHuanjuUserDialog(Activity activity, ChatMessageInfo data, int sex, DelayedCallback callback) {
        return showHuanjuUserDialog(activity, data, sex, callback, null);
    }

    /**
     * Shows the detail dialog for a record tied to an app user id in data.index. Returns null for
     * null data, a null activity or a finishing activity. This method writes to data.isEncrypted,
     * so the caller's record can change.
     */
    public static Dialog showHuanjuUserDialog(Activity activity, final ChatMessageInfo data, final int sex, DelayedCallback callback, DialogCallback dismissCallback) {
        Dialog dialog = null;
        if (data == null) {
            BaseLogger.warn("CallLogDialogHelper", "showHuanjuUserDialog#cannot show stranger dialog, record is null");
            return null;
        } else if (activity == null) {
            BaseLogger.warn("CallLogDialogHelper", "showHuanjuUserDialog#cannot show stranger dialog, activity is empty");
            return null;
        } else {
            final ContactDetailDialog cdDialog = new ContactDetailDialog(activity);
            // An empty data.extra falls back to the default avatar from data.path and sex.
            // Otherwise data.extra is loaded as an avatar URL, with data.path as the gender hint.
            if (TextUtils.isEmpty(data.extra)) {
                cdDialog.setDefaultAvatar(data.path, sex);
            } else {
                cdDialog.setAvatarUrlWithGender(data.extra, data.path);
            }
            String name = NameAndAvatarUtils.getDisplayName(activity, data);
            String tag = NameAndAvatarUtils.getTagSuffix(activity, data);
            cdDialog.setNameText(name + tag);
            boolean showPhone;
            boolean isYYUser = ContactPool.getInstance().isUserUid(data.index);
            // Contact info comes from the in-memory cache first. On a miss it is loaded by uid and
            // stored in the cache, so the next dialog for the same uid hits the cache.
            ContactInfoStruct info = ContactInfoManager.getInstance().getCachedContactInfo(data.index);
            if (info == null) {
                info = ContactInfoUtils.contactInfoByUid(activity, data.index);
                ContactInfoManager.getInstance().cacheContactInfo(info);
            }
            if (info != null) {
                cdDialog.setVipFlagVisible(info.isVipNow());
            }
            // Phone visibility is decided in three steps. First, with info, the phone is shown if
            // the profile allows it, the number is a saved contact, or the record is hidden;
            // without info it is shown. Second, it is forced off when data.index is not a user uid
            // and the record is not hidden. Third, a KnownPhoneManager allowance turns it back on.
            // Example: a non-user, non-hidden record whose number is allowed goes true, then
            // false, then true.
            if (info != null) {
                showPhone = info.isShowPhoneAllowed() || ContactPool.getInstance().isContact(data.nickname) || data.isHidden;
            } else {
                showPhone = true;
            }
            if (!isYYUser && !data.isHidden) {
                showPhone = false;
            }
            // a phone number explicitly allowed elsewhere is shown anyway
            if (!showPhone && KnownPhoneManager.getInstance().isPhoneAllowed(data.nickname)) {
                showPhone = true;
            }
            // The dial button exists only when the phone is shown and non-empty, so a number that
            // stays hidden cannot be dialed from this dialog.
            if (showPhone && !TextUtils.isEmpty(data.nickname)) {
                if (showPhone) {
                    cdDialog.setPhoneText(PhoneNumUtil.formatPhoneNumber(activity, data.nickname));
                }
                cdDialog.addButton(R.string.dial_call, new UserDialDialogAction(activity, data, callback));
            }
            PhoneNumUtil.isCallSupported(activity.getApplicationContext(), data.nickname);
            boolean networkAvailable = NetworkUtils.isAnyNetworkConnected(activity);
            // When data.isEncrypted is false, it is overwritten with whether data.index is a user
            // uid. A false flag can therefore become true here and stay true on the record.
            if (!data.isEncrypted) {
                boolean isUser;
                if (ContactPool.getInstance().isUserUid(data.index)) {
                    isUser = true;
                } else {
                    isUser = false;
                }
                data.isEncrypted = isUser;
            }
            // The second button is chosen in order. A true isFriendUid check gives a red
            // remove_from_black button with SyncBlacklistDialogAction. Otherwise a false
            // data.isEncrypted gives the plus-friend button. In all remaining cases the message
            // button opens a chat.
            boolean blacklisted;
            if (ContactPool.getInstance().isFriendUid(data.index)) {
                blacklisted = true;
            } else {
                blacklisted = false;
            }
            if (blacklisted || !data.isEncrypted) {
                if (blacklisted) {
                    cdDialog.addColoredButton(R.string.remove_from_black, new SyncBlacklistDialogAction(data, activity), activity.getResources().getColor(R.color.color_e4322d));
                } else {
                    cdDialog.addButton(R.string.menu_plus_friend, new PlusFriendDialogAction(data, activity, callback, dismissCallback, cdDialog));
                }
            } else {
                cdDialog.addButton(R.string.message, new OpenChatDialogAction(data, activity, callback, dismissCallback, cdDialog));
            }
            // Unlike the contact and stranger dialogs, the free-call listener here depends only on
            // network state, not on number support.
            if (networkAvailable) {
                cdDialog.setFreeCallListener(new UserFreeCallDialogAction(data, activity, callback, dismissCallback));
                cdDialog.setMessageText("");
            } else {
                cdDialog.setFreeCallListener(null);
                cdDialog.setMessageText(activity.getString(R.string.dial_without_network_tip));
            }
            if (activity.isFinishing()) {
                BaseLogger.warn("CallLogDialogHelper", "showHuanjuUserDialog#cannot show stranger dialog, activity is isFinishing");
            } else {
                cdDialog.show();
                dialog = cdDialog;
            }
        }
        return dialog;
    }

    /**
     * Passes null for predictedName, callback and dismissCallback.
     */
    public static Dialog showStrangerDialog(Activity activity, String phone, String predictedType, int sex, boolean showFreeCallButton) {
        return showStrangerDialog(activity, phone, null, predictedType, sex, showFreeCallButton, null);
    }

    public static ContactDetailDialog showStrangerDialog(Activity activity, String phone, String predictedName, String predictedType, int sex, boolean showFreeCallButton, DelayedCallback callback) {
        return showStrangerDialog(activity, phone, predictedName, predictedType, sex, showFreeCallButton, callback, null);
    }

    /**
     * Shows the dialog for an unknown number. The name line uses the first of these that applies:
     * the cached yellow-page name, the predicted type (from the argument, else from the cache),
     * the phone itself when predictedName is empty or "0", and finally predictedName. Returns null
     * for an empty phone, a null activity or a finishing activity.
     */
    public static ContactDetailDialog showStrangerDialog(Activity activity, String phone, String predictedName, String predictedType, int sex, boolean showFreeCallButton, DelayedCallback callback, DialogCallback dismissCallback) {
        if (TextUtils.isEmpty(phone)) {
            BaseLogger.warn("CallLogDialogHelper", "showStrangerDialog#cannot show stranger dialog, phone is empty");
            return null;
        } else if (activity == null) {
            BaseLogger.warn("CallLogDialogHelper", "showStrangerDialog#cannot show stranger dialog, activity is empty");
            return null;
        } else {
            ContactDetailDialog cdDialog = new ContactDetailDialog(activity);
            cdDialog.addButton(R.string.dial_call, new StrangerDialCallback(activity, phone, callback));
            boolean phoneSupport = PhoneNumUtil.isCallSupported(activity.getApplicationContext(), phone);
            boolean networkAvailable = NetworkUtils.isAnyNetworkConnected(activity);
            // The number is normalized before the cache lookup, so different spellings of the same
            // number hit the same entries.
            String normalizedPhone = PhoneNumUtil.getNormalizedPhone(activity, phone);
            VelrotoManager mVelrotoManager = VelrotoManager.getInstance();
            String name = mVelrotoManager.getCachedName(normalizedPhone);
            RecognitionTelephone cachedTelephone = mVelrotoManager.getCachedTelephone(normalizedPhone);
            boolean hasBasicInfo = mVelrotoManager.hasBasicInfo(cachedTelephone);
            String alogo = mVelrotoManager.getSloganImg2(cachedTelephone);
            // A type passed by the caller wins; only an empty argument is replaced by the type
            // taken from the cached recognition data.
            if (TextUtils.isEmpty(predictedType)) {
                predictedType = mVelrotoManager.normalizeFlagType(cachedTelephone);
            }
            String logo = null;
            if (cachedTelephone != null) {
                logo = cachedTelephone.getLogo();
            }
            String logoUrl = "";
            BitmapDrawable logoBg = null;
            // The yellow-page badge needs all three of basic info, a logo and a slogan image; if
            // any one is missing, the badge is turned off.
            if (!hasBasicInfo || TextUtils.isEmpty(logo) || TextUtils.isEmpty(alogo)) {
                cdDialog.setYellowPageFlag(false, null);
            } else {
                cdDialog.setYellowPageFlag(true, alogo);
            }
            // logoUrl is filled only in this cached-name branch. A predicted type or predicted
            // name therefore never shows the cached logo, even if one exists.
            if (!TextUtils.isEmpty(name)) {
                logoUrl = TextUtils.isEmpty(logo) ? "" : logo;
                cdDialog.setNameText(name);
                cdDialog.setPhoneText(phone);
            } else if (!TextUtils.isEmpty(predictedType)) {
                cdDialog.setNameText(predictedType);
                cdDialog.setPhoneText(phone);
                // Each of the three type labels maps to its own icon. Any other type leaves logoBg
                // null, so the default avatar is used.
                switch (predictedType) {
                    case "骚扰电话":
                        logoBg = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.icon_calllog_abuse);
                        break;
                    case "诈骗电话":
                        logoBg = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.icon_calllog_cheat);
                        break;
                    case "广告推销":
                        logoBg = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.icon_calllog_advert);
                        break;
                    default:
                        break;
                }
            } else if (TextUtils.isEmpty(predictedName) || (predictedName != null && predictedName.equals("0"))) {
                cdDialog.setNameText(phone);
            } else {
                logoBg = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.icon_stranger_predicted);
                cdDialog.setNameText(predictedName);
                cdDialog.setPhoneText(phone);
            }
            // The avatar uses the first that applies: the logo URL, then the icon picked above,
            // then the default avatar.
            if (!TextUtils.isEmpty(logoUrl)) {
                cdDialog.setAvatarUrl(logoUrl);
            } else if (logoBg != null) {
                cdDialog.setAvatarBitmap(logoBg.getBitmap());
            } else {
                cdDialog.setDefaultAvatar("2", sex);
            }
            // The second button is SMS for a mobile number; otherwise it is add-contact, but only
            // when the number is call-supported. Any other number gets only the dial button.
            if (PhoneNumUtil.getPhoneNumberType(activity, phone) == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
                cdDialog.addButton(R.string.send_sms, new StrangerSmsCallback(activity, phone, callback, dismissCallback, cdDialog));
            } else if (phoneSupport) {
                cdDialog.addButton(R.string.menu_add_contact2, new StrangerAddContactCallback(activity, phone, callback, dismissCallback, cdDialog));
            }
            // Uses the same three cases as the contact dialog, but with ShowUserDialogCallback as
            // the free-call listener.
            if (phoneSupport) {
                if (networkAvailable) {
                    cdDialog.setFreeCallListener(new ShowUserDialogCallback(phone, activity, callback, dismissCallback));
                    cdDialog.setMessageText("");
                } else {
                    cdDialog.setFreeCallListener(null);
                    cdDialog.setMessageText(activity.getString(R.string.dial_without_network_tip));
                }
            } else {
                cdDialog.setFreeCallListener(null);
                cdDialog.setMessageText(activity.getString(R.string.dial_contact_with_no_support_phone_tip));
            }
            if (activity.isFinishing()) {
                BaseLogger.warn("CallLogDialogHelper", "showStrangerDialog#cannot show stranger dialog, activity is isFinishing");
                return null;
            }
            cdDialog.show();
            return cdDialog;
        }
    }

    /**
     * Returns early for a null or finishing activity. Otherwise it shows a progress dialog with
     * the name as its message and sends the friend request. FriendRequestCallback receives the
     * result and closes the progress dialog through its toast runnables.
     */
    public static void handleAddBuddy(Activity activity, String name, int uid, String message, int groupId, DelayedCallback callback) {
        if (activity == null || activity.isFinishing()) {
            BaseLogger.warn("CallLogDialogHelper", "handleAddBuddy#cannot show stranger dialog, activity is isFinishing");
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(activity);
        // Non-cancelable, so the user cannot close it while the request is pending. Only the
        // result toasts or the unbound-service path below close it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(name);
        progressDialog.show();
        try {
            FriendRequest.sendFriendRequest(uid, message, ConfigOutlet.getAvatarUrl(), name, (byte) 10, groupId, new FriendRequestCallback(activity, callback, progressDialog, uid));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    public static Dialog showCreateContactTypeDialog(Activity activity, String number, String extra, boolean predictname, String callType, String callTime, String callid, DelayedCallback callback) {
        return showCreateContactTypeDialog(activity, number, extra, predictname, callType, callTime, callid, callback, null);
    }

    public static Dialog showCreateContactTypeDialog(Activity activity, String number, String extra, String callType, String callTime, String callid, DelayedCallback callback) {
        return showCreateContactTypeDialog(activity, number, extra, false, callType, callTime, callid, callback, null);
    }

    /**
     * Shows a titled two-item list. Its arguments go by position to CreateContactTypeListener's
     * constructor, so number becomes that listener's callid field, which it sends as the phone
     * extra. Returns null when the activity is finishing.
     */
    public static Dialog showCreateContactTypeDialog(final Activity activity, final String number, final String extra, final boolean predictname, final String callType, final String callTime, final String callid, final DelayedCallback callback, final DialogCallback dismissCallback) {
        ActionDialog acDialog = new ActionDialog(activity);
        acDialog.setItemClickCallback(new CreateContactTypeListener(activity, extra, callType, number, callTime, callid, predictname, callback, dismissCallback));
        acDialog.setTitle(activity.getResources().getString(R.string.contact_add_phone_title));
        // Item order matters: CreateContactTypeListener treats index 0 as a new contact and index
        // 1 as adding to an existing one.
        acDialog.addItem(R.string.contact_new_phone);
        acDialog.addItem(R.string.contact_add_phone);
        if (activity.isFinishing()) {
            BaseLogger.warn("CallLogDialogHelper", "showCreatContactTypeDialog#cannot show stranger dialog, activity is isFinishing");
            return null;
        }
        acDialog.show();
        return acDialog;
    }

    /**
     * Holds the dialog that dialWithCallback shows when offline, so dismissDialogs can close it
     * later.
     */
    private static CommonDialog noNetworkDialog;

    /**
     * Cancel closes the dialog. The dial button gets a CopyPhoneNumberClickListener with the
     * free-call phone. When the activity is finishing, the method returns null, and that null is
     * what lands in noNetworkDialog.
     */
    private static CommonDialog showNoNetworkDialog(Activity activity, String freecallPhone) {
        CommonDialog commDialog = new CommonDialog(activity);
        commDialog.setTitle(R.string.info);
        commDialog.setMessage(R.string.no_network_when_free_phone_call);
        commDialog.setNegativeButton(activity.getString(R.string.cancel), new DismissClickListener(commDialog));
        commDialog.setPositiveButton(activity.getString(R.string.dial_call), new CopyPhoneNumberClickListener(activity, freecallPhone, commDialog));
        if (activity.isFinishing()) {
            BaseLogger.warn("CallLogDialogHelper", "CallLogDialogHelper#cannot show stranger dialog, activity is isFinishing");
            return null;
        }
        commDialog.show();
        return commDialog;
    }

    private static void dismissNoNetworkDialog() {
        if (noNetworkDialog != null) {
            noNetworkDialog.dismiss();
            noNetworkDialog = null;
        }
    }

    /**
     * Package-visible so that action objects such as StrangerAddContactCallback can store the
     * dialog they open, for dismissDialogs to close.
     */
    static Dialog currentDialog;

    private static void dismissCommonDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * When offline, closes both held dialogs and shows the no-network dialog instead of calling;
     * in that case dismissCallback is not run. When online, starts a free call with phone as both
     * number arguments, wraps callback in ActionResultCallback, and then posts dismissCallback.
     */
    static void dialWithCallback(Activity activity, int type, String phone, long contactId, String name, DelayedCallback callback, DialogCallback dismissCallback) {
        if (!NetworkUtils.isAnyNetworkConnected(activity)) {
            CallLogDialogHelper.dismissDialogs();
            noNetworkDialog = showNoNetworkDialog(activity, phone);
            return;
        }
        CallUtil.startFreeCall(activity, type, phone, phone, new ActionResultCallback(callback));
        CallLogDialogHelper.runCallbackOnMain(dismissCallback);
    }

    /**
     * Posts the callback, wrapped in NullSafeCallbackRunnable, to the main looper after 500 ms, so
     * it runs on the UI thread even when the caller is on a binder thread such as
     * FriendRequestCallback. A null callback is ignored.
     */
    static void runCallbackDelayed(DelayedCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new NullSafeCallbackRunnable(callback), 500);
        }
    }

    /**
     * Posted without delay, but it still runs after the message currently being handled. For
     * example, StrangerSmsCallback closes its dialog after this call, yet the callback runs after
     * that close.
     */
    static void runCallbackOnMain(DialogCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(callback));
        }
    }

    /**
     * Returns ConfigOutlet.getChannel(), or 0 when the service is unbound.
     */
    static int getCurrentUid() {
        int uid = 0;
        try {
            uid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * Posted at once to the main looper when an action is done with its dialog.
     */
    public interface DialogCallback {
        public void onFinished();
    }

    /**
     * Posted to the main looper 500 ms after an action such as a dial or a sent friend request.
     */
    public interface DelayedCallback {
        public void onDelayed();
    }
}
