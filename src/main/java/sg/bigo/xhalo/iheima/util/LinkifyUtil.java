/*
 * Turns web addresses in a string into clickable spans on a SpannableString. Offsets are taken
 * from the string and applied unchanged to the spannable, so both must hold the same text. A
 * Patterns.WEB_URL match made only of ASCII becomes one span. A match holding other characters is
 * split into host-like runs, and only runs that are full web URLs on their own get spans. Every
 * span's URL goes through withScheme first.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkifyUtil {
    /**
     * Whole-match test: a URL is spanned in one piece only when every character is ASCII.
     */
    private static final Pattern ASCII_PATTERN = Pattern.compile("\\p{ASCII}+");
    private static final Pattern HOST_PATTERN = Pattern
            .compile("[a-zA-Z0-9]+[.\\a-zA-Z0-9]+");
    
    /**
     * 将文本中的链接设置为可点击的span
     */
    public static SpannableString linkify(Context context, SpannableString ss, String str) {
        if (!TextUtils.isEmpty(str)) {
            Matcher matcher = Patterns.WEB_URL.matcher(str);
            while (matcher.find()) {
                String webUrl = matcher.group();
                String asciiWebUrl = null;
                if (ASCII_PATTERN.matcher(webUrl).matches()) {
                    asciiWebUrl = webUrl;
                }
                if (asciiWebUrl != null) {
                    int start = matcher.start();
                    // A match whose preceding character is '@' gets no span, so the domain after
                    // an '@' in an address stays plain.
                    if (start > 0 && str.substring(start - 1, start).equals("@")) {
                        continue;
                    } 
                    int end = start + webUrl.length();
                    MailtoClickableSpan span = new MailtoClickableSpan(context);
                    span.setUrl(withScheme(webUrl));
                    ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    Matcher hostMatcher = HOST_PATTERN.matcher(webUrl);
                    while (hostMatcher.find()) {
                        String host = hostMatcher.group();
                        if (Patterns.WEB_URL.matcher(host).matches()) {
                            // hostMatcher positions are relative to webUrl, so the outer match
                            // start is added to get a position in str.
                            int start = matcher.start() + hostMatcher.start();
                            if (start > 0 && str.substring(start - 1, start).equals("@")) {
                                continue;
                            } 
                            
                            int end = start + host.length();
                            MailtoClickableSpan span = new MailtoClickableSpan(context);
                            span.setUrl(withScheme(host));
                            ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                    }
                }
            }
        }
        return ss;
    }

    private static String withScheme(String url) {
        int i = url.indexOf("://");
        return i == -1 ? "http://" + url : url;
    }
}
