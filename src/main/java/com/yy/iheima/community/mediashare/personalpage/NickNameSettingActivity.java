/*
 * Lets the user edit a nickname. The field is prefilled from the "nickname_come_from" extra.
 * Tapping the topbar's right-hand text returns the trimmed input under "nick_name_to_return" with
 * RESULT_OK and closes the screen.
 */
package com.yy.iheima.community.mediashare.personalpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.ClearableEditText;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

public class NickNameSettingActivity extends BaseActivity implements View.OnClickListener {
    private MutilWidgetRightTopbar topbar;
    private TextView saveText;
    private RelativeLayout saveLayout;
    private ClearableEditText nickNameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_settings);
        // The right-hand view is inflated without a parent and handed to the topbar, so its save
        // area and text are looked up inside it rather than in the activity layout.
        View v = LayoutInflater.from(this).inflate(R.layout.topbar_right_textview, null);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_title_name);
        topbar.addRightView(v, true);
        saveLayout = (RelativeLayout) v.findViewById(R.id.right_single_layout);
        saveLayout.setOnClickListener(this);
        saveText = (TextView) v.findViewById(R.id.right_single_txt);
        saveText.setText(getString(R.string.ok));
        nickNameInput = (ClearableEditText) findViewById(R.id.et_input_nickname);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives null, which leaves the field empty.
            String name = intent.getStringExtra("nickname_come_from");
            nickNameInput.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_single_layout:
                Intent intent = new Intent(this, VideoCommunityPersonalPageEditActivity.class);
                // Trimming turns an all-space name into an empty string, and the edit screen
                // ignores empty results, so it keeps its old nickname.
                String nick_Name = nickNameInput.getEditableText().toString().trim();
                intent.putExtra("nick_name_to_return", nick_Name);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

}
