package com.garvato.core.media;

import com.yy.mobile.util.CollectionUtils;

/**
 * Turns the media library's code rate entries into plain rates (kbps) for YYVideoCodeRateInfo.
 */
class CodeRateConverter implements CollectionUtils.Converter<Object, Integer> {
    private final MediaNotifyHandler handler;

    CodeRateConverter(MediaNotifyHandler handler) {
        this.handler = handler;
    }

    @Override
    public Integer convert(Object item) {
        // intValue truncates non-integer numbers. Anything else is read as trimmed text, and text
        // that is not an integer, null included, becomes 0.
        if (item instanceof Number) {
            return ((Number) item).intValue();
        }
        try {
            return Integer.valueOf(String.valueOf(item).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
