package sg.bigo.xhalo.iheima.chat.message.picture;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;

/**
 * The pictures of an album message (extra "message"): one at a time in a pager, or all in a
 * grid on request; picking a grid cell returns to the pager at that picture.
 */
public class AlbumViewerActivity extends BaseActivity implements AlbumGridViewerFragment.GridItemClickListener,
        AlbumViewerFragment.GridViewerListener {
    private YYExpandMessage message;
    private AlbumViewerFragment viewerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.xhalo_activity_pic_browser);
        message = (YYExpandMessage) getIntent().getParcelableExtra("message");
        // After recreation the fragment manager restores the viewer under the tag "album_viewer".
        // Reusing it keeps a second viewer from being added to the same container.
        viewerFragment = (AlbumViewerFragment) getSupportFragmentManager().findFragmentByTag("album_viewer");
        boolean isNewViewer = viewerFragment == null;
        if (isNewViewer) {
            viewerFragment = new AlbumViewerFragment();
        }
        // The listener and the message are set on a reused viewer as well as on a new one.
        viewerFragment.setGridViewerListener(this);
        viewerFragment.setMessage(message);
        if (isNewViewer) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_pic_browser_content, viewerFragment, "album_viewer").commit();
        }
    }

    @Override
    public void onGridItemClicked(AdapterView<?> parent, View view, int position) {
        if (viewerFragment != null) {
            // The position is set before the grid is popped, so the pager reappears at the picked
            // picture.
            viewerFragment.setCurrentPosition(position);
            // This pops the grid that onClickGridViewerBtn put on the back stack, which brings
            // back the viewer it replaced.
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onClickGridViewerBtn(View v) {
        AlbumGridViewerFragment grid = new AlbumGridViewerFragment();
        grid.setMessage(message);
        grid.setListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_pic_browser_content, grid);
        // The grid goes on the back stack, so the back key or popBackStack returns to the pager.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
