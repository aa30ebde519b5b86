/*
 * Runs after a delay to check for the app's launcher entry and, if it is still not found, inserts
 * it directly into the launcher favorites.
 */
package com.yy.iheima.util;

class ShortcutCheckRunnable implements Runnable {
    final ShortcutHelper.FirstLaunchTask task;

    ShortcutCheckRunnable(ShortcutHelper.FirstLaunchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!ShortcutHelper.isShortcutInstalled(task.mContext))
            ShortcutHelper.insertFavoriteShortcut(task.mContext);
    }
}
