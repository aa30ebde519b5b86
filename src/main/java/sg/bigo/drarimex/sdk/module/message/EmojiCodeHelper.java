package sg.bigo.drarimex.sdk.module.message;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.drarimex.R;

public class EmojiCodeHelper {
    /**
     * Nine rows of six, indexed by the two digits of an "fpXY" code.
     */
    private static String[][] emojiArrays = new String[9][6];

    /** 表情 **/
    public static final Pattern emojiCodePattern = Pattern.compile("fp[0-8][0-5]",
            Pattern.CASE_INSENSITIVE);
    /**
     * 贴图
     * <p>
     * 形如：/[类型|表情名称]
     * </p>
     **/
    public static final Pattern stickerPattern = Pattern.compile("/\\[\\w+\\|[\\s\\S]+?\\]",
            Pattern.CASE_INSENSITIVE);

    /**
     * Replaces each "fpXY" code with its emoji and each sticker "/[type|name]" with "[name]";
     * empty input gives "".
     */
    public static String replaceEmojiCodes(Context context, String msg) {
        String text = "";
        if (TextUtils.isEmpty(msg)) {
            text = "";
        } else {
            text = msg;
            Matcher matcher = emojiCodePattern.matcher(msg);
            while (matcher.find()) {
                String code = matcher.group();
                String emoji = resolveEmojiCode(context, code);
                // String.replace swaps every copy of the code at once, so later matches of the
                // same code change nothing further.
                text = text.replace(code, emoji);
            }

            matcher = stickerPattern.matcher(text);
            while (matcher.find()) {
                String code = matcher.group();
                String emoji = resolveEmojiCode(context, code);
                text = text.replace(code, emoji);
            }
        }

        return text;
    }

    public static String resolveEmojiCode(Context context, String code) {
        String emoji = "";
        try {
            // A sticker code keeps only the part after the last "|", e.g. "/[a|smile]" gives
            // "[smile]".
            if (stickerPattern.matcher(code).find()) {
                emoji = "[" + code.substring(code.lastIndexOf("|") + 1, code.length() - 1) + "]";
            } else {
                // The arrays are loaded only on the first emoji code; a row shorter than six
                // throws ArrayIndexOutOfBoundsException, which is not caught here.
                loadEmojiArrays(context);
                int i = Integer.parseInt(code.substring(2, 3));
                int j = Integer.parseInt(code.substring(3, 4));
                emoji = emojiArrays[i][j];
                emoji = emoji != null ? emoji : "";
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return emoji;
    }

    private static AtomicBoolean resourcesLoaded = new AtomicBoolean(false);

    public static void loadEmojiArrays(Context context) {

        if (resourcesLoaded.get()) {
            return;
        }

        // Double-checked load, so concurrent first calls read the resources once.
        synchronized (resourcesLoaded) {

            if (resourcesLoaded.get()) {
                return;
            }

            Resources resources = context.getResources();
            if (resources != null) {
                emojiArrays[0] = resources.getStringArray(R.array.emojis_0);
                emojiArrays[1] = resources.getStringArray(R.array.emojis_1);
                emojiArrays[2] = resources.getStringArray(R.array.emojis_2);
                emojiArrays[3] = resources.getStringArray(R.array.emojis_3);
                emojiArrays[4] = resources.getStringArray(R.array.emojis_4);
                emojiArrays[5] = resources.getStringArray(R.array.emojis_5);
                emojiArrays[6] = resources.getStringArray(R.array.emojis_6);
                emojiArrays[7] = resources.getStringArray(R.array.emojis_7);
                emojiArrays[8] = resources.getStringArray(R.array.emojis_8);
            }

            // Set even when resources is null, so the load is never retried.
            resourcesLoaded.set(true);
        }

    }

    /**
     * Removes emoji and sticker codes entirely, without loading any resources.
     */
    public static String stripEmojiCodes(String msg) {
        String text = "";
        if (TextUtils.isEmpty(msg)) {
            text = "";
        } else {
            text = msg;
            Matcher matcher = emojiCodePattern.matcher(msg);
            while (matcher.find()) {
                String code = matcher.group();
                text = text.replace(code, "");
            }
            matcher = stickerPattern.matcher(text);
            while (matcher.find()) {
                String code = matcher.group();
                text = text.replace(code, "");
            }
        }

        return text;
    }
}
