/*
 * Rewrites emoji codes inside message text. replaceEmojiCodes runs two pattern scans in turn and
 * swaps each match for what resolveEmojiCode returns, while stripEmojiTags runs the same two scans
 * and deletes the matches. resolveEmojiCode builds tag matches from the code's own characters and
 * looks other codes up in emojiTable. That table is shared static state, filled from nine Android
 * string-array resources by loadEmojiResources the first time resourcesLoaded is found false.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.yy.iheima.R;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理text message中的emoji编码.
 *
 */
public class EmojiUtils {

    /**
     * The row index is the digit at position 2 of a code and the column is the digit at position
     * 3. Each row starts as six nulls and is replaced by a resource array on load, so a lookup on
     * a row that was never loaded gives null, which resolveEmojiCode turns into an empty string.
     */
    private static String[][] emojiTable = new String[9][6];

    public final static Pattern emojiPattern = Pattern.compile("", Pattern.CASE_INSENSITIVE);
    public final static Pattern emojiTagPattern = Pattern.compile("", Pattern.CASE_INSENSITIVE);
    private static AtomicBoolean resourcesLoaded = new AtomicBoolean(false);

    /**
     * 把Message里的表情string code替换为对应的unicode表情
     */
    public static String replaceEmojiCodes(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        } else {
            // The matcher keeps scanning the string it was created on while text is rebuilt. Since
            // replace swaps every occurrence, a repeat of a code already handled changes nothing.
            // The tag pass below then scans the already rewritten text.
            Matcher m = emojiPattern.matcher(text);
            while (m.find()) {
                String code = m.group();
                text = text.replace(code, resolveEmojiCode(context, code));
            }
            m = emojiTagPattern.matcher(text);
			while (m.find()) {
				String code = m.group();
                text = text.replace(code, resolveEmojiCode(context, code));
			}
        }

        return text;
    }

    public static String resolveEmojiCode(Context context, String code) {
        String rst = "";
        // an empty match (a pattern that matches the empty string) names no emoji
        if (code.length() == 0) {
            return rst;
        }

        try {
            if (emojiTagPattern.matcher(code).find()) {
                // Keeps the characters after the last '|' up to, but not including, the final
                // character, then appends ']'; for a code "[a|b]" this gives "b]".
                rst = "" + code.substring(code.lastIndexOf("|")+1, code.length()-1)+"]";
            } else {
                // Loading must come before the lookup. If Resources is null the flag is still set
                // and the rows stay null-filled, so every later lookup yields an empty string.
                loadEmojiResources(context);
                int first = Integer.parseInt(code.substring(2, 3));
                int second = Integer.parseInt(code.substring(3, 4));
                rst = emojiTable[first][second];

                if(rst == null) rst = "";
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            rst = "";
        }

        return rst;
    }

    public static void loadEmojiResources(Context context) {
        if(!resourcesLoaded.get()) {
            synchronized (resourcesLoaded) {
                if(!resourcesLoaded.get()) {
                    Resources res = context.getResources();
                    if(res != null) {
                        emojiTable[0] = res.getStringArray(R.array.emojis_0);
                        emojiTable[1] = res.getStringArray(R.array.emojis_1);
                        emojiTable[2] = res.getStringArray(R.array.emojis_2);
                        emojiTable[3] = res.getStringArray(R.array.emojis_3);
                        emojiTable[4] = res.getStringArray(R.array.emojis_4);
                        emojiTable[5] = res.getStringArray(R.array.emojis_5);
                        emojiTable[6] = res.getStringArray(R.array.emojis_6);
                        emojiTable[7] = res.getStringArray(R.array.emojis_7);
                        emojiTable[8] = res.getStringArray(R.array.emojis_8);
                    }

                    resourcesLoaded.set(true);
                }
            }
        }
    }

    public static String stripEmojiTags(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        } else {
            Matcher m = emojiPattern.matcher(text);
            while (m.find()) {
                text = text.replace(m.group(), "");
            }
            m = emojiTagPattern.matcher(text);
			while (m.find()) {
				text = text.replace(m.group(), "");
			}
        }

        return text;
    }
}
