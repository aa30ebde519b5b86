/*
 * Backs a ViewPager with one prebuilt view per notice: addNotice inflates the view, fills in the
 * content and attaches a click listener holding the notice, group id and edit flag, then notifies
 * the pager. instantiateItem attaches the stored view and returns it as the page key, destroyItem
 * detaches it, and isViewFromObject compares by identity for that reason.
 */
package sg.bigo.xhalo.iheima.chat;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupNoticeResInfo;

public class GroupNoticeViewPageAdapter extends PagerAdapter {
	Context context;
	List<View> views = new ArrayList<View>();
	public GroupNoticeViewPageAdapter(Context context) {
		this.context = context;
	}
	public void addNotice(GroupNoticeResInfo notice, long groupId, boolean canEdit) {
		// Inflated with no parent, so the pager can attach and detach it later.
		View view = LayoutInflater.from(context).inflate(R.layout.xhalo_layout_group_notice_in_im, null);
		TextView textView = (TextView)view.findViewById(R.id.tv_notice_content);
		textView.setText(notice.content);
		view.setOnClickListener(new NoticeClickListener(this, notice, canEdit, groupId));
		views.add(view);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return views == null ? 0 :views.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same stored view is reused each time a page is instantiated. Nothing new is inflated
		// here.
		container.addView(views.get(position));
		return views.get(position);
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
}
