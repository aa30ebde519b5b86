/*
 * Runnable wrapper that just calls showBeans on its BeansDetailActivity when run.
 */
package com.yy.iheima.settings;

class RefreshBeansTask implements Runnable {
    final BeansDetailActivity activity;

    RefreshBeansTask(BeansDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showBeans();
    }

}
