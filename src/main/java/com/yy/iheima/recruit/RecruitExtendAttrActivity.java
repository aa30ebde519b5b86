package com.yy.iheima.recruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.util.RecruitUtil.ExtendAttr;
import com.yy.iheima.util.RecruitUtil.ExtendAttrOption;
import com.yy.yymeet.R;

import java.util.ArrayList;

/**
 * Picks the options of one extra attribute of a job type ("multi_select" attributes take several,
 * others one). The choice goes back under request 156 with the job type id and the attribute.
 */
public class RecruitExtendAttrActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = "RecruitExtendAttrActivity";

    private ExtendAttr attrInfo;
    private int jobTypeId;
    private ListView optionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        attrInfo = (ExtendAttr) intent.getParcelableExtra("extra_attr_info");
        // The job type id is -1 when the caller sent none, and it goes back as is.
        jobTypeId = intent.getIntExtra("extra_extend_id", -1);
        // Without an attribute or its options there is nothing to pick.
        if (attrInfo == null || attrInfo.options == null) {
            finish();
            return;
        }
        ExtendAttr userAttr = (ExtendAttr) intent.getParcelableExtra("extra_user_attr_info");
        // Any type but exactly "multi_select" allows one option only.
        boolean multi = "multi_select".equals(attrInfo.type);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(attrInfo.name);
        title.setTextSize(18);
        // 16dp of padding in pixels, from the screen's density.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);

        optionList = new ListView(this);
        optionList.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        ArrayList<String> names = new ArrayList<String>();
        for (ExtendAttrOption option : attrInfo.options) {
            names.add(option.optionName);
        }
        optionList.setAdapter(new ArrayAdapter<String>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, names));
        // Height 0 with weight 1 lets the list take the room left between title and button.
        root.addView(optionList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button confirm = new Button(this);
        confirm.setText(R.string.ok);
        confirm.setOnClickListener(this);
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // The user's current choice is checked; without one, the attribute's default option.
        for (int i = 0; i < attrInfo.options.size(); i++) {
            ExtendAttrOption option = attrInfo.options.get(i);
            boolean checked;
            // A user choice, even one with no options, replaces the default, and options are
            // matched by optionId.
            if (userAttr != null && userAttr.options != null) {
                checked = false;
                for (ExtendAttrOption chosen : userAttr.options) {
                    if (chosen.optionId == option.optionId) {
                        checked = true;
                        break;
                    }
                }
            } else {
                checked = option.optionId == attrInfo.defaultValue;
            }
            optionList.setItemChecked(i, checked);
        }
    }

    @Override
    public void onClick(View v) {
        ArrayList<ExtendAttrOption> selected = new ArrayList<ExtendAttrOption>();
        SparseBooleanArray checked = optionList.getCheckedItemPositions();
        for (int i = 0; i < attrInfo.options.size(); i++) {
            if (checked != null && checked.get(i)) {
                selected.add(attrInfo.options.get(i));
            }
        }
        Intent data = new Intent();
        data.putExtra("extend_job_id", jobTypeId);
        data.putExtra("extend_attr_id", attrInfo.attrId);
        data.putExtra("extend_attr_name", attrInfo.name);
        data.putExtra("extend_attr_type_str", attrInfo.type);
        // The id, name and type go back with the options, so the caller needs no state of its own.
        data.putParcelableArrayListExtra("extend_attr_select_options", selected);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
