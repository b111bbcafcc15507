/*
 * Keeps one shared, lazily created wrapper around Android's LocationManager, which reports a
 * single position fix from GPS or the network provider. After getInstance().init(ctx), getLocation
 * registers a listener on each provider that was enabled at init time. The first fix from either
 * provider stops both, is stored in a static field and is passed to the optional callback.
 * getLastGottenLocation reads that stored fix, or falls back to the system's last known positions.
 * init must run first, because lm stays null until then. release clears the state and the
 * singleton but keeps the stored fix.
 */
package com.weldavia.dejabus.Location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.weldavia.dejabus.Utils.Log;

public class MyLocationManager {

	public interface OnGotLocationListener {
		public void onGotLocation(Location location);
	}

	private static MyLocationManager instance = null;
	private LocationManager lm = null;
	/**
	 * Static and never cleared by init or release, so a fix from an earlier session is still
	 * returned later.
	 */
	private static Location LAST_GOTTEN_LOCATION = null;
	private OnGotLocationListener onGotLocationListener = null;
	private boolean isGPSEnabled = false;
	private boolean isNetworkEnabled = false;
	/**
	 * Counts fix callbacks from both listeners; init and release both set it back to 0.
	 */
	public static int TIMES_LOCATION_CHANGED = 0;
	private static final String TAG = "MyLocationManager";

	public static MyLocationManager getInstance() {
		if (MyLocationManager.instance == null)
			MyLocationManager.instance = new MyLocationManager();

		return MyLocationManager.instance;
	}

	public MyLocationManager init(Context ctx) {
		MyLocationManager.TIMES_LOCATION_CHANGED = 0;

		// Removes listeners that earlier calls registered before lm is replaced, so init can be
		// called again, for example on each screen creation.
		this.stopGettingLocation();

		this.lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		// The provider flags are read only here; the empty onProviderEnabled/Disabled callbacks
		// never update them.
		this.isGPSEnabled = this.lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		this.isNetworkEnabled = this.lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		return this;
	}

	public void getLocation() throws Exception {
		this.getLocation(null);
	}

	/**
	 * Replaces any earlier callback; null is allowed, and then only the stored fix is updated.
	 */
	public void getLocation(OnGotLocationListener locationResult) throws Exception {
		this.onGotLocationListener = locationResult;

		// Time and distance of 0 ask for updates as often as possible; if neither provider was
		// enabled, nothing is requested and the callback never fires.
		if (this.isGPSEnabled)
			this.lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this.locationListenerGps);

		if (this.isNetworkEnabled)
			this.lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this.locationListenerNetwork);
	}

	/**
	 * Order of preference: this class's own fix, then the last known GPS position, then the
	 * network one; the result may still be null.
	 */
	public Location getLastGottenLocation() {
		Location l = MyLocationManager.LAST_GOTTEN_LOCATION;

		if (l == null)
			l = this.lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		if (l == null)
			l = this.lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		return l;
	}

	public void release() {
		this.stopGettingLocation();

		MyLocationManager.TIMES_LOCATION_CHANGED = 0;
		this.lm = null;
		this.onGotLocationListener = null;
		this.isGPSEnabled = false;
		this.isNetworkEnabled = false;
		MyLocationManager.instance = null;
	}

	public boolean isGPSEnabled() {
		return this.isGPSEnabled;
	}

	public boolean isNetworkEnabled() {
		return this.isNetworkEnabled;
	}

	public boolean isAnyLocationProviderEnabled() {
		return (this.isGPSEnabled || this.isNetworkEnabled);
	}

	public void stopGettingLocation() {
		// The null check lets init call this before lm exists; both listeners are removed whether
		// or not each one was registered.
		if (this.lm != null) {
			this.lm.removeUpdates(this.locationListenerNetwork);
			this.lm.removeUpdates(this.locationListenerGps);
		}
	}

	private final LocationListener locationListenerGps = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			MyLocationManager.TIMES_LOCATION_CHANGED++;
			// Stopping here, before the callback runs, ends both providers' requests, so the first
			// fix from either one finishes the request.
			MyLocationManager.this.stopGettingLocation();
			MyLocationManager.LAST_GOTTEN_LOCATION = location;
			Log.e(TAG, "location gotten from GPS: " + MyLocationManager.LAST_GOTTEN_LOCATION);
			if (MyLocationManager.this.onGotLocationListener != null)
				MyLocationManager.this.onGotLocationListener.onGotLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};

	/**
	 * Same steps as the GPS listener; only the log label differs.
	 */
	private final LocationListener locationListenerNetwork = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			MyLocationManager.TIMES_LOCATION_CHANGED++;
			MyLocationManager.this.stopGettingLocation();
			MyLocationManager.LAST_GOTTEN_LOCATION = location;
			Log.e(TAG, "location gotten from 3G: " + MyLocationManager.LAST_GOTTEN_LOCATION);
			if (MyLocationManager.this.onGotLocationListener != null)
				MyLocationManager.this.onGotLocationListener.onGotLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};
}
