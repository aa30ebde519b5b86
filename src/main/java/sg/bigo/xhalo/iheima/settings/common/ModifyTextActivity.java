/*
 * Base screen for editing a single piece of text. It builds an input capped at the
 * xhalo_length_relation_sign length, fills it in advance from the "input_text" extra and puts a
 * save action in the top bar. Tapping that action calls the subclass's onSave, which reads the
 * value back through getInputText. The title setters take effect only after onCreate has found the
 * top bar.
 */
package sg.bigo.xhalo.iheima.settings.common;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.frozen.TextSanitizeWatcher;
import sg.bigo.xhalo.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;

/**
 * 通用的文本修改页面，子类负责保存输入的内容
 */
public abstract class ModifyTextActivity extends BaseActivity implements View.OnClickListener {

    private EditText inputView;
    private EditTextLengthIndicate lengthIndicator;
    private MutilWidgetRightTextTopbar topbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_modify_text);

        inputView = (EditText) findViewById(R.id.et_input);
        // The same resource length caps typing here and also feeds the length indicator below, so
        // the count shown matches the limit enforced.
        inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getResources().getInteger(
                R.integer.xhalo_length_relation_sign)) });
        inputView.addTextChangedListener(new TextSanitizeWatcher());

        lengthIndicator = (EditTextLengthIndicate) findViewById(R.id.tv_indicate_detail);
        lengthIndicator.bindEditText(inputView, getResources().getInteger(R.integer.xhalo_length_relation_sign));

        String inputText = getIntent().getStringExtra("input_text");
        // A missing or empty extra leaves the field blank; otherwise the cursor moves to the end
        // of the filled-in text.
        if (!TextUtils.isEmpty(inputText)) {
            inputView.setText(inputText);
            inputView.setSelection(inputView.length());
        }

        setupTopbar();
    }

    private void setupTopbar() {
        topbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        topbar.setOnClickRightListener(this);
        topbar.setRightText(R.string.xhalo_save);
    }

    @Override
    public void onClick(View v) {
        // Only the top bar's right-side layout triggers a save; any other click is ignored.
        if (v.getId() == MutilWidgetRightTextTopbar.getIdRightLayout()) {
            onSave();
        }
    }

    /**
     * 点击右上角“保存”按钮后会调用这个方法
     */
    protected abstract void onSave();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the text as typed, without trimming; an empty field gives "".
     */
    public String getInputText() {
        return inputView.getText().toString();
    }

    /**
     * Both title setters do nothing until onCreate has found the top bar, so subclasses call them
     * after super.onCreate.
     */
    public void setTitleText(String title) {
        if (topbar != null) {
            topbar.setTitle(title);
        }
    }

    /**
     * Overrides the Activity title setter so that a resource title is shown in the top bar.
     */
    @Override
    public void setTitle(int id) {
        if (topbar != null) {
            topbar.setTitle(id);
        }
    }
}
