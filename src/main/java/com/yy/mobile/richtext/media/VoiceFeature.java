package com.yy.mobile.richtext.media;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.duowan.mobile.R;

/**
 * Voice messages in chat text ([voice]url[/voice]) shown as a voice icon; a tap gives the
 * listener the MediaInfo of the voice to play.
 */
public class VoiceFeature extends MediaTagFeature {
    public static final String START_TAG = "[voice]";
    public static final String END_TAG = "[/voice]";

    public VoiceFeature() {
        super(START_TAG, END_TAG);
    }

    @Override
    protected Drawable drawableFor(Context context, MediaInfo info) {
        // The same icon for every voice tag; the content and state in info do not change it.
        return context.getResources().getDrawable(R.drawable.ic_voice_left);
    }
}
