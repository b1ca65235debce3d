/*
 * Connects the game to the market billing service and checks each in-app purchase notice against a
 * verifier. The constructor binds to the billing service and registers a broadcast receiver for
 * purchase-state changes. Each broadcast's signed data and signature are sent to the verifier on a
 * new thread, and the result is only logged. The instance lives in a static field set by create.
 * onStop unregisters the receiver, and onDestroy unbinds the service. Boolean flags make each undo
 * happen at most once.
 */
package ru.pelraro.games.mobile.payments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.logging.Logger;

import ru.pelraro.games.mobile.payments.security.RemoteVerifier;
import ru.pelraro.games.mobile.payments.security.Verifier;

public class Payments {

	private static final String BILLING_SERVICE = "com.android.vending.billing.MarketBillingService.BIND";
	private static final String MARKET_PACKAGE = "com.android.vending";
	private static final String PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
	private static final String SIGNED_DATA = "inapp_signed_data";
	private static final String SIGNATURE = "inapp_signature";
	/**
	 * This is null until create runs, so getInstance returns null before then. Each later create
	 * replaces it.
	 */
	private static Payments instance;

	private final Activity activity;
	private final Verifier verifier = new RemoteVerifier();
	private boolean bound;
	private boolean listening;

	/**
	 * The callbacks only log. No binder is kept, but this same object must be passed to
	 * unbindService.
	 */
	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logger.getAnonymousLogger().severe("billing service connected");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger.getAnonymousLogger().severe("billing service disconnected");
		}
	};

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// getStringExtra returns null for a missing extra, and that null goes to the verifier
			// unchanged.
			final String signedData = intent.getStringExtra(SIGNED_DATA);
			final String signature = intent.getStringExtra(SIGNATURE);
			// the check goes to the network: keep it off the UI thread
			new Thread() {
				public void run() {
					boolean verified = verifier.verify(signedData, signature);
					Logger.getAnonymousLogger().severe("purchase verified: " + verified);
				}
			}.start();
		}
	};

	private Payments(Activity activity) {
		this.activity = activity;
		Intent service = new Intent(BILLING_SERVICE);
		service.setPackage(MARKET_PACKAGE);
		// Storing bindService's result means onDestroy unbinds only a connection that was actually
		// made.
		bound = activity.bindService(service, connection, Context.BIND_AUTO_CREATE);
		activity.registerReceiver(receiver, new IntentFilter(PURCHASE_STATE_CHANGED));
		listening = true;
	}

	/**
	 * Each call binds and registers again on a new instance and makes it the one getInstance
	 * returns.
	 */
	public static void create(Activity activity) {
		instance = new Payments(activity);
	}

	public static Payments getInstance() {
		return instance;
	}

	/**
	 * Once the receiver is unregistered, later purchase notices never reach the verifier, and
	 * repeat calls do nothing.
	 */
	public void onStop() {
		if (listening) {
			activity.unregisterReceiver(receiver);
			listening = false;
		}
	}

	/**
	 * The flag keeps a second call from unbinding twice.
	 */
	public void onDestroy() {
		if (bound) {
			activity.unbindService(connection);
			bound = false;
		}
	}
}
