/*
 * Exercises the map screen against Robolectric's shadowed LocationManager, always reaching it
 * through the menu's map button so the real starting intent is used. It covers three cases. With a
 * known GPS location there is one marker, zoom 14 and a hint toast, a long press moves the marker
 * and camera, and Accept sends the point to ResultActivity. With no location yet, Accept only
 * toasts until a simulated location arrives. With GPS disabled, the screen opens the location
 * settings and finishes.
 */
package com.weldavia.dejabus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.weldavia.dejabus.Location.MyLocationManager;
import com.weldavia.dejabus.activities.MapsActivity;
import com.weldavia.dejabus.activities.MenuActivity;
import com.weldavia.dejabus.activities.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

	/**
	 * Shadows the application's location service, so the providers and locations set here are what
	 * the activity sees.
	 */
	private final ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.LOCATION_SERVICE));

	private static Location fix() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(25.6866);
		fix.setLongitude(-100.3161);
		return fix;
	}

	private MapsActivity openMapFromMenu() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		menu.findViewById(R.id.vgButtonMap).performClick();
		// The intent started by the menu button is replayed into a new MapsActivity, which is then
		// taken through setup.
		return Robolectric.buildActivity(MapsActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	private static GoogleMap map(MapsActivity activity) {
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	@Test
	public void mapStartsAtTheFixAndALongPressChoosesThePointToSend() {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix());
		MapsActivity activity = openMapFromMenu();
		GoogleMap map = map(activity);
		assertEquals(1, map.getMarkers().size());
		assertEquals(25.6866, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		assertEquals(14F, map.getCameraPosition().zoom, 0F);
		assertEquals(activity.getString(R.string.corrige_ubicacion), ShadowToast.getTextOfLatestToast());

		map.longPress(new LatLng(25.6714, -100.3098));
		assertEquals(1, map.getMarkers().size());
		assertEquals(-100.3098, map.getMarkers().get(0).getPosition().longitude, 1e-9);
		// After the long press the camera is centred on the pressed point and the zoom is still
		// exactly 14.
		assertEquals(25.6714, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(14F, map.getCameraPosition().zoom, 0F);

		activity.findViewById(R.id.btnAceptar).performClick();
		Intent times = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), times.getComponent().getClassName());
		assertEquals(25.6714, times.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(-100.3098, times.getDoubleExtra("longitude", 0), 1e-9);
		// A point chosen on the map is sent with favoritos 0 and id 0, unlike an opened favourite.
		assertEquals(0, times.getIntExtra("favoritos", -1));
		assertEquals(0, times.getIntExtra("id", -1));
	}

	@Test
	public void withoutAFixItKeepsWaitingAndShowsTheMapOnceAFixArrives() throws Exception {
		// LAST_GOTTEN_LOCATION is static, so a value left by another test in the same JVM would
		// otherwise be seen. It is cleared by reflection so the screen starts with no location at
		// all.
		Field lastGotten = MyLocationManager.class.getDeclaredField("LAST_GOTTEN_LOCATION");
		lastGotten.setAccessible(true);
		lastGotten.set(null, null);
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		MapsActivity activity = openMapFromMenu();
		// Five simulated seconds pass with no location, and Accept still only shows the waiting
		// toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		activity.findViewById(R.id.btnAceptar).performClick();
		assertEquals("Esperando Ubicación.", ShadowToast.getTextOfLatestToast());

		locations.simulateLocation(fix());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// The counter is 1 after the single simulated location, and the marker and Accept now use
		// that point.
		assertEquals(1, MyLocationManager.TIMES_LOCATION_CHANGED);
		assertEquals(1, map(activity).getMarkers().size());
		activity.findViewById(R.id.btnAceptar).performClick();
		assertEquals(25.6866, shadowOf(activity).getNextStartedActivity().getDoubleExtra("latitude", 0), 1e-9);
	}

	@Test
	public void withGpsOffItOpensTheLocationSettingsAndCloses() {
		// With the GPS provider off, start-up alone toasts, starts the settings action and
		// finishes the screen.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MapsActivity activity = openMapFromMenu();
		assertEquals("Favor de Encender el GPS", ShadowToast.getTextOfLatestToast());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}
}
