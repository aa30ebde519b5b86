/*
 * Two-team versus panel: it inflates a layout with two lists, one per team, titled with
 * group_names[0] and group_names[1] and showing the team totals with a fixed suffix. Each list
 * gets its own option adapter, the left built from vote_options and the right from vote_options2,
 * and both share the same remaining tickets and status. Every refresh, disable or status change is
 * applied to both adapters and both lists are redrawn; a channel change closes the panel.
 */
package com.yy.mobile.ui.channel.vote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.R;
import com.garvato.core.ClientEvent;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.IChannelClient;

public class VoteVSFragment extends VoteBaseFragment {

    ListView leftListView;
    ListView rightListView;
    VoteOptionAdapter leftAdapter;
    VoteOptionAdapter rightAdapter;

    TextView leftTitleText;
    TextView rightTitleText;
    TextView leftTicketsText;
    TextView rightTicketsText;

    @Override
    View createContentView(LayoutInflater inflater, ViewGroup container) {
        View main = inflater.inflate(R.layout.vote_vs_view, container, false);
        leftListView = (ListView) main.findViewById(R.id.vote_left_list);
        rightListView = (ListView) main.findViewById(R.id.vote_right_list);
        leftTitleText = (TextView) main.findViewById(R.id.vote_left_title);
        rightTitleText = (TextView) main.findViewById(R.id.vote_right_title);
        leftTicketsText = (TextView) main.findViewById(R.id.vote_left_tickets);
        rightTicketsText = (TextView) main.findViewById(R.id.vote_right_tickets);
        shadeView = main.findViewById(R.id.layout_shade);
        // The versus layout uses its own shade click listener.
        shadeView.setOnClickListener(new VsShadeClickListener(this));
        return main;
    }

    public static VoteBaseFragment newInstance(Bundle args) {
        VoteBaseFragment frag = new VoteVSFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    void setupAdapters() {
        // group_names must hold at least two entries, or this throws
        // ArrayIndexOutOfBoundsException.
        leftTitleText.setText(voteInfo.group_names[0]);
        rightTitleText.setText(voteInfo.group_names[1]);
        // Right after initData the totals are still 0, so both sides show 0 until the first update
        // arrives.
        leftTicketsText.setText(team1Votes + "票");
        rightTicketsText.setText(team2Votes + "票");
        // Both adapters get the same ticket budget and status; only their option lists and row
        // layouts differ.
        leftAdapter = new VoteVsOptionAdapter(getActivity(), voteInfo.vote_options, R.layout.vote_vs_list_left_item, this, voteInfo.vote_tickets, voteInfo.status);
        rightAdapter = new VoteVsOptionAdapter(getActivity(), voteInfo.vote_options2, R.layout.vote_vs_list_right_item, this, voteInfo.vote_tickets,
                voteInfo.status);
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);
    }

    @Override
    public void disableAllBtn() {
        // Each side is cleared by the size of its own option list, so the two lists may differ in
        // length.
        int items = voteInfo.vote_options.size();
        for (int i = 0; i < items; i++) {
            leftAdapter.optionData.get(i).put("option_user_tickets", 0);
        }
        items = voteInfo.vote_options2.size();
        for (int i = 0; i < items; i++) {
            rightAdapter.optionData.get(i).put("option_user_tickets", 0);
        }
        // Both lists are notified here.
        leftAdapter.notifyDataSetChanged() ;
        rightAdapter.notifyDataSetChanged();
    }

    @Override
    void onVoteStopped() {
    }
    @Override
    void refreshVoteState(int itemTickets, int state) {
        if (itemTickets != -1) {
            // itemTickets is only a flag; voteInfo.vote_tickets is the value passed on.
            leftAdapter.updateTickets(voteInfo.vote_tickets);
            rightAdapter.updateTickets(voteInfo.vote_tickets);
        }
        if (state != -1) {
            leftAdapter.updateStatus(voteInfo.status);
            rightAdapter.updateStatus(voteInfo.status);
        }
        leftTicketsText.setText(team1Votes + "票");
        rightTicketsText.setText(team2Votes + "票");
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    @Override
    public void BroadcastVote(int state) {
    }
    @Override
    public void switchVote(int voteUiType) {
        if (isActivityAlive() && !guideShown)
            Toast.makeText(getContext(), getString(R.string.str_vote_guide), Toast.LENGTH_SHORT).show();
        guideShown = true;
    } 
    @ClientEvent(value = IChannelClient.class)
    public void onChannelChanged(ChannelInfo channel) {
        closeVote();
    }
}
