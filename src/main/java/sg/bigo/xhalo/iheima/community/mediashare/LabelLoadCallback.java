/*
 * Receives the labels for the label screen as a raw map of tag id to text. It turns the usable
 * entries into ItemTag objects, appends them to the activity's label list and refreshes its
 * adapter. On error it only shows a toast.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.iheima.community.mediashare.data.ItemTag;
import sg.bigo.drarimex.sdk.module.videocommunity.UserCallback;

class LabelLoadCallback implements UserCallback {

	final MediaShareLabelActivity activity;
	LabelLoadCallback(MediaShareLabelActivity activity) {
	    this.activity = activity;
    }
	
    @Override
    public IBinder asBinder() {
        return null;
    }

    @SuppressWarnings({ "unchecked" })
    @Override
    public void onUserMapReceived(Map map) throws RemoteException {
        List<ItemTag> tags = new ArrayList<ItemTag>();
        // An entry is kept only when its key is an Integer and its value a String; anything else
        // is skipped silently. So a map like {1:"a", "2":"b", 3:5} yields one tag.
        for (Object tagObj : map.keySet()) {
            if (tagObj instanceof Integer) {
                int tagId = (Integer)tagObj;
                Object tagContent = map.get(tagObj);
                if (tagContent instanceof String) {
                    String content = (String)tagContent;
                    ItemTag tag = new ItemTag(tagId, content);
                	tags.add(tag);
                }
            }
        }
    	// Labels are appended, not replaced, so each call adds to what the list already holds, in
    	// the order of the map's key iteration.
    	activity.labels.addAll(tags);
    	activity.labelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUserMapError(int reason) throws RemoteException {
        Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
    }
}
