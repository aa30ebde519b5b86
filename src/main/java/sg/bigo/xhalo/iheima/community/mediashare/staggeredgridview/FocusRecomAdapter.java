package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;

/**
 * The users recommended to follow when the user follows nobody yet; all are picked at first, and
 * the listener hears when the last pick is removed.
 */
public class FocusRecomAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    /** Told that no recommended user is picked any more. */
    public interface SelectionListener {
        void onSelectionEmpty();
    }

    private final Context context;
    private List<MSRecomItemInfo> items = new ArrayList<MSRecomItemInfo>();
    private SelectionListener selectionListener;

    public FocusRecomAdapter(Context context) {
        this.context = context;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /** Shows these users, all picked. */
    public void setItems(List<MSRecomItemInfo> recommended) {
        // The caller's list is kept, not copied. Marking every item followed changes the caller's
        // items too.
        this.items = recommended;
        for (MSRecomItemInfo item : recommended) {
            item.setFollowed(true);
        }
        notifyDataSetChanged();
    }

    /** The uids of all recommended users, or only of those picked. */
    public int[] getSelectedUids(boolean all) {
        // With all true, every uid is returned in list order; otherwise only the followed ones. An
        // empty list gives an empty array.
        List<Integer> picked = new ArrayList<Integer>();
        for (MSRecomItemInfo item : items) {
            if (all || item.isFollowed()) {
                picked.add(item.getUid());
            }
        }
        int[] uids = new int[picked.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = picked.get(i);
        }
        return uids;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MSRecomItemInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the user's uid.
        return items.get(position).getUid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.xhalo_item_community_mediashare_focus_recom, parent, false);
        }
        MSRecomItemInfo item = getItem(position);
        ((YYAvatar) convertView.findViewById(R.id.avatar)).setAvatarUrlWithGender(item.getAvatar(), item.getGender());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getNickName());
        CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_add_focus);
        // The listener is removed before setChecked, so binding a recycled row does not fire
        // onCheckedChanged and overwrite another item's pick.
        check.setOnCheckedChangeListener(null);
        check.setChecked(item.isFollowed());
        // The tag holds this row's current position and is read back in onCheckedChanged. It is
        // set again on each bind because rows are recycled.
        check.setTag(position);
        check.setOnCheckedChangeListener(this);
        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position = (Integer) buttonView.getTag();
        items.get(position).setFollowed(isChecked);
        // Only an uncheck that leaves nobody picked calls the listener. With 3 picked, unchecking
        // all three calls it once, on the third.
        if (!isChecked && getSelectedUids(false).length == 0 && selectionListener != null) {
            selectionListener.onSelectionEmpty();
        }
    }
}
