package com.yy.mobile.ui.gift;

import android.widget.ImageView;

import com.duowan.mobile.R;
import com.garvato.core.gift.GiftConfigItemBase;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;

/**
 * Puts a gift's icon into a view: its iconPath is either a drawable resource id (bundled gifts
 * such as flowers) or the address of the picture.
 */
final class GiftIcons {

    private GiftIcons() {
    }

    static void show(GiftConfigItemBase item, ImageView view) {
        String path = item == null ? null : item.iconPath;
        // An all-digit path is used as a resource id. Null, empty or any other path goes to the
        // image loader, with ic_default_gift as its default.
        if (path != null && path.matches("\\d+")) {
            view.setImageResource(Integer.parseInt(path));
        } else {
            ImageLoader.getInstance().loadImage(path, view, ImageOptions.getGiftOptions(), R.drawable.ic_default_gift);
        }
    }
}
