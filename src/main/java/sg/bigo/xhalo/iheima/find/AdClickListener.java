package sg.bigo.xhalo.iheima.find;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import com.yy.hiidostatis.api.HiidoSDK;

/**
 * Opens the tapped advert and reports the click; nothing happens while the fragment has no advert
 * manager.
 */
class AdClickListener implements View.OnClickListener {
    final FindFragment.ActivityEntryHolder holder;
    final FindFragment fragment;

    AdClickListener(FindFragment.ActivityEntryHolder holder, FindFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.adManager != null) {
            FragmentActivity ctx = fragment.getActivity();
            // Opening needs a BaseActivity host; the statistics event is still sent when the host
            // is anything else.
            if (ctx instanceof BaseActivity) {
                fragment.adManager.openAdvertFromActivity(ctx, (BaseActivity) ctx, holder.item);
            }
            Property property = new Property();
            // The id is sent as a string; the name may be null if the advert has no text.
            property.putString("id", String.valueOf(holder.item.id));
            property.putString("name", holder.item.text);
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "SettingAdvertClicked", null, property);
        }
    }
}
