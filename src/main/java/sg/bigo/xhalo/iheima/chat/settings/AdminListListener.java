package sg.bigo.xhalo.iheima.chat.settings;

/**
 * The cancel button of an admin row: asks whether to take the admin role away.
 */
class AdminListListener implements AdminListAdapter.OnAdminItemSelectedListener {
    final GroupManageAdminActivity activity;

    AdminListListener(GroupManageAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        // Only the row index is handed on. cancelAdmin asks first, so nothing is taken away by
        // this click alone.
        activity.cancelAdmin(position);
    }
}
