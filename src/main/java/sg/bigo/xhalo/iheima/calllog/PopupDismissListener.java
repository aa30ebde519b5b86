package sg.bigo.xhalo.iheima.calllog;

import android.widget.PopupWindow;

import sg.bigo.xhalo.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CallLogFragment fragment;

    PopupDismissListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // The expand icon returns to its collapsed image however the popup was closed.
        if (fragment.rightMenuButton != null) {
            fragment.rightMenuButton.setImageResource(R.drawable.xhalo_btn_can_expand);
        }
    }
}
