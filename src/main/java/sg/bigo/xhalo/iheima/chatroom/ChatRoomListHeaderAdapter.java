/*
 * Pages a banner header: each AdvertData becomes a full-size image page, and a main-thread Handler
 * posts AutoScrollTask every autoScrollInterval ms while auto-scroll is on and there is more than
 * one page. setBanners marks old pages as stale through a tag, so getItemPosition returns
 * POSITION_NONE for them and the pager drops them after notifyDataSetChanged.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.advert.AdvertManager;

public class ChatRoomListHeaderAdapter extends PagerAdapter {

    private static final String TAG = ChatRoomListHeaderAdapter.class.getSimpleName();

    /**
     * View.setTag(int, Object) needs an app resource id as key, so a string resource id is used as
     * the stale-page flag key.
     */
    private static final int tagKey = R.string.xhalo_app_name;

    Context context;
    ViewPager viewPager;
    List<View> views = new ArrayList<View>();
    /**
     * Milliseconds, so the pages turn every 6 seconds.
     */
    int autoScrollInterval = 6000;
    boolean autoScroll = true;

    Handler handler = new Handler(Looper.getMainLooper());
    Runnable scrollTask = new AutoScrollTask(this);

    public ChatRoomListHeaderAdapter(Context context, ViewPager viewPager) {

        this.context = context;
        this.viewPager = viewPager;
    }

    /**
     * Removing the pending task first keeps repeated calls from stacking posts; the task is only
     * posted again when there is more than one page.
     */
    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        handler.removeCallbacks(scrollTask);
        if (autoScroll && getCount() > 1) {
            handler.postDelayed(scrollTask, autoScrollInterval);
        }
    }

    public void setBanners(AdvertManager.AdvertData[] banners) {
        handler.removeCallbacks(scrollTask);
        // Old pages are flagged false before the list is cleared, so getItemPosition reports them
        // as gone.
        for (View view : views) {
            view.setTag(tagKey, false);
        }
        views.clear();

        for (int i = 0; i < banners.length; i++) {
            AdvertManager.AdvertData banner = banners[i];
            SimpleDraweeView image = new SimpleDraweeView(context);
            // -1 is MATCH_PARENT for both width and height.
            image.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            image.setBackgroundResource(R.drawable.xhalo_ic_empty_banner);
            image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            if (!TextUtils.isEmpty(banner.pic)) {
                image.setImageURI(Uri.parse(banner.pic));
            }
            // The banner is kept as the plain tag, apart from the flag under tagKey.
            image.setTag(banner);
            image.setTag(tagKey, true);
            image.setOnClickListener(new BannerClickListener(this));
            views.add(image);
        }

        notifyDataSetChanged();

        if (autoScroll && getCount() > 1) {
            handler.postDelayed(scrollTask, autoScrollInterval);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages built by setBanners always have the flag set, so the Boolean cast finds a value.
        if (object instanceof View && !(Boolean) ((View) object).getTag(tagKey)) {
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {

        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View pageView, Object pageObject) {

        return pageView == pageObject;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = null;
        // A position past the list returns null and adds nothing.
        if (position < views.size()) {
            view = views.get(position);
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        if (object instanceof View) {
            container.removeView((View) object);
        }
    }
}
