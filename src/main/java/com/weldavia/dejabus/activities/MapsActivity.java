package com.weldavia.dejabus.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.weldavia.dejabus.Location.MyLocationManager;
import com.weldavia.dejabus.R;
import com.weldavia.dejabus.Utils.FontUtils;
import com.weldavia.dejabus.Utils.Log;

/**
 * Lets the user pick a point. It starts at the current location, a long press moves the marker,
 * and the button sends the coordinates to ResultActivity.
 */
public class MapsActivity extends MainActivity implements View.OnClickListener {

	private GoogleMap mGoogleMap;
	private Location mCurrentLocation;
	private LatLng mSelectedLocation = null;
	private MyLocationManager mLocationManager = null;
	private final Handler mHandler = new Handler();
	private Button btnContinuar = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		mGaTracker.setScreenName("Map_And");

		this.setContentView(R.layout.select_location);

		this.btnContinuar = (Button)this.findViewById(R.id.btnAceptar);

		int statusCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		// Without Google Play services the map cannot load, so the button is hidden and nothing
		// else is set up.
		if (statusCode != ConnectionResult.SUCCESS) 
		{
			this.btnContinuar.setVisibility(View.INVISIBLE);
		}
		else{
		// init runs on the shared instance, and later getInstance calls return this same object.
		this.mLocationManager = MyLocationManager
				.getInstance().init(MapsActivity.this);

		// Only GPS is checked. With network location alone the user is still sent to settings and
		// this screen closes.
		if (!MyLocationManager.getInstance().isGPSEnabled()) {

			Toast.makeText(MapsActivity.this, "Favor de Encender el GPS",
					Toast.LENGTH_LONG).show();

			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);

			startActivity(intent);

			finish();

		} else {

			// pedimos una ubicacion nueva, que el reintento de 5 segundos lee
			try {
				mLocationManager.getLocation();
			} catch (Exception e) {
				Log.e(e);
			}

			mCurrentLocation = mLocationManager.getLastGottenLocation();

			// si es nulo
			if (mCurrentLocation == null) {
				
				//configuramos Handler para ejecutar el proceso en 5 segundos
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							//obtenemos la ultima locacion conocida
							mCurrentLocation = mLocationManager.getLastGottenLocation();
							// sin ubicacion todavia: reintentamos en 5 segundos
							if (mCurrentLocation == null) {
								mHandler.postDelayed(this, 5000);
								return;
							}
							
							mSelectedLocation = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());

							// configuramos el mapa
							setUpMapIfNeeded();

						} catch (Throwable e) {
							Log.e(e);
						}

					}
				}, 5000);

			}
			
			else
			{
				
				mSelectedLocation = new LatLng(
						mCurrentLocation.getLatitude(),
						mCurrentLocation.getLongitude());
				
				// configuramos el mapa
				setUpMapIfNeeded();
				
			}
		
			
			this.btnContinuar.setOnClickListener(this);

			FontUtils.setFontToViews(
					MapsActivity.this,
					FontUtils.Font.HELVETICA_NEUE_MEDIUM_CONDENSED,
					this.btnContinuar);
			

		}
	}

	}

	@Override
	protected void onPause() {
		Log.e("Maps", "onPause()");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// ----------------------------------------------------------------------------------------------------------
	// Listener's
	// ----------------------------------------------------------------------------------------------------------

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btnAceptar) {

			// Proceeds only once a location exists. It sends mSelectedLocation, which a long press
			// may have moved.
			if (mCurrentLocation != null) {

				// declaramos el intent
				Intent result = new Intent(MapsActivity.this,
						ResultActivity.class);

				// le pasamos los parametros de latitud y longitud al intent
				result.putExtra("latitude", mSelectedLocation.latitude);
				result.putExtra("longitude", mSelectedLocation.longitude);
				result.putExtra("nombre", "");
				// id 0 and favoritos 0 mark a point not taken from favourites.
				result.putExtra("id", 0);
				result.putExtra("favoritos", 0);

				startActivity(result);

				finish();
			} else {

				Toast.makeText(this, "Esperando Ubicación.", Toast.LENGTH_LONG).show();

			}
		}

	}

	// ----------------------------------------------------------------------------------------------------------
	// Metodos Privados
	// ----------------------------------------------------------------------------------------------------------

	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (mGoogleMap == null) {

			// Runs only after mCurrentLocation is set, and resets the selection to the current
			// location.
			mSelectedLocation = new LatLng(
					mCurrentLocation.getLatitude(),
					mCurrentLocation.getLongitude());
			
			
			// obtengo el fragmento para ir sacando el mapa
			mGoogleMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			
			// hago que sea visible la ubicación

			mGoogleMap.setMyLocationEnabled(true);

			mGoogleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {

				@Override
				public void onMapLongClick(LatLng point) {
					// cada vez que limpiemos el mapa y corramos el click para
					// guardar un solo marcador
					mGoogleMap.clear();

					// le ponemos le marcador
					mGoogleMap
							.addMarker(new MarkerOptions().position(new LatLng(
									point.latitude, point.longitude)));
					mSelectedLocation = point;
					Log.e("Location", ""+mSelectedLocation.latitude);
					Log.e("Location", ""+mSelectedLocation.longitude);


					
					// Keeps the current zoom, unlike centerMap, which sets zoom 14.
					centerMapKeepingZoom(mSelectedLocation);

				}
			});

			setUpMap();
		}
	}

	private void setUpMap() {

		// ponemos al mapa en estilo normal
		mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
		mGoogleMap.getUiSettings().setTiltGesturesEnabled(true);
		// Setting the position for the marker
		mGoogleMap
				.addMarker(new MarkerOptions().position(new LatLng(mSelectedLocation.latitude,mSelectedLocation.longitude)));

		// Centres on the device location, not on the selection.
		this.centerMap();
		
		Toast.makeText(this, R.string.corrige_ubicacion, Toast.LENGTH_LONG).show();

	}

	// ----------------------------------------------------------------------------------------------------------
	// Metodos Publicos
	// ----------------------------------------------------------------------------------------------------------

	public void centerMap() {
		this.centerMapTo(new LatLng(mCurrentLocation.getLatitude(),
				mCurrentLocation.getLongitude()));

	
	}

	/**
	 * Fixed zoom 14, facing north, with no tilt.
	 */
	public void centerMapTo(LatLng position) {
		// Creamos el Cameraposition
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(position).zoom(14F).bearing(0F).tilt(0F).build();
		// ponemos le zoom a la localizacion
		mGoogleMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(cameraPosition));
	}

	public void centerMapKeepingZoom(LatLng position) {
		// Creamos el Cameraposition conservando el zoom actual
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(position).zoom(mGoogleMap.getCameraPosition().zoom).bearing(0F).tilt(0F).build();
		// movemos la camara a la localizacion
		mGoogleMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(cameraPosition));
	}
	
	
}
