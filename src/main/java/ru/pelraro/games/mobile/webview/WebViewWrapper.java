/*
 * Shows a WebView in place of the GL view and reports page events to native code. setViews enables
 * JavaScript, registers an HtmlInterceptor as window.HTMLOUT and installs a WebViewClientExt. load
 * only goes ahead after setContext has been called. When a page finishes, the client runs a
 * javascript: URL that hands the url and the page markup back to processHTML. processHTML stores
 * the markup for getHtml and reports completion to native code. show and hide post to Handlers
 * bound to the Looper of the thread that initialized this class, and those Handlers swap the two
 * views' visibility.
 */
package ru.pelraro.games.mobile.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.logging.Logger;

public class WebViewWrapper {

	private static final String HTTP_METHOD = "http_method";
	private static final String URL = "url";
	/**
	 * Holds the markup of the most recently finished page. Each processHTML call overwrites it.
	 */
	private static String html;
	private static WebView webView;
	private static View glView;

	@SuppressLint("SetJavaScriptEnabled")
	public static void setViews(WebView webView, View glView) {
		WebViewWrapper.webView = webView;
		WebViewWrapper.glView = glView;
		WebViewWrapper.webView.getSettings().setJavaScriptEnabled(true);
		WebViewWrapper.webView.addJavascriptInterface(new HtmlInterceptor(),
				"HTMLOUT");
		WebViewWrapper.webView.setVisibility(View.VISIBLE);
		WebViewWrapper.webView.setWebViewClient(new WebViewClientExt());
	}

	public static void setContext(Context context) {
		WebViewWrapper.context = context;
	}

	public static void load(String url, String method) {
		if (WebViewWrapper.context == null) {
			Logger.getAnonymousLogger()
					.severe("WebViewWrapper: context is not initialized, initialize it first");
		} else {
			loadUrl(url, method);
		}
	}

	public static void show() {
		Logger.getAnonymousLogger().severe("show");
		showHandler.sendEmptyMessage(0);
	}

	public static void hide() {
		Logger.getAnonymousLogger().severe("hide");
		hideHandler.sendEmptyMessage(0);
	}

	public static boolean isShown() {
		return webView.getVisibility() == View.VISIBLE;
	}

	public static String getHtml() {
		// Returns the four-letter text "null" rather than a null reference until a page has been
		// captured.
		return html != null ? html : "null";
	}

	private static void loadUrl(String url, String method) {
		Logger.getAnonymousLogger().severe("loadUrl");
		// The match is case-sensitive, so only exactly "POST" posts, with an empty body. Any other
		// method value loads the page with a plain GET. A null method throws.
		if (method.equals("POST")) {
			webView.postUrl(url, new byte[0]);
		} else {
			webView.loadUrl(url);
		}
	}

	/**
	 * Its methods can be called from page JavaScript through the name HTMLOUT that setViews
	 * registers. The reply arrives on whatever thread the WebView uses for such calls.
	 */
	private static class HtmlInterceptor {
		public void processHTML(String url, String html) {
			Logger.getAnonymousLogger().severe("processHTML " + url);
			WebViewWrapper.html = html;
			onPageLoadComplete(url);
		}
	}

	private static final class WebViewClientExt extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Logger.getAnonymousLogger().severe("onPageStarted");
			onPageLoadStart(url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Logger.getAnonymousLogger().severe("onPageFinished " + url);
			// escape the url so it stays inside the JavaScript string literal
			String safeUrl = url == null ? null : url.replace("\\", "\\\\")
					.replace("'", "\\'");
			// For example, the url a'b becomes a\'b inside the quotes. A null url is joined in as
			// the text null. The innerHTML of the html element is wrapped in head tags before it
			// is passed to processHTML.
			webView.loadUrl("javascript:window.HTMLOUT.processHTML('" + safeUrl
					+ "'," + "'<head>'+"
					+ "document.getElementsByTagName('html')[0].innerHTML" + "+"
					+ "'</head>');");
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The error is reported to native code before the default handling runs, and the page
			// is not hidden.
			onError(errorCode, description, failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			WebViewWrapper.onLoadResource(url);
			super.onLoadResource(view, url);
		}

	}

	private static Handler showHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Shows the web page and removes the GL view from the layout. hideHandler does the
			// reverse.
			WebViewWrapper.webView.setVisibility(View.VISIBLE);
			WebViewWrapper.glView.setVisibility(View.GONE);
		}
	};
	private static Handler hideHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			WebViewWrapper.glView.setVisibility(View.VISIBLE);
			WebViewWrapper.webView.setVisibility(View.GONE);
		}
	};
	/**
	 * Used only as a readiness flag by load.
	 */
	private static Context context;

	private static native void onError(int code, String description,
			String url);

	private static native void onPageLoadComplete(String url);

	private static native void onLoadResource(String url);

	private static native boolean onPageLoadStart(String url);
}
