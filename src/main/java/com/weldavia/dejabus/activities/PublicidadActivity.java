/*
 * Shows a fullscreen ad image and lets the user continue only after a countdown ends, using Intent
 * extras sent by ResultActivity. In onCreate, when the isManten extra is true, the image path is
 * escaped and appended to a fixed base address, then downloaded at screen size. A CountDownTimer
 * of mSegundos seconds reveals the continue bar, and the areas chosen by mPosicion1 and mPosicion2
 * (out of six numbered areas) become tappable to open the dialer with mTel. When isManten is
 * false, an error icon and message are shown and the continue bar appears at once. onClick then
 * returns RESULT_OK to the caller, or opens MenuActivity in the error case.
 */
package com.weldavia.dejabus.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.weldavia.dejabus.R;
import com.weldavia.dejabus.Utils.FontUtils;
import com.weldavia.dejabus.Utils.Log;
import com.weldavia.dejabus.net.ImageDownloader;

/**
 * Activity to show a fullscreen ad view.
 *
 */
public class PublicidadActivity extends MainActivity implements View.OnClickListener, DialogInterface.OnCancelListener{
	
	/**
	 * Milliseconds per second, used both as the countdown interval and as the multiplier that
	 * turns mSegundos into a duration.
	 */
	public static final long SECOND 	= 1000L;
	public CountDownTimer mCountDown = null;
	private ImageDownloader imageDownloader= new ImageDownloader();
	
	private RelativeLayout mRLPublicidad = null;
	public RelativeLayout mRLError = null;
	public RelativeLayout mRLAdjust = null;
	public ImageView mIvPublicidad = null;
	public TextView mTxtError = null;
	public Button mBtnContinuar = null;
	private String mUrl = null;
	public View mRlayoutNum1 = null;
	public View mRlayoutNum2 = null;
	public View mRlayoutNum3 = null;
	public View mRlayoutNum4 = null;
	public View mRlayoutNum5 = null;
	public View mRlayoutNum6 = null;
	
	// variables de respuesta de ws
	private boolean isMantenimiento = true;
	public String MurlPublicidad = null;
	private  String mTel = null;
	public int wImageProfile = 0;
	public int hImageProfile = 0;
	public int mPosicion1 = 0;
	public int mPosicion2 = 0;
	/**
	 * Seconds before the continue bar appears; for example 5 gives a 5000 ms countdown, and 0 lets
	 * the timer finish at once.
	 */
	public int mSegundos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicidad);
		
		mGaTracker.setScreenName("Ads_And");
		
		/************************RECIBIMOS LOS DATOS DEL INTENT********************/
		Bundle bundle = this.getIntent().getExtras();
		// Missing extras read as false, 0 or null, so an Intent without isManten takes the error
		// branch.
		isMantenimiento = bundle.getBoolean("isManten");
		mPosicion1 = bundle.getInt("mPosicion1");
		mPosicion2 = bundle.getInt("mPosicion2");
		mTel = bundle.getString("mNumero");
		MurlPublicidad = bundle.getString("MurlPublicidad");
		mSegundos = bundle.getInt("mSegundos");

		/**********************SE INICIALIZAN LOS ELEMENTOS**********************/
		mIvPublicidad = (ImageView) findViewById(R.id.ivPublicidad);
		mBtnContinuar = (Button) findViewById(R.id.BtnContinuarPubli);
		mRLPublicidad = (RelativeLayout) findViewById(R.id.RelativeButton); 
		mRLAdjust = (RelativeLayout) findViewById(R.id.RlPublicidad);
		mRlayoutNum1 = findViewById(R.id.RLayoutNum1);
		mRlayoutNum2 = findViewById(R.id.RLayoutNum2);
		mRlayoutNum3 = findViewById(R.id.RLayoutNum3);
		mRlayoutNum4 = findViewById(R.id.RLayoutNum4);
		mRlayoutNum5 = findViewById(R.id.RLayoutNum5);
		mRlayoutNum6 = findViewById(R.id.RLayoutNum6);

		// set the font
		FontUtils.setFontToViews(this, FontUtils.Font.HELVETICA_NEUE_MEDIUM_CONDENSED, mBtnContinuar);

		mBtnContinuar.setOnClickListener(this);
		
		/************************INICIALIZAMOS LOS DATOS******************************/
		if (isMantenimiento) {
			// mSegundos is an int multiplied by a long, so the product is computed as a long.
			final long APP_TIMEOUT_MM = mSegundos * SECOND;
			mUrl = "http://transit-ads.example/mty/mrktng/";
			// Only spaces are escaped, each becoming %20 (for example "promo 1.png" becomes
			// "promo%201.png"); every other character is appended unchanged.
			String Path = MurlPublicidad.replace(" ", "%20");
			mUrl = mUrl + Path;
			
			// Obtiene las medidas de la pantalla para ajustar la imagen
			DisplayMetrics metrics = new DisplayMetrics();
			// The screen's pixel width and height are passed to the downloader as the target size,
			// together with mRLAdjust alongside the image view.
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			wImageProfile = metrics.widthPixels;
			hImageProfile = metrics.heightPixels;
			
			imageDownloader.download(mUrl, mIvPublicidad, wImageProfile, hImageProfile, mRLAdjust);
			
			// Muestra el boton continuar al terminar el tiempo
			mCountDown = new CountDownTimer(APP_TIMEOUT_MM, SECOND) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					// onTick does nothing, so the continue bar appears only when the full
					// countdown has elapsed.
					mRLPublicidad.setVisibility(View.VISIBLE);
				}
			};
			mCountDown.start();
			
			// Each position from 1 to 6 attaches this listener to the matching area, and any other
			// value attaches none; if both positions name the same area, the listener is simply
			// set twice.
			if(mPosicion1 == 1)
				{mRlayoutNum1.setOnClickListener(this);}
			else if(mPosicion1 == 2)
				{mRlayoutNum2.setOnClickListener(this);}
			else if(mPosicion1 == 3)
				{mRlayoutNum3.setOnClickListener(this);}
			else if(mPosicion1 == 4)
				{mRlayoutNum4.setOnClickListener(this);}
			else if(mPosicion1 == 5)
				{mRlayoutNum5.setOnClickListener(this);}
			else if(mPosicion1 == 6)
				{mRlayoutNum6.setOnClickListener(this);}
			
			if(mPosicion2 == 1)
				{mRlayoutNum1.setOnClickListener(this);}
			else if(mPosicion2 == 2)
				{mRlayoutNum2.setOnClickListener(this);}
			else if(mPosicion2 == 3)
				{mRlayoutNum3.setOnClickListener(this);}
			else if(mPosicion2 == 4)
				{mRlayoutNum4.setOnClickListener(this);}
			else if(mPosicion2 == 5)
				{mRlayoutNum5.setOnClickListener(this);}
			else if(mPosicion2 == 6)
				{mRlayoutNum6.setOnClickListener(this);}
		} else {
			// No image is downloaded and no timer runs in this branch, so the error layout and the
			// continue bar are visible immediately.
			Drawable drawable;
			drawable = getResources().getDrawable(R.drawable.icon_error);
			mTxtError = (TextView) findViewById(R.id.tvError);
			mTxtError.setText(getString(R.string.servicio_no_disponible));
			mRLError = (RelativeLayout) findViewById(R.id.RlayoutError);
			
			mIvPublicidad.setImageDrawable(drawable);
			mRLPublicidad.setVisibility(View.VISIBLE);
			mRLError.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The continue button's effect depends on isMantenimiento: RESULT_OK hands control back to
		// the caller, whose onActivityResult fills its list; otherwise MenuActivity is started and
		// this activity finishes.
		if (v.getId() == R.id.BtnContinuarPubli) {		// CONTINUAR
			if (isMantenimiento) {
				setResult(Activity.RESULT_OK);
				finish();
				// Zero animation resources suppress the exit transition.
				overridePendingTransition(0, 0);
			} else {
				setResult(Activity.RESULT_CANCELED);
				Intent i = new Intent(this, MenuActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				finish();
			}
		} else if(v.getId() == R.id.RLayoutNum1) {		// CALL NUMERO 1
			makeCall("1");
		} else if(v.getId() == R.id.RLayoutNum2) {		// CALL NUMERO 2
			makeCall("2");
		} else if(v.getId() == R.id.RLayoutNum3) {		// CALL NUMERO 3
			makeCall("3");
		} else if(v.getId() == R.id.RLayoutNum4) {		// CALL NUMERO 4
			makeCall("4");
		} else if(v.getId() == R.id.RLayoutNum5) {		// CALL NUMERO 5
			makeCall("5");
		} else if(v.getId() == R.id.RLayoutNum6) {		// CALL NUMERO 6
			makeCall("6");
		}
		
	}
	
	@Override
	public void	onCancel(DialogInterface dialog) {}
	
    private void makeCall(String Grid) {
		// An empty number skips both the analytics event and the dialer; a null mTel still passes
		// this check.
		if (!"".equals(mTel)) {
			// Hit Analytics: 
			mGaTracker.send(new HitBuilders.EventBuilder().setCategory("Ads_And").setAction("grid"+Grid).setLabel(mUrl).build());
			
			
			try {
				// Launch the dialer with the number for the user to call.
				
				Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mTel, null));
				startActivity(callIntent);
			} catch (Exception exception) {
				Log.e(exception);
			}
					
		}
    } 
	
	// no back key, because this View not allows to go back
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the first back press; repeated back events and all other keys
		// fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
}
