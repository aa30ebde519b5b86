package sg.bigo.xhalo.iheima.find;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import sg.bigo.xhalo.iheima.FragmentTabs;

/**
 * Forwards the top bar's left button to the host when it is a FragmentTabs; any other host ignores
 * the tap.
 */
class TopBarBackListener implements View.OnClickListener {
    final FindFragment fragment;

    TopBarBackListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity a = fragment.getActivity();
        if (a instanceof FragmentTabs) {
          ((FragmentTabs) a).onTopBarLeftClicked();
        }
    }
}
