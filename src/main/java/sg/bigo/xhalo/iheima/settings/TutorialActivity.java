package sg.bigo.xhalo.iheima.settings;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.sdk.module.tutorial.LazyAdapter;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * The new user's tutorial: the steps kept in the first message of the tutorial chat (20001),
 * each with "done" and "skip"; a step marked done is crossed out and stored back in that message.
 * Extra need_auto_start is kept for the steps that start something themselves.
 */
public class TutorialActivity extends BaseActivity {
    /** The chat that holds the tutorial's steps. */
    static final long TUTORIAL_CHAT_ID = 20001L;

    LinearLayout rows;
    final List<LazyAdapter.TutorialItem> items = new ArrayList<LazyAdapter.TutorialItem>();
    final List<TextView> labels = new ArrayList<TextView>();
    boolean needAutoStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_layout_settings_tutorial);
        needAutoStart = getIntent().getBooleanExtra("need_auto_start", false);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // The list goes into the layout's first child when that is a ViewGroup, otherwise straight
        // into the content frame.
        ViewGroup root = content.getChildCount() > 0 && content.getChildAt(0) instanceof ViewGroup
                ? (ViewGroup) content.getChildAt(0) : content;
        ScrollView scroll = new ScrollView(this);
        rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        root.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loadItems();
    }

    /** Reads the steps from the tutorial chat, off the UI thread. */
    void loadItems() {
        ThreadHandlers.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                // Runs on the background handler so the message read stays off the UI thread.
                YYMessage first = MessageUtils.getFirstMessageOfChat(TutorialActivity.this, TUTORIAL_CHAT_ID);
                final LazyAdapter tutorial = new LazyAdapter();
                // With no first message, the items of the unparsed adapter are shown.
                if (first != null) {
                    tutorial.parseContent(first.content);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The read may end after the screen has closed; building the rows is then
                        // skipped.
                        if (!isFinishedOrFinishing()) {
                            showItems(tutorial.getItems());
                        }
                    }
                });
            }
        });
    }

    void showItems(List<LazyAdapter.TutorialItem> list) {
        // Views and both lists are cleared together; items and labels must stay index-aligned,
        // because markTutorialItem relies on it.
        rows.removeAllViews();
        items.clear();
        labels.clear();
        // A null list leaves the screen empty.
        if (list == null) {
            return;
        }
        // 12 dp in pixels, truncated; e.g. 24 px at density 2.0.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (LazyAdapter.TutorialItem item : list) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(pad, pad, pad, pad);
            TextView label = new TextView(this);
            label.setText(item.text);
            row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            Button next = new Button(this);
            next.setText(android.R.string.ok);
            next.setOnClickListener(new TutorialNextListener(this, item));
            Button skip = new Button(this);
            skip.setText(android.R.string.cancel);
            skip.setOnClickListener(new TutorialSkipListener(this, item));
            row.addView(next);
            row.addView(skip);
            rows.addView(row);
            items.add(item);
            labels.add(label);
            // Steps already done are crossed out as they are shown.
            showDone(label, item.done);
        }
    }

    static void showDone(TextView label, boolean done) {
        int flags = label.getPaintFlags();
        // Sets or clears only the strike-through bit and keeps the other paint flags.
        label.setPaintFlags(done ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /** Shows the step as done. */
    void markTutorialItem(LazyAdapter.TutorialItem item) {
        item.done = true;
        // indexOf uses equals; a step not shown here (index -1) only gets its flag set.
        int index = items.indexOf(item);
        if (index >= 0) {
            showDone(labels.get(index), true);
        }
    }

    /** Stores the step as done in the tutorial chat's message. */
    void saveTutorialItem(LazyAdapter.TutorialItem item) {
        // The write-back runs on the background handler, like the read.
        ThreadHandlers.getBackgroundHandler().post(new TutorialSaveTask(this, item));
    }
}
