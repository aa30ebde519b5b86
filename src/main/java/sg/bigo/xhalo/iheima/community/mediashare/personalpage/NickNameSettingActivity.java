/*
 * Lets the user edit a nickname and returns it to the caller as an activity result. onCreate puts
 * a text view, inflated from a separate layout, into the top bar's right slot. It also prefills
 * the edit box from the launching intent's "nickname_come_from" extra. Tapping that slot returns
 * the trimmed text under "nick_name_to_return" with RESULT_OK and finishes.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;

/**
 * 修改KK昵称（个人资料）
 */
public class NickNameSettingActivity extends BaseActivity implements View.OnClickListener{
    private MutilWidgetRightTopbar topbar;//顶部按钮
    private TextView saveText;
    private RelativeLayout saveLayout;
    private ClearableEditText nicknameEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_nickname_settings);
        LayoutInflater inflater =LayoutInflater.from(this);//layout布局转map视图
        // Inflated with no parent, so it appears only once it is passed to setRightView.
        View 	  titleTopbar= inflater.inflate(R.layout.xhalo_topbar_right_textview,null);
        topbar=(MutilWidgetRightTopbar)findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.xhalo_setting_title_name);
        topbar.setRightView(titleTopbar, true);

        saveLayout=(RelativeLayout)titleTopbar.findViewById(R.id.right_single_layout);
        saveLayout.setOnClickListener(this);

        saveText=(TextView)titleTopbar.findViewById(R.id.right_single_txt);
        saveText.setText(getString(R.string.xhalo_ok));

        nicknameEdit=(ClearableEditText)findViewById(R.id.et_input_nickname);
        Intent nickNameintent=getIntent();
        if (nickNameintent!=null){
            nicknameEdit.setText(nickNameintent.getStringExtra("nickname_come_from"));
        }
    }

    @Override
    public void onClick(View v) {
     if (v.getId()==R.id.right_single_layout){
         //保存昵称完成
         Intent intent=new Intent(NickNameSettingActivity.this, VideoCommunityPersonalPageEditActivity.class);
         // The text is trimmed, so a name made only of spaces comes back as an empty string.
         intent.putExtra("nick_name_to_return",nicknameEdit.getEditableText().toString().trim());
         setResult(RESULT_OK,intent);
         finish();
     }
    }
}
