/*
 * Checks BaseMainActivity under Robolectric, which builds and resumes each activity on a simulated
 * main thread. The tests expect toasts and store hooks to be posted to the main looper, so they
 * assert state both before and after idle() drains it. StoreActivity records what its hooks
 * receive. Purchase outcomes are read back from the lines the UnityPlayer stub logs under tag
 * Unity.
 */
package com.lorlevel.isolandEN;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseMainActivityTest
{
	/**
	 * Records each hook's product and calling thread; the fields stay null until that hook runs.
	 */
	public static class StoreActivity extends BaseMainActivity
	{
		String requested, bought;
		Thread requestThread, buyThread;

		@Override
		protected void OnRequstProduct(String product) { requested = product; requestThread = Thread.currentThread(); }

		@Override
		protected void OnBuyProduct(String product) { bought = product; buyThread = Thread.currentThread(); }
	}

	/**
	 * Runs every task queued on the main looper, which Robolectric otherwise leaves pending.
	 */
	private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	/**
	 * Returns the newest message for the tag, and throws IndexOutOfBoundsException if nothing was
	 * logged under it.
	 */
	private static String lastLog(String tag)
	{
		java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void launch()
	{
		assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
		BaseMainActivity main = Robolectric.setupActivity(BaseMainActivity.class);
		assertNotNull(main.uiHandler);
		assertTrue(main.isResumed());
	}

	@Test
	public void printLogWritesAtOnceAndToastsOnlyWhenAsked()
	{
		final StoreActivity activity = Robolectric.setupActivity(StoreActivity.class);
		activity.PrintLog("hello", true);
		assertEquals("hello", lastLog(BaseMainActivity.LOG_TAG));
		// The log line is written at once, but the toast is only posted, so no toast exists until
		// idle.
		assertNull(ShadowToast.getLatestToast());
		idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		// The one-argument form logs without a toast, so the count stays at one.
		activity.PrintLog("quiet");
		idle();
		assertEquals("quiet", lastLog(BaseMainActivity.LOG_TAG));
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void iapIsNotSupported()
	{
		assertFalse(Robolectric.setupActivity(BaseMainActivity.class).IsIAPSupported());
	}

	@Test
	public void requestsAndBuysReachHooksOnMainThread() throws Exception
	{
		final StoreActivity activity = Robolectric.setupActivity(StoreActivity.class);
		Thread game = new Thread(new Runnable() {
			public void run() { activity.RequstProduct("gem"); activity.BuyProduct("key"); }
		});
		game.start();
		// join guarantees both calls have returned before the checks, which proves the hooks were
		// queued rather than run inline.
		game.join();
		assertNull(activity.requested);
		assertNull(activity.bought);
		idle();
		assertEquals("gem", activity.requested);
		assertEquals("key", activity.bought);
		assertSame(Looper.getMainLooper().getThread(), activity.requestThread);
		assertSame(Looper.getMainLooper().getThread(), activity.buyThread);
	}

	@Test
	public void outcomesAndProductInfoReachIap()
	{
		final StoreActivity activity = Robolectric.setupActivity(StoreActivity.class);
		activity.BuyComplete("gem");
		assertEquals("IAP.ProductBuyComplete: gem", lastLog("Unity"));
		activity.BuyCancle("gem");
		assertEquals("IAP.ProductBuyCancled: gem", lastLog("Unity"));
		activity.BuyFail("gem", "no money");
		assertEquals("IAP.ProductBuyFailed: gem\tno money", lastLog("Unity"));
		// A failure is also logged under LOG_TAG together with its reason.
		assertTrue(lastLog(BaseMainActivity.LOG_TAG).contains("no money"));
		// The arguments are reordered: ("id","T","D","1","$1") becomes T, D, 1, id, $1, separated
		// by tabs.
		activity.RecieveProductInfo("id", "T", "D", "1", "$1");
		assertEquals("IAP.RecieveProductInfo: T\tD\t1\tid\t$1", lastLog("Unity"));
	}
}
