package sg.bigo.xhalo.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import sg.bigo.xhalo.R;

/**
 * Text helpers of the module: the grey italic placeholder of a nameless contact, and the pin code
 * read out of a verification SMS.
 */
public class TextViewHelper {

    /** The first six-digit run after a colon, for example "code:123456" gives "123456". */
    private static final Pattern codePattern = Pattern.compile(":(\\d{6})");

    /** Shows the "no name" placeholder, grey and italic. */
    public static void setDefaultName(TextView textView) {
        String name = textView.getResources().getString(R.string.xhalo_no_name);
        SpannableString text = new SpannableString(name);
        // An opaque grey; both spans cover the whole string.
        text.setSpan(new ForegroundColorSpan(0xFFB2B2B2), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new StyleSpan(Typeface.ITALIC), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }

    /**
     * This and the next three do exactly what setDefaultName does.
     */
    public static void showDefaultName(TextView textView) {
        setDefaultName(textView);
    }

    public static void setPlaceholder(TextView textView) {
        setDefaultName(textView);
    }

    public static void applyEmptyText(TextView textView) {
        setDefaultName(textView);
    }

    public static void setDefaultText(TextView textView) {
        setDefaultName(textView);
    }

    /**
     * The pin code in an SMS. Without a template the SMS must name the app, and the code is the
     * six digits after a colon; a template is a regular expression whose group 1 is the code, and
     * when it does not compile or does not match, the six digits after a colon are taken.
     */
    public static String extractCode(String content, String regexpStr) {
        Pattern pattern;
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // An empty template counts as none.
        if (TextUtils.isEmpty(regexpStr)) {
            if (!content.contains("微会") && !content.contains("NiceMeet")) {
                return null;
            }
            pattern = codePattern;
        } else {
            try {
                pattern = Pattern.compile(regexpStr);
            } catch (PatternSyntaxException e) {
                // A template that does not compile falls back to the six digits after a colon.
                pattern = codePattern;
            }
        }
        Matcher matcher = pattern.matcher(content);
        // Group 1 is needed. A template without a group falls through to the default pattern even
        // when it matched. A group that did not take part gives null, without trying the default.
        if (matcher.find() && matcher.groupCount() >= 1) {
            return matcher.group(1);
        }
        // Runs after a failed template too, and without a template runs the same pattern again.
        // Only six digits are taken: "code:1234567" gives "123456".
        matcher = codePattern.matcher(content);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * This and extractPinCode do exactly what extractCode does.
     */
    public static String extractPin(String content, String regexpStr) {
        return extractCode(content, regexpStr);
    }

    public static String extractPinCode(String content, String regexpStr) {
        return extractCode(content, regexpStr);
    }
}
