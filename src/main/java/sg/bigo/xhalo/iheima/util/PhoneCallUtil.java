/*
 * Static entry points for placing calls and reporting their outcome. Ordinary calls go through
 * dialPhoneWithListener, which fires a call intent and posts an integer status. Free and
 * peer-to-peer calls first check for the user's own number and a frozen account, then query call
 * restrictions, and continue in FreeCallCheckCallback; video calls do the same for a chat id and
 * continue in VideoCallCheckCallback. Both dial paths store their listener in the shared
 * currentCallListener, so only the latest call's listener acts on statuses.
 * showCallResultWithListener turns each status code into a toast or dialog.
 */
package sg.bigo.xhalo.iheima.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.toast.ToastCallback;
import sg.bigo.xhalo.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.iheima.frozen.FrozenDialogs;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.config.FrozenInfo;

public final class PhoneCallUtil {
    /**
     * Listener of the latest call; each dial or free call replaces it. The listener classes
     * compare themselves with it to ignore stale statuses, and it is package-private so they can
     * read it.
     */
    static ToastCallback currentCallListener;

    /**
     * Bound to the looper of the thread that loads this class, and every posted status runs on
     * that looper.
     */
    private static Handler mainHandler = new Handler(Looper.myLooper());
    /**
     * Cached result of the reflective getITelephony lookup. It stays null while that lookup fails,
     * so the lookup is tried again on the next call.
     */
    private static com.android.internal.telephony.ITelephony telephony;

    /**
     * No caller listener is given, but statuses still reach the CallStatusForwarder that is
     * installed.
     */
    public static void dialPhone(Context context, String phone, boolean needFormat) {
        dialPhoneWithListener(context, phone, needFormat, null);
    }

    /**
     * Installs a CallStatusForwarder as currentCallListener before any check, so even the early
     * failures below reach it. Every outcome is posted through the handler rather than delivered
     * during this call.
     */
    public static void dialPhoneWithListener(Context context, String phone, boolean needFormat, ToastCallback listener) {
        // If listener is different with listener in PhoneCallUtil, then it won't affect current status.
        currentCallListener = new CallStatusForwarder(context, phone, listener);

        // A missing context or an empty phone posts -12, which showCallResultWithListener shows as
        // the no-phone-number toast.
        if (context == null || TextUtils.isEmpty(phone)) {
            postCallStatus(currentCallListener, phone, -12, null);
            return;
        }

        String number = phone;
        // With needFormat set the number is normalized first. Normalization may return null, which
        // ends in status -10 (callee phone number not supported).
        if (needFormat){
            number = PhoneNumUtil.normalizePhone(context, phone);
        }

        if (number != null){
            // A 13-digit number starting with 861 is only logged as an error; the call continues
            // with the same number.
            if (number.startsWith("861") && number.length() == 13) {
                LevelLogUtil.error("mark", "[ERROR]teleCall with '86' prefix: " + number);
                number = number + "";
            }
            // Without a ready SIM, status -6 is posted. Otherwise the call intent gets the
            // new-task flag, which Android requires when the context is not an activity.
            if (!CallLauncher.isSimReady(context)) {
                postCallStatus(currentCallListener, phone, -6, null);
            } else {
                LevelLogUtil.verbose("P2pCallActivity", "" + "PhoneCallUtil teleCall "+number);
                Uri uri = Uri.parse("" + number);
                try {
                    Intent intent = new Intent(android.content.Intent.ACTION_CALL, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Status 0 means only that startActivity returned without throwing, not that
                    // the call connected. Any exception during the launch posts -14.
                    postCallStatus(currentCallListener, phone, 0, null);
                } catch (Exception e) {
                    postCallStatus(currentCallListener, phone, -14, null);
                }
            }
        } else {
            postCallStatus(currentCallListener, phone, -10, null);
        }
    }

    /**
     * Overload that uses peer platform 0.
     */
    public static void startP2pCall(final Activity activity, final int seconds, String phone, String name, ToastCallback callback) {
        startP2pCallWithType(activity, seconds, phone, name, 0, callback);
    }

    public static void startP2pCallWithType(final Activity activity, final int seconds, final String phone, String name, int peerPlatform, ToastCallback callback) {
        // Calling one's own number is refused only when the host is a BaseActivity, because the
        // alert needs one. Any other activity continues with the call.
        if (isSelfNumber(phone) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showCommonAlert(0, R.string.xhalo_tip_can_not_dial_self, null);
            return;

        }

        // A frozen account shows the no-call dialog and stops. If the config service is unbound,
        // the exception is printed, the frozen check is skipped, and the flow moves on to the
        // restriction query.
        try {
            FrozenInfo frozen = ConfigServiceProxy.getFrozenInfo();
            if (frozen != null && frozen.isFrozen()) {
                FrozenDialogs.showNoCallDialog(activity, frozen.frozenLength, frozen.getRemainTime());
                return;
            }
        } catch (YYServiceUnboundException ignored) {
            ignored.printStackTrace();
        }
        // The free call itself starts later, in FreeCallCheckCallback, once the restriction result
        // arrives.
        queryCallRestriction(activity, seconds, new FreeCallCheckCallback(activity, seconds, phone, name, peerPlatform, callback));
    }

    /**
     * Posting instead of calling directly means the listener runs only after the current method
     * has returned, even when the status is already known.
     */
    public static void postCallStatus(ToastCallback listener, String phone, int status, String message) {
        mainHandler.post(new CallStatusPoster(listener, phone, status, message));
    }

    /**
     * Overload that uses peer platform 0.
     */
    public static void startFreeCall(final Activity activity, final int seconds, final String calleePhone, String name, ToastCallback listener, boolean showToast, boolean canSysDial) {
        startFreeCallWithType(activity, seconds, calleePhone, name, 0, listener, showToast, canSysDial);
    }

    public static void startFreeCallWithType(final Activity activity, final int seconds, final String calleePhone, String name, int peerPlatform, ToastCallback listener, boolean showToast, boolean canSysDial) {
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        // Installing the new listener makes any earlier call's listener stale.
        currentCallListener = new FreeCallStatusListener(activityRef, canSysDial, name, calleePhone, showToast, listener);

        // The progress indicator is shown only when CallLauncher reports that the call started and
        // the host is a BaseActivity. FreeCallStatusListener hides it when the first current
        // status arrives.
        if (CallLauncher.startFreeCall(activity, seconds, calleePhone, peerPlatform, currentCallListener) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress(R.string.xhalo_chat_p2p_call_callout_loading);
        }
    }

    /**
     * Sends the frozen-status query with an empty int array and delivers the answer through a
     * FrozenCheckCallback that wraps callback. If the user service is unbound, the exception is
     * printed and callback is never invoked, so the pending call does not start.
     */
    private static void queryCallRestriction(final Activity activity, final int chatId, final CheckCallback callback) {
        try {
            UserServiceOutlets.getFrozenSts(new int[]{}, new FrozenCheckCallback(callback));
        } catch (YYServiceUnboundException ignored) {
            ignored.printStackTrace();
        }
    }

    public static void videoCallFriend(Activity activity, int chatId) {
        LevelLogUtil.verbose("P2pCallActivity", "videoCallFriend");

        // A null activity or chat id 0 returns without any feedback.
        if (activity == null || chatId == 0)
            return;

        try {
            // A chat id equal to ConfigServiceProxy.getRegionCode() gets the can-not-dial-self
            // toast.
            if (chatId == ConfigServiceProxy.getRegionCode()) {
                Toast.makeText(activity, R.string.xhalo_tip_can_not_dial_self, Toast.LENGTH_SHORT).show();
                return;
            }

            // A frozen account shows the no-call dialog and stops. If the service is unbound, both
            // this check and the self check are skipped and the flow still goes on to the
            // restriction query.
            FrozenInfo frozen = ConfigServiceProxy.getFrozenInfo();
            if (frozen != null && frozen.isFrozen()) {
                FrozenDialogs.showNoCallDialog(activity, frozen.frozenLength, frozen.getRemainTime());
                return;
            }
        } catch (YYServiceUnboundException ignored) {
            ignored.printStackTrace();
        }

        queryCallRestriction(activity, chatId, new VideoCallCheckCallback(activity, chatId));
    }

    public static void openChatTimeline(Context context, int chatId) {
        // Chat id 0 is ignored. Any other id is converted with ChatUtils.toUnsignedLong before the
        // timeline opens.
        if (chatId == 0)
            return;

        openTimeline(context, ChatUtils.toUnsignedLong(chatId));
    }

    public static void openTimeline(Context context, long chatId) {
        if (context == null)
            return;

        // A null context is ignored. The chat id is passed to TimelineActivity under
        // extra_chat_id.
        Intent intent = new Intent(context, TimelineActivity.class);
        intent.putExtra("extra_chat_id", chatId);
        context.startActivity(intent);
    }

    @SuppressLint("NewApi")
    public static void sendSms(Context context, String number, String msg) {
        // The smsto URI carries the number followed by a semicolon, and the message goes in as
        // sms_body on both branches.
        Uri uri = Uri.parse("smsto:" + number + ";");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        try {
            // From KitKat on, the intent is pinned to the default SMS app when the system reports
            // one; otherwise it is left unpinned. A missing handler shows the no-SMS-client toast,
            // and other exceptions propagate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String packageName = Telephony.Sms.getDefaultSmsPackage(context);
                if (packageName != null) {
                    intent.setPackage(packageName);
                }
                intent.putExtra("sms_body", msg);
                context.startActivity(intent);
            } else {
                intent.putExtra("sms_body", msg);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.xhalo_invite_no_sms_cient), Toast.LENGTH_SHORT).show();
        }
    }

    private static com.android.internal.telephony.ITelephony getTelephony(Context context) {
        if (telephony != null) {
            return telephony;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Reaches TelephonyManager's hidden getITelephony method by reflection. Reflection
            // failures are swallowed and leave telephony null, and a SecurityException from the
            // invocation is not caught here.
            Method m = TelephonyManager.class.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            telephony = (com.android.internal.telephony.ITelephony) m.invoke(tm);
        } catch (NoSuchMethodException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return telephony;
    }

    /**
     * Returns true only when the platform reports that the call was ended.
     */
    public static boolean endCall(Context context) {
        boolean endCall = false;
        // Android 9 and later end the call through TelecomManager (ANSWER_PHONE_CALLS); older
        // releases through the hidden ITelephony.endCall, reached by reflection.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            android.telecom.TelecomManager telecom =
                    (android.telecom.TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            try {
                // A missing telecom service or a SecurityException yields false.
                return telecom != null && telecom.endCall();
            } catch (SecurityException e) {
                return false;
            }
        }
        com.android.internal.telephony.ITelephony telephony = getTelephony(context);
        if (telephony != null) {
            try {
                // endCall is looked up by name and invoked reflectively. Any result other than
                // Boolean.TRUE, or any exception, counts as failure.
                Object result = telephony.getClass().getMethod("endCall").invoke(telephony);
                endCall = Boolean.TRUE.equals(result);
            } catch (Exception e) {
                endCall = false;
            }
        }

        return endCall;
    }

    /** @param freeCall should be true, when phone call is used as a free-call solution */
    public static void showCallResult(Context context, String phone, int status, boolean showDialog, boolean freeCall) {
        showCallResultWithListener(context, phone, status, showDialog, null, freeCall);
    }

    public static void showCallResultWithListener(Context context, String phone, int status, boolean showDialog, ToastCallback listener, boolean freeCall) {
        LevelLogUtil.verbose("P2pCallActivity", "showPhonCallResult status(" + status + ") calleePhone(" + phone + ")");

        // Created on every call, but attached only to the dialogs for -8, -9, -10, -17 and -19. A
        // click redials the same phone as an ordinary call.
        View.OnClickListener clickListener = new DialbackClickListener(context, phone, listener);

        // Any status not matched below falls through to the generic call-failed toast. showDialog
        // matters only for -7, -8, -9, -10, -11, -17 and -19. freeCall changes only the -6 text.
        if (status == 0) {
            // OK
            return;

        } else if (status == -2) {
            // No net
            Toast.makeText(context, R.string.xhalo_chat_no_network, Toast.LENGTH_SHORT).show();

        } else if (status == -3) {
            // Busy phone call
            Toast.makeText(context, R.string.xhalo_chat_syscalling_notice, Toast.LENGTH_SHORT).show();

        } else if (status == -4) {
            // Busy VoIP call
            Toast.makeText(context, R.string.xhalo_chat_calling_notice, Toast.LENGTH_SHORT).show();

        } else if (status == -5) {
            // Busy group call
            Toast.makeText(context, R.string.xhalo_chat_group_calling_notice, Toast.LENGTH_SHORT).show();

        } else if (status == -6) {
            // No sim
            if (!freeCall) Toast.makeText(context, R.string.xhalo_dialback_caller_sim_absent_sys_call, Toast.LENGTH_SHORT).show();
            else Toast.makeText(context, R.string.xhalo_dialback_caller_sim_absent, Toast.LENGTH_SHORT).show();

        } else if (status == -7) {
            // Not bound phone number
            if (showDialog)
                showDialogRes(context, 0, R.string.xhalo_dialback_caller_phone_not_bound);
            else
                Toast.makeText(context, R.string.xhalo_dialback_caller_phone_not_bound, Toast.LENGTH_SHORT).show();

        } else if (status == -8) {
            // Region not support
            if (showDialog) {
                String text = context.getString(R.string.xhalo_dialback_region_not_support);
                showDialbackDialog(context, 0, text, R.string.xhalo_dialback_go_phone_call, clickListener);
            } else {
                Toast.makeText(context, R.string.xhalo_dialback_region_not_support, Toast.LENGTH_SHORT).show();
            }
        } else if (status == -9) {
            // Caller phone number not supported
            if (showDialog) {
                String text = context.getString(R.string.xhalo_dialback_caller_phone_not_support);
                showDialbackDialog(context, 0, text, R.string.xhalo_dialback_go_phone_call, clickListener);
            } else
                Toast.makeText(context, R.string.xhalo_dialback_caller_phone_not_support, Toast.LENGTH_SHORT).show();

        } else if (status == -10) {
            // Callee phone number not supported
            if (showDialog) {
                String text = context.getString(R.string.xhalo_dialback_callee_phone_not_support);
                showDialbackDialog(context, 0, text, R.string.xhalo_dialback_go_phone_call, clickListener);
            } else
                Toast.makeText(context, R.string.xhalo_dialback_callee_phone_not_support, Toast.LENGTH_SHORT).show();

        } else if (status == -11) {
            // Call self
            if (showDialog)
                showDialogRes(context, 0, R.string.xhalo_tip_can_not_dial_self);
            else
                Toast.makeText(context, R.string.xhalo_tip_can_not_dial_self, Toast.LENGTH_SHORT).show();

        } else if (status == -13) {
            // Call offical
            Toast.makeText(context, R.string.xhalo_chat_p2p_call_official_invaild, Toast.LENGTH_SHORT).show();

        } else if (status == -14) {
            // Phone/SysCall activity start fail!
            Toast.makeText(context, R.string.xhalo_str_error_phone_call_fail, Toast.LENGTH_SHORT).show();

        } else if (status == -12) {
            // -12 is the status dialPhoneWithListener posts when the context is missing or the
            // phone is empty.
            Toast.makeText(context, R.string.xhalo_no_phone_number_toast, Toast.LENGTH_SHORT).show();
        } else if (status == -15) {
            // Callee phone number not have area code
            Toast.makeText(context, R.string.xhalo_voipcall_callee_phone_no_areacode, Toast.LENGTH_SHORT).show();
        } else if (status == -16) {
            // error network now, try again later
            Toast.makeText(context, R.string.xhalo_error_network, Toast.LENGTH_SHORT).show();
        } else if (status == -17) {
            // Server rejected the call option
            if (showDialog) {
                showDialbackDialog(context, 0, context.getString(R.string.xhalo_query_server_call_option_server_reject), R.string.xhalo_dialback_go_phone_call, clickListener);
            } else
                Toast.makeText(context, R.string.xhalo_query_server_call_option_server_reject, Toast.LENGTH_SHORT).show();

        } else if (status == -18) {
            // Caller is airplane mode
            Toast.makeText(context, R.string.xhalo_dialback_caller_is_airplane_mode, Toast.LENGTH_SHORT).show();
        } else if (status == -19) {
            // not enough money
            if (showDialog) {
                showDialbackDialog(context, 0, context.getString(R.string.xhalo_chat_p2p_dialback_suggest_not_enough_money), R.string.xhalo_dialback_go_phone_call, clickListener);
            } else {
                Toast.makeText(context, R.string.xhalo_chat_p2p_dialback_suggest_not_enough_money, Toast.LENGTH_SHORT).show();
            }
        } else if (status == -20) {
            // -20 always shows a dialog, whatever showDialog says. Its button is handled by
            // CreditVerifyClickListener instead of redialing.
            showDialbackDialog(context, 0, context.getString(R.string.xhalo_current_call_credit_not_enough_forbiden), R.string.xhalo_go_to_sms_login_authing, new CreditVerifyClickListener(context));

        } else {
            // Call failed!
            Toast.makeText(context, R.string.xhalo_chat_callout_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a cancelable dialog. The title is set only for a non-zero header, and the message
     * text is parsed as HTML. A cancel button with no listener is always added.
     */
    private static void showDialbackDialog(Context context, int header, String text, int go, View.OnClickListener clickListener) {
        DialogButtonIds dialog = new DialogButtonIds(context);
        if (header != 0)
            dialog.setTitle(context.getText(header));

        dialog.setMessage(Html.fromHtml(text));

        if (go != 0) {
            // A positive button exists only for a non-zero go. It gets a listener only when
            // clickListener is non-null, and that listener is wrapped together with the dialog in
            // a DialogDelegateClickListener.
            DialogDelegateClickListener goListener = ((clickListener == null) ? null : new DialogDelegateClickListener(clickListener, dialog));
            dialog.setPositiveButton(context.getText(go), goListener);
        }

        dialog.setNegativeButton(context.getString(android.R.string.cancel), null);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Message-only dialog: go 0 means there is no positive button, only cancel.
     */
    private static void showDialogRes(Context context, int header, int text) {
        showDialbackDialog(context, header, context.getString(text), 0, null);
    }

    /**
     * Compares the phone, normalized by ContactPool, with its stored self phone. A null result
     * from normalization counts as not self.
     */
    private static boolean isSelfNumber(String phone) {
        ContactPool pool = ContactPool.getInstance();
        String formatPhone = pool.normalizePhone(phone);
        return formatPhone != null && formatPhone.equals(pool.getSelfPhone());
    }

    /**
     * Answer to the restriction query; true forbids the call.
     */
    interface CheckCallback {
        void onCheckResult(boolean frozen);
    }
}
