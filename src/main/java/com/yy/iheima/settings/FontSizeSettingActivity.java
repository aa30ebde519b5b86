/*
 * Lets the user pick one of four font sizes, stored as 0 to 3 under "font_size" in the private
 * "setting_pref" preferences. The saved value is loaded on create and marked with a check image.
 * Tapping a size moves only the mark and the in-memory choice. The topbar's done view writes the
 * choice, returns RESULT_OK and closes, so leaving any other way keeps the old value.
 */
package com.yy.iheima.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

public class FontSizeSettingActivity extends BaseActivity implements View.OnClickListener {
	private SharedPreferences prefs;
	
	private MutilWidgetRightTopbar topbar;
	private RelativeLayout doneLayout;
	private TextView doneText;
	
	private TextView smallText;
	private TextView middleText;
	private TextView largeText;
	private TextView extraLargeText;
	
	private ImageView smallCheck;
	private ImageView middleCheck;
	private ImageView largeCheck;
	private ImageView extraLargeCheck;
	
    /**
     * Values 0 to 3 map to small, middle, large and extra large, matching the cases in onClick and
     * selectFontSize.
     */
    private int fontSize = 1; // default middle
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_font_size_setting);
        
        prefs = getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
        
        // The done control is inflated from its own layout and added to the topbar, so its child
        // views are looked up inside rightSingleView rather than the activity.
        View rightSingleView = LayoutInflater.from(this).inflate(
    			R.layout.topbar_right_textview, null);
	    topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_general_font_size);
        topbar.addRightView(rightSingleView, true);
        doneLayout = (RelativeLayout) rightSingleView.findViewById(R.id.right_single_layout);
        doneLayout.setOnClickListener(this);
        doneText = (TextView) rightSingleView.findViewById(R.id.right_single_txt);
        doneText.setText(getString(R.string.finish));
        
        smallText = (TextView) findViewById(R.id.tv_small);
        middleText = (TextView) findViewById(R.id.tv_middle);
        largeText = (TextView) findViewById(R.id.tv_large);
        extraLargeText = (TextView) findViewById(R.id.tv_extralarge);
        
        extraLargeText.setOnClickListener(this);
        largeText.setOnClickListener(this);
        middleText.setOnClickListener(this);
        smallText.setOnClickListener(this);

        smallCheck = (ImageView) findViewById(R.id.iv_small);
        middleCheck = (ImageView) findViewById(R.id.iv_middle);
        largeCheck = (ImageView) findViewById(R.id.iv_large);
        extraLargeCheck = (ImageView) findViewById(R.id.iv_extralarge);
        
        // Falls back to 1 when nothing has been stored yet.
        fontSize = prefs.getInt("font_size", 1);
        
        selectFontSize(fontSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_small:
            fontSize = 0;
            selectFontSize(fontSize);
            break;
        case R.id.tv_middle:
            fontSize = 1;
            selectFontSize(fontSize);
            break;
        case R.id.tv_large:
            fontSize = 2;
            selectFontSize(fontSize);
            break;
        case R.id.tv_extralarge:
            fontSize = 3;
            selectFontSize(fontSize);
            break;
        case R.id.right_single_layout:
            // commit() writes synchronously, so the value is saved before the result is set and
            // the activity finishes.
            prefs.edit().putInt("font_size", fontSize).commit();
            // The result Intent names GeneralChatSettingActivity and carries no extras.
            setResult(RESULT_OK, new Intent(FontSizeSettingActivity.this, GeneralChatSettingActivity.class));
            finish();
            break;
        }
    }
    
    /**
     * Hides every mark first so that at most one shows; a value outside 0 to 3 leaves all four
     * hidden.
     */
    private void selectFontSize(int fontSize) {
        hideAllChecks();
        switch (fontSize) {
        case 0:
            smallCheck.setVisibility(View.VISIBLE);
            break;
        case 1:
            middleCheck.setVisibility(View.VISIBLE);
            break;
        case 2:
            largeCheck.setVisibility(View.VISIBLE);
            break;
        case 3:
            extraLargeCheck.setVisibility(View.VISIBLE);
            break;
        }
        
    }
    
    private void hideAllChecks() {
        smallCheck.setVisibility(View.GONE);
        middleCheck.setVisibility(View.GONE);
        largeCheck.setVisibility(View.GONE);
        extraLargeCheck.setVisibility(View.GONE);
    }
    
}
