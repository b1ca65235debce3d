/*
 * Main game activity. It loads the native libraries, keeps the screen bright with a wake lock
 * while running, and hands itself to the Payments, Unique, Utils and WebViewWrapper helpers before
 * it builds its layout. The layout's WebView and the frame holding the GL view go to
 * WebViewWrapper, which switches between them. The Back key hides a visible WebView first and
 * otherwise falls through to the default behavior. onStop and onDestroy pass the event on to
 * Payments.
 */
package ru.pelraro.games.panda;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import ru.pelraro.games.mobile.payments.Payments;
import ru.pelraro.games.mobile.unique.Unique;
import ru.pelraro.games.mobile.utils.Utils;
import ru.pelraro.games.mobile.webview.WebViewWrapper;

public class ApplicationDemo extends Cocos2dxActivity {

	private Cocos2dxGLSurfaceView mGLView;
	private View glFrame;
	private WebView webView;
	private Payments payments;
	private WakeLock wl;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
		// acquired on every resume but released once on stop
		wl.setReferenceCounted(false);
		// With reference counting off, this acquire and the later ones in onResume are all undone
		// by one release.
		wl.acquire();
		Payments.create(this);
		// create must come first, since getInstance returns the object it set up.
		payments = Payments.getInstance();
		Unique.setContext(this);
		Utils.setContext(this);
		String packageName = getApplication().getPackageName();
		super.setPackageName(packageName);
		setContentView(R.layout.helloworld_demo);
		mGLView = (Cocos2dxGLSurfaceView) findViewById(R.id.helloworld_gl_surfaceview);
		webView = (WebView) findViewById(R.id.webView);
		mGLView.setTextField((EditText) findViewById(R.id.textField));
		glFrame = findViewById(R.id.cocosFrame);

		// The context is set before the views, and load refuses to run until the context is set.
		WebViewWrapper.setContext(this);
		WebViewWrapper.setViews(webView, glFrame);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
		wl.acquire();
	}
	
	@Override
	protected void onStop() {
		payments.onStop();
		wl.release();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		payments.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// isShown reads the WebView directly, so it relies on setViews having run in onCreate.
		if (WebViewWrapper.isShown()) {
			WebViewWrapper.hide();
		} else {
			super.onBackPressed();
		}
	}

	static {
		// The libraries load when the class initializes, so native code is present before onCreate
		// runs.
		System.loadLibrary("cocosdenshion");
		System.loadLibrary("helloworld");
	}
}
