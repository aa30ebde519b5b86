/*
 * Base activity that adds a topic-selection panel to a screen. The panel lives in a ViewStub that
 * is inflated on the first toggleTopicArea call. Inflation wires the save button, fills the input
 * with the topic saved in RandomRoomPrefs and requests recommended topics through
 * TopicPullCallback, and showTopics lays out the topics list in two columns. toggleTopicArea then
 * swaps between the caller's normal view and the panel, using animations that are loaded once and
 * reused.
 */
package com.yy.iheima.chatroom.random;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.RandomRoomPrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.outlet.GroupLet;
import com.yy.yymeet.R;

import java.util.ArrayList;

public abstract class SetupGuildeGetTopicActivity extends BaseActivity {

    public boolean isTopicVisible() {
        return topicVisible;
    }

    public void setTopicVisible(boolean topicVisible) {
        this.topicVisible = topicVisible;
    }

    private TextView sendButton;

    /**
     * Recommended topics; when this is null or empty, showTopics adds nothing.
     */
    ArrayList<String> topics;

    private boolean topicVisible;

    /**
     * Stays null until initTopicStub runs, and also serves as the flag that the panel has been
     * inflated.
     */
    ViewStub topicStub;
    EditText topicInput;
    private View topicArea;
    private LinearLayout topicLayoutLeft;
    private LinearLayout topicLayoutRight;
    private Animation topicShowAnim;
    private Animation topicHideAnim;
    private Animation normalShowAnim;
    private Animation normalHideAnim;

    /**
     * A single listener shared by the save button and every topic entry created in showTopics.
     */
    private View.OnClickListener clickListener = new TopicButtonClickListener(this);

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
    }

    private void initTopicStub() {
        // ViewStub.inflate may only be called once, so this null check keeps later calls from
        // inflating the stub again.
        if (topicStub == null) {
            topicStub = (ViewStub) findViewById(R.id.stub_setup_topic);
            topicStub.inflate();
            topicArea = findViewById(R.id.topic_area);
            // The panel starts hidden, and only toggleTopicArea makes it visible.
            topicArea.setVisibility(View.INVISIBLE);

            topicInput = (EditText) findViewById(R.id.et_topic);
            sendButton = (TextView) findViewById(R.id.btn_save);

            topicLayoutLeft = (LinearLayout) findViewById(R.id.ll_topic_data1);
            topicLayoutRight = (LinearLayout) findViewById(R.id.ll_topic_data2);

            sendButton.setOnClickListener(clickListener);
            fillSavedTopic();
            loadTopics();
        }
    }

    private void loadTopics() {
        BaseLogger.debug("SetupTopicActivity", "initTopicDatas");
        try {
            // If the service is not bound, the pull is skipped and only a stack trace is printed,
            // which leaves both topic columns empty.
            GroupLet.pullRandomRoomRecmTopic(0, new TopicPullCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    // Lays the topics out alternately in the two columns.
    void showTopics() {
        BaseLogger.error("SetupTopicActivity", "initTopicView");
        LayoutInflater inflater = LayoutInflater.from(this);
        TextView tv_topic;
        if (topics != null && topics.size() != 0) {
            // Entries 0, 2 and 4 go to the left column and 1 and 3 to the right, so five topics
            // give three on the left and two on the right.
            for (int i = 0; i < topics.size(); i++) {
                // The left column is passed only to supply layout params (attachToRoot is false);
                // the view is added to one of the columns below.
                tv_topic = (TextView) inflater.inflate(R.layout.textview_chat_room_random_topic, topicLayoutLeft, false);
                tv_topic.setText(topics.get(i));
                tv_topic.setOnClickListener(clickListener);
                // Every entry gets id -1, which equals View.NO_ID, so no entry carries an id from
                // the layout file.
                tv_topic.setId(-1);
                if (i % 2 == 0) {
                    topicLayoutLeft.addView(tv_topic);
                } else {
                    topicLayoutRight.addView(tv_topic);
                }
            }
        }
    }

    // 切换条件窗口状态
    protected void toggleTopicArea(View showView) {
        // The first call inflates the panel, so callers need no separate setup step.
        initTopicStub();
        if (topicInput != null) {
            hideKeyboard(topicInput);
        }
        if (showView != null && topicArea != null) {
            // 更改为普通状态
            if (showView.getVisibility() != View.VISIBLE) {
                if (normalShowAnim == null) {
                    normalShowAnim = AnimationUtils.loadAnimation(this, R.anim.randomroon_normal_show);
                }
                if (topicHideAnim == null) {
                    topicHideAnim = AnimationUtils.loadAnimation(this, R.anim.randomroom_topic_hide);
                }
                showView.setVisibility(View.VISIBLE);
                topicArea.setVisibility(View.INVISIBLE);
                showView.startAnimation(normalShowAnim);
                topicArea.startAnimation(topicHideAnim);
                // Refilling the input replaces any unsaved edits with the topic stored in
                // preferences, as long as one is stored.
                fillSavedTopic();
            } else { // 更改为话题选择状态
                if (normalHideAnim == null) {
                    normalHideAnim = AnimationUtils.loadAnimation(this, R.anim.randomroon_normal_hide);
                }
                if (topicShowAnim == null) {
                    topicShowAnim = AnimationUtils.loadAnimation(this, R.anim.randomroom_topic_show);
                }
                // The input is filled before the panel appears, so it opens with the saved topic
                // already in place.
                fillSavedTopic();
                showView.setVisibility(View.INVISIBLE);
                topicArea.setVisibility(View.VISIBLE);
                showView.startAnimation(normalHideAnim);
                topicArea.startAnimation(topicShowAnim);
            }
        }
    }

    protected abstract void onTopicChosen(String topic);

    private void fillSavedTopic() {
        String topic = RandomRoomPrefs.getRandomRoomTopic(this);
        // A null saved topic leaves the input unchanged, and any exception from setting the text
        // or the cursor position is swallowed.
        if (topic != null) {
            try {
                topicInput.setText(topic);
                topicInput.setSelection(topic.length());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns false before the panel has been inflated, because topicArea is still null then.
     */
    protected boolean isTopicAreaVisible() {
        return topicArea != null && topicArea.getVisibility() == View.VISIBLE;
    }
}
