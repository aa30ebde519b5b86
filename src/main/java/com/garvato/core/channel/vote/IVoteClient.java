/*
 * UI callbacks for voting: full VoteInfo updates, remaining ticket counts, a broadcast vote id,
 * switching by index, and closing.
 */
package com.garvato.core.channel.vote;

import com.garvato.core.ICoreClient;

/**
 * <p> 投票功能的UI回调
 */
public interface IVoteClient extends ICoreClient {

    public void updateVoteInfo(Vote.VoteInfo info);
    public void updateRemainTickets(int remainTickets);
    public void BroadcastVote(int voteId);
    public void switchVote(int index);
    public void closeVote();

}
