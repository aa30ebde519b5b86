/*
 * Builds and cancels Android status-bar notifications for chat messages, mentions, stranger
 * greetings, missed calls, group requests, tasks, gifts and a few system events, and keeps the
 * launcher badge count current. Static setters store the user's preferences (notify, ring,
 * vibrate, night hours, silent mode) in static fields, and the notify methods read those fields to
 * decide whether to post at all and whether to add sound or vibration. Chat, mention and stranger
 * notifications share a per-chat throttle map that limits how often an alert sounds. Many posting
 * paths end by scheduling a debounced badge refresh on the daemon handler, which counts unread
 * messages and missed calls and broadcasts the total.
 */
package sg.bigo.drarimex.sdk.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.R;
import sg.bigo.drarimex.ResourceStrings;
import sg.bigo.drarimex.content.CallLogProvider;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.ContactStruct;
import sg.bigo.drarimex.iheima.content.CallRecordUtils;
import sg.bigo.drarimex.iheima.content.ChatSettingUtils;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.ContactDao;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.content.GroupRequestManager;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityTex;
import sg.bigo.drarimex.iheima.datatypes.YYFollowMessage;
import sg.bigo.drarimex.iheima.datatypes.YYGroupRequestMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.datatypes.YYNoticeMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.message.MessageNameEntity;
import sg.bigo.drarimex.message.MessageUserEntity;
import sg.bigo.drarimex.sdk.client.YYClient;
import sg.bigo.drarimex.sdk.module.message.EmojiCodeHelper;
import sg.bigo.drarimex.sdk.module.message.MentionUtils;
import sg.bigo.drarimex.sdk.outlet.GiftOutlet;
import sg.bigo.drarimex.sdk.outlet.UnreadOutlet;
import sg.bigo.drarimex.sdk.protocol.task.TaskInfo;
import sg.bigo.drarimex.sdk.util.SdkUtils;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * All members are static, so state lives in static fields shared by every caller, and a preference
 * change takes effect on the next notify call.
 */
public class NotifyUtil {

    /**
     * notification id for unprocessed message
     */
    private static final int NID_NEW_MESSAGE = 21001;
    /**
     * notification id for missed call
     */
    private static final int NID_MISS_CALL = 21002;

    /**
     * Cancelled by cancelContactNotice.
     */
    private static final int NID_NEW_CONTACT = 21004;

    /**
     * Used by notifyNormal; the id is fixed and no tag is used, so each new post replaces the
     * previous one.
     */
    private static final int NID_NORMAL = 21010;
    /**
     * notification id for group messages mentioning the user
     */
    private static final int NID_AT_ME = 21012;
    /**
     * notification id for login kickoff
     */
    private static final int NID_LOGIN_KICKOFF = 21013;
    /**
     * notification id for new group request(s)
     */
    private static final int NID_NEW_GROUP_REQUEST = 21014;
    /**
     * notification id for new task
     */
    private static final int NID_NEW_TASK = 21020;
    /**
     * notification id for gift
     */
    private static final int NID_GIFT = 21022;

    /**
     * One shared notification that summarises greetings from strangers; notifyStrangerMessage
     * cancels and re-posts it, and cancels it when the stranger unread count drops to zero.
     */
    private static final int NID_STRANGER_MSG = 21023;

    /**
     * NID_SPECIAL_SELECT and NID_SPECIAL_COMPLETE must stay consecutive, because
     * clearSpecialNotifications cancels every id from the first up to the second inclusive.
     */
    private static final int NID_SPECIAL_SELECT = 21024;

    private static final int NID_SPECIAL_COMPLETE = 21025;
    /**
     * notification id for random chatroom frozen
     */
    private static final int NID_RANDOMCHATROOM_FROZEN = 21021;

    /**
     * Cancelled together with CALLING_ID_MISSED by clearCallingNotifications.
     */
    private static final int CALLING_ID_INCOMING = 21000;

    private static final int CALLING_ID_MISSED = 20999;

    /**
     * JSON keys that getSnsPushText reads from its extra payload: the reply text and the uid being
     * replied to.
     */
    private static final String REPLY_INFO_TXT_KEY = "txt";
    private static final String REPLY_INFO_REPLY_UID_KEY = "re_uid";

    /**
     * Per-chat alert throttle keyed by chat id: first is how many alerts have sounded and second
     * is the time in ms of the last alert. A chat can alert up to three times in a row; after that
     * it alerts at most once per ten minutes. Entries are dropped by forgetChat and when a chat's
     * notify setting is off, and the whole map is cleared when the notify or ring preferences
     * change.
     */
    private static HashMap<Long, Pair<Integer, Long>> recentNotifyCounts = new HashMap<>();
    /**
     * Preference flags written by the setters below and read by the notify methods. The AtMe
     * variants additionally gate sound and vibration for group chats and strangers, while the
     * plain flags alone gate one-to-one chats and system notices.
     */
    private static boolean vibrateEnabled;
    private static boolean vibrateAtMe;
    private static boolean notifyEnabled;
    private static boolean ringEnabled;
    private static boolean ringAtMe;
    private static boolean showGroupName;
    /**
     * The night window is given in hours of the day, as returned by Calendar.HOUR_OF_DAY;
     * isInNightTime shows how a window that wraps past midnight is handled.
     */
    private static boolean nightModeEnabled;
    private static int nightStartHour;
    private static int nightEndHour;
    private static boolean quietMode;

    /**
     * Public and mutable, so other code can read it directly. Every path here that adds sound or
     * vibration checks it, except notifyWithIntent. Silent mode drops only the sound and
     * vibration; the notification is still posted.
     */
    public static boolean silentMode;

    /**
     * Clearing the throttle map means the next message in every chat alerts again as if it were
     * the first.
     */
    public static void setNotifyEnabled(boolean notifyEnabled) {
        NotifyUtil.notifyEnabled = notifyEnabled;
        recentNotifyCounts.clear();
    }

    public static void setRingEnabled(boolean ringEnabled) {
        NotifyUtil.ringEnabled = ringEnabled;
        recentNotifyCounts.clear();
    }

    /**
     * Changing the group ring rule also resets every chat's throttle counter.
     */
    public static void setRingAtMe(boolean atMeOnly) {
        NotifyUtil.ringAtMe = atMeOnly;
        recentNotifyCounts.clear();
    }

    /**
     * The vibration setters leave the throttle map alone, so a chat that is already past its three
     * alerts stays throttled.
     */
    public static void setVibrateEnabled(boolean vibrateEnabled) {
        NotifyUtil.vibrateEnabled = vibrateEnabled;
    }

    public static void setVibrateAtMe(boolean atMeOnly) {
        NotifyUtil.vibrateAtMe = atMeOnly;
    }

    public static void setShowGroupName(boolean showGroupName) {
        NotifyUtil.showGroupName = showGroupName;
    }

    public static void setNightMode(boolean nightMode) {
        NotifyUtil.nightModeEnabled = nightMode;
    }

    /**
     * No validation: the values are compared directly with the current hour, so they should lie in
     * 0-23. Equal start and end make the window empty.
     */
    public static void setNightHours(int start, int end) {
        nightStartHour = start;
        nightEndHour = end;
    }

    public static void setQuietMode(boolean mode) {
        quietMode = mode;
    }

    public static void setSilentMode(boolean mode) {
        silentMode = mode;
    }

    public static boolean isSilentMode(){
        return silentMode;
    }

    /**
     * Reads the device clock in its local time zone on each call, as a 24-hour value.
     */
    public static int getCurrentHour() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * NID_NEW_MESSAGE is sent to cancelMessageNotifications because message notifications are
     * posted with a per-chat tag, and a plain cancel by id removes only the untagged entry. Any
     * exception from the manager is swallowed.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        if (notifyId == NID_NEW_MESSAGE) {
            cancelMessageNotifications(ctx);
        } else {
            final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                nm.cancel(notifyId);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Removes every notification this app has posted, tagged ones included; a SecurityException is
     * logged instead of being thrown.
     */
    public static void cancelAllNotifications(Context ctx) {
        final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            nm.cancelAll();
        } catch (SecurityException e) {
            LevelLogUtil.error("xhalo-app", e.toString());
        }
    }

    /**
     * Dropping the throttle entry makes the chat's next message alert with sound and vibration
     * again.
     */
    public static void forgetChat(final long chatId) {
        recentNotifyCounts.remove(chatId);
    }

    private static boolean isNotifyDisabled() {
        return !notifyEnabled;
    }

    /**
     * Example with start 22 and end 7: hours 23 and 6 fall inside the window and hour 12 does not.
     * With start 9 and end 17, hours 9 through 16 are inside. When start equals end, neither
     * branch ever matches.
     */
    private static boolean isInNightTime() {
        if (nightModeEnabled) {
            final int hour = getCurrentHour();
            // night time range starts later than it ends
            if (nightStartHour > nightEndHour) {
                return hour >= nightStartHour || hour < nightEndHour;
            }
            // night time range starts earlier than it ends
            else {
                return hour >= nightStartHour && hour < nightEndHour;
            }
        } else {
            return false;
        }
    }

    /**
     * true when the chat's notify setting is off
     */
    private static boolean isNotMuted(final Context ctx, final long chatId) {
        // Callers take a true result as a reason to post nothing for this chat.
        if (ChatSettingUtils.isNotifyEnabled(ctx, chatId)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * checks whether the message mentions the given uid
     */
    public static boolean isAtMe(final Context ctx, final YYMessage msg, final int myUid) {
        // Only a message of content type 8 that decodes to an expand message with mType 3 or 4 can
        // count as a mention. Mention uids are pulled from the text after emoji codes are
        // replaced; if none match, the message's user entity list is scanned for myUid. Example:
        // myUid 1001 with mentions [5, 1001] returns true without looking at the entities.
        boolean atMe = false;
        switch (YYMessage.typeOfMessage(msg.content)) {
            case 8:
                YYExpandMessage ex = SdkUtils.convertMessage(msg, YYExpandMessage.class);
                if (ex != null && (ex.getmType() == 3 || ex.getmType() == 4)) {
                    List<Integer> uids = MentionUtils.extractMentionUids(EmojiCodeHelper.replaceEmojiCodes(ctx, ex.getmMsg()));
                    atMe = (uids != null && uids.contains(myUid));
                    List<MessageUserEntity> entityList = msg.getUserEntityList();
                    // The loop stops as soon as atMe becomes true, because its condition checks
                    // !atMe on every round.
                    for (int i = 0; entityList != null && !atMe && i < entityList.size(); i++) {
                        atMe = entityList.get(i).uid == myUid;
                    }
                }
                break;

            default:
                break;
        }
        return atMe;
    }

    /**
     * Posts one untagged NID_AT_ME notification for every chat in which the user is mentioned. It
     * runs only for chat ids that have both halves set; elsewhere the low half of such an id is
     * used as a group id. MessageUtils.addChatIdsToSet fills the set of mentioning chats and
     * returns a count. A count of zero or less cancels the notification instead of posting it.
     */
    private static void notifyAtMeMessage(final Context ctx, final YYMessage msg, final int myUid) {
        LevelLogUtil.verbose("xhalo-biz", "notifyAtMeMessage notify:" + notifyEnabled + ", ring:" + ringEnabled + ", vibrate:" + vibrateEnabled +
                ", chatId=" + msg.chatId + ", seq=" + msg.seq);

        if (!ChatUtils.hasBothHalves(msg.chatId)) {
            return;
        }
        final Set<Long> chatIds = new HashSet<>();
        final int count = MessageUtils.addChatIdsToSet(ctx, myUid, chatIds);
        if (count <= 0) {
            cancelNotification(ctx, NID_AT_ME);
            return;
        }
        final String tickTitle;
        final String contentTitle;
        final String contentText;
        if (showGroupName) {
            String groupName = null;
            // With several mentioning chats, the text only states how many there are. With one, it
            // names the group, trying the message's name entity first, then the group table, then
            // the chat name, and finally a generic line.
            if (chatIds.size() > 1) {
                contentText = ResourceStrings.getFormattedString(ctx, R.string.xhalo_group_at_me_multi, chatIds.size());
            } else {
                final MessageNameEntity nameItem = msg.getDisplayNameEntity();
                String displayName = null;
                if (nameItem != null) {
                    groupName = nameItem.groupName;
                    displayName = nameItem.displayName;
                }
                if (TextUtils.isEmpty(groupName)) {
                    groupName = GroupDBUtils.getGroupName(ctx, ChatUtils.getLowUnsignedInt(msg.chatId));
                    if (groupName == null || groupName.isEmpty()) {
                        groupName = ChatUtils.getChatName(ctx, msg.chatId);
                    }
                }
                if (groupName == null || groupName.isEmpty()) {
                    contentText = ResourceStrings.getString(ctx, R.string.xhalo_group_at_me);
                } else {
                    // Names flagged by isUnnamedGroupName go through GroupDBUtils.getDisplayName
                    // before they are formatted into the text.
                    if (GroupDBUtils.isUnnamedGroupName(groupName)) {
                        contentText = ResourceStrings.getFormattedString(ctx, R.string.xhalo_group_at_me_single,
                                GroupDBUtils.getDisplayName(ctx, groupName));
                    } else {
                        contentText = ResourceStrings.getFormattedString(ctx, R.string.xhalo_group_at_me_single, groupName);
                    }
                }
            }
            contentTitle = ResourceStrings.getString(ctx, R.string.xhalo_default_message_title);
            tickTitle = contentText;
        } else {
            tickTitle = ResourceStrings.getString(ctx, R.string.xhalo_group_at_me);
            contentTitle = ResourceStrings.getString(ctx, R.string.xhalo_default_message_title);
            contentText = ResourceStrings.getString(ctx, R.string.xhalo_group_at_me);
        }
        int def = Notification.DEFAULT_LIGHTS;
        long[] vibrate = null;
        // Throttle trace for one chat: the first mention creates (1, now) and alerts. The second
        // and third raise the count to 2 and 3 and alert. From the fourth on, it alerts only if
        // more than 600000 ms (1000*60*10) have passed since the last alert, and only then is the
        // timestamp refreshed. A throttled message is still posted, just silently. Sound also
        // needs ringEnabled and ringAtMe, YYClient.isLoggedIn() false, and silent mode off.
        Pair<Integer, Long> msgCounter = recentNotifyCounts.get(msg.chatId);
        if (msgCounter == null) {
            msgCounter = new Pair<Integer, Long>(1, System.currentTimeMillis());
            recentNotifyCounts.put(msg.chatId, msgCounter);
            if (ringEnabled && ringAtMe && !YYClient.isLoggedIn() && !isSilentMode()) {
                def |= Notification.DEFAULT_SOUND;
            }
            if (vibrateEnabled && vibrateAtMe && !isSilentMode()) {
                vibrate = vibratePattern;
            }
        } else if (msgCounter.first < 3) {
            msgCounter = new Pair<Integer, Long>(msgCounter.first + 1, System.currentTimeMillis());
            recentNotifyCounts.put(msg.chatId, msgCounter);
            if (ringEnabled && ringAtMe && !YYClient.isLoggedIn() && !isSilentMode()) {
                def |= Notification.DEFAULT_SOUND;
            }
            if (vibrateEnabled && vibrateAtMe && !isSilentMode()) {
                vibrate = vibratePattern;
            }
        } else if (System.currentTimeMillis() - msgCounter.second > 1000*60*10) {
            msgCounter = new Pair<Integer, Long>(msgCounter.first, System.currentTimeMillis());
            recentNotifyCounts.put(msg.chatId, msgCounter);
            if (ringEnabled && ringAtMe && !YYClient.isLoggedIn() && !isSilentMode()) {
                def |= Notification.DEFAULT_SOUND;
            }
            if (vibrateEnabled && vibrateAtMe && !isSilentMode()) {
                vibrate = vibratePattern;
            }
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
                .setSmallIcon(getSmallIcon())
                .setTicker(tickTitle)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setDefaults(def)
                .setVibrate(vibrate);

        Intent activityIntent;
        LevelLogUtil.verbose("xhalo-biz", "notifyAtMeMessage chatId=" + msg.chatId + ", seq=" + msg.seq);

        if (chatIds.size() == 1) {
            // if only one conversation, open the conversation
            activityIntent = new Intent("sg.bigo.xhalo.weihui.OPEN_CHAT_AT");
            activityIntent.putExtra("extra_chat_id", msg.chatId);
        } else {
            // if more than one, jump to chat list
            activityIntent = new Intent("sg.bigo.xhalo.weihui.TABS");
            activityIntent.putExtra("tab", "chats");
        }
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 is enough here because only one at-me notification exists.
        // FLAG_UPDATE_CURRENT rewrites the pending intent's extras with this chat id, and
        // FLAG_ONE_SHOT lets it fire once.
        builder.setContentIntent(PendingIntent.getActivity(ctx, 0, activityIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setAutoCancel(true);
        builder.setLights(Color.BLUE, 500, 1000);
        LevelLogUtil.verbose("xhalo-biz", "ticker:" + tickTitle + ", title:" + contentTitle + ", text:" + contentText);
        final NotificationManager notifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling before notifying makes the system post the entry anew instead of updating the
        // existing one in place.
        notifyManager.cancel(NID_AT_ME);
        notifyManager.notify(NID_AT_ME, builder.build());
        scheduleBadgeUpdate(ctx);
    }

    /**
     * Entry point for an incoming chat message, with checks in a fixed order. The global switch or
     * night time drops the message. Otherwise, chatShowingType 2 goes to the stranger path, and a
     * mention goes to the at-me path even when the chat's own notify setting is off. Otherwise, a
     * chat with notifications off loses its throttle entry and nothing is posted. Messages that
     * get through receive a per-chat notification tagged with the chat id.
     */
    public static void notifyNewMessage(final Context ctx, final YYMessage msg, final int selfUid) {
        LevelLogUtil.verbose("xhalo-biz", "notifyNewMessage notify:" + notifyEnabled + ", ring:" + ringEnabled + ", vibrate:" + vibrateEnabled +
                ", chatId=" + msg.chatId + ", seq=" + msg.seq);
        if (isNotifyDisabled()
                || isInNightTime()) {
            return;
        }

        // The stranger path skips both the mention check and the chat's own notify setting.
        if (msg.chatShowingType == 2) {
            notifyStrangerMessage(ctx, msg, selfUid);
            return;
        }

        if (isAtMe(ctx, msg, selfUid)) {
            notifyAtMeMessage(ctx, msg, selfUid);
            return;
        }

        if (isNotMuted(ctx, msg.chatId)) {
            recentNotifyCounts.remove(msg.chatId);
            return;
        }

        String tickTitle;
        String contentTitle;
        String contentText;
        // With showGroupName on, the title names the chat and the text quotes the message. With it
        // off, a single aggregate summary counts unread messages and chats without showing any
        // content.
        if (showGroupName) {
            String groupName = null;
            String chatName = null;
            // Group chat: here groupName ends up holding the sender's name and chatName the
            // group's name. The group name falls back from the name entity to the group table,
            // then to the chat name, then to a formatted member-count label.
            if (ChatUtils.hasBothHalves(msg.chatId)) {
                final int groupId = ChatUtils.getLowUnsignedInt(msg.chatId);
                final MessageNameEntity nameItem = msg.getDisplayNameEntity();
                if (nameItem != null) {
                    groupName = nameItem.displayName;
                    chatName = nameItem.groupName;
                }
                if (TextUtils.isEmpty(chatName)) {
                    chatName = GroupDBUtils.getGroupName(ctx, groupId);
                }
                if (chatName == null || chatName.isEmpty()) {
                    chatName = ChatUtils.getChatName(ctx, msg.chatId);
                }
                if (chatName == null || chatName.isEmpty()) {
                    chatName = ResourceStrings.getFormattedString(ctx, R.string.xhalo_group_talk_name, ChatUtils.getGroupMemberCount(ctx,
                            msg.chatId));
                } else if (GroupDBUtils.isUnnamedGroupName(chatName)) {
                    chatName = GroupDBUtils.getDisplayName(ctx, chatName);
                }
                LevelLogUtil.debug("xhalo-biz", "notifyNewMessage group chat entity.displayName:" + groupName);
                // The sender name falls back from the entity's display name to the contact's
                // remark, then to the phone-book name for the contact's phone, then to the
                // contact's own name. An unknown contact leaves it empty, so the text gets no
                // sender prefix.
                if (TextUtils.isEmpty(groupName)) {
                    final ContactInfoStruct member = ContactInfoUtils.getContactInfoByUid(ctx, msg.uid);
                    if (member != null && !TextUtils.isEmpty(member.remark)) {
                        groupName = member.remark;
                    } else {
                        if (member != null) {
                            String nameInPhoneBook = ContactInfoUtils.getNameByPhone(ctx, member.phone);
                            if (member != null && TextUtils.isEmpty(nameInPhoneBook)) {
                                nameInPhoneBook = member.name;
                            }
                            groupName = nameInPhoneBook;
                        }
                    }
                }
            } else {
                // One-to-one chat: the title is the entity's display name, or a generic
                // new-message string when that is empty.
                final MessageNameEntity nameItem = msg.getDisplayNameEntity();
                if (nameItem != null) {
                    chatName = nameItem.displayName;
                }
                if (TextUtils.isEmpty(chatName)) {
                    chatName = ResourceStrings.getString(ctx, R.string.xhalo_new_message);
                }
            }
            String text = buildDisplayText(ctx, msg);
            final int unreadCount = UnreadOutlet.getChatUnread(ctx, msg.chatId);
            // Example: a chat named Team with 5 unread messages gets the title Team followed by
            // the formatted count string; with exactly 1 unread message, only Team is shown.
            if (unreadCount > 1) {
                contentTitle = chatName + ResourceStrings.getFormattedString(ctx, R.string.xhalo_new_message_number, unreadCount);
            } else {
                contentTitle = chatName;
            }
            if (!TextUtils.isEmpty(groupName)) {
                contentText = groupName + ": " + text;
            } else {
                contentText = text;
            }
            // The ticker uses the sender name as its prefix when there is one and falls back to
            // the chat name otherwise.
            tickTitle = !TextUtils.isEmpty(groupName) ? groupName + ": " + text : chatName + ": " + text;
        } else {
            final Set<Long> chatIds = new HashSet<>();
            // mergeChatIdsAndCount collects the ids of chats that hold unread messages into
            // chatIds and returns the unread total; the text then reports both figures.
            final int count = MessageUtils.mergeChatIdsAndCount(ctx, chatIds);
            if (count <= 0) {
                // cancel notification since there is no more unread messages
                cancelNotification(ctx, NID_NEW_MESSAGE);
                return;
            }
            tickTitle = ResourceStrings.getFormattedString(ctx, R.string.xhalo_default_message_ticker, count);
            contentTitle = ResourceStrings.getString(ctx, R.string.xhalo_default_message_title);
            contentText = ResourceStrings.getFormattedString(ctx, R.string.xhalo_default_message_text, chatIds.size(), count);
        }

        int def = Notification.DEFAULT_LIGHTS;
        long[] vibrate = null;
        //新人接待
        if (msg.uid == 20009) {
            contentTitle = "新人接待";
            contentText = msg.content;
        }

        // Group chats use the shared throttle and need the AtMe flags for sound and vibration.
        // One-to-one chats alert on every message using only the plain flags.
        if (ChatUtils.hasBothHalves(msg.chatId)) {
            Pair<Integer, Long> msgCounter = recentNotifyCounts.get(msg.chatId);
            if (msgCounter == null) {
                msgCounter = new Pair<Integer, Long>(1, System.currentTimeMillis());
                recentNotifyCounts.put(msg.chatId, msgCounter);
                if (ringEnabled && ringAtMe && !YYClient.isLoggedIn() && !isSilentMode()) {
                    def |= Notification.DEFAULT_SOUND;
                }
                if (vibrateEnabled && vibrateAtMe && !isSilentMode()) {
                    vibrate = vibratePattern;
                }
            } else if (msgCounter.first < 3) {
                msgCounter = new Pair<Integer, Long>(msgCounter.first + 1, System.currentTimeMillis());
                recentNotifyCounts.put(msg.chatId, msgCounter);
                if (ringEnabled && ringAtMe && !YYClient.isLoggedIn() && !isSilentMode()) {
                    def |= Notification.DEFAULT_SOUND;
                }
                if (vibrateEnabled && vibrateAtMe && !isSilentMode()) {
                    vibrate = vibratePattern;
                }
            } else if (System.currentTimeMillis() - msgCounter.second > 1000*60*10) {
                msgCounter = new Pair<Integer, Long>(msgCounter.first, System.currentTimeMillis());
                recentNotifyCounts.put(msg.chatId, msgCounter);
                if (ringEnabled && ringAtMe && !YYClient.isLoggedIn() && !isSilentMode()) {
                    def |= Notification.DEFAULT_SOUND;
                }
                if (vibrateEnabled && vibrateAtMe && !isSilentMode()) {
                    vibrate = vibratePattern;
                }
            }

        } else {
            if (ringEnabled && !YYClient.isLoggedIn() && !isSilentMode()) {
                def |= Notification.DEFAULT_SOUND;
            }
            if (vibrateEnabled && !isSilentMode()) {
                vibrate = vibratePattern;
            }
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
                .setSmallIcon(getSmallIcon())
                .setTicker(tickTitle)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setDefaults(def)
                .setVibrate(vibrate);

        Intent activityIntent;
        LevelLogUtil.verbose("xhalo-biz", "notifyNewMessage chatId=" + msg.chatId + ", seq=" + msg.seq);

        if (msg.uid == 20009) {
            activityIntent = new Intent("sg.bigo.xhalo.weihui.OPEN_RECEPTIONIS");
        } else {
            activityIntent = new Intent("sg.bigo.xhalo.weihui.OPEN_CHAT");
            activityIntent.putExtra("extra_chat_id", msg.chatId);
        }

        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code is derived from the chat id so each chat gets its own PendingIntent.
        // With one shared code, FLAG_UPDATE_CURRENT would overwrite the chat id extra of earlier
        // notifications, because Android matches pending intents by request code and intent, not
        // by extras.
        builder.setContentIntent(
                PendingIntent.getActivity(ctx, toHashCode(msg.chatId), activityIntent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setAutoCancel(true);
        builder.setLights(Color.BLUE, 500, 1000);
        LevelLogUtil.verbose("xhalo-biz", "ticker:" + tickTitle + ", title:" + contentTitle + ", text:" + contentText);
        final NotificationManager notifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag plus the id gives each chat its own slot: a new message in a chat replaces that
        // chat's entry and leaves the others alone. cancelMessageNotifications and
        // cancelChatNotification rely on this tag format.
        notifyManager.notify(String.valueOf(msg.chatId), NID_NEW_MESSAGE, builder.build());
        scheduleBadgeUpdate(ctx);
    }

    /**
     * Turns a message into a one-line preview based on its content type. Types with no case here
     * fall back to the raw content string.
     */
    private static String buildDisplayText(Context ctx, final YYMessage msg) {
        String text = msg.content;
        final int messageType = YYMessage.typeOfMessage(text);

        switch (messageType) {
            case 0:
                text = EmojiCodeHelper.replaceEmojiCodes(ctx, text);
                break;
            case 8:
                // Precondition: a type-8 message must be a YYExpandMessage instance, and for mType
                // 4 its entity must be a YYExpandMessageEntityTex, or these casts throw
                // ClassCastException. mType 3, and mType 4 with its mention flag set, are
                // formatted with mention names; all other cases only have their emoji codes
                // replaced.
                if (((YYExpandMessage) msg).getmType() == 3) {
                    text = MentionUtils.formatMessageText(ctx, (YYExpandMessage) msg, true);
                } else if (((YYExpandMessage) msg).getmType() == 4) {
                    // bigemoji or mention
                    if (((YYExpandMessageEntityTex) ((YYExpandMessage) msg).getmEntity()).getAtSomeone() != 0) {
                        text = MentionUtils.formatMessageText(ctx, (YYExpandMessage) msg, true);
                    } else {
                        text = EmojiCodeHelper.replaceEmojiCodes(ctx, ((YYExpandMessage) msg).getmMsg());
                    }
                } else {
                    text = EmojiCodeHelper.replaceEmojiCodes(ctx, ((YYExpandMessage) msg).getmMsg());
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                final Resources res = ctx.getResources();
                // Placeholder labels are indexed by message type, so entry 0 is not used. When
                // resources are null the inline array is used instead; for example, type 2 gives
                // [Voice].
                String[] arrays = res != null ? res.getStringArray(R.array.message_type) : new String[]{
                        "",
                        "[Photo]",
                        "[Voice]",
                        "[Video]",
                        "[Notice]",
                        "[Card]",
                        "[Location]"
                };
                // A notice keeps its own text when it contains the group-rename template rendered
                // with empty arguments; any other notice becomes the generic notice label.
                if (messageType == 4) {
                    text = ((YYNoticeMessage) msg).getText();
                    if (text.contains(res.getString(R.string.xhalo_group_update_name, "", "").trim())) {
                        // updating group name
                        break;
                    }
                }
                // Guards against a resource array shorter than the type number, in which case the
                // raw content is shown.
                if (messageType < arrays.length) {
                    text = arrays[messageType];
                } else {
                    text = msg.content;
                }
                break;
            case 11:
                text = ((YYFollowMessage) msg).getText();
                break;

            default:
                break;
        }

        return text;
    }

    /**
     * Posts one shared NID_STRANGER_MSG notification. Its title counts unread stranger greetings
     * and its text previews the latest message with the sender's name. It ignores the per-chat
     * notify setting but shares the per-chat throttle, keyed by the stranger's chat id, and needs
     * the AtMe sound and vibration flags. Tapping it opens the stranger chat history.
     */
    private static void notifyStrangerMessage(final Context ctx, final YYMessage msg, final int uid) {
        LevelLogUtil.verbose("xhalo-biz", "notifyStrangerMessage notify:" + notifyEnabled + ", ring:" + ringEnabled + ", vibrate:"
                + vibrateEnabled + ", chatId=" + msg.chatId + ", seq=" + msg.seq);

        final String tickTitle;
        final String contentTitle;
        final String contentText;

        int def = Notification.DEFAULT_LIGHTS;
        long[] vibrate = null;

        int i = UnreadOutlet.getStrangerUnreadCount(ctx);
        if (i <= 0) {
            // cancel notification since there is no more unread messages
            cancelNotification(ctx, NID_STRANGER_MSG);
            return;
        }

        Pair<Integer, Long> msgCounter = recentNotifyCounts.get(msg.chatId);
        if (msgCounter == null) {
            msgCounter = new Pair<Integer, Long>(1, System.currentTimeMillis());
            recentNotifyCounts.put(msg.chatId, msgCounter);
            if (ringEnabled && ringAtMe && !YYClient.isLoggedIn() && !isSilentMode()) {
                def |= Notification.DEFAULT_SOUND;
            }
            if (vibrateEnabled && vibrateAtMe && !isSilentMode()) {
                vibrate = vibratePattern;
            }
        } else if (msgCounter.first < 3) {
            msgCounter = new Pair<Integer, Long>(msgCounter.first + 1, System.currentTimeMillis());
            recentNotifyCounts.put(msg.chatId, msgCounter);
            if (ringEnabled && ringAtMe && !YYClient.isLoggedIn() && !isSilentMode()) {
                def |= Notification.DEFAULT_SOUND;
            }
            if (vibrateEnabled && vibrateAtMe && !isSilentMode()) {
                vibrate = vibratePattern;
            }
        } else if (System.currentTimeMillis() - msgCounter.second > 1000*60*10) {
            msgCounter = new Pair<Integer, Long>(msgCounter.first, System.currentTimeMillis());
            recentNotifyCounts.put(msg.chatId, msgCounter);
            if (ringEnabled && ringAtMe && !YYClient.isLoggedIn() && !isSilentMode()) {
                def |= Notification.DEFAULT_SOUND;
            }
            if (vibrateEnabled && vibrateAtMe && !isSilentMode()) {
                vibrate = vibratePattern;
            }
        }

        // The title and ticker are a fixed literal with the unread count i inserted into it.
        tickTitle = contentTitle = "你有"+i+"条打招呼消息";
        String text = buildDisplayText(ctx, msg);
        String chatName = null;
        final MessageNameEntity nameItem = msg.getDisplayNameEntity();
        if (nameItem != null) {
            chatName = nameItem.displayName;
        }

        if (!TextUtils.isEmpty(chatName)) {
            text = chatName + ": " + text;
        }
        contentText = text;

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
                .setSmallIcon(getSmallIcon())
                .setTicker(tickTitle)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setDefaults(def)
                .setVibrate(vibrate);

        Intent activityIntent;
        LevelLogUtil.verbose("xhalo-biz", "notifyStrangerMessage chatId=" + msg.chatId + ", seq=" + msg.seq);

        activityIntent = new Intent("sg.bigo.xhalo.weihui.OPEN_STRANGER_CHAT_HISTORY_ACTIVITY");

        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.setContentIntent(
                PendingIntent.getActivity(ctx, 0, activityIntent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setAutoCancel(true);
        builder.setLights(Color.BLUE, 500, 1000);
        final NotificationManager notifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling and then notifying re-posts the shared stranger entry fresh.
        notifyManager.cancel(NID_STRANGER_MSG);
        notifyManager.notify(NID_STRANGER_MSG, builder.build());
        scheduleBadgeUpdate(ctx);
    }

    /**
     * cancel message notifications from all chat
     */
    public static void cancelMessageNotifications(final Context ctx) {
        try {
            // Cancels the untagged NID_NEW_MESSAGE entry plus one tagged entry for each chat id
            // that UnreadOutlet reports. A chat missing from that list keeps its notification. Any
            // failure is swallowed, so callers never see an exception.
            final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(NID_NEW_MESSAGE);
            final long[] chatIds = UnreadOutlet.getNotifyOnChatIds();
            if (chatIds != null && chatIds.length > 0) {
                for (int i = 0; i < chatIds.length; i++) {
                    nm.cancel(String.valueOf(chatIds[i]), NID_NEW_MESSAGE);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void cancelChatNotification(final Context ctx, long chatId) {
        try {
            final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            // The tag must be the decimal string of the chat id, matching how notifyNewMessage
            // posts.
            nm.cancel(String.valueOf(chatId), NID_NEW_MESSAGE);
        } catch (Exception e) {
        }
    }

    /**
     * Cancels the at-me notification, which is posted without a tag.
     */
    public static void cancelGroupChatNotification(final Context ctx, long chatId) {
        try {
            final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(NID_AT_ME);
        } catch (Exception e) {
        }
    }

    /**
     * Clears the community notices when the video community module is released: the same ids as
     * cancelSystemNotifications.
     */
    public static void cancelAppNotices(final Context ctx) {
        cancelSystemNotifications(ctx);
    }

    public static void cancelSystemNotifications(final Context ctx) {
        final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the five consecutive ids 21015 through 21019, which no constant here names.
        for (int i = 21015; i <= 21019; i++) {
            nm.cancel(i);
        }
    }

    /**
     * Pairs of (notification id, chat id) that cancelByChatId searches to find the notifications
     * belonging to a chat.
     */
    private static LinkedList<Pair<Integer, Long>> mPendingList = new LinkedList<Pair<Integer, Long>>();

    /**
     * Matches are gathered first and removed after the loop, because removing from a LinkedList
     * while iterating it with for-each throws ConcurrentModificationException. Comparing
     * pair.second with chatId unboxes the Long, so values are compared rather than references.
     */
    public static void cancelByChatId(Context context, long chatId) {
        if (null != mPendingList) {
            List<Pair<Integer, Long>> canceledPids = new ArrayList<Pair<Integer, Long>>();
            for (Pair<Integer, Long> pair : mPendingList) {
                if (pair.second == chatId) {
                    canceledPids.add(pair);
                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(pair.first);
                }
            }
            mPendingList.removeAll(canceledPids);
        }
    }

    /**
     * Builds the missed-call notification from a call record, using its updateTime field as the
     * chat id and its count field as the contact uid. It respects the global switch, night time
     * and the chat's notify setting. When no unread missed calls remain, it cancels instead of
     * posting. The same NID_MISS_CALL slot is reused each time.
     */
    public static void notifyMissCall(final Context ctx, final MessageTypeResolver cd) {
        LevelLogUtil.verbose("xhalo-biz", "notifyNewMissCall notify:" + notifyEnabled + ", ring:" + ringEnabled
                + ", vibrate:" + vibrateEnabled + ", chatId=" + cd.updateTime + ", seq=" + cd.duration);
        if (isNotifyDisabled()
                || isInNightTime()) {
            return;
        }
        if (isNotMuted(ctx, cd.updateTime)) {
            return;
        }

        final int unReadMissCallNum = CallRecordUtils.getUnreadMissCallCount(ctx);
        if (unReadMissCallNum <= 0) {
            LevelLogUtil.verbose("xhalo-biz", "notifyNewMissCall unReadMissCallNum <= 0");
            cancelNotification(ctx, NID_MISS_CALL);
            return;
        }

        String tickerText;
        // Group calls name the group with the same fallback chain as group messages. One-to-one
        // calls name the caller by remark, then phone-book name, then contact name, or show the
        // unread count when the contact is unknown.
        if (ChatUtils.hasBothHalves(cd.updateTime)) {
            int groupId = ChatUtils.getLowUnsignedInt(cd.updateTime);
            String groupName = GroupDBUtils.getGroupName(ctx, groupId);
            if (groupName == null || groupName.isEmpty()) {
                groupName = ChatUtils.getChatName(ctx, cd.updateTime);
            }
            if (groupName == null || groupName.isEmpty()) {
                groupName = ResourceStrings.getFormattedString(ctx, R.string.xhalo_group_talk_name, ChatUtils.getGroupMemberCount(ctx,
                        cd.updateTime));
            } else if (GroupDBUtils.isUnnamedGroupName(groupName)) {
                groupName = GroupDBUtils.getDisplayName(ctx, groupName);
            }
            tickerText = ResourceStrings.getFormattedString(ctx, R.string.xhalo_miss_group_call_ticker, groupName);
        } else {
            ContactStruct contactStruct = ContactDao.getContact(ctx, cd.count);
            if (contactStruct == null) {
                tickerText = ResourceStrings.getFormattedString(ctx, R.string.xhalo_you_have, unReadMissCallNum);
            } else {
                if (!TextUtils.isEmpty(contactStruct.remark)) {
                    String name = contactStruct.remark;
                    tickerText = ResourceStrings.getFormattedString(ctx, R.string.xhalo_miss_call_ticker, name);
                } else {
                    if (contactStruct != null) {
                        String nameInPhoneBook = ContactInfoUtils.getNameByPhone(ctx, contactStruct.phone);
                        if (!TextUtils.isEmpty(nameInPhoneBook)) {
                            tickerText = ResourceStrings.getFormattedString(ctx, R.string.xhalo_miss_call_ticker, nameInPhoneBook);
                        } else {
                            nameInPhoneBook = contactStruct.name;
                            tickerText = ResourceStrings.getFormattedString(ctx, R.string.xhalo_miss_call_ticker, nameInPhoneBook);
                        }
                    } else {
                        tickerText = null;
                    }

                }
            }

        }

        String titleText = null;
        String contentText = null;
        // Example: with 3 unread missed calls the content is the formatted count of 3; with
        // exactly 1, it repeats the ticker that names the caller.
        if (unReadMissCallNum > 1) {
            titleText = ResourceStrings.getString(ctx, R.string.xhalo_default_message_title);
            contentText = ResourceStrings.getFormattedString(ctx, R.string.xhalo_you_have, unReadMissCallNum);
        } else {
            titleText = ResourceStrings.getString(ctx, R.string.xhalo_default_message_title);
            contentText = tickerText;
        }

        int def = Notification.DEFAULT_LIGHTS;
        long[] vibrate = null;
        // Group calls need ringAtMe or vibrateAtMe on top of the plain flag, while one-to-one
        // calls need only the plain flag. No throttle applies to calls.
        if ((ringEnabled && !YYClient.isLoggedIn() && !isSilentMode() && ((ChatUtils.hasBothHalves(cd.updateTime) && ringAtMe)
                || !ChatUtils.hasBothHalves(cd.updateTime)))) {
            def |= Notification.DEFAULT_SOUND;

        }
        if (vibrateEnabled && !isSilentMode() && ((ChatUtils.hasBothHalves(cd.updateTime)
                && vibrateAtMe) || !ChatUtils.hasBothHalves(cd.updateTime))) {
            vibrate = vibratePattern;
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
                .setSmallIcon(getSmallIcon())
                .setTicker(tickerText)
                .setContentTitle(titleText)
                .setContentText(contentText)
                .setDefaults(def)
                .setVibrate(vibrate);

        LevelLogUtil.verbose("xhalo-biz", "notifyNewMissCall chatId=" + cd.updateTime + ", seq=" + cd.duration);
        final PendingIntent pi;

        final Intent activityIntent = new Intent("sg.bigo.xhalo.weihui.OPEN_CALL_LOG_IN_IM_ACTION");
        pi = PendingIntent.getActivity(ctx, 0, activityIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        builder.setAutoCancel(true);
        builder.setLights(Color.BLUE, 500, 1000);
        LevelLogUtil.verbose("xhalo-biz", "ticker:" + tickerText + ", title:" + titleText + ", text:" + contentText);
        final NotificationManager notifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.cancel(NID_MISS_CALL);
        notifyManager.notify(NID_MISS_CALL, builder.build());
        scheduleBadgeUpdate(ctx);
    }

    /**
     * Returns false and posts nothing when no call record matches the id.
     */
    public static boolean notifyMissCallById(final Context ctx, final long messageId) {
        final MessageTypeResolver cd = CallRecordUtils.getRecordById(ctx, messageId);
        if (cd != null) {
            notifyMissCall(ctx, cd);
            return true;
        }
        return false;
    }

    public static void notifyEmptyPair(final Context ctx, String tickerText, String contentText) {
    }

    public static void notifyEmpty(final Context ctx, final String contentText) {
    }

    /**
     * Announces a buddy added through an introduction the same way as a new buddy (notifyEmpty).
     */
    public static void notifyIntroducedBuddy(final Context ctx, final String fromName) {
        notifyEmpty(ctx, fromName);
    }

    /**
     * With more than one unread request, a summary message carrying only the count is built;
     * otherwise a detailed message carries the sender and text fields. Either way,
     * postGroupMessage stores it in the chat list and shows a notice that opens the chats tab.
     */
    public static void notifyGroupRequest(final Context ctx, final int msgsNewTotal, final String text, final int uid, final long size, final String nickname, final String avatar) {
        final int count = GroupRequestManager.countUnreadRequests(ctx);
        final YYGroupRequestMessage notice;
        if (count > 1) {
            // 有多个新通知
            notice = new YYGroupRequestMessage(count, 0);
        } else {
            // 只有一个通知
            notice = new YYGroupRequestMessage(msgsNewTotal, text, uid, size, nickname, avatar, 1, 0);
        }

        final HashMap<String, String> extras = new HashMap<>();
        // postGroupMessage copies these entries as string extras onto the TABS intent.
        extras.put("tab", "chats");
        postGroupMessage(ctx, notice, "sg.bigo.xhalo.weihui.TABS", extras, true);
        scheduleBadgeUpdate(ctx);
    }

    public static void notifyEmptyFlag(final Context ctx, final boolean important) {
    }

    public static void cancelContactNotice(final Context ctx) {
        final NotificationManager notifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.cancel(NID_NEW_CONTACT);
    }

    public static void cancelGroupRequestNotice(final Context ctx) {
        final NotificationManager notifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.cancel(NID_NEW_GROUP_REQUEST);
    }

    /**
     * Writes the group-request message into the message store under the fixed uid and chat id
     * 20003, then optionally shows a status-bar notice. The store steps run in order: the chat's
     * own notify flag is turned off, the chat is created if missing, the message replaces the
     * stored one, and the chat's unread count is added. A failure in any step is logged, and the
     * notice is still attempted.
     */
    private static void postGroupMessage(final Context ctx, final YYGroupRequestMessage msg,
            final String activityAction, final HashMap<String, String> activityExtras, final boolean popupNotice) {
        try {
            msg.totalMsgs = GroupRequestManager.queryUnreadCount(ctx);
            // Status becomes 8 when the store reports unread requests and 7 when it reports none.
            msg.status = msg.totalMsgs > 0 ? 8 : 7;
            msg.uid = 20003;
            msg.chatId = 20003L;
            // seq is the current millisecond time cast to int, which keeps only its low 32 bits.
            msg.seq = (int) System.currentTimeMillis();
            msg.direction = 1;
            msg.time = System.currentTimeMillis();
            Log.e("mark", "NotifyUtil.creating new group msg...");

            UnreadOutlet.setChatNotify(ctx, msg.chatId, false);

            ChatUtils.getOrCreateChat(ctx, msg.chatId, msg.uid);

            MessageUtils.replaceMessage(ctx, msg);

            UnreadOutlet.addChatUnread(msg.chatId, msg.totalMsgs, "", true);
            Log.e("mark", "NotifyUtil.creating new group msg done.");
        } catch (Exception e) {
            LevelLogUtil.warnWithThrowable("mark", "NotifyUtil error", e);
        }

        // With popupNotice false the message is stored silently. The global switch and night
        // window are checked only for the notice, not for the storage.
        if (!popupNotice || isNotifyDisabled() || isInNightTime()) {
            return;
        }

        // build message ticker text
        final String notice = GroupRequestManager.buildDisplayText(ctx, msg);

        // build the notification
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
                .setSmallIcon(getSmallIcon())
                .setContentTitle(ctx.getString(R.string.xhalo_default_message_title))
                .setTicker(notice)
                .setContentText(notice);

        // specify new messages screen
        final Intent activityIntent = new Intent(activityAction);
        // Each entry is added as a String extra; a null or empty map adds none.
        if (activityExtras != null && !activityExtras.isEmpty()) {
            for (Map.Entry<String, String> entry : activityExtras.entrySet()) {
                activityIntent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.setContentIntent(
                PendingIntent.getActivity(ctx, 0, activityIntent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setAutoCancel(true);
        builder.setLights(Color.BLUE, 500, 1000);
        // Group-request notices use the plain ring and vibrate flags and no throttle.
        int defaults = (ringEnabled && !YYClient.isLoggedIn() && !isSilentMode())
                ? Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND : Notification.DEFAULT_LIGHTS;
        builder.setDefaults(defaults);
        if (vibrateEnabled && !isSilentMode()) {
            builder.setVibrate(vibratePattern);
        }
        // show notification
        final NotificationManager notifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted without a tag, so each new request notice replaces the previous one in the same
        // slot.
        notifyManager.notify(NID_NEW_GROUP_REQUEST, builder.build());
    }

    public static void clearCallingNotifications(Context ctx) {
        // A null context is tolerated. Both call notification ids are cancelled, and any error is
        // logged.
        if (ctx == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            nm.cancel(CALLING_ID_MISSED);
            nm.cancel(CALLING_ID_INCOMING);
        } catch (Exception e) {
            LevelLogUtil.warnWithThrowable("xhalo-app", "clearCallingNotification error", e);
        }
    }

    /**
     * shared among all badge updating tasks
     */
    private static final BadgeUpdater badgeUpdater = new BadgeUpdater();

    /**
     * A single Runnable reused for every badge refresh. It reads whichever context was set last,
     * so overlapping callers share one pending run.
     */
    private static class BadgeUpdater implements Runnable {

        private Context context;

        public void setContext(Context context) {
            this.context = context;
        }

        /**
         * Adds the all-chat unread count (-1 is treated as 0) to the number of rows from the
         * unread-call URI and broadcasts the total as badge text. Example: 40 unread messages and
         * 3 missed calls send "43"; a total of 150 sends "99+"; a total of zero sends an empty
         * string.
         */
        @Override
        public void run() {
            final Context ctx = this.context;
            // When SdkUtils.shouldSkipBadgeUpdate returns true, the refresh is skipped and nothing
            // is broadcast.
            if (ctx != null && !SdkUtils.shouldSkipBadgeUpdate(ctx)) {
                int unReadCount = UnreadOutlet.getAllUnreadCount(ctx);
                if (unReadCount == -1) {
                    unReadCount = 0;
                }
                int unReadMissCallCount = 0;
                // Each row the unread-call query returns counts as one missed call, and the cursor
                // is closed right after counting.
                Cursor cursor = ctx.getContentResolver().query(CallLogProvider.unreadCallCountUri, null, null, null, null);
                if (cursor != null) {
                    unReadMissCallCount = cursor.getCount();
                }
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                int totalUnread = unReadCount + unReadMissCallCount;
                String number = "";
                if (totalUnread > 0) {
                    if (totalUnread >= 100) {
                        number = "99+";
                    } else {
                        number = String.valueOf(totalUnread);
                    }
                }
                LevelLogUtil.info("xhalo-app", "updating MIUI badget = " + number + " , unReadMessageCount = " + unReadCount + " , unReadMissCallCount = "
                        + unReadMissCallCount);
                // The broadcast carries the badge text and the component whose icon should show
                // it.
                Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
                intent.putExtra("android.intent.extra.update_application_message_text", number);
                intent.putExtra("android.intent.extra.update_application_component_name", "sg.bigo.xhalo.weihui/sg.bigo.drarimex.iheima.startup.SplashActivity");
                ctx.sendBroadcast(intent);
            }
        }
    }

    /**
     * Debounce: any pending run is removed before posting again, so a burst of calls less than
     * 1500 ms (3000 / 2) apart produces one badge refresh, timed from the last call. Nothing is
     * scheduled while YYService is not running.
     */
    private static void scheduleBadgeUpdate(Context context) {
        if (!YYService.isRunning()) {
            return;
        }
        badgeUpdater.setContext(context);
        ThreadHandlers.getDaemonHandler().removeCallbacks(badgeUpdater);
        ThreadHandlers.getDaemonHandler().postDelayed(badgeUpdater, 3000 / 2);
    }

    /**
     * Posts at once without removing a pending scheduled run and without the YYService check, so a
     * scheduled refresh may still follow.
     */
    public static void updateBadgeNow(Context context) {
        badgeUpdater.setContext(context);
        ThreadHandlers.getDaemonHandler().post(badgeUpdater);
    }

    /**
     * Reason 4 replaces both the target screen and the caller's title and text with fixed
     * literals; every other reason opens the recent chat rooms screen. The fixed NID_NORMAL slot
     * means each call replaces the previous notice. The notice honours the global switch and night
     * time.
     */
    public static void notifyNormal(final Context ctx, String titleName, String text, byte reason) {
        Intent newIntent = new Intent("sg.bigo.xhalo.weihui.OPEN_CHATROOM_RECENT");
        if (reason == 4) {
            newIntent = new Intent("sg.bigo.xhalo.weihui.OPEN_RANDOMCHATROOM_ASSIGN");
            titleName = "你已离开了随机群聊房间";
            text = "点击再次进入随机群聊";
        }

        LevelLogUtil.verbose("xhalo-biz", "notifyMsgNormal notify:" + notifyEnabled + ", ring:" + ringEnabled + "" +
                ", vibrate:" + vibrateEnabled + ", mEnableNightMode=" + nightModeEnabled + ", type=" + reason);

        if (isNotifyDisabled()
                || isInNightTime()) {
            return;
        }

        int def = ringEnabled && !YYClient.isLoggedIn() && !isSilentMode()
                ? Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND : Notification.DEFAULT_LIGHTS;

        long[] vibrate = vibrateEnabled && !isSilentMode() ? vibratePattern : null;

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
                .setSmallIcon(getSmallIcon())
                .setContentTitle(titleName)
                .setTicker(titleName)
                .setContentText(text)
                .setDefaults(def)
                .setVibrate(vibrate);

        final Intent activityIntent = newIntent;
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.setContentIntent(PendingIntent.getActivity(ctx, 0, activityIntent,0));

        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setLights(Color.BLUE, 500, 1000);
        final NotificationManager notifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.notify(NID_NORMAL, builder.build());
    }

    /**
     * Shows a task notice whose ticker and text come from the "desc" entry of the task's parsed
     * extras, and are empty when that entry is missing. It first requires at least one unread
     * message from mergeChatIdsAndCount; with none, it cancels the message notifications and
     * returns without posting.
     */
    public static void notifyNewTask(final Context ctx, final TaskInfo taskInfo) {
        LevelLogUtil.verbose("xhalo-biz", "notifyNewTask notify:" + notifyEnabled + ", ring:" + ringEnabled + "" +
                ", vibrate:" + vibrateEnabled + ", taskInfo.taskID=" + taskInfo.mTaskId);

        if (isNotifyDisabled() || isInNightTime()) {
            return;
        }

        final Set<Long> chatIds = new HashSet<>();
        final int count = MessageUtils.mergeChatIdsAndCount(ctx, chatIds);
        if (count <= 0) {
            cancelNotification(ctx, NID_NEW_MESSAGE);
            return;
        }

        String contentText = "";
        final Map<String, String> extra = taskInfo.parseExtra();
        if (extra != null && extra.containsKey("desc")) {
            contentText = extra.get("desc");
        }
        final String tickTitle = contentText;
        final String contentTitle = ResourceStrings.getString(ctx, R.string.xhalo_default_message_title);

        int defaults = ringEnabled && !YYClient.isLoggedIn() && !isSilentMode()
                ? Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND : Notification.DEFAULT_LIGHTS;

        long[] vibrate = vibrateEnabled && !isSilentMode() ? vibratePattern : null;

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
                .setSmallIcon(getSmallIcon())
                .setTicker(tickTitle)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setDefaults(defaults)
                .setVibrate(vibrate);

        final Intent activityIntent = new Intent("sg.bigo.xhalo.weihui.OPEN_TASK");
        activityIntent.putExtra("enter_source", 1);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.setContentIntent(
                PendingIntent.getActivity(ctx, 0, activityIntent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setAutoCancel(true);
        builder.setLights(Color.BLUE, 500, 1000);
        LevelLogUtil.verbose("xhalo-biz", "ticker:" + tickTitle + ", title:" + contentTitle + ", text:" + contentText);
        final NotificationManager notifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.cancel(NID_NEW_TASK);
        notifyManager.notify(NID_NEW_TASK, builder.build());
        scheduleBadgeUpdate(ctx);
    }

    /**
     * Converts a freeze length in seconds to whole days or hours, rounding down. Example: 200000 s
     * is over 86400, so it shows 2 days; 7200 s shows 2 hours; exactly 86400 s shows 24 hours. At
     * 3600 s or less no content text is set. It posts without checking the notify switch, night
     * time or silent mode, and sets no sound or vibration defaults.
     */
    public static void notifyChatroomFrozen(final Context ctx, int frozenSeconds) {
        // 公告title
        final String tickTitle = ResourceStrings.getString(ctx, R.string.xhalo_random_chatroom_frozen_notify_title);

        // 公告内容
        String contentText = null;
        if (frozenSeconds > 3600 * 24) {
            int frozenDay = frozenSeconds / (3600 * 24);
            contentText = ResourceStrings.getFormattedString(ctx, R.string.xhalo_random_chatroom_frozen_notify_content2, frozenDay);
        } else if (frozenSeconds > 3600) {
            int frozenHour = frozenSeconds / 3600;
            contentText = ResourceStrings.getFormattedString(ctx, R.string.xhalo_random_chatroom_frozen_notify_content1, frozenHour);
        }

        // 发出消息
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
                .setSmallIcon(getSmallIcon())
                .setContentTitle(tickTitle)
                .setContentText(contentText);

        // 跳转Intent
        final Intent activityIntent = new Intent("sg.bigo.xhalo.weihui.OPEN_RANDOMCHARTROOM_FROZEN_ACTIVITY");
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);    // 清除上面的Activity
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.setContentIntent(
                PendingIntent.getActivity(ctx, 0, activityIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setAutoCancel(true);
        builder.setLights(Color.BLUE, 500, 1000);
        LevelLogUtil.verbose("xhalo-biz", "title:" + tickTitle + ", content:" + contentText);
        final NotificationManager notifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.cancel(NID_RANDOMCHATROOM_FROZEN);
        notifyManager.notify(NID_RANDOMCHATROOM_FROZEN, builder.build());
    }


    /**
     * Uses a different small icon from Android 5.0 (API 21) onward.
     */
    public static int getSmallIcon() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ? R.drawable.notification_icon : R.drawable.notification_icon5;
    }

    /**
     * Turns a chat id into an int request code via the hash of its decimal string. Example: chat
     * id 12 gives "12".hashCode() = 49*31 + 50 = 1569. Different ids can collide, and colliding
     * chats then share a PendingIntent.
     */
    private static int toHashCode(long chatId) {
        return String.valueOf(chatId).hashCode();
    }

    /**
     * Reads the stored kick code: 30 posts nothing, while 18 and every other code use the same
     * kickoff text. The notification relaunches the app's launcher activity in a new, cleared task
     * with come_from set to 1. It goes through notifySimpleContent, so the global switch and night
     * time still apply.
     */
    @TargetApi(11)
    public static void notifyLoginKickoff(final Context ctx) {
        if (ctx == null) {
            return;
        }
        int reason = YYClient.readKickCode(ctx);
        int messageStringId = R.string.xhalo_user_login_kickoff_content;
        switch (reason) {
            case 18:
                messageStringId = R.string.xhalo_user_login_kickoff_content;
                break;
            case 30:
                return;
        }

        // launch the main UI
        final Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the notification,
        // outside any activity.
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            launcher.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); // close other activities
        }
        launcher.putExtra("come_from", 1);
        final PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, launcher, 0);
        notifySimpleContent(ctx, NID_LOGIN_KICKOFF, getSmallIcon(),
                ResourceStrings.getString(ctx, R.string.xhalo_user_login_kickoff_title),
                ResourceStrings.getString(ctx, messageStringId), pendingIntent);
    }

    private static void notifySimpleContent(Context ctx, int notifyId, int icon, String title,
            String content, PendingIntent pendingIntent) {
        notifySimpleContentWithTag(ctx, notifyId, icon, title, content, pendingIntent, null);
    }

    /**
     * Shared builder for plain title-and-text notices. It honours the global switch and night
     * window, adds sound only when ringEnabled is on, YYClient.isLoggedIn() is false and silent
     * mode is off, and vibrates when vibrateEnabled is on and silent mode is off. A null tag posts
     * by id alone; a non-null tag lets several notices share one id.
     */
    private static void notifySimpleContentWithTag(Context ctx, int notifyId, int icon, String title,
            String content, PendingIntent pendingIntent, String tag) {
        LevelLogUtil.verbose("xhalo-biz", "notifySimpleContent notify:" + notifyEnabled + ", ring:" + ringEnabled + "" +
                ", vibrate:" + vibrateEnabled + ", mEnableNightMode=" + nightModeEnabled);

        if (isNotifyDisabled()
                || isInNightTime()) {
            return;
        }
        int def = ringEnabled && !YYClient.isLoggedIn() && !isSilentMode()
                ? Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND : Notification.DEFAULT_LIGHTS;
        long[] vibrate = vibrateEnabled && !isSilentMode() ? vibratePattern : null;

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setTicker(title)
                .setContentText(content)
                .setDefaults(def)
                .setVibrate(vibrate);

        final PendingIntent pi = pendingIntent;
        builder.setContentIntent(pi);

        builder.setOngoing(false);

        builder.setAutoCancel(true);

        builder.setLights(Color.BLUE, 500, 1000);

        final NotificationManager notifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.notify(tag, notifyId, builder.build());
    }

    /**
     * Builds a custom-layout missed-call notice for a phone number. Only night time is checked,
     * not the global switch. The phone's hashCode is both the notification id and the
     * PendingIntent request code, so each number gets its own entry and button action. Nothing is
     * posted when the phone is empty or hashes to 0.
     */
    public static void notifyMissedCallView(Context ctx, String phone, String pinyin, String name,
            String iconPath, boolean isNotification) {
        if (isInNightTime()) {
            return;
        }
        int def = Notification.DEFAULT_LIGHTS;
        long[] vibrate = null;

        if ((ringEnabled && !YYClient.isLoggedIn())) {
            if (!isSilentMode()) {
                def |= Notification.DEFAULT_SOUND;
            }
        }
        if (vibrateEnabled) {
            if (!isSilentMode()) {
                vibrate = vibratePattern;
            }
        }

        int phoneHash=0;
        final int SDK_VERSION = getSdkVersion();

        final NotificationCompat.Builder b = new NotificationCompat.Builder(ctx);
        final RemoteViews expandedView = new RemoteViews(ctx.getPackageName(),
                R.layout.xhalo_miss_called_notification);

        // The name line is the pinyin, or else the phone, followed by iconPath, and only the
        // appended iconPath part is coloured red. Example: pinyin "li" and iconPath "x" give "lix"
        // with the span over index 2 to 3. When both pinyin and phone are empty, the text views
        // keep the layout's defaults.
        if (!TextUtils.isEmpty(pinyin)) {
            String pinyinWithMissCall = pinyin + iconPath;
            SpannableString sp = new SpannableString(pinyinWithMissCall);
            sp.setSpan(new ForegroundColorSpan(Color.rgb(0xea, 0x17, 0x17)),
                    pinyin.length(), pinyinWithMissCall.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            expandedView.setTextViewText(R.id.tv_miss_call_name, sp);
            expandedView.setTextViewText(R.id.tv_miss_call_info, ctx.getString(R.string.xhalo_new_unreceive_call));
        } else if (!TextUtils.isEmpty(phone)) {
            String phoneWithMissCall = phone + iconPath;
            SpannableString sp = new SpannableString(phoneWithMissCall);
            sp.setSpan(new ForegroundColorSpan(Color.rgb(0xea, 0x17, 0x17)),
                    phone.length(), phoneWithMissCall.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            expandedView.setTextViewText(R.id.tv_miss_call_name, sp);
            // For a phone line, the info view shows the given name when there is one, and the
            // generic missed-call text otherwise.
            if (!TextUtils.isEmpty(name)) {
                expandedView.setTextViewText(R.id.tv_miss_call_info, name);
            } else {
                expandedView.setTextViewText(R.id.tv_miss_call_info, ctx.getString(R.string.xhalo_new_unreceive_call));
            }
        }

        // On API 9 and below the custom button row is hidden.
        if (SDK_VERSION <= 9) { //is sdk_int <= 9
            expandedView.setViewVisibility(R.id.ll_custom_button, View.GONE);
        } else {
            expandedView.setViewVisibility(R.id.ll_custom_button, View.VISIBLE);
        }
        Intent btnActionIntent = null;
        PendingIntent pendingIntentBtnAction = null;
        if (!TextUtils.isEmpty(phone)) {
            phoneHash = phone.hashCode();
        }
        // Both branches build the same TABS intent; isNotification changes only the button label
        // and the is_free_support extra.
        if (isNotification) {
            expandedView.setTextViewText(R.id.btn_free_phone, ctx.getString(R.string.xhalo_voice_call));
            btnActionIntent = new Intent("sg.bigo.xhalo.weihui.TABS");
            btnActionIntent.putExtra("tab", "miss_called_phone");
            btnActionIntent.putExtra("from_system_contact_phone_call", phone);
            btnActionIntent.putExtra("is_free_support", isNotification);
            btnActionIntent.putExtra("notify_id", phoneHash);
            btnActionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            btnActionIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntentBtnAction = PendingIntent.getActivity(ctx, phoneHash, btnActionIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            expandedView.setTextViewText(R.id.btn_free_phone, ctx.getString(R.string.xhalo_dial_call));
            btnActionIntent = new Intent("sg.bigo.xhalo.weihui.TABS");
            btnActionIntent.putExtra("tab", "miss_called_phone");
            btnActionIntent.putExtra("from_system_contact_phone_call", phone);
            btnActionIntent.putExtra("is_free_support", isNotification);
            btnActionIntent.putExtra("notify_id", phoneHash);
            btnActionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            btnActionIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntentBtnAction = PendingIntent.getActivity(ctx, phoneHash, btnActionIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        expandedView.setOnClickPendingIntent(R.id.btn_free_phone, pendingIntentBtnAction);

        // Tapping the notice body opens the keypad tab, while the button opens the missed-call tab
        // for this phone.
        b.setContentIntent(getKeypadIntent(ctx, 16))
                .setWhen(System.currentTimeMillis())
                .setTicker(ctx.getString(R.string.xhalo_has_miss_call)).setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false).setAutoCancel(true)
                .setSmallIcon(getSmallIcon()).setDefaults(def).setVibrate(vibrate);
        Notification miss = b.build();
        miss.flags = Notification.FLAG_AUTO_CANCEL;
        // The custom layout is attached after build by replacing contentView on the built
        // Notification.
        miss.contentView = expandedView;
        b.setLights(Color.BLUE, 500, 1000);
        if (!TextUtils.isEmpty(phone) && phoneHash != 0) {
            ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).notify(phoneHash, miss);
        }
    }

    /**
     * intentFlags is passed straight to PendingIntent.getActivity as its flags. Request code 0
     * means every caller shares one PendingIntent for this keypad intent.
     */
    public static PendingIntent getKeypadIntent(Context ctx, int intentFlags) {
        Intent intent = new Intent("sg.bigo.xhalo.weihui.TABS");
        intent.putExtra("tab", "keypad");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(ctx, 0, intent, intentFlags);
    }

    public static int getSdkVersion() {
        int versionCode = Build.VERSION.SDK_INT;
        return versionCode;
    }

    /**
     * Android vibration pattern: wait 100 ms, then vibrate for 200 ms, once.
     */
    private static final long[] vibratePattern = new long[] { 100, 200 };

    //收到礼物时，在通知栏显示出来
    public static void notifyGift(Context ctx, String contentText, int number, String name, int giftId) {

        String titleName = "来自" + name + "的 " + contentText + " X" + number;

        Intent newIntent = new Intent("sg.bigo.xhalo.weihui.OPEN_GIFT");
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, newIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Tagging with the gift id lets several gift notices stand side by side under NID_GIFT.
        // The global switch, night time and silent mode still apply through
        // notifySimpleContentWithTag.
        notifySimpleContentWithTag(ctx, NID_GIFT, getSmallIcon(), "恭喜您收到新的礼物", titleName, pendingIntent,
                String.valueOf(giftId));
    }

    //清空礼物通知
    public static void cancelRemoteNotifications(final Context ctx) throws RemoteException {
        // Cancels one NID_GIFT entry per tag in GiftOutlet's list, so the entries must be the same
        // strings used as tags when posting. A failure on one entry is printed and skipped, and
        // the list is then cleared. A null or empty list does nothing.
        List<String> giftList = GiftOutlet.getGiftList();
        if(giftList!=null&&!giftList.isEmpty()){
            final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            for (String gift : giftList) {
                try {
                    nm.cancel(gift, NID_GIFT);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            GiftOutlet.clearGifts();
        }
    }

    /**
     * Posts under the caller's id with sound, lights and vibration always on. Unlike the other
     * posting methods, it reads none of the preference flags, the night window or silent mode.
     */
    public static void notifyWithIntent(Context ctx,  int  nid, String titleName, String text, PendingIntent pendingIntent) {

        long[] vibrate = vibratePattern;
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
                .setSmallIcon(getSmallIcon())
                .setContentTitle(titleName)
                .setTicker(titleName)
                .setContentText(text)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND)
                .setVibrate(vibrate);

        builder.setContentIntent(pendingIntent);

        builder.setOngoing(false);

        builder.setAutoCancel(true);

        builder.setLights(Color.BLUE, 500, 1000);

        final NotificationManager notifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.notify(nid, builder.build());
    }

    public static void cancelNotificationSafely(final Context ctx, int notifyId) {
        // A null context is a no-op; errors from the manager are printed, not thrown.
        if (ctx != null) {
            final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                nm.cancel(notifyId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks a push-text template by the user_id code and fills it with pushText and the reply text
     * from the extra JSON, with emoji codes replaced. Code 1 picks the comment-reply template when
     * the reply uid equals uid, or the comment template when sender equals uid. Codes 2, 3, 6 and
     * 5 pick the like, follow, comment-mention and post-mention templates. Any other code, or code
     * 1 matching neither rule, returns null.
     */
    public static String getSnsPushText(Context ctx, int file_id, String pushText, String extra, int user_id, int uid, int sender) {
        String extraTxt = "";
        int reUid = 0;
        if (extra != null) {
            JSONObject object;
            try {
                // A null or malformed extra leaves extraTxt empty and reUid 0, so code 1 can then
                // match only through sender == uid.
                object = new JSONObject(extra);
                extraTxt = object.optString(REPLY_INFO_TXT_KEY);
                reUid = object.optInt(REPLY_INFO_REPLY_UID_KEY);
                extraTxt = EmojiCodeHelper.replaceEmojiCodes(ctx, extraTxt);
            } catch (JSONException e) {
                e.printStackTrace();
                extraTxt = "";
            }
        }
        if(user_id==1){
            // A reUid of 0 means no reply target was given, so it never counts as a reply to uid,
            // even when uid is 0.
            if(reUid != 0&& reUid==uid) { //is reply me
                return ResourceStrings.getFormattedString(ctx, R.string.xhalo_video_community_sns_msg_push_text_comment_reply, pushText, extraTxt);
            }else if(sender==uid){
                return ResourceStrings.getFormattedString(ctx, R.string.xhalo_video_community_sns_msg_push_text_comment, pushText, extraTxt);
            }
        }else if(user_id==2){
            return ResourceStrings.getFormattedString(ctx, R.string.xhalo_video_community_sns_msg_push_text_like, pushText, extraTxt);
        }else if(user_id==3){
            return ResourceStrings.getFormattedString(ctx, R.string.xhalo_video_community_sns_msg_push_text_follow, pushText, extraTxt);
        }else if(user_id==6){
            return ResourceStrings.getFormattedString(ctx, R.string.xhalo_video_community_sns_msg_push_text_comment_at, pushText, extraTxt);
        }else if(user_id==5){
            return ResourceStrings.getFormattedString(ctx, R.string.xhalo_video_community_sns_msg_push_text_post_at, pushText, extraTxt);
        }
        return null;
    }

    public static void clearSpecialNotifications(Context mContext) {
        final NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every id from NID_SPECIAL_SELECT to NID_SPECIAL_COMPLETE inclusive, which is two
        // ids with the current values.
        for (int i=NID_SPECIAL_SELECT; i<= NID_SPECIAL_COMPLETE; i++){
            nm.cancel(i);
        }
    }
}
