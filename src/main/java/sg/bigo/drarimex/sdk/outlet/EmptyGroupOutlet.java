package sg.bigo.drarimex.sdk.outlet;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;

/**
 * No-op GroupEventListener. Subclass it and override only the events you need. Every method
 * ignores its arguments and returns nothing.
 */
public class EmptyGroupOutlet implements GroupEventListener {

    @Override
    public void onLongIntEvent(long id, int code) {
    }

    @Override
    public void onFlagInt(boolean flag, int code) {
    }

    @Override
    public void onToggleV(boolean flag, int code) {
    }

    @Override
    public void onFlagIntInt(boolean flag, int code, int value) {
    }

    @Override
    public void onFlagText(boolean flag, String text) {
    }

    @Override
    public void onFlagAdmin(boolean flag, int code) {
    }

    @Override
    public void onFlagIntFive(boolean flag, int code, int first, int second, int third,
            int fourth) {
    }

    @Override
    public void onFlagY(boolean flag, int code) {
    }

    @Override
    public void onFlagIntLongStrings(boolean flag, int code, long id, int value,
            String text, String extra, int status) {
    }

    @Override
    public void onToggleW(boolean flag, int code) {
    }

    @Override
    public void onFlagIntQuad(boolean flag, int code, int first, int second, int third) {
    }

    @Override
    public void onFlagIntLongStringsQuad(boolean flag, int code, long id, int value,
            String text, String extra, int status, int first, int second,
            int third) {
    }

    @Override
    public void onGroupStatusIntInt(Group group, boolean flag, int code, int value) {
    }

    @Override
    public void onGroupFlagIntInt(Group group, boolean flag, int code, int value) {
    }

    @Override
    public void onGroupFlagIntIntY(Group group, boolean flag, int code, int value) {
    }

    @Override
    public void onGroupMemberFlag(Group group, boolean flag, int code) {
    }

    @Override
    public void onGroupAdminFlag(Group group, boolean flag, int code) {
    }

    @Override
    public void onGroupIntInt(Group group, int code, int value) {
    }

    @Override
    public void onGroupFlagInt(Group group, boolean flag, int code) {
    }

    @Override
    public void onGroupY(Group group) {
    }

    @Override
    public void onGroupFlagY(Group group, boolean flag, int code) {
    }

    @Override
    public void onGroupX(Group group) {
    }

    @Override
    public void onGroupZ(Group group) {
    }

    @Override
    public void onGroupFlagArray(Group group, boolean flag, int code,
            int first, int second, int[] values) {
    }

    @Override
    public void onGroupFlagListInt(Group group, boolean flag, int code, List<Integer> values,
            int value) {
    }

    @Override
    public void onGroupFlagString(Group group, boolean flag, int code, String text) {
    }

    @Override
    public void onFlagApplyRecords(boolean flag, int code,
            List<ApplyJoinGroupRecordV2> records) {
    }

    @Override
    public void onLongIntLongStringEvent(long id, int code, long otherId,
            String text) {
    }

    @Override
    public void onByteEvent(byte type, byte subType, long id,
            int code, long otherId) {
    }

    @Override
    public void onMemberLongEvent(int code, long id) {
    }

    @Override
    public void onMemberTwoLongEvent(int code, long id, long otherId) {
    }

    @Override
    public void onCountChanged(int count) {
    }

    @Override
    public void onLongStringEvent(long id, String text) {
    }
}
