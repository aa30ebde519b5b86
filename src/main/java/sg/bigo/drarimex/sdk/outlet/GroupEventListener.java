package sg.bigo.drarimex.sdk.outlet;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;

/**
 * Group event callbacks. Implementations receive every method, and the names carry only the
 * argument shapes shown.
 */
public interface GroupEventListener {
    void onApplyList(boolean flag, int code, List<ApplyJoinGroupRecordV2> records);

    void onCodeLong(int code, long value);

    void onCodeLongLong(int code, long first, long second);

    void onCodeZ(int code);

    void onEventZ(byte first, byte second, long id, int code, long value);

    void onFlagText(boolean flag, String text);

    void onGroupFlag(Group group, boolean flag, int code);

    void onGroupFlagCodes(Group group, boolean flag, int code, int value);

    void onGroupFlagCodesArray(Group group, boolean flag, int code, int first, int second, int[] values);

    void onGroupFlagList(Group group, boolean flag, int code, List<Integer> values, int value);

    void onGroupFlagText(Group group, boolean flag, int code, String text);

    void onGroupW(Group group, boolean flag, int code);

    void onGroupX(Group group);

    void onGroupXFlag(Group group, boolean flag, int code);

    void onGroupXFlagCode(Group group, boolean flag, int code, int value);

    void onGroupY(Group group);

    void onGroupYFlag(Group group, boolean flag, int code);

    void onGroupYFlagCode(Group group, boolean flag, int code, int value);

    void onGroupZ(Group group);

    void onGroupCodes(Group group, int first, int second);

    void onIdCode(long id, int code);

    void onIdCodeLongText(long id, int code, long value, String text);

    void onIdText(long id, String text);

    /**
     * The plain variant ends with a single int; the Ext variant adds a count and three more ints.
     */
    void onToggleApply(boolean flag, int code, long id, int value, String first, String second, int extra);

    void onToggleApplyExt(boolean flag, int code, long id, int value, String first, String second, int count, int firstExtra, int secondExtra, int thirdExtra);

    void onToggleV(boolean flag, int code);

    void onToggleW(boolean flag, int code);

    void onToggleX(boolean flag, int code);

    void onToggleY(boolean flag, int code);

    void onToggleZ(boolean flag, int code);

    void onToggleCodes(boolean flag, int code, int value);

    void onToggleFour(boolean flag, int code, int first, int second, int third);

    void onToggleFive(boolean flag, int code, int first, int second, int third, int fourth);
}
