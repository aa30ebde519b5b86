package com.garvato.core.channel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds channel tickets in chat text: links of the form yy://pd-[sid=123&subid=456] that take the
 * reader into a channel.
 */
public final class ChannelTicketMatcher {
    /**
     * Group 1 is the top channel and group 2 the optional sub channel; a ticket without "&subid"
     * leaves group 2 null.
     */
    public static final Pattern CHANNEL_TICKET = Pattern.compile("yy://pd-\\[sid=(\\d+)(?:&subid=(\\d+))?\\]");

    private ChannelTicketMatcher() {
    }

    public static boolean containsChannelTicket(CharSequence text) {
        return text != null && CHANNEL_TICKET.matcher(text).find();
    }

    /** The top and sub channel of the first ticket in text (sub 0 when absent); null when there is none or its numbers are out of range. */
    public static long[] firstTicket(CharSequence text) {
        if (text == null) {
            return null;
        }
        Matcher m = CHANNEL_TICKET.matcher(text);
        if (!m.find()) {
            return null;
        }
        // Only digits can match, so parsing fails only when a number is too long for a long. That
        // ticket then yields null rather than a later ticket.
        try {
            long sid = Long.parseLong(m.group(1));
            long subSid = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
            return new long[]{sid, subSid};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
