/*
 * Robolectric tests that start ApplicationDemo and check what it sets up. They cover the wake lock
 * across pause, stop and restart, the Payments instance, and the HTMLOUT JavaScript interface.
 * They also cover back handling and switching between the web view and the game frame, page
 * loading with HTML capture through the WebViewClient callbacks, loading with no context, and the
 * delayed store launch. WebViewWrapper and Payments keep static state, so @Before builds a fresh
 * activity for every test and looks up its views afresh.
 */
package ru.pelraro.games.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager.WakeLock;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import ru.pelraro.games.mobile.payments.Payments;
import ru.pelraro.games.mobile.utils.Utils;
import ru.pelraro.games.mobile.webview.WebViewWrapper;

@RunWith(RobolectricTestRunner.class)
public class ApplicationDemoTest {

	/**
	 * Robolectric's WebView records the loaded URL, so this address only has to appear in
	 * assertions.
	 */
	private static final String PAGE = "http://example.test/page";
	private ActivityController<ApplicationDemo> controller;
	private ApplicationDemo activity;
	private WebView webView;
	private View glFrame;

	@Before
	public void startGame() {
		// setup() runs create, start and resume, so the game is already running when each test
		// begins.
		controller = Robolectric.buildActivity(ApplicationDemo.class).setup();
		activity = controller.get();
		webView = activity.findViewById(R.id.webView);
		glFrame = activity.findViewById(R.id.cocosFrame);
	}

	/**
	 * Runs the tasks queued on the main looper, so any work that show, hide or back left there has
	 * run before the assertions.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsTheGameAndHoldsTheScreenWhileItRuns() {
		// This is the most recently acquired lock. It is checked again after the lifecycle moves,
		// expecting the same lock to be released and then held again.
		WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());
		assertNotNull(Payments.getInstance());
		assertNotNull(shadowOf(webView).getJavascriptInterface("HTMLOUT"));
		controller.pause().stop();
		assertFalse(wakeLock.isHeld());
		controller.restart().resume();
		assertTrue(wakeLock.isHeld());
	}

	@Test
	public void backHidesTheWebViewThenLeaves() {
		// Back needs two presses: with the web view shown, the first press hides it and shows the
		// game frame without finishing, and only the second press finishes.
		WebViewWrapper.show();
		idle();
		activity.onBackPressed();
		idle();
		assertEquals(View.GONE, webView.getVisibility());
		assertEquals(View.VISIBLE, glFrame.getVisibility());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showAndHideSwitchBetweenWebViewAndGame() {
		// The game frame is visible exactly when the web view is hidden.
		WebViewWrapper.hide();
		idle();
		assertFalse(WebViewWrapper.isShown());
		assertEquals(View.VISIBLE, glFrame.getVisibility());
		WebViewWrapper.show();
		idle();
		assertTrue(WebViewWrapper.isShown());
		assertEquals(View.GONE, glFrame.getVisibility());
	}

	@Test
	public void loadsPagesAndKeepsTheirHtml() throws Exception {
		// Before any page is processed, getHtml returns the four-character string "null", not a
		// null reference.
		assertEquals("null", WebViewWrapper.getHtml());
		WebViewWrapper.load(PAGE, "GET");
		assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

		// The client callbacks are driven by hand in page order. The error before onPageFinished
		// must not stop the processHTML call from being injected.
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageStarted(webView, PAGE, null);
		client.onLoadResource(webView, PAGE + ".css");
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", PAGE);
		client.onPageFinished(webView, PAGE);
		assertTrue(shadowOf(webView).getLastLoadedUrl()
				.startsWith("javascript:window.HTMLOUT.processHTML('" + PAGE + "',"));

		// the injected JavaScript does not run here: hand the page to the interface as it would
		Object htmlOut = shadowOf(webView).getJavascriptInterface("HTMLOUT");
		// The interface's class is not visible here, so processHTML is found by reflection and
		// made accessible before it is invoked.
		Method processHTML = htmlOut.getClass().getMethod("processHTML", String.class, String.class);
		processHTML.setAccessible(true);
		processHTML.invoke(htmlOut, PAGE, "<head><body>panda</body></head>");
		assertEquals("<head><body>panda</body></head>", WebViewWrapper.getHtml());
	}

	@Test
	public void loadBeforeContextLoadsNothing() {
		// Without a context, load does nothing and no URL is recorded.
		WebViewWrapper.setContext(null);
		WebViewWrapper.load(PAGE, "GET");
		assertNull(shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void opensThePublishersAppsInTheStoreAfterAPause() throws Exception {
		Utils.openOurApps();
		// Nothing starts right away. The loop then polls every 100 ms, up to 50 times, so it waits
		// about 5 seconds at most.
		assertNull(shadowOf(activity).getNextStartedActivity());
		Intent opened = null;
		for (int i = 0; i < 50 && opened == null; i++) {
			Thread.sleep(100);
			opened = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("market://search?q=pub:Example Studio", opened.getDataString());
	}
}
