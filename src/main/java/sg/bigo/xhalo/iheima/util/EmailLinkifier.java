/*
 * Finds email addresses in content with Android's Patterns.EMAIL_ADDRESS and puts a
 * MailtoClickableSpan over each one in the given SpannableString. A fully ASCII match gets one
 * span. Other matches are scanned for ASCII runs, and each run gets its own span. Offsets come
 * from content, so spannableString must hold the same text.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Linkify the email address and convert it into clickable span.
 * 
 */

public class EmailLinkifier {
    private static final Pattern asciiPattern = Pattern.compile("\\p{ASCII}+");
    private static final Pattern localPartPattern = Pattern.compile("[a-zA-Z0-9]+[@a-zA-Z0-9]+");
    
    /**
     * Adds spans in place and returns the same SpannableString it was given; empty content returns
     * it untouched.
     */
    public static SpannableString linkifyEmails(Context context, SpannableString spannableString, String content) {
        if (TextUtils.isEmpty(content)) {
            return spannableString;
        }
        Matcher emailMatcher = Patterns.EMAIL_ADDRESS.matcher(content);
        while (emailMatcher.find()) {
            String email = emailMatcher.group();
            if (asciiPattern.matcher(email).matches()) {
                // Special case: the email address is composed of english letters.
                int start = content.indexOf(email);
                int end = start + email.length();
                MailtoClickableSpan span = new MailtoClickableSpan(context);
                span.setUrl(toMailtoUrl(email));
                spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Special case: the local part of email address is composed of english letters.
                // Example: 'zhangsan@爱你.com'
                Matcher localPartMatcher = localPartPattern.matcher(email);
                // Each ASCII run gets its span at the first index where that run occurs in
                // content. Its mailto URL is built from the run alone, e.g. 'mailto:zhangsan@'.
                while (localPartMatcher.find()) {
                    email = localPartMatcher.group();
                    if (asciiPattern.matcher(email).matches()) {
                        int start = content.indexOf(email);
                        int end = start + email.length();
                        MailtoClickableSpan span = new MailtoClickableSpan(context);
                        span.setUrl(toMailtoUrl(email));
                        spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return spannableString;
    }
    /**
     * Adds the mailto: prefix unless the text already contains it somewhere.
     */
    private static String toMailtoUrl(String mail) {
        return mail.indexOf("mailto:") == -1 ? "mailto:"+mail : mail;
    }
}
