/*
 * Runs the Android launcher under Robolectric and checks that each platform hook reaches the
 * matching library class, whose static fields and callbacks the tests read back.
 * buildActivity().get() constructs a new launcher for each test without running its lifecycle.
 * BillingClient's paid flag is static, so setUp and tearDown both clear it, which keeps the
 * purchase test from leaking into the others.
 */
package com.renreto.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone start under Robolectric: the Application and the launcher's GameListener methods
 * (libGDX's GL view cannot start here, so the Activity is not created).
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidAppTest
{
	private AndroidLauncher launcher;

	@Before
	public void setUp(){
		BillingClient.setPaid(false);
		launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
	}

	@After
	public void tearDown(){
		BillingClient.setPaid(false);
	}

	@Test
	public void applicationInitializesTheStandIns(){
		assertTrue(RuntimeEnvironment.getApplication() instanceof RummApplication);
		assertEquals("0000000", UnityAds.gameId);
		assertTrue(MobileAds.initialized);
		assertEquals("PLACEHOLDER_FLURRY_ID", FlurryAgent.apiKey);
	}

	@Test
	public void toastFromTheGameThreadShows() throws Exception {
		// The call is made from a thread other than main, and the toast is expected only after the
		// main looper runs its queued work.
		Thread gameThread = new Thread(() -> launcher.showToast("Sorted suit-wise"));
		gameThread.start();
		gameThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Sorted suit-wise", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eventReachesFlurry(){
		launcher.logEvent("CLICKED_ON_SORT-GP", true);
		assertTrue(FlurryAgent.events.contains("CLICKED_ON_SORT-GP"));
	}

	@Test
	public void purchaseIsUnpaidUnlessTheTestPays(){
		List<String> paid = new ArrayList<>();
		// While unpaid, the callback never runs; after setPaid(true) the same SKU is reported
		// exactly once.
		launcher.purchase("chips_20k", paid::add);
		assertTrue(paid.isEmpty());
		BillingClient.setPaid(true);
		launcher.purchase("chips_20k", paid::add);
		assertEquals(Arrays.asList("chips_20k"), paid);
	}

	@Test
	public void shareStartsASendIntent(){
		launcher.shareGame();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, started.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT, and its action is read back
		// from there.
		assertEquals(Intent.ACTION_SEND, ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void videoResultReachesTheGame(){
		List<Boolean> results = new ArrayList<>();
		// Each boolean passed in is expected back as the result, in call order.
		launcher.showVideoAd(true, results::add);
		launcher.showVideoAd(false, results::add);
		assertEquals(Arrays.asList(true, false), results);
	}
}
