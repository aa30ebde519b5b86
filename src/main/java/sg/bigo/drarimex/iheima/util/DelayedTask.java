/*
 * Runnable whose run simply calls PinyinUtil.runDelayedTask, so that routine can be handed to
 * anything that schedules Runnables.
 */
package sg.bigo.drarimex.iheima.util;

final class DelayedTask implements Runnable {
    @Override
    public void run() {
        PinyinUtil.runDelayedTask();
    }
}
