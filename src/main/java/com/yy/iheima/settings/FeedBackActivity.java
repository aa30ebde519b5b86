/*
 * Collects a feedback title and detail text and sends them, with the detected ROM name and
 * version, through OutletsApi.registerUser. The title lives in a SimpleEditTextContainer that
 * wraps a PasteEmojiEditText built in code, while the detail box comes from the layout. Each field
 * is capped by a length filter and bound to a length indicator, and both read the same integer
 * resource. Listeners on both fields keep the commit button enabled only while both hold text. Six
 * keyword buttons fill the title with a preset string, and an intent extra can switch the screen
 * to a topic-suggestion mode with a locked title and hidden keywords.
 */
package com.yy.iheima.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.message.view.PasteEmojiEditText;
import com.yy.iheima.floatwindow.FloatWindowConfig;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.EditTextLengthIndicate;
import com.yy.iheima.widget.SimpleEditTextContainer;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for the BaseLogger.debug call in initFromIntent.
     */
    static final String TAG = FeedBackActivity.class.getSimpleName();

    private MutilWidgetRightTopbar topbar;

    private SimpleEditTextContainer titleContainer;
    private EditTextLengthIndicate titleLengthIndicator;
    private EditTextLengthIndicate detailLengthIndicator;
    private PasteEmojiEditText titleEditText;
    private PasteEmojiEditText detailEditText;
    Button commitButton;

    private TextView freeCallKeyword;
    private TextView callNoiseKeyword;
    private TextView lineBusyKeyword;
    private TextView vipKeyword;
    private TextView callDurationKeyword;
    private TextView micForbidKeyword;
    private LinearLayout keywordLayout;

    boolean submitting;
    boolean pending;
    /**
     * Starts true for the normal screen and is cleared in initFromIntent once the title is
     * prefilled and locked.
     */
    boolean titleEnabled = true;
    /**
     * Gates the title TextWatcher: until pendingTask sets this, title edits leave the keyword
     * buttons as they are.
     */
    boolean initialized = false;

    /**
     * Enables the keyword buttons only if the title is empty at that moment, then sets initialized
     * so later title edits keep the buttons in step.
     */
    private Runnable pendingTask = new Runnable() {
        @Override
        public void run() {
            pending = false;
            setKeywordsEnabled(TextUtils.isEmpty(titleEditText.getText()));
            initialized = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);

        // Commit starts disabled because both fields start empty; the field listeners below enable
        // it once both have text.
        commitButton = (Button)findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        commitButton.setEnabled(false);

        titleContainer = (SimpleEditTextContainer)findViewById(R.id.editcontainer_fb_title);
        // Clearing the title always disables commit, but a non-empty title enables it only when
        // the detail also has text; otherwise the button is left as it is.
        titleContainer.setTextChangedListener(new SimpleEditTextContainer.OnTextChangedListener() {
            @Override
            public void onContentChanged(String containerName, String newString) {
                if (TextUtils.isEmpty(newString)) {
                    commitButton.setEnabled(false);
                } else {
                    if (!TextUtils.isEmpty(detailEditText.getText())) {
                        commitButton.setEnabled(true);
                    }
                }
            }
        });
        // The title field is built in code rather than taken from the layout, so it is configured
        // here before being handed to the container.
        titleEditText = new PasteEmojiEditText(this);
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {}

            @Override
            public void beforeTextChanged(CharSequence chars, int start,
                    int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start,
                    int before, int count) {
                // An empty title enables the keyword buttons and any text disables them, so a
                // preset can only be picked while the title is blank.
                if (initialized) {
                    setKeywordsEnabled(TextUtils.isEmpty(cs));
                }
            }
        });
        SimpleEditTextContainer.setEditTextDefaultAttr(titleEditText);
        titleContainer.setEditText(titleEditText);
        titleContainer.setHint(getText(R.string.feedback_title_hint));

        // The same integer resource feeds the filter and the indicator below, so the count shown
        // and the hard limit agree.
        titleEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(getResources()
                .getInteger(R.integer.length_feedback_title))});

        titleLengthIndicator = (EditTextLengthIndicate)findViewById(R.id.tv_indicate_title);
        titleLengthIndicator.bindEditText(titleEditText,
                getResources().getInteger(R.integer.length_feedback_title));

        detailEditText = (PasteEmojiEditText)findViewById(R.id.et_feedback_detail);
        detailEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(getResources()
                .getInteger(R.integer.length_feedback_detail))});
        detailEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence chars, int start, int before,
                    int count) {
                // Recomputes from both fields on every detail change; for example, with title
                // "Noise", deleting the last detail character disables the button.
                commitButton.setEnabled(!TextUtils.isEmpty(chars)
                        && !TextUtils.isEmpty(titleContainer.getText()));
            }
            
            @Override
            public void beforeTextChanged(CharSequence chars, int start,
                    int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        detailLengthIndicator = (EditTextLengthIndicate)findViewById(R.id.tv_indicate_detail);
        detailLengthIndicator.bindEditText(detailEditText,
                getResources().getInteger(R.integer.length_feedback_detail));

        keywordLayout = (LinearLayout) findViewById(R.id.keyword_layout);
        freeCallKeyword = (TextView)findViewById(R.id.btn_kw_free_call);
        callNoiseKeyword = (TextView)findViewById(R.id.btn_kw_call_noise);
        lineBusyKeyword = (TextView)findViewById(R.id.btn_kw_line_busy);
        vipKeyword = (TextView)findViewById(R.id.btn_kw_vip);
        callDurationKeyword = (TextView)findViewById(R.id.btn_kw_call_duration);
        micForbidKeyword = (TextView)findViewById(R.id.btn_kw_mic_forbi);

        // All six keyword buttons share this activity's onClick, which branches on view id.
        freeCallKeyword.setOnClickListener(this);
        callNoiseKeyword.setOnClickListener(this);
        lineBusyKeyword.setOnClickListener(this);
        vipKeyword.setOnClickListener(this);
        callDurationKeyword.setOnClickListener(this);
        micForbidKeyword.setOnClickListener(this);

        // initTopbar must run first because initFromIntent may overwrite the topbar title it sets,
        // and it also needs titleEditText and keywordLayout already bound.
        initTopbar();
        initFromIntent();
    }

    // In topic-suggestion mode the title is prefilled and locked, and the keyword buttons are hidden.
    private void initFromIntent() {
        Intent intent = getIntent();
        // The plain feedback screen stays if there is no intent, no topbar title extra, or a title
        // other than the topic-suggestion string.
        if (intent == null) {
            return;
        }

        final String topbarTitle = intent.getStringExtra("feed_back_topbar_title");
        BaseLogger.debug(TAG, "topbarTitle:" + topbarTitle);
        if (TextUtils.isEmpty(topbarTitle)) {
            return;
        }

        if (!TextUtils.equals(topbarTitle, getString(R.string.chat_room_list_topic_suggest))) {
            return;
        }

        final String topbarEditTextHint = intent.getStringExtra("feed_back_keyword_edittext_hint");
        final String keywordTitle = intent.getStringExtra("feed_back_keyword_title");
        final String detailTitle = intent.getStringExtra("feed_back_detail_title");

        topbar.setTitle(topbarTitle);
        // Each optional extra replaces its default text only when it is non-empty.
        if (!TextUtils.isEmpty(topbarEditTextHint)) {
            titleEditText.setText(topbarEditTextHint);
        }
        if (!TextUtils.isEmpty(keywordTitle)) {
            ((TextView) findViewById(R.id.tv_feedback_keyword_title)).setText(keywordTitle);
        }
        if (!TextUtils.isEmpty(detailTitle)) {
            ((TextView) findViewById(R.id.tv_feedback_detail_title)).setText(detailTitle);
        }
        // The text colour is forced to black and the field disabled, so the prefilled title cannot
        // be edited.
        titleEditText.setTextColor(Color.BLACK);
        titleEditText.setEnabled(false);
        titleEnabled = false;

        // Focus moves to the detail box, the only field left for the user to fill.
        detailEditText.requestFocus();
        
        keywordLayout.setVisibility(View.GONE);

    }

    private void initTopbar() {
        topbar = (MutilWidgetRightTopbar)findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.help_and_feedback);
    }

    /**
     * Rechecks both fields before sending. An empty title is reported before an empty detail, and
     * nothing is sent in either case.
     */
    private void submitFeedback() {
        if (TextUtils.isEmpty(titleContainer.getText())) {
            showCommonAlert(0, R.string.feedback_title_hint, (View.OnClickListener) null);
            return;
        }
        if (TextUtils.isEmpty(detailEditText.getText())) {
            showCommonAlert(0, R.string.feedback_detail_empty, (View.OnClickListener) null);
            return;
        }
        try {
            // The progress dialog is shown only if the call returns without throwing; in the
            // unbound case only the toast appears.
            OutletsApi.registerUser(titleContainer.getText().toString(),
                    detailEditText.getText().toString(), FloatWindowConfig.detectRom(), FloatWindowConfig.getRomVersion(), 0, null, new FeedbackCallback(this));
            showProgress(R.string.uploading_avatar);
        } catch (YYServiceUnboundException e) {
            // If the service is unbound, the stack trace is printed and the user is told that
            // sending failed.
            e.printStackTrace();
            Toast.makeText(this, R.string.tips_service_unbound, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // btn_commit submits the form, and each keyword id replaces the title through the
        // container with its matching string resource.
        switch (v.getId()) {
        case R.id.btn_commit:
            submitFeedback();
            break;
        case R.id.btn_kw_free_call:
            titleContainer.setViewText(getText(R.string.feedback_keyword_free_call));
            break;
        case R.id.btn_kw_call_noise:
            titleContainer.setViewText(getText(R.string.feedback_keyword_call_noise));
            break;
        case R.id.btn_kw_line_busy:
            titleContainer.setViewText(getText(R.string.feedback_keyword_line_busy));
            break;
        case R.id.btn_kw_vip:
            titleContainer.setViewText(getText(R.string.feedback_keyword_vip));
            break;
        case R.id.btn_kw_call_duration:
            titleContainer.setViewText(getText(R.string.feedback_keyword_call_duration));
            break;
        case R.id.btn_kw_mic_forbi:
            titleContainer.setViewText(getText(R.string.feedback_keyword_mic_forbi));
            break;
        }
    }

    /**
     * Applies one enabled state to all six keyword buttons together.
     */
    private void setKeywordsEnabled(boolean enabled) {
        freeCallKeyword.setEnabled(enabled);
        callNoiseKeyword.setEnabled(enabled);
        lineBusyKeyword.setEnabled(enabled);
        vipKeyword.setEnabled(enabled);
        callDurationKeyword.setEnabled(enabled);
        micForbidKeyword.setEnabled(enabled);
    }
}
