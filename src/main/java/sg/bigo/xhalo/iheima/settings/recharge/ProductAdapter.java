package sg.bigo.xhalo.iheima.settings.recharge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.module.vip.VRechargeInfo;

/**
 * Recharge products of the charge screen, one row each (name, description, price). One row is
 * selected, the first by default; getSelectedProduct gives it, or null without products.
 */
public class ProductAdapter extends BaseAdapter {

    private final Context context;
    private final List<VRechargeInfo> products = new ArrayList<VRechargeInfo>();
    /**
     * Stays within the list whenever there are products, and is 0 when there are none.
     */
    private int selectedPosition = 0;

    public ProductAdapter(Context context, List<VRechargeInfo> products) {
        this.context = context;
        // The products are copied into the adapter's own list, so later changes to the caller's
        // list do not reach the rows.
        if (products != null) {
            this.products.addAll(products);
        }
    }

    public void setProducts(List<VRechargeInfo> list) {
        products.clear();
        if (list != null) {
            products.addAll(list);
        }
        // The selection is kept by index: it may point to another product after a refresh, and it
        // falls back to the first when out of range.
        if (selectedPosition >= products.size()) {
            selectedPosition = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored. This does not call notifyDataSetChanged, so the rows
     * show the new selection only after the next refresh.
     */
    public void setSelectedPosition(int position) {
        if (position >= 0 && position < products.size()) {
            selectedPosition = position;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public VRechargeInfo getSelectedProduct() {
        if (selectedPosition < 0 || selectedPosition >= products.size()) {
            return null;
        }
        return products.get(selectedPosition);
    }

    /** The price in yuan for an amount in fen, e.g. 600 gives "6.00". */
    public static String formatAmount(int amountCents) {
        // The sign is written apart because Java's / and % keep the sign: -150 gives -1 and -50,
        // which are shown as "-1.50".
        return String.format(Locale.US, "%s%d.%02d", amountCents < 0 ? "-" : "",
                Math.abs(amountCents / 100), Math.abs(amountCents % 100));
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public VRechargeInfo getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.xhalo_item_recharge_product, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_product_desc);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_product_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VRechargeInfo item = getItem(position);
        holder.name.setText(item.recharge_name);
        // The description is hidden when empty; recycled rows set it visible again.
        if (TextUtils.isEmpty(item.recharge_desc)) {
            holder.desc.setVisibility(View.GONE);
        } else {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(item.recharge_desc);
        }
        holder.amount.setText(formatAmount(item.amount_cents));
        // Both the selected and the activated states mark the chosen row.
        convertView.setSelected(position == selectedPosition);
        convertView.setActivated(position == selectedPosition);
        return convertView;
    }

    static final class ViewHolder {
        TextView name;
        TextView desc;
        TextView amount;
    }
}
