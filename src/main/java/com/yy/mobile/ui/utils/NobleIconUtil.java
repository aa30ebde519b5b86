package com.yy.mobile.ui.utils;

import com.duowan.mobile.R;

/**
 * The pictures of the noble ranks, 1 (king) to 7: 0 for any other level.
 */
public final class NobleIconUtil {

    private NobleIconUtil() {
    }

    /** The rank icon; one size is bundled, so size picks nothing yet. */
    public static int getIconRes(int level, int size) {
        // Levels outside 1 to 7, including 0 and negatives, give 0. 0 is never a valid resource
        // id, so callers can test for it before setting an image.
        switch (level) {
            case 1:
                return R.drawable.icon_king;
            case 2:
                return R.drawable.icon_gongjue;
            case 3:
                return R.drawable.icon_houjue;
            case 4:
                return R.drawable.icon_bojue;
            case 5:
                return R.drawable.icon_zijue;
            case 6:
                return R.drawable.icon_nanjue;
            case 7:
                return R.drawable.icon_xunjue;
            default:
                return 0;
        }
    }

    /**
     * Another name for getIconRes, with the same results for every level and size.
     */
    public static int getNobleIcon(int level, int size) {
        return getIconRes(level, size);
    }

    /** The small rank mark shown beside a level. */
    public static int getNobleLevelIcon(int level) {
        // size does not change the result, so 40 picks the same picture as any other value would.
        return getIconRes(level, 40);
    }

    /** The medal drawn before a noble's barrage line. */
    public static int getNobleMedal(int level) {
        return getIconRes(level, 40);
    }
}
