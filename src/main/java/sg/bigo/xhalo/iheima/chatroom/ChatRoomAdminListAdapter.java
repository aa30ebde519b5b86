/*
 * Backs a list of room admins. setAdmins stores the list and refreshes the list. getView inflates
 * a row or reuses one, and its holder keeps the three child views; bindViewHolder then fills in
 * the avatar, the name and a badge chosen by comparing each uid with the room owner's. When the
 * current user owns the room, each row after the first shows a cancel button tagged with that
 * admin's uid. Tapping it shows the progress view and sends the uid to
 * GroupCallManager.updateRoomAdmins with an empty operation list. setRoomInfo must be called
 * before setMyUid, because setMyUid reads roomInfo.ownerUid.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

public class ChatRoomAdminListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private boolean isCurrentUserOwner;
    private RoomInfo roomInfo;
    private int myUid;
    private List<SimpleContactStruct> admins;
    private View progressView;

    public ChatRoomAdminListAdapter(Context context) {
        this.context = context;
    }

    public void setMyUid(int uid) {
        this.myUid = uid;
        // Ownership is worked out only here, so a later setRoomInfo does not change it. If
        // roomInfo is still null at this point, the field access throws a NullPointerException.
        this.isCurrentUserOwner = myUid == this.roomInfo.ownerUid;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setProgressView(View progressView) {
        this.progressView = progressView;
    }

    public void setAdmins(List<SimpleContactStruct> admins) {
        this.admins = admins;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list never asks bindViewHolder to index into a null
        // list.
        return admins == null ? 0 : admins.size();
    }

    @Override
    public Object getItem(int position) {
        return admins == null ? null : admins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdminViewHolder viewHolder;
        // A new row looks up its child views once and stores them in a holder set as its tag. A
        // recycled row reads that holder back instead of searching again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.xhalo_layout_chatroom_admin_item, null);
            viewHolder = new AdminViewHolder();
            viewHolder.findViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AdminViewHolder) convertView.getTag();
        }
        bindViewHolder(viewHolder, position);
        return convertView;
    }

    private void bindViewHolder(AdminViewHolder viewHolder, int position) {
        SimpleContactStruct contactInfo = admins.get(position);
        viewHolder.avatar.setColorIndex(position);
        viewHolder.avatar.setAvatarUrlWithGender(contactInfo.headiconUrl, contactInfo.gender);
        viewHolder.nameView.setText(contactInfo.displayname);
        // The badge is set on every bind, so a recycled row never keeps the badge left by its
        // previous admin.
        if (roomInfo.ownerUid == contactInfo.uid) {
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xhalo_chatroom_room_owner, 0);
        } else {
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xhalo_chatroom_admin, 0);
        }

        // Position 0 never gets a cancel button. For example, an owner viewing three admins sees
        // buttons on rows 1 and 2 only. The GONE branch also clears a button left visible by a
        // recycled row.
        if (isCurrentUserOwner && position != 0) {
            viewHolder.cancelView.setVisibility(View.VISIBLE);
            viewHolder.cancelView.setText(R.string.xhalo_cancel);
            // The uid is boxed to Integer as the tag, and onClick casts it back.
            viewHolder.cancelView.setTag(contactInfo.uid);
            viewHolder.cancelView.setOnClickListener(this);
        } else {
            viewHolder.cancelView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The progress view is shown before the request, and this adapter never hides it again.
        progressView.setVisibility(View.VISIBLE);
        List<Integer> operates = new ArrayList<Integer>();
        List<Integer> uids = new ArrayList<Integer>();
        uids.add((Integer) v.getTag());
        GroupCallManager.getInstance(context)
                .updateRoomAdmins(myUid, roomInfo.roomId, operates, uids);
    }

    class AdminViewHolder {
        private YYAvatar avatar;
        private TextView nameView;
        private TextView cancelView;

        public void findViews(View convertView) {
            avatar = (YYAvatar) convertView.findViewById(R.id.chatroom_admin_avatar);
            nameView = (TextView) convertView.findViewById(R.id.chatroom_admin_name);
            cancelView = (TextView) convertView.findViewById(R.id.chatroom_admin_cancel);
        }
    }
}
