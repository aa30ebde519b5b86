package sg.bigo.xhalo.iheima.frozen;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class TextSanitizeWatcher implements TextWatcher {

    private static final String TAG = TextSanitizeWatcher.class.getSimpleName();


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Only rewrites the text when sanitizing changed it; writing inside afterTextChanged fires
     * this watcher again, and the unchanged second pass ends the loop.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String previous = s.toString();

        String after = sanitize(s.toString());

        if (!previous.equals(after)) {
            LevelLogUtil.debug(TAG, "afterTextChanged before:" + previous + ", after:" + after);
            // Replacing the whole text resets the cursor and drops spans.
            s.clear();
            s.append(after);
        }
    }

    /**
     * Process input text, remove invalid characters, such as ", ', \ and /
     * @param s text to process
     * @return sanitized string
     */
    public static String sanitize(String s) {
        String str = s;

        Pattern p = Pattern.compile(
            "[^" +
                    "\u4e00-\u9fa5" + // unified Han ideographs
                    "\u3000-\u301e" + // CJK symbols and punctuation
                    "\ufe10-\ufe19" + // vertical forms
                    "\ufe30-\ufe44" + // part of CJK compatibility forms
                    "\ufe50-\ufe6b" + // part of small form for CNS compatibility
                    "\uff01-\uffee" + // halfwidth & fullwidth forms
                    "A-Za-z0-9 " +
                    "!-\\.:-@" +    // !"#$%&'()*+,-. and :;<=>?@ [non-alphabetic, non-digit, non-space]
                    "\\[-_" +       // [\]^_ [non-alphabetic, non-digit, non-space]
                    "{-~" +         // {|}~ [non-alphabetic, non-digit, non-space]
                    "]");
        Matcher m = p.matcher(str);
        str = m.replaceAll("");

        // The regex is built from escaped quote, backslash and slash characters; removing them
        // runs as a second pass after the whitelist.
        p = Pattern.compile("[\\\\'\\\\\\\"\\\\\\\\\\\\/]");
        m = p.matcher(str);
        str = m.replaceAll("");

        return str;
    }
}
