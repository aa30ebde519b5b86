package sg.bigo.xhalo.iheima.chat.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import sg.bigo.xhalo.R;

/**
 * The text input bar of a chat: the text box and its send button. A tap on send hands the text,
 * with the send tag given last, to the listener.
 */
public class InputView extends LinearLayout implements View.OnClickListener {

    /** Told the text to send. */
    public interface InputViewListener {
        void onTextSend(String text, int tag);
    }

    private InputViewListener listener;
    private EditText editText;
    private View sendButton;
    private int sendTag;

    public InputView(Context context) {
        super(context);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * Binds only while editText is null, so repeated calls are harmless. getEditText calls it in
     * case that comes before onFinishInflate.
     */
    private void bindViews() {
        if (editText == null) {
            editText = (EditText) findViewById(R.id.edt_input_text);
            sendButton = findViewById(R.id.btn_send);
            // A layout without btn_send gets no click listener, so it never sends.
            if (sendButton != null) {
                sendButton.setOnClickListener(this);
            }
        }
    }

    public void setListener(InputViewListener listener) {
        this.listener = listener;
    }

    /** The tag handed with the next texts sent. */
    public void setSendTag(int tag) {
        this.sendTag = tag;
    }

    public EditText getEditText() {
        bindViews();
        return editText;
    }

    /** Sends what was typed, unless it is only blanks. */
    @Override
    public void onClick(View v) {
        // Nothing is sent until the text box is bound and a listener is set.
        if (editText == null || listener == null) {
            return;
        }
        String text = editText.getText().toString();
        // Text of only blanks is not sent. Other text is sent as typed, untrimmed, and the box is
        // not cleared here.
        if (text.trim().length() > 0) {
            // sendTag is 0 until setSendTag is called.
            listener.onTextSend(text, sendTag);
        }
    }
}
