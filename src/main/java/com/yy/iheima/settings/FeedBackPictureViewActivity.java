/*
 * Shows the pictures selected for feedback in a swipeable full-screen pager and lets the user
 * delete the one on screen. The list comes from CommonFeedBackActivity.getSelectedPictures(). The
 * first value of each pair becomes the path of a local GeneralItem, fed through GeneralDataControl
 * into a FilePagerAdapterV2. currentIndex follows the page on screen and drives both the "n/total"
 * title and which picture a delete removes. After each delete the data, adapter and page listener
 * are rebuilt from the refreshed list.
 */
package com.yy.iheima.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;

import com.yy.iheima.BaseScaleAplhaActivity;
import com.yy.iheima.chat.message.picture.PictureViewerActivityV2;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.iheima.widget.touchimagepager.gallerywidget.BasePagerAdapter;
import com.yy.iheima.widget.touchimagepager.gallerywidget.FilePagerAdapterV2;
import com.yy.iheima.widget.touchimagepager.gallerywidget.GalleryViewPager;
import com.yy.iheima.widget.touchimagepager.gallerywidget.IDataControl;
import com.yy.iheima.widget.touchimagepager.touchview.FileTouchImageView;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

public class FeedBackPictureViewActivity extends BaseScaleAplhaActivity {
	
	private static final String TAG = FeedBackPictureViewActivity.class.getSimpleName();
	
	private MutilWidgetRightTopbar topbar;
	
	private GalleryViewPager viewPager;
	private FilePagerAdapterV2 pagerAdapter;
	private IDataControl dataControl;
	
	/**
	 * Pairs whose first element is the picture path; the list is replaced on each reload and not
	 * edited in this class.
	 */
	private List<Pair<String, String>> pictures = new ArrayList<Pair<String, String>>();
	
	/**
	 * Holds -1 until read from the "picture_index" extra, then the zero-based page on screen.
	 */
	int currentIndex = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_picture_view);
		
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}
		currentIndex = intent.getIntExtra("picture_index", -1);
		pictures = CommonFeedBackActivity.getSelectedPictures();
		// Leaves when the index is missing or out of range, or when there are no pictures, and
		// returns so the rest of onCreate does not run.
		if (currentIndex < 0 || pictures == null || pictures.isEmpty() || currentIndex >= pictures.size()) {
			finish();
			return;
		}
		
		topbar = (MutilWidgetRightTopbar)findViewById(R.id.tb_topbar);
		updateTitle(currentIndex);
		
        // The delete button goes on the right of the topbar; its listener is attached once the
        // pager exists.
        ImageButton delButton = new ImageButton(this);
    	delButton.setBackgroundResource(R.drawable.topbar_btn);
    	delButton.setImageResource(R.drawable.ic_overlay_item_delete);
    	topbar.addRightView(delButton, true);
		
		viewPager = (GalleryViewPager) findViewById(R.id.iv_image_viewer);
		
        ArrayList<PictureViewerActivityV2.GeneralItem> data = new ArrayList<PictureViewerActivityV2.GeneralItem>();
        for (Pair<String, String> pair : pictures) {
            PictureViewerActivityV2.GeneralItem mItem = new PictureViewerActivityV2.GeneralItem();
            mItem.setmPath(pair.first);
            mItem.setLocal(true);
            data.add(mItem);
        }
        dataControl = new PictureViewerActivityV2.GeneralDataControl (data, this);
		
		// Tapping an image behaves like Back.
		pagerAdapter = new FilePagerAdapterV2(this, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		}, dataControl);
		// Keeps currentIndex, the title and image loading in step with the page the pager makes
		// primary.
		pagerAdapter.setPageSelectedListener(new BasePagerAdapter.PrimaryItemListener() {
			@Override
			public void onPrimaryItemSelected(FileTouchImageView view, int position) {
			    currentIndex = position;
			    updateTitle(currentIndex);
			    selectPage(position);
			}
        });
		
		viewPager.setAdapter(pagerAdapter);
		
		viewPager.setCurrentItem(currentIndex);
		
		delButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clicked) {
				
                // Removes the picture on screen from the shared list, then rebuilds the pager from
                // what remains.
                CommonFeedBackActivity.removePicture(currentIndex);
                
                reloadPictures();
			}
		});
	}
	
	private void updateTitle(int index) {
	    // Shows a one-based position; for example, index 2 of 5 pictures gives "3/5".
	    topbar.setTitle((index + 1) + "/" + pictures.size());
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Detaches the adapter from the pager and drops both references when the activity is
        // destroyed.
        if (viewPager != null) {
        	viewPager.setAdapter(null);
        	viewPager = null;
        }
        
        if (pagerAdapter != null) {
        	pagerAdapter = null;
        }
    }
	
	/**
	 * Rereads the shared list after a delete and closes the viewer when it is empty. Otherwise it
	 * rebuilds the items, adapter and listener, then chooses a neighbouring page.
	 */
	final void reloadPictures() {
	    pictures = CommonFeedBackActivity.getSelectedPictures();
        if (pictures == null || pictures.size() == 0) {
            finish();
        } else {
            // Saved before the adapter swap because the page listener also writes currentIndex.
            int previousIndex = currentIndex;
            ArrayList<PictureViewerActivityV2.GeneralItem> data = new ArrayList<PictureViewerActivityV2.GeneralItem>();
            for (Pair<String, String> pair : pictures) {
                PictureViewerActivityV2.GeneralItem mItem = new PictureViewerActivityV2.GeneralItem();
                mItem.setmPath(pair.first);
                mItem.setLocal(true);
                data.add(mItem);
            }
            dataControl = new PictureViewerActivityV2.GeneralDataControl (data, this);
            
            pagerAdapter = new FilePagerAdapterV2(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            }, dataControl);
            pagerAdapter.setPageSelectedListener(new BasePagerAdapter.PrimaryItemListener() {
                @Override
                public void onPrimaryItemSelected(FileTouchImageView view, int position) {
                    currentIndex = position;
                    updateTitle(currentIndex);
                    selectPage(position);
                }
            });
            
            viewPager.setAdapter(pagerAdapter);
            // Steps back one page after a delete, but stays at 0 when the first picture went or
            // only one remains; for example, deleting index 3 of 5 leaves 4 pictures and shows
            // index 2.
            if (pictures.size() == 1 || previousIndex == 0) {
                currentIndex = 0;
            } else {
                currentIndex = previousIndex - 1;
            }
            viewPager.setCurrentItem(currentIndex);
        }
	}
	
	/**
	 * Finds the page view by its "ftiv_" plus position tag and asks the adapter to show its image.
	 * A failed lookup is logged and leaves view null, so nothing is shown.
	 */
	private void selectPage(int position) {
        FileTouchImageView view = null;
        try {
            view = (FileTouchImageView) viewPager.findViewWithTag("ftiv_"
                    + position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseLogger.debug(
                TAG,
                "choosePage  position = " + position + "  view = null?"
                        + (view == null));
        
        if (view != null) {
        	pagerAdapter.showImage(view, position);
        }
    }
}
