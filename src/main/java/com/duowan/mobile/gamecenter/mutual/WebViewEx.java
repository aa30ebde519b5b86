package com.duowan.mobile.gamecenter.mutual;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the payment pages. It removes the JavaScript objects that older system WebViews
 * add on their own ("searchBoxJavaBridge_", "accessibility", "accessibilityTraversal"), through
 * which a page could reach Java, so only the objects the activity adds are exposed.
 */
public class WebViewEx extends WebView {
	static final String[] SYSTEM_INTERFACES = { "searchBoxJavaBridge_", "accessibility", "accessibilityTraversal" };

	public WebViewEx(Context context) {
		super(context);
		// The system objects are removed as soon as the view is built, before any page can be
		// loaded into it.
		removeSystemInterfaces();
	}

	public WebViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		removeSystemInterfaces();
	}

	public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		removeSystemInterfaces();
	}

	private void removeSystemInterfaces() {
		for (String name : SYSTEM_INTERFACES) {
			removeJavascriptInterface(name);
		}
	}
}
