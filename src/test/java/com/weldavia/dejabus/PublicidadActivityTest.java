/*
 * Tests the ad screen under Robolectric, calling Stub.use() before each test. Two tests open it
 * the way the times screen does, by replaying the intent that a ResultActivity for a point beside
 * a stop started. The third builds an out-of-service intent by hand. Together they check the image
 * scaled to the screen width, dialling from the configured cells only, the continue button held
 * back for a while, the back key being ignored, and the error view leading to the menu.
 */
package com.weldavia.dejabus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldavia.dejabus.activities.MenuActivity;
import com.weldavia.dejabus.activities.PublicidadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PublicidadActivityTest {

	@Before
	public void useTheServerReplacement() throws Exception {
		Stub.use();
	}

	/** The ad screen as the first answer for a point beside a stop opens it. */
	private static PublicidadActivity adFromTheTimesScreen() {
		Intent ad = shadowOf(ResultActivityTest.times(25.6867, -100.3160)).getNextStartedActivity();
		PublicidadActivity activity = Robolectric.buildActivity(PublicidadActivity.class, ad).setup().get();
		// idle runs the work queued on the main looper before the checks read the image and
		// layout.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void adShowsTheImageThenLetsContinueAndDialsFromItsCells() {
		PublicidadActivity activity = adFromTheTimesScreen();
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		ImageView image = (ImageView) activity.findViewById(R.id.ivPublicidad);
		assertEquals(screenWidth, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// The bitmap is scaled to the full screen width, and its layout is resized to that same
		// width.
		assertEquals(screenWidth, activity.findViewById(R.id.RlPublicidad).getLayoutParams().width);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.RelativeButton).getVisibility());

		// Cell 5 is one of the ad's two positions, so it starts ACTION_DIAL with the number as a
		// tel: URI.
		activity.findViewById(R.id.RLayoutNum5).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:8112345678", dial.getDataString());

		// The continue button turns visible only once five simulated seconds have passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.RelativeButton).getVisibility());
		activity.findViewById(R.id.BtnContinuarPubli).performClick();
		// In the normal case, continue returns RESULT_OK to the caller and finishes, which is what
		// lets the times screen fill its list.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cellsOffThePositionsAndTheBackKeyDoNothing() {
		PublicidadActivity activity = adFromTheTimesScreen();
		activity.findViewById(R.id.RLayoutNum1).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Both the down and up events of the back key are sent, and the screen stays open.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void outOfServiceShowsTheErrorAndContinueGoesToTheMenu() {
		// isManten false selects the out-of-service branch.
		Intent intent = new Intent().putExtra("isManten", false).putExtra("mNumero", "").putExtra("MurlPublicidad", "");
		PublicidadActivity activity = Robolectric.buildActivity(PublicidadActivity.class, intent).setup().get();
		assertEquals(activity.getString(R.string.servicio_no_disponible),
				((TextView) activity.findViewById(R.id.tvError)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.RlayoutError).getVisibility());
		assertEquals(R.drawable.icon_error,
				shadowOf(((ImageView) activity.findViewById(R.id.ivPublicidad)).getDrawable()).getCreatedFromResId());

		activity.findViewById(R.id.BtnContinuarPubli).performClick();
		// Here continue starts MenuActivity instead of returning a result.
		assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
