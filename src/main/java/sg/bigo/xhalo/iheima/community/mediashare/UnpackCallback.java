/*
 * Continues a music change once the music file has been unpacked. If the unpacked file exists, it
 * is passed to the edit manager with the chosen position and an UnpackReadyCallback that finishes
 * the step. A missing file or an unpack error hides the progress indicator and shows a failure
 * toast.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.util.Log;
import android.widget.Toast;

import java.io.File;

import sg.bigo.xhalo.iheima.community.mediashare.helper.VideoFileUtils;

/**
 * File unpack result callback
 */
class UnpackCallback implements VideoFileUtils.FileReadyListener {
	final VideoEditActivity activity;
	final int position;
	UnpackCallback(VideoEditActivity activity, int position) {
	    this.activity = activity;
	    this.position = position;
    }
	
    @Override
    public void onSuccess(String musicPath) {
        File musicFile = new File(musicPath);
        Log.d("VideoRecord", "file check done "+musicPath+", exist:"+musicFile.exists());
        // The progress indicator stays up on this path; UnpackReadyCallback hides it once setMusic
        // reports back.
        if (musicFile.exists()) {
        	activity.editManager.setMusic(musicPath, position, new UnpackReadyCallback(this));
        } else {
        	activity.hideProgress();
            Toast.makeText(activity, "文件解包失败", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onError() {
    	activity.hideProgress();
        Toast.makeText(activity, "文件解包失败", Toast.LENGTH_SHORT).show();
    }
}
