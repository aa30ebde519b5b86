/*
 * Holds a player's shared state, namely an id, a status code and three listener slots, and pushes
 * status changes to listeners. The playback methods here do nothing and releasePlayer only logs.
 * setAndSendStatus is the single path that updates mPlaybackStatus and notifies, passing idx as
 * the id so listeners can tell players apart.
 */
package com.duowan.mobile.media;

import com.duowan.mobile.utils.MediaLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class IPlayer {
    /**
     * Error codes are negative, and "no error" is -100 so it cannot clash with the status codes,
     * which are 0 to 3 plus 100 and 101.
     */
    public static final int  ERROR_NO_ERROR = -100;
    public static final int  ERROR_OPEN_FILE_FAIL = -1;
    public static final int  ERROR_AUDIOENGINE_ERROR = -2;
    public static final int  ERROR_STUDIO_REPLAY_PREPARE_ERROR = -3;
    public static final int  ERROR_STUDIO_PLAYBACK_ERROR = -4;
    public static final int  STATUS_RELEASE_ME = 100;
    public static final int  STATUS_ERROR = 101;
    public static final int  STATUS_IDLE = 0;
    public static final int  STATUS_START = 1;
    public static final int  STATUS_STOP = 2;
    public static final int  STATUS_PLAYBACK_FINISHED = 3;
    
    public void pause() {

    }

    public void resume() {

    }
    
    public void stopPlayback() {

    }
    
    public long getIndex() {
        return idx;
    }

    /**
     * mRunning starts null, so it must be assigned before this is called or a NullPointerException
     * follows.
     */
    public boolean isRunning() {
        return mRunning.get();
    }

    /**
     * Stores the new status before notifying, then calls the status handler and the manager
     * handler in that order, skipping whichever is null; data2 is passed through unchanged.
     */
    public void setAndSendStatus(int new_status, int data2) {
        MediaLog.debug(this, "status change " + new_status);
        mPlaybackStatus = new_status;
        if(null != mPlayerStatusUpdateHandler) {
            mPlayerStatusUpdateHandler.onStatusUpdate(idx, new_status, data2);
        }
        
        if(null != mPlayerManagerUpdateHandler) {
            mPlayerManagerUpdateHandler.onUpdate(idx, new_status, data2);
        }
    }

    public void setStatusUpdateHandler(IPlayerStatusUpdate handler) {
        mPlayerStatusUpdateHandler = handler;
    }
    
    /**
     * The handler is only stored; nothing in this class calls it.
     */
    public void setProgressUpdateHandler(IProgressUpdate handler) {
        mProgressUpdateHandler = handler;
    }

    public void setPlayerManagerUpdateHandler(IPlayerManagerUpdate handler) {
        mPlayerManagerUpdateHandler = handler;
    }
    
    public void releasePlayer() {
        MediaLog.debug(this, "Relase Handler and HandlerThread thread");
    }

    public interface IPlayerStatusUpdate {
        public void onStatusUpdate(long id, int status, int data);
    }

    public interface IProgressUpdate {
        public void onProgressUpdate(long id, int currentPos, int duration);
    }

    public interface IDownloadStatusUpdate {
        public void onDownloadStatusUpdate(long id, int status);
    }
    
    public interface IPlayerManagerUpdate {
        public void onUpdate(long id, int msg, int data);
    }
    
    public long                  idx     = 0;
    public int                   mPlaybackStatus;
    public AtomicBoolean         mRunning = null;
    public IPlayerStatusUpdate   mPlayerStatusUpdateHandler = null;
    public IProgressUpdate       mProgressUpdateHandler = null;
    public IPlayerManagerUpdate  mPlayerManagerUpdateHandler = null;
}
