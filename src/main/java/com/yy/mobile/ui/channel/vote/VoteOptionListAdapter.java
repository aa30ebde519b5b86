package com.yy.mobile.ui.channel.vote;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * The options of an ordinary vote, one list: each row shows its votes as "N票".
 */
public class VoteOptionListAdapter extends VoteOptionAdapter {

    public VoteOptionListAdapter(Context context, List<HashMap<String, Object>> options, int itemLayout,
                                 VoteEventListener listener, int tickets, int status) {
        super(context, options, itemLayout, listener, tickets, status);
    }

    @Override
    protected CharSequence votesText(HashMap<String, Object> option) {
        // E.g. 12 votes read "12票". A missing or unreadable count reads "0票".
        return intOf(option, KEY_VOTES) + "\u7968";
    }
}
