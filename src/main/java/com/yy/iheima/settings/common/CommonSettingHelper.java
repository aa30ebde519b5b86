package com.yy.iheima.settings.common;

/**
 * The settings tab's helper of the main screen: the tip of the tab, kept while the main screen
 * lives and released with it.
 */
public class CommonSettingHelper extends TipController {

    /** The main screen, which hands its helper to the settings tab. */
    public interface Holder {
        CommonSettingHelper getSettingHelper();
    }

    private final Holder holder;

    /**
     * Building the helper starts watching the tip states. It is released together with the main
     * screen.
     */
    public CommonSettingHelper(Holder holder) {
        this.holder = holder;
    }

}
