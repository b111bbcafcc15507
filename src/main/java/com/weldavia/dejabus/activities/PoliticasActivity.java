/*
 * Shows the privacy notice screen, titled in code, and records its screen name through the tracker
 * inherited from MainActivity.
 */
package com.weldavia.dejabus.activities;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.weldavia.dejabus.R;

public class PoliticasActivity extends MainActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mGaTracker.setScreenName("About_And");

		// Must come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.politicas);

		TextView tvTopBarTitle = (TextView) this.findViewById(R.id.tvTopBarTitle);

		tvTopBarTitle.setText("AVISO DE PRIVACIDAD");
		
		
	}

}
