package com.yy.mobile.ui.channel.vote;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * One side's options of a two-sided vote: each row shows its votes and how many of them are the
 * user's own.
 */
public class VoteVsOptionAdapter extends VoteOptionAdapter {

    public VoteVsOptionAdapter(Context context, List<HashMap<String, Object>> options, int itemLayout,
                               VoteEventListener listener, int tickets, int status) {
        super(context, options, itemLayout, listener, tickets, status);
    }

    @Override
    protected CharSequence votesText(HashMap<String, Object> option) {
        int mine = intOf(option, KEY_USER_TICKETS);
        // E.g. 12 votes, 3 of them the user's, read "12票 (+3)". With none of the user's, it is
        // just "12票".
        return intOf(option, KEY_VOTES) + "\u7968" + (mine > 0 ? " (+" + mine + ")" : "");
    }
}
