/*
 * Turns changes in the system contacts provider into an empty flag file named SYSCONTACT in the
 * app's private files directory, so other code can later see that contacts changed. The
 * `registered` boolean makes repeated register or unregister calls no-ops. Change callbacks arrive
 * on the main looper, but the file is written later on the daemon handler. `clearFlagFiles`
 * deletes the SYSCONTACT flag and a second flag, SYSCALL, that the inner `SysCallFlagSetter` would
 * create.
 */
package sg.bigo.drarimex.iheima.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import java.io.File;
import java.io.IOException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class ContactChangeWatcher {
    private static final String FLAG_SYS_CONTACT = "SYSCONTACT";
    private static final String FLAG_SYS_CALL = "SYSCALL";
    private static final String TAG = "xhalo-contact";

    private Context context;
    /**
     * Set to true before the platform call, so after a failed registration, later `register` calls
     * do nothing until `unregister` runs.
     */
    private boolean registered;
    private SysContactFlagSetter sysContactTask;
    private SysCallFlagSetter sysCallTask;

    private ContactDbObserver dbObserver;

    public ContactChangeWatcher(Context context) {
        this.context = context;
        // Binding the handler to the main looper makes the observer callbacks run on the main
        // thread, whatever thread builds the watcher.
        this.dbObserver = new ContactDbObserver(new Handler(Looper.getMainLooper()));
        this.sysContactTask = new SysContactFlagSetter();
        this.sysCallTask = new SysCallFlagSetter();
    }

    public void register() {
        LevelLogUtil.info(TAG, "$$ register contact content observer.");
        if (!registered) {
            registered = true;
            try {
                // With notifyForDescendants set to false, only notifications for this exact
                // Contacts URI reach the observer, not those for its child URIs.
                context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, false, dbObserver);
            } catch (Exception e) {
                LevelLogUtil.warnWithThrowable(TAG, "register contact content observer fail", e);
            }
        }
    }

    public void unregister() {
        LevelLogUtil.info(TAG, "$$ un-register contact content observer.");
        if (registered) {
            try {
                context.getContentResolver().unregisterContentObserver(dbObserver);
            } catch (Exception e) {
                LevelLogUtil.warnWithThrowable(TAG, "un-register contact content observer fail", e);
            }
            registered = false;
        }
    }

    /**
     * Missing files are skipped, and the result of `delete` is ignored, so a file that fails to
     * delete stays in place without any error.
     */
    public void clearFlagFiles() {
        File file = new File(context.getFilesDir(), FLAG_SYS_CONTACT);
        if (file.exists()) {
            file.delete();
        }

        file = new File(context.getFilesDir(), FLAG_SYS_CALL);
        if (file.exists()) {
            file.delete();
        }
    }

    private class ContactDbObserver extends ContentObserver {

        public ContactDbObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Returning false leaves out notifications that this observer itself causes.
            return false;
        }

        @SuppressLint({ "NewApi" })
        @Override
        public void onChange(boolean selfChange) {
            LevelLogUtil.info(TAG, "ContactDBObserver->onChange(" + selfChange + ")");
            // Passing a null URI lets the old one-argument callback share the same delayed flag
            // logic as the two-argument one.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            LevelLogUtil.info(TAG, "ContactDBObserver->onChange(" + selfChange + "," + uri + ")");

            // delay the flag so that bursts of changes are collapsed into one
            ThreadHandlers.getDaemonHandler().removeCallbacks(sysContactTask);
            // If changes arrive at 0 s and 3 s, the first post is removed at 3 s and the flag is
            // written once, at 8 s.
            ThreadHandlers.getDaemonHandler().postDelayed(sysContactTask, 5 * 1000);
        }
    }

    /**
     * Creates the SYSCALL flag if it does not exist yet, so a second run does nothing. An
     * IOException is only printed, and the flag stays missing.
     */
    private class SysCallFlagSetter implements Runnable {
        @Override
        public void run() {
            LevelLogUtil.debug(TAG, "set dirty flag for sys call");
            File file = new File(context.getFilesDir(), FLAG_SYS_CALL);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on the daemon handler after the delay. It creates the flag only when it is missing, and
     * an IOException leaves no flag.
     */
    private class SysContactFlagSetter implements Runnable {
        @Override
        public void run() {
            LevelLogUtil.debug(TAG, "set dirty flag file.");
            File file = new File(context.getFilesDir(), FLAG_SYS_CONTACT);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
