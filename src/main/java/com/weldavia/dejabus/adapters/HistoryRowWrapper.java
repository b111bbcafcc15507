/*
 * Wraps one history row view and lazily finds its route, detail and two digit TextViews and its
 * "more" layout. Each view is looked up by id on first access and cached afterwards. findViewById
 * returns null for an id that the inflated layout lacks.
 */
package com.weldavia.dejabus.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldavia.dejabus.R;

public class HistoryRowWrapper {

	private TextView tvRuta= null;
	private TextView tvDetalle = null;
	private TextView tvNum1 = null;
	private TextView tvNum2 = null;
	private RelativeLayout tvMas = null;
	private View base;



	public HistoryRowWrapper(View base) {
		super();
		this.base = base;
	}
	
	public TextView getTvRuta() {
		
		if (tvRuta == null){
			tvRuta = (TextView)base.findViewById(R.id.tvRuta);
		}
		return tvRuta;
	}

	public TextView getTvDetalle() {
		
		if (tvDetalle == null){
			tvDetalle = (TextView)base.findViewById(R.id.tvDetalle);
		}
		return tvDetalle;
	}

	public TextView getTvNum1() {
		
		if (tvNum1 == null){
			tvNum1 = (TextView)base.findViewById(R.id.txtNum1);
		}
		return tvNum1;
	}

	public TextView getTvNum2() {
		
		if (tvNum2 == null){
			tvNum2 = (TextView)base.findViewById(R.id.txtNum2);
		}
		return tvNum2;
	}

	/**
	 * Returns a RelativeLayout, not a TextView. The adapter only changes its visibility, to mark
	 * times above 30 minutes.
	 */
	public RelativeLayout getTvMas() {
		
		if (tvMas == null){
			tvMas = (RelativeLayout)base.findViewById(R.id.RelativeivMas);
		}
		return tvMas;
	}
	/**
	 * @return the base
	 */
	public View getBaseView() {
		return base;
	}
}
