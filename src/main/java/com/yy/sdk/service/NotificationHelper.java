/*
 * Builds and posts Android status-bar notifications for chat messages, @-mentions, missed calls,
 * friend and group requests, chat room events, tasks and login kick-offs, and cancels them again
 * by notification id. Static preference flags are set through the setters and read by the notify
 * paths. A mute switch and a night-mode window stop most posts. The ring and vibrate switches,
 * together with login state and globalEnabled, decide whether a post adds sound and vibration. A
 * per-chat map of recent post counts and times limits how often composite-chat notifications
 * sound. After most posts, a shared delayed runnable recomputes the launcher badge from unread
 * messages and unread missed calls. All of this state is static and shared by every caller.
 */
package com.yy.sdk.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.yy.iheima.R;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactStruct;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ChatSettingUtils;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.FriendIntroduceDao;
import com.yy.iheima.content.FriendRequestUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.content.GroupRequestUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYExpandMessageEntityTex;
import com.yy.iheima.datatypes.YYGroupRequestMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYNoticeMessage;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.module.msg.EmojiUtils;
import com.yy.sdk.module.msg.MentionUtils;
import com.yy.sdk.module.msg.MessageSaver;
import com.yy.sdk.outlet.UnreadOutlet;
import com.yy.sdk.protocol.task.TaskInfo;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.ResourceStrings;
import com.yy.yymeet.content.CallLogProvider;
import com.yy.yymeet.message.MessageNameEntity;
import com.yy.yymeet.message.MessageUserEntity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.sdk.push.PushState;

/**
 * Helper class of UI notification.
 */
public class NotificationHelper {
    /**
     * Preference flags written only by the setters below. They all start false, so every path that
     * checks isNotifyMuted() returns early until setNotifyEnabled(true) has been called.
     */
    private static boolean ringEnabled;
    /**
     * ANDed with ringEnabled for composite chats and @-mentions. Sound there needs both switches
     * on, as well as the login and global conditions.
     */
    private static boolean atMeRingEnabled;
    private static boolean vibrateEnabled;
    /**
     * ANDed with vibrateEnabled in the same composite-chat and @-mention paths that use
     * atMeRingEnabled.
     */
    private static boolean atMeVibrateEnabled;
    /**
     * Picks between per-chat text (sender, chat name, message body) and an anonymous aggregate
     * text that only gives counts.
     */
    private static boolean detailEnabled;
    /**
     * Only switches the night window on; isNightModeActive decides whether the current hour falls
     * inside it.
     */
    private static boolean nightModeEnabled;
    private static boolean previewHidden;
    private static boolean notifyEnabled;

    /**
     * When true, every path that calls isGlobalEnabled() drops sound and vibration but keeps the
     * lights. notifyWithIntent does not consult it.
     */
    public static boolean globalEnabled;

    /**
     * Maps a chat id to (number of sounding posts, time in ms of the last one). The first three
     * posts for a chat may sound. After that, a post sounds only if more than 600000 ms (10
     * minutes) have passed since the recorded time; that post resets the time and keeps the count
     * at 3.
     */
    private static HashMap<Long, Pair<Integer, Long>> recentNotifyTimes = new HashMap<>();
    /**
     * Passed to setVibrate as an Android vibration pattern: wait 100 ms, then vibrate for 200 ms.
     */
    private static final long vibratePattern[] = new long[]{100l, 200l};

    /**
     * Holds (notification id, chat id) pairs that cancelPendingForChat scans when a chat's
     * notifications must go.
     */
    private static LinkedList<Pair<Integer, Long>> pendingNotifications = new LinkedList<>();

    /**
     * One shared runnable, so scheduleBadgeUpdate can remove the queued instance and repost it. A
     * burst of calls then produces a single badge refresh.
     */
    private static BadgeUpdater badgeUpdater = new BadgeUpdater();

    public static void setNotifyEnabled(boolean on) {
        // Clearing the throttle map lets the next message in every composite chat sound again
        // under the new setting, instead of inheriting old counts.
        notifyEnabled = on;
        recentNotifyTimes.clear();
    }

    public static void setRingEnabled(boolean on) {
        // Resets the per-chat throttle so the new ring setting applies from the first post onward.
        ringEnabled = on;
        recentNotifyTimes.clear();
    }

    public static void setAtMeRingEnabled(boolean on) {
        // Also clears the throttle map, for the same reason as the other ring setters.
        atMeRingEnabled = on;
        recentNotifyTimes.clear();
    }

    public static void setVibrateEnabled(boolean on) {
        vibrateEnabled = on;
    }

    public static void setAtMeVibrateEnabled(boolean on) {
        atMeVibrateEnabled = on;
    }

    public static void setDetailEnabled(boolean on) {
        detailEnabled = on;
    }

    public static void setNightModeEnabled(boolean on) {
        nightModeEnabled = on;
    }

    public static void setPreviewHidden(boolean ph) {
        previewHidden = ph;
    }

    public static void setGlobalEnabled(boolean enabled) {
        globalEnabled = enabled;
    }

    public static boolean isGlobalEnabled() {
        return globalEnabled;
    }

    /**
     * Uses the device's default time zone and returns 0..23, which is the range the night-mode
     * check compares against.
     */
    public static int getCurrentHour() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Chat notifications are posted under id 1001 with the chat id as a tag, and a plain
     * cancel(id) does not reach tagged entries. Id 1001 is therefore routed to cancelNewMessage,
     * which also cancels the tagged ones. Any other id is cancelled directly, and exceptions are
     * swallowed.
     */
    public static void cancelNotification(Context context, int id) {
        if (id == 1001) {
            cancelNewMessage(context);
        } else {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                nm.cancel(id);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Dropping the entry makes the next composite-chat post for this chat start again at count 1,
     * so it can sound.
     */
    public static void removeRecentNotifyTime(long chatId) {
        recentNotifyTimes.remove(chatId);
    }

    /**
     * True while notifyEnabled is false. That is the default, so callers that check it stay silent
     * until the setter runs.
     */
    private static boolean isNotifyMuted() {
        return !notifyEnabled;
    }

    /**
     * Active only when night mode is enabled and the hour is 0 to 6 inclusive. For example, 06:59
     * is suppressed and 07:00 is not.
     */
    private static boolean isNightModeActive() {
        if (nightModeEnabled) {
            int hour = getCurrentHour();
            /* between 00:00 and 07:00 */
            if (hour < 7 && hour >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A chat counts as blocked when its per-chat notify setting is off. An at-me message is
     * checked before this, so it still notifies.
     */
    private static boolean isChatBlocked(Context context, long chatId) {
        return !ChatSettingUtils.getMsgNotify(context, chatId);
    }

    /**
     * Returns true only for content of type 8 that converts to YYExpandMessage with mType 3 or 4.
     * The uid must appear either among the uids parsed from the emoji-expanded text or in the
     * message's user entity list. Every other type, and a failed conversion, gives false.
     */
    public static boolean isAtMe(Context context, YYMessage msg, int uid) {
        boolean atMe = false;
        List<Integer> atSomeone = null;
        YYExpandMessage exMsg = null;
        switch (YYMessage.typeOfMessage(msg.content)) {
            case 8:
                exMsg = FileUtil2.asType(msg, YYExpandMessage.class);
                if (exMsg == null) {
                    break;
                }
                if (exMsg.getmType() == 3
                        || exMsg.getmType() == 4) {
                    // Emoji codes are expanded before the mention parser runs, so the text it
                    // scans matches what is displayed.
                    String replacedContent = EmojiUtils.replaceEmojiCodes(context, exMsg.getmMsg());
                    atSomeone = MentionUtils.parseAtSomeoneUids(replacedContent);
                    if (atSomeone != null && atSomeone.contains(uid)) {
                        atMe = true;
                    }
                    List<MessageUserEntity> entities = msg.getUserEntityList();
                    // The loop condition also checks !atMe, so the entity scan stops at the first
                    // match and is skipped entirely when the text parse already found the uid.
                    for (int i = 0; entities != null && !atMe && i < entities.size(); i++) {
                        if (entities.get(i).uid == uid) {
                            atMe = true;
                        }
                    }
                }
                break;
        }
        return atMe;
    }

    /**
     * Handles only composite chat ids; for any other id the method does nothing. All chats share
     * notification id 1012, so a newer at-me post replaces the previous one. The text names the
     * chat when exactly one session is involved, and gives a count when there are several.
     */
    private static void notifyAtMe(Context context, YYMessage msg, int myUid) {
        BaseLogger.verbose("yymeet-biz", "notifyAtMeMessage notify:"
                + notifyEnabled + ", ring:" + ringEnabled + ", vibrate:" + vibrateEnabled
                + ", chatId=" + msg.chatId
                + ", seq=" + msg.seq);

        if (ChatUtils.isCompositeId(msg.chatId)) {
            Set<Long> sessionIds = new HashSet<Long>();
            // The returned value is the unread count, and sessionIds is filled as a side effect.
            // That set decides both the text and the tap target below.
            int unreadCount = MessageUtils.collectSessionIds(context, myUid, sessionIds);

            // With nothing unread, any stale at-me notification is removed instead of posting an
            // empty one.
            if (unreadCount <= 0) {
                cancelNotification(context, 1012);
                return;
            }

            String ticker = null, title = null, text = null;
            MessageNameEntity msgEntity = null;
            String displayName = null;

            if (detailEnabled) {
                // When mentions span several sessions, the text only gives the session count,
                // formatted into group_at_me_multi.
                if (sessionIds.size() > 1) {
                    text = ResourceStrings.getFormattedString(context, R.string.group_at_me_multi, sessionIds.size());
                } else {
                    // The name lookup falls through three sources: the message's own groupName,
                    // then the group table keyed by the low int of the chat id, then the chat
                    // name. If all three are empty, the generic at-me string is used.
                    msgEntity = msg.getDisplayNameEntity();
                    if (msgEntity != null) {
                        displayName = msgEntity.groupName;
                    }
                    if (TextUtils.isEmpty(displayName)) {
                        displayName = GroupDbUtils.getGroupName(context, ChatUtils.getLowInt(msg.chatId));
                        if (displayName == null || displayName.isEmpty()) {
                            displayName = ChatUtils.getChatName(context, msg.chatId);
                        }
                    }
                    if (displayName == null || displayName.isEmpty()) {
                        text = ResourceStrings.getString(context, R.string.group_at_me);
                    } else if (GroupDbUtils.hasGroupNamePrefix(displayName)) {
                        displayName = GroupDbUtils.getGroupDisplayName(context, displayName);
                        text = ResourceStrings.getFormattedString(context, R.string.group_at_me_single, displayName);
                    } else {
                        text = ResourceStrings.getFormattedString(context, R.string.group_at_me_single, displayName);
                    }
                }
                title = ResourceStrings.getString(context, R.string.default_message_title);
                ticker = text;
            } else {
                ticker = ResourceStrings.getString(context, R.string.group_at_me);
                title = ResourceStrings.getString(context, R.string.default_message_title);
                text = ResourceStrings.getString(context, R.string.group_at_me);
            }

            // Lights are always on. The throttle below only decides whether sound and vibration
            // are added to them.
            int flags = Notification.DEFAULT_LIGHTS;
            long vibrate[] = null;
            Pair<Integer, Long> oldRecent = recentNotifyTimes.get(msg.chatId);
            if (oldRecent == null) {
                Pair<Integer, Long> newRecent = new Pair<Integer, Long>(1, System.currentTimeMillis());
                recentNotifyTimes.put(msg.chatId, newRecent);
                // Sound needs both ring switches, the client not logged in and globalEnabled
                // false. The alternative value only repeats DEFAULT_LIGHTS, so it adds nothing.
                flags |= ((ringEnabled && atMeRingEnabled) && !YYClient.isLoggedIn() && !isGlobalEnabled()) ?
                        (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS) :
                        (Notification.DEFAULT_LIGHTS);
                vibrate = ((vibrateEnabled && atMeVibrateEnabled) && !isGlobalEnabled()) ? vibratePattern : null;
            } else if (oldRecent.first < 3) {
                Pair<Integer, Long> newRecent = new Pair<Integer, Long>(oldRecent.first + 1, System.currentTimeMillis());
                recentNotifyTimes.put(msg.chatId, newRecent);
                flags |= ((ringEnabled && atMeRingEnabled) && !YYClient.isLoggedIn() && !isGlobalEnabled()) ?
                        (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS) :
                        (Notification.DEFAULT_LIGHTS);
                vibrate = ((vibrateEnabled && atMeVibrateEnabled) && !isGlobalEnabled()) ? vibratePattern : null;
            } else {
                // With the count at 3 and the last sound at t=0: a post at t=5 min leaves flags at
                // lights only, vibrate null and the map unchanged. A post at t=11 min sounds and
                // stores t=11 min with the count still at 3.
                if ((System.currentTimeMillis() - oldRecent.second) > 10 * 60 * 1000) {
                    Pair<Integer, Long> newRecent = new Pair<Integer, Long>(oldRecent.first, System.currentTimeMillis());
                    recentNotifyTimes.put(msg.chatId, newRecent);
                    flags |= ((ringEnabled && atMeRingEnabled) && !YYClient.isLoggedIn() && !isGlobalEnabled()) ?
                            (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS) :
                            (Notification.DEFAULT_LIGHTS);
                    vibrate = ((vibrateEnabled && atMeVibrateEnabled) && !isGlobalEnabled()) ? vibratePattern : null;
                }
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(getSmallIcon())
                    .setTicker(ticker)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setDefaults(flags)
                    .setVibrate(vibrate);

            BaseLogger.verbose("yymeet-biz", "notifyAtMeMessage" +
                    " chatId=" + msg.chatId + ", seq=" + msg.seq);
            Intent intent;
            // With a single unread at-me session, a tap opens that chat directly. With several, it
            // opens the chats tab.
            if (sessionIds.size() == 1) {
                intent = new Intent("com.yy.yymeet.OPEN_CHAT_AT");
                intent.putExtra("extra_chat_id", msg.chatId);
            } else {
                intent = new Intent("com.yy.yymeet.TABS");
                intent.putExtra("tab", "chats");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT means the latest call's extras replace those
            // of any matching pending intent. FLAG_ONE_SHOT lets it fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            // ARGB 0xff0000ff is opaque blue, flashing 500 ms on and 1000 ms off.
            builder.setLights(0xff0000ff, 500, 1000);

            BaseLogger.verbose("yymeet-biz", "ticker:" + ticker + ", title:" + title + ", text:" + text);

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = builder.build();
            // The previous at-me notification is cancelled first, so the new one is posted fresh
            // rather than updated in place.
            nm.cancel(1012);
            setMessageCount(notification, unreadCount);
            nm.notify(1012, notification);
            scheduleBadgeUpdate(context);
        }
    }

    /**
     * The gates run in this order: mute, night window, at-me (handed to notifyAtMe, bypassing the
     * per-chat block), then per-chat block. After that the text is built, sound and vibration are
     * chosen, and the notification is posted per chat under id 1001 with the chat id as tag.
     */
    public static void notifyNewMessage(Context context, YYMessage msg, int myUid) {

        BaseLogger.verbose("yymeet-biz", "notifyNewMessage notify:"
                + notifyEnabled + ", ring:" + ringEnabled + ", vibrate:" + vibrateEnabled
                + ", chatId=" + msg.chatId
                + ", seq=" + msg.seq);

        if (isNotifyMuted()) {
            return;
        }

        if (isNightModeActive()) {
            return;
        }

        // The at-me test comes before the block test, so a mention still notifies in a chat whose
        // own notifications are switched off.
        if (isAtMe(context, msg, myUid)) {
            notifyAtMe(context, msg, myUid);
            return;
        } else if (isChatBlocked(context, msg.chatId)) {
            // Forgets the chat's throttle history so that, once notifications are turned back on,
            // its first post may sound again.
            recentNotifyTimes.remove(msg.chatId);
            return;
        }

        String ticker = null, title = null, text = null;
        MessageNameEntity msgEntity = null;
        String name = null, displayName = null;
        int unreadCount = 0;

        if (detailEnabled) {
            // For composite ids, the title is the group's name and the sender's name goes into the
            // text. For one-to-one chats, the title is the entity's display name or the generic
            // new-message string.
            if (ChatUtils.isCompositeId(msg.chatId)) {
                int groupId = ChatUtils.getLowInt(msg.chatId);
                msgEntity = msg.getDisplayNameEntity();
                if (msgEntity != null) {
                    displayName = msgEntity.displayName;
                    name = msgEntity.groupName;
                }
                if (TextUtils.isEmpty(name)) {
                    name = GroupDbUtils.getGroupName(context, groupId);
                }
                // The group name falls back to the chat name, and then to group_talk_name
                // formatted with the member count.
                if (name == null || name.isEmpty()) {
                    name = ChatUtils.getChatName(context, msg.chatId);
                }
                if (name == null || name.isEmpty()) {
                    name = ResourceStrings.getFormattedString(context, R.string.group_talk_name,
                            ChatUtils.getMemberCount(context, msg.chatId));
                } else if (GroupDbUtils.hasGroupNamePrefix(name)) {
                    name = GroupDbUtils.getGroupDisplayName(context, name);
                }
                BaseLogger.debug("yymeet-biz", "notifyNewMessage group chat entity.displayName:" + displayName);
                // If the message carries no sender name, the contact record is tried: its remark,
                // then a phone-book name for its phone, then its stored name. If there is no
                // contact record, displayName stays empty.
                if (TextUtils.isEmpty(displayName)) {
                    ContactInfoStruct contactInfo = ContactInfoUtils.contactInfoByUid(context, msg.uid);
                    if (contactInfo != null && !TextUtils.isEmpty(contactInfo.remark)) {
                        displayName = contactInfo.remark;
                    } else if (contactInfo != null) {
                        displayName = ContactInfoUtils.getNameByPhone(context, contactInfo.phone);
                        if (contactInfo != null && TextUtils.isEmpty(displayName)) {
                            displayName = contactInfo.name;
                        }
                    }
                }
            } else {
                msgEntity = msg.getDisplayNameEntity();
                if (msgEntity != null) {
                    name = msgEntity.displayName;
                }
                if (TextUtils.isEmpty(name)) {
                    name = ResourceStrings.getString(context, R.string.new_message);
                }
            }

            String txtContent = msg.content;
            // The body depends on the content type. Type 0 gets emoji expansion. Types 1 to 6 are
            // replaced by a label from R.array.message_type indexed by type; the inline array is
            // used when resources are null. Type 4 notice text may be kept. Type 8 expand messages
            // get mention or emoji processing.
            int type = YYMessage.typeOfMessage(txtContent);
            switch (type) {
                case 0:
                    txtContent = EmojiUtils.replaceEmojiCodes(context, txtContent);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    String[] msgType = null;
                    Resources res = context.getResources();
                    if (res != null) {
                        msgType = res.getStringArray(R.array.message_type);
                    } else {
                        msgType = new String[]{"", "[Photo]", "[Voice]", "[Video]", "[Notice]",
                                "[Card]", "[Location]"};
                    }

                    if (type == 4) {
                        txtContent = ((YYNoticeMessage) msg).getText();
                        // Formatting group_update_name with empty arguments and trimming leaves
                        // the template's constant part. Notice text that contains it is kept word
                        // for word instead of being replaced by the label.
                        if (txtContent.contains(res.getString(R.string.group_update_name, "", "").trim())) {
                            // rename group
                        } else if (type < msgType.length) {
                            txtContent = msgType[type];
                        } else {
                            txtContent = msg.content;
                        }
                    } else if (type < msgType.length) {
                        txtContent = msgType[type];
                    }
                    break;
                case 8:
                    // These casts rely on type 8 content always arriving as a YYExpandMessage.
                    // mType 3, or mType 4 with a non-zero atSomeone, is rendered with the mention
                    // builder; everything else gets only emoji expansion.
                    if (((YYExpandMessage) msg).getmType() == 3) {
                        txtContent = MentionUtils.buildExpandMessageText(context, (YYExpandMessage) msg, true);
                    } else if (((YYExpandMessage) msg).getmType() == 4) {
                        if (((YYExpandMessageEntityTex) ((YYExpandMessage) msg).getmEntity()).getAtSomeone() != 0) {
                            txtContent = MentionUtils.buildExpandMessageText(context, (YYExpandMessage) msg, true);
                        } else {
                            txtContent = EmojiUtils.replaceEmojiCodes(context, ((YYExpandMessage) msg).getmMsg());
                        }
                    } else {
                        txtContent = EmojiUtils.replaceEmojiCodes(context, ((YYExpandMessage) msg).getmMsg());
                    }
                    break;
            }
            // The title gains a count suffix only when more than one message is unread. For
            // example, name N with 3 unread gives N followed by new_message_number formatted with
            // 3.
            unreadCount = UnreadOutlet.getChatUnread(context, msg.chatId);
            if (unreadCount > 1) {
                title = name + ResourceStrings.getFormattedString(context, R.string.new_message_number, unreadCount);
            } else {
                title = name;
            }

            // The text reads "sender: body" when the sender is known, otherwise just the body. The
            // ticker falls back to "chat name: body", so it always says where the message came
            // from.
            if (!TextUtils.isEmpty(displayName)) {
                text = displayName + ": " + txtContent;
            } else {
                text = txtContent;
            }

            if (!TextUtils.isEmpty(displayName)) {
                ticker = displayName + ": " + txtContent;
            } else {
                ticker = name + ": " + txtContent;
            }
        } else {
            // The non-detail path shows only totals: the unread message count and the number of
            // sessions. When nothing is unread, it cancels the chat notifications and posts
            // nothing.
            Set<Long> sessionIds = new HashSet<Long>();
            unreadCount = MessageUtils.collectSessionIdsAndCount(context, sessionIds);
            if (unreadCount <= 0) {
                cancelNotification(context, 1001);
                return;
            }
            ticker = ResourceStrings.getFormattedString(context, R.string.default_message_ticker, unreadCount);
            title = ResourceStrings.getString(context, R.string.default_message_title);
            text = ResourceStrings.getFormattedString(context, R.string.default_message_text, sessionIds.size(), unreadCount);
        }

        int flags = Notification.DEFAULT_LIGHTS;
        long vibrate[] = null;
        // One-to-one chats may sound and vibrate on every post, with no throttling. Composite
        // chats go through the same 3-post / 10-minute throttle as at-me posts and also need the
        // at-me switches.
        if (!ChatUtils.isCompositeId(msg.chatId)) {
            flags |= (ringEnabled && !YYClient.isLoggedIn() && !isGlobalEnabled()) ? (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS) : (Notification.DEFAULT_LIGHTS);
            vibrate = (vibrateEnabled && !isGlobalEnabled()) ? vibratePattern : null;
        } else {
            Pair<Integer, Long> oldRecent = recentNotifyTimes.get(msg.chatId);
            if (oldRecent == null) {
                Pair<Integer, Long> newRecent = new Pair<Integer, Long>(1, System.currentTimeMillis());
                recentNotifyTimes.put(msg.chatId, newRecent);
                flags |= ((ringEnabled && atMeRingEnabled) && !YYClient.isLoggedIn() && !isGlobalEnabled()) ?
                        (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS) :
                        (Notification.DEFAULT_LIGHTS);
                vibrate = ((vibrateEnabled && atMeVibrateEnabled) && !isGlobalEnabled()) ? vibratePattern : null;
            } else if (oldRecent.first < 3) {
                Pair<Integer, Long> newRecent = new Pair<Integer, Long>(oldRecent.first + 1, System.currentTimeMillis());
                recentNotifyTimes.put(msg.chatId, newRecent);
                flags |= ((ringEnabled && atMeRingEnabled) && !YYClient.isLoggedIn() && !isGlobalEnabled()) ?
                        (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS) :
                        (Notification.DEFAULT_LIGHTS);
                vibrate = ((vibrateEnabled && atMeVibrateEnabled) && !isGlobalEnabled()) ? vibratePattern : null;
            } else {
                if ((System.currentTimeMillis() - oldRecent.second) > 10 * 60 * 1000) {
                    Pair<Integer, Long> newRecent = new Pair<Integer, Long>(oldRecent.first, System.currentTimeMillis());
                    recentNotifyTimes.put(msg.chatId, newRecent);
                    flags |= ((ringEnabled && atMeRingEnabled) && !YYClient.isLoggedIn() && !isGlobalEnabled()) ?
                            (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS) :
                            (Notification.DEFAULT_LIGHTS);
                    vibrate = ((vibrateEnabled && atMeVibrateEnabled) && !isGlobalEnabled()) ? vibratePattern : null;
                }
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(getSmallIcon())
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setDefaults(flags)
                .setVibrate(vibrate);

        BaseLogger.verbose("yymeet-biz", "notifyNewMessage" +
                " chatId=" + msg.chatId + ", seq=" + msg.seq);
        Intent intent;
        intent = new Intent("com.yy.yymeet.OPEN_CHAT");
        intent.putExtra("extra_chat_id", msg.chatId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Using the chat id's hash as request code gives each chat its own PendingIntent. With a
        // shared code, FLAG_UPDATE_CURRENT would overwrite extra_chat_id in every chat's earlier
        // notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, hashNotifyId(msg.chatId), intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setLights(0xff0000ff, 500, 1000);

        BaseLogger.verbose("yymeet-biz", "ticker:" + ticker + ", title:" + title + ", text:" + text);
        // When PushState reports push type 2, notifications posted through MiPushClient are
        // cleared before this one is shown.
        if (PushState.getInstance().getPushType() == 2) {
            MiPushClient.clearNotification(context);
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        setMessageCount(notification, unreadCount);
        try {
            // The tag (the chat id) plus id 1001 gives one notification per chat. A repost for the
            // same chat replaces it, and cancelling needs the same tag. Posting failures are
            // printed and do not stop the badge update.
            nm.notify(String.valueOf(msg.chatId), 1001, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        scheduleBadgeUpdate(context);
    }

    /**
     * Removes the untagged 1001 entry and then each tagged entry for the chat ids returned by
     * getNotifyOnUnreadChatIds. Tagged entries for chats not in that list are not touched here.
     * Errors are swallowed.
     */
    public static void cancelNewMessage(Context context) {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(1001);
            long[] chatIds = UnreadOutlet.getNotifyOnUnreadChatIds();
            if (chatIds != null) {
                for (int i = 0; i < chatIds.length; i++) {
                    nm.cancel(String.valueOf(chatIds[i]), 1001);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void cancelChatNotification(Context context, long chatId) {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels only this chat's tagged entry. Other chats and the untagged 1001 entry stay.
            nm.cancel(String.valueOf(chatId), 1001);
        } catch (Exception e) {
        }
    }

    /**
     * Cancels the single at-me notification, id 1012, which is shared by all chats. The chatId
     * argument does not narrow what is removed.
     */
    public static void cancelAtMeNotification(Context context, long chatId) {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(1012);
        } catch (Exception e) {
        }
    }

    /**
     * Matches are collected first and removed after the loop, so the list is not changed while it
     * is being iterated. Each match also cancels its notification id.
     */
    public static void cancelPendingForChat(Context context, long chatId) {
        if (pendingNotifications != null) {
            List<Pair<Integer, Long>> toRemove = new ArrayList<>();
            for (Pair<Integer, Long> pairNotify : pendingNotifications) {
                // pairNotify.second unboxes to a long here, so the comparison is by numeric value.
                if (pairNotify.second == chatId) {
                    toRemove.add(pairNotify);
                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.cancel(pairNotify.first);
                }
            }
            pendingNotifications.removeAll(toRemove);
        }
    }

    /**
     * Here msgInfo.endTime is passed wherever a chat id is expected, and msgInfo.index is the key
     * for the contact lookup. Mute, night window and per-chat block gate the post. The result
     * replaces id 1002, showing the latest caller when one call is unread and a count when several
     * are.
     */
    public static void notifyMissedCall(Context context, ChatMessageInfo msgInfo) {

        BaseLogger.verbose("yymeet-biz", "notifyNewMissCall notify:"
                + notifyEnabled + ", ring:" + ringEnabled + ", vibrate:" + vibrateEnabled
                + ", chatId=" + msgInfo.endTime
                + ", seq=" + msgInfo.height);

        if (isNotifyMuted()) {
            return;
        }

        if (isNightModeActive()) {
            return;
        }

        if (isChatBlocked(context, msgInfo.endTime)) {
            return;
        }
        // This count comes from the call records, not from msgInfo. When it is 0 or less, the
        // missed-call notification is cancelled and nothing is posted.
        int unReadMissCallNum = CallRecordUtils.getUnreadMissedCount(context);
        if (unReadMissCallNum <= 0) {
            BaseLogger.verbose("yymeet-biz", "notifyNewMissCall unReadMissCallNum <= 0");
            cancelNotification(context, 1002);
            return;
        }
        String ticker = null, title = null, text = null;

        // Composite ids name the group, using the same fallback chain as chat messages. Otherwise
        // the contact's remark, phone-book name or stored name fills miss_call_ticker. An unknown
        // contact gets the you_have count text instead.
        if (ChatUtils.isCompositeId(msgInfo.endTime)) {
            String name = GroupDbUtils.getGroupName(context, ChatUtils.getLowInt(msgInfo.endTime));
            if (name == null || name.isEmpty()) {
                name = ChatUtils.getChatName(context, msgInfo.endTime);
            }
            if (name == null || name.isEmpty()) {
                name = ResourceStrings.getFormattedString(context, R.string.group_talk_name,
                        ChatUtils.getMemberCount(context, msgInfo.endTime));
            } else if (GroupDbUtils.hasGroupNamePrefix(name)) {
                name = GroupDbUtils.getGroupDisplayName(context, name);
            }
            ticker = ResourceStrings.getFormattedString(context, R.string.miss_group_call_ticker, name);
        } else {
            String name = null;
            ContactStruct contactStruct = ContactDao.getContact(context, msgInfo.index);
            if (contactStruct == null) {
                ticker = ResourceStrings.getFormattedString(context, R.string.you_have, unReadMissCallNum);
            } else if (!TextUtils.isEmpty(contactStruct.remark)) {
                name = contactStruct.remark;
                ticker = ResourceStrings.getFormattedString(context, R.string.miss_call_ticker, name);

            } else if (contactStruct != null) {
                name = ContactInfoUtils.getNameByPhone(context, contactStruct.phone);
                if (!TextUtils.isEmpty(name)) {
                    ticker = ResourceStrings.getFormattedString(context, R.string.miss_call_ticker, name);
                } else {
                    name = contactStruct.name;
                    ticker = ResourceStrings.getFormattedString(context, R.string.miss_call_ticker, name);
                }
            }
        }

        // The title is always the default message title. For example, 3 unread calls give you_have
        // formatted with 3 as the body, while 1 unread call reuses the ticker.
        if (unReadMissCallNum > 1) {
            title = ResourceStrings.getString(context, R.string.default_message_title);
            text = ResourceStrings.getFormattedString(context, R.string.you_have, unReadMissCallNum);
        } else {
            title = ResourceStrings.getString(context, R.string.default_message_title);
            text = ticker;
        }

        int flags = 0;
        long vibrate[] = null;
        // Lights are always set. Composite ids also need the at-me ring switch. There is no
        // per-chat throttle on this path.
        flags |= (ringEnabled && !YYClient.isLoggedIn() && !isGlobalEnabled())
                && ((ChatUtils.isCompositeId(msgInfo.endTime) && atMeRingEnabled) || !ChatUtils.isCompositeId(msgInfo.endTime)) ?
                (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS) : (Notification.DEFAULT_LIGHTS);
        vibrate = (vibrateEnabled && !isGlobalEnabled())
                && ((ChatUtils.isCompositeId(msgInfo.endTime) && atMeVibrateEnabled) || !ChatUtils.isCompositeId(msgInfo.endTime)) ? vibratePattern : null;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(getSmallIcon())
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setDefaults(flags)
                .setVibrate(vibrate);

        BaseLogger.verbose("yymeet-biz", "notifyNewMissCall" + " chatId=" + msgInfo.endTime + ", seq=" + msgInfo.height);
        Intent intent;
        // The transition intent carries the real target in its extras: action TABS, key "tab",
        // value "keypad". A tap therefore ends on the keypad tab.
        intent = new Intent("com.yy.yymeet.activity.transition");
        intent.putExtra("transition_original_action", "com.yy.yymeet.TABS");
        intent.putExtra("transition_original_value", "keypad");
        intent.putExtra("transition_original_key", "tab");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setLights(0xff0000ff, 500, 1000);

        BaseLogger.verbose("yymeet-biz", "ticker:" + ticker + ", title:" + title + ", text:" + text);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The previous missed-call notification is cancelled before posting, so the new one
        // replaces it instead of updating it.
        nm.cancel(1002);
        if (PushState.getInstance().getPushType() == 2) {
            MiPushClient.clearNotification(context);
        }

        Notification notification = builder.build();
        setMessageCount(notification, unReadMissCallNum);
        nm.notify(1002, notification);

        scheduleBadgeUpdate(context);
    }

    /**
     * Returns false, and posts nothing, when no call record matches callId. Otherwise it runs the
     * full notifyMissedCall gating.
     */
    public static boolean notifyMissedCallById(Context context, long callId) {
        ChatMessageInfo item = CallRecordUtils.getItemById(context, callId);
        if (item != null) {
            notifyMissedCall(context, item);
            return true;
        }
        return false;
    }

    public static void notifyBuddyRequest(Context context, String from) {
        notifyBuddyRequestWithReply(context, from, true, false);
    }

    /**
     * With reply true, the fixed reply string is shown and the count is forced to 1. Otherwise
     * more than one unread gives the multi-request text and a single one names the sender. Both
     * post under id 1004 and open the contacts tab.
     */
    public static void notifyBuddyRequestWithReply(Context context, String from, boolean notifyInTray, boolean reply) {
        int unread = FriendRequestUtils.countUnread(context);
        final String content;
        if (reply) {
            content = ResourceStrings.getString(context, R.string.msg_reply_buddy_request);
            unread = 1;
        } else if (unread > 1) {
            content = ResourceStrings.getFormattedString(context, R.string.msg_multi_buddy_request, unread);
        } else {
            content = ResourceStrings.getFormattedString(context, R.string.msg_add_buddy_request, from);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tab", "contacts");
        postFriendMessage(context, content, "com.yy.yymeet.TABS", params, notifyInTray, unread);

        scheduleBadgeUpdate(context);
    }

    /**
     * More than one unread introduction gives a counted summary. Otherwise the text names both
     * people. It is always posted to the tray.
     */
    public static void notifyIntroduceBuddy(Context context, String to, String who) {
        final int unreadCount = FriendIntroduceDao.getUnreadCount(context);
        final String tmpWho = who;
        final String tmpTo = to;
        String content = unreadCount > 1 ?
                context.getString(R.string.msg_multi_introduce_buddy_req, unreadCount) :
                context.getString(R.string.msg_introduce_buddy_req,
                        tmpTo, tmpWho);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tab", "contacts");
        postFriendMessage(context, content, "com.yy.yymeet.TABS", params, true, unreadCount);
        scheduleBadgeUpdate(context);
    }

    /**
     * Uses the same count rule as notifyIntroduceBuddy, but the single form names only the target.
     */
    public static void notifyMyBuddyIntroduce(Context context, String to) {
        final int unreadCount = FriendIntroduceDao.getUnreadCount(context);
        final String tmpTo = to;
        String content = unreadCount > 1 ? context.getString(R.string.msg_multi_my_buddy_introduce_buddy_req, unreadCount)
                : context.getString(R.string.msg_my_buddy_introduce_buddy_req, tmpTo);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tab", "contacts");
        postFriendMessage(context, content, "com.yy.yymeet.TABS", params, true, unreadCount);
        scheduleBadgeUpdate(context);
    }

    /**
     * More than one unread request builds a summary message from the count alone. Otherwise the
     * message carries the full request details. It posts under id 1014 and opens the chats tab.
     */
    public static void notifyGroupRequest(Context context, int groupId, String groupName, int uid,
                                          long seq, String remark, String notice) {
        final int unreadCount = GroupRequestUtils.getUnreadCount(context);

        YYGroupRequestMessage groupRequestMsg;
        if (unreadCount > 1) {
            groupRequestMsg = new YYGroupRequestMessage(unreadCount, 0);
        } else {
            groupRequestMsg = new YYGroupRequestMessage(groupId, groupName, uid, seq, remark, notice, 1, 0);
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tab", "chats");
        postGroupMessage(context, groupRequestMsg, "com.yy.yymeet.TABS", params, true, unreadCount);
        scheduleBadgeUpdate(context);
    }

    /**
     * The count is fixed at 1 and no badge refresh is scheduled, unlike the other friend paths.
     */
    public static void notifyBuddyAutoAdded(Context context, String from) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tab", "contacts");
        final String fromStr = from;
        String content = ResourceStrings.getFormattedString(context, R.string.msg_add_buddy_auto, fromStr);
        postFriendMessage(context, content, "com.yy.yymeet.TABS", params, true, 1);
    }

    /**
     * Posts only when at least one unread notice exists. With none, nothing is stored and the
     * badge is not touched.
     */
    public static void notifyBuddyRecommend(Context context, boolean notifyInTray) {
        int count = FriendRequestUtils.countUnreadNotice(context);
        if (count >= 1) {
            final int unreadCount = count;
            String content = ResourceStrings.getFormattedString(context,
                    R.string.msg_multi_buddy_recommend, unreadCount);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("tab", "contacts");
            postFriendMessage(context, content, "com.yy.yymeet.TABS", params, notifyInTray, count);
            scheduleBadgeUpdate(context);
        }
    }

    public static void cancelBuddyNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        nm.cancel(1004);
    }

    public static void cancelGroupRequestNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        nm.cancel(1014);
    }

    /**
     * First stores the text as a message in chat 20000: earlier messages there are deleted, so the
     * chat holds only the latest. Status is 8 when unread requests exist and 7 otherwise. Storage
     * errors are logged and the tray post still goes ahead, subject to notifyInTray, mute and
     * night window.
     */
    private static void postFriendMessage(Context context, String content, String action,
                                          HashMap<String, String> params, boolean notifyInTray, int unreadCount) {
        try {
            YYMessage msg = YYMessage.getInstanceAndValidate(content);
            msg.totalMsgs = FriendRequestUtils.countUnreadTotal(context);
            msg.status = msg.totalMsgs > 0 ? 8 : 7;
            final long CHAT_FRIEND_DB_ID = 20000L;
            msg.uid = 20000;
            msg.chatId = CHAT_FRIEND_DB_ID;
            // The cast keeps only the low 32 bits of the current milliseconds, so the value can be
            // negative.
            msg.seq = (int) System.currentTimeMillis();
            msg.direction = 1;
            msg.content = content;
            msg.time = System.currentTimeMillis();
            Log.e("mark", "NotifyUtil.creating new friend msg...");

            // The delete runs before the save, so chat 20000 ends with exactly the new message.
            MessageUtils.deleteChatMessages(context, CHAT_FRIEND_DB_ID);
            // When no MessageSaver instance exists, the message is silently not stored, but the
            // tray post still goes ahead.
            if (MessageSaver.getInstance() != null) {
                MessageSaver.getInstance().saveMessage(msg);
            }

            Log.e("mark", "NotifyUtil.creating new friend msg done.");
        } catch (Exception ex) {
            BaseLogger.warnWithThrowable("mark", "NotifyUtil error", ex);
        }

        // Callers passing false get only the stored message, with no notification.
        if (!notifyInTray) {
            return;
        }

        if (isNotifyMuted()) {
            return;
        }

        if (isNightModeActive()) {
            return;
        }

        String title = ResourceStrings.getString(context, R.string.default_message_title);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(getSmallIcon())
                .setContentTitle(title)
                .setTicker(content)
                .setContentText(content);

        Intent intent = new Intent(action);
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setLights(0xff0000ff, 500, 1000);
        // The sound rule matches the chat paths. Vibration is added only when enabled and
        // globalEnabled is false; otherwise the builder's default vibration is left alone.
        int flag = (ringEnabled && !YYClient.isLoggedIn() && !isGlobalEnabled()) ? (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS) : (Notification.DEFAULT_LIGHTS);
        builder.setDefaults(flag);
        if (vibrateEnabled && !isGlobalEnabled()) {
            builder.setVibrate(vibratePattern);
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        setMessageCount(notification, unreadCount);
        // All friend notifications share id 1004, so each new one replaces the previous.
        nm.notify(1004, notification);
    }

    /**
     * Mirrors postFriendMessage, but for chat 20003 and group requests, inserting or replacing the
     * message instead of deleting old ones. The ticker and body come from
     * GroupRequestUtils.buildNoticeText. The post uses id 1014.
     */
    private static void postGroupMessage(Context context, YYGroupRequestMessage groupRequestMsg, String action,
                                         HashMap<String, String> params, boolean notifyInTray, int unreadCount) {
        try {
            groupRequestMsg.totalMsgs = GroupRequestUtils.countUnreadRequests(context);
            groupRequestMsg.status = groupRequestMsg.totalMsgs > 0 ? 8 : 7;
            final long CHAT_GROUP_REQUEST_DB_ID = 20003L;
            groupRequestMsg.uid = 20003;
            groupRequestMsg.chatId = CHAT_GROUP_REQUEST_DB_ID;
            groupRequestMsg.seq = (int) System.currentTimeMillis();
            groupRequestMsg.direction = 1;
            groupRequestMsg.time = System.currentTimeMillis();
            Log.e("mark", "NotifyUtil.creating new group msg...");

            // The chat's unread entry is cleared before addChatUnread records totalMsgs for it.
            // The chat row and message are written in between.
            UnreadOutlet.removeChatUnread(context, groupRequestMsg.chatId, false);
            ChatUtils.getOrCreateChat(context, groupRequestMsg.chatId, groupRequestMsg.uid);
            groupRequestMsg.id = MessageUtils.insertOrReplaceMessage(context, groupRequestMsg);
            UnreadOutlet.addChatUnread(groupRequestMsg.chatId, groupRequestMsg.totalMsgs,
                    "", true);
            ChatUtils.updateChatLastMsg(context, groupRequestMsg);
            Log.e("mark", "NotifyUtil.creating new group msg done.");
        } catch (Exception ex) {
            BaseLogger.warnWithThrowable("mark", "NotifyUtil error", ex);
        }

        if (!notifyInTray) {
            return;
        }

        if (isNotifyMuted()) {
            return;
        }

        if (isNightModeActive()) {
            return;
        }

        String ticker = GroupRequestUtils.buildNoticeText(context, groupRequestMsg);
        String title = context.getString(R.string.default_message_title);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(getSmallIcon())
                .setContentTitle(title)
                .setTicker(ticker)
                .setContentText(ticker);

        Intent intent = new Intent(action);
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setLights(0xff0000ff, 500, 1000);
        int defaultFlag = (ringEnabled && !YYClient.isLoggedIn() && !isGlobalEnabled()) ? (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS) : (Notification.DEFAULT_LIGHTS);
        builder.setDefaults(defaultFlag);
        if (vibrateEnabled && !isGlobalEnabled()) {
            builder.setVibrate(vibratePattern);
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        setMessageCount(notification, unreadCount);
        nm.notify(1014, notification);
    }

    /**
     * Cancels ids 999 and 1000 together. A null context is ignored, and failures are logged.
     */
    public static void cancelCallNotifications(Context context) {
        if (context != null) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                nm.cancel(999);
                nm.cancel(1000);

            } catch (Exception e) {
                BaseLogger.warnWithThrowable("yymeet-app", "clearCallingNotification error", e);
            }
        }
    }

    /**
     * Runs only when YYService.isMiui() is true. It reads the notification's extraNotification
     * field by reflection and invokes its setMessageCount(int). Any reflection failure is printed,
     * and the notification is still posted unchanged.
     */
    private static void setMessageCount(Notification notification, int unreadCount) {
        if (YYService.isMiui()) {
            try {
                Object obj = notification.getClass().getDeclaredField("extraNotification").get(notification);
                Method method = obj.getClass().getDeclaredMethod("setMessageCount", Integer.TYPE);
                method.invoke(obj, unreadCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Debounces: the queued runnable is removed and reposted for 1500 ms. Five calls 200 ms apart
     * therefore give one broadcast 1.5 s after the last call. The context stored is the most
     * recent caller's.
     */
    public static void scheduleBadgeUpdate(Context context) {
        if (YYService.isMiui()) {
             /* change badge */
            badgeUpdater.setContext(context);
            ThreadUtil.getHandler().removeCallbacks(badgeUpdater);
            ThreadUtil.getHandler().postDelayed(badgeUpdater, 1500);
        }
    }

    /**
     * Posts immediately without the isMiui check and without removing an already queued delayed
     * run, so the badge may be sent twice.
     */
    public static void updateBadgeNow(Context context) {
        badgeUpdater.setContext(context);
        ThreadUtil.getHandler().post(badgeUpdater);
    }

    /**
     * Flag 4 switches the tap target to the random chat room intent and replaces both strings with
     * fixed text. Content is shown as title and ticker, and title as body. PendingIntent flags 0
     * keep any existing matching intent as it is. The post uses id 1010.
     */
    public static void notifyChatroomLeft(Context context, String content, String title,
                                          byte flag) {
        Intent intent = new Intent("com.yy.yymeet.OPEN_CHATROOM_RECENT");
        if (flag == 4) {
            intent = new Intent("com.yy.yymeet.OPEN_RANDOMCHATROOM_ASSIGN");
            content = "你已离开了随机群聊房间";
            title = "点击再次进入随机群聊";
        }
        BaseLogger.verbose("yymeet-biz", "notifyMsgNormal notify:"
                + notifyEnabled + ", ring:" + ringEnabled + ", vibrate:" + vibrateEnabled
                + ", mEnableNightMode=" + nightModeEnabled + ", type=" + flag);


        if (isNotifyMuted()) {
            return;
        }

        if (isNightModeActive()) {
            return;
        }
        int flags = (ringEnabled && !YYClient.isLoggedIn() && !isGlobalEnabled()) ? (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                : (Notification.DEFAULT_LIGHTS);
        long vibrate[] = (vibrateEnabled && !isGlobalEnabled()) ? vibratePattern : null;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(getSmallIcon())
                .setContentTitle(content).setTicker(content).setContentText(title).setDefaults(flags).setVibrate(vibrate);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setLights(0xff0000ff, 500, 1000);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        setMessageCount(notification, 1);
        nm.notify(1010, notification);
    }

    /**
     * Besides mute and night window, this path needs unread chat messages. With none, it cancels
     * the chat notifications and returns. The body is the task's "desc" extra, or empty when it is
     * absent, and the post replaces id 1020.
     */
    public static void notifyNewTask(Context context, TaskInfo taskInfo) {
        String ticker = null, title = null, text = null;
        BaseLogger.verbose("yymeet-biz", "notifyNewTask notify:"
                + notifyEnabled + ", ring:" + ringEnabled + ", vibrate:" + vibrateEnabled
                + ", taskInfo.taskID=" + taskInfo.mTaskId);

        if (isNotifyMuted()) {
            return;
        }

        if (isNightModeActive()) {
            return;
        }

        Set<Long> sessionIds = new HashSet<>();
        int unreadCount = MessageUtils.collectSessionIdsAndCount(context, sessionIds);

        if (unreadCount <= 0) {
            cancelNotification(context, 1001);
            return;
        }
        String msgContent = "";
        Map<String, String> taskExtraInfo = taskInfo.parseExtra();
        if (taskExtraInfo != null && taskExtraInfo.containsKey("desc")) {
            msgContent = taskExtraInfo.get("desc");
        }

        title = ResourceStrings.getString(context, R.string.default_message_title);
        text = msgContent;

        int flags = (ringEnabled && !YYClient.isLoggedIn() && !isGlobalEnabled()) ? (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                : (Notification.DEFAULT_LIGHTS);
        long vibrate[] = (vibrateEnabled && !isGlobalEnabled()) ? vibratePattern : null;
        ticker = text;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(getSmallIcon())
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setDefaults(flags)
                .setVibrate(vibrate);
        Intent intent = new Intent("com.yy.yymeet.OPEN_TASK");
        intent.putExtra("enter_source", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setLights(0xff0000ff, 500, 1000);

        BaseLogger.verbose("yymeet-biz", "ticker:" + ticker + ", title:" + title + ", text:" + text);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(1020);
        Notification notification = builder.build();
        setMessageCount(notification, 1);
        nm.notify(1020, notification);
        scheduleBadgeUpdate(context);
    }

    /**
     * frozenPeriod is in seconds. For example, 90000 gives 1 day and 7200 gives 2 hours. Exactly
     * 86400 gives 24 hours, because the test is strict. At 3600 or less, content stays null and
     * only the title shows. There is no mute or night-window check.
     */
    public static void notifyChatroomFrozen(Context context, int frozenPeriod) {
        final String title = ResourceStrings.getString(context, R.string.random_chatroom_frozen_notify_title);
        String content = null;
        if (frozenPeriod > 86400) {
            int tmp = frozenPeriod / 86400;//86400, (24 * 60 * 60)一天的时间
            content = ResourceStrings.getFormattedString(context, R.string.random_chatroom_frozen_notify_content2, tmp);
        } else if (frozenPeriod > 3600) {
            int tmp = frozenPeriod / 3600; //3600, (60 * 60) 一个小时的时间
            content = ResourceStrings.getFormattedString(context, R.string.random_chatroom_frozen_notify_content1, tmp);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(getSmallIcon())
                .setContentTitle(title).setContentText(content);
        Intent intent = new Intent("com.yy.yymeet.OPEN_RANDOMCHARTROOM_FROZEN_ACTIVITY");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setLights(0xff0000ff, 500, 1000);
        BaseLogger.verbose("yymeet-biz", "title:" + title + ", content:" + content);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(1021);

        Notification notification = builder.build();
        setMessageCount(notification, 1);
        nm.notify(1021, notification);
    }

    public static int getSmallIcon() {
        // Picks one icon below API 21 (Lollipop) and another from API 21 on.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? R.drawable.notification_icon : R.drawable.notification_icon5;
    }

    /**
     * Kick-off reason 30 posts nothing. Reason 18 and all other reasons show the same content. A
     * tap relaunches the app's launcher activity in a new, cleared task with come_from 1, through
     * notifySimple under id 1013.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void notifyLoginKickoff(Context context) {
        if (context != null) {
            int contentRes = R.string.user_login_kickoff_content;
            switch (YYClient.getKickoffReason(context)) {
                case 18:
                    contentRes = R.string.user_login_kickoff_content;
                    break;
                case 30:
                    return;
                default:
                    break;
            }
            PackageManager packageManager = context.getPackageManager();
            // If the package has no launcher intent, no notification is posted.
            Intent startApp = packageManager.getLaunchIntentForPackage(context.getPackageName());
            if (startApp != null) {
                startApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    startApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                startApp.putExtra("come_from", 1);
                PendingIntent kickoffPi = PendingIntent.getActivity(context, 0, startApp, 0);
                notifySimple(context, 1013, getSmallIcon(),
                        ResourceStrings.getString(context, R.string.user_login_kickoff_title),
                        ResourceStrings.getString(context, contentRes), kickoffPi);
            }
        }
    }

    /**
     * Applies the mute and night-window gates and the usual sound and vibrate rule, using the
     * title as ticker. The post always reports a message count of 1.
     */
    private static void notifySimple(Context context, int id, int icon, String title, String content,
                                     PendingIntent pendingIntent) {

        BaseLogger.verbose("yymeet-biz", "notifySimpleContent notify:"
                + notifyEnabled + ", ring:" + ringEnabled + ", vibrate:" + vibrateEnabled
                + ", mEnableNightMode=" + nightModeEnabled);

        if (isNotifyMuted()) {
            return;
        }

        if (isNightModeActive()) {
            return;
        }

        int flags = (ringEnabled && !YYClient.isLoggedIn() && !isGlobalEnabled()) ? (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                : (Notification.DEFAULT_LIGHTS);
        long vibrate[] = (vibrateEnabled && !isGlobalEnabled()) ? vibratePattern : null;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(icon)
                .setContentTitle(title).setTicker(title).setContentText(content).
                        setDefaults(flags).setVibrate(vibrate);

        builder.setContentIntent(pendingIntent);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setLights(0xff0000ff, 500, 1000);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        setMessageCount(notification, 1);
        nm.notify(id, notification);
    }

    /**
     * Only the night window gates this path; mute is not checked. A custom layout shows the
     * remark, or else the phone number, followed by yyUserInfoRemark. When both remark and number
     * are empty, the name fields keep the layout's defaults.
     */
    public static void notifyMissedCallDetail(Context context, String outPhoneNumber, String remark, String name, String yyUserInfoRemark, boolean isFreePhone) {

        if (isNightModeActive()) {
            return;
        }

        int flags = 0;
        long vibrate[] = null;
        flags |= (ringEnabled && !YYClient.isLoggedIn() && !isGlobalEnabled()) ?
                (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS) : (Notification.DEFAULT_LIGHTS);
        vibrate = (vibrateEnabled && !isGlobalEnabled()) ? vibratePattern : null;

        Notification notification;
        PendingIntent customIntent;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.miss_called_notification);
        if (!TextUtils.isEmpty(remark)) {
            String content = remark + yyUserInfoRemark;

            SpannableString styleContent = new SpannableString(content);
            // Only the appended part is coloured red. For example, a 3-character remark plus a
            // 5-character suffix spans 3 to 8.
            styleContent.setSpan(new ForegroundColorSpan(Color.rgb(0xea, 0x17,
                            0x17)), remark.length(), content.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            contentView.setTextViewText(R.id.tv_miss_call_name, styleContent);
            contentView.setTextViewText(R.id.tv_miss_call_info, context.getString(R.string.new_unreceive_call));
        } else if (!TextUtils.isEmpty(outPhoneNumber)) {
            String content = outPhoneNumber + yyUserInfoRemark;

            SpannableString styleContent = new SpannableString(content);
            styleContent.setSpan(new ForegroundColorSpan(Color.rgb(0xea, 0x17,
                            0x17)), outPhoneNumber.length(), content.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            contentView.setTextViewText(R.id.tv_miss_call_name, styleContent);
            if (!TextUtils.isEmpty(name)) {
                contentView.setTextViewText(R.id.tv_miss_call_info, name);
            } else {
                contentView.setTextViewText(R.id.tv_miss_call_info, context.getString(R.string.new_unreceive_call));
            }
        }
        // At API level 9 or below the action button row is hidden; newer versions show it.
        if (NotificationHelper.getSdkVersion() <= 9) {
            contentView.setViewVisibility(R.id.ll_custom_button, View.GONE);
        } else {
            contentView.setViewVisibility(R.id.ll_custom_button, View.VISIBLE);
        }

        int notifyId = 0;
        // The notification id is the number's string hash, so repeated calls from one number
        // replace each other. The same value is the button's PendingIntent request code, which
        // keeps intents for different numbers apart.
        if (!TextUtils.isEmpty(outPhoneNumber)) {
            notifyId = outPhoneNumber.hashCode();
        }

        // The two branches differ only in the button label and the is_free_support extra. Both
        // open the missed-call tab with the number and the notification id.
        if (isFreePhone) {
            contentView.setTextViewText(R.id.btn_free_phone, context.getString(R.string.voice_call));
            Intent customIntent2 = new Intent("com.yy.yymeet.TABS");
            customIntent2.putExtra("tab", "miss_called_phone");
            customIntent2.putExtra("from_system_contact_phone_call", outPhoneNumber);
            customIntent2.putExtra("is_free_support", true);
            customIntent2.putExtra("notify_id", notifyId);
            customIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            customIntent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            customIntent = PendingIntent.getActivity(context, notifyId, customIntent2,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            contentView.setOnClickPendingIntent(R.id.btn_free_phone, customIntent);
        } else {
            contentView.setTextViewText(R.id.btn_free_phone, context.getString(R.string.dial_call));
            Intent customIntent2 = new Intent("com.yy.yymeet.TABS");
            customIntent2.putExtra("tab", "miss_called_phone");
            customIntent2.putExtra("from_system_contact_phone_call", outPhoneNumber);
            customIntent2.putExtra("is_free_support", false);
            customIntent2.putExtra("notify_id", notifyId);
            customIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            customIntent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            customIntent = PendingIntent.getActivity(context, notifyId, customIntent2,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            contentView.setOnClickPendingIntent(R.id.btn_free_phone, customIntent);
        }

        builder.setContentIntent(buildKeypadIntent(context, 16))
                .setWhen(System.currentTimeMillis())
                .setTicker(context.getString(R.string.has_miss_call))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false).setAutoCancel(true)
                .setSmallIcon(NotificationHelper.getSmallIcon())
                .setDefaults(flags)
                .setVibrate(vibrate);

        // Assigning flags replaces every flag that build() set with FLAG_AUTO_CANCEL alone. The
        // custom view is attached after build, so it is the view shown.
        notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView = contentView;

        builder.setLights(0xff0000ff, 500, 1000);

        // Posts only for a non-empty number whose hash is non-zero. Otherwise the built
        // notification is dropped.
        if (!TextUtils.isEmpty(outPhoneNumber) && notifyId != 0) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            setMessageCount(notification, 1);
            nm.notify(notifyId, notification);
        }
    }

    /**
     * The tap intent opens the keypad tab, reusing the existing activity instance when one is on
     * top.
     */
    public static PendingIntent buildKeypadIntent(Context context, int requestCode) {
        Intent intent = new Intent("com.yy.yymeet.TABS");
        intent.putExtra("tab", "keypad");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, 0, intent, requestCode);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Uses the hash of the decimal string, so "123" gives 48690. Different chat ids can collide,
     * in which case the newer PendingIntent's extras replace the other's.
     */
    private static int hashNotifyId(long chatId) {
        return String.valueOf(chatId).hashCode();
    }

    /**
     * Applies no mute, night-window or global gate. Sound depends only on ringEnabled, and
     * vibration is always set. Using id as the request code gives each id its own PendingIntent.
     */
    public static void notifyWithIntent(Context context, String title, String ticker, String text, Intent intent,
                                        int id) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(getSmallIcon())
                .setContentTitle(title).setTicker(ticker).setContentText(text);
        builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setAutoCancel(true);
        builder.setLights(0xff0000ff, 500, 1000);
        int flags = ringEnabled ? (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS) : (Notification.DEFAULT_LIGHTS);
        builder.setVibrate(vibratePattern);
        builder.setDefaults(flags);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, builder.build());
    }

    /**
     * Runs on the ThreadUtil handler and reads the context stored by its last setContext call. The
     * badge total is chat unread (with -1 treated as 0) plus the row count of the unread
     * missed-call query. For example, 95 + 7 = 102 gives "99+". A total of 0 sends an empty
     * string.
     */
    private static class BadgeUpdater implements Runnable {
        private Context context;

        public void setContext(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            final String LAUNCHER_SPLASH = "com.yy.yymeet/com.yy.iheima.startup.SplashActivity";
            Context ctx = context;
            // Does nothing without a context or while badge updates are suppressed, so no
            // broadcast is sent in those cases.
            if (ctx != null && !FileUtil2.isBadgeUpdateSuppressed(ctx)) {
                int unReadMessageCount = UnreadOutlet.getChatAllUnread(ctx);
                if (unReadMessageCount == -1) {
                    unReadMessageCount = 0;
                }
                int unReadMissCallCount = 0;
                // A null cursor counts as zero missed calls. A non-null cursor is closed once its
                // row count has been read.
                Cursor cursor = ctx.getContentResolver().query(CallLogProvider.UNREAD_MISS_CALL_URI,
                        null, null, null, null);
                if (cursor != null) {
                    unReadMissCallCount = cursor.getCount();
                }
                if (cursor != null) {
                    cursor.close();
                }
                int unReadMessageCounts = unReadMessageCount + unReadMissCallCount;
                String badge;
                if (unReadMessageCounts > 0) {
                    if (unReadMessageCounts >= 100) {
                        badge = "99+";
                    } else {
                        badge = String.valueOf(unReadMessageCounts);
                    }
                } else {
                    badge = "";
                }
                BaseLogger.info("yymeet-app", "updating MIUI badget = " + badge
                        + " , unReadMessageCount = " + unReadMessageCount
                        + " , unReadMissCallCount = " + unReadMissCallCount);

                // The broadcast carries the badge text and the launcher activity's component name,
                // so the receiver knows which icon to update.
                Intent badgeIntent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
                badgeIntent.putExtra("android.intent.extra.update_application_message_text", badge); //badge text
                badgeIntent.putExtra("android.intent.extra.update_application_component_name", LAUNCHER_SPLASH);
                ctx.sendBroadcast(badgeIntent);
            }
        }
    }

    /**
     * Promotes the service with a minimal notification under id 7599. Defaults 0 means no sound,
     * vibration or lights.
     */
    public static void startForegroundCompat(Service service) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service).setSmallIcon(getSmallIcon());
        builder.setAutoCancel(true);
        builder.setDefaults(0);
        Notification n = builder.build();
        service.startForeground(7599, n);
    }
}
