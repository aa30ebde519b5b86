/*
 * Looks up number information for one call log item through the recognition API built by
 * VelrotoApiFactory, passing both flags as true, the mobile network limitation and the caller's
 * callback. Observers then get code 20 when a result came back and 21 when none did, and the
 * result is readable through getRt.
 */
package com.velroto.superyellowpage.req;

import com.pelnerix.android.common.job.AsyncHttpRequest;
import com.velroto.superyellowpage.impl.VelrotoApiFactory;
import com.velroto.superyellowpage.modelbean.CallLogItem;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.recognition.RecognitionTagApi;
import com.velroto.superyellowpage.recognition.RecognitionTagApi.NetworkLimitation;
import com.velroto.superyellowpage.recognition.RecognitionTagApi.RecognitionCallback;

public class RecognitionTagReq extends AsyncHttpRequest{
	
	private CallLogItem call;
	private RecognitionTelephone rt;
	private RecognitionCallback callback;
	private RecognitionTagApi recognitionTagApi;
	
	
	/**
	 * The constructor does not set the inherited context that run hands to the factory.
	 */
	public RecognitionTagReq(CallLogItem call,RecognitionCallback callback){
		this.call = call;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		try{
			recognitionTagApi = VelrotoApiFactory.createRecognitionTagApi(context);
			rt = recognitionTagApi.queryNumberInfo(call,true,true,NetworkLimitation.MOBILELIMIT,callback);
			if(rt!=null){
				notifyObserver(20, this);
			}else{
				notifyObserver(21, this);
			}
		}catch(Exception e){
			// An exception is printed and no observer code is sent.
			e.printStackTrace();
		}
	}

	public RecognitionTelephone getRt() {
		return rt;
	}

	public void setRt(RecognitionTelephone rt) {
		this.rt = rt;
	}
}
