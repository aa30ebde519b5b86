/*
 * Runnable that adds two entries to LogSender.logPaths: the context's internal cache directory and
 * a "log_tmp" folder under FileUtils' cache directory; it does nothing when LogSender.context is
 * null.
 */
package sg.bigo.drarimex.iheima.util;

import java.io.File;

final class LogPathInitializer implements Runnable {
    @Override
    public void run() {
        if (LogSender.context != null) {
            // internal cache directory
            if (LogSender.context.getCacheDir() != null) {
                LogSender.addPath(LogSender.logPaths, LogSender.context.getCacheDir().getPath());
            }

            // Added even when getCacheDir returned null; only a null context skips this path.
            File externalFile = new File(FileUtils.getCacheDirectory(LogSender.context), "log_tmp");
            LogSender.addPath(LogSender.logPaths, externalFile.getPath());
        }
    }
}
