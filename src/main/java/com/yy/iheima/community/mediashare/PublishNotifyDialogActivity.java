/*
 * Shows a dialog-styled screen after a failed video publish, choosing its message from the
 * "key_reason" intent extra. The positive button opens the local video list and the negative one
 * just closes the screen; each click then finishes with a dialog animation. The two button setters
 * reveal the button bar, and they show the divider once both buttons are visible.
 */
package com.yy.iheima.community.mediashare;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.yymeet.R;

public class PublishNotifyDialogActivity extends BaseActivity implements OnClickListener
{
    protected TextView titleView;
    protected TextView messageView;
    protected Button positiveButton;
    protected Button negativeButton;
    protected CheckBox checkBox;
    /**
     * Defaults to 0 when the extra is missing, which falls into the generic retry message.
     */
    protected int reason;

    View buttonDivider;
    LinearLayout buttonLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_alert_dialog);

        titleView = (TextView)findViewById(R.id.tv_alert_title);
        messageView = (TextView)findViewById(R.id.tv_alert_long_message);
        buttonDivider = findViewById(R.id.v_delimit_btn);
        negativeButton = (Button)findViewById(R.id.btn_negative);
        positiveButton = (Button)findViewById(R.id.btn_positive);
        buttonLayout = (LinearLayout)findViewById(R.id.Layout_btn_alert);
        checkBox = (CheckBox)findViewById(R.id.cb_selected);

        Intent intent = getIntent();
        if (intent != null) {
            reason = intent.getIntExtra("key_reason", 0);
        }

        // -7 maps to the no-permission text, -8 to the sensitive-word text, and any other code to
        // the retry suggestion.
        if(reason == -7) {
            setMessage(getString(R.string.community_mediashare_publish_fail_no_permission));
        } else if (reason == -8) {
            setMessage(getString(R.string.community_mediashare_publish_fail_contain_sensitive_word));
        } else {
            setMessage(getString(R.string.community_mediashare_publish_fail_recommend_retry));
        }

        setPositiveButton(getString(R.string.community_mediashare_open_local_videos), this);
        // A null listener makes the activity itself handle the click, which only finishes.
        setNegativeButton(getString(R.string.community_mediashare_not_handle), null);
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

    }

    public void setMessage(CharSequence message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        buttonLayout.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);

        // The divider appears only if the other button is already visible; whichever setter runs
        // second shows it, so call order does not matter.
        if(negativeButton.getVisibility() == View.VISIBLE)
            buttonDivider.setVisibility(View.VISIBLE);
        positiveButton.setText(text);
        if(listener != null)
            positiveButton.setOnClickListener(listener);
        else
            positiveButton.setOnClickListener(this);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        buttonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);

        if(positiveButton.getVisibility() == View.VISIBLE)
            buttonDivider.setVisibility(View.VISIBLE);
        negativeButton.setText(text);
        if(listener != null)
            negativeButton.setOnClickListener(listener);
        else
            negativeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Only the positive button opens the local video list; every click handled here finishes
        // the screen.
        if(viewId == R.id.btn_positive) {
            Intent recomIntent = new Intent(this, LocalVideoListActivity.class);
                startActivity(recomIntent);
        }

        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish applies the dismiss animation on every path that finishes, including
        // the back key.
        overridePendingTransition(R.anim.dialog_push_up, R.anim.dialog_dismiss);
    }
}
