/*
 * Edits an existing group on top of GroupEditingFragment. The screen is filled either from a
 * SimpleGroupInfo in the intent (applyIntent) or from a server query answered by
 * FamilyInfoCallback (fetchGroupInfo); both bind the Group and register a GroupUpdateListener on
 * it. saveSettings() sends up to four update requests and counts them in pendingCount;
 * GroupUpdateListener decrements the count and records a success flag per request, and each result
 * runnable calls initAvatar(), which returns the edited info and finishes, once all four flags are
 * true. Dissolving runs through showDissolveDialog, DissolveDialogListener,
 * DissolveConfirmClickListener, dissolveGroup and DissolveCallback in that order.
 */
package sg.bigo.xhalo.iheima.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.GroupInfoFetcher;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.group.GroupExtension;
import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.drarimex.sdk.util.DebugFlags;

public class GroupSettingFragment extends GroupEditingFragment {

    /**
     * Log tag shared by this screen's group callbacks.
     */
    public static final String TAG3 = GroupSettingFragment.class.getSimpleName();

    /**
     * Zero, the intent default, means no group was given and nothing is bound.
     */
    long groupId;
    /**
     * Role 0 may change the name and extension; any other role changes only limits and notice, and
     * its name field is disabled.
     */
    int role;
    /**
     * Null until applyIntent or fetchGroupInfo sees a nonzero id.
     */
    private Group mGroup;
    /**
     * Last known server state: saveSettings compares inputs with it to skip an unchanged name or
     * notice, and initAvatar overwrites it with the inputs.
     */
    SimpleGroupInfo groupInfo;
    /**
     * Success flags, one per request, written by GroupUpdateListener and set to true by
     * saveSettings for requests it skips; the screen closes only when all four are true.
     */
    boolean extensionUpdated;
    boolean nameUpdated;
    /**
     * Only the latest listener is kept; each registerListener call replaces it.
     */
    private EmptyGroupOutlet groupListener;
    boolean introUpdated;
    boolean permissionUpdated;
    /**
     * Requests still waiting for an answer; GroupUpdateListener hides progress when it brings the
     * count to zero.
     */
    AtomicInteger pendingCount = new AtomicInteger(0);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGroup != null && groupListener != null) {
            mGroup.setListener(groupListener);
        }
    }

    /**
     * Sends nothing when the input is invalid. Example: an owner (role 0) who edits both name and
     * notice sends setLimits, joinGroup, setName and sendInvite, so pendingCount reaches 4 and
     * progress hides after the fourth answer; a member with an unchanged notice sends only
     * setLimits, a count of 1.
     */
    public void saveSettings() {
        if (!isInputValid()) {
            return;
        }
        showProgress(R.string.xhalo_task_invite_common_contact_waiting);
        // Reset so the count covers only this batch of requests.
        pendingCount.set(0);
        // The limits are sent on every save, even when type and attr did not change.
        mGroup.setLimits(getType(), getAttr());//设置相关参数
        pendingCount.incrementAndGet();
        if (role == 0) {
            // groupInfo.groupName must be non-null here; the name is sent only when the input
            // differs from it.
            if (!groupInfo.groupName.equals(getName())) {
                mGroup.joinGroup(getName());//设置群名
                pendingCount.incrementAndGet();
            } else {
                nameUpdated = true;
            }
            // The extension JSON, with any uploaded avatar URL, is sent on every owner save.
            mGroup.setName(getGroupExtension().toJsonString());//设置扩展信息
            pendingCount.incrementAndGet();
        } else {
            // for non-owner user, name and extension can not be set.
            // They are not in pending work queue,
            // So just mark as updated for consistency implementation.
            nameUpdated = true;
            extensionUpdated = true;
        }
        // A null stored introduction counts as changed, so the notice is sent even if the input is
        // empty too.
        if (groupInfo.groupIntroduce != null && groupInfo.groupIntroduce.equals(getNotice())) {
            introUpdated = true;
        } else {
            mGroup.sendInvite(getNotice(), 16, 0L);//设置家族公告
            pendingCount.incrementAndGet();
        }
    }

    /**
     * Reads "group_gid" and "role"; with a nonzero id it requires a "SimpleGroupInfo" parcelable
     * extra and fills the inputs from it without a server query.
     */
    public void applyIntent(Intent intent) {
        groupId = intent.getLongExtra("group_gid", 0L);
        role = intent.getIntExtra("role", 0);
        if (groupId != 0L) {
            mGroup = GroupInfoFetcher.getInstance(AppContext.getContext()).getGroup(groupId);
            registerListener(mGroup);
            mGroup.dismiss();
            groupInfo = (SimpleGroupInfo) intent.getParcelableExtra("SimpleGroupInfo");
            groupExtension = GroupExtension.revertJson(groupInfo.extension);
            showAvatarUrl(groupExtension.logoUrl);
            nameInput.setText(groupInfo.groupName);
            if ((DebugFlags.enabled && mode == 1) || role != 0) {
                // 版本开关下的家族模式与群成员都不可以修改名字
                nameInput.setEnabled(false);
            }
            noticeInput.setText(groupInfo.groupIntroduce);
        }
    }

    /**
     * Locks the screen: name, notice, setting and member-limit items and the avatar stop accepting
     * edits, and the items' right-hand texts turn grey.
     */
    public void showAvatarPicker() {
        // 屏蔽群成员一切修改权限
        nameInput.setEnabled(false);
        noticeInput.setEnabled(false);
        settingItem.setClickable(false);
        settingItem.setItemEditable(false);
        settingItem.getRightTextView().setTextColor(Color.GRAY);
        peopleLimitItem.setItemEditable(false);
        peopleLimitItem.getRightTextView().setTextColor(Color.GRAY);
        avatarLayout.setClickable(false);
    }

    /**
     * Binds the group as applyIntent does, but the inputs are filled later, when
     * FamilyInfoCallback receives the details for this one id.
     */
    public void fetchGroupInfo(Intent intent) {
        groupId = intent.getLongExtra("group_gid", 0L);
        role = intent.getIntExtra("role", 0);
        if (groupId != 0L) {
            mGroup = GroupInfoFetcher.getInstance(AppContext.getContext()).getGroup(groupId);
            registerListener(mGroup);
            mGroup.dismiss();
            long[] groupIds = new long[]{ groupId };
            try {
                GroupOutlet.queryGroupsDetail(groupIds, new FamilyInfoCallback(this));
            } catch (YYServiceUnboundException e) {
                // When the service is not bound the exception is only printed and the inputs stay
                // empty.
                e.printStackTrace();
            }
        }
    }

    private void registerListener(Group group) {
        groupListener = new GroupUpdateListener(this);
        group.registerListener(groupListener);
    }

    /**
     * Does nothing when the activity is gone or finishing; otherwise copies the current name,
     * extension JSON and notice into groupInfo and returns it under "simple_group_info" with
     * RESULT_OK before finishing.
     */
    final void initAvatar() {
        BaseActivity activity = getBaseActivity();
        if (activity == null || activity.isActivityDestroyed() || activity.isFinishing()) {
            return;
        }
        Intent data = new Intent();
        groupInfo.groupName = getName();
        groupInfo.extension = getGroupExtension().toJsonString();
        groupInfo.groupIntroduce = getNotice();
        data.putExtra("simple_group_info", groupInfo);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    public void showDissolveDialog() {
        final OptionDialog dialog = new OptionDialog(getActivity());
        dialog.setTitle("解散家族");
        dialog.setCancelText(getResources().getString(R.string.xhalo_cancel));
        dialog.setListener(new DissolveDialogListener(this));
        dialog.show();
    }

    /**
     * The request for groupId is answered through DissolveCallback; an unbound service only prints
     * the exception, so the screen stays open with no message.
     */
    final void dissolveGroup() {
        try {
            GroupOutlet.subscribeRoomEvents(groupId, new DissolveCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

}
