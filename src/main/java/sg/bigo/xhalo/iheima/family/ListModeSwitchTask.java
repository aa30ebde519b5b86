/*
 * Switches the detail list by mode: modes 0 and 1 show the member adapter in that mode with the
 * activity handling item clicks, mode 2 shows the empty adapter with clicks turned off, and any
 * other mode changes nothing.
 */
package sg.bigo.xhalo.iheima.family;

class ListModeSwitchTask implements Runnable {
    final FamilyDetailInfoActivity activity;
    final int mode;

    ListModeSwitchTask(FamilyDetailInfoActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
            case 1:
                activity.listView.setAdapter(activity.memberAdapter);
                activity.memberAdapter.setMode(mode);
                activity.listView.setOnItemClickListener(activity);
                break;
            case 2:
                activity.listView.setAdapter(activity.emptyAdapter);
                activity.listView.setOnItemClickListener(null);
                break;
        }
    }
}
