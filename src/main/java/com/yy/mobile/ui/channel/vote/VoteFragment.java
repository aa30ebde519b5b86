/*
 * Single-list vote panel: it inflates the general layout, builds one option adapter from
 * vote_options, passing the remaining tickets and status, and carries the base class's ticket and
 * status updates into that adapter. Disabling clears every option's user-ticket count, and a
 * channel change closes the panel.
 */
package com.yy.mobile.ui.channel.vote;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.duowan.mobile.R;
import com.garvato.core.ClientEvent;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.IChannelClient;

@TargetApi(11)
public class VoteFragment extends VoteBaseFragment{

    ListView voteListView;
    VoteOptionAdapter voteAdapter;
    
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The root of this layout must be a RelativeLayout, because the base class adds the plus
        // icon to it.
        View main = inflater.inflate(R.layout.vote_general_view, container, false);
        voteListView = (ListView) main.findViewById(R.id.vote_list);
        shadeView = main.findViewById(R.id.layout_shade);
        shadeView.setOnClickListener(new ShadeClickListener(this));
        return main;
    }

    public static VoteBaseFragment newInstance(Bundle args) {
        VoteFragment frag = new VoteFragment();
        frag.setArguments(args);
        return frag;
    }
    
    @Override
    void setupAdapters() {
        // When vote_options is null no adapter is made, and refreshVoteState then does nothing.
        if (voteInfo.vote_options != null) {
            voteAdapter = new VoteOptionListAdapter(getActivity(), voteInfo.vote_options, R.layout.vote_list_item, this, voteInfo.vote_tickets,
                    voteInfo.status);
            voteListView.setAdapter(voteAdapter);
        }
    }

    @Override
    public void disableAllBtn() {
        // Setting option_user_tickets to 0 on each row disables it; one notify redraws the whole
        // list.
        int items = voteInfo.vote_options.size();
        for (int i = 0; i < items; i++) {
            voteAdapter.optionData.get(i).put("option_user_tickets", 0);
        }
        voteAdapter.notifyDataSetChanged();
    }
    @Override
    void refreshVoteState(int itemTickets, int state) {
        if (voteAdapter == null)
            return;
        // itemTickets only acts as a flag here: the value passed on is voteInfo.vote_tickets, not
        // the argument.
        if (itemTickets != -1)
            voteAdapter.updateTickets(voteInfo.vote_tickets);
        if (state != -1)
            voteAdapter.updateStatus(voteInfo.status);
        // Redraws even when both arguments are -1.
        voteAdapter.notifyDataSetChanged();
    }

    @ClientEvent(value = IChannelClient.class)
    public void onChannelChanged(ChannelInfo channel) {
        closeVote();
    }
    @Override
    void onVoteStopped() {
    }

    @Override
    public void BroadcastVote(int state) {
    }

}
