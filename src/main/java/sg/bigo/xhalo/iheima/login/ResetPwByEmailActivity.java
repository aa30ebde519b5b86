/*
 * Shows the email password-reset form. It has an email field, an OK button enabled only while the
 * trimmed email is non-empty, and a clickable link that hands off to the SMS reset flow through
 * FoundBySmsCallback. Touching the background moves focus to the layout and hides the keyboard.
 */
package sg.bigo.xhalo.iheima.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.CallbackClickableSpan;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

public class ResetPwByEmailActivity extends BaseActivity {

    LinearLayout rootLayout;
    ClearableEditText emailInput;
    private TextView foundBySmsView;
    Button okButton;

    private InputMethodManager inputMethodManager;
    private DefaultRightTopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xhalo_layout_reset_password_by_email);

        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.xhalo_reset_pw_by_email_title);

        rootLayout = (LinearLayout) findViewById(R.id.background);
        // Focusing the layout takes focus off the email field before the keyboard is hidden.
        // Returns false so the touch is not consumed.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.background) {
                    rootLayout.setFocusable(true);
                    rootLayout.setFocusableInTouchMode(true);
                    rootLayout.requestFocus();
                    hideKeyboard(getCurrentFocus());
                }
                return false;
            }
        });

        emailInput = (ClearableEditText) findViewById(R.id.et_email);
        emailInput.requestFocus();
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so an email made only of spaces keeps the button disabled.
                okButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });

        okButton = (Button) findViewById(R.id.btn_ok);
        // Sets the starting state before any text change has fired the watcher above.
        okButton.setEnabled(!TextUtils.isEmpty(emailInput.getText().toString()));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        foundBySmsView = (TextView) findViewById(R.id.tv_found_by_sms);
        final String str = getString(R.string.xhalo_found_by_sms);
        // Turns the whole label into a clickable span whose callback receives this activity.
        CallbackClickableSpan.setClickableText(foundBySmsView, str, new FoundBySmsCallback(this));
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }
}
