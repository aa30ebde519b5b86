package sg.bigo.xhalo.iheima.chat;

import java.util.List;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.GetGroupNoticeListener;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupNoticeResInfo;

/**
 * One page of notices for GroupNoticeListActivity: replaces or extends the list on the UI thread,
 * moves the page cursor to the last notice and ends the loading state.
 */
class NoticeListCallback extends GetGroupNoticeListener.Stub {
    final GroupNoticeListActivity activity;
    /** True when the page starts the list again (first load or pull-to-refresh). */
    final boolean replace;

    NoticeListCallback(GroupNoticeListActivity activity, boolean replace) {
        this.activity = activity;
        this.replace = replace;
    }

    @Override
    public void onGroupNoticeReceived(long groupId, byte type, final List<GroupNoticeResInfo> list) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishedOrFinishing()) {
                    return;
                }
                if (replace) {
                    activity.adapter.clear();
                }
                if (list != null && !list.isEmpty()) {
                    activity.adapter.addAll(list);
                    // The next page is asked for after the time of the last notice shown.
                    activity.lastId = list.get(list.size() - 1).time;
                }
                // A page shorter than the page size (10) is the last one.
                activity.noMore = list == null || list.size() < 10;
                activity.adapter.notifyDataSetChanged();
                GroupNoticeListActivity.finishLoadingOf(activity, replace);
            }
        });
    }

    @Override
    public void onError(final int code) {
        LevelLogUtil.warn(GroupNoticeListActivity.TAG, "load group notices failed, code:" + code);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishedOrFinishing()) {
                    GroupNoticeListActivity.finishLoadingOf(activity, replace);
                }
            }
        });
    }
}
