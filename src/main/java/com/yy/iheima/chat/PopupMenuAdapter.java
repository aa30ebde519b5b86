/*
 * Drives the top-bar popup menu. It lists icon-and-title rows and, on a click, first notifies the
 * optional outer listener and then starts the screen chosen by the row's title resource. The
 * default rows come from two static lists that pair titles and icons by index. Each branch that
 * starts an activity then reports a usage event. Creating a meeting is refused with a toast while
 * CallManager already holds room info.
 */
package com.yy.iheima.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.contact.add.AddFriendActivity;
import com.yy.iheima.qrcode.ScanQRCodeActivity;
import com.yy.iheima.settings.PhoneBookContactSettingActivity;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PopupMenuAdapter extends BaseAdapter implements OnItemClickListener {
    /**
     * Parallel to menuTitles: entry i here is the icon for title i, and createDefaultItems needs
     * both lists to be the same length.
     */
    public static final List<Integer> menuIcons;
    public static final List<Integer> menuTitles = new LinkedList();
    private List<MenuItem> items = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    private OnItemClickListener listener = null;

    public static class MenuItem {
        public int iconRes;
        public int titleRes;
    }

    private class MenuViewHolder {
        TextView titleView;
        ImageView iconView;

        private MenuViewHolder() {
        }
    }

    static {
        // This order sets the default menu order, with meeting first and scan last; five titles
        // and five icons are added.
        menuTitles.add(Integer.valueOf(R.string.menu_create_meeting));
        menuTitles.add(Integer.valueOf(R.string.menu_create_group));
        menuTitles.add(Integer.valueOf(R.string.menu_add_new_friend));
        menuTitles.add(Integer.valueOf(R.string.menu_add_new_contact));
        menuTitles.add(Integer.valueOf(R.string.menu_scan));
        menuIcons = new LinkedList();
        menuIcons.add(Integer.valueOf(R.drawable.icon_menu_create_meeting));
        menuIcons.add(Integer.valueOf(R.drawable.icon_menu_create_group));
        menuIcons.add(Integer.valueOf(R.drawable.ic_add_yyfriends));
        menuIcons.add(Integer.valueOf(R.drawable.ic_add_phone_contact_normal));
        menuIcons.add(Integer.valueOf(R.drawable.icon_menu_scan));
    }

    public PopupMenuAdapter(Context context, OnItemClickListener l) {
        // Each adapter built this way gets its own fresh list of default rows.
        this(context, createDefaultItems(), l);
    }

    public PopupMenuAdapter(Context context, List<MenuItem> items, OnItemClickListener l) {
        this.items = items;
        this.context = context;
        this.listener = l;
        // The inflater comes from the layout inflater system service once and is reused by
        // getView.
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
    }

    public int getCount() {
        // A null item list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    public Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        MenuViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.layout_popup_menu_item, null);
        }
        Object tag = view.getTag();
        // A view whose tag is not a MenuViewHolder gets a new holder that looks up its icon and
        // title views.
        if (tag == null || !(tag instanceof MenuViewHolder)) {
            holder = new MenuViewHolder();
            holder.iconView = (ImageView) view.findViewById(R.id.img_menu_icon);
            holder.titleView = (TextView) view.findViewById(R.id.text_menu_title);
            view.setTag(holder);
        } else {
            holder = (MenuViewHolder) tag;
        }
        MenuItem item = this.items.get(position);
        holder.iconView.setImageResource(item.iconRes);
        holder.titleView.setText(item.titleRes);
        return view;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.listener != null) {
            // The outer listener is called first, even for rows that start nothing afterwards.
            this.listener.onItemClick(parent, view, position, id);
        }
        Intent intent = new Intent();
        // Dispatches on the title resource rather than the position, so a custom item list in any
        // order still reaches the right screen; unknown titles do nothing.
        switch (this.items.get(position).titleRes) {
            case R.string.menu_add_new_contact:
                intent.setClass(this.context, PhoneBookContactSettingActivity.class);
                this.context.startActivity(intent);
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "TabTopbarMenuClick", "addcontact");
                return;
            case R.string.menu_add_new_friend:
                intent.setClass(this.context, AddFriendActivity.class);
                this.context.startActivity(intent);
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "TabTopbarMenuClick", "addfriend");
                return;
            case R.string.menu_create_group:
                intent.setClass(this.context, YFriendChooseActivity.class);
                intent.putExtra("extra_from", 3);
                this.context.startActivity(intent);
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "TabTopbarMenuClick", "group");
                return;
            case R.string.menu_create_meeting:
                // While CallManager holds room info, this shows a short toast and returns without
                // starting the chooser or reporting an event.
                if (CallManager.getInstance(MyApplication.getAppContext()).getRoomInfo() != null) {
                    Toast.makeText(MyApplication.getAppContext(), R.string.chat_room_current_exist_room, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.setClass(this.context, YFriendChooseActivity.class);
                intent.putExtra("room_invite_type", 5);
                this.context.startActivity(intent);
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "TabTopbarMenuClick", "meeting");
                return;
            case R.string.menu_scan:
                intent.setClass(this.context, ScanQRCodeActivity.class);
                // SINGLE_TOP means a scan screen already on top of the task is reused instead of
                // stacked again.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.context.startActivity(intent);
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "TabTopbarMenuClick", "scanqr");
                return;
            default:
                return;
        }
    }

    /**
     * Builds one MenuItem per title, taking the icon at the same index, which gives five rows in
     * the static order.
     */
    public static List<MenuItem> createDefaultItems() {
        List<MenuItem> items = new ArrayList();
        for (int i = 0; i < menuTitles.size(); i++) {
            MenuItem item = new MenuItem();
            item.iconRes = menuIcons.get(i).intValue();
            item.titleRes = menuTitles.get(i).intValue();
            items.add(item);
        }
        return items;
    }
}
