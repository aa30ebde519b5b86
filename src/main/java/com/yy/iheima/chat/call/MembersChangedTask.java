package com.yy.iheima.chat.call;

/**
 * Redraws the member pages of the group-call screen after the group's or the call's members
 * changed: the current page is kept in range, and its title follows.
 */
class MembersChangedTask implements Runnable {
    final GroupCallActivity activity;

    MembersChangedTask(GroupCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.membersPageAdapter == null) {
            return;
        }
        activity.membersPageAdapter.notifyDataSetChanged();
        // The page count may have shrunk, so the position is brought into range before the
        // indicator and title read it.
        activity.ensurePagePosition();
        activity.pageIndicator.notifyDataSetChanged();
        activity.updatePage(activity.curPagePos);
    }
}
