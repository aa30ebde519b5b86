/*
 * Shows the labels returned by CommentOutlets.fetchLabels in a grid and returns the one tapped to
 * the caller. onCreate sets up the grid and adapter, and onYYCreate starts the fetch with
 * LabelListCallback, which gets this activity. labels backs the adapter. Each row's holder is also
 * its click listener, and it sends back the label's name and id with RESULT_OK before finishing.
 */
package com.yy.iheima.community.mediashare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.mediashare.data.MediaLabelItem;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.CommentOutlets;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

public class MediaShareLabelActivity extends BaseActivity {
    GridView labelGrid;
    MutilWidgetRightTopbar topbar;
    LabelAdapter labelAdapter;
    /**
     * Backing list for LabelAdapter; the grid shows exactly what is here.
     */
    List<MediaLabelItem> labels = new ArrayList<MediaLabelItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_label);
        topbar = (MutilWidgetRightTopbar)findViewById(R.id.tb_topbar);
        labelGrid = (GridView)findViewById(R.id.gv_labels);
        topbar.setTitle("\u9009\u62e9\u6807\u7b7e");
        labelGrid.setAdapter((labelAdapter = new LabelAdapter()));
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        try {
            // If the service is unbound the fetch is skipped and the grid stays empty.
            CommentOutlets.fetchLabels(new LabelListCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    class LabelAdapter extends BaseAdapter {
        private LabelAdapter() {
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Object getItem(int position) {
            return labels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            LabelViewHolder holder = null;
            // Rows are reused: a new row gets a holder that is also its button's click listener,
            // and a reused row gets its holder back from the tag.
            if (view == null) {
                view = View.inflate(MediaShareLabelActivity.this, R.layout.item_gridview_label, null);
                holder = new LabelViewHolder();
                holder.labelButton = (Button)view.findViewById(R.id.btn_label_name);
                holder.labelButton.setOnClickListener(holder);
                view.setTag(holder);
            }else {
                holder = (LabelViewHolder)view.getTag();
            }

            Object obj = getItem(position);
            if ( obj instanceof MediaLabelItem) {
                MediaLabelItem labelItem = (MediaLabelItem) obj;
                // The name is shown between two "#" marks.
                holder.labelButton.setText("#" + labelItem.name + "#");
                // The holder is rebound on every call, so a reused row's click returns the label
                // now shown, not the one it first held.
                holder.position = position;
                holder.label = labelItem;
            }
            return view;
        }

        private class LabelViewHolder implements View.OnClickListener {
            Button labelButton;
            int position;
            MediaLabelItem label;

            /**
             * Returns the label name under "key_label_name" and its id under "key_label_id" with
             * RESULT_OK, then closes the screen.
             */
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                data.putExtra("key_label_name", label.name);
                data.putExtra("key_label_id", label.id);
                setResult(RESULT_OK, data);
                MediaShareLabelActivity.this.finish();
            }
        }
    }
}
