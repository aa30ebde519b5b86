/*
 * Full-screen text editor that takes its title, initial text, limits, tips and mode from Intent
 * extras and returns the edited text through setResult. The mode string in signType picks the
 * input rule set in onCreate: weighted-length trimming for SIGNATURE, a plain length filter
 * otherwise. It also picks the checks ResultNewIntent runs on the trimmed text before finishing
 * with a mode-specific result code. Save is wired to an AppearanceCallback built around this
 * activity, and cancel simply finishes. ARTIST mode instead keeps the screen open and shows a
 * saving dialog, which onDestroy dismisses.
 */
package com.yy.mobile.ui.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.home.SubManager;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.util.text.TextUtil;
import com.garvato.core.CoreManager;
import com.garvato.core.sensitivewords.SensitiveWordsCore;
import com.garvato.core.utils.StringUtils;

import java.util.regex.Pattern;

public class InputTextActivity extends BaseActivity {

    EditText editText;
    /**
     * Mode chosen by the caller: SIGNATURE, NICKNAME, ADDREMARKS, ARTIST, or null for a plain
     * edit.
     */
    private String signType = "";

    private boolean artistNameFlag = false;

    public String artistUid = "";

    private TextView tipsText;

    private DialogManager dialogManager2;

    /**
     * Read only when the extra is nonzero. A value of 1 together with the artist-name flag makes
     * the screen read-only.
     */
    private int artistNameDate;

    /**
     * Starting text, compared with the edited text in ARTIST mode to detect no change.
     */
    public String originalText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_input_text_activity);

        String title = getString(R.string.str_input_text_activity_title);
        String text = "";
        String tipsLable = "";
        int maxTextNum = 20;
        int editLine = 100;
        boolean singleLine = false;
        Intent intent = getIntent();
        // Each extra replaces the default above. getStringExtra returns null for a missing key,
        // and the later signType and tipsLable checks allow for null.
        if (null != intent) {
            artistUid = intent.getStringExtra("key_artist_uid");
            title = intent.getStringExtra("key_set_title");
            signType = intent.getStringExtra("key_set_only_sign");
            artistNameFlag = intent.getBooleanExtra("key_artist_name", false);
            singleLine = intent.getBooleanExtra("key_set_single_line", false);
            maxTextNum = intent.getIntExtra("key_set_max_text_num", 20);
            editLine = intent.getIntExtra("key_set_lines", 100);
            // Only a non-empty text extra replaces the empty default and becomes the baseline for
            // change detection.
            if (!StringUtils.isEmpty(intent.getStringExtra("key_set_text"))) {
                text = intent.getStringExtra("key_set_text");
                originalText = text;
            }
            tipsLable = intent.getStringExtra("key_tips_text");
            if (intent.getIntExtra("key_artist_name_date", 0) != 0)
                artistNameDate = intent.getIntExtra("key_artist_name_date", 0);
        }

        SubManager.getInstance().creatSubFragment(this);
        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setBg(R.color.background_common_weihui);
        titleBar.setTitle(title, getResources().getColor(R.color.item_home_special_title_color));
        View rl_left = getLayoutInflater().inflate(R.layout.layout_titlebar_right_text_extra, null);
        TextView tv_left = (TextView) rl_left.findViewById(R.id.tv_right_button);
        tv_left.setText("取消");
        tv_left.setTextColor(getResources().getColor(R.color.color_tab_unselected));
        tv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setLeftView(rl_left);
        View rl_right = getLayoutInflater().inflate(R.layout.layout_titlebar_right_text_extra, null);
        TextView tv_right = (TextView) rl_right.findViewById(R.id.tv_right_button);
        tv_right.setText("保存");
        tv_right.setTextColor(getResources().getColor(R.color.color_tab_selected));
        tv_right.setOnClickListener(new AppearanceCallback(this));
        titleBar.setRightView(rl_right);

        editText = (EditText) findViewById(R.id.edt_input_text);
        // In SIGNATURE mode the length is enforced by signatureWatcher instead of a filter, so
        // maxTextNum is not used there.
        if (signType != null && signType.equals("SIGNATURE")) {
            editText.addTextChangedListener(signatureWatcher);
        } else {
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxTextNum) });
        }
        editText.setLines(editLine);
        editText.setSingleLine(singleLine);
        editText.setText(text);
        // Places the cursor after the preset text.
        editText.setSelection(editText.length());

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        tipsText = (TextView) findViewById(R.id.tips_text);
        if (!StringUtils.isEmpty(tipsLable)) {
            tipsText.setText(tipsLable);
            tipsText.setVisibility(View.VISIBLE);
        }

        // Hides save and locks the field, leaving only cancel.
        if (artistNameFlag && artistNameDate == 1) {
            tv_right.setVisibility(View.GONE);
            editText.setEnabled(false);
        }
    }

    TextWatcher signatureWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged (CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged (CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged (android.text.Editable s) {
            final String reviseStr = s.toString();
            long contentLength = getWeightedLength(reviseStr);
            boolean isModify = false;

            StringBuilder builder = new StringBuilder(reviseStr);
            // Drops characters from the end, one at a time, until the weighted length is at most
            // 20. Example: 41 ASCII characters weigh 20.5, rounded to 21, so one is removed and
            // the remaining 40 weigh 20.
            for (int i = reviseStr.length() - 1; i >= 0 && contentLength > 20; i--) {
                builder.deleteCharAt(i);
                contentLength = getWeightedLength(builder.toString());
                isModify = true;
            }
            if (isModify) {
                final String revisedStr = builder.toString();
                toast(R.string.str_signature_text_limit);
                // setText runs this watcher again, but that pass finds the text within the limit
                // and changes nothing.
                editText.setText(revisedStr);
                editText.setSelection(editText.length());
            }
        }
    };

    // ASCII characters count as half, all others as one
    private long getWeightedLength(CharSequence cs) {
        // Counts chars 1 to 126 as half and all others as one. Math.round rounds halves up, so 3
        // ASCII characters give 2.
        double ret = 0;
        for (int i = 0; i < cs.length(); i++) {
            char c = cs.charAt(i);
            if((c > 0 && c < 127)){
                ret += 0.5;
            }else{
                ret++;
            }
        }
        ret = Math.round(ret);
        return (long)ret;
    }

    public void ResultNewIntent() {
        LiveChannelLog.debug(this, "ab--ResultNewIntent=" + signType);
        // A mode other than the four listed does nothing.
        if (signType != null) {
            if (signType.equals("SIGNATURE")) {
                String text = editText.getText().toString().trim();
                LiveChannelLog.debug(this, "cd-- ResultNewIntent " + text);
                // Only text without high-sensitivity words is returned, with result code 4.
                if(CoreManager.getCore(SensitiveWordsCore.class).containHighSensitiveWord(text)) {
                    LiveChannelLog.info("containHighSensitiveWord", text);
                    toast(R.string.str_forbid_save_with_sensitive_word);
                } else {
                    Intent data = new Intent();
                    data.putExtra("result_input_text", text);
                    setResult(4, data);
                    finish();
                }
            } else if (signType.equals("NICKNAME")) {
                String text = editText.getText().toString().trim();
                // A nickname must be non-empty and free of high-sensitivity words. It returns with
                // code 2, the same code as the null mode.
                if (TextUtil.isEmpty(text)){
                    Toast.makeText(this, "昵称不能为空",Toast.LENGTH_SHORT).show();
                } else if(CoreManager.getCore(SensitiveWordsCore.class).containHighSensitiveWord(text)) {
                    LiveChannelLog.info("containHighSensitiveWord", text);
                    toast(R.string.str_forbid_save_with_sensitive_word);
                } else {
                    Intent data = new Intent();
                    data.putExtra("result_input_text", text);
                    setResult(2, data);
                    finish();
                }

            } else if (signType.equals("ADDREMARKS")) {
                // Remarks are returned with code 5 without checks, so empty text is allowed.
                String text = editText.getText().toString().trim();
                Intent data = new Intent();
                data.putExtra("result_input_text", text);
                setResult(5, data);
                finish();
            } else if(signType.equals("ARTIST")) {
                // The checks run only when checkNetToast returns true. They go in order: empty,
                // unchanged, sensitive words, allowed characters, then the 16-unit limit; the
                // first failure shows its toast and stops.
                if(checkNetToast()) {
                    String text = editText.getText().toString().trim();
                    if (TextUtil.isEmpty(text)) {
                        Toast.makeText(this, "艺名不能为空", Toast.LENGTH_SHORT).show();
                    }else if(text.equals(originalText)) {
                        Toast.makeText(this, "艺名没有修改", Toast.LENGTH_SHORT).show();
                    } else if(CoreManager.getCore(SensitiveWordsCore.class).containHighSensitiveWord(text)) {
                        LiveChannelLog.info("isArtistName containHighSensitiveWord", text);
                        toast(R.string.str_forbid_save_with_sensitive_word);
                    } else if(!validateUserName(text)) {
                        LiveChannelLog.info("isArtistName validateUserName", text);
                        Toast.makeText(this, "艺名不能包含非法字符", Toast.LENGTH_SHORT).show();
                    } else if(getCharacterNum(text) > 16) {
                        LiveChannelLog.info("getCharacterNum", text);
                        Toast.makeText(this, "修改艺名不能超过16个字符，一个中文等于两个字符", Toast.LENGTH_SHORT).show();
                    } else {
                        // The new name becomes the baseline before the dialog shows, so saving the
                        // same text again reports it unchanged. This path sets no result and does
                        // not finish.
                        originalText = text;
                        if(dialogManager2 == null) {
                            dialogManager2 = getDialogManager();
                        }
                        if(!dialogManager2.isShowing()) {
                            dialogManager2.show(this, "正在保存", false);
                        }
                    }
                }
            }
        } else {
            String text = editText.getText().toString().trim();
            Intent intent = new Intent();
            intent.putExtra("result_input_text", text);
            setResult(2, intent);
            finish();
        }
    }

    /**
     * The whole name must match: ASCII word characters and hyphen, fullwidth hyphen and low line,
     * fullwidth digits and Latin letters, and CJK ideographs from U+4E00 to U+9FBB. An empty
     * string fails because the class must match at least once.
     */
    public static boolean validateUserName(String userName) {
        return matchesPattern("^[\\w\\-\uff0d\uff3f[\uff10-\uff19]\u4e00-\u9fbb\uff21-\uff3a\uff41-\uff5a]+$", userName);
    }

    /**
     * The pattern is compiled anew on every call.
     */
    private static boolean matchesPattern(String pattern, String text) {
        return Pattern.compile(pattern).matcher(text).matches();
    }

    /**
     * Counts each character above U+007F twice. Example: two ASCII letters plus one CJK ideograph
     * give length 3 plus 1, so 4. Null or empty gives 0.
     */
    public static int getCharacterNum(String content)
    {
        if (null == content || "".equals(content))
        {
            return 0;
        }else
        {
            int chineseNum = getChineseNum(content);
            return (chineseNum + content.length());
        }
    }

    public static int getChineseNum(String context)
    {
        int lenOfChinese = 0;
        // A char survives the byte cast only when its value is 0 to 127, so every character from
        // U+0080 up is counted, not only Chinese ones.
        char[] ch = context.toCharArray();
        for (int i = 0; i < ch.length; i++)
        {
            char c = ch[i];
            // characters that do not survive a round trip through a byte are counted
            if ((char) (byte) c != c)
            {
                lenOfChinese++;
            }
        }
        return lenOfChinese;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and released only while it is still showing.
        if(dialogManager2 != null && dialogManager2.isShowing()) {
            dialogManager2.dismiss();
            dialogManager2.release();
        }
    }
}
