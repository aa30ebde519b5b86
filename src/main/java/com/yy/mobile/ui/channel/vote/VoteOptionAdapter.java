package com.yy.mobile.ui.channel.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.mobile.R;

import java.util.HashMap;
import java.util.List;

/**
 * The rows of a vote's options: each option's name and votes. A tap on a row casts the user's
 * tickets for it while the vote runs and tickets remain: the row's votes go up, the tickets down,
 * and the listener plays the "+1".
 */
public abstract class VoteOptionAdapter extends BaseAdapter {
    /**
     * Keys of each option's map. Their values may be numbers or numeric strings (see intOf).
     */
    public static final String KEY_NAME = "option_name";
    public static final String KEY_VOTES = "option_votes";
    public static final String KEY_USER_TICKETS = "option_user_tickets";
    /** The vote's status once it has ended. */
    public static final int STATUS_ENDED = 1;
    static final int ADD_ONE_DURATION = 600;

    /**
     * The caller's list is held, not copied. vote() writes the new counts into these maps, so the
     * caller sees them.
     */
    final List<HashMap<String, Object>> optionData;
    private final Context context;
    private final int itemLayout;
    private final VoteEventListener listener;
    /**
     * The user's remaining tickets; each vote takes one.
     */
    int tickets;
    int status;

    protected VoteOptionAdapter(Context context, List<HashMap<String, Object>> options, int itemLayout,
                                VoteEventListener listener, int tickets, int status) {
        this.context = context;
        this.optionData = options;
        this.itemLayout = itemLayout;
        this.listener = listener;
        this.tickets = tickets;
        this.status = status;
    }

    /**
     * Neither setter redraws the rows. The next tap checks the new values.
     */
    public void updateTickets(int tickets) {
        this.tickets = tickets;
    }

    public void updateStatus(int status) {
        this.status = status;
    }

    /** How the row shows its option. */
    protected abstract CharSequence votesText(HashMap<String, Object> option);

    /**
     * Reads a count given as a Number or a string. 12, "12" and " 12 " give 12; null or "12a" give
     * 0. A Long or Double is narrowed by intValue.
     */
    static int intOf(HashMap<String, Object> option, String key) {
        Object v = option.get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? 0 : Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getCount() {
        return optionData == null ? 0 : optionData.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return optionData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. Name, votes and click listener are all set again for its new
        // option.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(itemLayout, parent, false);
        final HashMap<String, Object> option = getItem(position);
        TextView name = (TextView) view.findViewById(R.id.vote_text_title);
        TextView votes = (TextView) view.findViewById(R.id.vote_item_tickets);
        if (name != null) {
            Object n = option.get(KEY_NAME);
            name.setText(n == null ? "" : n.toString());
        }
        if (votes != null) {
            votes.setText(votesText(option));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote(option, v);
            }
        });
        return view;
    }

    void vote(HashMap<String, Object> option, View row) {
        // An ended vote, or no tickets left: the tap does nothing and plays no animation.
        if (status == STATUS_ENDED || tickets <= 0) {
            return;
        }
        // The vote is counted locally. E.g. 3 tickets and 10 votes become 2 tickets and 11 votes,
        // and the row's own count rises by one.
        tickets--;
        option.put(KEY_VOTES, intOf(option, KEY_VOTES) + 1);
        option.put(KEY_USER_TICKETS, intOf(option, KEY_USER_TICKETS) + 1);
        notifyDataSetChanged();
        if (listener != null) {
            listener.startAddOneAnim(ADD_ONE_DURATION, row);
        }
    }
}
