/*
 * Shows a fixed notice screen for an overdue group QR code: it inflates the layout and sets the
 * topbar title from resources, and has no other behavior.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.os.Bundle;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

public class GroupQrCodeOverDueActivity extends BaseActivity {
    private DefaultRightTopBar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_group_qrcode_overdue);

        topbar = (DefaultRightTopBar)findViewById(R.id.tb_topbar);
        topbar.setTitle(getResources().getString(R.string.xhalo_group_qrcode_overdue_title));

    }
}
