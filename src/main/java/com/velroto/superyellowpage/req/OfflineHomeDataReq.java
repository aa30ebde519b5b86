/*
 * Builds home screen data from the offline package. The file decoder must first report a
 * successful initOfflineFile; then the yellow page API produces a HomeEntity, receiving the
 * callback, and the entity is stored and announced with event 74.
 */
package com.velroto.superyellowpage.req;

import android.content.Context;

import com.pelnerix.android.common.job.AsyncJob;
import com.pelnerix.android.common.utils.Logger;
import com.velroto.superyellowpage.AsyncDataCallback;
import com.velroto.superyellowpage.PkgDecoderApi;
import com.velroto.superyellowpage.YellowPageApi;
import com.velroto.superyellowpage.impl.VelrotoApiFactory;
import com.velroto.superyellowpage.modelbean.HomeEntity;

public class OfflineHomeDataReq extends AsyncJob {

    private AsyncDataCallback<HomeEntity> callback;
    private HomeEntity homeEntity;
    private PkgDecoderApi pkgDecoderApi;
    private YellowPageApi yellowPageApi;

    /**
     * Both APIs are created here on the constructing thread, and run works only with these
     * instances.
     */
    public OfflineHomeDataReq(Context context, AsyncDataCallback<HomeEntity> callback){
        this.callback = callback;
        pkgDecoderApi = VelrotoApiFactory.createFileDecoderApi(context);
        yellowPageApi = VelrotoApiFactory.createYellowPageApi(context);
    }

    @Override
    public void run(){
        if(pkgDecoderApi == null){
            return;
        }
        try{
            if(pkgDecoderApi.initOfflineFile()){
                HomeEntity entity = yellowPageApi.requestHomeEntityData(callback);
                // Reads both lists' sizes, so a null entity or null list throws here and the job
                // ends without an event.
                Logger.i("homeEntity", "homeEntity="+entity.hotCatList.size()+"  "+entity.serviceList.size());
                setHomeEntity(entity);
                notifyObserver(74, this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public HomeEntity getHomeEntity() {
        return homeEntity;
    }

    public void setHomeEntity(HomeEntity homeEntity) {
        this.homeEntity = homeEntity;
    }

}
