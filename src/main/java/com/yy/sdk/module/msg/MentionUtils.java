/*
 * Handles @-mentions in group chat text. Mentions are tokens matched by atSomeonePattern or
 * atMsgPattern, and the code reads group 1 as the name and group 2 as the decimal uid. Builder
 * methods create tokens, parse methods pull uids back out, and render methods rebuild the text
 * with each token replaced by "@" plus a chosen name. Names come from a caller map, cached
 * MessageUserEntity data, contacts, group nicknames or the token itself, and the span builders lay
 * a clickable MentionSpan over each rendered name that reports its uid.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.yy.iheima.R;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYExpandMessageEntityTex;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.yymeet.ResourceStrings;
import com.yy.yymeet.message.MessageUserEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MentionUtils处理公聊里的@消息。
 */
public class MentionUtils {

    public final static Pattern atSomeonePattern
            = Pattern.compile("");
    public final static Pattern atMsgPattern
            = Pattern.compile("");

    /**
     * Token layout: the name, then the uid, then a single trailing space, set between fixed
     * literals. The uid checks below search for the uid followed by that space.
     */
    public static String buildAtToken(String name, int uid) {
        return ""
                + name + ""
                + uid
                + " ";
    }

    /**
     * Returns false for empty text, when the service is unbound (the channel stays 0), or when the
     * own channel is 0. Otherwise it reports whether a pattern ending in the channel number and a
     * space occurs anywhere in msg.
     */
    public static boolean isSelfMentioned(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            int selfChannel = 0;
            try {
                selfChannel = ConfigOutlet.getChannel();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (0 != selfChannel) {
                Pattern selfPattern = Pattern.compile(
                        ""
                        + selfChannel + " ");
                Matcher m = selfPattern.matcher(msg);
                return m.find();
            }
        }
        return false;
    }

    /**
     * Same search as isSelfMentioned but for a given uid; a uid of 0 or empty text always gives
     * false.
     */
    public static boolean containsAtToken(String msg, int uid) {
        if(!TextUtils.isEmpty(msg) && uid != 0) {
            Pattern selfPattern = Pattern.compile("" + uid + " ");
            Matcher m = selfPattern.matcher(msg);
            return m.find();
        }

        return false;
    }

    /**
     * Returns the uid of the last token whose uid parses. A failed parse keeps the earlier value,
     * so for uids 5 then 7 the result is 7; with no match the result is 0.
     */
    public static int parseAtSomeoneId(String msg) {

        int retUid = 0;
        if (!TextUtils.isEmpty(msg)) {
            Matcher m = atSomeonePattern.matcher(msg);
            while (m.find()) {
                String uidStr = m.group(2);// index 2 group is uid
                try {
                    retUid = Integer.parseInt(uidStr);
                } catch (Exception e) {
                    BaseLogger.errorWithThrowable("", "genAtSomeoneId failed:"+msg, e);
                }
            }
        }

        return retUid;
    }

    /**
     * 解析成SpannableString
     *
     * @param gid       群ID
     * @param msg       要解析的信息
     * @param contactMap <用户id， 通讯录中的联系人名字>用于显示@昵称 时使用，来生成MentionSpan
     */
    public static SpannableString buildAtSomeoneSpan(Context context, long gid, String msg, HashMap<Integer, String> contactMap, MentionSpan.MentionClickListener clickListener) {

        // Rebuilds msg piece by piece: text between tokens is copied unchanged and each token
        // becomes '@' plus a name. The rendered offsets are recorded so spans can be set once the
        // whole string is known.
        if (!TextUtils.isEmpty(msg)) {
            StringBuilder retSb = new StringBuilder();
            List<int[]> spanIndex = new ArrayList<int[]>();

            Matcher m = atSomeonePattern.matcher(msg);
            int prepareAppendIndex = 0;

            while (m.find()) {
                int st = m.start();
                if (prepareAppendIndex < st) {
                    retSb.append(msg.substring(prepareAppendIndex, st));
                }

                prepareAppendIndex = m.end();
                String name = m.group(1);
                if (TextUtils.isEmpty(name))
                    name = ResourceStrings.getString(context, R.string.no_name);
                int uid = 0;
                try {
                    String uidStr = m.group(2);// index 2 group is uid
                    uid = Integer.parseInt(uidStr);
                } catch (Exception e) {
                    BaseLogger.errorWithThrowable("", "genAtSomeoneSpanString failed:"+msg, e);
                    uid = 0;
                }
                String showName = null;
                // contactMap must be non-null once a token with a nonzero uid is found. A name
                // from the map wins over the token's own name: with map {5: "Anna"} and a token
                // for uid 5 after "hi ", the output holds "@Anna" at offsets 3 to 8.
                if (uid != 0 && contactMap.containsKey(uid)) {
                    showName = "@" + contactMap.get(uid);
                }
                if (TextUtils.isEmpty(showName)) {
                    showName = "@" + name;
                }

                if (showName != null) {
                    // Each entry holds start, end and uid, with offsets in the rebuilt string, not
                    // in msg.
                    spanIndex.add(new int[]{retSb.length(), retSb.length() + showName.length(), uid});
                    retSb.append(showName);
                }
            }

            // Copies whatever follows the last token, or the whole message if nothing matched.
            if (prepareAppendIndex >= 0 && prepareAppendIndex < msg.length())
                retSb.append(msg.substring(prepareAppendIndex));

            SpannableString ss = new SpannableString(retSb.toString());

            for (int[] s : spanIndex) {
                // Passing true makes updateDrawState apply the highlight colour.
                MentionSpan listSpan = new MentionSpan(s[2], context, clickListener,true, 0xffef5e24);
                ss.setSpan(listSpan, s[0], s[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return ss;
        }

        return new SpannableString("");
    }

    /**
     * Only types 3 and 4 are rewritten. Type 4 also needs a text entity with a positive atSomeone
     * value; anything else returns the raw message.
     */
    public static String buildExpandMessageText(Context context, YYExpandMessage un, boolean isCoversEmoji) {
        String msg = "";
        if (context != null && un != null) {
            msg = un.getmMsg();
            int msgType = un.getmType();
            if (msgType != 3 && msgType != 4) {
                return msg;
            }
            if (msgType != 3) {
                YYExpandMessageEntityTex wkm = (YYExpandMessageEntityTex) un.getmEntity();
                if (wkm == null || wkm.getAtSomeone() <= 0) {
                    return msg;
                }
            }

            List<MessageUserEntity> entities = un.getUserEntityList();
            // Without cached user entities the text is rendered from contact and group data
            // instead, and that path does no emoji conversion.
            if (entities == null || entities.isEmpty()) {
                return MentionUtils.buildAtSomeoneText(context, un.chatId, msg, false, true);
            }

            Matcher m = atSomeonePattern.matcher(msg);
            int start = 0;
            StringBuilder retSb = new StringBuilder();
            // 缓存在entities中的index
            int userEntityIndex = 0;
            // Tokens are paired with entities by order. The n-th token uses entities[n] only if
            // its uid and its start and end offsets in the original message agree and its display
            // name is marked correct; otherwise '@' plus the token's name is used.
            while (m.find()) {
                int st = 0;
                int en = 0;
                String name = m.group(1);
                String uidStr = m.group(2);// index 2 group is uid
                st = m.start();
                en = m.end();

                String skipContent = msg.substring(start, st);
                // Only text outside tokens gets emoji conversion here, so rendered names are left
                // as they are.
                if (isCoversEmoji) skipContent = EmojiUtils.replaceEmojiCodes(context, skipContent);
                retSb.append(skipContent);

                String newTagValue = null;
                try {
                    int uid = Integer.valueOf(uidStr);
                    boolean usesSubstitue = false;

                    MessageUserEntity cachedEntity = null;
                    // 如果缓存的entity和找到的entity指向同一个位置，且正确则使用缓存值
                    if (userEntityIndex < entities.size()) {
                        cachedEntity = entities.get(userEntityIndex);
                        if (cachedEntity != null
                                && cachedEntity.uid == uid
                                && st == cachedEntity.start
                                && en == cachedEntity.end
                                && cachedEntity.displayNameCorrect) {
                            usesSubstitue = true;
                            newTagValue = "@" + cachedEntity.displayName;
                            retSb.append(newTagValue);
                        }
                    }
                    if (!usesSubstitue) {
                        newTagValue = "@" + name;
                        retSb.append(newTagValue);
                    }

                } catch (Exception e) {
                    // If the uid cannot be parsed, the original token text is kept,
                    // emoji-converted when asked.
                    newTagValue = msg.substring(st, en);
                    if (isCoversEmoji)
                        newTagValue = EmojiUtils.replaceEmojiCodes(context, newTagValue);
                    retSb.append(newTagValue);
                }

                // The entity index advances for every token, whether or not its entity was used,
                // so the n-th token always meets the n-th entity.
                ++userEntityIndex;
                start = en;
            }

            String newTagValue = msg.substring(start, msg.length());
            if (isCoversEmoji) newTagValue = EmojiUtils.replaceEmojiCodes(context, newTagValue);
            retSb.append(newTagValue);

            msg = retSb.toString();
        }

        return msg;
    }

    /**
     * 把数据中的@uid，转为@name
     *
     * @param displayNameIsContactName @的用户名是否显示通讯录中的名字，不然显示传递过来的用户昵称
     * @param preferLocalDisplayName 在displayNameIsContactName = false且GroupInfo中没有群昵称的情况下，
     *                               @的用户名是否用本地的备注名
     */
    public static String buildAtSomeoneText(Context context, long chatId, String msg, boolean displayNameIsContactName, boolean preferLocalDisplayName) {
        StringBuilder retSb = new StringBuilder();

        // Empty msg gives an empty string.
        if (!TextUtils.isEmpty(msg)) {
            Matcher m = atSomeonePattern.matcher(msg);
            int prepareAppendIndex = 0;
            GroupInfo gi = null;

            while (m.find()) {
                // The group is loaded at most once per call, and only when a token exists, using
                // the low int of chatId.
                if (gi == null) {
                    gi = GroupDbUtils.loadGroup(context, ChatUtils.getLowInt(chatId));
                }

                int st = m.start();
                if (prepareAppendIndex < st) {
                    retSb.append(msg.substring(prepareAppendIndex, st));
                }

                prepareAppendIndex = m.end();
                String name = m.group(1);
                if (TextUtils.isEmpty(name))
                    name = ResourceStrings.getString(context, R.string.no_name);
                int uid = 0;
                String showName = null;

                try {
                    String uidStr = m.group(2);// index 2 group is uid
                    uid = Integer.parseInt(uidStr);
                } catch (Exception e) {
                    BaseLogger.errorWithThrowable("", "genAtSomeoneString failed:"+msg, e);
                    uid = 0;
                }

                // Name priority for a known contact: the contact name when
                // displayNameIsContactName is set; else a non-empty group nickname; else, with
                // preferLocalDisplayName, the friend's display name from ContactPool, falling back
                // to the contact name. With no contact info, or for uid 0, the token's name is
                // used.
                if (uid != 0) {
                    ContactInfoStruct cis = ContactInfoUtils.contactInfoByUid(context, uid);
                    if (displayNameIsContactName && cis != null) {
                        showName = "@" + cis.name;
                    } else if (cis != null) {
                        if(gi != null && gi.userInfoMap != null && gi.userInfoMap.containsKey(uid)
                            && gi.userInfoMap.get(uid).nickname != null && !gi.userInfoMap.get(uid).nickname.isEmpty()) {
                            showName = "@"+gi.userInfoMap.get(uid).nickname;
                        } else if (preferLocalDisplayName) {
                            SimpleContactStruct sc = ContactPool.getInstance().getFriendByUid(uid);
                            if(sc != null)
                                showName = "@"+sc.displayname;
                            else
                                showName = "@"+cis.name;
                        } else
                            showName = "@"+cis.name;
                    }
                }

                if (TextUtils.isEmpty(showName)) {
                    showName = "@" + name;// 解析失败，用名字显示也行
                }

                if (showName != null) {
                    retSb.append(showName);
                }
            }

            if (prepareAppendIndex >= 0 && prepareAppendIndex < msg.length())
                retSb.append(msg.substring(prepareAppendIndex));
        }

        return retSb.toString();
    }

    /**
     * 从数据中解析出@的所有非0用户id
     *
     * @param msg
     * @return @的用户id列表
     */
    public static List<Integer> parseAtSomeoneUids(String msg) {
        // Collects every nonzero uid in token order. Duplicates are kept, and unparseable uids are
        // logged and skipped.
        List<Integer> retList = new ArrayList<Integer>();
        if (!TextUtils.isEmpty(msg)) {
            Matcher m = atSomeonePattern.matcher(msg);

            while (m.find()) {
                String uidStr = m.group(2);// index 2 group is uid
                int uid = 0;
                try {
                    uid = Integer.parseInt(uidStr);
                } catch (Exception e) {
                    BaseLogger.errorWithThrowable("", "getAtSomeoneUids fail:"+uidStr, e);
                    uid = 0;
                }
                if (uid != 0) {
                    retList.add(Integer.valueOf(uid));
                }
            }

        }
        return retList;
    }

    /**
     * Clickable span over a rendered mention that reports its uid to the listener; with a null
     * listener, clicks do nothing.
     */
    public static class MentionSpan extends ClickableSpan {

        public interface MentionClickListener {
            public void onMentionClick(int uid);
        }

        private int mentionUid;
        private Context context;
        private MentionClickListener listener;
        private boolean underlined = false;
        private int highlightColor;

        public MentionSpan(int uid, Context ctx, MentionClickListener listener, boolean underlined, int highlightColor) {
            this.mentionUid = uid;
            this.context = ctx;
            this.listener = listener;
            this.underlined = underlined;
            this.highlightColor = highlightColor;
        }

        @Override
        public void onClick(View widget) {
            if(listener != null) listener.onMentionClick(mentionUid);
        }

        /**
         * The superclass method is not called, so ClickableSpan's default link colour and
         * underline are not applied. The underlined flag only decides whether highlightColor is
         * set.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            if (underlined) {
                ds.setColor(highlightColor);
            }
        }
    }

    /**
     * Same token layout as buildAtToken.
     */
    public static String buildAtMsgToken(String name, int uid) {
        return ""
                + name + ""
                + uid
                + " ";
    }

    /**
     * Same check as isSelfMentioned.
     */
    public static boolean hasSelfMention(String lastMsg) {
        if (!TextUtils.isEmpty(lastMsg)) {
            int selfChannel = 0;
            try {
                selfChannel = ConfigOutlet.getChannel();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (0 != selfChannel) {
                Pattern selfPattern = Pattern.compile(""
                        + selfChannel + " ");
                Matcher m = selfPattern.matcher(lastMsg);
                return m.find();
            }
        }
        return false;
    }

    /**
     * Same check as containsAtToken.
     */
    public static boolean hasAtToken(String lastMsg, int uid) {
        if(!TextUtils.isEmpty(lastMsg) && uid != 0) {
            Pattern selfPattern = Pattern.compile("" + uid + " ");
            Matcher m = selfPattern.matcher(lastMsg);
            return m.find();
        }

        return false;
    }

    /**
     * Like parseAtSomeoneId but over atMsgPattern: the last parsable uid wins, and the result is 0
     * if there is none.
     */
    public static int parseAtMsgUid(String msg) {
        int retUid = 0;
        if (!TextUtils.isEmpty(msg)) {
            Matcher m = atMsgPattern.matcher(msg);
            while (m.find()) {
                String uidStr = m.group(2);// index 2 group is uid
                try {
                    retUid = Integer.parseInt(uidStr);
                } catch (Exception e) {
                    BaseLogger.errorWithThrowable("", "genAtMsgUId error:"+uidStr, e);
                }
            }
        }

        return retUid;
    }

    /**
     * 解析成SpannableString,把@消息中的@用Span表示
     *
     * @return SpannableString
     */
    public static SpannableString buildAtMsgSpan(Context context, long gid, String msg, String selfName,
            int selUid, MentionSpan.MentionClickListener clickListener) {

        if (!TextUtils.isEmpty(msg)) {
            StringBuilder retSb = new StringBuilder();
            List<int[]> spanIndex = new ArrayList<int[]>();

            Matcher m = atMsgPattern.matcher(msg);
            int prepareAppendIndex = 0;

            while (m.find()) {
                int st = m.start();
                if (prepareAppendIndex < st) {
                    retSb.append(msg.substring(prepareAppendIndex, st));
                }

                prepareAppendIndex = m.end();
                String name = m.group(1);
                if (TextUtils.isEmpty(name))
                    name = ResourceStrings.getString(context, R.string.no_name);
                int uid = 0;
                String uidStr = m.group(2);// index 2 group is uid
                try {
                    uid = Integer.parseInt(uidStr);
                } catch (Exception e) {
                    BaseLogger.errorWithThrowable("", "genAtSomeMsgSpanString failed:"+uidStr, e);
                    uid = 0;
                }
                String showName = null;
                // The caller's own uid shows selfName. The rendered name always ends with ': ',
                // which the span also covers, so selfName "Me" gives "@Me: " and a span of length
                // 5.
                if (uid != 0 && uid == selUid) {
                    showName = "@" + selfName+": ";
                }
                if (TextUtils.isEmpty(showName)) {
                    showName = "@" + name+": ";
                }

                if (showName != null) {
                    spanIndex.add(new int[]{retSb.length(), retSb.length() + showName.length(), uid});
                    retSb.append(showName);
                }
            }

            if (prepareAppendIndex >= 0 && prepareAppendIndex < msg.length())
                retSb.append(msg.substring(prepareAppendIndex));

            SpannableString ss = new SpannableString(retSb.toString());
            for (int[] s : spanIndex) {
                MentionSpan listSpan = new MentionSpan(s[2], context, clickListener, true, 0xfff45b22);
                ss.setSpan(listSpan, s[0], s[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return ss;
        }

        return new SpannableString("");
    }

    /**
     * 返回消息的文本信息
     *
     * @param um YYExpandMessage
     * @return 消息的文本信息
     */
    public static String getPlainMessage(YYExpandMessage um) {
        // Both branches return getmMsg(), so every message type yields its raw text; um must not
        // be null.
        return um.getmType() != 4 && um.getmType() != 3 ? um.getmMsg() : um.getmMsg();
    }
}
