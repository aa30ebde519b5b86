package sg.bigo.xhalo.iheima.impeach;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.protocol.userinfo.ExtraMsgItem;

/**
 * Report (impeach) of a user, a call, a group or a room. "extra_type" is the scene (1 chat, 2
 * profile, 101 group, 201 room); the reported things come as strings in "extra_peer_uid",
 * "extra_chat_id", "extra_call_type", "extra_phone_number", "extra_time", "extra_group_id" and
 * "extra_room_id", each sent tagged with its kind (1, 9, 10, 11, 12, 7, 8). The checked reasons
 * are sent as a bit mask (porn 1, cheat 2, abuse 4, ads 8, politics 0x10) with the remark.
 */
public class ImpeachActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = ImpeachActivity.class.getSimpleName();

    public static final int REASON_PORN = 1;
    public static final int REASON_CHEAT = 2;
    public static final int REASON_ABUSE = 4;
    public static final int REASON_AD = 8;
    public static final int REASON_POLITICS = 0x10;

    private CheckBox pornCheckBox;
    private CheckBox cheatCheckBox;
    private CheckBox abuseCheckBox;
    private CheckBox adCheckBox;
    private CheckBox politicsCheckBox;
    private TextView remarkText;

    /**
     * 0 when the intent has no "extra_type".
     */
    int reportType;
    String remark;
    /**
     * Filled once in onCreate, in the order of the addTarget calls; absent or empty extras add
     * nothing.
     */
    final List<ExtraMsgItem> targets = new ArrayList<ExtraMsgItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_impeach);
        View outside = findViewById(R.id.ll_impeach_outside);
        pornCheckBox = (CheckBox) findViewById(R.id.item_impeach_porn);
        cheatCheckBox = (CheckBox) findViewById(R.id.item_impeach_cheat);
        abuseCheckBox = (CheckBox) findViewById(R.id.item_impeach_abuse);
        adCheckBox = (CheckBox) findViewById(R.id.item_impeach_ad);
        politicsCheckBox = (CheckBox) findViewById(R.id.item_impeach_politics);
        remarkText = (TextView) findViewById(R.id.item_impeach_remark);
        View picEvidence = findViewById(R.id.item_impeach_pic_evidence);
        Button submitButton = (Button) findViewById(R.id.item_impeach_summit);

        outside.setOnClickListener(this);
        remarkText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Pictures as evidence are not sent by this screen.
        if (picEvidence != null) {
            picEvidence.setVisibility(View.GONE);
        }

        reportType = getIntent().getIntExtra("extra_type", 0);
        // 201 is a room report.
        if (reportType == 201) {
            // A room is reported for sexual fraud rather than porn, and has no cheat reason.
            pornCheckBox.setText("色情欺诈");
            hide(R.id.view_divider_impeach_cheat);
            hide(R.id.ll_more);
            cheatCheckBox.setVisibility(View.GONE);
        }
        addTarget(1, "extra_peer_uid");
        addTarget(9, "extra_chat_id");
        addTarget(10, "extra_call_type");
        addTarget(11, "extra_phone_number");
        addTarget(12, "extra_time");
        addTarget(7, "extra_group_id");
        addTarget(8, "extra_room_id");
    }

    private void hide(int id) {
        View v = findViewById(id);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Only extras with text are sent, each tagged with its kind.
     */
    private void addTarget(int kind, String extra) {
        String value = getIntent().getStringExtra(extra);
        if (!TextUtils.isEmpty(value)) {
            targets.add(new ExtraMsgItem(kind, value));
        }
    }

    /** The checked reasons as a bit mask. */
    final int reasonMask() {
        int mask = 0;
        if (pornCheckBox.isChecked()) {
            mask |= REASON_PORN;
        }
        // A hidden box counts as unchecked, so a room report never carries the cheat bit.
        if (cheatCheckBox.isChecked() && cheatCheckBox.getVisibility() == View.VISIBLE) {
            mask |= REASON_CHEAT;
        }
        if (abuseCheckBox.isChecked()) {
            mask |= REASON_ABUSE;
        }
        if (adCheckBox.isChecked()) {
            mask |= REASON_AD;
        }
        if (politicsCheckBox.isChecked()) {
            mask |= REASON_POLITICS;
        }
        return mask;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_impeach_outside) {
            finish();
        } else if (id == R.id.item_impeach_remark) {
            editRemark();
        } else if (id == R.id.item_impeach_summit) {
            int mask = reasonMask();
            // At least one reason is required; with none a toast asks for one and nothing is sent.
            if (mask == 0) {
                Toast.makeText(this, R.string.xhalo_impeach_select_reason_tip, Toast.LENGTH_SHORT).show();
                return;
            }
            // remark stays null until the remark dialog is confirmed; submitReport sends "" then.
            submitReport(reportType, mask, remark, targets);
        }
    }

    private void editRemark() {
        final EditText input = new EditText(this);
        input.setText(remark == null ? "" : remark);
        // Puts the cursor after the existing remark.
        input.setSelection(input.getText().length());
        new AlertDialog.Builder(this)
                .setTitle(R.string.xhalo_impeach_remark)
                .setView(input)
                .setPositiveButton(R.string.xhalo_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed; an empty remark shows the placeholder label again.
                        remark = input.getText().toString().trim();
                        remarkText.setText(TextUtils.isEmpty(remark) ? getString(R.string.xhalo_impeach_remark) : remark);
                    }
                })
                .setNegativeButton(R.string.xhalo_cancel, null)
                .show();
    }

    /** Sends the report; without the module's service a toast says there is no network. */
    public void submitReport(int type, int reasons, String remark, List<ExtraMsgItem> targets) {
        // Checked first for a quick toast; the catch below covers an unbind between this check and
        // the call.
        if (!YYGlobals.isBound()) {
            Toast.makeText(this, R.string.xhalo_no_network_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            UserServiceOutlets.impeach(type, reasons, remark == null ? "" : remark, targets,
                    new ImpeachResultCallback(getApplicationContext()));
            // Closes only once the report is handed over; the result is told by a toast on the
            // application context.
            finish();
        } catch (YYServiceUnboundException e) {
            Toast.makeText(this, R.string.xhalo_no_network_connection, Toast.LENGTH_SHORT).show();
        }
    }
}
