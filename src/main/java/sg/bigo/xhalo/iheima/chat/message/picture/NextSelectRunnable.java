/*
 * UI-thread step taken when a next load reports -1. It attaches the pager adapter and shows page
 * 0, but only if no earlier batch has attached the adapter; otherwise the pager is left untouched.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

class NextSelectRunnable implements Runnable {
    final NextLoadCallback owner;

    NextSelectRunnable(NextLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(!this.owner.activity.adapterSet) {
            this.owner.activity.adapterSet = true;
            this.owner.activity.viewPager.setAdapter(this.owner.activity.pagerAdapter);
            this.owner.activity.viewPager.setCurrentItem(0, false);
        }

    }
}
