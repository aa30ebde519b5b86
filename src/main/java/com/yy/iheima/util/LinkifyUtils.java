/*
 * Finds web addresses in a text and lays a LinkClickableSpan over each one in the given
 * SpannableString, so a tap opens it in WebPageActivity. Span offsets come from data, so str must
 * hold the same characters as data. Matches come from the platform WEB_URL pattern; those
 * containing non-ASCII characters are cut into ASCII domain-like pieces, each rechecked on its
 * own.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkifyUtils {
    private static final Pattern ASCII_PATTERN = Pattern.compile("\\p{ASCII}+");
    private static final Pattern DOMAIN_PATTERN = Pattern.compile("[a-zA-Z0-9]+[.\\a-zA-Z0-9]+");

    public static SpannableString linkify(Context context, SpannableString str, String data) {

        if (!TextUtils.isEmpty(data)) {
            Matcher matcher = Patterns.WEB_URL.matcher(data);
            while (matcher.find()) {
                String seq = matcher.group();
                // A match made only of ASCII characters is linked as a whole.
                if (ASCII_PATTERN.matcher(seq).matches()) {
                    int start = matcher.start();
                    // 紧跟在@后面的（如邮箱地址）不作为链接
                    if (start > 0 && data.substring(start - 1, start).equals("@")) {
                        continue;
                    }
                    int end = start + seq.length();
                    LinkClickableSpan urlLink = new LinkClickableSpan(context);
                    urlLink.setUrl(ensureHttpPrefix(seq));
                    str.setSpan(urlLink, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // For a mixed match, each domain-like run inside it is linked only if it alone
                    // fully matches WEB_URL; its offset in data is the outer match start plus its
                    // start within the match.
                    Matcher domainMatcher = DOMAIN_PATTERN.matcher(seq);
                    while (domainMatcher.find()) {
                        String domain = domainMatcher.group();
                        if (Patterns.WEB_URL.matcher(domain).matches()) {
                            int start = matcher.start() + domainMatcher.start();
                            // Runs directly after an @ are skipped here as well.
                            if (start > 0
                                    && data.substring(start - 1, start).equals("@")) {
                                continue;
                            }
                            int end = start + domain.length();
                            LinkClickableSpan urlLink = new LinkClickableSpan(context);
                            urlLink.setUrl(ensureHttpPrefix(domain));
                            str.setSpan(urlLink, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        return str;
    }
    
    /**
     * Any string containing :// is returned unchanged, whatever its scheme.
     */
    private static String ensureHttpPrefix(String url) {
        if (url.indexOf("://") == -1) {
            return "http://" + url;
        }
        return url;
    }
    
}
