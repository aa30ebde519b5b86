/*
 * A full-screen host for the album message passed as the "message" parcelable extra, switching
 * between AlbumViewerFragment and AlbumGridViewerFragment. The grid button puts the grid on the
 * back stack in place of the viewer. A grid tap sets the viewer's position and pops back to it.
 */
package com.yy.iheima.chat.message.picture;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.yy.iheima.BaseScaleAplhaActivity;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.yymeet.R;

public class AlbumViewerActivity extends BaseScaleAplhaActivity implements  AlbumGridViewerFragment.GridItemClickListener , AlbumViewerFragment.GridViewerListener {
	private YYExpandMessage message;
	private AlbumViewerFragment viewerFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		setContentView(R.layout.activity_pic_browser);		
		message = (YYExpandMessage) getIntent().getParcelableExtra("message");
		// After recreation the existing viewer is found by its tag, and it is added only when it
		// is new. The listener and message are set on every create, because they are not restored
		// with the fragment.
		viewerFragment = (AlbumViewerFragment) getSupportFragmentManager().findFragmentByTag("album_viewer");
		boolean isNewViewer = viewerFragment == null;
		if (isNewViewer) {
			viewerFragment = AlbumViewerFragment.newInstance((Bundle) null);
		}
		viewerFragment.setGridViewerListener(this);
		viewerFragment.setMessage(message);
		if (isNewViewer) {
			getSupportFragmentManager().beginTransaction().add(R.id.fl_pic_browser_content, viewerFragment, "album_viewer").commit();
		}
	}
	
	@Override
	public void onGridItemClicked(AdapterView parent, View view, int position) {
		if (viewerFragment != null) {
			viewerFragment.setCurrentPosition(position);
			getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public void onClickGridViewerBtn(View v) {
		AlbumGridViewerFragment albumGridFragment = AlbumGridViewerFragment.newInstance((Bundle) null);
		albumGridFragment.setMessage(message);
		albumGridFragment.setListener(this);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in,
				R.anim.push_right_out);
		// replace plus addToBackStack lets popBackStack in onGridItemClicked, or the back key,
		// bring the viewer back.
		transaction.replace(R.id.fl_pic_browser_content, albumGridFragment);
		transaction.addToBackStack(null);// tag
		transaction.commit();
	}
}
