/*
 * Shows one gift per row, with its icon and a name line that ends in a red count. setGifts copies
 * the entries into the adapter's own list and refreshes the view, so later changes to the caller's
 * list do not appear until it is passed in again. Positions map straight to gifts, and the item id
 * is the position.
 */
package sg.bigo.xhalo.iheima.gift;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

public class GiftListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<VGiftInfo> gifts = new ArrayList<VGiftInfo>();

    public GiftListAdapter(Context context) {
        this.context = context;
    }

    public void setGifts(List<VGiftInfo> gifts) {
        this.gifts.clear();
        this.gifts.addAll(gifts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int pos) {
        return gifts.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        GiftItemViewHolder holder ;
        // A new row is inflated and its views cached in a holder tag; a recycled row reuses that
        // holder.
        if (convertView == null) {
           convertView = LayoutInflater.from(context).inflate(R.layout.xhalo_item_vgift_info, parent, false);
           holder = new GiftItemViewHolder();
           holder.iconView = (SquareNetworkImageView) convertView.findViewById(R.id.img_gift);
           holder.nameView = (TextView) convertView.findViewById(R.id.tv_gift_name);
           convertView.setTag(holder);
        } else {
            holder = (GiftItemViewHolder) convertView.getTag();
        }
        
        VGiftInfo item = gifts.get(pos);
        // Icon and text are set on every bind because the view may be recycled from another gift.
        holder.iconView.setDefaultImageResId(R.drawable.xhalo_icon_gift);
        holder.iconView.setImageUrl(item.img_url);
        
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // TextUtils.isEmpty covers both null and empty, and either case falls back to a fixed
        // placeholder label.
        if (TextUtils.isEmpty(item.vgift_name)) {
            builder.append("神秘礼物");
        } else {
            builder.append(item.vgift_name);
        }
        // For a gift named Rose with vgift_count 3 the text becomes "Rose X3". The red span covers
        // the whole appended " X3", so only that part is red.
        SpannableString span = new SpannableString(" X" + item.vgift_count);
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(span);
        
        holder.nameView.setText(builder);

        return convertView;
    }
    
    static class GiftItemViewHolder {
        TextView nameView;
        SquareNetworkImageView iconView;
    }
}
