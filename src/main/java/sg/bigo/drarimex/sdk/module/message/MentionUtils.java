/*
 * Writes @mentions and reply references into message text as inline tags and turns them back into
 * display text. A mention tag is "@_n:" + nickname + "@_i:" + uid + a space; a reply tag has the
 * same shape with "re_n:" and "re_i:". The static patterns find these tags and the build methods
 * create them. The span builders and replaceMentionsWithNames walk the matches in order, copy the
 * text between tags unchanged and replace each tag with "@name". They take the name from caller
 * data, group data or contacts, and fall back to the nickname inside the tag.
 */
package sg.bigo.drarimex.sdk.module.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.drarimex.R;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityTex;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.message.MessageUserEntity;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.ResourceStrings;

public class MentionUtils {
    /** 匹配@tag **/
    public static final Pattern mentionPattern = Pattern
            .compile("@_n:[\\s\\S]*?@_i:[\\+\\-]{0,1}\\d+ ");
    /**
     * Unlike mentionPattern, this pattern requires a name of at least one character. Group 2 runs
     * lazily from the digits to the next space, so it can carry non-digit text that later fails to
     * parse.
     */
    public static final Pattern mentionGroupPattern = Pattern
            // group(1) 匹配到的是nickname
            // group(2) 匹配到的是uid
            .compile("@_n:([\\s\\S].*?)@_i:([\\+\\-]{0,1}\\d+.*?) ");

    public static String buildMentionTag(String nickname, int uid) {
        return new StringBuilder()
                .append("@_n:").append(nickname)
                .append("@_i:").append(uid + " ").toString();
    }

    /**
     * Looks for the value returned by ConfigServiceProxy.getRegionCode() as the uid. If that call
     * throws, returns 0, or msg is empty, the result is false.
     */
    public static boolean hasAtMe(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            int uid = 0;
            try {
                uid = ConfigServiceProxy.getRegionCode();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (uid != 0) {
                Pattern pattern = Pattern
                        .compile("@_n:[\\s\\S]*?@_i:" + uid + " ");
                Matcher matcher = pattern.matcher(msg);
                return matcher.find();
            }
        }
        return false;
    }

    /**
     * Same test as hasAtMe for a given uid; uid 0 never matches.
     */
    public static boolean containsMention(String msg, int uid) {
        if (!TextUtils.isEmpty(msg) && uid != 0) {
            Pattern pattern = Pattern.compile("@_n:[\\s\\S]*?@_i:" + uid + " ");
            Matcher matcher = pattern.matcher(msg);
            return matcher.find();
        } else {
            return false;
        }
    }

    /**
     * 将带有@tag的message中的@tag替换为可点击的 "@名字"
     */
    public static SpannableString buildAtSpannable(Context context,
                                                    long chatId,
                                                    String msg,
                                                    HashMap<Integer, String> uidNameMap,
                                                    MentionSpan.UidClickListener clickListener) {
        // results gets one [start, end, uid] triple for each replaced tag. The offsets refer to
        // the rebuilt text, not to msg, and spans are attached only after the whole string is
        // built.
        List<int[]> results = new ArrayList<int[]>();
        SpannableString spannableString = null;
        StringBuilder builder = new StringBuilder();
        int end = 0;
        if (!TextUtils.isEmpty(msg)) {
            Matcher matcher = mentionPattern.matcher(msg);
            int lastStart = 0;
            int len = 0;
            while (matcher.find()) {
                String find = matcher.group();
                // Searching again from the end of the previous tag (lastStart + len) locates this
                // match in msg; any gap before it is plain text and is copied unchanged.
                int start = msg.indexOf(find, lastStart + len);
                if (start > lastStart + len) {
                    builder.append(msg.substring(lastStart + len, start));
                }
                len = find.length();
                lastStart = start;
                // lastIndexOf(":") finds the colon of "@_i:" because the uid part has no colon,
                // and stepping back 3 lands on its "@". For "@_n:Ann@_i:42 " this is substring(4,
                // 7) = "Ann".
                String nickName = find.substring("@_n:".length(),
                        find.lastIndexOf(":") - 3);
                if (TextUtils.isEmpty(nickName)) {
                    nickName = ResourceStrings.getString(context,
                            R.string.xhalo_no_name);
                }
                int uid = 0;
                try {
                    // Takes the text between that colon and the trailing space, "42" in the
                    // example; a value outside int range leaves uid at 0.
                    uid = Integer.parseInt(find.substring(find.lastIndexOf(":") + 1, find.length() - 1));
                } catch (Exception e) {
                }
                String replace = null;
                // A non-zero uid found in uidNameMap takes priority over the tag's nickname.
                // uidNameMap is read for any tag with a non-zero uid, so it must not be null then.
                if (uid != 0 && uidNameMap.containsKey(uid)) {
                    replace = "@" + uidNameMap.get(uid);
                }
                if (TextUtils.isEmpty(replace)) {
                    replace = "@" + nickName;
                }
                if (replace != null) {
                    // For example, with "hi " already in builder and replace "@Ann", the triple is
                    // [3, 7, 42].
                    results.add(new int[] { builder.length(),
                            builder.length() + replace.length(), uid });
                    builder.append(replace);
                }
            }
            // With no match, lastStart and len are both 0, so the whole msg is appended unchanged.
            end = lastStart + len;
            if (end < msg.length()) {
                builder.append(msg.substring(end, msg.length()));
            }
            spannableString = new SpannableString(builder.toString());
            for (int[] result : results) {
                // Each span carries its tag's uid, so tapping "@Ann" reports 42 to clickListener.
                // useColor is true, so the span text is drawn in the given colour value.
                spannableString.setSpan(new MentionSpan(result[2],
                                context, clickListener, true, 0xFFEF5E24),
                        result[0], result[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // An empty or null msg gives an empty SpannableString, not null.
            spannableString = new SpannableString("");
        }

        return spannableString;
    }

    /**
     * <P> <T>已与 {@link EmojiCodeHelper#replaceEmojiCodes(android.content.Context,
     * String)}整合# </T> </P>
     **/
    public static String formatMessageText(Context context, YYExpandMessage msg, boolean parseEmoji) {
        // Only message types 3 and 4 are rewritten; any other type returns the raw text, and a
        // null context or message returns "".
        String msgText = "";
        if (context != null && msg != null) {
            msgText = msg.getmMsg();
            if (msg.getmType() == 3
                    || msg.getmType() == 4) {
                if (msg.getmType() == 4) {
                    YYExpandMessageEntityTex tex = (YYExpandMessageEntityTex) msg.getmEntity();
                    // A type 4 message is returned unchanged unless its entity reports atSomeone
                    // greater than zero.
                    if (tex == null || tex.getAtSomeone() <= 0) {
                        return msgText;
                    }
                }
                List<MessageUserEntity> itemList = msg.getUserEntityList();
                // With user entities, the i-th tag match is paired with the i-th entity by
                // position, so the entity list must follow the order of the tags in the text.
                if (itemList != null && !itemList.isEmpty()) {
                    Matcher matcher = mentionGroupPattern.matcher(msgText);
                    StringBuilder sb = new StringBuilder();
                    int lastEnd = 0;
                    int index = 0;
                    while (matcher.find()) {
                        String nameGroup = matcher.group(1);
                        String uidGroup = matcher.group(2);
                        int start = matcher.start();
                        int end = matcher.end();
                        // Only the plain text between tags goes through emoji replacement; the
                        // names appended for tags do not.
                        String copyText = msgText.substring(lastEnd, start);
                        if (parseEmoji) {
                            copyText = EmojiCodeHelper.replaceEmojiCodes(context, copyText);
                        }
                        sb.append(copyText);
                        try {
                            // A uid group that holds non-digit text throws here, and the catch
                            // below copies the whole raw tag instead of a name.
                            int uid = Integer.valueOf(uidGroup);
                            boolean done = false;
                            if (index < itemList.size()) {
                                MessageUserEntity item = itemList.get(index);
                                // entity会在msg里的at标记改变的时候被修改
                                // 如果发现不一样的话, 认为展示应该使用nickNameGroup
                                if (item != null && item.uid == uid && start == item.start
                                        && end == item.end && item.displayNameCorrect) {
                                    sb.append("@").append(item.displayName);
                                    done = true;
                                }
                            }
                            if (!done) {
                                sb.append("@").append(nameGroup);
                            }
                        } catch (Exception e) {
                            copyText = msgText.substring(start, end);
                            if (parseEmoji) {
                                copyText = EmojiCodeHelper.replaceEmojiCodes(context, copyText);
                            }
                            sb.append(copyText);
                        }
                        lastEnd = end;
                        // index advances on every match, including those that fell back, so the
                        // pairing with entities stays by position.
                        index++;
                    }
                    // Whatever follows the last tag, or the whole text when there was no tag, is
                    // appended after emoji replacement.
                    msgText = msgText.substring(lastEnd, msgText.length());
                    if (parseEmoji) {
                        msgText = EmojiCodeHelper.replaceEmojiCodes(context, msgText);
                    }
                    sb.append(msgText);
                    msgText = sb.toString();
                } else {
                    // Without entity data, names are looked up in contacts and group info, with
                    // forceUseStructName false and show4cp true.
                    msgText = replaceMentionsWithNames(context, msg.chatId, msgText, false, true);

                }
            }
        }
        return msgText;
    }

    public static String replaceMentionsWithNames(Context context, long chatId,
                                                  String msg, boolean forceUseStructName, boolean show4cp) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(msg)) {
            Matcher matcher = mentionPattern.matcher(msg);
            int lastStart = 0;
            int len = 0;
            int end = 0;
            GroupInfo info = null;
            while (matcher.find()) {
                // The group is loaded only once a tag is found, keyed by
                // ChatUtils.getLowUnsignedInt(chatId). If the load returns null, it is tried again
                // at the next tag.
                if (info == null) {
                    info = GroupDBUtils.loadGroup(context,
                            ChatUtils.getLowUnsignedInt(chatId));
                }
                String replace = null;
                String find = matcher.group();
                int start = msg.indexOf(find, lastStart + len);
                if (start > lastStart + len) {
                    builder.append(msg.substring(lastStart + len, start));
                }
                len = find.length();
                lastStart = start;
                String nickName = find.substring("@_n:".length(),
                        find.lastIndexOf(":") - 3);
                if (TextUtils.isEmpty(nickName)) {
                    nickName = ResourceStrings.getString(context, R.string.xhalo_no_name);
                }
                int uid = 0;
                try {
                    uid = Integer.parseInt(find.substring(find.lastIndexOf(":") + 1, find.length() - 1));
                } catch (Exception e) {
                }

                // Name order for a non-zero uid with a contact record: the contact name when
                // forceUseStructName is set; otherwise the group member's non-empty extraText1;
                // otherwise, with show4cp, the ContactPool display name, falling back to the
                // contact name; otherwise the contact name.
                if (uid != 0) {
                    ContactInfoStruct contactInfo = ContactInfoUtils.getContactInfoByUid(context, uid);
                    if (forceUseStructName && contactInfo != null) {
                        replace = "@" + contactInfo.name;
                    } else if (contactInfo != null) {
                        if (info != null
                                && info.uidGroupUserInfoMap != null
                                && info.uidGroupUserInfoMap.containsKey(uid)
                                && info.uidGroupUserInfoMap.get(uid).extraText1 != null
                                && !info.uidGroupUserInfoMap.get(uid).extraText1.isEmpty()) {
                            replace = "@" + info.uidGroupUserInfoMap.get(uid).extraText1;
                        } else if (show4cp) {
                            SimpleContactStruct contact = ContactPool.getInstance()
                                    .getSimpleContact(uid);
                            if (contact != null) {
                                replace = "@" + contact.displayname;
                            } else {
                                replace = "@" + contactInfo.name;
                            }
                        } else {
                            replace = "@" + contactInfo.name;
                        }
                    }
                }

                // A zero uid or a missing contact record leaves replace null, so the tag's own
                // nickname, or the no-name string, is used.
                if (TextUtils.isEmpty(replace)) {
                    replace = "@" + nickName;
                }

                if (replace != null) {
                    builder.append(replace);
                }
            }
            // The tail is copied as in buildAtSpannable; an empty msg yields "".
            end = lastStart + len;
            if (end < msg.length()) {
                builder.append(msg.substring(end, msg.length()));
            }
        }
        return builder.toString();
    }

    /**
     * The uids of the @tags in the message, as extractMentionUids gives them.
     */
    public static List<Integer> parseAtUids(String msg) {
        return extractMentionUids(msg);
    }

    /**
     * 提取 @tag 包含的uid
     */
    public static List<Integer> extractMentionUids(String msg) {
        // Tags whose uid is 0 or does not parse are skipped. Repeated uids are kept in text order,
        // so the list may contain duplicates.
        List<Integer> uids = new ArrayList<Integer>();
        if (!TextUtils.isEmpty(msg)) {
            Matcher matcher = mentionPattern.matcher(msg);
            int end = 0;
            int len = 0;
            while (matcher.find()) {
                String find = matcher.group();
                end = msg.indexOf(find, end + len);
                int uid = 0;
                try {
                    uid = Integer.parseInt(find.substring(find.lastIndexOf(":") + 1, find.length() - 1));
                } catch (Exception e) {
                }
                if (uid != 0) {
                    uids.add(uid);
                }
                len = find.length();
            }
        }
        return uids;
    }

    /**
     * A clickable span that reports its uid when clicked and can recolour its text.
     */
    public static class MentionSpan extends ClickableSpan {
        private Context context;
        private int uid;
        private UidClickListener listener;
        private boolean useColor = false;
        private int color;

        public MentionSpan(int uid, Context context, UidClickListener listener,
                           boolean useColor, int color) {
            super();
            this.uid = uid;
            this.context = context;
            this.listener = listener;
            this.useColor = useColor;
            this.color = color;
        }

        public interface UidClickListener {
            void onUidClicked(int uid);
        }

        @Override
        public void onClick(View widget) {
            // With a null listener, a click does nothing.
            if (listener != null) {
                listener.onUidClicked(uid);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The superclass method is not called, so the default link colour and underline are
            // not applied; with useColor false the paint is left unchanged.
            if (useColor) {
                ds.setColor(color);
            }
        }
    }


    /**
     * Same shape as mentionPattern, using "re_n:" and "re_i:" as markers.
     */
    public static final Pattern replyPattern = Pattern
            .compile("re_n:[\\s\\S]*?re_i:[\\+\\-]{0,1}\\d+ ");

    /**
     * buildReplyTag("Bo", 7) gives "re_n:Bore_i:7 ".
     */
    public static String buildReplyTag(String nickname, int uid) {
        return new StringBuilder()
                .append("re_n:").append(nickname)
                .append("re_i:").append(uid + " ").toString();
    }

    /**
     * The same check as hasAtMe, applied to reply tags.
     */
    public static boolean refHasAtMe(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            int uid = 0;
            try {
                uid = ConfigServiceProxy.getRegionCode();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (uid != 0) {
                Pattern pattern = Pattern
                        .compile("re_n:[\\s\\S]*?re_i:" + uid + " ");
                Matcher matcher = pattern.matcher(msg);
                return matcher.find();
            }
        }
        return false;
    }

    public static boolean containsReply(String msg, int uid) {
        if (!TextUtils.isEmpty(msg) && uid != 0) {
            // As in containsMention, a uid of 0 or an empty msg gives false.
            Pattern pattern = Pattern.compile("re_n:[\\s\\S]*?re_i:" + uid + " ");
            Matcher matcher = pattern.matcher(msg);
            return matcher.find();
        } else {
            return false;
        }

    }

    /**
     * 提取回复@tag 包含的uid
     */
    public static int getRefUid(String msg) {
        int uid = 0;
        if (!TextUtils.isEmpty(msg)) {
            Matcher matcher = replyPattern.matcher(msg);

            // Every reply tag is visited and uid is overwritten on each successful parse, so the
            // last parsable tag wins. A failed parse keeps the earlier value, and a message with
            // no tag gives 0.
            while (matcher.find()) {
                String find = matcher.group();
                try {
                    uid = Integer.parseInt(find.substring(find.lastIndexOf(":") + 1, find.length() - 1));
                } catch (Exception e) {

                }
            }
        }

        return uid;
    }

    public static SpannableString buildReplySpans(Context context,
                                                  long chatId,
                                                  String msg,
                                                  String nickname,
                                                  int uid,
                                                  MentionSpan.UidClickListener clickListener) {
        List<int[]> results = new ArrayList<int[]>();
        SpannableString spannableString = null;
        StringBuilder builder = new StringBuilder();
        int end = 0;
        if (!TextUtils.isEmpty(msg)) {
            Matcher matcher = replyPattern.matcher(msg);
            int lastStart = 0;
            int len = 0;
            while (matcher.find()) {
                String find = matcher.group();
                int start = msg.indexOf(find, lastStart + len);
                if (start > lastStart + len) {
                    builder.append(msg.substring(lastStart + len, start));
                }
                len = find.length();
                lastStart = start;
                // Here the step back is 4, to the "r" of "re_i:"; for "re_n:Bore_i:7 " this is
                // substring(5, 7) = "Bo".
                String nickName = find.substring("re_n:".length(),
                        find.lastIndexOf(":") - 4);
                if (TextUtils.isEmpty(nickName)) {
                    nickName = ResourceStrings.getString(context, R.string.xhalo_no_name);
                }
                int replyUid = 0;
                try {
                    replyUid = Integer.parseInt(find.substring(find.lastIndexOf(":") + 1, find.length() - 1));
                } catch (Exception e) {
                }
                String replace = null;
                // The caller's nickname replaces the tag's nickname only when the tag holds the
                // same non-zero uid that was passed in.
                if (replyUid != 0 && replyUid == uid) {
                    // The appended ": " lies inside the span range, so the clickable area covers
                    // "@name: ".
                    replace = "@" + nickname + ": ";
                }
                if (TextUtils.isEmpty(replace)) {
                    replace = "@" + nickName + ": ";
                }
                if (replace != null) {
                    results.add(new int[]{builder.length(),
                            builder.length() + replace.length(), replyUid});
                    builder.append(replace);
                }
            }
            end = lastStart + len;
            if (end < msg.length()) {
                builder.append(msg.substring(end, msg.length()));
            }
            spannableString = new SpannableString(builder.toString());
            for (int[] result : results) {
                // Spans are attached as in buildAtSpannable, each with its reply uid, using this
                // method's own colour value.
                spannableString.setSpan(new MentionSpan(result[2],
                                context, clickListener, true, 0xFFF45B22),
                        result[0], result[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            spannableString = new SpannableString("");
        }
        return spannableString;
    }
}
