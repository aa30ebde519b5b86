/*
 * Runnable that shows the bean tutorials once the settings tab is selected and the gold-beans view
 * has been laid out.
 */
package com.yy.iheima.settings;

class HeaderLayoutChecker implements Runnable {
    final SettingFragment fragment;

    HeaderLayoutChecker(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    public void run() {
        // A zero height means layout has not happened yet, so nothing is shown.
        if ((this.fragment.isSettingTabSelected) && (this.fragment.getActivity() != null) && (this.fragment.goldBeansView != null) && (this.fragment.goldBeansView.getHeight() != 0)) {
            // The silver tutorial runs only when the gold one returns false.
            if (this.fragment.showGoldBeanTutorial())
                return;
            this.fragment.showSilverBeanTutorial();
        }
    }
}
