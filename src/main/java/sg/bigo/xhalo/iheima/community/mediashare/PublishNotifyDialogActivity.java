/*
 * Shows a dialog-style screen explaining why a video publish failed, based on the "key_reason"
 * intent extra. The positive button opens the local video list and the negative button only closes
 * the screen. The two setters show the button area and, when both buttons are visible, the divider
 * between them. Every close, including the one after either button is pressed, plays the dialog
 * dismiss animation.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;

public class PublishNotifyDialogActivity extends BaseActivity implements View.OnClickListener {
    protected TextView titleView;
    protected TextView messageView;
    protected Button negativeButton;
    protected Button positiveButton;
    protected CheckBox selectCheckBox;
    LinearLayout buttonLayout;
    View buttonDelimiter;
    protected int reason;// 0:failed因为可能有多种原因造成发布视频失败 -7：permission false -8 contain
                    // sensitive words
    public static final int BUTTON_POSITIVE = R.id.btn_positive;
    public static final int BUTTON_NEGATIVE = R.id.btn_negative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_layout_alert_dialog);

        titleView = (TextView) findViewById(R.id.tv_alert_title);
        messageView = (TextView) findViewById(R.id.tv_alert_long_message);
        buttonDelimiter = findViewById(R.id.v_delimit_btn);
        negativeButton = (Button) findViewById(R.id.btn_negative);
        positiveButton = (Button) findViewById(R.id.btn_positive);
        buttonLayout = (LinearLayout) findViewById(R.id.Layout_btn_alert);
        selectCheckBox = (CheckBox) findViewById(R.id.cb_selected);

        Intent intent = getIntent();
        if (intent != null) {
            reason = intent.getIntExtra("key_reason", 0);
        }

        // Reasons -7 and -8 get their own messages; every other value, including the default 0
        // when no extra is set, gets the generic retry message.
        if (reason == -7) {
            showMessage(getString(R.string.xhalo_community_mediashare_publish_fail_no_permission));
        } else if (reason == -8) {
            showMessage(getString(R.string.xhalo_community_mediashare_publish_fail_contain_sensitive_word));
        } else {
            showMessage(getString(R.string.xhalo_community_mediashare_publish_fail_recommend_retry));
        }
        setPositiveButton(getString(R.string.xhalo_community_mediashare_open_local_videos), this);
        // Passing null makes the setter use this activity as the listener, so the negative button
        // goes to onClick and just finishes.
        setNegativeButton(getString(R.string.xhalo_community_mediashare_not_handle), null);
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
    }

    public void showMessage(CharSequence message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        buttonLayout.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        // Whichever setter runs when the other button is already visible makes the divider show.
        if (negativeButton.getVisibility() == View.VISIBLE) {
            buttonDelimiter.setVisibility(View.VISIBLE);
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
            buttonDelimiter.setVisibility(View.VISIBLE);
        }

        negativeButton.setText(text);
        if (listener != null) {
            negativeButton.setOnClickListener(listener);
        } else {
            negativeButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons finish the screen; only the positive one first starts
        // LocalVideoListActivity.
        if (v.getId() == BUTTON_POSITIVE) {
            startActivity(new Intent(this, LocalVideoListActivity.class));
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.xhalo_dialog_push_up, R.anim.xhalo_dialog_dismiss);
    }
}
