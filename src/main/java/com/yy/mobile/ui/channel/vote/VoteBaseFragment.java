/*
 * Base for the vote panel fragments: onCreateView builds the subclass layout through
 * createContentView, finds the shared text views and adds a hidden plus icon to the root.
 * onActivityCreated then runs initData, which reads the VoteInfo and starts a one-second
 * countdown, and after it setupAdapters, which lets the subclass fill its lists. Later updates
 * arrive through updateVoteInfo and updateRemainTickets, go through updateData and
 * refreshVoteState, and stop the vote once status is 1. closeVote removes the fragment, and
 * onCreateAnimation drops the exit animation if the fragment was hidden at that moment.
 */
package com.yy.mobile.ui.channel.vote;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.channel.vote.IVoteClient;
import com.garvato.core.channel.vote.Vote;
import com.garvato.core.utils.IConnectivityCore;

public abstract class VoteBaseFragment extends BaseFragment implements VoteEventListener, IVoteClient {
    /**
     * Set from voteInfo.timeLeft and lowered once before the first countdown post; stopVote sets
     * it to 0.
     */
    int secondsLeft = 0;
    Vote.VoteInfo voteInfo;
    /**
     * Static, so every instance shares one icon: each onCreateView replaces it, and
     * startAddOneAnim animates the icon of the view created last.
     */
    public static ImageView plusIcon;
    /**
     * Team totals copied by updateData; until the first update they stay 0, which the versus
     * subclass shows.
     */
    int team1Votes = 0;
    int team2Votes = 0;
    /**
     * Set by closeVote when the fragment is hidden; makes onCreateAnimation return null so the
     * removal runs without an animation.
     */
    boolean animCancelled = false;
    /**
     * Makes the guide toast show at most once per instance.
     */
    boolean guideShown = false;
    View shadeView;


    Handler handler2;
    Runnable countdownTask;
    TextView titleText;
    TextView remainTicketsText;
    TextView itemTicketsText;
    abstract void onVoteStopped();

    // -1 for either argument leaves that part unchanged
    abstract void refreshVoteState(int itemTickets, int state);

    /**
     * Copies the team totals and remaining tickets, then calls stopVote when status is 1 so the
     * buttons and timer are shut before the subclass redraws. For example, status 1 disables the
     * buttons, clears the pending countdown and shows the ended text, and then
     * refreshVoteState(-1, 1) updates only the status part.
     */
    public void updateData(Vote.VoteInfo voteInfo2) {
        team1Votes = voteInfo2.total_votes_team1;
        team2Votes = voteInfo2.total_votes_team2;
        // Guarded because the view may not exist yet.
        if (remainTicketsText != null) remainTicketsText.setText(voteInfo2.vote_tickets + "");
        if (voteInfo2.status == 1)
            stopVote();
        refreshVoteState(-1, voteInfo2.status);
    }

    @Override
    public void startAddOneAnim(int duration, View viewItem) {
        int[] startLocation = new int[2];
        int[] endLocation = new int[2];
        viewItem.getLocationOnScreen(startLocation);
        plusIcon.getLocationOnScreen(endLocation);
        // Both X values are the item's screen X, so the icon has no horizontal motion. Y runs from
        // (itemY - iconY) + 20 to (itemY - iconY) - 40, a 60 px rise. With the item at 500 and the
        // icon at 100, Y goes from 420 to 340.
        TranslateAnimation animation_trans_y = new TranslateAnimation(startLocation[0], startLocation[0], startLocation[1] - endLocation[1] + 20, startLocation[1]
                - endLocation[1] - 40);

        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.1F, 1.0F);
        // true makes the set's interpolator apply to both children, and setDuration on the set
        // times both the move and the fade.
        AnimationSet set = new AnimationSet(true);
        set.setAnimationListener(new AddOneAnimListener(this));
        set.addAnimation(animation_trans_y);
        set.addAnimation(alphaAnimation1);
        set.setDuration(duration);
        plusIcon.startAnimation(set);
    }


    @Override
    public void updateVoteInfo(Vote.VoteInfo voteInfo) {
        // Updates are ignored until initData has stored this.voteInfo; a null incoming update is
        // ignored too.
        if (this.voteInfo == null) {
            return;
        } else {
            if (voteInfo != null) {
                updateData(voteInfo);
            }
        }
    }

    @Override
    public void closeVote() {
        if (this != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity saved
            // its state, where a plain commit would throw.
            final FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // A hidden fragment gets no exit animation, through the flag that onCreateAnimation
            // reads.
            if (this.isHidden()) {
                animCancelled = true;
            }
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState prevState, IConnectivityCore.ConnectivityState currentState) {
        super.onConnectivityChange(prevState, currentState);
        // Losing the network closes the vote panel; other state changes are only passed to the
        // superclass.
        if (currentState == IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            closeVote();
        }
    }

    @Override
    public void updateRemainTickets(int tickets) {
        // With no tickets left every option is disabled before the count is redrawn; the state
        // argument -1 keeps the status part unchanged.
        if (tickets == 0)
            disableAllBtn();
        remainTicketsText.setText(tickets + "");
        refreshVoteState(tickets, -1);
    }

    private void showVoteEnded() {
        // Removing the queued countdown task stops the clock, so the ended text is not
        // overwritten.
        handler2.removeCallbacks(countdownTask);
        clockText.setText("投票已经结束");
        onVoteStopped();
    }
    /**
     * Buttons are disabled first, then the counter is zeroed and the ended state shown;
     * onVoteStopped runs last as the subclass hook.
     */
    public void stopVote() {
        disableAllBtn();
        secondsLeft = 0;
        showVoteEnded();
    }
    TextView clockText;
    abstract View createContentView(LayoutInflater inflater, ViewGroup vg);
    public abstract void disableAllBtn();
    abstract void setupAdapters();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = createContentView(inflater, container);
        // Each subclass layout must hold these ids; initData and updateRemainTickets use the text
        // views without null checks.
        clockText = (TextView) v.findViewById(R.id.vote_clock);
        titleText = (TextView) v.findViewById(R.id.vote_text_title);
        remainTicketsText = (TextView) v.findViewById(R.id.vote_remain_tickets);
        itemTicketsText = (TextView) v.findViewById(R.id.vote_item_tickets);
        plusIcon = new ImageView(v.getContext());
        plusIcon.setImageResource(R.drawable.vote_plus);
        plusIcon.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ((RelativeLayout) v).addView(plusIcon, layoutparams);
        return v;
    }

    public void initData() {
        // Needs a Serializable VoteInfo under "vif" in the arguments; without it the next line
        // throws NullPointerException.
        voteInfo = (Vote.VoteInfo)getArguments().getSerializable("vif");
        secondsLeft = voteInfo.timeLeft;
        titleText.setText(voteInfo.title);
        remainTicketsText.setText(voteInfo.vote_tickets + "");
        itemTicketsText.setText(voteInfo.option_tickets + "");
        // The Handler binds to the looper of the calling thread, here the thread running
        // onActivityCreated.
        handler2 = new Handler();
        countdownTask = new CountdownTask(this);
        // The first tick comes after 1000 ms, so one second is taken off first: timeLeft 30 leaves
        // 29 when the task first runs.
        secondsLeft--;
        handler2.postDelayed(countdownTask, 1000);
    }
    
    @Override
    public void switchVote(int voteUiType) {
        if (isActivityAlive() && !guideShown)
            Toast.makeText(getContext(), getString(R.string.str_vote_guide), Toast.LENGTH_SHORT).show();
        guideShown = true;
    } 

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim;
        if (enter) {
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_left_down);
        } else {
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_from_right_up);
        }
        // On API 11 and up, an accelerated view is drawn on a hardware layer while it animates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getView().isHardwareAccelerated()) {
             getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        LiveChannelLog.v(this, "shobal onAnimationStart isCancelAnim=" + animCancelled);
        // Returning null means the fragment transaction plays no animation.
        if (animCancelled) {
            anim = null;
        } else {
            anim.setAnimationListener(new AnimationEndListener(this));
        }
        return anim;
    }
    

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must come first, because setupAdapters reads voteInfo and the fields it sets.
        initData();
        setupAdapters();
    }


    
}
