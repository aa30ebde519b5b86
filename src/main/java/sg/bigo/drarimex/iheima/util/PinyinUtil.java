package sg.bigo.drarimex.iheima.util;

import android.content.Context;
import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Pinyin of names for sorting and search. A name splits into tokens: each Chinese character
 * becomes its pinyin syllable, and each run of other letters or digits stays one lower-case
 * token. The full pinyin joins the tokens; the initials take each token's first letter; the
 * search pinyin holds both, so a LIKE on it matches either spelling. The several names of one
 * operation are the forms the callers use.
 */
public class PinyinUtil {

    private static final String TAG = "PinyinUtil";

    private static Transliterator sTransliterator;
    /**
     * Once set, later calls skip the lookup and every character keeps its own form.
     */
    private static boolean sTransliteratorFailed;
    /**
     * One entry per distinct character, never cleared; guarded by its own lock.
     */
    private static final Map<Character, String> sCache = new HashMap<Character, String>();

    private PinyinUtil() {
    }

    // ---------------------------------------------------------------- conversion

    /** Loads the converter; the first conversion does it too, so this only moves the cost. */
    public static void runDelayedTask() {
        converter();
    }

    /**
     * Synchronized so the converter is created at most once across threads.
     */
    private static synchronized Transliterator converter() {
        if (sTransliterator == null && !sTransliteratorFailed) {
            // Throwable is caught so that Errors from the lookup also leave characters unconverted
            // instead of ending the call.
            try {
                // Han-Latin/Names gives name readings, Latin-ASCII drops the tone marks and Lower
                // lower-cases, so a character gives a plain syllable such as "zhang".
                sTransliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Lower");
            } catch (Throwable t) {
                // Without the converter a Chinese character stays as it is.
                sTransliteratorFailed = true;
                LevelLogUtil.warn(TAG, "pinyin converter unavailable: " + t);
            }
        }
        return sTransliterator;
    }

    /** The pinyin syllable of one Chinese character, or the character itself. */
    static String syllableOf(char c) {
        // The lock covers only the map; conversion runs outside it, so two threads may convert the
        // same character and both store the same syllable.
        synchronized (sCache) {
            String cached = sCache.get(c);
            if (cached != null) {
                return cached;
            }
        }
        Transliterator t = converter();
        String s = String.valueOf(c);
        if (t != null) {
            s = t.transliterate(s).trim();
            // A character the converter maps to nothing stays as itself.
            if (s.isEmpty()) {
                s = String.valueOf(c);
            }
        }
        synchronized (sCache) {
            sCache.put(c, s);
        }
        return s;
    }

    public static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // Only these three blocks count. Characters beyond the BMP come as surrogate halves, which
        // are neither Chinese here nor letters, so splitPinyin drops them.
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    /** The tokens of a name; an empty array for an empty name. */
    public static String[] splitPinyin(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return new String[0];
        }
        List<String> tokens = new ArrayList<String>();
        StringBuilder run = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // A Chinese character ends any pending run and is always a token of its own.
            if (isChinese(c)) {
                if (run.length() > 0) {
                    tokens.add(run.toString());
                    run.setLength(0);
                }
                tokens.add(syllableOf(c));
            } else if (Character.isLetterOrDigit(c)) {
                run.append(Character.toLowerCase(c));
            } else if (run.length() > 0) {
                tokens.add(run.toString());
                run.setLength(0);
            }
        }
        if (run.length() > 0) {
            tokens.add(run.toString());
        }
        return tokens.toArray(new String[tokens.size()]);
    }

    public static String[] splitToPinyin(Context context, String name) {
        return splitPinyin(context, name);
    }

    public static String[] getTokens(Context context, String name) {
        return splitPinyin(context, name);
    }

    public static String[] getPinyinArray(Context context, String name) {
        return splitPinyin(context, name);
    }

    public static String[] toPinyinArray(Context context, String name) {
        return splitPinyin(context, name);
    }

    public static String[] toPinyinParts(Context context, String name) {
        return splitPinyin(context, name);
    }

    public static String[] localizeNames(Context context, String name) {
        return splitPinyin(context, name);
    }

    // ---------------------------------------------------------------- full pinyin

    /** The tokens joined; "" for none. */
    public static String getPinyin1(String[] tokens) {
        if (tokens == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String t : tokens) {
            // Null tokens are skipped; a null array gives "".
            if (t != null) {
                sb.append(t);
            }
        }
        return sb.toString();
    }

    public static String joinPinyin(String[] tokens) {
        return getPinyin1(tokens);
    }

    public static String joinTokens(String[] tokens) {
        return getPinyin1(tokens);
    }

    public static String fullPinyin(String[] tokens) {
        return getPinyin1(tokens);
    }

    public static String getFullPinyin(String[] tokens) {
        return getPinyin1(tokens);
    }

    public static String toPinyin(Context context, String name) {
        return getPinyin1(splitPinyin(context, name));
    }

    /** The pinyin to sort a name by: its full pinyin, or the name itself when that is empty. */
    public static String getPinyin(String[] tokens, String name) {
        String full = getPinyin1(tokens);
        // A name with no letters, digits or Chinese sorts by its own text.
        return TextUtils.isEmpty(full) ? (name == null ? "" : name) : full;
    }

    // ---------------------------------------------------------------- initials

    /** The first letter of each token. */
    public static String getPinyin2(String[] tokens) {
        if (tokens == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String t : tokens) {
            if (!TextUtils.isEmpty(t)) {
                // A token starting with a digit adds that digit: ["zhang", "2x"] gives "z2".
                sb.append(t.charAt(0));
            }
        }
        return sb.toString();
    }

    public static String initials(String[] tokens) {
        return getPinyin2(tokens);
    }

    public static String shortPinyin(String[] tokens) {
        return getPinyin2(tokens);
    }

    public static String getInitials(String[] tokens) {
        return getPinyin2(tokens);
    }

    public static String getPinyinInitials(String[] tokens) {
        return getPinyin2(tokens);
    }

    // ---------------------------------------------------------------- search

    /** Full pinyin and initials separated by a space, for a LIKE search on either. */
    public static String getSearchPinyin(Context context, String name) {
        String[] tokens = splitPinyin(context, name);
        // An empty or separator-only name gives "" rather than a lone space.
        if (tokens.length == 0) {
            return "";
        }
        // Example: "张三" gives "zhangsan zs". The space keeps a LIKE from matching across the two
        // parts.
        return getPinyin1(tokens) + " " + getPinyin2(tokens);
    }

    public static String searchPinyin(Context context, String name) {
        return getSearchPinyin(context, name);
    }

    public static String toSearchPinyin(Context context, String name) {
        return getSearchPinyin(context, name);
    }

    public static boolean containsChinese(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (isChinese(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAsciiOnly(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            // Above 0x7f is outside ASCII. An empty string counts as ASCII-only; null does not.
            if (s.charAt(i) > 0x7f) {
                return false;
            }
        }
        return true;
    }

    /** Whether a search text could be pinyin: letters only. */
    public static boolean isPinyin(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only ASCII letters; a digit or space means the text is not treated as pinyin.
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The characters of name that a search text matches, as {start, end}: where the name holds
     * the text itself, else the shortest run of characters whose full pinyin or initials begin
     * with it. {0, 0} when nothing matches.
     */
    public static int[] getPinyinRange(Context context, String name, String search) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(search)) {
            return new int[] {0, 0};
        }
        String key = search.toLowerCase(Locale.ENGLISH);
        // A plain case-insensitive match of the text in the name wins over any pinyin match.
        int direct = name.toLowerCase(Locale.ENGLISH).indexOf(key);
        if (direct >= 0) {
            return new int[] {direct, direct + search.length()};
        }
        // Starts are tried in order, so the earliest matching run is returned.
        for (int start = 0; start < name.length(); start++) {
            StringBuilder full = new StringBuilder();
            StringBuilder firsts = new StringBuilder();
            for (int end = start; end < name.length(); end++) {
                String syllable = pinyinOfChar(name.charAt(end));
                // A character with no pinyin (space, punctuation) ends the run, so a match never
                // spans it.
                if (syllable.isEmpty()) {
                    break;
                }
                full.append(syllable);
                firsts.append(syllable.charAt(0));
                String f = full.toString();
                String i = firsts.toString();
                // Full pinyin and initials grow separately, so a key mixing them ("zsan" for "张三")
                // never matches. Example: "zhangs" matches "张三" as {0, 2} once "zhangsan" is
                // reached.
                if (f.startsWith(key) || i.startsWith(key)) {
                    return new int[] {start, end + 1};
                }
                // Stops as soon as the key no longer extends either form.
                if (!key.startsWith(f) && !key.startsWith(i)) {
                    break;
                }
            }
        }
        return new int[] {0, 0};
    }

    private static String pinyinOfChar(char c) {
        if (isChinese(c)) {
            return syllableOf(c);
        }
        // Other letters and digits count as one lower-case character each.
        return Character.isLetterOrDigit(c) ? String.valueOf(Character.toLowerCase(c)) : "";
    }
}
