package com.yy.iheima.community.mediashare;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.yy.yymeet.R;
import com.yy.iheima.BaseActivity;

/**
 * Edits the text of a banner over the video: the text comes in as "key_text"; "done" (or the
 * keyboard's done key) hands the new text to the listener set before starting this screen.
 */
public class FloatingEditActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    /** Told the edited text. */
    public interface OnTextEditListener {
        void onTextEdited(String text);
    }

    /**
     * Static so it can be set before the screen starts; only one listener is held at a time.
     */
    private static WeakReference<OnTextEditListener> textListener;

    private EditText input;

    /** Set before starting the screen; held weakly, so the screen that set it may go away. */
    public static void setOnTextEditListener(OnTextEditListener listener) {
        // Passing null clears the listener.
        textListener = listener == null ? null : new WeakReference<OnTextEditListener>(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_floating_edit);
        input = (EditText) findViewById(R.id.et_input);
        String text = getIntent().getStringExtra("key_text");
        if (text != null) {
            input.setText(text);
            // The cursor goes to the end of the given text.
            input.setSelection(input.length());
        }
        input.setOnEditorActionListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        done();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the done key, so the keyboard does not act on it too.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            done();
            return true;
        }
        return false;
    }

    private void done() {
        // If the listener was never set or has been collected, the text is dropped but the screen
        // still closes.
        OnTextEditListener listener = textListener == null ? null : textListener.get();
        if (listener != null) {
            listener.onTextEdited(input.getText().toString());
        }
        finish();
    }
}
