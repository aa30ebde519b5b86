package sg.bigo.xhalo.iheima.musicplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.yy.iheima.chatroom.ModuleRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.xhalo.R;

/**
 * The chat room's music: the phone's music files are listed, the ones picked join the play list,
 * and the play list screen shows those whose files are still there; in the user's module room a
 * track picked from its more menu plays.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomMusicListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's media store: two music files, answering by id when asked for some. */
    static class MediaStoreProvider extends ContentProvider {
        Object[][] rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // With no args every row is returned. Otherwise a row is kept when its id, as a
                // string, is among the args, whatever the selection text says.
                if (args == null || java.util.Arrays.asList(args).contains(String.valueOf(row[0]))) {
                    c.addRow(row);
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Any write to the media store fails the test.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    private String musicFile(String name) throws Exception {
        File f = new File(app.getFilesDir(), name);
        // An empty file is enough: the lists only check that the path exists.
        new FileOutputStream(f).close();
        return f.getPath();
    }

    private static void idle() {
        // The worker looper runs first because what it loads is posted on to the main looper.
        shadowOf(ThreadHandlers.getWorkerHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedTracksJoinThePlayListAndAreListed() throws Exception {
        MediaStoreProvider store = new MediaStoreProvider();
        store.rows = new Object[][] {
                {11L, "First song", "A", "X", 1L, 180000, musicFile("a.mp3")},
                {12L, "Second song", "B", "Y", 2L, 200000, musicFile("b.mp3")}};
        // Registered under the media store authority so the resolver's media queries reach this
        // provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);

        AddMusicActivity add = Robolectric.buildActivity(AddMusicActivity.class).setup().get();
        idle();
        ListView all = (ListView) add.findViewById(R.id.list_view);
        assertEquals(2, all.getAdapter().getCount());
        // Position 1 is the second row, so id 12 is picked.
        all.performItemClick(all.getAdapter().getView(1, null, all), 1, 1);
        add.findViewById(R.id.btn_confirm).performClick();
        assertTrue(add.isFinishing());
        assertArrayEquals(new long[] {12L}, MusicServiceHelper.getPlayList(app));

        MusicListActivity list = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        idle();
        ListView played = (ListView) list.findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, played.getVisibility());
        // The footer (add music) follows the one track of the play list.
        assertEquals(2, played.getAdapter().getCount());
        assertEquals("Second song", ((TrackInfo) played.getAdapter().getItem(0)).title);

        // A track whose file is gone is no longer listed.
        new File(app.getFilesDir(), "b.mp3").delete();
        MusicListActivity again = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        idle();
        // The play list still holds id 12, but its file is gone, so only the empty view shows.
        assertEquals(View.VISIBLE, again.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void inTheUsersModuleRoomAPickedTrackPlays() throws Exception {
        ModuleRoom module = ModuleRoom.enter("8613800138061", "Lia");
        try {
            // The phone has a music file, which its player decodes.
            MediaStoreProvider store = new MediaStoreProvider();
            store.rows = new Object[][] {{11L, "First song", "A", "X", 1L, 180000, musicFile("a.mp3")}};
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
            // The data source must be the content URI of id 11, which is what the player is given.
            // MediaInfo takes a duration of 180000 ms (matching the row) and a preparation delay
            // of 0.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                    ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 11L)),
                    new ShadowMediaPlayer.MediaInfo(180000, 0));
            // More, music, add music: the track is ticked and confirmed, then tapped to play.
            module.room.findViewById(R.id.tv_random_room_change).performClick();
            module.room.findViewById(R.id.tv_chat_room_display_music).performClick();
            // The list activity is built from the intent the room started.
            MusicListActivity list = module.open(MusicListActivity.class, shadowOf(module.room).getNextStartedActivity());
            ListView played = (ListView) list.findViewById(R.id.list_view);
            // In the empty list, row 0 is the add-music footer; tapping it starts the picker for a
            // result.
            played.getAdapter().getView(0, null, played).performClick();
            Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
            AddMusicActivity add = module.open(AddMusicActivity.class, pick);
            ListView all = (ListView) add.findViewById(R.id.list_view);
            // The picker loads the media store asynchronously.
            ModuleRoom.await(() -> all.getAdapter().getCount() == 1);
            all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
            add.findViewById(R.id.btn_confirm).performClick();
            // The picker's result is handed back to the list by hand.
            shadowOf(list).receiveResult(pick, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            // Two rows means the picked track plus the footer.
            ModuleRoom.await(() -> played.getAdapter().getCount() == 2);
            played.performItemClick(null, 0, 0);
            // The row shows playback by an AnimationDrawable background on its animation view.
            ModuleRoom.await(() -> played.getAdapter().getView(0, null, played)
                    .findViewById(R.id.iv_music_play_animation).getBackground() instanceof AnimationDrawable);

            // The room's more menu shows the music playing.
            module.room.findViewById(R.id.tv_random_room_change).performClick();
            View playing = module.room.findViewById(R.id.iv_music_play_animation);
            assertEquals(View.VISIBLE, playing.getVisibility());
            assertTrue(((AnimationDrawable) ((ImageView) playing).getDrawable()).isRunning());
        } finally {
            module.close();
        }
    }
}
