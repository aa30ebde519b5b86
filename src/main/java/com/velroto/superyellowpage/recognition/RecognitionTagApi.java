/*
 * Declares the number recognition and tagging API: callers look up a number's RecognitionTelephone
 * through per-source methods that take the number and a NetworkLimitation, or through deprecated
 * CallLogItem overloads with merge, direction and callback options, and can also tag a number.
 */
package com.velroto.superyellowpage.recognition;

import com.velroto.superyellowpage.modelbean.CallLogItem;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;

import java.util.List;

public interface RecognitionTagApi {
	 /**
	  * Chooses which kind of network a lookup may use.
	  */
	 public enum  NetworkLimitation{
		 WIFILIMIT,//指定网络为WIFI
		 MOBILELIMIT,//指定移动网络
		 ALLLIMIT//无网络限制
	 }
	 
	@Deprecated
	public RecognitionTelephone queryNumberInfo(CallLogItem queryInfo , boolean mergeResult);
	
	@Deprecated
	public RecognitionTelephone queryNumberInfo(CallLogItem queryInfo , boolean mergeResult , RecognitionCallback callback);
	
	/**
	 * One method per source of the number: incoming or outgoing call, detail view, SMS or another
	 * source; the SMS list and call log variants take many numbers and return a single result
	 * list.
	 */
	public RecognitionTelephone queryNumberInfoFromIncommingCall(String tel_number , NetworkLimitation networkLimitation);
	public RecognitionTelephone queryNumberInfoFromOutgoingCall(String tel_number , NetworkLimitation networkLimitation);
	public RecognitionTelephone queryNumberInfoFromDetail(String tel_number , NetworkLimitation networkLimitation);
	public RecognitionTelephone queryNumberInfoFromSms(String tel_number , NetworkLimitation networkLimitation);
	public List<RecognitionTelephone> queryNumberInfoFromSmsList(List<String> tel_list);
	public RecognitionTelephone queryNumberInfoFromOther(String tel_number ,  NetworkLimitation networkLimitation);
	
	
	
	/**
	 * Callback for the deprecated overloads that accept one, reporting either a result or a
	 * failure.
	 */
	@Deprecated
	interface RecognitionCallback {
		 public void recognitionSuccess(RecognitionTelephone result);
		 public void recognitionFailed();
	 }
	@Deprecated 
	public RecognitionTelephone queryNumberInfo(CallLogItem queryInfo , boolean mergeResult , boolean isIncoming , RecognitionCallback callback);
	@Deprecated
	public RecognitionTelephone queryNumberInfo(CallLogItem queryInfo , boolean mergeResult  , boolean isIncoming);
	@Deprecated
	public RecognitionTelephone queryNumberInfo(CallLogItem queryInfo , boolean mergeResult , boolean isIncoming , NetworkLimitation networkLimitation);
	@Deprecated
	public RecognitionTelephone queryNumberInfo(CallLogItem queryInfo , boolean mergeResult , boolean isIncoming , NetworkLimitation networkLimitation , RecognitionCallback callback);
	
	@Deprecated
	public List<RecognitionTelephone> queryNumberInfoBatch(List<CallLogItem> queryList , boolean mergeResult);
	public List<RecognitionTelephone> queryNumberInfoFromCallLog(List<CallLogItem> queryList);

	
	/**
	 * The second overload also passes the user's own mobile number; both report the outcome as a
	 * boolean.
	 */
	public boolean tagTelNumber(String telNumber, String tag);
	public boolean tagTelNumber(String telNumber , String tag , String userMobileNumber);
}
