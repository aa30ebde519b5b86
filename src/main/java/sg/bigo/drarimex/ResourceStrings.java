/*
 * Resolves text for Android string resource ids, preferring the given Context and falling back to
 * a built-in table keyed by the same ids. The static block fills that table once, when the class
 * loads, so both lookups can use it without any setup call. getString returns plain text.
 * getFormattedString passes its varargs as format arguments, either to the Context or to
 * String.format on the fallback pattern. A failed Context lookup is logged and then handled the
 * same way as a null Context.
 */
package sg.bigo.drarimex;

import android.content.Context;
import android.util.SparseArray;

import sg.bigo.drarimex.sdk.util.AppLog;

// 为xhalolib使用的文本资源提供内置的后备文本，在无法从Context取得资源时使用。
public class ResourceStrings {
    /**
     * Keyed by R.string ids, so each fallback sits under the same int the Context would resolve,
     * and ids with no entry here make get return null.
     */
    private static final SparseArray<String> fallbackStrings = new SparseArray<String>();
    
    static {
        // The patterns use positional specifiers such as %1$s and %2$d, so the args passed to
        // getFormattedString must match each pattern in order and type.
        fallbackStrings.put(R.string.xhalo_chat_room_tap_to_back_call,"点击返回");
        fallbackStrings.put(R.string.xhalo_default_message_text,"%1$d个联系人发来%2$d条消息");
        fallbackStrings.put(R.string.xhalo_default_message_ticker,"你收到了%1$d条新消息");
        fallbackStrings.put(R.string.xhalo_default_message_title,"微会");
        fallbackStrings.put(R.string.xhalo_group_add_admin,"已被会长设为管理员");
        fallbackStrings.put(R.string.xhalo_group_at_me,"群聊有人@了你");
        fallbackStrings.put(R.string.xhalo_group_at_me_user,"%1$s@了你");
        fallbackStrings.put(R.string.xhalo_group_at_me_multi,"%1$d个群中有人@了你");
        fallbackStrings.put(R.string.xhalo_group_at_me_single,"%1$s群中有人@了你");
        fallbackStrings.put(R.string.xhalo_group_chat_unname,"未命名群组");
        fallbackStrings.put(R.string.xhalo_group_default_name_more,"...");
        fallbackStrings.put(R.string.xhalo_group_default_name_seperator,"、");
        fallbackStrings.put(R.string.xhalo_group_del_admin,"已被会长解除管理员职务");
        fallbackStrings.put(R.string.xhalo_group_member_info_change,"提示：%1$s 成员昵称或管理员角色发生变化");
        fallbackStrings.put(R.string.xhalo_group_members_leave,"%1$s退出了群组");
        fallbackStrings.put(R.string.xhalo_group_members_you,"您");
        fallbackStrings.put(R.string.xhalo_group_remove_members,"您将%1$s移出了群组");
        fallbackStrings.put(R.string.xhalo_group_remove_someone,"%1$s被%2$s移出了%3$s");
        fallbackStrings.put(R.string.xhalo_group_remove_you,"%1$s已将您请出了%2$s");
        fallbackStrings.put(R.string.xhalo_group_talk_name,"群聊 (%1$d)");
        fallbackStrings.put(R.string.xhalo_group_update_name,"%1$s 群的名称已经变更为 %2$s ");
        fallbackStrings.put(R.string.xhalo_group_user_uid_seperator_begin,"[uid]");
        fallbackStrings.put(R.string.xhalo_group_user_uid_seperator_end,"[/uid]");
        fallbackStrings.put(R.string.xhalo_group_you_invite_members,"邀请%1$s加入了群组");
        fallbackStrings.put(R.string.xhalo_invite_group_reject_by_blacklist,"%1$s 拒收了您的邀请。");
        fallbackStrings.put(R.string.xhalo_join_group_chat_notice_in,"%1$s已加入本群，大家欢迎");
        fallbackStrings.put(R.string.xhalo_join_group_chat_notice_in_myself,"%1$s已加入本群");
        fallbackStrings.put(R.string.xhalo_join_family_notice_in_by_others,"%1$s加入了家族");
        fallbackStrings.put(R.string.xhalo_join_family_notice_in,"%1$s已同意你的申请，你现在已经是家族中的一员啦！");
        fallbackStrings.put(R.string.xhalo_join_family_notice_reject,"%1$s拒绝了你的加入申请，别灰心，试试其它的家族，或自己创建家族吧！");
        fallbackStrings.put(R.string.xhalo_join_group_notice_reject,"%1$s管理员已拒绝了你的加群申请！");
        fallbackStrings.put(R.string.xhalo_miss_call_ticker,"错过来自 %1$s 的来电");
        fallbackStrings.put(R.string.xhalo_miss_group_call_ticker,"错过来自 %1$s 的群组来电");
        fallbackStrings.put(R.string.xhalo_msg_add_buddy_accept,"%1$s通过了你的好友请求，你们现在可以对话了。");
        fallbackStrings.put(R.string.xhalo_msg_add_buddy_auto,"你有了新的好友：%1$s");
        fallbackStrings.put(R.string.xhalo_msg_add_buddy_passed,"%1$s 通过了你的好友请求");
        fallbackStrings.put(R.string.xhalo_msg_add_buddy_request,"%1$s 请求加你为好友");
        fallbackStrings.put(R.string.xhalo_msg_friend_accept,"我们已成为好友，现在可以对话啦。");
        fallbackStrings.put(R.string.xhalo_msg_friend_accept_complete_tip,"完善你的资料可加深我对你的了解。");
        fallbackStrings.put(R.string.xhalo_msg_add_me_accept,"你通过了%1$s的好友请求，现在你们可以对话了。");
        fallbackStrings.put(R.string.xhalo_msg_multi_buddy_recommend,"为你推荐了%1$d个朋友");
        fallbackStrings.put(R.string.xhalo_msg_multi_buddy_request,"有%1$d个好友请求");
        fallbackStrings.put(R.string.xhalo_new_message,"新消息");
        fallbackStrings.put(R.string.xhalo_new_message_number,"(%1$d条消息)");
        fallbackStrings.put(R.string.xhalo_no_name,"未设置昵称");
        fallbackStrings.put(R.string.xhalo_offical_feedback_suggest,"你好！欢迎你反馈使用中的问题，这将帮助微会更快成长。你可以用文字、图片、语音等方式描述问题及操作步骤，请尽可能详细。");
        fallbackStrings.put(R.string.xhalo_official_welcome_back_suggest,"欢迎你再次回到微会。如果你在使用中有任何的问题或建议，记得给我发消息反馈哦。也欢迎你访问微会官网http://www.official-site.example，关注微会的最新动态。");
        fallbackStrings.put(R.string.xhalo_official_welcome_suggest,"欢迎来到微会。微会可以免费拨打国内任意电话，每月赠送400分钟话费。好友之间语音通话不消耗微会话费，且音质更佳，是您wifi下煲粥首选。在使用过程中有任何问题或建议，记得给我反馈哦。");
        fallbackStrings.put(R.string.xhalo_user_login_kickoff_content,"你的微会账号已在其他设备上登录，你已被强制下线");
        fallbackStrings.put(R.string.xhalo_user_login_kickoff_title,"通知");
        fallbackStrings.put(R.string.xhalo_you_have,"您有 %1$d 个未接电话");
        fallbackStrings.put(R.string.xhalo_msg_realtion_entrance_default,"来自朋友的热点动态");
        fallbackStrings.put(R.string.xhalo_msg_reply_buddy_request,"你收到新的消息");
        fallbackStrings.put(R.string.xhalo_official_recruit_welcome_suggest,"微会招聘即将火热上线啦！采用LBS定位搜索周边海量职位，无论你在哪里都能找附近的好工作。【入口：个人-&gt;招聘】。首批面向广州地区用户提供招聘服务，7月份将面向全国用户开放服务。敬请期待！");
        fallbackStrings.put(R.string.xhalo_random_chatroom_frozen_notify_title,"微会语音房间");
        fallbackStrings.put(R.string.xhalo_random_chatroom_frozen_notify_content1,"你已被冻结%1$d小时");
        fallbackStrings.put(R.string.xhalo_random_chatroom_frozen_notify_content2,"你已被冻结%1$d天");
        fallbackStrings.put(R.string.xhalo_group_someone_join_and_rob_others,"%1$s已加入本群，挤走了许久不活跃的成员");
        fallbackStrings.put(R.string.xhalo_group_rob_others,"您加入了群组，并挤走了许久不活跃的成员");
        fallbackStrings.put(R.string.xhalo_group_robbed_beacause_inactive,"您因许久不活跃，已被挤出%1$s");
    }
    
    /**
     * Returns the Context text when it can be obtained; otherwise it returns the table entry,
     * which is null for an id that has no fallback.
     */
    public static String getString(Context context, int resId)
    {
        String result = null;
        // A null Context skips straight to the table, which lets callers without a Context still
        // get text.
        if (context != null) {
            try {
                result = context.getString(resId);
            } catch (Exception e) {
                // Any exception, such as an unknown id, is logged with the tag "mark" and leaves
                // result null so the fallback is used.
                AppLog.logError("mark","ResStub->context.getString error", e);
            }
        }
        // A null from the Context is also treated as a miss and sent to the table.
        return result != null ? result : fallbackStrings.get(resId);
    }
    
    /**
     * Same lookup order as getString, but with formatting: for example, a null Context, the id
     * xhalo_group_talk_name and the argument 5 format the pattern "群聊 (%1$d)" into "群聊 (5)".
     */
    public static String getFormattedString(Context context, int resId,Object... args)
    {
        String result = null;
        if (context != null) {
            try {
                // The Context applies args to its own resource pattern, so a format error there is
                // caught below like a missing resource.
                result = context.getString(resId,args);
            } catch (Exception e) {
                AppLog.logError("mark","ResStub->context.getString error", e);
            }
        }
        // On the fallback path, resId must have an entry in the table, because String.format
        // throws on a null pattern, and args that don't fit the pattern throw here uncaught.
        return result != null ? result : String.format(fallbackStrings.get(resId), args);
    }
}
