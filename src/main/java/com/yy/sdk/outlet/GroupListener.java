package com.yy.sdk.outlet;

import com.yy.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecord;

import java.util.List;

/**
 * The answers the group controller hands its listeners straight from the service, under the
 * controller's names; every GroupEventListener is one and takes them as its own events.
 */
public interface GroupListener {

    /**
     * Every GroupEventListener implements this interface, and it has no default methods. A method
     * added here must therefore be written in every implementer.
     */
    void onGroupToggleNamedResult(boolean pending, int group, int privileges, int joinStatus, int customId);

    void onTimestampResult(int type, long gid, long timestamp);

    void onLongNameResult(long gid, int resCode, long value, String name);

    void onPollResult(byte type, byte status, long gid, int resCode, long timestamp);

    void onSearchGroupByPublicIdResult(boolean success, int resCode, long gid, int type, String name, String extra, int value);

    void onJoinApplicationsResult(boolean success, int resCode, List<ApplyJoinGroupRecord> records);

    /** The media status of the group call changed (the status the controller keeps). */
    void onMediaStatusChanged(int status);
}
