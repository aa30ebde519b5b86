package sg.bigo.xhalo.iheima.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;

/**
 * The user's music play list for the chat room: plays a tapped track, shows what plays with its
 * progress, removes tracks (one by one or several in edit mode) and opens the screen that adds
 * tracks from the phone.
 */
public class MusicListActivity extends BaseActivity implements View.OnClickListener,
        MusicListAdapter.ItemClickListener, AdapterView.OnItemClickListener {
    static final String LOG_TAG = MusicListActivity.class.getSimpleName();
    static final String LOGOUT_ACTION = "sg.bigo.xhalo.weihui.action.LOGOUT_CHAT_ROOM";
    private static final int REQUEST_ADD_MUSIC = 1;

    MusicListAdapter adapter;
    IMediaPlaybackService musicService;
    long duration;
    /** Position picked on the progress bar, -1 when none is pending. */
    long seekPosition = -1L;
    long lastSeekTime = 0L;
    boolean tracking = false;

    private ListView listView;
    private View emptyView;
    private View loadingView;
    private TextView titleView;
    private TextView elapsedView;
    private ImageView playButton;
    private ImageView nextButton;
    private SeekBar progressBar;
    private TextView editButton;
    private View deleteButton;
    private boolean editMode = false;
    private boolean stopped = true;
    private List<TrackInfo> items = new ArrayList<TrackInfo>();
    private final List<Long> selectedIds = new ArrayList<Long>();
    private MusicServiceHelper.ServiceToken serviceToken;

    private final Handler progressHandler = new MusicListHandler(this);
    private final BroadcastReceiver metaReceiver = new MetaChangeReceiver(this);
    private final BroadcastReceiver logoutReceiver = new LogoutReceiver(this);
    private final ServiceConnection serviceConnection = new ListServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_music_list);
        findViewById(R.id.btn_back).setOnClickListener(new MusicListCloseListener(this));
        editButton = (TextView) findViewById(R.id.btn_edit);
        editButton.setOnClickListener(new MusicListButtonListener(this));
        deleteButton = findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        loadingView = findViewById(R.id.loading_music_list_view);
        titleView = (TextView) findViewById(R.id.music_play_song_name);
        elapsedView = (TextView) findViewById(R.id.music_play_elapse_time);
        playButton = (ImageView) findViewById(R.id.iv_music_play_or_pause);
        nextButton = (ImageView) findViewById(R.id.iv_music_play_next);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        progressBar = (SeekBar) findViewById(R.id.music_play_music_time_seekbar);
        // Progress is kept in thousandths of the track's duration, so the bar's scale does not
        // depend on the track's length.
        progressBar.setMax(1000);
        progressBar.setOnSeekBarChangeListener(new MusicListSeekBarListener(this));

        View footer = View.inflate(this, R.layout.xhalo_layout_music_list_footer_view, null);
        footer.setOnClickListener(this);
        listView.addFooterView(footer);
        adapter = new MusicListAdapter(this, false);
        adapter.setItemClickListener(this);
        adapter.setSelectedIds(selectedIds);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The logout receiver lives from creation to destruction, so the logout broadcast is heard
        // even while the screen is stopped. The meta receiver is only registered between onStart
        // and onStop.
        registerReceiver(logoutReceiver, new IntentFilter(LOGOUT_ACTION));
        loadingView.setVisibility(View.VISIBLE);
        MusicServiceHelper.loadPlayList(this, new MusicListLoadCallback(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        // The binding is made in onStart and released in onStop. musicService stays null until
        // onServiceConnected, so every use of it checks for null.
        serviceToken = MusicServiceHelper.bindToService(this, serviceConnection);
        IntentFilter filter = new IntentFilter(MediaPlaybackService.META_CHANGED);
        filter.addAction(MediaPlaybackService.PLAYSTATE_CHANGED);
        registerReceiver(metaReceiver, filter);
    }

    @Override
    protected void onStop() {
        stopped = true;
        // Any pending refresh is dropped. Since stopped is now true, scheduleProgressUpdate posts
        // no new one.
        progressHandler.removeMessages(1);
        unregisterReceiver(metaReceiver);
        releaseService();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(logoutReceiver);
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_MUSIC && resultCode == RESULT_OK) {
            MusicServiceHelper.loadPlayList(this, new MusicListLoadCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_music_play_or_pause) {
            togglePlay();
        } else if (id == R.id.iv_music_play_next) {
            if (musicService != null) {
                try {
                    musicService.next();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.btn_delete) {
            // A copy is passed because selectedIds is cleared right after this call and again in
            // toggleEditMode.
            removeTracks(new ArrayList<Long>(selectedIds));
            selectedIds.clear();
            // Deleting always leaves edit mode, which hides the delete button.
            toggleEditMode();
        } else {
            // Any other click comes from the list footer, which opens the add screen. A RESULT_OK
            // reply reloads the list in onActivityResult.
            startActivityForResult(new Intent(this, AddMusicActivity.class), REQUEST_ADD_MUSIC);
        }
    }

    /** A row tapped: in edit mode it is picked or unpicked, otherwise it plays. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrackInfo info = (TrackInfo) adapter.getItem(position);
        // Nothing happens when the adapter has no track at this position.
        if (info == null) {
            return;
        }
        if (editMode) {
            // Long.valueOf makes this call remove(Object) rather than remove(int index). A false
            // result means the row was not picked, so each tap toggles it.
            if (!selectedIds.remove(Long.valueOf(info.trackId))) {
                selectedIds.add(info.trackId);
            }
            adapter.notifyDataSetChanged();
            return;
        }
        if (musicService != null) {
            try {
                // The whole list is queued with the tapped index, so the service goes on in list
                // order.
                musicService.open(trackIds(items), position);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** The delete button of a row. */
    @Override
    public void onItemClick(View view, int position, TrackInfo item) {
        List<Long> ids = new ArrayList<Long>();
        ids.add(item.trackId);
        removeTracks(ids);
    }

    /**
     * Saves the kept ids, shows them, and queues them again in the service. If the playing track
     * was removed, indexOf gives -1 and playback is stopped. For example, removing 7 from {3, 7,
     * 9} while 7 plays saves {3, 9} and stops.
     */
    private void removeTracks(List<Long> ids) {
        List<TrackInfo> kept = new ArrayList<TrackInfo>();
        for (TrackInfo info : items) {
            if (!ids.contains(info.trackId)) {
                kept.add(info);
            }
        }
        List<Long> keptIds = new ArrayList<Long>();
        for (TrackInfo info : kept) {
            keptIds.add(info.trackId);
        }
        MusicServiceHelper.savePlayList(this, keptIds);
        items = kept;
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        updateEmptyState(items.isEmpty());
        if (musicService != null) {
            try {
                long current = musicService.getAudioId();
                int position = keptIds.indexOf(current);
                musicService.open(trackIds(items), position);
                if (position < 0) {
                    musicService.stop();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private static long[] trackIds(List<TrackInfo> tracks) {
        long[] ids = new long[tracks.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = tracks.get(i).trackId;
        }
        return ids;
    }

    private void togglePlay() {
        if (musicService == null) {
            return;
        }
        try {
            if (musicService.isPlaying()) {
                musicService.pause();
            } else if (musicService.getQueuePosition() < 0 && !items.isEmpty()) {
                musicService.open(trackIds(items), 0);
            } else {
                musicService.play();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        updatePlayButton();
    }

    /** Keeps the tracks whose files are still on the phone. */
    List<TrackInfo> filterItems(List<TrackInfo> loaded) {
        List<TrackInfo> kept = new ArrayList<TrackInfo>();
        if (loaded != null) {
            for (TrackInfo info : loaded) {
                if (info.filePath != null && new File(info.filePath).exists()) {
                    kept.add(info);
                }
            }
        }
        items = kept;
        return kept;
    }

    void refreshViews() {
        loadingView.setVisibility(View.GONE);
        adapter.setSelectedIds(selectedIds);
        // The edit button is only offered while there are tracks.
        editButton.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        refreshList();
        updateTitle();
        updatePlayButton();
    }

    void updateEmptyState(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** Marks the row that plays. */
    void refreshList() {
        // adapter is null after onDestroy.
        if (adapter == null || musicService == null) {
            return;
        }
        try {
            long current = musicService.getAudioId();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).trackId == current) {
                    adapter.setPlayingPosition(i, musicService.isPlaying());
                    break;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    void updateTitle() {
        if (musicService == null) {
            return;
        }
        try {
            titleView.setText(musicService.getTrackName());
            duration = musicService.getDuration();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    void updatePlayButton() {
        boolean playing = false;
        if (musicService != null) {
            try {
                playing = musicService.isPlaying();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        playButton.setImageResource(playing ? R.drawable.xhalo_ic_music_pause : R.drawable.xhalo_ic_music_start);
    }

    /** Edit mode shows check boxes instead of the delete buttons of the rows. */
    void toggleEditMode() {
        editMode = !editMode;
        selectedIds.clear();
        // The adapter is rebuilt because its edit flag is given only at construction. The
        // selection is cleared on both entering and leaving edit mode.
        adapter = new MusicListAdapter(this, editMode);
        adapter.setItemClickListener(this);
        adapter.setSelectedIds(selectedIds);
        adapter.setItems(items);
        listView.setAdapter(adapter);
        refreshViews();
    }

    void releaseService() {
        if (serviceToken != null) {
            MusicServiceHelper.unbindFromService(serviceToken);
            serviceToken = null;
        }
        musicService = null;
    }

    boolean isActivityStale() {
        return kickedOff || isActivityDestroyed();
    }

    /** Applies a pending seek, shows the progress, and returns the delay to the next refresh. */
    long refreshProgress() {
        if (musicService == null) {
            return 500L;
        }
        try {
            // A seek picked on the bar is applied on the next tick and then marked done with -1.
            if (seekPosition >= 0) {
                musicService.seek(seekPosition);
                seekPosition = -1L;
            }
            long pos = musicService.getPosition();
            duration = musicService.getDuration();
            // A negative position or a zero duration shows "--:--". The zero check also keeps the
            // division below from dividing by zero.
            if (pos < 0 || duration <= 0) {
                elapsedView.setText("--:--");
                progressBar.setProgress(0);
            } else {
                // pos is in milliseconds. For example, 65000 is passed as 65 seconds and shows
                // 1:05.
                elapsedView.setText(MusicServiceHelper.formatTime(this, pos / 1000));
                // The bar is left alone while the user drags it, so the thumb does not jump under
                // the finger.
                if (!tracking) {
                    // The product is computed in long before the division. For example, pos 45000
                    // with duration 180000 gives 250.
                    progressBar.setProgress((int) (1000 * pos / duration));
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 500L;
    }

    void scheduleProgressUpdate(long delay) {
        // After onStop nothing is posted. Removing the pending message first keeps one refresh
        // chain running, not several.
        if (!stopped) {
            progressHandler.removeMessages(1);
            progressHandler.sendMessageDelayed(progressHandler.obtainMessage(1), delay);
        }
    }

    /**
     * The refresh chain starts here, once the service can be asked.
     */
    void onServiceConnected(IMediaPlaybackService service) {
        musicService = service;
        LevelLogUtil.debug(LOG_TAG, "music service connected");
        refreshViews();
        scheduleProgressUpdate(refreshProgress());
    }
}
