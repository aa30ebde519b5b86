/*
 * Handler-thread follow-up to CoverBitmapTask. It always hides the progress indicator first. A
 * null cover path shows a failure toast. Any other path shows a one-time notice toast and then
 * starts publishing the exported video with that cover.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.widget.Toast;

import sg.bigo.xhalo.iheima.community.mediashare.helper.KkPreferences;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;

class CoverSaveTask implements Runnable {
    final CoverBitmapTask bitmapTask;
    final String coverPath;
    CoverSaveTask(CoverBitmapTask bitmapTask, String coverPath) {
        this.bitmapTask = bitmapTask;
        this.coverPath = coverPath;
    }
    
    @Override
    public void run() {
        bitmapTask.exportTask.activity.hideProgress();
        if (coverPath == null) {
            Toast.makeText(bitmapTask.exportTask.activity, "缩略图生成失败", Toast.LENGTH_SHORT).show();
        } else {
            //发布视频
            try {
                // The notice flag is stored per region code and defaults to true. It is switched
                // off before the toast, so the notice appears once per region.
                int regionId = ConfigServiceProxy.getRegionCode();
                if (KkPreferences.getFlag(bitmapTask.exportTask.activity, regionId, 
                        "key_notify_save_to_local", true)) {
                    KkPreferences.putFlag(bitmapTask.exportTask.activity, regionId, 
                            "key_notify_save_to_local", false);
                    Toast.makeText(bitmapTask.exportTask.activity, 
                            "已保存至本地作品集", Toast.LENGTH_SHORT).show();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            bitmapTask.exportTask.activity.startPublish(bitmapTask.exportTask.outputPath, coverPath);
        }
    }
}
