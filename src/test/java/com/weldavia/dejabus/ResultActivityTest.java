/*
 * Tests the arrival-times screen, calling Stub.use() before each test, plus static helpers that
 * the favourites and ad tests reuse. A point beside a stop first starts the ad for a result, and
 * only RESULT_OK fills the list, sorted by ascending minutes, in long or number-only rows
 * depending on the routes. The screen asks again every three minutes, the refresh icon restarts
 * it, a point with no stop shows the panel, and a service that is down shows an error toast.
 * Direct RouteWS and HistoryArrayAdapter tests check a timeout reported once on the UI thread and
 * the formatting of minutes.
 */
package com.weldavia.dejabus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldavia.dejabus.activities.MenuActivity;
import com.weldavia.dejabus.activities.PublicidadActivity;
import com.weldavia.dejabus.activities.ResultActivity;
import com.weldavia.dejabus.adapters.HistoryArrayAdapter;
import com.weldavia.dejabus.data.Data;
import com.weldavia.dejabus.models.Route;
import com.weldavia.dejabus.ws.BaseWS;
import com.weldavia.dejabus.ws.RouteWS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

	@Before
	public void useTheServerReplacement() throws Exception {
		Stub.use();
	}

	/** ResultActivity for a point, as MapsActivity opens it. */
	static ResultActivity times(double latitude, double longitude) {
		Intent intent = new Intent().putExtra("latitude", latitude).putExtra("longitude", longitude)
				.putExtra("nombre", "").putExtra("id", 0).putExtra("favoritos", 0);
		// setup takes the activity through create, start and resume, so its first request and any
		// ad it starts have already happened when this returns.
		return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
	}

	static View row(ResultActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.ListViewResults);
		// With no recycled view, getView inflates a new row, so the row can be read without laying
		// out the list.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Fails if a web call's timeout timer started since {@code before} is still alive a second on. */
	static void assertTimersEnded(Set<Thread> before) throws InterruptedException {
		// Threads already in before are skipped, and each new timer gets up to 1000 ms through
		// join to end.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("Timer_BaseWS") && !before.contains(thread)) {
				thread.join(1000);
				assertFalse(thread.isAlive());
			}
		}
	}

	@Test
	public void routesOfTheStopNearThePointArriveSortedByMinutesAfterTheAd() throws Exception {
		// This snapshot is taken before the screen opens, so assertTimersEnded looks only at this
		// test's timers.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ResultActivity activity = times(25.6867, -100.3160);
		ShadowActivity.IntentForResult ad = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PublicidadActivity.class.getName(), ad.intent.getComponent().getClassName());
		ListView list = (ListView) activity.findViewById(R.id.ListViewResults);
		// Until the ad returns a result, the list stays empty.
		assertEquals(0, list.getAdapter().getCount());

		shadowOf(activity).receiveResult(ad.intent, Activity.RESULT_OK, null);
		assertEquals(3, list.getAdapter().getCount());
		// previous starts at 0, and each row's minutes must be at least those of the row above, so
		// 3, 7, 7 passes while 7, 3 fails.
		int previous = 0;
		for (int i = 0; i < 3; i++) {
			int minutes = Integer.parseInt(((Route) list.getAdapter().getItem(i)).getmTiempo());
			assertTrue(minutes >= previous);
			previous = minutes;
		}
		// "RUTA 1 CENTRO" does not fit the number-only row: every row names its route and address
		assertTrue(text(row(activity, 0), R.id.tvRuta).startsWith("RUTA "));
		assertEquals("Av. Constitución y Zaragoza, Centro", text(row(activity, 0), R.id.tvDetalle));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.RelativeButton1).getVisibility());

		// every 3 minutes it asks again, and the new answer fills the list without the ad
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(3, list.getAdapter().getCount());
		assertTimersEnded(before);

		// The refresh icon starts a new screen for the same point and finishes this one.
		activity.findViewById(R.id.ivRefresh).performClick();
		assertEquals(25.6867, shadowOf(activity).getNextStartedActivity().getDoubleExtra("latitude", 0), 1e-9);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void routesThatAllFitShowNumberOnlyRows() {
		ResultActivity activity = times(25.6715, -100.3099);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		View row = row(activity, 0);
		// Every route here fits, so the row shows digits only and hides the address.
		assertTrue(text(row, R.id.tvRuta).matches("\\d+"));
		assertEquals(View.GONE, row.findViewById(R.id.tvDetalle).getVisibility());
	}

	@Test
	public void noStopNearThePointShowsThePanel() {
		ResultActivity activity = times(19.25, -103.7);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.RelativeButton1).getVisibility());
		// With no stop nearby, no ad is started and the empty panel shows at once.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void serviceDownShowsTheErrorToast() throws Exception {
		Stub.down();
		ResultActivity activity = times(25.6867, -100.3160);
		// The failed first request is reported with the generic error toast.
		assertEquals(activity.getString(R.string.error_happened), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tooSlowAnAnswerTimesOutOnceOnTheUiThread() throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		List<String> calls = new ArrayList<>();
		// The listener records every callback and the thread each timeout came on, so a duplicate
		// or off-thread report shows up in calls.
		RouteWS slow = new RouteWS(RuntimeEnvironment.getApplication(), new BaseWS.OnWSResultListener() {
			public void onWSSucceeded(int requestCode, Data result, Object extraData) {
				calls.add("succeeded");
			}

			public void onWSFailed(int requestCode, Object extraData) {
				calls.add("failed");
			}

			public void onWSTimeout(int requestCode, Object extraData) {
				calls.add(Looper.myLooper() == Looper.getMainLooper() ? "timeout" : "timeout off the UI thread");
			}
		});
		slow.setTimeout(100);
		ExecutorService background = Executors.newSingleThreadExecutor();
		// AsyncTask work runs on a real background thread, so the stalled request does not block
		// the test thread and can be awaited later.
		ShadowPausedAsyncTask.overrideExecutor(background);
		try (ServerSocket silent = new ServerSocket(0)) {
			// http.proxyPort points at a bound socket that never answers, so the request gets no
			// reply within the 100 ms timeout.
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			slow.execute();
			// After a real second the timer has fired, and idle then delivers its callback, which
			// must arrive on the main looper.
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Arrays.asList("timeout"), calls);
		}
		// the call then fails, after the timeout: that is not reported
		background.shutdown();
		// The stalled request gets up to 30 s to end on its own before the final check.
		background.awaitTermination(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("timeout"), calls);
		assertTimersEnded(before);
	}

	@Test
	public void rowsShowTwoDigitMinutesAndMarkOverThirty() {
		MenuActivity host = Robolectric.setupActivity(MenuActivity.class);
		HistoryArrayAdapter adapter = new HistoryArrayAdapter(host);
		adapter.add(new Route("RUTA 12", "Av.+Uno", "7"));
		adapter.add(new Route("RUTA 5", "Av.+Dos", "99"));
		View seven = adapter.getView(0, null, null);
		assertEquals("12", text(seven, R.id.tvRuta));
		// Minutes are split across two digit views, so 7 shows as 0 and 7.
		assertEquals("07", text(seven, R.id.txtNum1) + text(seven, R.id.txtNum2));
		assertEquals(View.INVISIBLE, seven.findViewById(R.id.RelativeivMas).getVisibility());
		View overThirty = adapter.getView(1, null, null);
		// The value 99 shows as 30, with the over-thirty marker visible.
		assertEquals("30", text(overThirty, R.id.txtNum1) + text(overThirty, R.id.txtNum2));
		assertEquals(View.VISIBLE, overThirty.findViewById(R.id.RelativeivMas).getVisibility());

		// With the number-only format off, the full RUTA 12 label shows, and the address is
		// decoded from its + encoding into spaces.
		adapter.setShowFormatRowBus(false);
		View sub = adapter.getView(0, null, null);
		assertEquals("RUTA 12", text(sub, R.id.tvRuta));
		assertEquals("Av. Uno", text(sub, R.id.tvDetalle));
	}
}
