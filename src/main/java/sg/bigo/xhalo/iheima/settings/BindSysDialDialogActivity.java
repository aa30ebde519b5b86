/*
 * Activity laid out as an alert dialog that offers to bind the app to the system dialer. onCreate
 * fills in the message and both buttons, and every button click ends in onClick, which finishes
 * the activity. Only the positive button first sends the bind broadcast, stores the bind flag in
 * prefs and reports a HiidoSDK event. The title, message and button setters each make their part
 * of the layout visible as they are used.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.bindSys.BindStateReceive;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import com.yy.hiidostatis.api.HiidoSDK;

public class BindSysDialDialogActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Public ids of the two dialog buttons, equal to the layout ids that onClick compares against.
     */
    public static final int positiveButtonId = R.id.btn_positive;
    public static final int negativeButtonId = R.id.btn_negative;

    protected TextView titleView;
    protected TextView messageView;
    protected Button negativeButton;
    protected Button positiveButton;
    protected CheckBox checkBox;

    LinearLayout buttonLayout;
    View dividerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xhalo_layout_alert_dialog);
        titleView = (TextView) findViewById(R.id.tv_alert_title);
        messageView = (TextView) findViewById(R.id.tv_alert_long_message);
        dividerView = findViewById(R.id.v_delimit_btn);
        negativeButton = (Button) findViewById(R.id.btn_negative);
        positiveButton = (Button) findViewById(R.id.btn_positive);

        buttonLayout = (LinearLayout) findViewById(R.id.Layout_btn_alert);

        checkBox = (CheckBox) findViewById(R.id.cb_selected);

        setMessage(R.string.xhalo_bind_system_dial_dlg_info);
        setPositiveButton(getString(R.string.xhalo_bind_system_dial_dlg_button), this);
        // A null listener makes the cancel button fall back to this activity, so cancel just
        // finishes.
        setNegativeButton(getString(android.R.string.cancel), null);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
    }

    /**
     * Explicit broadcast to BindStateReceive with the bind action and extra_is_reload=true. The
     * pref is set right after sending, without waiting for the receiver.
     */
    private void sendBindBroadcast() {
        Intent bindState = new Intent(this, BindStateReceive.class);
        bindState.setAction("sg.bigo.xhalo.ACTION_BIND_SYSTEM_ICON");
        bindState.putExtra("extra_is_reload", true);
        sendBroadcast(bindState);
        AppPrefs.setBindSysDial(this, true);
    }

    /**
     * Overrides Activity.setTitle to write into the dialog's own title view and make it visible.
     */
    @Override
    public void setTitle(int resId) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setMessage(int resid) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(resid);
    }

    /**
     * The divider appears only once both buttons are visible, so whichever setter runs second
     * turns it on. In onCreate the positive button is set while the negative is still hidden, so
     * there is no divider yet; setNegativeButton then sees the positive button visible and shows
     * it. A null listener routes clicks to onClick here.
     */
    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        buttonLayout.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        if (negativeButton.getVisibility() == View.VISIBLE) {
            dividerView.setVisibility(View.VISIBLE);
        }
        positiveButton.setText(text);
        if (listener != null) {
            positiveButton.setOnClickListener(listener);
        } else {
            positiveButton.setOnClickListener(this);
        }
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        buttonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        if (positiveButton.getVisibility() == View.VISIBLE) {
            dividerView.setVisibility(View.VISIBLE);
        }
        negativeButton.setText(text);
        if (listener != null) {
            negativeButton.setOnClickListener(listener);
        } else {
            negativeButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the positive button has a side effect; any other id, the negative button included,
        // goes straight to finish.
        switch (view.getId()) {
            case R.id.btn_positive:
                sendBindBroadcast();
                HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "BindSystemDialOkButtonDialog", null);
                break;
        }
        finish();
    }
}
