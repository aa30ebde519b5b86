package sg.bigo.xhalo.iheima.calllog;

import sg.bigo.xhalo.iheima.widget.dialog.ItemChoiceListener;

/**
 * Told by the add menu of the call-log top bar (CallLogMenuAdapter, which carries out the picked
 * item) that an item was picked: the menu closes.
 */
final class AddMenuItemListener implements ItemChoiceListener {
    final CallLogFragment fragment;

    AddMenuItemListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int index) {
        // The popup may never have been made or may already be closed. Then a pick does nothing
        // here.
        if (fragment.menuPopup != null && fragment.menuPopup.isShowing()) {
            fragment.menuPopup.dismiss();
        }
    }
}
