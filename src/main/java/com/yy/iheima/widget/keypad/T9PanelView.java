package com.yy.iheima.widget.keypad;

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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.contact.region.RegionHelper;
import com.yy.iheima.settings.SettingFragment;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.util.InputUtils;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.PhoneNumberFormatter;
import com.yy.iheima.util.SystemUtils;
import com.yy.iheima.widget.PhoneEditText;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.lang.reflect.Method;

/**
 * The dial pad of the call-log tab: twelve keys typing into a phone field (the pad's own, or the
 * screen's field given to {@link #bindInput}), a row with the offer-wall entry, the paste key and
 * delete, and an input bar showing the formatted number with a new-contact button. Every change is
 * formatted, shown, reported to the listeners and, for longer numbers, looked up for its region.
 */
public final class T9PanelView extends LinearLayout implements TextWatcher, View.OnClickListener {

    /** Told the number after each change. */
    public interface OnAfterTextChangedListener {
        void onInput(String input);
    }

    /** The same, as the call log names it. */
    public interface OnInputListener extends OnAfterTextChangedListener {
    }

    /** Told the current number when the phone field is long-pressed. */
    public interface OnPhoneInputLongClickListener {
        void onLongInput(String input);
    }

    /** The same, as the call log implements it. */
    public interface OnTextChangedListener extends OnPhoneInputLongClickListener {
        void onTextChanged(String input);

        @Override
        default void onLongInput(String input) {
            // The long press reaches implementers as onTextChanged.
            onTextChanged(input);
        }
    }

    /** Told when the phone field is touched. */
    public interface OnPhoneInputTouchListener {
        void onTouch(View v);
    }

    /** The same, as the call log implements it. */
    public interface OnPanelClickListener extends OnPhoneInputTouchListener {
        void onPanelClick(View v);

        @Override
        default void onTouch(View v) {
            // The touch reaches implementers as onPanelClick.
            onPanelClick(v);
        }
    }

    /** Told the number (null when the field is emptied) while it is typed: the contact search. */
    public interface OnPhoneInputChangedListener {
        void onSearchTextChanged(String input);
    }

    /** Told the number when the new-contact button is pressed. */
    public interface OnCreateContactListener {
        void onCreateContactRequested(String phone);
    }

    /**
     * KEYS, KEY_IDS and KEY_TONES are parallel: 12 entries each, row by row, three per row. A
     * change to one must keep all three aligned.
     */
    private static final String[][] KEYS = {
            {"1", ""}, {"2", "ABC"}, {"3", "DEF"},
            {"4", "GHI"}, {"5", "JKL"}, {"6", "MNO"},
            {"7", "PQRS"}, {"8", "TUV"}, {"9", "WXYZ"},
            {"*", ""}, {"0", "+"}, {"#", ""}};
    /**
     * 0 means no id. The # key keeps none and reaches onClick through the KeyPadView branch, as
     * the digit keys do.
     */
    private static final int[] KEY_IDS = {
            R.id.dialNum1, R.id.dialNum2, R.id.dialNum3,
            R.id.dialNum4, R.id.dialNum5, R.id.dialNum6,
            R.id.dialNum7, R.id.dialNum8, R.id.dialNum9,
            R.id.dialx, R.id.dialNum0, 0};
    private static final int[] KEY_TONES = {
            ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_2, ToneGenerator.TONE_DTMF_3,
            ToneGenerator.TONE_DTMF_4, ToneGenerator.TONE_DTMF_5, ToneGenerator.TONE_DTMF_6,
            ToneGenerator.TONE_DTMF_7, ToneGenerator.TONE_DTMF_8, ToneGenerator.TONE_DTMF_9,
            ToneGenerator.TONE_DTMF_S, ToneGenerator.TONE_DTMF_0, ToneGenerator.TONE_DTMF_P};

    final Context context;
    private LinearLayout inputBar;
    /** The formatted number shown in the pad's input bar. */
    TextView inputText;
    private EditText phoneEditText;
    private ImageButton newContactButton;
    private KeyPadView pasteKey;
    private View offerWallEntry;
    private boolean hideWhenEmpty;
    private boolean toneEnabled = true;
    private ToneGenerator toneGenerator;
    private TextView numberLocationView;
    /** Whether the paste key (and its long press) may paste the clipboard. */
    boolean longPressEnabled = true;
    private final PhoneNumberFormatter formatter = new PhoneNumberFormatter("86", 1, '-');
    private final Runnable inputTextUpdater = new InputTextUpdater(this);
    private final Runnable locationTask = new Runnable() {
        @Override
        public void run() {
            showNumberLocation();
        }
    };

    private OnPhoneInputChangedListener inputChangedListener;
    private OnCreateContactListener createContactListener;
    private OnAfterTextChangedListener afterTextChangedListener;
    OnAfterTextChangedListener inputClickListener;
    OnPhoneInputLongClickListener inputLongClickListener;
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

    private void initViews() {
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF5F5F5);

        inputBar = new LinearLayout(context);
        inputBar.setId(R.id.t9panel_phone_input_bar);
        inputBar.setOrientation(HORIZONTAL);
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        inputText = new TextView(context);
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        inputText.setGravity(Gravity.CENTER);
        inputText.setSingleLine(true);
        inputText.setOnClickListener(new CurrentInputClickListener(this));
        inputBar.addView(inputText, new LayoutParams(0, SystemUtils.dipToPx(52), 1f));
        newContactButton = new ImageButton(context);
        newContactButton.setId(R.id.btn_new_contact);
        newContactButton.setImageResource(R.drawable.ic_new_contact);
        newContactButton.setBackgroundColor(0);
        newContactButton.setOnClickListener(this);
        inputBar.addView(newContactButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(inputBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row every third key, so the 12 keys make 4 rows of 3. The row exists from i ==
            // 0 on.
            if (i % 3 == 0) {
                row = newRow();
            }
            KeyPadView key = new KeyPadView(context);
            if (KEY_IDS[i] != 0) {
                key.setId(KEY_IDS[i]);
            }
            key.setKey(KEYS[i][0], KEYS[i][1], KEY_TONES[i]);
            key.setOnClickListener(this);
            if ("0".equals(KEYS[i][0])) {
                // Only the 0 key takes a long press.
                key.setOnLongClickListener(new PlusLongClickListener(this));
            }
            row.addView(key, new LayoutParams(0, SystemUtils.dipToPx(56), 1f));
        }

        row = newRow();
        KeyPadView offerWall = new KeyPadView(context);
        // Tone -1 makes playTone skip this key.
        offerWall.setKey("", "", -1);
        offerWall.setId(R.id.rl_youmi_container);
        offerWall.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the cell, so the paste and delete keys keep their width
        // and place.
        offerWall.setVisibility(INVISIBLE);
        offerWallEntry = offerWall;
        row.addView(offerWall, new LayoutParams(0, SystemUtils.dipToPx(56), 1f));
        pasteKey = new KeyPadView(context);
        pasteKey.setId(R.id.dialj);
        pasteKey.setKey(context.getString(android.R.string.paste), "", ToneGenerator.TONE_DTMF_D);
        pasteKey.setOnClickListener(this);
        pasteKey.setOnLongClickListener(new DigitsLongClickListener(this));
        row.addView(pasteKey, new LayoutParams(0, SystemUtils.dipToPx(56), 1f));
        ImageButton delete = new ImageButton(context);
        delete.setId(R.id.btn_dial_delete);
        delete.setImageResource(R.drawable.dial_delete);
        delete.setBackgroundResource(R.drawable.dial_btn_bg);
        delete.setOnClickListener(this);
        delete.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clearInput();
                return true;
            }
        });
        row.addView(delete, new LayoutParams(0, SystemUtils.dipToPx(56), 1f));

        // A hidden, zero-size field of the pad's own, so typing works before, or without,
        // bindInput.
        EditText own = new EditText(context);
        own.setVisibility(GONE);
        addView(own, new LayoutParams(0, 0));
        useInput(own);
        createToneGenerator();
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void createToneGenerator() {
        try {
            // Music stream at 80 of the generator's 0 to 100 volume. The constructor throws when
            // audio is unavailable.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        } catch (Exception e) {
            // the pad works without tones
            BaseLogger.warn("T9PanelView", "keypad init tone generator fail: " + e);
            toneGenerator = null;
        }
    }

    /** Releases the tone generator's audio resource; later tones are skipped. */
    @Override
    protected void onDetachedFromWindow() {
        // The generator is created only in initViews, so after a detach tones stay off even if the
        // view is attached again.
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Types into the given field instead of the pad's own (its text moves along); a given
     * new-contact button replaces the pad's. hideWhenEmpty hides the new-contact button while the
     * field is empty; hideInput hides the pad's input bar.
     */
    public void bindInput(EditText input, ImageButton contactButton, boolean hideWhenEmpty, boolean hideInput) {
        this.hideWhenEmpty = hideWhenEmpty;
        inputBar.setVisibility(hideInput ? GONE : VISIBLE);
        // The field is switched only once for a given EditText. The old field stops reporting, and
        // its text is carried over only when the new field is empty.
        if (input != null && input != phoneEditText) {
            String current = phoneEditText != null ? phoneEditText.getText().toString() : "";
            if (phoneEditText != null) {
                phoneEditText.removeTextChangedListener(this);
            }
            useInput(input);
            if (!TextUtils.isEmpty(current) && TextUtils.isEmpty(input.getText())) {
                // Setting the text fires the watcher on the new field, so listeners and the region
                // lookup see the carried number.
                setInputString(current);
            }
        }
        if (contactButton != null) {
            newContactButton = contactButton;
            newContactButton.setOnClickListener(this);
        }
        updateNewContactButton();
    }

    private void useInput(EditText input) {
        phoneEditText = input;
        if (input instanceof PhoneEditText) {
            ((PhoneEditText) input).setFormatter(formatter);
        }
        input.setOnTouchListener(new ViewTouchListener(this));
        input.setOnLongClickListener(new InputLongClickListener(this));
        // the pad is the keyboard of the field
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            input.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                // Looked up by reflection. Where the method is missing, the call is skipped.
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.invoke(input, false);
            } catch (Exception ignored) {
                // older systems show no keyboard for this field anyway
            }
        }
        // The watcher is added last, so everything else is set up before the first change is
        // reported.
        input.addTextChangedListener(this);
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
        inputLongClickListener = l;
    }

    public void setOnPhoneInputTouchListener(OnPhoneInputTouchListener l) {
        touchListener = l;
    }

    /** Told the number when the number shown in the input bar is clicked. */
    public void setOnInputClickListener(OnAfterTextChangedListener l) {
        inputClickListener = l;
    }

    public void setNumberLocTextView(TextView view) {
        numberLocationView = view;
    }

    public void setKeypadToneEnabled(boolean enabled) {
        toneEnabled = enabled;
    }

    /** The paste key works only while the clipboard holds a number. */
    public void setPasteButtonEnabled(boolean enabled) {
        longPressEnabled = enabled;
        pasteKey.setEnabled(enabled);
    }

    /** Shows or hides the offer-wall entry key. */
    public void setOfferWallEnabled(boolean enabled) {
        offerWallEntry.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    public void clearInput() {
        if (phoneEditText != null) {
            phoneEditText.setText("");
        }
    }

    /** The number typed, without separators; "" when there is none. */
    public String getCurrentInput() {
        if (phoneEditText == null) {
            return "";
        }
        String text = phoneEditText.getText().toString();
        // Separators added by the formatter are removed, so listeners always get bare characters.
        return TextUtils.isEmpty(text) ? "" : formatter.stripSeparators(text);
    }

    /** Replaces the number, formatted, with the cursor at its end. */
    public void setInputString(String input) {
        if (phoneEditText != null) {
            String text = input == null ? "" : formatInput(input);
            // setText fires onTextChanged and afterTextChanged once.
            phoneEditText.setText(text);
            phoneEditText.setSelection(text.length());
        }
    }

    /** The number as the pad shows it (grouped with separators). */
    String formatInput(String number) {
        return TextUtils.isEmpty(number) ? "" : formatter.format(number);
    }

    /** Adds text at the cursor. */
    void appendToInput(String text) {
        editInput(false, text);
    }

    /** Pastes digits at the cursor. */
    void insertDigits(String digits) {
        if (!TextUtils.isEmpty(digits)) {
            editInput(false, digits);
        }
    }

    /** Deletes the character before the cursor. */
    public void backspace() {
        // With the cursor at 0 there is nothing before it to delete.
        if (phoneEditText != null && phoneEditText.getSelectionStart() > 0) {
            editInput(true, "");
        }
    }

    /** Applies an edit through the formatter so the cursor stays next to the edited digit. */
    private void editInput(boolean backspace, String text) {
        if (phoneEditText == null) {
            return;
        }
        String input = phoneEditText.getText().toString();
        int cursor = phoneEditText.getSelectionStart();
        // A cursor of -1 (no selection) or past the end is taken as the end of the text.
        if (cursor < 0 || cursor > input.length()) {
            cursor = input.length();
        }
        // The formatter returns the re-grouped text and where the cursor belongs in it, since
        // separators move as digits are added or removed.
        PhoneNumberFormatter.EditStatus status = backspace
                ? formatter.getEditStatusAfterDelete(input, cursor)
                : formatter.getEditStatusAfterAppend(input, text, cursor);
        phoneEditText.setText(status.formattedNumber);
        // The position is clamped to the new text, so setSelection never gets an index outside it.
        int pos = Math.max(0, Math.min(status.cursorPos, status.formattedNumber.length()));
        phoneEditText.setSelection(pos);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The id checks come before the KeyPadView check because the paste key and the offer-wall
        // entry are KeyPadViews too; otherwise they would type their values.
        if (id == R.id.dialj) {
            pasteClipboard();
        } else if (id == R.id.btn_dial_delete) {
            backspace();
        } else if (id == R.id.btn_new_contact) {
            // Nothing is reported for an empty field.
            if (createContactListener != null && !TextUtils.isEmpty(getCurrentInput())) {
                createContactListener.onCreateContactRequested(getCurrentInput());
            }
        } else if (id == R.id.rl_youmi_container) {
            openOfferWall();
        } else if (v instanceof KeyPadView) {
            KeyPadView key = (KeyPadView) v;
            appendToInput(key.getValue());
            playTone(key.getToneId());
        }
    }

    private void pasteClipboard() {
        if (!longPressEnabled) {
            return;
        }
        // Non-digits are dropped first. An empty or non-numeric clipboard pastes nothing and plays
        // no tone.
        String digits = InputUtils.stripNonDigits(InputUtils.readClipboard(context));
        if (!TextUtils.isEmpty(digits) && TextUtils.isDigitsOnly(digits)) {
            insertDigits(digits);
            playTone(pasteKey.getToneId());
        }
    }

    /** The offer-wall entry: the consent dialog until the user ticked it away, then the wall. */
    private void openOfferWall() {
        // The preference defaults to true, so the dialog shows until it is set otherwise.
        if (AppPreferences.getUserInfoBoolean(context, "show_youmi_entrance_dialog", true)) {
            SettingFragment.YoumiAlertDialog dialog = new SettingFragment.YoumiAlertDialog(context);
            dialog.setConfirmListener(new YoumiEntryClickListener(this, dialog));
            dialog.show();
        } else {
            SettingFragment.clearYoumiCache(context);
        }
    }

    private void playTone(int toneId) {
        if (toneGenerator != null && toneId != -1 && toneEnabled) {
            // Each key sounds for 180 ms.
            toneGenerator.startTone(toneId, 180);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean hasText = !TextUtils.isEmpty(s);
        newContactButton.setEnabled(hasText);
        // The cursor is hidden while the field is empty.
        phoneEditText.setCursorVisible(hasText);
        if (inputChangedListener != null) {
            // The search listener gets null, not "", when the field is emptied.
            inputChangedListener.onSearchTextChanged(hasText ? formatter.stripSeparators(s.toString()) : null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateNewContactButton();
        // The input bar is updated after the current edit has been applied.
        post(inputTextUpdater);
        if (afterTextChangedListener != null) {
            afterTextChangedListener.onInput(getCurrentInput());
        }
        // Called on every change, so the region lookup is restarted by each keystroke.
        updateNumberLocation(getCurrentInput());
    }

    private void updateNewContactButton() {
        boolean empty = phoneEditText == null || TextUtils.isEmpty(phoneEditText.getText());
        newContactButton.setVisibility(empty && hideWhenEmpty ? GONE : VISIBLE);
    }

    /** Looks the region of numbers longer than 7 digits up 500 ms after the last change. */
    private void updateNumberLocation(String number) {
        Handler handler = getHandler();
        // Without a handler (detached) or a view to show it in, the lookup is skipped and the view
        // keeps its last state.
        if (numberLocationView == null || handler == null) {
            return;
        }
        // The last keystroke wins. For example, "12345678" (8 digits) is looked up 500 ms after
        // the last key, while 7 digits or fewer hide the region at once.
        handler.removeCallbacks(locationTask);
        if (number.length() > 7) {
            handler.postDelayed(locationTask, 500);
        } else {
            numberLocationView.setVisibility(GONE);
        }
    }

    private void showNumberLocation() {
        String region = null;
        try {
            String phone = PhoneNumUtil.normalizePhone(context, getCurrentInput());
            if (phone != null) {
                RegionHelper.RegionInfo info = RegionHelper.findRegion(context,
                        phone.startsWith("+") ? phone.substring(1) : phone);
                region = info != null ? info.getLocation() : null;
            }
        } catch (Exception e) {
            BaseLogger.warn("T9PanelView", "region lookup failed: " + e);
        }
        if (TextUtils.isEmpty(region)) {
            numberLocationView.setVisibility(GONE);
        } else {
            numberLocationView.setText(region);
            numberLocationView.setVisibility(VISIBLE);
        }
    }
}
