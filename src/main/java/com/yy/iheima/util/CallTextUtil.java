/*
 * Turns numeric result codes, call types and call states into user-visible strings and drawable
 * resource ids for call records and end-of-call tips. All methods are static and keep no state.
 * Each method tests its input against fixed values one at a time and returns the resource for the
 * first match. getCallEndText fills its messages with durations from the private formatDuration,
 * which renders a second count as a clock string.
 */
package com.yy.iheima.util;

import android.content.Context;

import com.yy.iheima.content.CallRecordUtils;
import com.yy.yymeet.R;

public class CallTextUtil {

    /**
     * Resolves each string through the given Context, so the text follows the current locale.
     * Codes 200 and 0 share the success text, and the order of the checks does not matter because
     * every value appears only once.
     */
    public static String getErrorMessage(Context ctx, int code) {
        if (code == 200 || code == 0)
            return ctx.getString(R.string.error_success);
        else if (code == 2) {
            return ctx.getString(R.string.error_no_network);

        } else if (code == 3) {
            return ctx.getString(R.string.error_disconnected);

        } else if (code == 4) {
            return ctx.getString(R.string.error_connected);

        } else if (code == 5) {
            return ctx.getString(R.string.error_connecting);

        } else if (code == 6) {
            return ctx.getString(R.string.error_invalid_pin);

        } else if (code == 8) {
            return ctx.getString(R.string.error_invalid_arg);

        } else if (code == 10) {
            return ctx.getString(R.string.error_connect_fail);

        } else if (code == 11) {
            return ctx.getString(R.string.error_network);

        } else if (code == 13) {
            return ctx.getString(R.string.error_timeout);

        } else if (code == 14) {
            return ctx.getString(R.string.error_null_data);

        } else if (code == 15) {
            return ctx.getString(R.string.error_invalid_data);

        } else if (code == 16) {
            return ctx.getString(R.string.error_server_reject);

        } else if (code == 17) {
            return ctx.getString(R.string.error_server_disconnect);

        } else if (code == 18) {
            return ctx.getString(R.string.error_server_kick);

        } else if (code == 453) {
            return ctx.getString(R.string.error_over_times);

        } else if (code == 420) {
            return ctx.getString(R.string.error_signup_over_times);

        } else if (code == 19) {
            return ctx.getString(R.string.error_cancelled);

        } else if (code == 404) {
            return ctx.getString(R.string.login_user_no_exist);

        } else if (code == 532) {
            return ctx.getString(R.string.user_not_active);

        } else if (code == 533) {
            return ctx.getString(R.string.pwd_no_set);

        } else if (code == 21) {
            return ctx.getString(R.string.invalid_appsecret);

        } else if (code == 28) {
            return ctx.getString(R.string.need_relogin);

        } else if (code == 23) {
            return ctx.getString(R.string.user_auth_fail);

        } else if (code == 24) {
            return ctx.getString(R.string.app_black);

        } else if (code == 25) {
            return ctx.getString(R.string.user_black);

        } else if (code == 521) {
            return ctx.getString(R.string.input_wrong_pin);

        } else if (code == 524) {
            return ctx.getString(R.string.pin_code_timeout);
        }

        // Reached by every code not listed above, for example 1, 7, 9, 12 or any negative value.
        return ctx.getString(R.string.error_failed);
    }

    /**
     *【获取通话记录图标】
     */
    public static int getCallIconRes(int callType, int callStatus, boolean isOut, int pcCallMode) {
        // 这些结果码之外的通话视为已建立
        boolean established = !(callStatus == 2 || //
                callStatus == 3 || //
                callStatus == 4 || //
                callStatus == 10 || //
                callStatus == 5 || //
                callStatus == 6 || //
                callStatus == 7 || //
                callStatus == 8 || //
                callStatus == 9 || //
                callStatus == 102 || //
                callStatus == 103 || //
                callStatus == 104 || //
                callStatus == 105);
        // Video calls (callType 1) pick an icon by direction and by establishment only; pcCallMode
        // has no effect here.
        if (callType == 1) {
            if (isOut)
                return established ? R.drawable.call_out_video_establish : R.drawable.call_out_video_not_establish;
            else
                return established ? R.drawable.call_in_video_establish : R.drawable.call_in_video_not_establish;
        } else if (callType == 5) {
            // Types 5, 6 and 7 are contact entries, not calls, so status, direction and mode are
            // ignored.
            return R.drawable.new_create_contact_icon;
        } else if (callType == 6) {
            return R.drawable.update_contact_icon;
        } else if (callType == 7) {
            return R.drawable.add_contact_calllog;

        } else {
            // A call that was not established, or an established one with pcCallMode 0, gets the
            // not-established arrow. For example, callStatus 1 with pcCallMode 0 on an outgoing
            // call still yields call_out_not_establish.
            if ((!established) || (pcCallMode == 0))
                if (isOut)
                    return R.drawable.call_out_not_establish;
                else
                    return R.drawable.call_in_not_establish;

            // Reached only when the call was established and pcCallMode is non-zero.
            if (isOut)
                return R.drawable.call_out_establish;
            else
                return R.drawable.call_in_establish;
        }
    }

    /**
     *【格式化通话时长】
     */
    private static String formatDuration(int dur) {
        // Splits the seconds into hours, minutes and seconds. Hours appear only when positive and
        // are not padded, while minutes and seconds are always padded to two digits. For example,
        // 3725 gives h=1, m=(3725-3600)/60=2 and s=3725-3600-120=5, so the result is "1:02:05". 59
        // gives "00:59" and 0 gives "00:00".
        int h, m, s;
        String str = "";
        h = dur / 3600;
        m = (dur - h * 3600) / 60;
        s = dur - h * 3600 - m * 60;
        if (h > 0)
            str += h + ":";
        if (m < 10)
            str += "0";
        str += m + ":";
        if (s < 10)
            str += "0";
        str += s;
        return str;
    }

    /**
     * callType chooses the message. callMode refines it for types 1, 6 and 7, and isMe decides
     * between "not connected" and "refused" when a call in mode 2 or 3 lasted zero seconds.
     */
    public static String getCallEndText(Context ctx,int callType,int duration,int callMode,boolean isMe) {
        // Stays empty for any callType not handled below, so the result is "" rather than null.
        String tip = "";

        if (callType == 1) {
            // In modes 2 and 3 a zero duration means the call never connected. The caller's side
            // (isMe true) sees "not connected", and the other side sees "refused".
            if (callMode == 2) {
                if (duration == 0) {
                    tip = ctx.getString(isMe ? R.string.chat_p2p_call_end_noconnected : R.string.chat_p2p_call_end_refused);
                } else if (duration == CallRecordUtils.INVALID_DURATION){
                    tip = ctx.getString(R.string.free_dial_call );
                } else {
                    tip = ctx.getString(R.string.chat_p2p_call_end_hangup_with_dialback_call, formatDuration(duration));
                }
            } else if (callMode == 3) {
                if (duration == 0) {
                    tip = ctx.getString(isMe ? R.string.chat_p2p_call_end_noconnected : R.string.chat_p2p_call_end_refused);
                } else {
                    tip = ctx.getString(R.string.chat_p2p_call_end_hangup_with_sysphone_call, formatDuration(duration));
                }
            } else if (callMode == 1) {
                // Modes 1 and the default always format the duration, so a zero-length call shows
                // "00:00" here.
                tip = ctx.getString(R.string.chat_p2p_call_end_hangup_video, formatDuration(duration));
            } else {
                tip = ctx.getString(R.string.chat_p2p_call_end_hangup, formatDuration(duration));
            }

        } else if (callType == 2) {
            // Types 2, 4, 5, 10 and the error types 8 and 9 carry no duration, even when one is
            // passed.
            tip = ctx.getString(R.string.chat_p2p_call_end_noconnected);

        } else if (callType == 3) {
            // The network-error text formats the duration even when it is zero.
            tip = ctx.getString(R.string.chat_p2p_call_end_networkerr, formatDuration(duration));

        } else if (callType == 11){
            tip = ctx.getString(R.string.chat_p2p_call_end_peernetworkerr);
            // For types 11, 12 and 13 the duration is appended after a space only when it is
            // positive, so a zero duration leaves the bare message. For example, duration 65
            // appends " 01:05".
            if (duration > 0) {
                tip += " " + formatDuration(duration);
            }

        } else if (callType == 4) {
            tip = ctx.getString(R.string.chat_p2p_call_end_noanswer);

        } else if (callType == 10) {
            tip = ctx.getString(R.string.chat_p2p_call_end_remotebusy);

        } else if (callType == 5) {
            tip = ctx.getString(R.string.chat_p2p_call_end_cancelcall);

        } else if (callType == 6) {
            // Types 6 (missed) and 7 (refused) use a video variant only when callMode is 1; every
            // other mode gets the plain text.
            if (callMode == 1) {
                tip = ctx.getString(R.string.chat_p2p_call_end_video_miss);
            } else {
                tip = ctx.getString(R.string.chat_p2p_call_end_miss);
            }

        } else if (callType == 7) {
            if (callMode == 1) {
                tip = ctx.getString(R.string.chat_p2p_call_end_video_refused);
            } else {
                tip = ctx.getString(R.string.chat_p2p_call_end_refused);
            }
        } else if (callType == 8) {
            tip = ctx.getString(R.string.chat_p2p_call_end_locrecordererr);
        } else if (callType == 9) {
            tip = ctx.getString(R.string.chat_p2p_call_end_remoterecordererr);
        } else if (callType == 12) {
            tip = ctx.getString(R.string.chat_p2p_call_end_local_systemcall_busy);
            if (duration > 0) {
                tip += " " + formatDuration(duration);
            }
        } else if (callType == 13) {
            tip = ctx.getString(R.string.chat_p2p_call_end_remote_systemcall_busy);
            if (duration > 0) {
                tip += " " + formatDuration(duration);
            }
        } else if (callType == 101) {
            // Group-call types 101 to 105 ignore callMode. Only the hang-up text (101) includes
            // the duration.
            tip = ctx.getString(R.string.chat_group_call_hangup, formatDuration(duration));
        } else if (callType == 102) {
            tip = ctx.getString(R.string.chat_group_call_starterr);
        } else if (callType == 103) {
            tip = ctx.getString(R.string.chat_group_call_networkerr);
        } else if (callType == 104) {
            tip = ctx.getString(R.string.chat_group_call_miss);
        } else if (callType == 105) {
            tip = ctx.getString(R.string.chat_group_call_recordererr);
        }
        return tip;
    }
}
