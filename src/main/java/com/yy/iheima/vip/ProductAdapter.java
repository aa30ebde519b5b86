/*
 * List adapter for the VIP purchase tiers. It shows each product's title, any sales-activity text
 * and its price. It also tracks one selected position and highlights it. Callers replace the list
 * with setProducts and move the highlight with setSelectedIndex. Both trigger
 * notifyDataSetChanged, so the list redraws.
 */
package com.yy.iheima.vip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.util.StringUtils;
import com.yy.sdk.module.vip.ProductInfo;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP购买的档位适配器
 */
public class ProductAdapter extends BaseAdapter {
    private Context context;
    // 放置VIP类型介绍
    private List<ProductInfoV2> products = new ArrayList<ProductInfoV2>();
    /**
     * Position of the highlighted row; it starts at the first item and is never range-checked
     * against the list size.
     */
    private int selectedIndex = 0;

    public ProductAdapter(Context context) {
        this.context = context;

    }

    /**
     * A null list is accepted; getCount then reports 0, so getView is never asked for a row.
     */
    public void setProducts(List<ProductInfoV2> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return products == null ? null : products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id because products have no stable id of their own here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_vip_product_item, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProductInfo item = products.get(position).mOldProduct;

        // Removes the localized gold-beans word from the product title before showing it.
        holder.title.setText(item.product_title.replace(context
                .getString(R.string.setting_gold_beans), ""));

        // Row widths are reset on every bind because recycled rows may carry the other branch's
        // weight.
        if (StringUtils.isBlank(item.sales_act_title)) {
            holder.salesAct.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = holder.title.getLayoutParams();
            if(params instanceof LinearLayout.LayoutParams) {
                //　当没有优惠活动的时候，产品名称的宽度占到7
                ((LinearLayout.LayoutParams) params).weight = 7f;
                holder.title.setLayoutParams(params);
            }

        } else {
            // Appending "" turns a null title into the text "null" rather than passing null to
            // setText.
            holder.salesAct.setText(item.sales_act_title + "");
            holder.salesAct.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = holder.title.getLayoutParams();
            if(params instanceof LinearLayout.LayoutParams) {
                //　有优惠活动时，产品名称的宽度为2.5
                ((LinearLayout.LayoutParams) params).weight = 2.5f;
                holder.title.setLayoutParams(params);
            }
        }

        // The amount is in cents and is formatted through StringUtils.formatCents into the
        // currency string.
        holder.amount.setText(context.getString(R.string.vip_currency_cny, StringUtils.formatCents(item.amount)));

        // Every row gets both its colour and its background set, so a recycled row never keeps a
        // stale highlight.
        if (position == selectedIndex) {
            holder.amount.setTextColor(context.getResources().getColor(R.color.color_36a0ef));
            convertView.setBackgroundResource(R.drawable.border_selected);
        } else {
            holder.amount.setTextColor(context.getResources().getColor(R.color.color7b7b7b));
            convertView.setBackgroundResource(R.drawable.border_unselected);
        }
        return convertView;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Caches the three text views of one row so that binding does not search the view tree again.
     */
    class ViewHolder {
        public TextView title;
        public TextView salesAct;
        public TextView amount;

        private void bindViews(View v) {
            title = (TextView) v.findViewById(R.id.tv_vip_item_description);
            salesAct = (TextView) v.findViewById(R.id.tv_vip_item_description2);
            amount = (TextView) v.findViewById(R.id.tv_vip_item_amount);
        }
    }
}
