/*
 * Builds the skill-label screen from two expandable label cards, both filled when the view is
 * created. One holds the user's labels, each with a count badge, followed by an add label, and the
 * other holds suggested labels without counts. The texts come from a fixed local array, and taps
 * on each card go to the listener objects set in initViews rather than to this class's empty click
 * handlers.
 */
package com.yy.iheima.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.iheima.BaseFragment;
import com.yy.iheima.settings.LabelContainerView.LabelWithCountView;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.yymeet.R;

public class ModifySkillLabelFragment extends BaseFragment implements View.OnClickListener,
             LabelContainerView.OnLabelClickListener{
	
	private DefaultRightTopBar topBar;
	private LabelSettingItemCardView myLabelView;
	private LabelSettingItemCardView suggestLabelView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_modify_skill_label, container,false);
		initViews(view);
		
		return view;
	}
	
	private void initViews(View view){
		topBar = (DefaultRightTopBar)view.findViewById(R.id.tb_topbar);
		topBar.setTitle(R.string.setting_personal_profile_skill_label);
		// Back and each card's item clicks are routed to separate listener classes that receive
		// this fragment.
		topBar.setLeftClickListener(new ModifySkillBackListener(this));
		
		myLabelView = (LabelSettingItemCardView)view.findViewById(R.id.my_label);
		// Removes any icon from the my-labels header text, while the suggestion card hides its
		// header text instead.
		myLabelView.getRightTextView().setCompoundDrawables(null, null, null, null);
		myLabelView.setShouldExpand(true);
		myLabelView.setOnItemClickListener(new ModifySkillLabelClickListener(this));
		
		suggestLabelView = (LabelSettingItemCardView)view.findViewById(R.id.suggest_label);
		suggestLabelView.getRightTextView().setVisibility(View.INVISIBLE);
		suggestLabelView.setShouldExpand(true);
		suggestLabelView.setOnItemClickListener(new ModifySkillLabelEmptyListener(this));
		
		populateLabels();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onLabelClick(int index, LabelWithCountView labelView) {
	}
	
	private void populateLabels(){
		fillMyLabels();
		fillSuggestLabels();
	}
	
	private void fillMyLabels(){
		
	    String[] aa = new String[]{"产品第三方经理", "移大幅度动端", "互联网", "UX", "IX的的DC", "客户端", "快到了疯狂的费率上浮亏大了"};
		// Each pass appends a label and then fetches it by index, so getLabel(i) relies on
		// addLabel appending at position i. The text cycles through the first six array entries
		// through i % 6, and every count reads 2.
		for(int i=0; i<10; i++){
			
			myLabelView.addLabel();
			LabelWithCountView view = myLabelView.getLabel(i);
			view.getLabelView().setText(aa[i%6]);
			view.getLabelView().setBackgroundColor(Color.BLUE);
			view.getCountView().setText("2");
			view.getCountView().setBackgroundColor(Color.YELLOW);
		}
		// The add label is separate from the indexed labels and is styled after the loop.
		LabelWithCountView addView = myLabelView.getAddLabel();
		addView.getLabelView().setText("添加");
		addView.setBackgroundColor(Color.GREEN);
	}
	
	private void fillSuggestLabels(){
		String[] aa = new String[]{"产品第三方经理", "移大幅度动端", "互联网", "UX", "IX的的DC", "客户端", "快到了疯狂的费率上浮亏大了"};
		// Twenty suggestions reuse the same six texts, with the count badge removed from each.
		for(int i=0; i<20; i++){
			
			suggestLabelView.addLabel();
			LabelWithCountView view = suggestLabelView.getLabel(i);
			view.getLabelView().setText(aa[i%6]);
			view.getLabelView().setBackgroundColor(Color.BLUE);
			view.getCountView().setVisibility(View.GONE);
			
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
