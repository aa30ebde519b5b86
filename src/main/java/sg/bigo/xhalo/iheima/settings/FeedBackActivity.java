package sg.bigo.xhalo.iheima.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

/**
 * Feedback: a subject and a text, sent as a message to the official account (uid 10000), whose
 * staff answer in that chat. "Send" works once both are typed.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    /** The official account that takes feedback. */
    static final int OFFICIAL_UID = 10000;

    EditText titleEdit;
    EditText detailEdit;
    Button commitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_feedback);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // The form goes into the layout's first child when that is a ViewGroup, else straight into
        // the content view.
        ViewGroup root = content.getChildCount() > 0 && content.getChildAt(0) instanceof ViewGroup
                ? (ViewGroup) content.getChildAt(0) : content;
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels; e.g. density 2.0 gives 32.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        titleEdit = new EditText(this);
        titleEdit.setSingleLine(true);
        detailEdit = new EditText(this);
        detailEdit.setMinLines(5);
        commitButton = new Button(this);
        commitButton.setText(android.R.string.ok);
        // Off until both fields hold text; the watcher below turns it on.
        commitButton.setEnabled(false);
        commitButton.setOnClickListener(this);
        box.addView(titleEdit);
        box.addView(detailEdit);
        box.addView(commitButton);
        root.addView(box);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // One watcher for both fields, so either edit re-checks both.
                commitButton.setEnabled(canSend(titleEdit.getText(), detailEdit.getText()));
            }
        };
        titleEdit.addTextChangedListener(watcher);
        detailEdit.addTextChangedListener(watcher);
    }

    /** Fixes the subject of the message (the user then only writes the text). */
    protected void presetSubject(String subject) {
        // The subject must be non-blank, or canSend keeps "Send" off since the locked field cannot
        // be edited.
        titleEdit.setText(subject);
        titleEdit.setEnabled(false);
        detailEdit.requestFocus();
    }

    /**
     * Blank or whitespace-only text, or null, counts as empty.
     */
    static boolean canSend(CharSequence title, CharSequence detail) {
        return !TextUtils.isEmpty(title == null ? null : title.toString().trim())
                && !TextUtils.isEmpty(detail == null ? null : detail.toString().trim());
    }

    /** The message text: the subject in brackets, then the text. */
    static String compose(String title, String detail) {
        // Both parts are trimmed; e.g. " Bug " and "crash\n" give "[Bug] crash".
        return "[" + title.trim() + "] " + detail.trim();
    }

    @Override
    public void onClick(View v) {
        // Checked again here, not only through the button's enabled state.
        if (v != commitButton || !canSend(titleEdit.getText(), detailEdit.getText())) {
            return;
        }
        String text = compose(titleEdit.getText().toString(), detailEdit.getText().toString());
        try {
            YYMessage message = new YYMessage();
            message.content = text;
            message.chatId = ChatUtils.toUnsignedLong(OFFICIAL_UID);
            message.uid = ConfigServiceProxy.getUid();
            message.direction = 0;
            message.time = System.currentTimeMillis();
            // On a failed send the screen stays open with the text, so the user can retry.
            if (MessageOutlet.sendMessage(message) < 0) {
                Toast.makeText(this, R.string.xhalo_sending_request_failed, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (YYServiceUnboundException e) {
            Toast.makeText(this, R.string.xhalo_sending_request_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The keyboard is hidden before the window goes.
        hideKeyboard(detailEdit);
        finish();
    }
}
