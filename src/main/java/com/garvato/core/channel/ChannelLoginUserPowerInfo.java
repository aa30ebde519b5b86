/*
 * Holds the logged-in user's permission state for the current channel: the top and sub channel
 * ids, the user id, the voice and text mute flags, whether the user is on the speakable list, and
 * a map from channel id to role number. reset clears only the per-sub-channel fields, while
 * resetAll also clears the top id, the user id and the roles, then calls reset. The three static
 * checks read the instance held by CoreManager.getChannelCore(). Each looks up the role for the
 * sub channel first, falls back to the top channel's entry, and compares the result against fixed
 * role values.
 */
package com.garvato.core.channel;

import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.CoreManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ChannelLoginUserPowerInfo implements Serializable {

    public long topSid; //大yy号
    public long subSid; //子yy号
    public long userId; //用户UID

    public boolean disableVoice;//是否禁麦
    public boolean disableText;//是否禁言


    public boolean inSpeakableList; //在麦上

    /**
     * Keyed by a channel id (either a sub or a top channel id) and mapped to a role number. The
     * static checks query it with subId first and then with topId, and only resetAll clears it.
     */
    public Map<Long, Integer> channelRolerMap = new HashMap<Long, Integer>();

    @Override
    public String toString() {
        return "ChannelLoginUserPowerInfo{" +
                "topSid=" + topSid +
                ", subSid=" + subSid +
                ", userId=" + userId +
                ", disableVoice=" + disableVoice +
                ", disableText=" + disableText +
                ", inSpeakableList=" + inSpeakableList +
                ", channelRolerMap=" + channelRolerMap +
                '}';
    }

    //进入一个子频道之前需要初始化的权限信息。
    public void reset() {
        // Leaves topSid, userId and channelRolerMap intact, so the roles survive a move to another
        // sub channel.
        subSid = 0;
        disableVoice = false;
        disableText = false;
        inSpeakableList = false;
    }

    //进入一个新的大频道群组之后，需要初始化所有的权限信息。
    public void resetAll() {
        topSid = 0;
        userId = 0;
        channelRolerMap.clear();
        reset();
    }


    public static boolean isChannelGuest(long topId, long subId) {
        ChannelCore core = CoreManager.getChannelCore();
        // When topId differs from the stored topSid, no lookup happens and the method falls
        // through to the default.
        if (topId == core.getLoginUserPowerInfo().topSid) {
            Integer roler = core.getLoginUserPowerInfo().channelRolerMap.get(subId);

            if (roler != null) {
                LiveChannelLog.info("roleinfo", "isChannelGuest subSid:role = " + roler);
                return roler.intValue() == 0 || roler.intValue() == 20 || roler.intValue() == 25 || roler.intValue() == 50;
            } else {
                // A missing sub-channel entry falls back to the top channel's role. For example,
                // with topSid 10 and map {10:25}, isChannelGuest(10, 5) finds no entry for 5, gets
                // 25 for key 10 and returns true.
                Integer roler2 = core.getLoginUserPowerInfo().channelRolerMap.get(topId);
                if (roler2 != null) {
                    LiveChannelLog.info("roleinfo", "isChannelGuest topSid:role = " + roler2);
                    return roler2.intValue() == 0 || roler2.intValue() == 20 || roler2.intValue() == 25 || roler2.intValue() == 50;
                }
            }
        } else {
            LiveChannelLog.info("roleinfo", "isChannelGuest :role is not find ");
        }
        // Reached on a top id mismatch or when neither key has an entry, so an unknown role counts
        // as a guest.
        return true; //角色异常的话，也认为是观众
    }

    /**
     * Uses the same lookup order as isChannelGuest but defaults to false. The checks are not
     * nested ranges: a role of 150 gives false here but true in isChannelAdmin.
     */
    public static boolean isChannelMember(long topId, long subId) {
        ChannelCore core = CoreManager.getChannelCore();
        if (topId == core.getLoginUserPowerInfo().topSid) {
            Integer roler = core.getLoginUserPowerInfo().channelRolerMap.get(subId);

            if (roler != null) {
                LiveChannelLog.info("roleinfo", "isChannelMember subSid:role = " + roler);
                return roler.intValue() == 100 || roler.intValue() == 66 || roler.intValue() == 88;
            } else {
                Integer roler2 = core.getLoginUserPowerInfo().channelRolerMap.get(topId);
                if (roler2 != null) {
                    LiveChannelLog.info("roleinfo", "isChannelMember topSid:role = " + roler2);
                    return roler2.intValue() == 100 || roler2.intValue() == 66 || roler2.intValue() == 88;
                }
            }
        } else {
            LiveChannelLog.info("roleinfo", "isChannelMember :role is not find ");
        }
        return false;
    }

    public static boolean isChannelAdmin(long topId, long subId) {
        ChannelCore core = CoreManager.getChannelCore();
        if (topId == core.getLoginUserPowerInfo().topSid) {
            Integer roler = core.getLoginUserPowerInfo().channelRolerMap.get(subId);

            if (roler != null) {
                LiveChannelLog.info("roleinfo", "isChannelAdmin subSid:role = " + roler);
                // Any role number of 150 or more counts as admin. For example, with topSid 10 and
                // map {5:200}, isChannelAdmin(10, 5) returns true.
                return roler.intValue() >= 150;
            } else {
                Integer roler2 = core.getLoginUserPowerInfo().channelRolerMap.get(topId);
                if (roler2 != null) {
                    LiveChannelLog.info("roleinfo", "isChannelAdmin topSid:role = " + roler2);
                    return roler2.intValue() >= 150;
                }
            }
        } else {
            LiveChannelLog.info("roleinfo", "isChannelAdmin :role is not find ");
        }
        return false;
    }

}
