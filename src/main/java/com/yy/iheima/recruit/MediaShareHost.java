package com.yy.iheima.recruit;

/**
 * Marks a screen that hosts the media-share feed fragment; the fragment keeps the host it is
 * attached to when the screen implements this.
 */
public interface MediaShareHost {
}
