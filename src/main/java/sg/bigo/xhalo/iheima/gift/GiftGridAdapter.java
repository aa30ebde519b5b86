/*
 * Lays gifts out three to a row. Each adapter position is one row inflated from a layout with
 * three slots, and slot i of row p shows gift p * 3 + i. Rows are disabled. Instead each slot
 * carries the click listener and holds its VGiftInfo as its tag, so the click handler reads the
 * gift from the clicked view. setGifts copies the given list in and refreshes the view.
 */
package sg.bigo.xhalo.iheima.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.image.SquareNetworkImageView;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftInfo;

public class GiftGridAdapter extends BaseAdapter {
    private Context context;
    private List<VGiftInfo> gifts = new ArrayList<VGiftInfo>();
    private View.OnClickListener clickListener;
    private GiftManager manager;

    public GiftGridAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.clickListener = listener;
        this.manager = GiftManager.getInstance();
    }

    public void setGifts(List<VGiftInfo> gifts) {
        this.gifts.clear();
        this.gifts.addAll(gifts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rows are the gift count divided by three, rounded up. For example, 7 gifts give 7 / 3 =
        // 2 plus 1 for the remainder, so 3 rows, while 6 gifts give exactly 2.
        return gifts.size() / 3 + (gifts.size() % 3 == 0? 0 : 1);
    }

    @Override
    public Object getItem(int pos) {
        // Positions are rows, not gifts, so no single item or id is returned; a gift is read from
        // its slot's tag.
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // make the gridview item unclickable
        return false;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        GiftRowViewHolder[] holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.xhalo_gift_item_store, parent, false);
            // The three slot holders are built once per inflated row and stored as the row's tag,
            // so a recycled row skips the findViewById lookups.
            GiftRowViewHolder[] rowHolder = new GiftRowViewHolder[3];
            for (int i = 0; i < 3; i++) {
                GiftRowViewHolder holderSub = new GiftRowViewHolder();
                View child;
                if (i == 0) {
                    child = convertView.findViewById(R.id.child0);
                } else if (i == 1) {
                    child = convertView.findViewById(R.id.child1);
                } else {
                    child = convertView.findViewById(R.id.child2);
                }
                holderSub.itemView = child;
                holderSub.iconView = (SquareNetworkImageView) child.findViewById(R.id.img_gift);
                holderSub.nameView = (TextView) child.findViewById(R.id.tv_gift_name);
                holderSub.costView = (TextView) child.findViewById(R.id.tv_cost);
                
                // Clicks are handled per slot because isEnabled disables the row itself.
                child.setOnClickListener(clickListener);
                rowHolder[i] = holderSub;
            }
            convertView.setTag(rowHolder);
        } else {
            holder = (GiftRowViewHolder[]) convertView.getTag();
        }
        // The last row may be partly filled. Slots past the end are hidden and untagged.
        for (int i = 0; i < 3; i++) {
            // With 7 gifts, row 2 maps to indexes 6, 7 and 8. Only 6 exists, so slots 1 and 2 take
            // the branch below.
            int idx = pos * 3 + i;
            holder = (GiftRowViewHolder[]) convertView.getTag();
            if (idx >= gifts.size()) {
                holder[i].itemView.setTag(null);
                // INVISIBLE rather than GONE keeps the empty slot's space, so the filled slots
                // keep their positions. The null tag keeps a recycled row's old gift off the
                // hidden slot.
                holder[i].itemView.setVisibility(View.INVISIBLE);
                continue;
            }
            // A recycled slot may have been hidden for a shorter row, so it is shown again here.
            holder[i].itemView.setVisibility(View.VISIBLE);
            holder[i].itemView.setTag(gifts.get(idx));
            
            holder[i].iconView.setDefaultImageResId(R.drawable.xhalo_icon_gift);
            holder[i].iconView.setImageUrl(gifts.get(idx).img_url);
            holder[i].nameView.setText(gifts.get(idx).vgift_name);
            
            // vm_typeid 1 selects the first currency label, and any other value gets the second.
            if (gifts.get(idx).vm_typeid == 1) {
                holder[i].costView.setText(String.valueOf(gifts.get(idx).vm_count) + "金币");
            } else {
                holder[i].costView.setText(String.valueOf(gifts.get(idx).vm_count) + "钻石");
            }
        }
        
        return convertView;
    }
    
    static class GiftRowViewHolder {
        View itemView;
        TextView nameView, costView;
        SquareNetworkImageView iconView;
    }
}
