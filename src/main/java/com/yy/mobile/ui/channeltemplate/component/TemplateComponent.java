package com.yy.mobile.ui.channeltemplate.component;

import android.support.v4.app.Fragment;

import com.yy.mobile.ui.channeltemplate.ChannelTemplate;

/**
 * One part of a channel template: the fragment that shows it, and whether it starts hidden.
 */
public interface TemplateComponent {
    void setTemplate(ChannelTemplate template);

    Fragment getContent();

    /**
     * True to have the container add the content hidden.
     */
    boolean isInitHidden();
}
