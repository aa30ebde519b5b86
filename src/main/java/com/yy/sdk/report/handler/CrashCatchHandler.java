/*
 * Catches uncaught exceptions and builds a report from the machine, the version name and the full
 * stack trace. It sends the report as an event named error/crash/<hash>, then hands the exception
 * to the previously installed default handler. The hash comes from getErrorCode, which normalises
 * the text so crashes at the same place hash alike. fillDefaultHandler must be called before this
 * handler replaces the default, or the earlier handler is never called.
 */
package com.yy.sdk.report.handler;

import android.content.Context;

import com.yy.sdk.report.YYBaseAnalyseAgent;
import com.yy.sdk.report.entity.ExtraInfo;
import com.yy.sdk.report.utils.Debug;
import com.yy.sdk.report.utils.Md5;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;

public class CrashCatchHandler implements UncaughtExceptionHandler {

	private Context mContext;
	private UncaughtExceptionHandler mDefaultExceptionHandler;
	private YYBaseAnalyseAgent mAgent;
	private String mErrorId = "error/crash";
	/**
	 * Set at construction; the reported duration runs from creating this handler to the crash.
	 */
	private long mBeginTime = 0;
	private static String mEmptyStack = "empty-stack";

	public CrashCatchHandler(Context context, YYBaseAnalyseAgent agent) {
		mContext = context;
		mAgent = agent;
		mBeginTime = System.currentTimeMillis();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringBuilder builder = new StringBuilder();
		builder.append("machine");
		builder.append(":");
		builder.append(mAgent.session.getMachine());
		builder.append("\n");
		builder.append("verName");
		builder.append(":");
		builder.append(mAgent.session.getIve());
		builder.append(";\n");
		builder.append(getExceptionStack(ex));
		final String exceptionStack = builder.toString();
		String errorCode = getErrorCode(exceptionStack);
		String name = mErrorId + "/" + errorCode;
		try {
			// Crash events are sent only outside debug mode. Any exception while building or
			// sending is printed and swallowed so the chained default handler still runs.
			if (!Debug.debugMode) {
				ExtraInfo extraInfo = new ExtraInfo("content", exceptionStack);
				long duration = System.currentTimeMillis() - mBeginTime;
				ReportHandler.update(mAgent.session,
						ReportHandler.buildEvent(mAgent.session, mContext, name, null, duration, 0, extraInfo));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mDefaultExceptionHandler != null) {
			mDefaultExceptionHandler.uncaughtException(thread, ex);
		}
	}

	public static String getExceptionStack(Throwable ex) {
		if (ex == null) {
			return "uncaughtException(Thread thread, Throwable ex)'s param ex is null value.";
		}
		String exceptionStack = mEmptyStack;
		PrintWriter pWriter = null;
		try {
			StringWriter writer = new StringWriter();
			pWriter = new PrintWriter(writer);
			ex.printStackTrace(pWriter);
			// Each cause in the chain is printed after the top trace, separated from it by one
			// newline.
			Throwable cause = ex.getCause();
			if (cause != null) {
				pWriter.append("\n");
			}
			while (cause != null) {
				cause.printStackTrace(pWriter);
				cause = cause.getCause();
			}
			exceptionStack = writer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (pWriter != null) {
				pWriter.close();
			}
		}
		return exceptionStack;
	}

	private String getErrorCode(String content) {
		String packageName = mContext.getPackageName();
		StringBuilder result = new StringBuilder();
		String[] sources = content.split("\n");
		for (int i = 0; i < sources.length; i++) {
			String line = sources[i];
			// Lines naming the app's package are kept whole; other lines are cut before "(". For
			// example "at android.os.Looper.loop(Looper.java:123)" becomes "at
			// android.os.Looper.loop". The machine and version lines are hashed too, so the same
			// crash on another machine or version gets a different id.
			if (line.contains(packageName)) {
				result.append(line);
				result.append("\n");
			} else {
				int endIndex = line.indexOf("(");
				if (endIndex >= 0) {
					result.append(line.substring(0, endIndex));
					result.append("\n");
				} else {
					result.append(line);
					result.append("\n");
				}
			}
		}
		String errorId = Md5.encode(result.toString());
		return errorId;
	}

	public void fillDefaultHandler() {
		mDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
	}
}
