/*
 * Handles topic choices while the topic view is visible. The save button takes the trimmed text of
 * the input, and a view with id -1 gives its own trimmed text; either way the topic view is hidden
 * and the topic passed to onTopicChosen.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

class TopicButtonClickListener implements View.OnClickListener {
    final SetupGuildeGetTopicActivity activity;

    TopicButtonClickListener(SetupGuildeGetTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BaseLogger.error("SetupTopicActivity", "v=" + v + "v.id = " + v.getId());
        String topicStr = null;
        if (activity.isTopicVisible()) {
            switch (v.getId()) {
                case R.id.btn_save:
                    topicStr = activity.topicInput.getText().toString().trim();
                    // Input of only spaces trims to empty, so it also shows the toast and returns,
                    // without hiding the view or reporting a topic.
                    if ("".equals(topicStr)) {
                        Toast.makeText(activity, "请输入房间话题", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    activity.setTopicVisible(false);
                    break;
                // -1 is View.NO_ID, the id of views that were given none; the cast needs such a
                // view to be a TextView.
                case -1:
                    TextView chosen = (TextView) v;
                    topicStr = chosen.getText().toString().trim();
                    activity.setTopicVisible(false);
                    break;
            }

            activity.onTopicChosen(topicStr);
        }
    }
}
