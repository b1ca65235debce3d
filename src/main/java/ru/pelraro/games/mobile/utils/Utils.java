/*
 * Runs an outside action while the native game pauses, and schedules a native check afterwards.
 * performAndPause first notifies native code, then runs the action on a new thread after a 500 ms
 * delay. It also starts a watchdog thread that calls a native check after 20 s. Each call
 * interrupts and replaces any earlier watchdog. setContext must run before openOurApps, whose
 * action uses the stored activity.
 */
package ru.pelraro.games.mobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.logging.Logger;

public class Utils {

	private static Activity activity;
	/**
	 * volatile because the calling thread and the watchdog threads both read and clear this field.
	 */
	private static volatile Thread watchdogThread;
	private static final long SLEEP_TIME = 500; // milliseconds

	public static void setContext(Activity activity) {
		Utils.activity = activity;
	}

	private static void sleepRequiredAmountOfTime() {
		try {
			// An interrupt is swallowed, so the action still runs, just sooner.
			Thread.sleep(SLEEP_TIME);
		} catch (InterruptedException e) {

		}
	}

	/**
	 * Pauses the game and launches runnable after a short delay.
	 */

	public static void performAndPause(final Runnable runnable) {
		if (watchdogThread != null) {
			watchdogThread.interrupt();
			watchdogThread = null;
		}

		onBeforePauseNative();

		final Thread pauseThread = new Thread() {
			public void run() {
				sleepRequiredAmountOfTime();
				runnable.run();
			}
		};
		pauseThread.start();

		watchdogThread = new Thread() {
			public void run() {
				try {
					Thread.sleep(20000);
					Logger.getAnonymousLogger().severe("startingActivityFailedCheck");
					startingActivityFailedCheck();
					// The identity check stops an older watchdog that has already passed its sleep
					// from clearing the field for a newer one.
					if (watchdogThread == this) {
						watchdogThread = null;
					}
				} catch (InterruptedException e) {
					Logger.getAnonymousLogger().severe(
							"InterruptedException startingActivityFailedCheck");
				}
			}
		};

		watchdogThread.start();
	}

	public static void openOurApps() {
		performAndPause(new Runnable() {
			@Override
			public void run() {
				Uri uri = Uri.parse("market://search?q=pub:Example Studio");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				// Runs on the delayed pause thread. A null activity means setContext was never
				// called.
				activity.startActivity(it);
			}
		});
	}

	private static native void onBeforePauseNative();

	private static native void startingActivityFailedCheck();
}
