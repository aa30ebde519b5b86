/*
 * Hosts two swipeable pages, chat timeline at index 0 and member list at index 1, with a tab
 * header for each. A tab click moves the pager, and onPageSelected swaps the tab backgrounds and
 * calls switchPage. switchPage reports a page view, resumes the shown child and pauses the other
 * through their manual lifecycle methods. PageAdapter creates the children lazily, and
 * instantiateItem re-captures restored instances. Touching either tab hides the chat keyboard.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.viewpager.ScrollablePage;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class ChatRoomMoreFuncFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,View.OnTouchListener{

    private static final String LOG_TAG = ChatRoomTimeLineFragment.class.getSimpleName();

    private ScrollablePage viewPager;
    private PageAdapter pageAdapter;
    private TextView chatTab;
    private TextView memberTab;
    private View rootView;

    private ChatRoomTimeLineFragmentInMoreFragment chatFragment;
    private ChatRoomMemberFragmentInMoreFragment memberFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.xhalo_fragment_chat_room_more_page, null);
        viewPager = (ScrollablePage) rootView.findViewById(R.id.view_pager);
        pageAdapter = new PageAdapter(getChildFragmentManager());

        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(this);

        chatTab = (TextView) rootView.findViewById(R.id.tv_chat_room_chat);
        chatTab.setOnTouchListener(this);
        chatTab.setOnClickListener(this);

        memberTab = (TextView) rootView.findViewById(R.id.tv_chat_room_member);
        memberTab.setOnTouchListener(this);
        memberTab.setOnClickListener(this);
        return rootView;
    }

    /**
     * Both children are paused, whichever page is showing, so neither keeps listening while this
     * fragment is paused.
     */
    @Override
    public void onPauseManually(){
        LevelLogUtil.debug(LOG_TAG, "onPauseManually");
        super.onPauseManually();
        if(chatFragment != null){
            chatFragment.onPauseManually();
        }
        if(memberFragment != null){
            memberFragment.onPauseManually();
        }
    }

    /**
     * Resumes only the child on the current page, through switchPage, and keeps the hidden one
     * paused.
     */
    @Override
    public void onResumeManually(){
        LevelLogUtil.debug(LOG_TAG, "onResumeManually");
        super.onResumeManually();

        if(viewPager != null){
            switchPage(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if(id == R.id.tv_chat_room_chat){
            viewPager.setCurrentItem(0, true);
        }else if(id == R.id.tv_chat_room_member){
            viewPager.setCurrentItem(1, true);
        }
    }

    /**
     * An index other than 0 or 1 does nothing, not even the page report. Each branch resumes one
     * child and pauses the other, so at most one is active. Null checks cover children the adapter
     * has not created yet.
     */
    private void switchPage(int index){
        switch (index){
            case 0:
                HiidoSDK.getInstance().reportPage(HiidoConstants.uid, "chat_room_chat_page");
                if(chatFragment != null){
                    chatFragment.onResumeManually();
                }

                if(memberFragment != null){
                    memberFragment.onPauseManually();
                }
                break;
            case 1:
                HiidoSDK.getInstance().reportPage(HiidoConstants.uid, "chat_room_member_page");
                if(chatFragment != null){
                    chatFragment.onPauseManually();
                }

                if(memberFragment != null){
                    memberFragment.onResumeManually();
                }
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Called both for tab clicks, through setCurrentItem, and for swipes, so tab styling and child
     * switching stay in step with the pager.
     */
    @Override
    public void onPageSelected(int position) {

        switch (position){
            case 0:
                chatTab.setBackgroundResource(R.drawable.xhalo_room_tab_left_pressed);
                memberTab.setBackgroundResource(R.drawable.xhalo_room_tab_right_normal);
                switchPage(position);
                break;
            case 1:
                chatTab.setBackgroundResource(R.drawable.xhalo_room_tab_left_normal);
                memberTab.setBackgroundResource(R.drawable.xhalo_room_tab_right_pressed);
                switchPage(position);
                break;
        }

    }

    /**
     * Returning false leaves the event unconsumed, so onClick still fires after the keyboard is
     * hidden.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if(chatFragment != null){
            chatFragment.hideKeyboard();
        }
        return false;
    }

    private class PageAdapter extends FragmentStatePagerAdapter{
        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            BaseFragment frag;
            switch (index){
                case 0:
                    if(chatFragment == null){
                        chatFragment = new ChatRoomTimeLineFragmentInMoreFragment();
                    }
                    frag = chatFragment;
                    break;

                case 1:
                    if(memberFragment == null){
                        memberFragment = new ChatRoomMemberFragmentInMoreFragment();
                    }
                    frag = memberFragment;
                    break;

                // Any other index falls back to the chat page, though getCount limits indexes to 0
                // and 1.
                default:
                    if(chatFragment == null){
                        chatFragment = new ChatRoomTimeLineFragmentInMoreFragment();
                    }
                    frag = chatFragment;
                    break;

            }

            return frag;
        }

        /**
         * After state restore, the FragmentManager may return an existing fragment without calling
         * getItem. Re-capturing it here keeps chatFragment and memberFragment pointing at the
         * instances actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if(position == 0 && obj instanceof ChatRoomTimeLineFragmentInMoreFragment){
                chatFragment = (ChatRoomTimeLineFragmentInMoreFragment) obj;
            }else if(position == 1 && obj instanceof ChatRoomMemberFragmentInMoreFragment){
                memberFragment = (ChatRoomMemberFragmentInMoreFragment) obj;
            }
            return obj;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * This only hides the chat keyboard when the chat child exists.
     */
    public void refreshChat(){
        if(chatFragment != null){
            chatFragment.hideKeyboard();
        }
    }
}
