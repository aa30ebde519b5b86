/*
 * Dial panel that joins a phone-number EditText, a grid of KeyPadView keys and a new-contact
 * button. Key clicks go through onClick to editInput, where the shared PhoneNumberFormatter
 * rebuilds the text and cursor, and editInput writes both back to the field. setText then fires
 * this panel's TextWatcher callbacks, which toggle the button, pass formatted input to the
 * listeners and schedule a delayed region lookup. Handler classes in the package read its
 * package-private fields. Region lookups run only after setNumberLocTextView has supplied a view.
 */
package sg.bigo.xhalo.iheima.widget.keypad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.contact.files.RegionHelper;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.util.PhoneNumberFormatter;
import sg.bigo.xhalo.iheima.widget.PhoneEditText;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

public final class T9PanelView extends LinearLayout implements TextWatcher, View.OnClickListener {

    public static interface OnPhoneInputTouchListener {
        void onTouch(View v);
    }

    public static interface OnPhoneInputLongClickListener {
        void onInputLongClick(String input);
    }

    public static interface OnCreateContactListener {
        void onCreateContact(String input);
    }

    public interface OnPhoneInputChangedListener {
        void onInputChanged(String input);
    }

    public interface OnAfterTextChangedListener {
        void onAfterInput(String number);
    }

    /**
     * Must be a BaseActivity above API 10, because configureSoftInput casts it to reach the
     * window.
     */
    private Context context;
    private LinearLayout inputBar;
    private EditText phoneEditText;
    private ImageButton newContactButton;
    /**
     * When true, the new-contact button is hidden while the field is empty; when false, it stays
     * visible.
     */
    private boolean hideWhenEmpty;
    private KeyPadView keyPadView;
    /**
     * False until setToneEnabled(true) is called, so keys are silent by default.
     */
    private boolean toneEnabled;
    private ToneGenerator toneGenerator;
    /**
     * Package-private so LocationLookupTask can write to it; while it is null,
     * updateNumberLocation does nothing.
     */
    TextView numberLocationView;
    /**
     * One shared instance, so each text change can cancel the lookup still pending from the
     * previous change.
     */
    private Runnable locationTask = new LocationLookupTask(this);
    private PhoneNumberFormatter formatter = new PhoneNumberFormatter("86", 1, '-');

    private OnPhoneInputChangedListener inputChangedListener;

    /**
     * Package-private, like the long-click and touch listeners, so the handler classes can read
     * it; each of these listeners is null-checked before use.
     */
    OnCreateContactListener createContactListener;

    private OnAfterTextChangedListener afterTextChangedListener;

    OnPhoneInputLongClickListener longClickListener;
    OnPhoneInputTouchListener touchListener;

    public T9PanelView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public T9PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @SuppressLint("NewApi")
    public T9PanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Frees the tone generator's native resources; after this the field is null, so playTone
     * skips.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (toneGenerator != null){
            toneGenerator.release();
            toneGenerator = null;
        }
        super.onDetachedFromWindow();
    }

    private void initViews() {
        inflate(getContext(), R.layout.xhalo_layout_t9_panel, this);
        setOrientation(VERTICAL);

        inputBar = (LinearLayout) findViewById(R.id.t9panel_phone_input_bar);
        phoneEditText = (EditText) findViewById(R.id.et_phone);
        // Must come after the EditText lookup, because it registers this panel as that field's
        // TextWatcher.
        attachInputListeners();

        newContactButton = (ImageButton) findViewById(R.id.btn_new_contact);
        attachNewContactListener();

        findViewById(R.id.dialNum1).setOnClickListener(this);
        findViewById(R.id.dialNum2).setOnClickListener(this);
        findViewById(R.id.dialNum3).setOnClickListener(this);
        findViewById(R.id.dialNum4).setOnClickListener(this);
        findViewById(R.id.dialNum5).setOnClickListener(this);
        findViewById(R.id.dialNum6).setOnClickListener(this);
        findViewById(R.id.dialNum7).setOnClickListener(this);
        findViewById(R.id.dialNum8).setOnClickListener(this);
        findViewById(R.id.dialNum8).setOnClickListener(this);
        findViewById(R.id.dialNum9).setOnClickListener(this);
        findViewById(R.id.dialx).setOnClickListener(this);

        keyPadView = (KeyPadView) findViewById(R.id.dialj);
        keyPadView.setOnClickListener(this);

        findViewById(R.id.dialNum0).setOnClickListener(this);
        // The long-click handler consumes the press, so a long press on zero adds a plus sign and
        // no 0.
        findViewById(R.id.dialNum0).setOnLongClickListener(new PlusLongClickHandler(this));

        createToneGenerator();
    }

    public void setPasteButtonEnabled(boolean enabled) {
        keyPadView.setEnabled(enabled);
    }

    private void attachInputListeners() {
        phoneEditText.setOnTouchListener(new PhoneInputTouchHandler(this));
        phoneEditText.setOnLongClickListener(new PhoneInputLongClickHandler(this));
        configureSoftInput();
    }

    private void attachNewContactListener() {
        newContactButton.setOnClickListener(new CreateContactClickHandler(this));
    }

    /**
     * Lets a host use its own input field and new-contact button; null arguments keep the current
     * views, and hideInput hides the built-in input bar.
     */
    public void updateInputViews(EditText input, ImageButton newContactButton, boolean hideWhenEmpty, boolean hideInput) {
        this.hideWhenEmpty = hideWhenEmpty;
        if(hideInput){
            this.inputBar.setVisibility(View.GONE);
        }else{
            this.inputBar.setVisibility(View.VISIBLE);
        }

        if (input != null) {
            phoneEditText = input;
            // A PhoneEditText receives the panel's formatter, so the field and the panel format
            // with the same instance.
            if(phoneEditText instanceof PhoneEditText){
                ((PhoneEditText)phoneEditText).setFormatter(formatter);
            }
            attachInputListeners();
        }
        if (newContactButton != null) {
            this.newContactButton = newContactButton;
            attachNewContactListener();
        }
    }

    /**
     * Uses volume 80 on ToneGenerator's 0 to 100 scale; if creation fails the field stays null and
     * no tones play.
     */
    private void createToneGenerator() {
        try {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        } catch (Exception e) {
            LevelLogUtil.errorWithThrowable("xhalo-app", "keypad init tone generator fail", e);
            toneGenerator = null;
        }
    }

    /**
     * Keeps the soft keyboard away: up to API 10 through TYPE_NULL, later through an always-hidden
     * window mode plus setShowSoftInputOnFocus(false). Each call adds this panel as a TextWatcher
     * again, so calling it twice on one field makes every callback run twice.
     */
    public void configureSoftInput() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            phoneEditText.setInputType(InputType.TYPE_NULL);
        } else {
            ((BaseActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            // hide the system keyboard while keeping the cursor visible
            try {
                // Called through reflection so that a missing method only throws here; any failure
                // is ignored, and only the window mode then applies.
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(phoneEditText, false);
            } catch (Exception ignored) {
            }
        }
        phoneEditText.addTextChangedListener(this);
    }

    public void setOnAfterTextChangedListener(OnAfterTextChangedListener l) {
        afterTextChangedListener = l;
    }

    public void setOnPhoneInputChangedListener(OnPhoneInputChangedListener l) {
        inputChangedListener = l;
    }

    public void setOnCreateContactListener(OnCreateContactListener l) {
        createContactListener = l;
    }

    public void setOnPhoneInputLongClickListener(OnPhoneInputLongClickListener l) {
        longClickListener = l;
    }

    public void setOnPhoneInputTouchListener(OnPhoneInputTouchListener l) {
        touchListener = l;
    }

    /**
     * setText fires the TextWatcher callbacks, so the listeners are told the input is now empty.
     */
    public void clearInput() {
        if (phoneEditText != null)
            phoneEditText.setText("");
    }

    /**
     * Returns the field's text after it passes through the formatter, or an empty string when
     * there is no field.
     */
    public String getCurrentInput() {
        if (phoneEditText != null) {
            return formatNumber(phoneEditText.getText().toString());
        }
        return "";
    }

    /**
     * Moves the cursor to the end of the new text; with a null input the cursor is not moved.
     */
    public void setInputString(String input){
        if(phoneEditText !=null){
            phoneEditText.setText(input);
            if (input != null)
                phoneEditText.setSelection(input.length());
        }
    }

    public void backspace() {
        if (phoneEditText != null) {
            // There is nothing to delete when the cursor is at the start, or when
            // getSelectionStart returns -1 because there is no selection.
            if (phoneEditText.getSelectionStart() <= 0)
                return;

            editInput(true, "");
        }
    }

    /**
     * Package-private so PlusLongClickHandler can insert at the cursor.
     */
    void insertText(String text) {
        if (phoneEditText != null) {
            editInput(false, text);
        }
    }

    private void insertDigits(String digits) {
        if (phoneEditText != null) {
            editInput(false, digits);
        }
    }

    public void requestInputFocus() {
        if (phoneEditText != null) {
            phoneEditText.requestFocus();
        }
    }

    /**
     * The button check uses the raw field text: an empty field with hideWhenEmpty set hides the
     * button, and every other case shows it. The listener below gets formatted input, while the
     * location update gets the raw text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(TextUtils.isEmpty(phoneEditText.getText().toString()) && hideWhenEmpty) {
            this.newContactButton.setVisibility(View.GONE);
        } else {
            this.newContactButton.setVisibility(View.VISIBLE);
        }

        if(afterTextChangedListener != null) {
            afterTextChangedListener.onAfterInput(getCurrentInput());
        }

        updateNumberLocation(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs before afterTextChanged. Non-empty text enables the new-contact button. When an
     * input-changed listener is set, non-empty text shows the cursor and sends the formatted text,
     * and empty text hides the cursor and sends null.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean enable = false;
        if (!TextUtils.isEmpty(s.toString()))
            enable = true;

        newContactButton.setEnabled(enable);

        if (inputChangedListener != null) {
            if (enable) {
                phoneEditText.setCursorVisible(true);
                
                inputChangedListener.onInputChanged(formatNumber(s.toString()));
            } else {
                phoneEditText.setCursorVisible(false);
                inputChangedListener.onInputChanged(null);
            }
        }
    }

    /**
     * Digit keys and dialx insert their value and play their tone; the paste key inserts the
     * normalized clipboard text only when it is all digits.
     */
    @Override
    public void onClick(View v) {

        final int id = v.getId();

        if (R.id.dialNum0 == id
                || R.id.dialNum1 == id
                || R.id.dialNum2 == id
                || R.id.dialNum3 == id
                || R.id.dialNum4 == id
                || R.id.dialNum5 == id
                || R.id.dialNum6 == id
                || R.id.dialNum7 == id
                || R.id.dialNum8 == id
                || R.id.dialNum9 == id
                || R.id.dialx == id) {
            KeyPadView key = (KeyPadView) v;
            insertText(key.getValue());
            playTone(key.getToneId());

        } else if (R.id.dialj == id) { // paste from clipboard
            KeyPadView key = (KeyPadView) v;
            String clipboard = DisplayUtils.normalize(DisplayUtils.readText(context));
            if (TextUtils.isDigitsOnly(clipboard)) {
                insertDigits(clipboard);
                playTone(key.getToneId());
            }
        }
    }

    /**
     * Plays a 180 ms tone only when a generator exists, the key has a tone other than -1 and tones
     * are enabled.
     */
    private void playTone(int toneId) {
        if (toneGenerator != null && toneId != -1 && toneEnabled)
            toneGenerator.startTone(toneId, 180);
    }

    public void setToneEnabled(boolean enabled) {
        toneEnabled = enabled;
    }

    public void setNumberLocTextView(TextView numberLocTextView) {
        numberLocationView = numberLocTextView;
    }

    /**
     * Debounces the lookup: each change cancels the pending task; text longer than 7 characters
     * then schedules the lookup 500 ms later, and shorter text hides the view. Typing 11 digits
     * quickly therefore runs one lookup, 500 ms after the last key. Nothing happens without a
     * location view or without a Handler, which exists only while the view is attached.
     */
    private void updateNumberLocation(String number) {
        Handler handler = getHandler();
        if (numberLocationView != null && handler != null) {
            handler.removeCallbacks(locationTask);

            if (number.length() > 7) {
                handler.postDelayed(locationTask, 500);
            } else {
                numberLocationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Normalizes the number, reduces a number that starts with + to its national number, and asks
     * RegionHelper for the region name; any exception is logged and the method returns null.
     */
    final String lookupRegion(String number) {
        String region = null;
        try{
            String numberformat = PhoneNumUtil.normalizeNumber(getContext(), number);
            if(numberformat.startsWith("+")){
                numberformat = String.valueOf(PhoneNumUtil.getNationalNumber(numberformat));
            }
            region = RegionHelper.queryRegion(getContext(), numberformat).getRegionName();
        }catch(Exception ex){
            LevelLogUtil.errorWithThrowable("T9PanelView", "getRegionByNumber", ex);
        }
        return region;
    }

    private String formatNumber(String number) {
        return formatter.format(number);
    }

    /**
     * Reads the cursor and text before the edit, then lets the formatter either delete the
     * character before the cursor or insert text at it.
     */
    private void editInput(boolean backspace, String text) {
        int cursorIndex = this.phoneEditText.getSelectionStart();
        String input = this.phoneEditText.getText().toString();

        PhoneNumberFormatter.FormatResult ret;
        if (backspace) {
            ret = formatter.removeCharBefore(input, cursorIndex);
        } else {
            ret = formatter.insertAt(input, text, cursorIndex);
        }

        // setText moves the cursor and fires the TextWatcher callbacks, so the formatter's cursor
        // must be applied afterwards; in the reverse order the cursor position would be lost.
        this.phoneEditText.setText(ret.text);
        this.phoneEditText.setSelection(ret.cursor, ret.cursor);
    }
}
