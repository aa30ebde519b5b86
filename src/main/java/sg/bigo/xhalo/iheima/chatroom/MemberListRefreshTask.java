/*
 * Runnable posted by MemberListRefreshListener when there is no next page; it redraws the members,
 * then marks the pull complete.
 */
package sg.bigo.xhalo.iheima.chatroom;

class MemberListRefreshTask implements Runnable {
    final MemberListRefreshListener owner;

    MemberListRefreshTask(MemberListRefreshListener master) {
        this.owner = master;
    }

    @Override
    public void run() {
        owner.fragment.refreshMembers();
        owner.fragment.memberListView.onRefreshComplete();
    }
}
