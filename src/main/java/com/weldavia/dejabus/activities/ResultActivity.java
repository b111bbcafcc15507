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
	private static final int PUBLISH_RESULT = 1;
	private List<Route> listTicket;
	private boolean isHilo = false;
	private String mMombre = null;
	private int mId = 0;
	private int mFavoritos = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);
		
		// Hit Analytics: 
		mGaTracker.setScreenName("Times_And");
				
		startProgressDialog(getString(R.string.obteniendo_tiempos_llegada), null);
		
		mTopBarTitle = (TextView) findViewById(R.id.tvTopBarTitle);
		mTopBarTitle.setText("TIEMPOS");
		
		final int SECONDS = 180;
		final long APP_TIMEOUT_MM = SECONDS * 1000;
		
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
		
		mMombre = bundle.getString("nombre");
		mFavoritos = bundle.getInt("favoritos");
		mId = bundle.getInt("id");
		
		mNoFound = (RelativeLayout) findViewById(R.id.RelativeButton1);
		
		// Cambiar el color al boton si ya se añado a Favoritos.
		if(mFavoritos == 1)
		{
			mBtnFavoritos.setImageResource(R.drawable.estrella_azul);
			mTopBarTitle.setText(mMombre.toUpperCase());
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
		mCountDown = new CountDownTimer(APP_TIMEOUT_MM, SECOND){
			
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				callRouteWS();
				Log.e("","Entro 2");
				isHilo = true;
				mCountDown.cancel();
				mCountDown.start();
			}
		};
		// Inicia el hilo de 3 minutos
		mCountDown.cancel();
		mCountDown.start();
		
	}
	
	public void callRouteWS()
	{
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
			View inflatedSendticket = inflater.inflate(R.layout.dlgfavoritos, null);
			builder.setTitle("Favoritos");
			
			mAsignarFavo = (EditText) inflatedSendticket.findViewById(R.id.txt_correo_electronico_send_ticket);

			if(mFavoritos == 1)
			{ mAsignarFavo.setText(mMombre); }
			
			builder.setView(inflatedSendticket)
					.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
			                public void onClick(final DialogInterface dialog, int id) {
			                	FavoritosDao favoritosDao = new FavoritosDao(ResultActivity.this);
			                	if(mAsignarFavo.getText().toString().trim().length() != 0)
			                	{
			                		if(mFavoritos ==  1)
    	            				{
			                			mMombre = mAsignarFavo.getText().toString();
    	            					
    	            					favoritosDao.UpdateFavorito(mId, mMombre);
    	            					mTopBarTitle.setText(mMombre.toUpperCase());
    	            				
    	            					Toast.makeText(ResultActivity.this, R.string.busstop_modified_ok, Toast.LENGTH_LONG).show();
    	            				}
    	            				else
    	            				{
    	            					mMombre = mAsignarFavo.getText().toString();
    	            					Favoritos favorito = new Favoritos();
    	   			                	favorito.setmNombre(mMombre);
    	   			                	favorito.setmLatitud(mLatitude);
    	   			                	favorito.setmLongitud(mLongitude);
    	   			                	
    	   			                	mId = (int) favoritosDao.addFavorito(favorito);
    	   			                	Log.e("numero", "" + mId);
    	   			                	
    	   			                	Toast.makeText(ResultActivity.this, R.string.busstop_added_ok, Toast.LENGTH_LONG).show();
    	   			                
			                			mFavoritos = 1;
			                			mBtnFavoritos.setImageResource(R.drawable.estrella_azul);
			                			mTopBarTitle.setText(mMombre.toUpperCase());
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
			Intent signature = new Intent(ResultActivity.this, ResultActivity.class);
			signature.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			signature.putExtra("latitude", mLatitude);
			signature.putExtra("longitude", mLongitude);
			signature.putExtra("nombre", mMombre);
			signature.putExtra("id", mId);
			signature.putExtra("favoritos", mFavoritos);
			ResultActivity.this.startActivity(signature);
			ResultActivity.this.finish();
		}
	}
	
	@Override
	public void onWSSucceeded(int requestCode, Data data, Object extraData) {
		
		Routes responseHistoryData =(Routes) data;
		
		stopProgressDialog();
		
		// fill data
		mAdapter.clear();
		
		if(!responseHistoryData.getOffer().isEmpty()){
			
			if(responseHistoryData.getPublicidad().isManten()){
				
				mNoFound.setVisibility(View.INVISIBLE);
				mNoFound.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
				List<Route> list =new ArrayList<Route>(responseHistoryData.getOffer());

				Collections.sort(list,new CustomComparator());
				
				mAdapter.setShowFormatRowBus(needsToShowBusRowFormat(list));
				
				listTicket=list;

				if(responseHistoryData.getPublicidad().getmSegundos() != 0){
				
					if (!isHilo) {
					
						overridePendingTransition(0,0);
						Intent signature = new Intent(ResultActivity.this, PublicidadActivity.class);
						signature.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						boolean isMantenimiento = responseHistoryData.getPublicidad().isManten();
						int mPosicion1 = responseHistoryData.getPublicidad().getmPosicion1();
						int mPosicion2 = responseHistoryData.getPublicidad().getmPosicion2();
						String mTel = responseHistoryData.getPublicidad().getmNumero();
						String murlPublicidad = responseHistoryData.getPublicidad().getMurlPublicidad();
						int mSegundos = responseHistoryData.getPublicidad().getmSegundos();
						
						signature.putExtra("isManten", isMantenimiento);
						signature.putExtra("mPosicion1", mPosicion1);
						signature.putExtra("mPosicion2", mPosicion2);
						signature.putExtra("mNumero", mTel);
						signature.putExtra("MurlPublicidad", murlPublicidad);
						signature.putExtra("mSegundos", mSegundos);
				
						startActivityForResult(signature, PUBLISH_RESULT);
					} else
					{
						for (Route ticket : listTicket) {
							mAdapter.add(ticket);
						}
					}
				}else
				{
					for (Route ticket : listTicket) {
						mAdapter.add(ticket);
					}
				}
			}else{
				
				Intent signature = new Intent(ResultActivity.this, PublicidadActivity.class);
				signature.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				signature.putExtra("isManten", false);
				signature.putExtra("mPosicion1", 0);
				signature.putExtra("mPosicion2", 0);
				signature.putExtra("mNumero", "");
				signature.putExtra("MurlPublicidad", "");
				signature.putExtra("mSegundos", 0);
				
				startActivity(signature);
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

	public class CustomComparator implements Comparator<Route> {
	    @Override
	    public int compare(Route o1, Route o2) {
	        return Integer.valueOf(o1.getmTiempo()).compareTo(Integer.valueOf(o2.getmTiempo()));
	    }
	}

	private boolean needsToShowBusRowFormat(List<Route> list) {
		for (Route route : list) {
			if(route.isLarge())
				return false;
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==PUBLISH_RESULT){			
			 for (Route ticket : listTicket) {
				 mAdapter.add(ticket);
				}	 
		}
	}

	@Override
	public void onBackPressed() {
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
		mCountDown.start();
		super.onResume();
	}

	@Override
	protected void onStop() {
		mCountDown.cancel();
		super.onStop();
	}

}
