/*
 * Makes the member adapter rebuild its rows from its own current member list when run.
 */
package sg.bigo.xhalo.iheima.family;

class MemberRefreshTask implements Runnable {
    final FamilyDetailInfoMemberAdapter adapter;

    MemberRefreshTask(FamilyDetailInfoMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.refreshMembers(adapter.memberList);
    }
}
