package sg.bigo.xhalo.iheima.chatroom;

import android.support.v4.view.ViewPager;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.advert.AdvertListener;
import sg.bigo.xhalo.iheima.advert.AdvertManager;
import sg.bigo.xhalo.iheima.widget.viewpager.CirclePageIndicator;

/**
 * Banner adverts of the room list: the first banners set up the list header with its pager,
 * later ones replace the pages.
 */
class RoomStateListener implements AdvertListener {
    final ChatRoomListFragment fragment;

    RoomStateListener(ChatRoomListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdvertsReady(AdvertManager.AdvertData[] adverts) {
        if (fragment.getActivity() == null || fragment.listView == null || adverts == null) {
            return;
        }
        if (fragment.headerAdapter == null) {
            if (adverts.length == 0) {
                return;
            }
            View header = View.inflate(fragment.getActivity(), R.layout.xhalo_layout_chat_room_list_header, null);
            ViewPager pager = (ViewPager) header.findViewById(R.id.view_pager);
            fragment.pageIndicator = (CirclePageIndicator) header.findViewById(R.id.indicator);
            fragment.headerAdapter = new ChatRoomListHeaderAdapter(fragment.getActivity(), pager);
            pager.setAdapter(fragment.headerAdapter);
            fragment.pageIndicator.setViewPager(pager);
            fragment.listView.addHeaderView(header);
        }
        fragment.headerAdapter.setBanners(adverts);
        fragment.pageIndicator.setVisibility(adverts.length > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUpdateFinished() {
    }
}
