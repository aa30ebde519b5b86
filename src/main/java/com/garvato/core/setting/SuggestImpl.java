/*
 * Builds the user-feedback payload. FeedbackNyyValue wraps an app id, a sign and a data string,
 * which is the JSON form of its inner Data. Data gathers version, user, device, network, channel
 * and carrier details when it is constructed. Data's initializers read the outer context field and
 * call getNetworkType, so the payload reflects the moment the FeedbackNyyValue constructor runs.
 */
package com.garvato.core.setting;

import android.content.Context;
import android.os.Build;

import com.yy.mobile.util.ChannelUtil;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.GuidUtil;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.CoreManager;
import com.garvato.core.user.UserInfo;

import java.util.ArrayList;

/**
 * 用户反馈功能实现
 */
public class SuggestImpl extends com.garvato.core.BaseCore implements ISuggest {
    private ArrayList<SuggestClassify> suggestClassifies = new ArrayList<SuggestClassify>();
    private Context context;

    public SuggestImpl() {
    }


    @DontProguardClass
    public class FeedbackNyyValue {
		String appId = "entmobile-android";
		String sign = "";
		String data = "";

		@Override
		public String toString() {
			// Assembles the JSON by hand: appId and sign are wrapped in quotes, while data is
			// inserted bare because it already holds JSON text. Every call also logs the result.
			StringBuffer buf = new StringBuffer("{");
			buf.append("\"appId\":\"").append(appId).append("\"");
			buf.append(",\"sign\":\"").append(sign).append("\"");
			buf.append(",\"data\":").append(data);
			buf.append("}");
			LiveChannelLog.info(this, "FeedbackNyyValue:" + buf.toString());
			return buf.toString();
		}

		@DontProguardClass
		public class Data {
			/**
			 * Field initializers run in declaration order before the constructor body, so every
			 * device field is set before feedback and yyId are adjusted.
			 */
			String reportType = "UFB";// ufb
			String productVer = VersionUtil
					.getInstance(context).getVersionName(context);// 产品版本
			String uid = String
					.valueOf(CoreManager.getAuthCore().getUserId());// UID
			String vendor = Build.MANUFACTURER;// 生产商
			String phoneType = Build.MODEL; // 手机型号
			String osVer = android.os.Build.VERSION.RELEASE; // 操作系统版本
			String guid = GuidUtil.getGuid(context); // guid
			String networkState = getNetworkType(context); // 网络
			String marketChannel = ChannelUtil.getChannel(context); // 渠道
			String serviceProvider = NetworkUtils.getServiceProvider(context);//运营商
			String yyId = "0";
			String feedback = ""; // 反馈内容

			public Data(String feedback) {

				// A null feedback keeps the empty default. yyId stays "0" unless the user core
				// returns current user info.
				if (null != feedback)
					this.feedback = feedback;
				UserInfo info = CoreManager.getUserCore()
						.getCurrentUserInfo();
				if (info != null) {
					yyId = String.valueOf(info.yyId);
				}
			}

		}

		public FeedbackNyyValue(String feedback, String appId) {
			// The default appId is replaced only when CollectionUtils.isEmpty reports the given
			// one as non-empty.
			if (!CollectionUtils.isEmpty(appId)) {
			  this.appId = appId;
			}
			// Data is serialized once here, so data is a fixed snapshot taken at construction.
			this.data = com.yy.mobile.util.json.JsonParser.toJson(new Data(feedback));
		}
	}

    /**
     * NetWork State
     */
    private String getNetworkType(Context context) {
        // Maps the NetworkUtils type code: 1 gives "wifi", 2 gives "2g", 3 gives "3g", and any
        // other value, such as 4, gives "unknown".
        String tryNetType = "unknown";
        int netType = NetworkUtils.getNetworkType(context);
        if (netType == 2) {
            tryNetType = "2g";
        } else if (netType == 3) {
            tryNetType = "3g";
        } else if (netType == 1) {
            tryNetType = "wifi";
        }
        return tryNetType;
    }
}
