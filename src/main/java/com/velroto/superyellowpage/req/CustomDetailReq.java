/*
 * Resolves a phone number to a recognition record in the local database and, when that record has
 * a non-empty id, looks up its custom detail URL. Event 61 fires whether or not a URL was found,
 * so getCustomDetailUrl may return null.
 */
package com.velroto.superyellowpage.req;

import android.content.Context;
import android.text.TextUtils;

import com.pelnerix.android.common.job.AsyncJob;
import com.velroto.superyellowpage.db.biz.DAOBizFactory;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;

public class CustomDetailReq extends AsyncJob{
    private String number;
    private Context context;
    private String url;

    public CustomDetailReq(Context context, String number){
        this.number = number;
        this.context = context;
    }

    public String getCustomDetailUrl(){
        return url;
    }

    @Override
    public void run() {
        try {
            RecognitionTelephone recgEntity = DAOBizFactory.createRecognizeDaoBiz(context)
                    .getRecognitionEntity(number);
            if(null != recgEntity && !TextUtils.isEmpty(recgEntity.getId())){
                url = DAOBizFactory.createCustomDetailDaoBiz(context).find(recgEntity.getId());
            }
            // Not reached if either database call throws, and then nothing is sent.
            notifyObserver(61, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
