package com.yy.iheima.callRemind;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.TimeUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of the remind list (item_call_remind): time, contact, subject and a call button; the
 * bell shows while the remind is still to come.
 */
class CallRemindListAdapter extends BaseAdapter {

    /**
     * This must be set before the first getView: inflating needs it, and the call button casts it
     * to Activity.
     */
    private Context context;
    private final List<CallRemindStruct> data = new ArrayList<CallRemindStruct>();

    void setContext(Context context) {
        this.context = context;
    }

    /**
     * The reminds are copied, so later changes to the caller's list show only after another
     * setData; null gives an empty list.
     */
    void setData(List<CallRemindStruct> reminds) {
        data.clear();
        if (reminds != null) {
            data.addAll(reminds);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /** The remind at the position; null outside the data (the sample footer). */
    @Override
    public Object getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not row ids, so they change whenever the data is reset.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_call_remind, null);
        }
        final CallRemindStruct remind = data.get(position);
        TextView timeView = (TextView) convertView.findViewById(R.id.tv_call_time);
        ImageView haveRemind = (ImageView) convertView.findViewById(R.id.iv_have_remind);
        TextView contactView = (TextView) convertView.findViewById(R.id.tv_call_contact);
        TextView aboutView = (TextView) convertView.findViewById(R.id.tv_call_about);
        View callView = convertView.findViewById(R.id.tv_call);

        timeView.setText(TimeUtil.formatDateTime(new Date(remind.time)));
        // This is decided when the row is drawn: a remind whose time passes keeps its bell until
        // it is drawn again. INVISIBLE keeps the row's layout steady.
        haveRemind.setVisibility(remind.time > System.currentTimeMillis() ? View.VISIBLE : View.INVISIBLE);
        contactView.setText(remind.name);
        aboutView.setText(remind.about);
        callView.setVisibility(View.VISIBLE);
        // A new listener on each bind, so a recycled row calls its current remind, not the one it
        // showed first.
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallUtil.startFreeCall((Activity) context, remind.uid, PhoneNumUtil.formatPhone(context, remind.phone),
                        remind.phone, null);
            }
        });
        return convertView;
    }
}
