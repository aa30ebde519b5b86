/*
 * Warms Fresco's in-memory bitmap cache for avatar URLs, and checks whether a URL's decoded bitmap
 * is already there so a later load can show it without a fetch.
 */
package sg.bigo.xhalo.iheima.image.avatar;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class AvatarPrefetcher {

    /**
     * A null or empty URL is ignored. Any other URL is fetched and decoded straight into the
     * bitmap memory cache.
     */
    public static void prefetch(Context context,String url){
        if(!TextUtils.isEmpty(url)){
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
            Fresco.getImagePipeline().prefetchToBitmapCache(imageRequest,context);
        }
    };

    /**
     * @return true if the image pipeline already holds the image for the url
     */
    public static boolean isCached(String url){
        // Only the bitmap memory cache is checked. A null or empty URL reports false.
        return TextUtils.isEmpty(url)?false:Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(url));
    }
}
