/*
 * Vote only nests VoteInfo, a Serializable holder of one vote's state: channel ids, group and
 * position, title, type, status, time left, ticket counts, two group names with their totals, and
 * option lists for each side.
 */
package com.garvato.core.channel.vote;

import com.yy.mobile.yyprotocol.core.Uint32;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p> 投票相关的数据结构
 */
public class Vote {

    /**
     * Fields are public and mutable, so any holder can change a VoteInfo after it is delivered
     * through IVoteClient.updateVoteInfo.
     */
    public static class VoteInfo implements Serializable{
        public int subchid;  //[5]小频道ID
        public int topcid; //[5]大频道ID
        public int group_id;  //[5]分组
        public int vote_id;  //[5]分组下的第几个
        public String title;  //[4]投票标题
        public int vote_type; //[5]1 常规投票，2 站长投票，3 直播投票
        public int first_broadcast;// 【5】 0不是首次广播 1是首次广播
        public int status; //[5]投票的当前状态 0 1 2
        public int timeLeft; //[5]距离投票结束的时间
        public int total_tickets; //[5]总共有多少票
        public int option_tickets; //[5]每次点赞可投几票
        public int vote_tickets;//[5]可投剩余票数
        /**
         * Starts with two null slots; toString prints the array with Arrays.toString, so unfilled
         * slots show as null.
         */
        public String[] group_names = new String[2]; //[4]: 红队、vs、蓝队；或者 1号、vs、2号
        public int total_votes_team1; //[5]红队票数、1号票数
        public int total_votes_team2;//[5]蓝队票数、2号票数

        /**
         * Starts empty, with Uint32 for both keys and values.
         */
        public Map<Uint32,Uint32> opt_tickets = new HashMap<Uint32,Uint32>();   //[5]剩余票数列表

        /**
         * Each option is a map with String keys and untyped values, so readers must cast the
         * values they take out.
         */
        public  List<HashMap<String,Object>> vote_options = new ArrayList<HashMap<String,Object>>();   //[5]红队选择列表
        public  List<HashMap<String,Object>> vote_options2 = new ArrayList<HashMap<String,Object>>();  //[5]蓝队选择列表


        /**
         * Prints every scalar field and group_names but leaves out opt_tickets and both option
         * lists. For example, group_names {"A","B"} prints as group_names=[A, B].
         */
        @Override
        public String toString() {
            return "VoteInfo{" +
                    "subchid=" + subchid +
                    ", topcid=" + topcid +
                    ", group_id=" + group_id +
                    ", vote_id=" + vote_id +
                    ", title='" + title + '\'' +
                    ", vote_type=" + vote_type +
                    ", first_broadcast=" + first_broadcast +
                    ", status=" + status +
                    ", timeLeft=" + timeLeft +
                    ", total_tickets=" + total_tickets +
                    ", option_tickets=" + option_tickets +
                    ", vote_tickets=" + vote_tickets +
                    ", group_names=" + Arrays.toString(group_names) +
                    ", total_votes_team1=" + total_votes_team1 +
                    ", total_votes_team2=" + total_votes_team2 +
                    '}';
        }
    }
}
