/*
 * Hosts an embedded FeedListFragment under a top bar and a fading tab bar. Tapping the title opens
 * a dropdown that switches the feed between all posts and friends' posts and stores the choice in
 * FeedPrefs. The relation and message tabs open their own screens, and unread counts from
 * SnsMsgManager update both the feed and a badge. The feed calls showTabBar and hideTabBar back
 * through TabBarListener. Listeners added in onCreateView are removed in onDestroyView, and the
 * broadcast receiver added in onActivityCreated is removed in onDestroy.
 */
package com.yy.iheima.community;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.BaseFragment;
import com.yy.iheima.community.FeedListFragment.ContentType;
import com.yy.iheima.community.msg.MyMsyActivity;
import com.yy.iheima.community.msg.SnsMsgManager;
import com.yy.iheima.outlets.FeedPrefs;
import com.yy.iheima.outlets.SnsEventLet;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.widget.topbar.MultiWidgetRightRichTopbar;
import com.yy.sdk.event.SnsCountListener;
import com.yy.sdk.module.relationship.RelationNotice;
import com.yy.sdk.util.DisplayUtil;
import com.yy.yymeet.R;

public class CommunityFragment extends BaseFragment
		implements OnClickListener, TabBarListener, SnsMsgManager.OnCountChangeListener,
		SnsCountListener {

	MultiWidgetRightRichTopbar topbar;           //  标题

	FeedListFragment feedListFragment;

	View relationTab;
	View communityTab;
	View messageTab;
	
	View relationPointView;
	TextView unreadCountView;

	/**
	 * Read from FeedPrefs in loadUnreadCounts and used only by ContentSelectDialog to show its
	 * "new" markers; they stay 0 until the service is bound.
	 */
	private int allNewCount = 0;
	private int friendNewCount = 0;

    /**
     * Makes sure the receiver is registered once even if onActivityCreated runs again, and
     * unregistered only if it was registered.
     */
    private boolean receiverRegistered = false;

	TextView titleView;
	
	View tabBarView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
        View view = inflater.inflate(R.layout.fragment_community, container,
                false);                            // 最外部布局
        
		topbar = (MultiWidgetRightRichTopbar) view.findViewById(R.id.topbar_community);
        relationTab = view.findViewById(R.id.tab_relation);
        messageTab = view.findViewById(R.id.tab_message);
        relationPointView = view.findViewById(R.id.iv_tab_relation_point);
        unreadCountView = (TextView) view.findViewById(R.id.tv_tab_message_unread);
        tabBarView = view.findViewById(R.id.community_tabbar);

		titleView = (TextView) topbar.findViewById(R.id.center_txt);
		titleView.setOnClickListener(this);
		
		topbar.setLeftVisibility(View.INVISIBLE);
		
		// The publish button is built in code and placed on the right side of the top bar.
		ImageButton imageBtn = new ImageButton(getActivity());
		imageBtn.setBackgroundResource(R.drawable.topbar_btn);
		imageBtn.setImageResource(R.drawable.ic_community_publish);
		topbar.addRightView(imageBtn, true);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommunityFragment.this.startActivity(new Intent(CommunityFragment.this.getActivity(),
						PublishActivity.class));
			}
		});

		// A new child fragment is made each time the view is created. Its listener and embedded
		// flag are set on the object before the replace transaction is committed.
		feedListFragment = new FeedListFragment();
		feedListFragment.tabBarListener = this;
		feedListFragment.embedded = true;
		getChildFragmentManager().beginTransaction().replace(R.id.fl_container, feedListFragment).commit();
		
		relationTab.setOnClickListener(this);
		messageTab.setOnClickListener(this);

        // Only the ALL and FRIEND types set a title here.
        FeedListFragment.ContentType contentType = feedListFragment.getContentType();
        if(contentType == ContentType.FRIEND) {
			topbar.setTitle(R.string.community_content_type_friend);
        } else if(contentType == ContentType.ALL) {
        	topbar.setTitle(R.string.community_content_type_all);
        }

        // Paired with the removals in onDestroyView, so callbacks stop arriving once the views are
        // gone.
        SnsMsgManager.getInstance().addListener(this);
        SnsEventLet.register(this);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // This tab belongs to the host activity's layout, so it is looked up here rather than in
        // onCreateView, and tapping it scrolls the feed back to the top.
        communityTab = getActivity().findViewById(R.id.tab_community);
        communityTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(feedListFragment != null) {
                    feedListFragment.scrollToTop();
                }
            }
        });

        if(!receiverRegistered) {
            // The action must match the one checked in newPostReceiver.
            IntentFilter filter = new IntentFilter("com.yy.yymeet.action.NOTIFY_SNS_NOTIFY_NEW_POST");
            getActivity().registerReceiver(newPostReceiver, filter);
            receiverRegistered = true;
        }
	};
	
    @Override
    public void onDestroy() {
        if(receiverRegistered) {
            try {
                // Any failure while unregistering is logged, so the flag is still cleared and
                // super.onDestroy still runs.
                getActivity().unregisterReceiver(newPostReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
		super.onDestroyView();
        SnsMsgManager.getInstance().removeListener(this);
        SnsEventLet.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() != null) {
            // The relation red dot is rechecked on every resume, so it reflects notices read on
            // other screens.
            if(RelationNotice.hasUnread(getActivity())) {
                relationPointView.setVisibility(View.VISIBLE);
            } else {
                relationPointView.setVisibility(View.GONE);
            }
        }
    }
	
	@Override
	protected void onServiceBound() {
		super.onServiceBound();
        loadUnreadCounts();
	}

	final void loadUnreadCounts() {
		// Index 0 is the all feed and 1 is the friend feed, the same codes the dialog passes to
		// FeedPrefs.setContentType.
		allNewCount = FeedPrefs.getNewCount(0);
		friendNewCount = FeedPrefs.getNewCount(1);
	}
	
	@Override
	public void onClick(View v) {
        // Shared by the relation tab, the message tab and the title; the publish button and the
        // community tab have their own listeners.
        switch (v.getId()) {
            // 好友
            case R.id.tab_relation:
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), RelationTabActivity.class));
                }
                break;
            case R.id.tab_message:
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), MyMsyActivity.class));
                }
                break;
            case R.id.center_txt:
            	new ContentSelectDialog(getActivity()).show();
				break;
		}
	}
	
	@Override
	public void onUnreadChanged(int newUnreadCount) {
		// feedListFragment is created before this listener is registered in onCreateView, so it is
		// set when counts arrive.
		feedListFragment.setUnreadCount(newUnreadCount);
		updateMessageCount(newUnreadCount);
	}

	private void updateMessageCount(int count) {
		AppLog.debug("SnsMsgManager", "updateTabMessageCount count:" + count);
		// Zero or negative counts hide the badge, 1 to 99 are shown as they are, and larger counts
		// are capped, so 150 shows as "99+".
		if (count <= 0) {
			unreadCountView.setVisibility(View.GONE);
		} else {
			if(count > 99) {
				unreadCountView.setVisibility(View.VISIBLE);
				unreadCountView.setText("99+");
			} else {
				unreadCountView.setVisibility(View.VISIBLE);
				unreadCountView.setText(String.valueOf(count));
			}
		}
	}

	@Override
	public void onPostCountChanged(int count) {
	}
	
	BroadcastReceiver newPostReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {

			// The receiver only logs the new-post broadcast.
			if("com.yy.yymeet.action.NOTIFY_SNS_NOTIFY_NEW_POST".equals(intent.getAction())) {
					AppLog.debug("CommunityFragment", "recvNewPostBR intent:" + intent);
			}
		}
	};



	@Override
	public void showTabBar() {
		// tabBarVisible makes repeated calls do nothing, so the 200 ms fade-in starts only on a
		// real change.
		if(!tabBarVisible) {
			tabBarVisible = true;
			tabBarView.setVisibility(View.VISIBLE);
			final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(200);
			tabBarView.startAnimation(animation);
		}
	}

	@Override
	public void hideTabBar() {
		// The flag flips at once, but the view stays visible until the fade ends and only then
		// becomes GONE.
		if(tabBarVisible) {
			tabBarVisible = false;
			final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(200);
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					tabBarView.setVisibility(View.GONE);
				}
			});
			tabBarView.startAnimation(animation);
		}
	}

	/**
	 * Starts true, so the first showTabBar call does nothing and the first hideTabBar call fades
	 * the bar out.
	 */
	boolean tabBarVisible = true;

	/**
	 * A new dialog is built on each title tap, so its markers and highlight reflect the current
	 * counts and content type. It reads the outer fragment's fields directly.
	 */
	class ContentSelectDialog extends Dialog implements View.OnClickListener {

		LinearLayout allItemLayout;
		LinearLayout friendItemLayout;

		public ContentSelectDialog(Context context) {
			super(context, R.style.Dialog_Popup);

			View view = View.inflate(getContext(),
					R.layout.layout_community_content_select_dialog, null);

			allItemLayout = (LinearLayout) view.findViewById(R.id.ll_item_all);
			friendItemLayout = (LinearLayout) view
					.findViewById(R.id.ll_item_friend);

			TextView allTextView = (TextView) view
					.findViewById(R.id.tv_item_all);
			TextView friendTextView = (TextView) view
					.findViewById(R.id.tv_item_friend);

			View allNewIndicator = view.findViewById(R.id.iv_item_all_new);
			View friendNewIndicator = view.findViewById(R.id.iv_item_friend_new);

			allNewIndicator.setVisibility(allNewCount > 0 ? View.VISIBLE : View.INVISIBLE);
			friendNewIndicator.setVisibility(friendNewCount > 0 ? View.VISIBLE : View.INVISIBLE);
			
			// The current type gets the selected background and black text, and the other item
			// gets the default background and white text.
			ContentType contentTypes = feedListFragment.getContentType();
				if (contentTypes == ContentType.ALL) {
					allTextView.setTextColor(Color.BLACK);
					friendTextView.setTextColor(Color.WHITE);
					allItemLayout.setBackgroundResource(R.drawable.btn_community_popup_item_selected);
					friendItemLayout.setBackgroundResource(R.drawable.btn_community_popup_item_default);
				} else if (contentTypes == ContentType.FRIEND) {
					friendTextView.setTextColor(Color.BLACK);
					allTextView.setTextColor(Color.WHITE);
					friendItemLayout.setBackgroundResource(R.drawable.btn_community_popup_item_selected);
					allItemLayout.setBackgroundResource(R.drawable.btn_community_popup_item_default);
				}

			allItemLayout.setOnClickListener(this);
			friendItemLayout.setOnClickListener(this);
			setContentView(view);

			setCanceledOnTouchOutside(true);

			Window dialogWindow = this.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();

			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;

			// Places the wrap-content popup 40 dp below the top of the window, centered
			// horizontally.
			lp.y = (int) DisplayUtil.dpToPx(getActivity(), 40);
			dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			dialogWindow.setAttributes(lp);
		}

		@Override
		public void onClick(View v) {
			// Only the two item layouts have this listener, so any click that is not on the all
			// item counts as friend. The type and preference change only when the selection
			// differs, but the title is reset and the dialog closed either way.
			if (v == allItemLayout) {
				if(feedListFragment.getContentType() != ContentType.ALL) {
					feedListFragment.setContentType(ContentType.ALL);
					FeedPrefs.setContentType(0);
				}
				titleView.setText(R.string.community_content_type_all);
				dismiss();
			} else {
				if(feedListFragment.getContentType() != ContentType.FRIEND) {
					feedListFragment.setContentType(ContentType.FRIEND);
					FeedPrefs.setContentType(1);
				}
				titleView.setText(R.string.community_content_type_friend);
				dismiss();
			}
		}
	}


}
