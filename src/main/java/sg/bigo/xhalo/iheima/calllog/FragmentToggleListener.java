/*
 * Click handler that toggles the fragment's add menu. Any state of addMenuLayout other than
 * VISIBLE, such as GONE or INVISIBLE, opens the menu, and VISIBLE closes it.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.view.View;

class FragmentToggleListener implements View.OnClickListener {

    final CallLogFragment fragment;

    FragmentToggleListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.addMenuLayout.getVisibility() != View.VISIBLE) {
            fragment.showAddMenu();
        } else {
            fragment.hideAddMenu();
        }
    }
}
