package com.yy.mobile.richtext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds group tickets in chat text: links of the form yy://qun-[id=123] that lead to a group,
 * written like the channel tickets.
 */
public final class GroupTicketMatcher {
    public static final Pattern GROUP_TICKET = Pattern.compile("yy://qun-\\[id=(\\d+)\\]");

    private GroupTicketMatcher() {
    }

    public static boolean containsGroupTicket(CharSequence text) {
        return text != null && GROUP_TICKET.matcher(text).find();
    }

    /** The group id of the first ticket in text, or -1 when there is none. */
    public static long firstGroupId(CharSequence text) {
        if (text == null) {
            return -1;
        }
        Matcher m = GROUP_TICKET.matcher(text);
        // -1 stands both for null text and for text without a ticket.
        return m.find() ? Long.parseLong(m.group(1)) : -1;
    }
}
