package com.yy.mobile.richtext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Group tickets ("yy://qun-[id=..]") as tappable ticket pictures; a tap gives the listener the
 * group id as a Long.
 */
public class GroupTicketFeature extends TicketFeature {

    public GroupTicketFeature(int ticketDrawable) {
        super(ticketDrawable);
    }

    @Override
    protected Pattern pattern() {
        return GroupTicketMatcher.GROUP_TICKET;
    }

    @Override
    protected Object target(Matcher m) {
        // A group id too large for a long throws NumberFormatException here.
        return Long.valueOf(m.group(1));
    }
}
