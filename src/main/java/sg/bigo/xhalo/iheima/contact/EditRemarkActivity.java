/*
 * Lets the user edit the remark shown for one contact, whose uid arrives as "extra_bid" and whose
 * current remark arrives as "extra_remark" to prefill the field. The topbar's right "finish" view
 * is the only click source, and it drives onClick. There the trimmed input is compared with the
 * original and with the contact's name, and then the activity either cancels, warns, or sends an
 * update and returns the new remark. Input length is capped by a resource value that the length
 * indicator also shows, and RemarkInputFilter filters input after that cap.
 */
package sg.bigo.xhalo.iheima.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.xhalo.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

public class EditRemarkActivity extends BaseActivity implements View.OnClickListener {

    private MutilWidgetRightTopbar topbar;

    private ClearableEditText remarkInput;
    private EditTextLengthIndicate lengthIndicator; // 字数显示

    /**
     * Stays null when the intent carries no remark or an empty one; onClick treats null and empty
     * the same way.
     */
    private String originalRemark;
    /**
     * The contact's uid taken from the intent; it is 0 when "extra_bid" is missing.
     */
    int contactBid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_edit_remark);

        getWindow().setBackgroundDrawable(null);
        View view = View.inflate(this, R.layout.xhalo_topbar_right_textview, null);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(getString(R.string.xhalo_friend_profile_set_alias));
        topbar.addRightView(view, true);

        TextView tv = (TextView) view.findViewById(R.id.right_single_txt);
        tv.setText(R.string.xhalo_finish);
        view.setOnClickListener(this);

        lengthIndicator = (EditTextLengthIndicate) findViewById(R.id.tv_indicate);
        remarkInput = (ClearableEditText) findViewById(R.id.et_input);

        int maxLength = getResources().getInteger(R.integer.xhalo_length_remark);
        // The indicator and the LengthFilter below use the same maxLength, so the count shown and
        // the hard cap stay in step.
        lengthIndicator.bindEditText(remarkInput, maxLength);

        InputFilter limitFilter = new RemarkInputFilter(this);
        // Filters run in array order, so the LengthFilter truncates input before RemarkInputFilter
        // sees it.
        remarkInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength),
                limitFilter});
        contactBid = getIntent().getIntExtra("extra_bid", 0);
        String remark = getIntent().getStringExtra("extra_remark");
        if (!TextUtils.isEmpty(remark)) {
            remarkInput.setText(remark);
            originalRemark = remark;
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // Refreshes the topbar again once the service connection is up.
        topbar.refresh();
    }

    @Override
    public void onClick(View view) {
        // Trimming means whitespace-only input counts as empty, and " Bob " compares equal to an
        // original of "Bob".
        String remark = remarkInput.getText().toString().trim();
        // Here && binds tighter than ||, so the activity cancels when both values are empty or
        // when they are equal. The first clause is needed because TextUtils.equals(null, "") is
        // false, and a missing original with empty input must still cancel.
        if (TextUtils.isEmpty(originalRemark) && TextUtils.isEmpty(remark)
                || TextUtils.equals(originalRemark, remark)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        ContactInfoStruct contact = ContactInfoUtils.getContactInfoByUid(this, contactBid);
        // A remark equal to the contact's current name only shows a toast and keeps the screen
        // open. If the contact is not found locally, contact is null and the update goes ahead.
        if (contact != null && TextUtils.equals(remark, contact.name)) {
            Toast.makeText(this, R.string.xhalo_tip_set_duplicate_remark, Toast.LENGTH_SHORT)
                    .show();
        } else {
            try {
                // The result is set to OK right after the request is issued, without waiting for
                // the callback; if the service is unbound the caller gets CANCELED instead.
                UserServiceOutlets.updateBuddyRemark(contactBid, remark, new RemarkUpdateCallback(this, remark));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
                finish();
                return;
            }

            // The trimmed remark goes back under the same "extra_remark" key the activity was
            // started with.
            final Intent intent = new Intent();
            intent.putExtra("extra_remark", remark);
            setResult(RESULT_OK, intent);

            finish();
        }
    }

}
