/*
 * Activity that shows a fixed game page in a WebView with JavaScript on and exposes a
 * GameEngineJavaScriptDelegate to it as GameEngine. As the IGameEngine, it turns the page's start
 * call into a launch of GamePlayActivity with the collected options. Links on the page's own HTTPS
 * host open in the WebView, and other links go to an external viewer.
 */
package org.egret.egretruntimelauncher.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

import org.egret.egretruntimelauncher.GamePlayActivity;

public class WebViewActivity extends Activity implements IGameEngine {
	private static String TAG = "WebViewActivity";
	private WebView webView;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);

		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);

		webView.loadUrl("https://runtime.gamehost.example/webview_game/runtimeNscwl.html");
		webView.addJavascriptInterface(new GameEngineJavaScriptDelegate(this,
				this), "GameEngine");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 重写此方法表明点击本站网页里面的链接还是在当前的webview里跳转，其他链接交给浏览器打开
				Uri uri = Uri.parse(url);
				// Both the https scheme and the exact host must match. Returning true for every
				// URL means the WebView never navigates on its own, so only the explicit loadUrl
				// moves it.
				if ("https".equals(uri.getScheme()) && "runtime.gamehost.example".equals(uri.getHost())) {
					view.loadUrl(url);
				} else {
					try {
						WebViewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (ActivityNotFoundException e) {
					}
				}
				return true;
			}

		});
		webView.setWebChromeClient(new WebChromeClient() {
		});
	}

	@Override
	public void start(HashMap<String, Object> optionMap) {
		Intent intent = new Intent(WebViewActivity.this,
				GamePlayActivity.class);
		intent.putExtra("Option", optionMap);
		String orientation = (String) optionMap.get("egret.runtime.orientation");
		// Only the exact string landscape sets the flag to true, and a missing or any other
		// orientation gives false.
		if(orientation != null && orientation.equals("landscape"))
		{
			intent.putExtra("org.egret.egretruntimelauncher.LANDSCAPE", true);
		}
		else
		{
			intent.putExtra("org.egret.egretruntimelauncher.LANDSCAPE", false);
		}
		WebViewActivity.this.startActivity(intent);
	}

}
