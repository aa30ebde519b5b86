/*
 * Pager adapter whose pages come from a list of picture messages. Each page is a
 * FileTouchImageView that shows a thumbnail right away if the image cache already holds a bitmap
 * for it. Messages with direction 0 use their local path; others use their thumbnail URL or their
 * cached download file. The shownPaths map records which local files were shown. Its entries are
 * flagged false when a page is destroyed, and the map is cleared when the data changes.
 */
package sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

import sg.bigo.xhalo.iheima.widget.touchimagepager.touchview.FileTouchImageView;
import sg.bigo.drarimex.iheima.datatypes.YYPictureMessage;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class FilePagerAdapter extends BasePagerAdapter {

    /**
     * Keyed by local file path; true while that file has been displayed in a live page.
     */
    private HashMap<String, Boolean> shownPaths = new HashMap<String, Boolean>();// 是否已显示
    private List<YYPictureMessage> messages;
    private View.OnClickListener clickListener;
	private Context context5 ;
	private View.OnLongClickListener longClickListener;

    @Override
    public int getCount() {
        // An unset message list means an empty pager rather than a crash in the pager's count
        // query.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object pObj) {
        super.setPrimaryItem(container, position, pObj);
        GalleryViewPager vp = (GalleryViewPager) container;
        // Runs after the base call, so the zoom reset there acts on the old page before the pager
        // takes this page's image view.
        vp.touchImageView = ((FileTouchImageView) pObj).getImageView();
    }

    @SuppressWarnings("deprecation")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LevelLogUtil.error(Tag, "instantiateItem " + position);
        FileTouchImageView ftiv = new FileTouchImageView(context5);
        ftiv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        ftiv.setCustomOnClickListener(clickListener);
        ftiv.setCustomOnLongClickListener(longClickListener);
 
        // Direction 0 gives the message's own path; any other direction gives its thumbnail URL,
        // which is then used as the image-cache key.
        String path = resolveThumbPath(messages.get(position));
        LevelLogUtil.info(Tag, "缩略图 " + path);
        if (!TextUtils.isEmpty(path)) {
            Bitmap bmp = null;
            bmp  = ImageCacheManager.getInstance().getImageCache().getBitmap(path);
            LevelLogUtil.info(Tag, "缩略图  bitmap = " + bmp);
            // Recycled bitmaps cannot be drawn, so they are skipped and the page stays without a
            // thumbnail.
            if ( bmp != null &&!bmp.isRecycled() ) {
            	
			    Log.i("thumb", "去设置 缩略图" + bmp.getWidth() + "*" + bmp.getHeight());
			    ftiv.setCustomThumbBitmap(bmp);
			    
            }
        }

        // Inserted at index 0; the pager orders and lays out its pages itself.
        container.addView(ftiv, 0);
        // Tag "ftiv_<position>" lets other code find the page view for a position by tag.
        ftiv.setTag("ftiv_" + position);

        return ftiv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object pObj) {
        super.destroyItem(container, position, pObj);
        String localPath = resolveLocalPath(position);
        // Only paths already in the map are reset to false, so destroying a page never adds new
        // entries.
        if (shownPaths.containsKey(localPath)) {
            shownPaths.put(localPath, false);
        }
    }
    

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Positions may now refer to different messages, so flags recorded for the old data are
        // dropped.
        shownPaths.clear();
    }

    @Override
    public int getItemPosition(Object object) {
        // Delegates to PagerAdapter, which reports every item as unchanged, so existing pages are
        // kept on notifyDataSetChanged.
        return super.getItemPosition(object);
    }

    private String resolveThumbPath(YYPictureMessage pMessage) {
        String path = null;
    	if (pMessage.direction == 0) {
    		path = pMessage.path;
    	}else {
    		path = pMessage.getThumbUrl();
    	}
    	return path;
    }

    private String resolveLocalPath(int position) {

        String path = null;
        // A position past the end of the list, for example after messages shrank, yields null.
        if (position < messages.size()) {
            YYPictureMessage message = messages.get(position);
            // A direction 0 message with an empty path falls through to the download cache file
            // for its URL.
            if (message.direction == 0 && !TextUtils.isEmpty(message.path)) {
                path = message.path;
            } else {
                String url = message.getUrl();
                path = HttpFileTransfer.getCachedFile(context5, url).getAbsolutePath();
            }
        }
        return path;

    }
}
