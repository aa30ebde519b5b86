/*
 * Handles a click on one advert row in the settings screen: it asks the advert manager to open
 * that advert, then reports a click event with the advert's id and text to the statistics SDK.
 */
package sg.bigo.xhalo.iheima.settings;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import com.yy.hiidostatis.api.HiidoSDK;

class AdClickListener implements View.OnClickListener {

    final SettingFragment.ActivityItemHolder item;

    final SettingFragment fragment;

    AdClickListener(SettingFragment.ActivityItemHolder item, SettingFragment fragment) {
        this.item = item;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens, not even the report, while the fragment's manager is null.
        if (item.fragment.manager != null) {
            FragmentActivity activity = item.fragment.getActivity();
            // Opening needs a BaseActivity, so for any other kind of host, or a detached fragment,
            // only the event is reported.
            if (activity instanceof BaseActivity) {
                item.fragment.manager.openAdvertFromActivity(activity, (BaseActivity) activity, item.item);
            }

            Property property = new Property();
            property.putString("id", String.valueOf(item.item.id));
            property.putString("name", item.item.text);
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "SettingAdvertClicked", null, property);
        }
    }
}
