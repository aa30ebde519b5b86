package com.duowan.mobile;

/**
 * Constants shared by the media views of the live channel.
 */
public class Constant {

    /**
     * How a video picture is fitted into its view: stretched to the view, letterboxed so the whole
     * picture shows, or enlarged and cropped so the view is filled.
     */
    public enum ScaleMode {
        /**
         * Declaration order fixes each mode's ordinal. Reordering changes what ordinal() returns.
         */
        FillParent,
        AspectFit,
        ClipToBounds
    }
}
