package com.yy.iheima.community.mediashare.util;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;

import com.yy.iheima.chat.message.view.PasteEmojiEditText;
import com.yy.sdk.module.msg.MentionUtils.MentionSpan;
import com.yy.sdk.module.videocommunity.data.VideoCommentItem;
import com.yy.yymeet.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Mentions and topic labels in community text. They travel encoded as "@_n:name@_i:uid " and
 * "#_n:name#_i:id "; on screen they read "@name" and "#name#" with a clickable span.
 */
public class MentionHelper {
    public static final Pattern AT_PATTERN = Pattern.compile("@_n:[\\s\\S]*?@_i:[\\+\\-]{0,1}\\d+ ");
    /**
     * Labels work the same way with '#'. A tag without its trailing space is not matched and stays
     * as raw text.
     */
    public static final Pattern LABEL_PATTERN = Pattern.compile("#_n:[\\s\\S]*?#_i:[\\+\\-]{0,1}\\d+ ");
    /** Longest text the comment inputs accept. */
    static final int MAX_INPUT = 300;

    /** The size and length of a video, kept as JSON in a post's option data. */
    public static class OptionData {
        public long size;
        public int duration;

        public OptionData(long size, int duration) {
            this.size = size;
            this.duration = duration;
        }

        /**
         * Missing keys read as 0, and empty or invalid JSON leaves both fields at 0.
         */
        public OptionData(String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject obj = new JSONObject(data);
                    size = obj.optLong("size");
                    duration = obj.optInt("dur");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The keys "size" and "dur" must match the ones the parsing constructor reads.
         */
        public String toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("size", size);
                obj.put("dur", duration);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }

    public static String encodeAt(String name, int uid) {
        return "@_n:" + name + "@_i:" + uid + " ";
    }

    public static String encodeLabel(String name, int id) {
        return "#_n:" + name + "#_i:" + id + " ";
    }

    /**
     * Shows the mentions and labels of raw text. When displayMap is given it receives each shown
     * text ("@name", "#name#") with its encoded tag, so an edit can be encoded again.
     */
    public static SpannableString buildSpannable(Context ctx, String raw, Map<String, String> displayMap,
            MentionSpan.MentionClickListener listener) {
        // Null or empty raw gives an empty text and leaves displayMap untouched.
        if (TextUtils.isEmpty(raw)) {
            return new SpannableString("");
        }
        List<int[]> spans = new ArrayList<int[]>();
        // Mentions are expanded first, so their spans hold positions in the text after mention
        // expansion only.
        String text = expand(raw, AT_PATTERN, "@_n:", "@", "", displayMap, spans);
        List<int[]> labelSpans = new ArrayList<int[]>();
        // Labels are expanded on the text that already shows the mentions, so the mention
        // positions move by what the label expansion removes before them.
        String shown = expand(text, LABEL_PATTERN, "#_n:", "#", "#", displayMap, labelSpans);
        SpannableString span = new SpannableString(shown);
        int color = ctx.getResources().getColor(R.color.sharemedia_text_highlight);
        for (int[] s : spans) {
            // e.g. in "#_n:go#_i:1 @Ann" the label removes 8 chars before the mention (a 12-char
            // tag shown as "#go#"), so the mention moves from 12..16 to 4..8.
            int start = shift(s[0], labelSpans);
            int end = shift(s[1], labelSpans);
            span.setSpan(new MentionSpan(s[2], ctx, listener, true, color), start, end,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (int[] s : labelSpans) {
            // Labels are highlighted but get no click listener.
            span.setSpan(new MentionSpan(s[2], ctx, null, true, color), s[0], s[1],
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** Moves a position of the text before label expansion to the text after it. */
    private static int shift(int pos, List<int[]> labelSpans) {
        int delta = 0;
        for (int[] s : labelSpans) {
            // Only labels that start strictly before pos move it. s[3] is the label's start in the
            // text before label expansion.
            if (s[3] < pos) {
                delta += s[4];
            }
        }
        return pos - delta;
    }

    /**
     * Replaces each tag with prefix + name + suffix. Each recorded span is {start, end, id,
     * tagStartInInput, charsRemoved}.
     */
    private static String expand(String raw, Pattern pattern, String head, String prefix, String suffix,
            Map<String, String> displayMap, List<int[]> spans) {
        StringBuilder sb = new StringBuilder();
        Matcher m = pattern.matcher(raw);
        int last = 0;
        while (m.find()) {
            String tag = m.group();
            sb.append(raw, last, m.start());
            // The last ':' belongs to the id marker, since the id part holds only a sign and
            // digits.
            int idColon = tag.lastIndexOf(':');
            // idColon - 3 steps back over "@_i" or "#_i" to where the name ends. e.g. in
            // "@_n:Ann@_i:42 " idColon is 10, so the name is chars 4..7, "Ann".
            String name = tag.substring(head.length(), idColon - 3);
            if (TextUtils.isEmpty(name)) {
                // An empty name is shown as "NA" so that the span is never empty.
                name = "NA";
            }
            int id = 0;
            try {
                // The id ends before the trailing space, and a leading '+' parses as well.
                id = Integer.parseInt(tag.substring(idColon + 1, tag.length() - 1));
            } catch (NumberFormatException e) {
                // an id that does not fit stays 0
            }
            String shown = prefix + name + suffix;
            if (displayMap != null) {
                // Equal shown texts keep the tag of the last one, e.g. of two mentions both shown
                // as "@Ann" only the later tag is kept.
                displayMap.put(shown, tag);
            }
            // start and end are positions in the output built so far; charsRemoved is the tag
            // length minus the shown length.
            spans.add(new int[] {sb.length(), sb.length() + shown.length(), id, m.start(),
                    tag.length() - shown.length()});
            sb.append(shown);
            last = m.end();
        }
        sb.append(raw, last, raw.length());
        return sb.toString();
    }

    /** Adds the uid of every mention in raw to uids, and returns uids. */
    public static Collection<Integer> parseAtUids(String raw, Collection<Integer> uids) {
        return parseIds(raw, AT_PATTERN, uids);
    }

    /** Adds the id of every topic label in raw to ids, and returns ids. */
    public static Collection<Integer> parseLabels(String raw, Collection<Integer> ids) {
        return parseIds(raw, LABEL_PATTERN, ids);
    }

    /**
     * ids must not be null when raw holds a tag. Repeated ids are added as often as the collection
     * allows.
     */
    private static Collection<Integer> parseIds(String raw, Pattern pattern, Collection<Integer> ids) {
        if (!TextUtils.isEmpty(raw)) {
            Matcher m = pattern.matcher(raw);
            while (m.find()) {
                String tag = m.group();
                try {
                    // Ids that overflow int are skipped here, whereas expand shows them with id 0.
                    ids.add(Integer.parseInt(tag.substring(tag.lastIndexOf(':') + 1, tag.length() - 1)));
                } catch (NumberFormatException e) {
                    // skip a malformed id
                }
            }
        }
        return ids;
    }

    /**
     * The body of a comment: JSON with the text under "txt" and, for a reply, the replied user's
     * uid and name under "re_uid" and "re_n".
     */
    public static String buildReplyText(String text, VideoCommentItem replyTo) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("txt", text);
            if (replyTo != null) {
                // re_uid and re_n are present only for a reply.
                obj.put("re_uid", replyTo.uid);
                obj.put("re_n", replyTo.nick_name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // null means the JSON could not be built.
            return null;
        }
        return obj.toString();
    }

    /**
     * Makes a comment input treat mentions as whole words: Enter inserts a line break up to the
     * length limit, backspace into "@name" removes the whole mention, and the cursor never rests
     * inside a mention.
     */
    public static void bindEditText(final Context ctx, final PasteEmojiEditText editText,
            final Map<String, String> mentions) {
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Other actions are left to the default handling.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    int pos = editText.getSelectionStart();
                    Editable editable = editText.getEditableText();
                    // The check is "greater than", so at exactly 300 chars a line break is still
                    // added, which makes 301. Past that, Enter only shows the error.
                    if (editable.length() > MAX_INPUT) {
                        editText.setError(ctx.getString(R.string.community_text_length_limit_publish));
                    } else if (pos < 0 || pos >= editable.length()) {
                        editable.append("\n");
                    } else {
                        editable.insert(pos, "\n");
                    }
                    // Returning true stops the default Enter action from also running.
                    return true;
                }
                // Otherwise backspace falls through to the default handling and deletes one char.
                if (keyCode == KeyEvent.KEYCODE_DEL && deleteMentionBefore(editText, mentions)) {
                    return true;
                }
                return false;
            }
        });
        editText.setOnSelectionChangeListener(new PasteEmojiEditText.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(int start, int end) {
                keepCursorOutOfSpans(editText, start, end);
            }
        });
    }

    /**
     * Backspace right after a shown mention ("@name", a key of mentions) removes it whole; true
     * when it did.
     */
    public static boolean deleteMentionBefore(android.widget.EditText editText, Map<String, String> mentions) {
        if (mentions == null || mentions.isEmpty()) {
            return false;
        }
        int pos = editText.getSelectionStart();
        // Only a bare cursor is handled. With pos ≤ 1 there is no room before it for '@' plus a
        // name.
        if (pos != editText.getSelectionEnd() || pos <= 1) {
            return false;
        }
        Editable editable = editText.getEditableText();
        String text = editable.toString();
        // Looks back from the char just before the cursor for the nearest '@'. e.g. in "hi @Ann|",
        // with "@Ann" a key of mentions, "@Ann" is deleted.
        int at = text.lastIndexOf('@', pos - 1);
        // The text from '@' to the cursor must equal a key exactly; otherwise backspace deletes
        // one char as usual.
        if (at >= 0 && mentions.containsKey(text.substring(at, pos))) {
            // The entry in mentions is left in place.
            editable.delete(at, pos);
            return true;
        }
        return false;
    }

    /** A cursor placed inside a mention or label span moves to the span's nearer edge. */
    public static void keepCursorOutOfSpans(android.widget.EditText editText, int start, int end) {
        // A selection that covers a range is left alone.
        if (start != end) {
            return;
        }
        Editable editable = editText.getEditableText();
        for (ClickableSpan span : editable.getSpans(0, editable.length(), ClickableSpan.class)) {
            int s = editable.getSpanStart(span);
            int e = editable.getSpanEnd(span);
            // The edges themselves are allowed; only positions strictly inside move.
            if (start > s && start < e) {
                // Ties go to the start: for span 4..8, cursor 6 moves to 4 and cursor 7 moves to
                // 8.
                editText.setSelection(start - s > e - start ? e : s);
                return;
            }
        }
    }
}
