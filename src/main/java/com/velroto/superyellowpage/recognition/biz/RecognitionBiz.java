/*
 * Defines the business layer behind recognition lookups, served by the single RecognitionBizimpl
 * that RecognitionBizFactory builds; the smart variant reuses NetworkLimitation and the deprecated
 * callback from RecognitionTagApi.
 */
package com.velroto.superyellowpage.recognition.biz;

import com.velroto.superyellowpage.modelbean.CallLogItem;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.recognition.RecognitionTagApi;

import java.util.List;

public interface RecognitionBiz {
	//智能判断是否需要使用缓存获取信息还是去网络获取信息，首先尝试使用缓存得到信息，根据缓存信息进一步判断是否需要去网络获取信息
	public RecognitionTelephone queryNumberInfoSmart(CallLogItem queryInfo, boolean mergeResult , RecognitionTagApi.NetworkLimitation networkLimitation , RecognitionTagApi.RecognitionCallback callback);  
	
	//根据当前传入的号码从网络查询信息
	public RecognitionTelephone queryNumberInfoOnline(CallLogItem queryInfo , int recognitionState);
	
	//根据通话记录列表获取号码信息
	public List<RecognitionTelephone> queryNumberInfoBatch(List<CallLogItem> queryList);

}
