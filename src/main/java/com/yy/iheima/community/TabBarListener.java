package com.yy.iheima.community;

/**
 * Host of an embedded feed list: shows its tab bar while the list scrolls up and hides it while
 * the list scrolls down.
 */
public interface TabBarListener {
    void showTabBar();

    void hideTabBar();
}
