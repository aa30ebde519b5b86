/*
 * Turns numeric call and connection results into user-facing text and icons. getErrorMessage maps
 * an error code to a localized string. getCallIconRes picks a call-log drawable from the media
 * type, call status, direction and end status. getCallEndReason builds the end-of-call summary,
 * using formatDuration to render a second count as mm:ss or h:mm:ss. All methods are static and
 * keep no state, reading only string and drawable resources, so they can be called in any order.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.drarimex.iheima.content.CallRecordUtils;

public class CallUiUtil {

    /**
     * Falls back to the application context when none is passed, and returns null only when
     * neither is available. Codes are tested one at a time. Both 200 and 0 give the success text,
     * and any code not listed, negative ones included, gives the generic failure string.
     */
    public static String getErrorMessage(Context context, int errorCode) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return null;
        }
        String errorMessage;
        if (errorCode == 200 || errorCode == 0) {
            errorMessage = context.getString(R.string.xhalo_error_success);
        } else if (errorCode == 2) {
            errorMessage = context.getString(R.string.xhalo_error_no_network);
        } else if (errorCode == 3) {
            errorMessage = context.getString(R.string.xhalo_error_disconnected);
        } else if (errorCode == 4) {
            errorMessage = context.getString(R.string.xhalo_error_connected);
        } else if (errorCode == 5) {
            errorMessage = context.getString(R.string.xhalo_error_connecting);
        } else if (errorCode == 6) {
            errorMessage = context.getString(R.string.xhalo_error_invalid_pin);
        } else if (errorCode == 8) {
            errorMessage = context.getString(R.string.xhalo_error_invalid_arg);
        } else if (errorCode == 10) {
            errorMessage = context.getString(R.string.xhalo_error_connect_fail);
        } else if (errorCode == 11) {
            errorMessage = context.getString(R.string.xhalo_error_network);
        } else if (errorCode == 13) {
            errorMessage = context.getString(R.string.xhalo_error_timeout);
        } else if (errorCode == 14) {
            errorMessage = context.getString(R.string.xhalo_error_null_data);
        } else if (errorCode == 15) {
            errorMessage = context.getString(R.string.xhalo_error_invalid_data);
        } else if (errorCode == 16) {
            errorMessage = context.getString(R.string.xhalo_error_server_reject);
        } else if (errorCode == 17) {
            errorMessage = context.getString(R.string.xhalo_error_server_disconnect);
        } else if (errorCode == 18) {
            errorMessage = context.getString(R.string.xhalo_error_server_kick);
        } else if (errorCode == 453) {
            errorMessage = context.getString(R.string.xhalo_error_over_times);
        } else if (errorCode == 420) {
            errorMessage = context.getString(R.string.xhalo_error_signup_over_times);
        } else if (errorCode == 19) {
            errorMessage = context.getString(R.string.xhalo_error_cancelled);
        } else if (errorCode == 404) {
            errorMessage = context.getString(R.string.xhalo_login_user_no_exist);
        } else if (errorCode == 532) {
            errorMessage = context.getString(R.string.xhalo_user_not_active);
        } else if (errorCode == 533) {
            errorMessage = context.getString(R.string.xhalo_pwd_no_set);
        } else if (errorCode == 21) {
            errorMessage = context.getString(R.string.xhalo_invalid_appsecret);
        } else if (errorCode == 28) {
            errorMessage = context.getString(R.string.xhalo_need_relogin);
        } else if (errorCode == 23) {
            errorMessage = context.getString(R.string.xhalo_user_auth_fail);
        } else if (errorCode == 24) {
            errorMessage = context.getString(R.string.xhalo_app_black);
        } else if (errorCode == 25) {
            errorMessage = context.getString(R.string.xhalo_user_black);
        } else if (errorCode == 521) {
            errorMessage = context.getString(R.string.xhalo_input_wrong_pin);
        } else if (errorCode == 524) {
            errorMessage = context.getString(R.string.xhalo_pin_code_timeout);
        } else if (errorCode == 405) {
            errorMessage = context.getString(R.string.xhalo_yyserver_error_res_eaccess);
        } else if (errorCode == 407) {
            errorMessage = context.getString(R.string.xhalo_yyserver_error_res_evolatile);
        } else if (errorCode == 502) {
            errorMessage = context.getString(R.string.xhalo_yyserver_error_res_eoverlimit);
        } else if (errorCode == 503) {
            errorMessage = context.getString(R.string.xhalo_yyserver_error_res_recepted);
        } else {
            errorMessage = context.getString(R.string.xhalo_error_failed);
        }
        return errorMessage;
    }

    /**
     * Video calls (media type 1) choose only between an established and a not-established video
     * icon, and ignore direction and end status. Other media types also need a non-zero endStatus
     * to count as established, then take the outgoing or incoming variant from isCallOut. Example:
     * media 0, status 1, outgoing, endStatus 1 gives the outgoing established icon; the same call
     * with status 7 gives the outgoing not-established icon.
     */
    public static int getCallIconRes(int medioType, int callStatus, boolean isCallOut, int endStatus) {
        int iconRes;
        // any of these statuses means the call was never established
        boolean isCallOK =
                callStatus != 2 && callStatus != 3
                && callStatus != 4 && callStatus != 10
                && callStatus != 5 && callStatus != 6
                && callStatus != 7 && callStatus != 8
                && callStatus != 9 && callStatus != 102
                && callStatus != 103 && callStatus != 104
                && callStatus != 105;
        if (medioType == 1) {
            iconRes =
                    isCallOK ? R.drawable.xhalo_call_video_establish : R.drawable.xhalo_call_video_not_establish;
        } else {
            // An endStatus of 0 forces the not-established icon even when the call status itself
            // passed.
            if (isCallOK && endStatus != 0) {
                iconRes =
                        isCallOut ? R.drawable.xhalo_call_out_establish : R.drawable.xhalo_call_in_establish;
            } else {
                iconRes =
                        isCallOut ? R.drawable.xhalo_call_out_not_establish : R.drawable.xhalo_call_in_not_establish;
            }
        }
        return iconRes;
    }

    /**
     * Splits a second count into hours, minutes and seconds. Hours appear only when non-zero and
     * are not padded, while minutes and seconds always have two digits: 59 gives 00:59 and 3725
     * gives 1:02:05.
     */
    private static String formatDuration(int duration) {
        int hour;
        int min;
        int sec;
        StringBuilder time = new StringBuilder();
        hour = duration / (60 * 60);
        min = (duration - hour * 3600) / 60;
        sec = duration - hour * 3600 - min * 60;
        if (hour > 0) {
            time.append(hour).append(":");
        }
        if (min < 10) {
            time.append("0");
        }
        time.append(min);
        time.append(":");
        if (sec < 10) {
            time.append("0");
        }
        time.append(sec);
        return time.toString();
    }

    /**
     * endStatus chooses the message, and only endStatus 1 also looks at type (2, 3, 1 or any
     * other) and duration. Some texts take the formatted duration as a format argument, while
     * others append it after a space only when it is positive. An endStatus that is not listed
     * returns the empty string. Unlike getErrorMessage, context is used directly for every listed
     * endStatus, with no fallback.
     */
    public static String getCallEndReason(Context context, int endStatus, int duration, int type, boolean isCallOK) {
        String reason = "";
        if (endStatus == 1) {
            if (type == 2) {
                // A zero duration leaves no time to show, so isCallOK chooses between the
                // not-connected text and the refused text.
                if (duration == 0) {
                    reason = context.getString(isCallOK ? R.string.xhalo_chat_p2p_call_end_noconnected
                            : R.string.xhalo_chat_p2p_call_end_refused);
                } else if (duration == CallRecordUtils.INVALID_VALUE) {

                    // A duration equal to CallRecordUtils.INVALID_VALUE is shown as a free-dial
                    // call, with no time formatted.
                    reason = context.getString(R.string.xhalo_free_dial_call);
                } else {
                    reason =
                            context.getString(R.string.xhalo_chat_p2p_call_end_hangup_with_dialback_call,
                                    formatDuration(duration));
                }

            } else if (type == 3) {
                if (duration == 0) {
                    reason = context.getString(isCallOK ? R.string.xhalo_chat_p2p_call_end_noconnected
                            : R.string.xhalo_chat_p2p_call_end_refused);
                } else {
                    reason =
                            context.getString(R.string.xhalo_chat_p2p_call_end_hangup_with_sysphone_call,
                                    formatDuration(duration));
                }
            } else if (type == 1) {
                // Type 1 uses the video hang-up text; every type other than 1, 2 or 3 uses the
                // plain hang-up text below, and both include the duration.
                reason = context.getString(R.string.xhalo_chat_p2p_call_end_hangup_video, formatDuration(duration));
            } else {
                reason = context.getString(R.string.xhalo_chat_p2p_call_end_hangup, formatDuration(duration));
            }
        } else if (endStatus == 2) {
            reason = context.getString(R.string.xhalo_chat_p2p_call_end_noconnected);
        } else if (endStatus == 3) {
            // Here the duration is always embedded, so a zero duration shows as 00:00.
            reason = context.getString(R.string.xhalo_chat_p2p_call_end_networkerr, formatDuration(duration));
        } else if (endStatus == 11) {
            reason = context.getString(R.string.xhalo_chat_p2p_call_end_peernetworkerr);
            // Only a positive duration is appended, so a zero duration shows the bare text; for
            // example, 75 appends " 01:15".
            if (duration > 0) {
                reason = reason + " " + formatDuration(duration);
            }
        } else if (endStatus == 4) {
            reason = context.getString(R.string.xhalo_chat_p2p_call_end_noanswer);
        } else if (endStatus == 10) {
            reason = context.getString(R.string.xhalo_chat_p2p_call_end_remotebusy);
        } else if (endStatus == 5) {
            reason = context.getString(R.string.xhalo_chat_p2p_call_end_cancelcall);
        } else if (endStatus == 6) {
            reason = context.getString(R.string.xhalo_chat_p2p_call_end_miss);
        } else if (endStatus == 7) {
            reason = context.getString(R.string.xhalo_chat_p2p_call_end_refused);
        } else if (endStatus == 8) {
            reason = context.getString(R.string.xhalo_chat_p2p_call_end_locrecordererr);
        } else if (endStatus == 9) {
            reason = context.getString(R.string.xhalo_chat_p2p_call_end_remoterecordererr);
        } else if (endStatus == 12) {
            reason = context.getString(R.string.xhalo_chat_p2p_call_end_local_systemcall_busy);
            if (duration > 0) {
                reason = reason + " " + formatDuration(duration);
            }
        } else if (endStatus == 13) {
            reason = context.getString(R.string.xhalo_chat_p2p_call_end_remote_systemcall_busy);
            if (duration > 0) {
                reason = reason + " " + formatDuration(duration);
            }
        } else if (endStatus == 101) {
            // Statuses 101 to 105 use the group-call texts, and only the hang-up text carries a
            // duration.
            reason = context.getString(R.string.xhalo_chat_group_call_hangup, formatDuration(duration));
        } else if (endStatus == 102) {
            reason = context.getString(R.string.xhalo_chat_group_call_starterr);
        } else if (endStatus == 103) {
            reason = context.getString(R.string.xhalo_chat_group_call_networkerr);
        } else if (endStatus == 104) {
            reason = context.getString(R.string.xhalo_chat_group_call_miss);
        } else if (endStatus == 105) {
            reason = context.getString(R.string.xhalo_chat_group_call_recordererr);
        }
        return reason;
    }

}
