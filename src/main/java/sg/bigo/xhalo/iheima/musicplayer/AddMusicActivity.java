package sg.bigo.xhalo.iheima.musicplayer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;

/**
 * Lists the music files of the phone with check boxes; the tracks picked are added to the end of
 * the chat room play list when the user confirms.
 */
public class AddMusicActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private MusicListAdapter adapter;
    private View emptyView;
    private View loadingView;
    /**
     * playListIds holds the tracks already in the play list. selectedIds holds only new picks, so
     * confirming appends nothing twice.
     */
    private final List<Long> playListIds = new ArrayList<Long>();
    private final List<Long> selectedIds = new ArrayList<Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_music_add_main);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        emptyView = findViewById(R.id.empty_view);
        loadingView = findViewById(R.id.loading_music_list_view);
        ListView listView = (ListView) findViewById(R.id.list_view);
        for (long id : MusicServiceHelper.getPlayList(this)) {
            playListIds.add(id);
        }
        // The adapter is given both lists. onItemClick changes selectedIds and then calls
        // notifyDataSetChanged to redraw.
        adapter = new MusicListAdapter(this, true);
        adapter.setCheckedIds(playListIds);
        adapter.setSelectedIds(selectedIds);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadingView.setVisibility(View.VISIBLE);
        MusicServiceHelper.loadAllTracks(this, new AddMusicLoadCallback(this));
    }

    @Override
    protected void onDestroy() {
        adapter.release();
        super.onDestroy();
    }

    void onLoaded(List<TrackInfo> items) {
        // Loading may answer after the activity is gone; the views are then left alone.
        if (isActivityDestroyed()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // A null or empty result shows the empty view.
        emptyView.setVisibility(items == null || items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Tracks already in the play list stay checked; others are picked or unpicked. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrackInfo info = (TrackInfo) adapter.getItem(position);
        // Entries already in the play list cannot be unchecked or picked again.
        if (info == null || playListIds.contains(info.trackId)) {
            return;
        }
        // The id is boxed so it is removed by value, not used as an index. If it was not picked,
        // remove returns false and the id is added, so each tap toggles.
        if (!selectedIds.remove(Long.valueOf(info.trackId))) {
            selectedIds.add(info.trackId);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Confirming with nothing new picked just closes, without saving or RESULT_OK; back does
        // the same.
        if (v.getId() == R.id.btn_confirm && !selectedIds.isEmpty()) {
            // The saved list is the old play list followed by the new picks in the order they were
            // tapped.
            List<Long> ids = new ArrayList<Long>(playListIds);
            ids.addAll(selectedIds);
            MusicServiceHelper.savePlayList(this, ids);
            setResult(RESULT_OK);
        }
        finish();
    }
}
