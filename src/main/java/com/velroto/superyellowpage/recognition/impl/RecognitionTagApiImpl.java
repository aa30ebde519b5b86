/*
 * Looks up caller information for phone numbers and lets the user tag a number, on top of a
 * recognition layer and two DAO layers built once in the constructor and shared by every call.
 * Every single-number query overload narrows to the six-argument form, which maps the item's type
 * code to a per-source method; each of those records an encrypted usage log on a background
 * thread, then asks the recognition layer for a smart lookup. Batch queries can answer from local
 * data at once and refresh over the network in the background. Tagging saves the tag locally
 * first, then uploads it with a signed request on a new thread and flags the row as uploaded on
 * success.
 */
package com.velroto.superyellowpage.recognition.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelnerix.android.common.http.NetUtils;
import com.pelnerix.android.common.http.RequestVo;
import com.pelnerix.android.common.pool.ThreadManager;
import com.pelnerix.android.common.utils.Logger;
import com.velroto.superyellowpage.db.biz.DAOBizFactory;
import com.velroto.superyellowpage.db.biz.NecessaryLogsDaoBiz;
import com.velroto.superyellowpage.db.biz.TagDaoBiz;
import com.velroto.superyellowpage.modelbean.CallLogItem;
import com.velroto.superyellowpage.modelbean.NecessaryLogs;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.modelbean.TagTelephone;
import com.velroto.superyellowpage.parser.MarkResultParser;
import com.velroto.superyellowpage.recognition.RecognitionTagApi;
import com.velroto.superyellowpage.recognition.biz.RecognitionBiz;
import com.velroto.superyellowpage.recognition.biz.RecognitionBizFactory;
import com.velroto.superyellowpage.utils.AES;
import com.velroto.superyellowpage.utils.CipherUtil;
import com.velroto.superyellowpage.utils.Constant;
import com.velroto.superyellowpage.utils.Utils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class RecognitionTagApiImpl implements RecognitionTagApi {
	
	static final String TAG = RecognitionTagApiImpl.class.getSimpleName();
	Context context;
	TagDaoBiz mMarkDaoBiz;
	RecognitionBiz recognitionBiz;
	NecessaryLogsDaoBiz necessaryLogsDaoBiz;
	
	public RecognitionTagApiImpl(Context context) {
		this.context = context;
		// All three helpers are built from the same context, so they must be ready before any
		// query or tag call.
		recognitionBiz = RecognitionBizFactory.cerateRecognitionBiz(context);
		mMarkDaoBiz = DAOBizFactory.createMarkDaoBiz(context);
		necessaryLogsDaoBiz = DAOBizFactory.createNecessaryLogsDaoBiz(context);
	}
	@Override
	public RecognitionTelephone queryNumberInfo(CallLogItem calllog,boolean isLocalFirst) {
		// Defaults saveToLocal to true.
		return queryNumberInfo(calllog, isLocalFirst , true);
	}
	@Override
	public RecognitionTelephone queryNumberInfo(CallLogItem calllog, boolean isLocalFirst ,RecognitionCallback listener) {
		return queryNumberInfo(calllog, isLocalFirst,true, listener);
	}
	@Override
	public RecognitionTelephone queryNumberInfo(CallLogItem calllog,boolean isLocalFirst,boolean saveToLocal) {
		// Defaults the network limitation to MOBILELIMIT.
		return queryNumberInfo(calllog, isLocalFirst,saveToLocal, NetworkLimitation.MOBILELIMIT);
	}
	@Override
	public RecognitionTelephone queryNumberInfo(CallLogItem calllog, boolean isLocalFirst, boolean saveToLocal,RecognitionCallback listener) {
		return queryNumberInfo(calllog, isLocalFirst,saveToLocal, NetworkLimitation.MOBILELIMIT, listener);
	}
	@Override
	public RecognitionTelephone queryNumberInfo(CallLogItem calllog, boolean isLocalFirst,boolean saveToLocal, NetworkLimitation limitation) {
		return queryNumberInfo(calllog, isLocalFirst,saveToLocal, limitation, null);
	}
	@Override
	public RecognitionTelephone queryNumberInfo(CallLogItem calllog, boolean isLocalFirst,boolean saveToLocal, NetworkLimitation limitation,RecognitionCallback listener) {
		RecognitionTelephone recognitionTelephone;
		// Type codes 1 to 4 pick incoming, outgoing, SMS and detail. Any other code, such as 0 or
		// 7, goes to queryNumberInfoFromOther, which records type 5.
		switch(calllog.getType()) {
		case 1:
			recognitionTelephone = queryNumberInfoFromIncommingCall(calllog.getNumber(), limitation);
			break;
		case 2:
			recognitionTelephone = queryNumberInfoFromOutgoingCall(calllog.getNumber(), limitation);
			break;
		case 3:
			recognitionTelephone = queryNumberInfoFromSms(calllog.getNumber(), limitation);
			break;
		case 4:
			recognitionTelephone = queryNumberInfoFromDetail(calllog.getNumber(), limitation);
			break;
		default:
			recognitionTelephone = queryNumberInfoFromOther(calllog.getNumber(), limitation);
			break;
		}
		return recognitionTelephone;
	}
	@Override
	public List<RecognitionTelephone> queryNumberInfoBatch(List<CallLogItem> calllogs, boolean isLocalFist) {
		// Final copy so the background Runnable can capture the list.
		final List<CallLogItem> list = calllogs;
		// A null or empty input returns null, not an empty list.
		if(calllogs != null && calllogs.size() >= 1) {
			if(isLocalFist){
				 List<RecognitionTelephone> recognitionList = new ArrayList<RecognitionTelephone>();
				for(CallLogItem calllog : calllogs) {
					// Each item is looked up with ALLLIMIT. A null result is still added so that
					// index i of the output matches index i of the input.
					RecognitionTelephone item = recognitionBiz.queryNumberInfoSmart(calllog, true,NetworkLimitation.ALLLIMIT, null);
					if(item != null) {
						recognitionList.add(item);
					} else {
						recognitionList.add(null);
					}
				}
				// The network refresh is only started when there is network access. Its results
				// are not in the returned list, which holds the local answers from the time of the
				// call.
				if(NetUtils.getNetworkAccess(context)){
					ThreadManager.getInstance().getLongPool().execute(new Runnable() {
						@Override
						public void run() {
							try {
								recognitionBiz.queryNumberInfoBatch(list);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} 
				return recognitionList;
			} else {
				// When local-first is off, the batch query runs on the caller's thread and its
				// result is returned directly.
				return recognitionBiz.queryNumberInfoBatch(calllogs);
			}
		} else{
			return null;
		}
	}
	@Override
	public boolean tagTelNumber(String num, String markTag) {
		// An empty markTime makes the upload use the current time in seconds.
		return tagTelNumber(num, markTag,"");
	}
	@Override
	public boolean tagTelNumber(String num, String markTag, String markTime) {
		// Throws IllegalArgumentException before anything is saved if either key is empty.
		checkAKValidity();
		final String flagTime = markTime;
		final String number = num;
		boolean b = false;
		// A null or empty number returns false, with nothing saved or sent.
		if(num != null && !num.equals("")) {
			final TagTelephone mTagTelephone = new TagTelephone();
			mTagTelephone.setNumber(number);
			mTagTelephone.setMarkTag(markTag);
			// The timestamp is in seconds, for example 12,345 ms gives "12".
			mTagTelephone.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000l));
			// The return value reflects only the local insert. The upload thread starts whether or
			// not the insert succeeded.
			b = saveMarkTelToDatabase(mTagTelephone);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String flagNumTime = flagTime;
					if(TextUtils.isEmpty(flagTime)) {
						flagNumTime = String.valueOf(System.currentTimeMillis() / 1000l);
					}
					RequestVo vo;
					// Takes the 36 characters at indexes 129 to 164 of API_SECRET as the base of
					// the signature string, so API_SECRET needs at least 165 characters.
					String stats = Constant.API_SECRET.substring(129, 165);
					vo = new RequestVo();
					vo.context = context;
					HashMap<String, String> hp = new HashMap<String, String>();
					hp.put("Cookie", Utils.setCookie(context));
					vo.headers = hp;
					try {
						String sig = "";
						String part1 = Constant.GLOBLE_DEVICE_ID; 
						StringBuffer part2 = new StringBuffer();
						part2.append(stats);
						// Each insert offset adds the lengths of everything inserted before it.
						// The pieces therefore land at base offsets 7, 11, 15, 19, 25 and 31. For
						// example, with an 11-digit number the app name goes in at 22, which is
						// base offset 11 pushed right by 11.
						part2 = part2.insert(7, number);
						part2 = part2.insert(number.length() + 11, Constant.APP_NAME);
						part2 = part2.insert(number.length() + 15 + Constant.APP_NAME.length(), markTag);
						part2 = part2.insert(number.length() + 19 + Constant.APP_NAME.length() + markTag.length(), number);
						part2 = part2.insert(2 * number.length() + 25 + Constant.APP_NAME.length() + markTag.length(), Constant.API_KEY);
						part2 = part2.insert(2 * number.length() + 31 + Constant.APP_NAME.length() + markTag.length() + Constant.API_KEY.length(), part1);
						// Only characters 8 to 39 of the digest string are sent as sig.
						sig = CipherUtil.md5(part2.toString());
						// The number and the tag are URL-encoded because they are placed into
						// query parameters.
						String tel = URLEncoder.encode(number, "UTF-8");
						String flag = URLEncoder.encode(markTag,"UTF-8");
						vo.requestUrl = "https://apis.example/".concat("flag/").concat("?tel=").concat(tel).concat("&uid=").concat(part1).concat("&apikey=").concat(Constant.API_KEY).concat("&sig=").concat(sig.substring(8, 40))
								.concat("&app=").concat(Constant.APP_NAME).concat("&flag=").concat(flag).concat("&flagtime=").concat(flagNumTime);
						String jsonStr = NetUtils.post(vo);
						if(!TextUtils.isEmpty(jsonStr)) {
							MarkResultParser mParser = new MarkResultParser();
							// Only a parsed result of "0" counts as success. Then the saved row is
							// marked uploaded = 1, so a failed upload leaves it at its default.
							if("0".equals(mParser.parseJSON(jsonStr))) {
								mTagTelephone.setUploaded(1);
								mMarkDaoBiz.update(mTagTelephone);
							}
						}
					} catch (SocketTimeoutException e) {
						e.printStackTrace();
					} catch (ConnectTimeoutException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();	
		}
		return b;
	}
	private boolean saveMarkTelToDatabase(TagTelephone mTel) {
		long ret = mMarkDaoBiz.insert(mTel);
		// A positive row id counts as a successful insert. Zero or a negative id counts as
		// failure.
		if(ret > 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 检查应用秘钥的有效性
	 */
	protected void checkAKValidity() {
		if(TextUtils.isEmpty(Constant.API_KEY) || TextUtils.isEmpty(Constant.API_SECRET)) {
			Log.e(TAG, "API_KEY or API_SECRET is null,please check your code");
			throw new IllegalArgumentException("API_KEY or API_SECRET must not be null,have you called VelrotoApiFactory's registerAK method ?");
		}
	}
	@Override
	public RecognitionTelephone queryNumberInfoFromIncommingCall(String num,NetworkLimitation limitFlag) {
		// Each per-source method builds an item with a fixed type code, from 1 for incoming to 5
		// for other. It queues the log write on its own thread and then does a local-first smart
		// lookup. That means the log may be written after the lookup returns.
		CallLogItem cl = new CallLogItem();
		cl.setNumber(num);
		cl.setType(1);
		addNecessaryLogs2DB(cl);
		return recognitionBiz.queryNumberInfoSmart(cl, true,limitFlag, null);
	}
	@Override
	public RecognitionTelephone queryNumberInfoFromOutgoingCall(String num,NetworkLimitation limitFlag) {
		CallLogItem cl = new CallLogItem();
		cl.setNumber(num);
		cl.setType(2);
		addNecessaryLogs2DB(cl);
		return recognitionBiz.queryNumberInfoSmart(cl, true,limitFlag, null);
	}
	@Override
	public RecognitionTelephone queryNumberInfoFromSms(String num,NetworkLimitation limitFlag) {
		CallLogItem cl = new CallLogItem();
		cl.setNumber(num);
		cl.setType(3);
		addNecessaryLogs2DB(cl);
		return recognitionBiz.queryNumberInfoSmart(cl, true,limitFlag, null);
	}
	@Override
	public RecognitionTelephone queryNumberInfoFromDetail(String num,NetworkLimitation limitFlag) {
		CallLogItem cl = new CallLogItem();
		cl.setNumber(num);
		cl.setType(4);
		addNecessaryLogs2DB(cl);
		return recognitionBiz.queryNumberInfoSmart(cl, true,limitFlag, null);
	}
	@Override
	public RecognitionTelephone queryNumberInfoFromOther(String num,NetworkLimitation limitFlag) {
		CallLogItem cl = new CallLogItem();
		cl.setNumber(num);
		cl.setType(5);
		addNecessaryLogs2DB(cl);
		return recognitionBiz.queryNumberInfoSmart(cl, true,limitFlag, null);
	}
	@Override
	public List<RecognitionTelephone> queryNumberInfoFromCallLog(List<CallLogItem> calllogs) {
		// Call-log lists always use the local-first batch path.
		return queryNumberInfoBatch(calllogs, true);
	}
	@Override
	public List<RecognitionTelephone> queryNumberInfoFromSmsList(List<String> numbers) {
		// Every number becomes an item of type 3 (SMS). A null or empty list returns null.
		if(numbers != null && numbers.size() >= 1) {
			List<CallLogItem> calllogs = new ArrayList<CallLogItem>();
			for(String number : numbers) {
				CallLogItem item = new CallLogItem();
				item.setNumber(number);
				item.setType(3);
				calllogs.add(item);
			}
			return queryNumberInfoBatch(calllogs, true);
		}
		return  null;
	}
	/**
	 * 记录通话记录
	 * @param item
	 */
	private void addNecessaryLogs2DB(CallLogItem item) {
		// Final copy for capture by the Runnable.
		final CallLogItem i = item;
		new Thread(new Runnable() {
			@Override
			public void run() {
				NecessaryLogs mLog = new NecessaryLogs();
				mLog.setType("1");
				// The plain content is "number:type:seconds", for example "5551234:1:1000" for
				// number 5551234, type 1, at 1,000,000 ms.
				String mContent = i.getNumber() + ":" + i.getType() + ":" + System.currentTimeMillis() / 1000l;
				String ak = Constant.API_KEY;
				String iv = "0102030405060708";
				// Encrypted with API_KEY as the key and a fixed IV. An empty result means nothing
				// is stored.
				mContent = AES.Encrypt(mContent, ak, iv);
				if(!TextUtils.isEmpty(mContent)) {
					mLog.setContent(mContent);
					Logger.i(TAG, "log:"+mLog.toString());
					necessaryLogsDaoBiz.insert(mLog);
					// The count is checked after each insert, so once the table passes 1000 rows,
					// each further log triggers deleteTopN(50).
					if(necessaryLogsDaoBiz.getDBcount() > 1000) {
						necessaryLogsDaoBiz.deleteTopN(50);
					}
				}
			}
		}).start();

	}
}
