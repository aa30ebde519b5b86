package sg.bigo.xhalo.iheima.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.contact.add.AddFriendSearchActivity;
import sg.bigo.xhalo.iheima.settings.PhoneBookContactSettingActivity;
import sg.bigo.xhalo.iheima.widget.dialog.ItemChoiceListener;

/**
 * The add menu of the call-log top bar: "add friend" opens the friend search, "add contact" the
 * new phone book contact. The listener is told first (it closes the popup).
 */
public class CallLogMenuAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * The array order is the menu order. onItemClick picks the screen by the title at the
     * position, not by the position itself.
     */
    static final int[] TITLES = {R.string.xhalo_menu_add_friend, R.string.xhalo_menu_add_contact};

    private final Context context;
    private final ItemChoiceListener listener;

    public CallLogMenuAdapter(Context context, ItemChoiceListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Object getItem(int position) {
        return TITLES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView. A null view or any other kind gets a
        // new one.
        TextView title = convertView instanceof TextView ? (TextView) convertView : null;
        if (title == null) {
            title = new TextView(context);
            // 12 dp in pixels, truncated. At density 2.0 the padding is 24 px; at 1.5 it is 18 px.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            title.setPadding(pad, pad, pad, pad);
            title.setTextColor(Color.WHITE);
            // The plain setTextSize(float) is in sp.
            title.setTextSize(15);
        }
        title.setText(TITLES[position]);
        return title;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Told before the new screen starts. A null listener is skipped, and the screen still
        // opens.
        if (listener != null) {
            listener.onItemClick(position);
        }
        Intent intent = new Intent();
        if (TITLES[position] == R.string.xhalo_menu_add_friend) {
            intent.setClass(context, AddFriendSearchActivity.class);
        } else {
            intent.setClass(context, PhoneBookContactSettingActivity.class);
        }
        context.startActivity(intent);
    }
}
