/*
 * Main menu screen. It fills the top bar from string resources, applies custom typefaces and sends
 * taps on its two button groups to the favorites list or the map picker. Its options menu opens
 * the privacy notice screen. Screen tracking goes through mGaTracker, which comes from
 * MainActivity.
 */
package com.weldavia.dejabus.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.weldavia.dejabus.R;
import com.weldavia.dejabus.Utils.FontUtils;

public class MenuActivity extends MainActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Both tracker calls come before the layout is set, so the screen name is set once for
		// each creation of this screen.
		mGaTracker.enableAdvertisingIdCollection(true);
		mGaTracker.setScreenName("Menu_And");

		// requestWindowFeature must come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.menu);

		TextView tvTopBarTitle = (TextView) this.findViewById(R.id.tvTopBarTitle);
		TextView tvTopSubBarTitle = (TextView) this.findViewById(R.id.tvTopSubBarTitle);
		TextView tvTopSubBarSubtitle = (TextView) this.findViewById(R.id.tvTopSubBarSubtitle);
		TextView tvSeleccionarDeMapa = (TextView) this.findViewById(R.id.tvSeleccionarDeMapa);
		TextView tvSeleccionarDeFavoritos = (TextView) this.findViewById(R.id.tvSeleccionarDeFavoritos);

		ViewGroup vgButtonMap = (ViewGroup) this.findViewById(R.id.vgButtonMap);
		ViewGroup vgButtonFavs = (ViewGroup) this.findViewById(R.id.vgButtonFavs);

		tvTopBarTitle.setText(this.getString(R.string.paradas));
		tvTopSubBarTitle.setText(this.getString(R.string.set_busstop));
		tvTopSubBarSubtitle.setText(this.getString(R.string.selecciona_parada));

		// Both groups share this activity as their listener, and onClick tells them apart by view
		// id.
		vgButtonMap.setOnClickListener(this);
		vgButtonFavs.setOnClickListener(this);

		// ASIGNAR LOS FONTS CORRESPONDIENTES
		FontUtils.setFontToViews(MenuActivity.this, FontUtils.Font.HELVETICA_NEUE_HEAVY_CONDENSED, tvTopBarTitle);
		// FontUtils caches each typeface by file name, so loading it for several views reads the
		// asset only once.
		FontUtils.setFontToViews(	MenuActivity.this, FontUtils.Font.HELVETICA_NEUE_MEDIUM_CONDENSED,
				tvTopSubBarTitle, 
				tvTopSubBarSubtitle,
				tvSeleccionarDeMapa, 
				tvSeleccionarDeFavoritos);

		// The sub-bar title already got the medium condensed font above; this later call replaces
		// it with the dot font.
		FontUtils.setFontToViews(	MenuActivity.this, FontUtils.Font.DOT_SPECIAL,
				(TextView) MenuActivity.this.findViewById(R.id.tvTopSubBarTitle));

	}

	@Override
	public void onClick(View v) {

		// Views with any other id fall through without doing anything.
		if (v.getId() == R.id.vgButtonFavs) {

			// abrimos el activity de Favoritos
			Intent intentFavorites = new Intent(this, FavoritosActivity.class);

			// Se lanza el activity
			startActivity(intentFavorites);

		}

		else if (v.getId() == R.id.vgButtonMap) {

			// abrimos el activity de Mapa
			Intent intentMap = new Intent(this, MapsActivity.class);

			// Se lanza el activity
			startActivity(intentMap);

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Le decimos cual es nuestro menu ocupara
		this.getMenuInflater().inflate(R.menu.acercade, menu);

		// Returning true makes the inflated about menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean actionResult = false;

		// Evaluamos al final si es uno de nuestros menus o no
		switch (item.getItemId()) {


		case R.id.BtnAcercaDe:

			Intent intentAbout = new Intent(this,
					PoliticasActivity.class);
			startActivity(intentAbout);
			actionResult = true;
			break;

		default:
			// Items this screen does not handle get the superclass's result.
			actionResult = super.onOptionsItemSelected(item);
			break;
		}

		return actionResult;

	}

}
