/*
 * Redraws the member activity's adapter, reached through the op listener that posts this runnable.
 */
package sg.bigo.xhalo.iheima.contact;

class NotifyAdapterRunnable implements Runnable {

    final GroupMemberOpListener host;
    
    NotifyAdapterRunnable(GroupMemberOpListener grp) {
        host = grp;
    }
    
    @Override
    public void run() {
        host.activity.adapter.notifyDataSetChanged();
    }
}
