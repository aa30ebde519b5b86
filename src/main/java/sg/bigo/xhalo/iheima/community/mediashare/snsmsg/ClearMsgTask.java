/*
 * Clears the stored social messages for the current region code and records the time they were
 * cleared, both in preferences and in the loader's clearedTime.
 */
package sg.bigo.xhalo.iheima.community.mediashare.snsmsg;

import sg.bigo.xhalo.iheima.community.mediashare.helper.KkPreferences;
import sg.bigo.drarimex.iheima.content.KKContentUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ClearMsgTask implements Runnable {
    final MsgPageLoader loader;

    ClearMsgTask(MsgPageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // If the service is unbound, the code stays 0 and the whole clear is skipped. A code of -1
        // is skipped as well.
        int myRegionCode = 0;
        try {
            myRegionCode = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (myRegionCode != 0 && myRegionCode != -1) {
            boolean result = KKContentUtils.deleteByUid(this.loader.appContext, myRegionCode);
            long clearTime = KkPreferences.getSnsClearTime(this.loader.appContext, myRegionCode);
            // Keeps the later of the two times. Example: latestTime 500 and a saved time of 300
            // stores 500 and sets clearedTime to 500. A latestTime of 200 leaves the preference as
            // it is and sets clearedTime to 300.
            if (this.loader.latestTime > clearTime) {
                KkPreferences.setSnsClearTime(this.loader.appContext, this.loader.latestTime, myRegionCode);
                this.loader.clearedTime = this.loader.latestTime;
            } else {
                this.loader.clearedTime = clearTime;
            }
            LevelLogUtil.debug(MsgPageLoader.TAG, "mClearMsgRunnable  result = " + result + " mClearMsgTime:" + this.loader.clearedTime);
        }
    }
}
