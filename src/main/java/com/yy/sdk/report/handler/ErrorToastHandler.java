/*
 * Shows a long toast on the main thread naming which required field was null, keyed by the
 * constants below. toast may be called from any thread because it only stores the context and
 * posts a message. Toasts appear only while Logger.debugEnabled is set, and unknown codes show
 * nothing.
 */
package com.yy.sdk.report.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.yy.sdk.log.Logger;

public class ErrorToastHandler extends Handler {
	public static final int PRODUCT = 1;
	public static final int EVENTID = 2;
	public static final int SESSIONID = 3;
	public static final int DATATYPE = 4;
	public static final int CHANNEL = 5;
	public static final int REFERRENCE = 6;

	private Context mContext;

	public ErrorToastHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (Logger.debugEnabled) {
			switch (msg.what) {
			case PRODUCT:
				Toast.makeText(mContext, "Product cannot be null", Toast.LENGTH_LONG).show();
				break;
			case EVENTID:
				Toast.makeText(mContext, "EventId cannot be null", Toast.LENGTH_LONG).show();
				break;
			case SESSIONID:
				Toast.makeText(mContext, "SessionId cannot be null", Toast.LENGTH_LONG).show();
				break;
			case DATATYPE:
				Toast.makeText(mContext, "DataType cannot be null", Toast.LENGTH_LONG).show();
				break;
			case CHANNEL:
				Toast.makeText(mContext, "Channel cannot be null", Toast.LENGTH_LONG).show();
				break;
			case REFERRENCE:
				Toast.makeText(mContext, "ExternalResource cannot be null", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	}

	public void toast(Context context, int errorCode) {
		// The context sits in a shared field that is read only when the message is handled, so a
		// second toast call before then replaces the context used for both.
		mContext = context;
		sendEmptyMessage(errorCode);
	}

}
