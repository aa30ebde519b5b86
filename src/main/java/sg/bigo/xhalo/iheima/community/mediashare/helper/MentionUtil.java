/*
 * Converts between text carrying encoded tags and its display form. toAtSpannable and
 * toTopicSpannable replace each tag with @name or #name# and attach a clickable MentionSpan that
 * holds the tag's id, while parseAtUids and parseTopicIds only collect the ids. toExpressionText
 * chains both passes with emoji, link, email and phone passes, and toPlainDisplayText keeps just
 * the resulting text. Reply comments and media info travel as small JSON objects, and
 * bindMentionKeyHandling sets up an edit box so mentions act as single units.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.message.view.PasteEmojiEditText;
import sg.bigo.xhalo.iheima.emoji.EmojiManager;
import sg.bigo.xhalo.iheima.util.LinkifyUtil;
import sg.bigo.xhalo.iheima.util.EmailLinkifier;
import sg.bigo.xhalo.iheima.util.PhoneLinkUtil;
import sg.bigo.drarimex.sdk.module.message.EmojiCodeHelper;
import sg.bigo.drarimex.sdk.module.message.MentionUtils;
import sg.bigo.drarimex.sdk.module.videocommunity.data.VideoCommentItem;

public class MentionUtil {

    /**
     * Size and duration of a media item, round-tripped through a JSON object under the keys size
     * and dur.
     */
    public static class MediaInfo {
        public long size;
        public int duration;

        public static String SIZE_KEY = "size";
        public static String DUR_KEY = "dur";

        public MediaInfo(long size2, int dur) {
            this.size = size2;
            this.duration = dur;
        }

        /**
         * Missing keys read as zero, and null or malformed JSON leaves both fields at zero because
         * the exception is only printed.
         */
        public MediaInfo(String data) {
            if (data != null) {
                try {
                    JSONObject obj = new JSONObject(data);
                    this.size = obj.optLong(SIZE_KEY);
                    this.duration = obj.optInt(DUR_KEY);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Produces the string that the String constructor reads back.
         */
        public String toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put(SIZE_KEY, this.size);
                obj.put(DUR_KEY, this.duration);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }

    // Tags are encoded as "@_n:<name>@_i:<id> " and "#_n:<name>#_i:<id> "
    public static final Pattern ATPATTERN = Pattern.compile("@_n:[\\s\\S]*?@_i:[\\+\\-]{0,1}\\d+ ");
    public static final Pattern TOPICPATTERN = Pattern.compile("#_n:[\\s\\S]*?#_i:[\\+\\-]{0,1}\\d+ ");

    public static String buildAtTag(String name, int uid) {
        return "@_n:" + name + "@_i:" + uid + " ";
    }

    public static SpannableString toAtSpannable(Context ctx, String raw, Map<String, String> mentionMap, MentionUtils.MentionSpan.UidClickListener listener) {
        SpannableString span;
        List<int[]> spans = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(raw)) {
            int nextRetrieve = 0;
            int appendIndex = 0;
            Matcher m = ATPATTERN.matcher(raw);
            while (m.find()) {
                String value = m.group();
                // nextRetrieve + appendIndex is the end of the previous match, so searching from
                // there finds where this match starts.
                int startAt = raw.indexOf(value, nextRetrieve + appendIndex);
                if (startAt > nextRetrieve + appendIndex) {
                    sb.append(raw.substring(nextRetrieve + appendIndex, startAt));
                }
                // lastIndexOf(":") is the colon of @_i: because the id contains none, and stepping
                // back 3 lands on its @, so the name is everything between @_n: and @_i:; an empty
                // name shows as NA.
                String tag = value.substring("@_n:".length(), value.lastIndexOf(":") - 3);
                if (TextUtils.isEmpty(tag)) {
                    tag = "NA";
                }
                int uid = 0;
                try {
                    // The id sits between the last colon and the closing space; a value that does
                    // not fit in an int throws, and uid stays 0.
                    uid = Integer.parseInt(value.substring(value.lastIndexOf(":") + 1, value.length() - " ".length()));
                } catch (Exception e) {
                }
                // The condition is always true, so text is always @ followed by the name.
                String text = TextUtils.isEmpty((CharSequence) null) ? "@" + tag : null;
                if (text != null) {
                    if (mentionMap != null) {
                        mentionMap.put(text, value);
                    }
                    // Start and end offsets in the output plus the id, applied only after the
                    // final string exists.
                    spans.add(new int[]{sb.length(), sb.length() + text.length(), uid});
                    sb.append(text);
                }
                appendIndex = value.length();
                nextRetrieve = startAt;
            }
            // Copies whatever follows the last tag, or the whole input when nothing matched.
            if (nextRetrieve + appendIndex < raw.length()) {
                sb.append(raw.substring(nextRetrieve + appendIndex, raw.length()));
            }
            span = new SpannableString(sb.toString());
            for (int[] spanArr : spans) {
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not
                // become part of the span.
                span.setSpan(
                    new MentionUtils.MentionSpan(spanArr[2], ctx, listener,
                            true, ctx.getResources().getColor(R.color.xhalo_sharemedia_text_highlight)),
                    spanArr[0], spanArr[1], 33);
            }
        } else {
            span = new SpannableString("");
        }
        return span;
    }

    /**
     * Adds each tag's id to the caller's collection and returns that same collection; ids that
     * fail to parse are skipped, and whether duplicates are kept depends on the collection type.
     */
    public static Collection<Integer> parseAtUids(String raw, Collection<Integer> uids) {
        if (!TextUtils.isEmpty(raw)) {
            Matcher m = ATPATTERN.matcher(raw);
            while (m.find()) {
                String value = m.group();
                try {
                    uids.add(Integer.parseInt(value.substring(value.lastIndexOf(":") + 1, value.length() - " ".length())));
                } catch (Exception e) {
                }
            }
        }
        return uids;
    }

    public static String buildTopicTag(String name, int uid) {
        return "#_n:" + name + "#_i:" + uid + " ";
    }

    /**
     * Works like toAtSpannable, but over a SpannableString: segments are copied with subSequence
     * into a SpannableStringBuilder, so spans from the mention pass survive outside topic tags.
     * Each topic shows as #name#, and its id goes into the MentionSpan.
     */
    public static SpannableString toTopicSpannable(Context ctx, SpannableString textSpan, Map<String, String> mentionMap, MentionUtils.MentionSpan.UidClickListener listener) {
        SpannableString span;
        String rawText = textSpan.toString();
        List<int[]> spans = new ArrayList<>();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(rawText)) {
            int nextRetrieve = 0;
            int appendIndex = 0;
            Matcher m = TOPICPATTERN.matcher(rawText);
            while (m.find()) {
                String value = m.group();
                int startAt = rawText.indexOf(value, nextRetrieve + appendIndex);
                if (startAt > nextRetrieve + appendIndex) {
                    sb.append(textSpan.subSequence(nextRetrieve + appendIndex, startAt));
                }
                String tag = value.substring("#_n:".length(), value.lastIndexOf(":") - 3);
                if (TextUtils.isEmpty(tag)) {
                    tag = "NA";
                }
                int uid = 0;
                try {
                    uid = Integer.parseInt(value.substring(value.lastIndexOf(":") + 1, value.length() - " ".length()));
                } catch (Exception e) {
                }
                String text = TextUtils.isEmpty((CharSequence) null) ? "#" + tag + "#" : null;
                if (text != null) {
                    if (mentionMap != null) {
                        mentionMap.put(text, value);
                    }
                    spans.add(new int[]{sb.length(), sb.length() + text.length(), uid});
                    sb.append(text);
                }
                appendIndex = value.length();
                nextRetrieve = startAt;
            }
            if (nextRetrieve + appendIndex < rawText.length()) {
                sb.append(textSpan.subSequence(nextRetrieve + appendIndex, rawText.length()));
            }
            span = new SpannableString(sb);
            for (int[] spanArr : spans) {
                span.setSpan(
                        new MentionUtils.MentionSpan(spanArr[2], ctx, listener,
                                true, ctx.getResources().getColor(R.color.xhalo_sharemedia_text_highlight)),
                        spanArr[0], spanArr[1], 33);
            }
        } else {
            span = new SpannableString("");
        }
        return span;
    }

    /**
     * Topic version of parseAtUids, with the same skipping of ids that fail to parse.
     */
    public static Collection<Integer> parseTopicIds(String raw, Collection<Integer> topicIds) {
        if (!TextUtils.isEmpty(raw)) {
            Matcher m = TOPICPATTERN.matcher(raw);
            while (m.find()) {
                String value = m.group();
                try {
                    topicIds.add(Integer.parseInt(value.substring(value.lastIndexOf(":") + 1, value.length() - " ".length())));
                } catch (Exception e) {
                }
            }
        }
        return topicIds;
    }

    /**
     * Mentions run first because that pass needs the raw tags, and topics run next on its result
     * so mention spans carry over. Emoji, URLs, emails and phone numbers follow, each pass reading
     * the previous span and its string.
     */
    public static SpannableString toExpressionText(final Context ctx, String text, MentionUtils.MentionSpan.UidClickListener atListener, MentionUtils.MentionSpan.UidClickListener topListener) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        SpannableString atText = toAtSpannable(ctx, text, null, atListener);
        SpannableString topicText = toTopicSpannable(ctx, atText, null, topListener);
        SpannableString emojiText = EmojiManager.getInstance(ctx).getExpressionString(topicText, true);
        SpannableString linkedText = LinkifyUtil.linkify(ctx, emojiText, emojiText.toString());
        SpannableString emailText = EmailLinkifier.linkifyEmails(ctx, linkedText, linkedText.toString());
        SpannableString phoneText = PhoneLinkUtil.linkifyPhoneNumbers(ctx, emailText, emailText.toString());
        return phoneText;
    }

    public static String toPlainDisplayText(Context ctx, String raw) {
        String txt;
        if (!TextUtils.isEmpty(raw)) {
            txt = raw;
        } else {
            return "";
        }

        SpannableString atText = toAtSpannable(ctx, txt, null, null);
        SpannableString topicText = toTopicSpannable(ctx, atText, null, null);
        return EmojiCodeHelper.replaceEmojiCodes(ctx, topicText.toString());
    }

    /**
     * Reads a reply written by buildReplyComment into (txt, (re_uid, re_n)); missing keys come
     * back as an empty string and 0, and text that is not valid JSON yields null.
     */
    public static Pair<String,Pair<Integer,String>> parseReplyComment(String jsonString) {
        Pair<String,Pair<Integer,String>> result = null;
        try {
            JSONObject obj = new JSONObject(jsonString);
            String replyMsg = obj.optString("txt");
            int rUid = obj.optInt("re_uid");
            String name = obj.optString("re_n");
            result = new Pair<>(replyMsg, new Pair<>(rUid,name));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Without replyTo only txt is written, so parseReplyComment then reports uid 0 and an empty
     * name; null is returned if building the JSON throws.
     */
    public static String buildReplyComment(String txt, VideoCommentItem replyTo) {
        String result = null;
        JSONObject obj = new JSONObject();
        try {
            obj.put("txt", txt);
            if (replyTo != null) {
                obj.put("re_uid", replyTo.uid);
                obj.put("re_n", replyTo.nick_name);
            }
            result = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void bindMentionKeyHandling(Context ctx, PasteEmojiEditText text, HashMap<String,String> mentions) {
        text.setOnKeyListener(new PasteKeyListener(text, ctx, mentions));
        text.setOnSelectionChangeListener(new SpanSelectionListener(text));
    }
}
