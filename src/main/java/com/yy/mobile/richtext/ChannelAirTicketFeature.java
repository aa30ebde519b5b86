package com.yy.mobile.richtext;

import com.garvato.core.channel.ChannelTicketMatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Channel tickets ("yy://pd-[sid=..&subid=..]") as tappable ticket pictures; a tap gives the
 * listener the channel as long[]{sid, subSid} (subSid 0 when absent).
 */
public class ChannelAirTicketFeature extends TicketFeature {

    public ChannelAirTicketFeature(int ticketDrawable) {
        super(ticketDrawable);
    }

    @Override
    protected Pattern pattern() {
        return ChannelTicketMatcher.CHANNEL_TICKET;
    }

    @Override
    protected Object target(Matcher m) {
        // The whole match is handed over, so firstTicket parses only this ticket's text.
        return ChannelTicketMatcher.firstTicket(m.group());
    }
}
