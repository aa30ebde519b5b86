/*
 * Reports a statistics hit. run maps the type to the page URL being counted, encodes that URL into
 * the url parameter of the stat endpoint along with the device id, API key and app name, and sends
 * a GET through NetUtils. The response is ignored, no observer is notified and errors are only
 * printed.
 */
package com.velroto.superyellowpage.req;

import android.net.Uri;

import com.pelnerix.android.common.http.NetUtils;
import com.pelnerix.android.common.job.AsyncHttpRequest;
import com.velroto.superyellowpage.utils.Constant;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;

/**
 * 统计请求
 * 
 */
public class StaticsReq extends AsyncHttpRequest {

	/** 统计的URL */
	private String url;
	private String shopId;
	private String data;
	/** 统计的栏目 */
	private int type;

	/**
	 * 统计请求
	 * 
	 * @param type
	 *            统计类型
	 * @param shopId
	 *            商家id
	 * @param data
	 *            数据
	 */
	public StaticsReq(int type, String shopId, String data) {
		// Types 0, 1, 2, 4, 5, 6 and 7 each select a page; any other value matches no case.
		this.type = type;
		this.shopId = shopId;
		this.data = data;
	}

	@Override
	public void run() {
		try {
			switch (type) {
			case 0:
				url = "https://www.yellowpage.example/o2o/chkbal/";
				break;
			case 1:
				// data goes in as the t parameter of the counted page, not of the stat request
				// itself.
				url = "https://www.yellowpage.example/detail/" + shopId + "?t=" + data;
				break;
			case 2:
				url = "https://www.yellowpage.example/detail/" + shopId + "/moretels/";
				break;
			case 4:
				url = "https://www.yellowpage.example/detail/" + shopId + "/map/";
				break;
			case 5:
				url = "https://www.yellowpage.example/detail/" + shopId + "/website/";
				break;
			case 6:
				url = "https://www.yellowpage.example/citylist";
				break;
			case 7:
				url = "https://www.yellowpage.example/detail/" + shopId;
				break;
			// For an unlisted type, url keeps its earlier value (null on a fresh instance) and the
			// stat request is still sent.
			default:
				break;
			}
			try {
				String base_url = "https://api.yellowpage.example/o2o/stat/?";
				StringBuffer sb = new StringBuffer();
				sb.append(base_url);
				sb.append("uid=");
				sb.append(Constant.GLOBLE_DEVICE_ID);
				sb.append("&apikey=");
				sb.append(Constant.API_KEY);
				sb.append("&app=");
				sb.append(Constant.APP_NAME);
				sb.append("&url=");
				// Encoding keeps the page URL as one parameter value. For type 1 with shopId 12
				// and data x, the ? and = in detail/12?t=x are escaped instead of splitting into
				// the stat query.
				sb.append(Uri.encode(url));
				this.setReqUrl(sb.toString());
				NetUtils.get(this);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
