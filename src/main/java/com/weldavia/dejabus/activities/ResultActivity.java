/*
 * Shows estimated arrival times for the stop at the latitude and longitude passed in the Intent,
 * and lets the user save or rename that stop as a favourite. onCreate sends a RouteWS request,
 * whose outcome arrives in onWSSucceeded, onWSFailed or onWSTimeout. A CountDownTimer of
 * Constants.APP_TIMEOUT_MM restarts itself each time it finishes and resends the request. When a
 * response carries a nonzero ad duration before the timer has fired, the sorted routes are held in
 * listRoutes while PublicidadActivity is shown for a result, and onActivityResult fills the list
 * afterwards. The timer is cancelled on pause, stop and back, and started again on resume.
 */
package com.weldavia.dejabus.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldavia.dejabus.R;
import com.weldavia.dejabus.Utils.Constants;
import com.weldavia.dejabus.Utils.Log;
import com.weldavia.dejabus.adapters.HistoryArrayAdapter;
import com.weldavia.dejabus.dao.FavoritosDao;
import com.weldavia.dejabus.data.Data;
import com.weldavia.dejabus.models.Favoritos;
import com.weldavia.dejabus.models.Route;
import com.weldavia.dejabus.models.Routes;
import com.weldavia.dejabus.ws.BaseWS;
import com.weldavia.dejabus.ws.RouteWS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ResultActivity extends MainActivity implements BaseWS.OnWSResultListener, View.OnClickListener {

	private double mLongitude=0;
	private double mLatitude=0;
	private HistoryArrayAdapter mAdapter=null;
	private ImageView mBtnFavoritos = null;
	private EditText mAsignarFavo = null;
	private TextView mTopBarTitle = null;
	private CountDownTimer mCountDown = null;
	private RelativeLayout mNoFound = null;
	private static final long SECOND 	= 1000L;
	/**
	 * Request code that identifies the return from PublicidadActivity in onActivityResult.
	 */
	private static final int PUBLISH_RESULT = 1;
	/**
	 * Sorted routes from the latest response that had routes and a true isManten; it stays null
	 * until such a response arrives.
	 */
	private List<Route> listRoutes;
	/**
	 * Becomes true once the timer has fired, after which responses skip the ad and fill the list
	 * directly.
	 */
	private boolean isHilo = false;
	private String mNombre = null;
	private int mId = 0;
	/**
	 * 1 when this stop is saved as a favourite, in which case mNombre and mId refer to the stored
	 * entry; 0 otherwise.
	 */
	private int mFavoritos = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);
		
		// Hit Analytics: 
		mGaTracker.setScreenName("Times_And");
				
		// The progress dialog stays up until one of the three web-service callbacks calls
		// stopProgressDialog.
		startProgressDialog(getString(R.string.obteniendo_tiempos_llegada), null);
		
		mTopBarTitle = (TextView) findViewById(R.id.tvTopBarTitle);
		mTopBarTitle.setText("TIEMPOS");
		
		Bundle bundle = this.getIntent().getExtras();
		this.mLongitude = bundle.getDouble("longitude");
		this.mLatitude = bundle.getDouble("latitude");
		
		
		LinearLayout mLOFavoritos = (LinearLayout) findViewById(R.id.linearLayout1);
		mBtnFavoritos = (ImageView) findViewById(R.id.ivFavoritos);
		ImageView mBtnRefresh = (ImageView) findViewById(R.id.ivRefresh);
		
		// Listener de boton Refresh
		mBtnRefresh.setVisibility(View.VISIBLE);
		mBtnRefresh.setOnClickListener(this);
		mLOFavoritos.setOnClickListener(this);
		
		mNombre = bundle.getString("nombre");
		// Missing extras default to null and 0, so a launch carrying only coordinates is treated
		// as a stop that is not a favourite.
		mFavoritos = bundle.getInt("favoritos");
		mId = bundle.getInt("id");
		
		mNoFound = (RelativeLayout) findViewById(R.id.RelativeButton1);
		
		// Cambiar el color al boton si ya se añado a Favoritos.
		if(mFavoritos == 1)
		{
			mBtnFavoritos.setImageResource(R.drawable.estrella_azul);
			mTopBarTitle.setText(mNombre.toUpperCase());
		}
		else
		{
			mBtnFavoritos.setImageResource(R.drawable.estrella_cafe);
			mTopBarTitle.setText("TIEMPOS");
		}
		
		callRouteWS();
		Log.e("","Entro 1");
		mAdapter = new HistoryArrayAdapter(this);
		
		ListView mListView = (ListView) findViewById(R.id.ListViewResults);
		
		mListView.setAdapter(mAdapter);
		
		/*********************LOOP DE 3 MINUTOS*************************/
		mCountDown = new CountDownTimer(Constants.APP_TIMEOUT_MM, SECOND){
			
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// Each time the timer finishes it resends the request and restarts itself, giving
				// one request every APP_TIMEOUT_MM milliseconds until it is cancelled.
				callRouteWS();
				Log.e("","Entro 2");
				isHilo = true;
				mCountDown.cancel();
				mCountDown.start();
			}
		};
		// Inicia el hilo de 3 minutos
		mCountDown.cancel();
		// start restarts the countdown from its full duration, and onResume calls it again.
		mCountDown.start();
		
	}
	
	public void callRouteWS()
	{
		// A new RouteWS is built on every call, with this activity as both its context and its
		// result listener.
		RouteWS mResultWS = new RouteWS(this, this);
		
		Log.e("mLongitude",""+mLongitude);
		mResultWS.setLongitud(mLongitude);
		
		Log.e("mLatitude",""+mLatitude);
		mResultWS.setLatitud(mLatitude);
		mResultWS.execute();
	}

	public void onClick(View v) {
		
		if(v.getId() == R.id.linearLayout1)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = getLayoutInflater();
			View dialogView = inflater.inflate(R.layout.dlgfavoritos, null);
			builder.setTitle("Favoritos");
			
			mAsignarFavo = (EditText) dialogView.findViewById(R.id.txt_correo_electronico_send_ticket);

			// For an existing favourite, the field is prefilled with the current name so the user
			// can rename it.
			if(mFavoritos == 1)
			{ mAsignarFavo.setText(mNombre); }
			
			builder.setView(dialogView)
					.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
			                public void onClick(final DialogInterface dialog, int id) {
			                	FavoritosDao favoritosDao = new FavoritosDao(ResultActivity.this);
			                	// Whitespace-only names are rejected with a toast, but accepted
			                	// names are stored untrimmed; for example " Centro " is saved with
			                	// its surrounding spaces.
			                	if(mAsignarFavo.getText().toString().trim().length() != 0)
			                	{
			                		if(mFavoritos ==  1)
    	            				{
			                			mNombre = mAsignarFavo.getText().toString();
    	            					
    	            					// The stored entry is renamed through its mId, and the
    	            					// title shows the new name in upper case.
    	            					favoritosDao.UpdateFavorito(mId, mNombre);
    	            					mTopBarTitle.setText(mNombre.toUpperCase());
    	            				
    	            					Toast.makeText(ResultActivity.this, R.string.busstop_modified_ok, Toast.LENGTH_LONG).show();
    	            				}
    	            				else
    	            				{
    	            					mNombre = mAsignarFavo.getText().toString();
    	            					Favoritos favorito = new Favoritos();
    	   			                	favorito.setmNombre(mNombre);
    	   			                	favorito.setmLatitud(mLatitude);
    	   			                	favorito.setmLongitud(mLongitude);
    	   			                	
    	   			                	// The id returned by addFavorito is narrowed to int and
    	   			                	// kept, so a later rename on this same screen updates this
    	   			                	// new entry.
    	   			                	mId = (int) favoritosDao.addFavorito(favorito);
    	   			                	Log.e("numero", "" + mId);
    	   			                	
    	   			                	Toast.makeText(ResultActivity.this, R.string.busstop_added_ok, Toast.LENGTH_LONG).show();
    	   			                
			                			// Switching to the favourite state changes the star and
			                			// the title, and sends the next dialog down the rename
			                			// path.
			                			mFavoritos = 1;
			                			mBtnFavoritos.setImageResource(R.drawable.estrella_azul);
			                			mTopBarTitle.setText(mNombre.toUpperCase());
    	            				}
			                	}
			                	else{
			                		Toast.makeText(ResultActivity.this, R.string.ingresa_nombre_parada, Toast.LENGTH_LONG).show();
			                	}
			                }
			            })
			            
                	.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int id) {
		                }
		            });

			AlertDialog mAlertDialog = builder.create();
			mAlertDialog.show();
		}
		else if(v.getId() == R.id.ivRefresh)
		{
			// Refresh restarts this activity with the same extras, including the favourite state,
			// and finish removes the old instance.
			Intent intent = new Intent(ResultActivity.this, ResultActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.putExtra("latitude", mLatitude);
			intent.putExtra("longitude", mLongitude);
			intent.putExtra("nombre", mNombre);
			intent.putExtra("id", mId);
			intent.putExtra("favoritos", mFavoritos);
			ResultActivity.this.startActivity(intent);
			ResultActivity.this.finish();
		}
	}
	
	@Override
	public void onWSSucceeded(int requestCode, Data data, Object extraData) {
		
		// The adapter is cleared before every fill, so repeated timer responses replace the rows
		// instead of adding to them.
		Routes responseRoutes =(Routes) data;
		
		stopProgressDialog();
		
		// fill data
		mAdapter.clear();
		
		// Three outcomes: no routes shows the not-found panel; routes with isManten false open
		// PublicidadActivity's error screen and close this one; routes with isManten true are
		// sorted and shown.
		if(!responseRoutes.getOffer().isEmpty()){
			
			if(responseRoutes.getPublicidad().isManten()){
				
				mNoFound.setVisibility(View.INVISIBLE);
				// The not-found panel is collapsed to zero height as well as hidden, so it takes
				// no space above the list.
				mNoFound.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
				List<Route> list =new ArrayList<Route>(responseRoutes.getOffer());

				Collections.sort(list,new CustomComparator());
				
				// The bus row format is used only when no route reports isLarge.
				mAdapter.setShowFormatRowBus(needsToShowBusRowFormat(list));
				
				listRoutes=list;

				// A nonzero ad duration before the timer has fired sends the routes through
				// PublicidadActivity first; with zero seconds, or once isHilo is true, the list is
				// filled immediately.
				if(responseRoutes.getPublicidad().getmSegundos() != 0){
				
					if (!isHilo) {
					
						overridePendingTransition(0,0);
						Intent intent = new Intent(ResultActivity.this, PublicidadActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						intent.putExtra("isManten", responseRoutes.getPublicidad().isManten());
						intent.putExtra("mPosicion1", responseRoutes.getPublicidad().getmPosicion1());
						intent.putExtra("mPosicion2", responseRoutes.getPublicidad().getmPosicion2());
						intent.putExtra("mNumero", responseRoutes.getPublicidad().getmNumero());
						intent.putExtra("MurlPublicidad", responseRoutes.getPublicidad().getMurlPublicidad());
						intent.putExtra("mSegundos", responseRoutes.getPublicidad().getmSegundos());
				
						// The list is filled only when the ad returns, in onActivityResult.
						startActivityForResult(intent, PUBLISH_RESULT);
					} else
					{
						for (Route route : listRoutes) {
							mAdapter.add(route);
						}
					}
				}else
				{
					for (Route route : listRoutes) {
						mAdapter.add(route);
					}
				}
			}else{
				
				// These fixed extras make PublicidadActivity take its error branch, whose continue
				// button then opens MenuActivity.
				Intent intent = new Intent(ResultActivity.this, PublicidadActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.putExtra("isManten", false);
				intent.putExtra("mPosicion1", 0);
				intent.putExtra("mPosicion2", 0);
				intent.putExtra("mNumero", "");
				intent.putExtra("MurlPublicidad", "");
				intent.putExtra("mSegundos", 0);
				
				startActivity(intent);
				ResultActivity.this.finish();
			}
		} else {
			mNoFound.setVisibility(View.VISIBLE);
			mNoFound.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			System.out.println("no hay nada");
		}
		
	}

	@Override
	public void onWSFailed(int requestCode, Object extraData) {
		stopProgressDialog();
		// Only the dialog is dismissed; the list keeps its previous rows, and the timer is left
		// running for the next attempt.
		Toast.makeText(this, getString(R.string.error_happened), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onWSTimeout(int requestCode, Object extraData) {
		stopProgressDialog();
		runOnUiThread(new Runnable() {
		    public void run() {
		    	 Toast.makeText(ResultActivity.this, getString(R.string.internet_lento), Toast.LENGTH_LONG).show();
		    }
		});
	}

	/**
	 * Orders routes by ascending getmTiempo compared as Integer values; for example, times 7, 2
	 * and 12 become 2, 7 and 12.
	 */
	public class CustomComparator implements Comparator<Route> {
	    @Override
	    public int compare(Route o1, Route o2) {
	        return Integer.valueOf(o1.getmTiempo()).compareTo(Integer.valueOf(o2.getmTiempo()));
	    }
	}

	/**
	 * Also returns true for an empty list, since there is then no route that can report isLarge.
	 */
	private boolean needsToShowBusRowFormat(List<Route> list) {
		for (Route route : list) {
			if(route.isLarge())
				return false;
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code from PublicidadActivity fills the list from listRoutes, which holds the
		// routes sorted before the ad was launched.
		if(requestCode==PUBLISH_RESULT){			
			 for (Route route : listRoutes) {
				 mAdapter.add(route);
				}	 
		}
	}

	@Override
	public void onBackPressed() {
		// The timer is cancelled before leaving, so no further requests are sent from this screen.
		mCountDown.cancel();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		mCountDown.cancel();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Resuming restarts the countdown at its full length, so a pause shortly before the
		// deadline delays the next refresh by a whole period.
		mCountDown.start();
		super.onResume();
	}

	@Override
	protected void onStop() {
		mCountDown.cancel();
		super.onStop();
	}

}
