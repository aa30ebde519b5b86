/*
 * Fills GroupSettingFragment from the group-details query started by fetchGroupInfo(). The
 * received map is keyed by group id; the entry for the fragment's groupId supplies the group info,
 * its JSON extension with the avatar URL, the name and the introduction. The entry's attribute
 * flags decide whether all editing is locked. Errors and a null map leave the screen as it was.
 */
package sg.bigo.xhalo.iheima.group;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.GetAbstractGroupInfoListener;
import sg.bigo.drarimex.sdk.module.group.GroupExtension;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupFlags;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.drarimex.sdk.util.DebugFlags;

class FamilyInfoCallback implements GetAbstractGroupInfoListener {
    final GroupSettingFragment fragment;

    FamilyInfoCallback(GroupSettingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Errors leave the fragment unchanged and show no message.
     */
    @Override
    public void onError(int code) throws RemoteException {
    }

    @Override
    public void onAbstractGroupInfoReceived(Map infoMap) throws RemoteException {
        LevelLogUtil.debug(GroupSettingFragment.TAG3, "fetchFamilyInfo# onSuccess");
        if (infoMap != null) {
            try {
                // get() receives a boxed long, so keys must be Long values equal to groupId; a
                // missing entry gives null and the next line throws into the catch below.
                fragment.groupInfo = (SimpleGroupInfo) infoMap.get(fragment.groupId);
                fragment.groupExtension = GroupExtension.revertJson(fragment.groupInfo.extension);
                fragment.showAvatarUrl(fragment.groupExtension.logoUrl);
                fragment.nameInput.setText(fragment.groupInfo.groupName);
                // Name editing is disabled in family mode (mode 1) when DebugFlags is on, and for
                // any role other than 0, the same rule as in applyIntent().
                if ((DebugFlags.enabled && fragment.mode == 1) || fragment.role != 0) {
                    // 版本开关下的家族模式与群成员都不可以修改名字
                    fragment.nameInput.setEnabled(false);
                }
                fragment.noticeInput.setText(fragment.groupInfo.groupIntroduce);
                // When hasFlag32 is true for groupAttr, showAvatarPicker() disables every editing
                // control, not only the avatar.
                if (GroupFlags.BitFlags.hasFlag32(fragment.groupInfo.groupAttr)) {
                    //屏蔽群成员一切修改权限
                    fragment.showAvatarPicker();
                }
            } catch (Exception e) {
                // Any exception stops the filling midway; fields set before it keep their new
                // values.
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
