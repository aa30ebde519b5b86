/*
 * Looks up UI strings by resource id, preferring the app's resources through a Context and falling
 * back to a built-in table of Chinese texts keyed by the same ids. The table is filled once in a
 * static initializer. The lookup methods try Context.getString first and log and swallow any
 * failure. They use the table only when the Context is null, the lookup throws, or it returns
 * null. The formatting variants substitute the same arguments on either path.
 */
package com.yy.yymeet;

import android.content.Context;
import android.util.SparseArray;

import com.yy.iheima.R;
import com.yy.sdk.util.SdkLogger;

public class ResourceStrings {
    /**
     * Fallback texts keyed by R.string id; filled only by the static block and only read
     * afterwards, so each entry must keep the same placeholders as the matching resource.
     */
    private static final SparseArray<String> sStrings = new SparseArray<String>();

    static {
        // Entries with %1$d expect an integer argument and %1$s any object; texts with two
        // placeholders take their arguments in positional order.
        sStrings.put(R.string.chat_room_calling, "正在房间中");
        sStrings.put(R.string.chat_room_tap_to_back_call, "点击返回房间");
        sStrings.put(R.string.default_message_text, "%1$d个联系人发来%2$d条消息");
        sStrings.put(R.string.default_message_ticker, "你收到了%1$d条新消息");
        sStrings.put(R.string.default_message_title, "微会");
        sStrings.put(R.string.group_add_admin, "新增管理员：");
        sStrings.put(R.string.group_at_me, "群聊有人@了你");
        sStrings.put(R.string.group_at_me_user, "%1$s@了你");
        sStrings.put(R.string.group_at_me_multi, "%1$d个群中有人@了你");
        sStrings.put(R.string.group_at_me_single, "%1$s群中有人@了你");
        sStrings.put(R.string.group_chat_unname, "未命名群组");
        sStrings.put(R.string.group_default_name_more, "...");
        sStrings.put(R.string.group_default_name_seperator, "、");
        sStrings.put(R.string.group_del_admin, "删除管理员：");
        sStrings.put(R.string.group_member_info_change, "提示：%1$s 成员昵称或管理员角色发生变化");
        sStrings.put(R.string.group_members_leave, "%1$s退出了群组");
        sStrings.put(R.string.group_members_you, "您");
        sStrings.put(R.string.group_remove_members, "您将%1$s移出了群组");
        sStrings.put(R.string.group_remove_someone, "%1$s被%2$s移出了群组");
        sStrings.put(R.string.group_remove_you, "您被%1$s移出了群组");
        sStrings.put(R.string.group_talk_name, "群聊 (%1$d)");
        sStrings.put(R.string.group_update_name, "%1$s 群的名称已经变更为 %2$s ");
        sStrings.put(R.string.group_user_uid_seperator_begin, "[uid]");
        sStrings.put(R.string.group_user_uid_seperator_end, "[/uid]");
        sStrings.put(R.string.group_you_invite_members, "邀请%1$s加入了群组");
        sStrings.put(R.string.invite_group_reject_by_blacklist, "%1$s 拒收了您的群组邀请。");
        sStrings.put(R.string.join_group_chat_notice_in, "%1$s加入了群组");
        sStrings.put(R.string.miss_call_ticker, "错过来自 %1$s 的来电");
        sStrings.put(R.string.miss_group_call_ticker, "错过来自 %1$s 的群组来电");
        sStrings.put(R.string.msg_add_buddy_accept, "%1$s通过了你的好友请求，你们现在可以对话了。");
        sStrings.put(R.string.msg_add_buddy_auto, "你有了新的好友：%1$s");
        sStrings.put(R.string.msg_add_buddy_passed, "%1$s 通过了你的好友请求");
        sStrings.put(R.string.msg_add_buddy_request, "%1$s 请求加你为好友");
        sStrings.put(R.string.msg_friend_accept, "我们已成为好友，现在可以对话啦。");
        sStrings.put(R.string.msg_friend_accept_complete_tip, "完善你的资料可加深我对你的了解。");
        sStrings.put(R.string.msg_add_me_accept, "你通过了%1$s的好友请求，现在你们可以对话了。");
        sStrings.put(R.string.msg_multi_buddy_recommend, "为你推荐了%1$d个朋友");
        sStrings.put(R.string.msg_multi_buddy_request, "有%1$d个好友请求");
        sStrings.put(R.string.new_message, "新消息");
        sStrings.put(R.string.new_message_number, "(%1$d条消息)");
        sStrings.put(R.string.no_name, "未设置昵称");
        sStrings.put(R.string.offical_feedback_suggest, "你好！欢迎你反馈使用中的问题，这将帮助微会更快成长。你可以用文字、图片、语音等方式描述问题及操作步骤，请尽可能详细。");
        sStrings.put(R.string.official_welcome_back_suggest, "欢迎你再次回到微会。如果你在使用中有任何的问题或建议，记得给我发消息反馈哦。也欢迎你访问微会官网http://www.chatapp.example，关注微会的最新动态。");
        sStrings.put(R.string.official_welcome_suggest, "欢迎您来到微会！在微会可以打免费电话，还支持多人在线语音聊天。如果在使用过程中有任何问题，请跟我们反馈意见哦！");
        sStrings.put(R.string.user_login_kickoff_content, "你的微会账号已在其他设备上登录，你已被强制下线");
        sStrings.put(R.string.user_login_kickoff_title, "通知");
        sStrings.put(R.string.you_have, "您有 %1$d 个未接电话");
        sStrings.put(R.string.msg_realtion_entrance_default, "来自朋友的热点动态");
        sStrings.put(R.string.msg_reply_buddy_request, "你收到新的消息");
        sStrings.put(R.string.random_chatroom_frozen_notify_title, "微会语音房间");
        sStrings.put(R.string.random_chatroom_frozen_notify_content1, "你已被冻结%1$d小时");
        sStrings.put(R.string.random_chatroom_frozen_notify_content2, "你已被冻结%1$d天");
        sStrings.put(R.string.weihui_pay_welcome_push, "开通会员即可享受会员特权服务，若在使用会员时出现问题，请到会员中心进行反馈");
        sStrings.put(R.string.msg_kankan_entrance_default, "每天看一看,快乐很简单");
    }

    /**
     * Returns the resource text, or the table entry when no Context is given or the lookup fails;
     * null if resId is also absent from the table.
     */
    public static String getString(Context context, int resId) {
        String text = null;
        if (context != null) {
            try {
                text = context.getString(resId);
            } catch (Exception e) {
                // Logged and swallowed so a missing or broken resource falls back to the table
                // instead of propagating.
                SdkLogger.error("mark", "ResStub->context.getString error", e);
            }
        }
        return text != null ? text : sStrings.get(resId);
    }

    /**
     * Same fallback order as getString, but formats with args; for example, with a null Context,
     * you_have and argument 3 give the table text with 3 in place of %1$d.
     */
    public static String getFormattedString(Context context, int resId, Object... args) {
        String text = null;
        if (context != null) {
            try {
                text = context.getString(resId, args);
            } catch (Exception e) {
                SdkLogger.error("mark", "ResStub->context.getString error", e);
            }
        }
        // The fallback formats with the default locale; if resId has no table entry, String.format
        // is given a null format and throws NullPointerException.
        return text != null ? text : String.format(sStrings.get(resId), args);
    }

    /** With format arguments; same as getFormattedString. */
    public static String getString(Context context, int resId, Object... args) {
        // A call with only a Context and an id resolves to the two-argument getString, since Java
        // prefers fixed-arity overloads over varargs ones.
        return getFormattedString(context, resId, args);
    }
}
