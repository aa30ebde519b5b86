package com.yy.mobile.ui.profile;

import com.duowan.mobile.R;

/**
 * The header picture of a profile: the noble one for a noble, the plain one otherwise.
 */
public final class NobleImageUtil {

    private NobleImageUtil() {
    }

    public static int getNobleHeaderBg(int nobleLevel) {
        // Any level above 0 gets the noble picture. A level of 0 or below gets the plain one.
        return nobleLevel > 0 ? R.drawable.noble_background_yes : R.drawable.info_header_bg;
    }
}
