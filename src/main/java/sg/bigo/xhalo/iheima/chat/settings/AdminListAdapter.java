/*
 * Feeds a list of contacts to an Android list view, inflating one row layout per contact and
 * reusing rows through a view holder kept in each row's tag. setContacts replaces the whole list
 * and redraws the view. getView then fills the row's avatar, gender and age, status and name from
 * its contact. Each row's cancel button reports its position to the registered item listener, and
 * the avatar gets its own click handler built from the contact.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalo.util.TextViewHelper;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.util.StringUtils;

public class AdminListAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns 0 before setContacts is called; setContacts swaps in the
	 * caller's list rather than copying into this one.
	 */
	private List<SimpleContactStruct> contacts = new ArrayList<SimpleContactStruct>();

    Context context;

    /**
     * Display mode read in getView; only the value 1 is acted on.
     */
    private int mode = 0;

	OnAdminItemSelectedListener listener;

	public interface OnAdminItemSelectedListener {
		public void onItemSelected(int position);
	}

    public AdminListAdapter(Context context) {
        this.context = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

	public void setListener(OnAdminItemSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return this.contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return this.contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the child views of one row so a reused row skips the findViewById lookups; bindViews
	 * must run once on each freshly inflated row.
	 */
	private static class AdminViewHolder {

		public YYAvatar avatarView;

		public TextView nameView;
		
		public GenderAndAgeTextView genderAgeView;
		
		public TextView statusView;

		public Button cancelButton;

        public ImageView roleIconView;

		public void bindViews(View view) {
			avatarView = (YYAvatar) view.findViewById(R.id.img_admin_avatar);
			nameView = (TextView) view.findViewById(R.id.tv_admin_name);
			genderAgeView = (GenderAndAgeTextView) view.findViewById(R.id.tv_gender_age);
			statusView = (TextView) view.findViewById(R.id.tv_personal_status);
			cancelButton = (Button) view.findViewById(R.id.tv_admin_cancel);
            roleIconView = (ImageView) view.findViewById(R.id.iv_role);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final SimpleContactStruct contact = (SimpleContactStruct) getItem(position);
		AdminViewHolder holder = null;
		if (convertView == null) {
			holder = new AdminViewHolder();
			// Inflated without a parent; the first getView for a row creates and tags a holder,
			// and later calls read it back from the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.xhalo_item_group_setting_manage_admin, null);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AdminViewHolder) convertView.getTag();
		}

        // mode 1 shows the admin role icon
        if (mode == 1) {
            holder.roleIconView.setImageResource(R.drawable.xhalo_icon_group_admin);
        }

		if (contact != null) {
			holder.avatarView.setAvatarUrlWithGender(contact.headiconUrl, contact.gender);
			holder.genderAgeView.setGenderAndAge(contact.gender, contact.birthday);
			
			if (!TextUtils.isEmpty(contact.sign)) {
				holder.statusView.setText(contact.sign);
			} else {
				// Cleared explicitly because a reused row may still show the previous contact's
				// status.
				holder.statusView.setText("");
			}

			if (!StringUtils.isEmpty(contact.displayname)) {
				holder.nameView.setText(contact.displayname);
			} else {
				TextViewHelper.setPlaceholder(holder.nameView);
			}
		} else {
			// A null contact still gets a placeholder name and a cleared avatar, so a reused row
			// does not keep an earlier contact's data.
			TextViewHelper.setPlaceholder(holder.nameView);
			holder.avatarView.setImageUrl(null);
		}

		// Listeners are rebuilt on every bind because a reused row may now stand for a different
		// position and contact.
		holder.cancelButton.setOnClickListener(new AdminRoleClickListener(this, position));
		holder.avatarView.setOnClickListener(new LazyAdapter(this, contact));
		return convertView;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list appear on the next redraw;
	 * notifyDataSetChanged makes the view call getCount and getView again.
	 */
	public void setContacts(List<SimpleContactStruct> contacts) {
		this.contacts = contacts;
		notifyDataSetChanged();
	}

}
