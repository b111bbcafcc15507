/*
 * Holds one favorite row view and finds its name TextView on the first request, then caches it so
 * later calls skip the lookup.
 */
package com.weldavia.dejabus.adapters;

import android.view.View;
import android.widget.TextView;

import com.weldavia.dejabus.R;

public class FavoriteRowWrapper {

	private TextView tvNombre= null;
	
	
	private View base;

	public FavoriteRowWrapper(View base) {
		super();
		this.base = base;
	}
	
	public TextView getTvNombre() {
		
		if (tvNombre == null){
			tvNombre = (TextView)base.findViewById(R.id.tvNombre_fav);
		}
		return tvNombre;
	}
	
	/**
	 * @return the base
	 */
	public View getBaseView() {
		return base;
	}
	
	

}
