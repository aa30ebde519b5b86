/*
 * Shows the state of a video publish run by the shared VideoPublishManager singleton. The bar
 * appears while a mission is unfinished, advances its progress bar, shows the outcome, and then
 * hands itself to a delayed task. Manager progress is multiplied by 10 before it reaches the
 * progress bar, so a manager value of 7 is drawn as 70.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.helper.VideoPublishManager;
import sg.bigo.xhalo.iheima.widget.SmoothProgressBar;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * This View registers itself as a publish listener on {@link #onAttachedToWindow()}
 * and removes the listener on {@link #onDetachedFromWindow()},
 * so it only needs to be placed in an xml layout file; no listener has to be added manually.
 * See {@link #updatePublishState()} for how the visibility is decided.
 */
public class PublishStatusBar extends RelativeLayout implements VideoPublishManager.VideoPublishListener {
    View contentView;
    TextView messageView;
    SmoothProgressBar progressBar;

    public PublishStatusBar(Context context) {
        super(context);
        initView(context);
    }

    public PublishStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PublishStatusBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated into this view itself, so the lookups below find its own
        // children.
        inflate(context, R.layout.xhalo_layout_video_publish_status_bar, this);
        contentView = findViewById(R.id.rl_content);
        messageView = (TextView) findViewById(R.id.tv_message);
        progressBar = (SmoothProgressBar) findViewById(R.id.pbHor_publish_bar);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VideoPublishManager manager = VideoPublishManager.getInstance();
        manager.addListener(this);
        // Registering only delivers later events, so the current state is read right away to cover
        // a mission already running before attach.
        updatePublishState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VideoPublishManager manager = VideoPublishManager.getInstance();
        // Removing the listener stops the singleton from calling back into a view that has left
        // the window.
        manager.removeListener(this);
    }

    private void updatePublishState() {
        VideoPublishManager manager = VideoPublishManager.getInstance();
        if (manager.hasUnfinishedMission()) {
            contentView.setVisibility(View.VISIBLE);
            messageView.setText("发布中... ");
            // The same times-10 scaling as the progress callback is used, so the bar matches what
            // onMissionProgress would set.
            progressBar.setProgress(manager.getProgress() * 10);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMissionProgress(VideoPublishManager manager, int progress) {
        int value = progress * 10;
        // The smooth animation is used only for a non-zero step that does not go backwards. A
        // value of 0, or a drop such as bar 60 to value 30, is set at once without animating.
        if (value != 0 && progressBar.getProgress() <= value) {
            progressBar.setProgressSmoothly(value);
        } else {
            progressBar.setProgress(value);
        }
    }

    @Override
    public void onMissionFinish(VideoPublishManager manager, boolean success) {
        String message = success ? "发布成功！" : "发布失败";
        messageView.setText(message);

        // The result message stays up until this task runs on the view's handler 2000 ms later.
        StatusBarHideTask task = new StatusBarHideTask(this);
        postDelayed(task, 2 * 1000);
    }

    @Override
    public void onMissionStart(VideoPublishManager manager) {
        // The manager is asked again, so a start callback with no unfinished mission only logs a
        // warning and leaves the bar as it was.
        if (manager.hasUnfinishedMission()) {
            contentView.setVisibility(View.VISIBLE);
            messageView.setText("发布中...");
            progressBar.setProgress(0);
        } else {
            LevelLogUtil.warn("PublishStatusBar", "onPublishStart but is not publishing !!");
        }
    }
}
