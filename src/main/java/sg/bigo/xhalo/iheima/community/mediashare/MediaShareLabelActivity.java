/*
 * Shows a grid of labels and returns the one the user taps to the calling activity. The label list
 * is requested in onServiceBound through a LabelLoadCallback that receives this activity.
 * LabelAdapter reads the shared labels list to build the grid. Tapping a label puts its name and
 * id into the result intent, sets RESULT_OK and finishes.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.mediashare.data.ItemTag;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityLet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

public class MediaShareLabelActivity extends BaseActivity {

    LabelAdapter labelAdapter;
    /**
     * Read directly by LabelAdapter; it starts empty, so the grid is empty until labels are added.
     */
    List<ItemTag> labels = new ArrayList();
    GridView labelGrid;

    MutilWidgetRightTopbar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_video_label);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        labelGrid = (GridView) findViewById(R.id.gv_labels);
        topbar.setTitle("选择标签");

        labelAdapter = new LabelAdapter();
        labelGrid.setAdapter(labelAdapter);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        try {
            // If the service is unbound, nothing is requested and the grid stays empty.
            VideoCommunityLet.getLabel(new LabelLoadCallback(this));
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
            LabelHolder holder;
            // Each inflated row gets one holder, which is also its button's click listener;
            // rebinding updates position and label, so a tap returns the label of the row
            // currently shown.
            if (convertView == null) {
                convertView = View.inflate(MediaShareLabelActivity.this, R.layout.xhalo_item_gridview_label, null);
                holder = new LabelHolder();
                holder.nameButton = (Button) convertView.findViewById(R.id.btn_label_name);
                holder.nameButton.setOnClickListener(holder);
                convertView.setTag(holder);
            } else {
                holder = (LabelHolder) convertView.getTag();
            }

            Object obj = getItem(position);
            if (obj instanceof ItemTag) {
                ItemTag item = (ItemTag) obj;
                // The name is wrapped in hash signs; for example "food" is shown as "#food#".
                holder.nameButton.setText("#" + item.label + "#");

                holder.position = position;
                holder.label = item;
            }

            return convertView;
        }

        private class LabelHolder implements View.OnClickListener {
            int position;
            ItemTag label;

            Button nameButton;

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result extras are key_label_name and key_label_id, taken from the tapped
                // label's label and id.
                intent.putExtra("key_label_name", label.label);
                intent.putExtra("key_label_id", label.id);
                // The activity closes right after setting RESULT_OK, so only one label is ever
                // returned.
                setResult(RESULT_OK, intent);
                finish();
            }

        }

    }
}
