/*
 * Background job that confirms pending invite batches against the phone's SMS store. It reads the
 * newest sent messages, and each pending batch whose every address is among them leaves the
 * manager's pending set and goes, with its stored callback, to sendInvites. Batches not yet
 * matched wait for the next SMS change. Once nothing is pending, the manager's SMS observer is
 * unregistered.
 */
package sg.bigo.drarimex.iheima.sms;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

class InviteStatusChecker implements Runnable {

    final SmsInviteManager manager;

    InviteStatusChecker(SmsInviteManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ContentResolver cr = manager.context.getContentResolver();
        Cursor c = null;

        try {
            // Every SMS change starts a new checker thread, so this lock keeps two checkers from
            // editing the shared pending set and callback map at once.
            synchronized (SmsInviteManager.class) {
                // The sort argument carries "limit 20", so only the 20 newest sent rows are read;
                // a batch sent before those is never matched here.
                c = cr.query(manager.smsUri, new String[] { "_id", "address", "type" }, "type = ? ", new String[] {
                        String.valueOf(SmsInviteManager.MESSAGE_TYPE_SENT) }, "_id desc limit 20");
                if (c != null) {
                    HashSet<String> addrs = new HashSet<String>();
                    while (c.moveToNext()) {
                        final int id = c.getInt(0);
                        final String addr = PhoneNumUtil.formatPhoneNum(manager.context, c.getString(1));
                        final int type = c.getInt(2);
                        addrs.add(addr);
                        LevelLogUtil.debug(SmsInviteManager.TAG, "id = " + id + " addr = " + addr + " type = " + type);
                    }

                    List<List<String>> sentBatches = new ArrayList<List<String>>();
                    // iterate over a copy, batches are removed from the pending set inside the loop
                    for (List<String> batch : new ArrayList<List<String>>(manager.pendingBatches)) {
                        // A batch counts as sent only if the loop ends with every address found;
                        // the first missing one resets the flag and stops, e.g. batch [a, b] with
                        // only a sent stays pending.
                        boolean success = false;
                        for (String addr : batch) {
                            if (!addrs.contains(PhoneNumUtil.formatPhoneNum(manager.context, addr))) {
                                success = false;
                                break;
                            }
                            success = true;
                        }
                        if (success) {
                            LevelLogUtil.debug(SmsInviteManager.TAG, "a batch invite sent success ");
                            manager.pendingBatches.remove(batch);
                            sentBatches.add(batch);
                            // The callback is still in the map here, because map entries are
                            // removed only after the loop.
                            manager.sendInvites(batch, manager.callbacks.get(batch));
                            if (manager.pendingBatches.isEmpty()) {
                                break;
                            }
                        }
                    }

                    for (List<String> batch : sentBatches) {
                        manager.callbacks.remove(batch);
                    }
                    if (manager.pendingBatches.isEmpty()) {
                        LevelLogUtil.debug(SmsInviteManager.TAG, " all invite batch finish ");
                        manager.stopMonitoringSms();
                    }
                }
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

}
