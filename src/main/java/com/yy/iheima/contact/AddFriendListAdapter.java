package com.yy.iheima.contact;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNames;
import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.FriendRequest;
import com.yy.iheima.util.StringUtils;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * List adapter for friend requests. The context must be a BaseActivity, because progress dialogs
 * and UI-thread posting cast it.
 */
public final class AddFriendListAdapter extends BaseAdapter {

  /**
   * Filled in place by updateContacts. A first entry with uid 0 is a section header.
   */
  List<ContactInfoStruct> contacts = new ArrayList<ContactInfoStruct>();
  Context context;
  SparseArray<PinyinContact> friendInfoCache = new SparseArray<PinyinContact>();
  AtomicBoolean dataLoading = new AtomicBoolean(false);

  public AddFriendListAdapter(Context context2) {
    context = context2;
    // An Application context is refused here instead of failing later at the casts in ViewHolder
    // and FriendInfoLoader.
    if (!(context2 instanceof BaseActivity)) {
      throw new IllegalArgumentException("Don't use Application context");
    }
  }

  public void updateContacts(List<ContactInfoStruct> newList) {
    // Setting the flag makes a FriendInfoLoader that is already running stop collecting uids from
    // the replaced list.
    dataLoading.set(true);
    contacts.clear();
    if (newList != null) {
      contacts.addAll(newList);
    }
    // Friend info is loaded only when there is data and the service is up; the loader itself calls
    // notifyDataSetChanged when it finishes.
    if (!contacts.isEmpty() && ServiceStatus.isAvailable()) {
      loadFriendInfo();
    } else {
      notifyDataSetChanged();
    }
  }

  private void loadFriendInfo() {
    ThreadUtil.getBackgroundHandler().post(new FriendInfoLoader(this));
  }

  @Override
  public int getCount() {
    return contacts.size();
  }

  @Override
  public Object getItem(int position) {
    // Out-of-range positions return null rather than throwing.
    if (position < 0 || position >= getCount()) {
      return null;
    }
    return contacts.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is the position, so ids do not stay stable across updates.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      // Inflated with no parent, so the row root's layout_ attributes are not applied.
      convertView = LayoutInflater.from(parent.getContext()).inflate(
              R.layout.item_friend_request, null);
      holder = new ViewHolder();
      holder.bindViews(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Recycled rows may still hold a section header layout, so reset them to the normal item
    // layout before binding.
    holder.reset();
    holder.avatar.setPosition(position);

    ContactInfoStruct othercontact;

    // Non-null only while position is in range.
    othercontact = (ContactInfoStruct) getItem(position);

    // A first entry with uid 0 is a section header: only its name is shown, and no click listener
    // is set.
    if (position == 0 && othercontact.uid == 0) {
      holder.sessionText.setText(othercontact.name);
      holder.sessionText.setVisibility(View.VISIBLE);
      holder.itemContent.setVisibility(View.GONE);
    } else {
      String contactName = null;
      String nickName = null;
      // contactName is always null here, so the display name comes from the contact's own name.
      if (StringUtils.isBlank(contactName) && othercontact != null) {
        nickName = othercontact.name;
      }

      String sourceName = null;
      // The only name passed in is the nickname.
      String displayName = ContactNames.getDisplayName(context, null, nickName,
              sourceName, null);
      holder.nameText.setText(displayName);

      if (othercontact != null) {
        holder.avatar.setAvatar(othercontact.headIconUrl, othercontact.gender);
      } else {
        holder.avatar.setImageUrl(null);
      }
      holder.bindActions(othercontact);

      // A new listener is made on every bind, so it carries the position of the current binding.
      holder.itemContent.setOnClickListener(new AddFriendListItemClickListener(this, position));
    }
    return convertView;
  }

  /**
   * Holds one row's views and runs the add-friend flow for that row.
   */
  class ViewHolder {

    // enclosing adapter, reached from the click and request callbacks
    final AddFriendListAdapter adapter = AddFriendListAdapter.this;

    YYAvatar avatar;
    TextView nameText;
    TextView requestText;
    TextView hasHandleText;
    TextView sessionText;
    View itemContent;

    Button acceptButton;

    private ViewHolder() {
    }

    public void bindViews(View convertView) {
      avatar = (YYAvatar) convertView.findViewById(R.id.iv_avatar);
      nameText = (TextView) convertView.findViewById(R.id.tv_name);
      requestText = (TextView) convertView.findViewById(R.id.tv_request);
      hasHandleText = (TextView) convertView.findViewById(R.id.tv_hasHandle);
      acceptButton = (Button) convertView.findViewById(R.id.btn_accept);
      // Keeping the button unfocusable leaves the row itself clickable inside the list.
      acceptButton.setFocusable(false);
      sessionText = (TextView) convertView.findViewById(R.id.tv_session);
      itemContent = convertView.findViewById(R.id.item_content);
    }

    public void reset() {
      sessionText.setText("");
      sessionText.setVisibility(View.GONE);
      itemContent.setVisibility(View.VISIBLE);
    }

    private void showSendingProgress() {
      // This cast is made safe by the constructor's BaseActivity check.
      BaseActivity activity = (BaseActivity) context;
      if (!activity.isFinishing()) {
        activity.showProgress(R.string.sending_request);
      }
    }

    final void hideProgress() {
      BaseActivity activity = (BaseActivity) context;
      // Unlike showSendingProgress, this does not check whether the activity is finishing.
      activity.hideProgress();
    }

    public void bindActions(final ContactInfoStruct contactInfo) {
      // A null contact, or a uid that is already in ContactPool, is shown as already accepted with
      // no button.
      if (contactInfo == null
              || ContactPool.getInstance().isUserUid(contactInfo.uid)) {
        // The accepted label replaces the button, so no request can be sent for this row.
        hasHandleText.setText(R.string.friendrequest_has_accepted);
        acceptButton.setVisibility(View.GONE);
        hasHandleText.setVisibility(View.VISIBLE);
      } else {
        hasHandleText.setVisibility(View.GONE);
        acceptButton.setVisibility(View.VISIBLE);
        acceptButton.setText(R.string.relation_add_friend);
        acceptButton.setTextColor(acceptButton.getResources().getColorStateList(
                R.drawable.blue_frame_btn_text));
        acceptButton.setBackgroundResource(R.drawable.frame_btn_gray);
        acceptButton.setOnClickListener(new AddFriendListButtonClickListener(this, contactInfo));
      }
    }

    final void sendFriendRequest(final ContactInfoStruct contact, String message, int addFlag) {
      BaseActivity activity = (BaseActivity) context;
      // Nothing is sent while the activity is inactive.
      if (activity == null || activity.isActive()) {
        showSendingProgress();
        try {
          FriendRequest.send(
                  contact.uid,
                  contact.name,
                  ConfigOutlet.getAvatarUrl(),
                  message,
                  (byte) 3,
                  0,
                  new AddFriendListRequestCallback(this, contact));
        } catch (YYServiceUnboundException e) {
          e.printStackTrace();
          // The request failed synchronously, so no callback will hide the progress.
          hideProgress();
        }
      }
    }
  }

}
