/*
 * Shows an alert-style screen whose message comes from the launching intent's "message" extra,
 * with an OK button and a cancel button. onCreate binds the layout's views, then fills in the
 * message and both buttons, and each setter makes its views visible as it goes. Both buttons end
 * up finishing the activity: the positive button gets this activity as its listener, and the
 * negative button falls back to it when given null.
 */
package sg.bigo.xhalo.iheima.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;

public class DeepLinkTipDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Ids of the two buttons in the shared alert layout, exposed so callers can match them against
     * a clicked view.
     */
    public static final int positiveButtonId = R.id.btn_positive;
    public static final int negativeButtonId = R.id.btn_negative;
    protected TextView titleView;
    protected TextView messageView;
    protected Button negativeButton;
    protected Button positiveButton;
    protected CheckBox checkBox;
    LinearLayout buttonLayout;
    View buttonDivider;
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_layout_alert_dialog);
        titleView = (TextView) findViewById(R.id.tv_alert_title);
        messageView = (TextView) findViewById(R.id.tv_alert_long_message);
        buttonDivider = findViewById(R.id.v_delimit_btn);
        negativeButton = (Button) findViewById(R.id.btn_negative);
        positiveButton = (Button) findViewById(R.id.btn_positive);
        buttonLayout = (LinearLayout) findViewById(R.id.Layout_btn_alert);
        checkBox = (CheckBox) findViewById(R.id.cb_selected);
        // A missing extra yields null, which setMessage still receives, so the message view
        // becomes visible with no text.
        message = getIntent().getStringExtra("message");
        setMessage(message);
        setPositiveButton(getString(R.string.xhalo_ok), this);
        // Passing null makes setNegativeButton register this activity, so cancel also reaches
        // onClick and finishes.
        setNegativeButton(getString(android.R.string.cancel), null);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both title setters make the title view visible on each call; onCreate calls neither, so the
     * title keeps the layout's own visibility unless a caller sets one.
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

    public void setMessage(CharSequence message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    /**
     * Shows the button row and this button. The divider is shown only when the other button is
     * already visible, so it appears on whichever of the two setters runs second. A null listener
     * falls back to this activity's onClick.
     */
    public void setPositiveButton(CharSequence text, View.OnClickListener l) {
        buttonLayout.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        if (negativeButton.getVisibility() == View.VISIBLE) {
            buttonDivider.setVisibility(View.VISIBLE);
        }
        positiveButton.setText(text);
        if (l != null) {
            positiveButton.setOnClickListener(l);
        } else {
            positiveButton.setOnClickListener(this);
        }
    }

    /**
     * Mirrors setPositiveButton for the negative button, including the divider check against the
     * positive button.
     */
    public void setNegativeButton(CharSequence text, View.OnClickListener l) {
        buttonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        if (positiveButton.getVisibility() == View.VISIBLE) {
            buttonDivider.setVisibility(View.VISIBLE);
        }
        negativeButton.setText(text);
        if (l != null) {
            negativeButton.setOnClickListener(l);
        } else {
            negativeButton.setOnClickListener(this);
        }
    }

    /**
     * Every click routed here, from either button, closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

}
