package com.yy.mobile.image;

/**
 * How big a loaded image is decoded (the largest width and height it needs, 0 for the screen),
 * and whether it is kept in the memory cache.
 */
public class ImageOptions {
    /**
     * 0x0 means the screen size; the picture is cached in memory.
     */
    private static final ImageOptions DEFAULT = new ImageOptions(0, 0);
    /**
     * Gift and portrait share the size key 100x100.
     */
    private static final ImageOptions GIFT = new ImageOptions(100, 100);
    private static final ImageOptions PORTRAIT = new ImageOptions(100, 100);
    private static final ImageOptions SUBSCRIBE = new ImageOptions(60, 60);
    private static final ImageOptions HEADER_BG = new ImageOptions(720, 400);
    /**
     * The only preset kept out of the memory cache.
     */
    private static final ImageOptions MIC_CARD = new ImageOptions(720, 540, false);

    public final int width;
    public final int height;
    public final boolean cacheInMemory;

    public ImageOptions(int width, int height) {
        this(width, height, true);
    }

    public ImageOptions(int width, int height, boolean cacheInMemory) {
        // A negative size becomes 0, so it is treated like "the screen".
        this.width = Math.max(width, 0);
        this.height = Math.max(height, 0);
        this.cacheInMemory = cacheInMemory;
    }

    /**
     * All three names return the same shared instance; its fields are final, so sharing it is
     * harmless.
     */
    public static ImageOptions defaultOptions() {
        return DEFAULT;
    }

    public static ImageOptions getDefault() {
        return DEFAULT;
    }

    public static ImageOptions getDefaultOptions() {
        return DEFAULT;
    }

    /** Gift icons, shown small in the chat and the gift panel. */
    public static ImageOptions getGiftOptions() {
        return GIFT;
    }

    public static ImageOptions getPortraitOptions() {
        return PORTRAIT;
    }

    public static ImageOptions getSubscribeOptions() {
        return SUBSCRIBE;
    }

    /** The wide header picture of a profile. */
    public static ImageOptions headerBgOptions() {
        return HEADER_BG;
    }

    /** The big mic card pictures, not worth keeping in memory. */
    public static ImageOptions micCardOptions() {
        return MIC_CARD;
    }

    /** A part of the cache key, so one picture decoded at two sizes is kept twice. */
    String sizeKey() {
        // For example, 720x400 for the header background, or 0x0 for the default.
        return width + "x" + height;
    }
}
