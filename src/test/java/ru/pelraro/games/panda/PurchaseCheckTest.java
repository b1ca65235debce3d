package ru.pelraro.games.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import bank.BankServer;
import ru.pelraro.games.mobile.payments.security.RemoteVerifier;

@RunWith(RobolectricTestRunner.class)
public class PurchaseCheckTest {

	private ActivityController<ApplicationDemo> controller;
	private PaidBank bank;

	/** The test's own bank: answers 1 only for the data and signature that the test made paid. */
	private static class PaidBank extends BankServer {
		/**
		 * A concurrent set is used because the server's handler thread reads it while the test
		 * thread adds to it.
		 */
		final Set<String> paid = ConcurrentHashMap.newKeySet();

		PaidBank() throws IOException {
		}

		@Override
		protected String answer(Map<String, String> form) {
			// The key joins data and signature with a newline, such as "order-1\nsig-1". Any other
			// pair falls back to BankServer's answer of "0".
			return paid.contains(form.get("data") + '\n' + form.get("signature")) ? "1" : super.answer(form);
		}
	}

	@Before
	public void startGameAndBank() throws Exception {
		controller = Robolectric.buildActivity(ApplicationDemo.class).setup();
		bank = new PaidBank();
	}

	@After
	public void stopBank() {
		// Stopping frees port 80 so the next test's server can bind it. A second stop after
		// unreachableServerMeansNotPaid runs again here.
		bank.stop();
	}

	@Test
	public void serverSaysWhetherThePurchaseIsPaid() throws Exception {
		RemoteVerifier verifier = new RemoteVerifier();
		// The unmatched pair gets "0", so verify is false. verify has returned by now, so
		// nextRequest(0) can take the recorded form without waiting.
		assertFalse(verifier.verify("order-1", "sig-1"));
		Map<String, String> form = bank.nextRequest(0);
		assertEquals("order-1", form.get("data"));
		assertEquals("sig-1", form.get("signature"));
		// Besides data and signature, the form carries uid and p fields.
		assertEquals("stub-uid", form.get("uid"));
		assertEquals("2", form.get("p"));

		// Once the pair is marked paid, the same verifier gets "1" and answers true.
		bank.paid.add("order-1\nsig-1");
		assertTrue(verifier.verify("order-1", "sig-1"));
	}

	@Test
	public void unreachableServerMeansNotPaid() {
		bank.stop();
		// With no server listening, the failed connection yields false rather than an exception.
		assertFalse(new RemoteVerifier().verify("order-1", "sig-1"));
	}

	@Test
	public void purchaseNoticesAreCheckedUntilTheGameStops() throws Exception {
		// The action and extra names match the ones Payments registers for and reads.
		Intent notice = new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
				.putExtra("inapp_signed_data", "order-2").putExtra("inapp_signature", "sig-2");
		controller.get().sendBroadcast(notice);
		// Idling delivers the broadcast. The check then runs on its own thread, so the bank waits
		// up to 5 seconds for it.
		shadowOf(Looper.getMainLooper()).idle();
		Map<String, String> form = bank.nextRequest(5000);
		assertEquals("order-2", form.get("data"));
		assertEquals("sig-2", form.get("signature"));

		// After stop, the receiver is gone, so the same notice produces no request within 1
		// second.
		controller.pause().stop();
		controller.get().sendBroadcast(notice);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(bank.nextRequest(1000));

		// The billing binding outlives stop and is removed only by destroy.
		assertEquals(1, shadowOf(controller.get().getApplication()).getBoundServiceConnections().size());
		controller.destroy();
		assertTrue(shadowOf(controller.get().getApplication()).getBoundServiceConnections().isEmpty());
	}
}
